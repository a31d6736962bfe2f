/*
 * A mutable bean of three strings, an SMImage and a java.util.Date, each behind a plain getter and
 * setter; it does not implement Serializable.
 */
package com.lorsatix.sg.treasures.model.newsfeed;

import com.lorsatix.sg.treasures.model.SMImage;

import java.util.Date;

/**
 * One news article as the newsfeed screens show it: title, HTML content, picture and publish date.
 */
public class SMArticle {

    private String articleId;
    private String title;
    /**
     * content is stored as given; nothing here parses, trims or checks it.
     */
    private String content;
    private SMImage image;
    /**
     * publishedAt and image are held by reference, so the getters return the same objects the
     * setters received, or null until set.
     */
    private Date publishedAt;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public SMImage getImage() {
        return image;
    }

    public void setImage(SMImage image) {
        this.image = image;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }
}

/*
 * Carries a list of article entries and a lastRecord flag on top of GeneralResponse. Both are
 * plain fields with direct accessors, so the flag reads false and the list reads null until they
 * are set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.newsfeed;

import com.lorsatix.sg.treasures.model.newsfeed.SMArticle;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetArticleListResponse extends GeneralResponse {

    private List<SMArticle> articleList;
    private boolean lastRecord;

    public List<SMArticle> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<SMArticle> articleList) {
        this.articleList = articleList;
    }

    public boolean isLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}

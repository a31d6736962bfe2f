package com.lorsatix.sg.treasures.ui.newsfeed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.model.newsfeed.SMArticle;
import com.lorsatix.sg.treasures.webserviceproxy.contract.newsfeed.GetArticleListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.newsfeed.GetArticleRequest;

import java.text.SimpleDateFormat;

/**
 * One news article, named by the "articleId" extra (from the listing, a message or a push
 * notification). The article is taken from the article list the service returns.
 */
public class NewsFeedDetailActivity extends BaseActivity implements NewsFeedPresenter.ArticleListener {

    private String articleId;
    private SimpleDraweeView articleImage;
    private TextView titleText, dateText, contentText;
    private LinearLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_feed_detail);
        setupLayout();
        articleId = getIntent().getStringExtra("articleId");
        showLoadingOverlay(true, loadingLayout, 0);
        new NewsFeedPresenter(this).articleListTask.invoke(new GetArticleRequest());
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_news_feed_detail, getResources().getString(R.string.news_feed_card_title), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        articleImage = (SimpleDraweeView) findViewById(R.id.imageViewNewsFeedDetail);
        titleText = (TextView) findViewById(R.id.textViewNewsFeedDetailTitle);
        dateText = (TextView) findViewById(R.id.textViewNewsFeedDetailDate);
        contentText = (TextView) findViewById(R.id.textViewNewsFeedDetailContent);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        loadingLayout = (LinearLayout) findViewById(R.id.newsFeedDetailLoading);
    }

    @Override
    public void onArticlesLoaded(GetArticleListResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        SMArticle article = null;
        if (response.getArticleList() != null && articleId != null) {
            for (SMArticle candidate : response.getArticleList()) {
                if (articleId.equals(candidate.getArticleId())) {
                    article = candidate;
                }
            }
        }
        if (article == null) {
            titleText.setText(R.string.news_feed_article_not_found);
            return;
        }
        titleText.setText(article.getTitle());
        dateText.setText(article.getPublishedAt() != null
                ? new SimpleDateFormat(DateFormats.getShortDateFormat()).format(article.getPublishedAt()) : "");
        contentText.setText(article.getContent() != null ? Html.fromHtml(article.getContent()) : "");
        if (article.getImage() != null && article.getImage().getFullSize() != null) {
            articleImage.setVisibility(View.VISIBLE);
            articleImage.setImageURI(Uri.parse(article.getImage().getFullSize()));
        } else {
            articleImage.setVisibility(View.GONE);
        }
    }

    /**
     * 504 is the first, cached pass finding nothing cached; the network pass follows.
     */
    @Override
    public void onArticlesFailed(GetArticleListResponse response) {
        if (response == null) {
            showLoadingOverlay(false, loadingLayout, 0);
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else if (response.getStatusList().get(0).getStatusCode() != 504) {
            showLoadingOverlay(false, loadingLayout, 0);
            showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}

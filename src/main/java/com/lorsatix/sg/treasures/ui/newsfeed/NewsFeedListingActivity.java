package com.lorsatix.sg.treasures.ui.newsfeed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.model.newsfeed.SMArticle;
import com.lorsatix.sg.treasures.webserviceproxy.contract.newsfeed.GetArticleListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.newsfeed.GetArticleRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The bank's news articles, newest as the server orders them: picture, title and date. A tap opens
 * the article.
 */
public class NewsFeedListingActivity extends BaseActivity implements NewsFeedPresenter.ArticleListener {

    private RecyclerView articleList;
    private TextView emptyText;
    private LinearLayout loadingLayout;
    private final List<SMArticle> articles = new ArrayList<>();
    private ArticleAdapter adapter;
    private DateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_feed_listing);
        setupLayout();
        showLoadingOverlay(true, loadingLayout, 0);
        new NewsFeedPresenter(this).articleListTask.invoke(new GetArticleRequest());
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_news_feed_listing, getResources().getString(R.string.news_feed_card_title), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        dateFormat = new SimpleDateFormat(DateFormats.getShortDateFormat());
        emptyText = (TextView) findViewById(R.id.textViewNewsFeedEmpty);
        loadingLayout = (LinearLayout) findViewById(R.id.newsFeedListingLoading);
        articleList = (RecyclerView) findViewById(R.id.recyclerViewNewsFeed);
        articleList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ArticleAdapter();
        articleList.setAdapter(adapter);
    }

    @Override
    public void onArticlesLoaded(GetArticleListResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        articles.clear();
        if (response.getArticleList() != null) {
            articles.addAll(response.getArticleList());
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 504 is the first, cached pass finding nothing cached; the network pass follows, so it shows
     * nothing.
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
            emptyText.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class ArticleAdapter extends RecyclerView.Adapter<ArticleViewHolder> {
        @Override
        public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ArticleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_news_feed, parent, false));
        }

        @Override
        public void onBindViewHolder(ArticleViewHolder holder, int position) {
            final SMArticle article = articles.get(position);
            holder.titleText.setText(article.getTitle());
            holder.dateText.setText(article.getPublishedAt() != null ? dateFormat.format(article.getPublishedAt()) : "");
            String imageUrl = article.getImage() != null ? article.getImage().getThumbnail() : null;
            holder.image.setImageURI(Uri.parse(imageUrl != null ? imageUrl : ""));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewsFeedListingActivity.this, NewsFeedDetailActivity.class);
                    intent.putExtra("articleId", article.getArticleId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }
    }

    private static class ArticleViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView titleText, dateText;

        ArticleViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.imageViewNewsFeedArticle);
            titleText = (TextView) itemView.findViewById(R.id.textViewNewsFeedTitle);
            dateText = (TextView) itemView.findViewById(R.id.textViewNewsFeedDate);
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}

package com.lorsatix.sg.treasures.ui.newsfeed;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.webserviceproxy.NewsFeedProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.newsfeed.GetArticleListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.newsfeed.GetArticleRequest;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Loads the news articles for the newsfeed screens, which receive them through ArticleListener.
 * A start with the flag set runs twice: the cached read first, then the network read.
 */
public class NewsFeedPresenter extends ResponseHandler {

    public interface ArticleListener {
        void onArticlesLoaded(GetArticleListResponse response);

        void onArticlesFailed(GetArticleListResponse response);
    }

    public EventCallback<Object> articleListTask;
    private Context context;
    private NewsFeedProxy proxy;

    public NewsFeedPresenter(Context context) {
        super(context);
        this.context = context;
        this.proxy = new NewsFeedProxy();
        initArticleListTask();
    }

    public void initArticleListTask() {
        articleListTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... params) {
                GetArticleRequest request = (GetArticleRequest) params[0];
                return new Object[]{proxy.getArticleList(request, useSingleThread), request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetArticleListResponse response = (GetArticleListResponse) results[0];
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((ArticleListener) context).onArticlesLoaded(response);
                        break;
                    case 1:
                        ((ArticleListener) context).onArticlesFailed(response);
                        break;
                }

                // run the request once more with the flag cleared
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(results[1], new Object[0]);
                } else
                    useSingleThread = true;
            }

            @Override
            protected void onError(Object error) {
                ((ArticleListener) context).onArticlesFailed(null);
            }
        };
    }
}

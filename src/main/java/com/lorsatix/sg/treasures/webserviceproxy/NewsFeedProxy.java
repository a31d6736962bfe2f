package com.lorsatix.sg.treasures.webserviceproxy;

import com.lorsatix.sg.treasures.webserviceproxy.common.SMARTBaseService;
import com.lorsatix.sg.treasures.webserviceproxy.contract.newsfeed.GetArticleListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.newsfeed.GetArticleRequest;
import com.alteria.m2x.controller.M2xManager;

/**
 * Maps the endpoint key of the news articles to a service call and returns the typed response.
 */
public class NewsFeedProxy extends SMARTBaseService {

    private static final String GET_ARTICLE_LIST = "getArticleList";

    public GetArticleListResponse getArticleList(GetArticleRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_ARTICLE_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetArticleListResponse.class, request, 3, showLoading, 0);
    }
}

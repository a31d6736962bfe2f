package com.lorsatix.sg.treasures.webserviceproxy;

import com.lorsatix.sg.treasures.webserviceproxy.common.SMARTBaseService;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.DeleteFavouritePrivilegeRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.DeleteFavouritePrivilegeResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetCategorySelectionRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetCategorySelectionResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetFavouritePrivilegeListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetNearByPrivilegeListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetNearByPrivilegeListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeCategoryListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeCategoryListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeLocationListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeLocationListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetRecentSearchesRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetRecentSearchesResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertFavouritePrivilegeRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertFavouritePrivilegeResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertRecentSearchesRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertRecentSearchesResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.UpdateCategorySelectionRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.UpdateCategorySelectionResponse;
import com.alteria.m2x.controller.M2xManager;

/**
 * Each method maps one endpoint key for privileges: lists, nearby, search, categories and favourites to a service call and returns the
 * typed response. A key with an id argument is a format template that the id fills.
 */
public class PrivilegeProxy extends SMARTBaseService {

    private static final String GET_PRIVILEGE_LIST = "getPrivilegeList";
    private static final String GET_NEAR_BY_PRIVILEGE_LIST = "getNearByPrivilegeList";
    private static final String GET_PRIVILEGE = "getPrivilege";
    private static final String GET_PRIVILEGE_LOCATION_LIST = "getPrivilegeLocationList";
    private static final String GET_PRIVILEGE_IMAGE = "getPrivilegeImage";
    private static final String GET_FAVOURITE_PRIVILEGE_LIST = "getFavouritePrivilegeList";
    private static final String GET_RECENT_SEARCHES = "getRecentSearches";
    private static final String INSERT_RECENT_SEARCHES = "insertRecentSearches";
    private static final String INSERT_FAVOURITE_PRIVILEGE = "insertFavouritePrivilege";
    private static final String DELETE_FAVOURITE_PRIVILEGE = "deleteFavouritePrivilege";
    private static final String GET_PRIVILEGE_CATEGORY_LIST = "getPrivilegeCategoryList";
    private static final String GET_CATEGORY_SELECTION = "getCategorySelection";
    private static final String UPDATE_CATEGORY_SELECTION = "updateCategorySelection";

    public GetPrivilegeListResponse getPrivilegeList(GetPrivilegeListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_PRIVILEGE_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetPrivilegeListResponse.class, request, 3, showLoading, 0);
    }

    public GetNearByPrivilegeListResponse getNearByPrivilegeList(GetNearByPrivilegeListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_NEAR_BY_PRIVILEGE_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetNearByPrivilegeListResponse.class, request, 3, showLoading, 0);
    }

    public GetPrivilegeResponse getPrivilege(GetPrivilegeRequest request, String privilegeId, boolean showLoading) {
        String webUrl = String.format(M2xManager.getEndpoint(GET_PRIVILEGE), privilegeId);
        return invokeGetServiceCallOAuth(webUrl, GetPrivilegeResponse.class, request, 3, showLoading, 0);
    }

    public GetPrivilegeLocationListResponse getPrivilegeLocationList(GetPrivilegeLocationListRequest request, String privilegeId, boolean showLoading) {
        String webUrl = String.format(M2xManager.getEndpoint(GET_PRIVILEGE_LOCATION_LIST), privilegeId);
        return invokeGetServiceCallOAuth(webUrl, GetPrivilegeLocationListResponse.class, request, 3, showLoading, 0);
    }

    public GetPrivilegeImageResponse getPrivilegeImage(GetPrivilegeImageRequest request, String privilegeId, boolean showLoading) {
        String webUrl = String.format(M2xManager.getEndpoint(GET_PRIVILEGE_IMAGE), privilegeId);
        return invokeGetServiceCallOAuth(webUrl, GetPrivilegeImageResponse.class, request, 3, showLoading, 0);
    }

    public GetFavouritePrivilegeListResponse getFavouritePrivilegeList(GetPrivilegeListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_FAVOURITE_PRIVILEGE_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetFavouritePrivilegeListResponse.class, request, 3, showLoading, 0);
    }

    public GetRecentSearchesResponse getRecentSearches(GetRecentSearchesRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_RECENT_SEARCHES);
        return invokeGetServiceCallOAuth(webUrl, GetRecentSearchesResponse.class, request, 3, showLoading, 0);
    }

    public InsertRecentSearchesResponse insertRecentSearches(InsertRecentSearchesRequest request) {
        String webUrl = M2xManager.getEndpoint(INSERT_RECENT_SEARCHES);
        return invokePostServiceCallOAuth(webUrl, InsertRecentSearchesResponse.class, request, 3, 0);
    }

    public InsertFavouritePrivilegeResponse insertFavouritePrivilege(InsertFavouritePrivilegeRequest request, String privilegeId) {
        String webUrl = String.format(M2xManager.getEndpoint(INSERT_FAVOURITE_PRIVILEGE), privilegeId);
        return invokePostServiceCallOAuth(webUrl, InsertFavouritePrivilegeResponse.class, request, 3, 0);
    }

    public DeleteFavouritePrivilegeResponse deleteFavouritePrivilege(DeleteFavouritePrivilegeRequest request, String privilegeId) {
        String webUrl = String.format(M2xManager.getEndpoint(DELETE_FAVOURITE_PRIVILEGE), privilegeId);
        return invokeDeleteServiceCallOAuth(webUrl, DeleteFavouritePrivilegeResponse.class, request, 3, 0);
    }

    public GetPrivilegeCategoryListResponse getPrivilegeCategoryList(GetPrivilegeCategoryListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_PRIVILEGE_CATEGORY_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetPrivilegeCategoryListResponse.class, request, 3, showLoading, 0);
    }

    public GetCategorySelectionResponse getCategorySelection(GetCategorySelectionRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_CATEGORY_SELECTION);
        return invokeGetServiceCallOAuth(webUrl, GetCategorySelectionResponse.class, request, 3, showLoading, 0);
    }

    public UpdateCategorySelectionResponse updateCategorySelection(UpdateCategorySelectionRequest request) {
        String webUrl = M2xManager.getEndpoint(UPDATE_CATEGORY_SELECTION);
        return invokePutServiceCallOAuth(webUrl, UpdateCategorySelectionResponse.class, request, 3, 0);
    }
}

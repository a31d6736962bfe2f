package com.lorsatix.sg.treasures.webserviceproxy.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import okhttp3.CacheControl;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.SessionState;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alteria.mobilebase.api.logging.Logger;
import com.alteria.mobilebase.api.wsclient.BaseRequest;
import com.alteria.mobilebase.api.wsclient.BaseServiceClient;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;
import com.alteria.mobilebase.api.wsclient.Status;
import com.alteria.mobilebase.logging.LoggerHolder;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * [Description]
 * <p>
 * This class is the base client for SMART Service requests
 */
public class SMARTBaseService extends BaseServiceClient {
    /**
     * UserAgent string builder
     */
    private final static String USER_AGENT = String.format("For You/%1$s.%2$s (Android %3$s)", "1.13",
            String.valueOf(17), Build.VERSION.RELEASE);

    /**
     * Content type for JSON requests
     */
    private static final String CONTENT_TYPE_JSON = "application/json";

    /**
     * Jackson JSON mapper, factory and parser.
     */
    private ObjectMapper objectMapper = null;
    private JsonFactory jsonFactory = null;
    private JsonParser jsonParser = null;
    /**
     * When true, the body of a response outside the accepted codes is read and logged before the
     * error is raised.
     */
    private Boolean logEnable = Boolean.valueOf(true);
    private String WS_REQUEST = "WS_REQUEST";

    private String WS_RESPONSE = "WS_RESPONSE";
    /**
     * Media type for JSON request bodies
     */
    private MediaType MEDIA_TYPE_JSON = MediaType.parse(CONTENT_TYPE_JSON);

    /**
     * Timeout in milliseconds
     */
    private long TIMEOUT_PERIOD = 15000L;

    private Logger logger = LoggerHolder.getLogger();

    /**
     * Constructor
     */
    public SMARTBaseService() {
        super();
        // One mapper and one factory serve every call on this instance. The core methods also keep
        // the current parser in a field, so calls on one instance share that state.
        this.objectMapper = new ObjectMapper();
        this.jsonFactory = new JsonFactory();
    }

    @Override
    protected <T> BaseRequest<T> getBaseRequest(Context context, T requestData) {
        // Always returns null. Requests in this class are built inside each invoke method.
        return null;
    }

    /**
     * [Description]
     * <p>
     * This method is to get data from json file
     *
     * @param context
     * @param fileName
     * @param targetVersionNo
     * @param classType
     * @return T
     */
    public <T extends GeneralResponse, U> T getJsonFileData(Context context, String fileName, int targetVersionNo, Class<T> classType) {
        // Returns null on any failure, whether the asset is missing, cannot be read, or holds bad
        // JSON.
        T response = null;

        // The value 99999 means no version suffix. For "menu", version 3 loads "menu3.json" and
        // 99999 loads "menu.json".
        if (targetVersionNo != 99999) {
            fileName += String.valueOf(targetVersionNo);
        }
        fileName += ".json";

        try {
            InputStream stream = context.getAssets().open(fileName);
            int filesize = stream.available();

            byte[] fileByte = new byte[filesize];
            stream.read(fileByte);
            stream.close();
            String json = new String(fileByte, "UTF-8");
            Log.d("test json", json);

            JsonParser parser = jsonFactory.createParser(json.getBytes("UTF-8"));
            // Unknown JSON properties are ignored, and an empty string for an object-valued
            // property becomes null, so extra or blank fields do not fail the parse.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
            response = objectMapper.readValue(parser, classType);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;

    }

    /**
     * [Description]
     * <p>
     * This method is to invoke post service call
     *
     * @param url
     * @param classType
     * @param requestData
     * @return T
     */
    public <T extends GeneralResponse, U> T invokePostServiceCall(String url, Class<T> classType, U requestData) {

        try {
            // Create the URL
            HttpUrl httpUrl = HttpUrl.parse(url);
            String responseBody = SMARTBaseService.this.objectMapper.writeValueAsString(requestData);

            // Create Http request to upload

            RequestBody requestBody = RequestBody.create(SMARTBaseService.this.MEDIA_TYPE_JSON, responseBody);
            Request.Builder builder = new Request.Builder();
            builder.url(httpUrl).post(requestBody);


            builder.addHeader("Accept", "application/json");
            builder.addHeader("Content-type", "application/json");


            builder.addHeader("User-Agent", SMARTBaseService.USER_AGENT);
            Request httpRequest = builder.build();

            // Append -> base headers for oAuth additionally
            httpRequest = this.appendBaseHeadersToHttpRequest(httpRequest);
            // The request sent is the one returned by appendBaseHeadersToHttpRequest, so the
            // stored bearer token is included when there is one.
            return invokeServiceCallCore(httpRequest, classType);


        } catch (Exception e) {
            // Every failure ends in HandleError, including a bad URL or request data that cannot
            // be serialized, so these methods do not throw to the caller.
            e.printStackTrace();
            Log.e(SMARTBaseService.this.WS_RESPONSE, "Exception caught:" + e.getMessage());
            return this.HandleError(classType);

        }

    }

    /**
     * [Description]
     * <p>
     * This method is for SMART Service get call if not need cache
     *
     * @param url
     * @param classType
     * @param requestData
     * @return T
     */
    public <T extends GeneralResponse, U> T invokeGetServiceCall(String url, Class<T> classType, U requestData) {
        try {
            // Create the URL
            HttpUrl httpUrl = HttpUrl.parse(url);
            httpUrl = this.appendQueryStringToHttpUrl(httpUrl, requestData);

            // Set Header
            Request.Builder builder = new Request.Builder();
            builder.url(httpUrl);
            builder.addHeader("Accept", "application/json");
            builder.addHeader("Content-type", "application/json");
            builder.addHeader("User-Agent", SMARTBaseService.USER_AGENT);
            // Only the GET requests send languageCode, taken from the session locale. The POST,
            // PUT and DELETE requests here do not.
            builder.addHeader("languageCode", SessionState.getInstance().getLocaleTag());

            Request httpRequest = builder.build();

            // Append -> base headers for oAuth additionally
            httpRequest = this.appendBaseHeadersToHttpRequest(httpRequest);
            return this.invokeGetServiceCallCore(httpRequest, classType);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(SMARTBaseService.this.WS_RESPONSE, "Exception caught:" + e.getMessage());
            return this.HandleError(classType);

        }

    }

    /**
     * [Description]
     * <p>
     * This method is for SMART Service get call if it needs cache function
     *
     * @param url
     * @param classType
     * @param requestData
     * @param isNeedCache
     * @return T
     */
    public <T extends GeneralResponse, U> T invokeGetServiceCall(String url, Class<T> classType, U requestData, boolean isNeedCache) {
        try {
            // Create the URL
            HttpUrl httpUrl = HttpUrl.parse(url);
            httpUrl = this.appendQueryStringToHttpUrl(httpUrl, requestData);

            // Set Header
            Request.Builder builder = new Request.Builder();
            builder.url(httpUrl);
            builder.addHeader("Accept", "application/json");
            builder.addHeader("Content-type", "application/json");
            builder.addHeader("User-Agent", SMARTBaseService.USER_AGENT);
            builder.addHeader("languageCode", SessionState.getInstance().getLocaleTag());
            // The cache choice is set on the request before it is built. When caching is not
            // wanted, the value passed is zero milliseconds.
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();

            if (isNeedCache) {
                cacheBuilder.onlyIfCached();
            } else {
                cacheBuilder.maxAge(0, TimeUnit.MILLISECONDS);
            }
            builder.cacheControl(cacheBuilder.build());
            Request httpRequest = builder.build();

            // Append -> base headers for oAuth additionally
            httpRequest = this.appendBaseHeadersToHttpRequest(httpRequest);
            return this.invokeGetServiceCallCore(httpRequest, classType);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(SMARTBaseService.this.WS_RESPONSE, "Exception caught:" + e.getMessage());
            return this.HandleError(classType);

        }

    }

    /**
     * [Description]
     * <p>
     * This method is to invoke put service call
     *
     * @param url
     * @param classType
     * @param requestData
     * @return T
     */
    public <T extends GeneralResponse, U> T invokePutServiceCall(String url, Class<T> classType, U requestData) {
        try {
            // Create the URL
            HttpUrl httpUrl = HttpUrl.parse(url);

            String responseBody = this.objectMapper.writeValueAsString(requestData);
            RequestBody requestBody = RequestBody.create(SMARTBaseService.this.MEDIA_TYPE_JSON, responseBody);
            // Set Header
            Request.Builder builder = new Request.Builder();
            builder.url(httpUrl);
            builder.put(requestBody);
            builder.addHeader("Accept", "application/json");
            builder.addHeader("Content-type", "application/json");
            builder.addHeader("User-Agent", SMARTBaseService.USER_AGENT);

            Request httpRequest = builder.build();

            // Append -> base headers for oAuth additionally
            httpRequest = this.appendBaseHeadersToHttpRequest(httpRequest);
            return this.invokeServiceCallCore(httpRequest, classType);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(SMARTBaseService.this.WS_RESPONSE, "Exception caught:" + e.getMessage());
            return this.HandleError(classType);

        }
    }

    /**
     * [Description]
     * <p>
     * This method is to invoke delete service call
     *
     * @param url
     * @param classType
     * @param requestData
     * @return T
     */
    public <T extends GeneralResponse, U> T invokeDeleteServiceCall(String url, Class<T> classType, U requestData) {
        try {
            // Create the URL
            HttpUrl httpUrl = HttpUrl.parse(url);

            String responseBody = this.objectMapper.writeValueAsString(requestData);

            RequestBody requestBody = RequestBody.create(SMARTBaseService.this.MEDIA_TYPE_JSON, responseBody);
            // Set Header
            Request.Builder builder = new Request.Builder();
            builder.url(httpUrl);
            builder.delete(requestBody);
            builder.addHeader("Accept", "application/json");
            builder.addHeader("Content-type", "application/json");
            builder.addHeader("User-Agent", SMARTBaseService.USER_AGENT);
            Request httpRequest = builder.build();

            // Append -> base headers for oAuth additionally
            httpRequest = this.appendBaseHeadersToHttpRequest(httpRequest);
            return this.invokeServiceCallCore(httpRequest, classType);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(SMARTBaseService.this.WS_RESPONSE, "Exception caught:" + e.getMessage());
            return this.HandleError(classType);

        }
    }

    /**
     * [Description]
     * <p>
     * This method is to get the OAuth token
     *
     * @param url
     * @param classType
     * @return T
     */
    public <T extends GeneralResponse> T invokeOAuth2WithClientCredentialType(String url, Class<T> classType)
             {
        try {
            // Create the URL
            HttpUrl httpUrl = HttpUrl.parse(url);

            // The body is fixed and holds no user data.
            String requestParam = String.format("{\"grant_type\":\"client_credentials\"}");
            RequestBody requestBody = RequestBody.create(SMARTBaseService.this.MEDIA_TYPE_JSON, requestParam);
            Request.Builder builder = new Request.Builder();
            builder.url(httpUrl).post(requestBody);

            // Set Header
            String clientIDClientSecret = Credentials.basic(SessionState.getInstance().getClientId(), SessionState.getInstance().getClientSecret());
            // This Authorization value is built from the session client id and secret, not from
            // the stored access token.
            builder.addHeader("Authorization", String.format(clientIDClientSecret));
            builder.addHeader("Accept", "application/json");
            builder.addHeader("Content-type", "application/json");
            builder.addHeader("User-Agent", SMARTBaseService.USER_AGENT);
            Request httpRequest = builder.build();

            // Append -> base headers for oAuth additionally
            httpRequest = this.appendBaseHeadersToHttpRequest(httpRequest);
            return this.invokeServiceCallCore(httpRequest, classType);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(SMARTBaseService.this.WS_RESPONSE, "Exception caught:" + e.getMessage());
            return this.HandleError(classType);

        }

    }

    /**
     * [Description]
     * <p>
     * This method is to get the OAuth token composing with password type
     *
     * @param url
     * @param classType
     * @param username
     * @param password
     * @return T
     */
    public <T extends GeneralResponse> T invokeOAuth2WithPasswordType(String url, Class<T> classType, String username, String password)
             {
        try {
            // Create the URL
            HttpUrl httpUrl = HttpUrl.parse(url);

            // Username and password are escaped so that a quote or backslash in them keeps the
            // body valid JSON; for example a"b is sent as a\"b. A null value is written as the
            // text null inside the quotes.
            String requestParam = String.format("{\"grant_type\":\"password\", \"username\":\"%s\", \"password\":\"%s\"}",
                    escapeJsonString(username), escapeJsonString(password));

            // Create the Request Body in JSON Format
            RequestBody requestBody = RequestBody.create(SMARTBaseService.this.MEDIA_TYPE_JSON, requestParam);
            Request.Builder builder = new Request.Builder();
            builder.url(httpUrl).post(requestBody);
            // Set Header
            String clientIDClientSecret = Credentials.basic(SessionState.getInstance().getClientId(), SessionState.getInstance().getClientSecret());
            builder.addHeader("Authorization", String.format(clientIDClientSecret));
            builder.addHeader("Accept", "application/json");
            builder.addHeader("Content-type", "application/json");
            builder.addHeader("User-Agent", SMARTBaseService.USER_AGENT);
            Request httpRequest = builder.build();

            // Append -> base headers for oAuth additionally
            httpRequest = this.appendBaseHeadersToHttpRequest(httpRequest);
            return this.invokeServiceCallCore(httpRequest, classType);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(SMARTBaseService.this.WS_RESPONSE, "Exception caught:" + e.getMessage());
            return this.HandleError(classType);
        }

    }

    /**
     * Escapes a value for use inside a JSON string literal; null stays null.
     */
    private String escapeJsonString(String value) {
        return value == null ? null : new String(JsonStringEncoder.getInstance().quoteAsString(value));
    }

    /**
     * [Description]
     * <p>
     * This method is to get access_token composing with refresh token
     *
     * @param url
     * @param classType
     * @param refreshToken
     * @return T
     */
    public <T extends GeneralResponse> T invokeOAuth2WithRefreshTokenType(String url, Class<T> classType, String refreshToken)
             {
        try {
            // Create the URL
            HttpUrl httpUrl = HttpUrl.parse(url);

            String responseBody = String.format("{\"grant_type\":\"refresh_token\", \"refresh_token\":\"%s\"}", refreshToken);

            RequestBody requestBody = RequestBody.create(SMARTBaseService.this.MEDIA_TYPE_JSON, responseBody);
            Request.Builder builder = new Request.Builder();
            builder.url(httpUrl).post(requestBody);
            // Set Header
            String clientIDClientSecret = Credentials.basic(SessionState.getInstance().getClientId(), SessionState.getInstance().getClientSecret());
            builder.addHeader("Authorization", String.format(clientIDClientSecret));
            builder.addHeader("Accept", "application/json");
            builder.addHeader("Content-type", "application/json");
            builder.addHeader("User-Agent", SMARTBaseService.USER_AGENT);
            Request httpRequest = builder.build();

            // Append -> base headers for oAuth additionally
            httpRequest = this.appendBaseHeadersToHttpRequest(httpRequest);
            return this.invokeServiceCallCore(httpRequest, classType);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(SMARTBaseService.this.WS_RESPONSE, "Exception caught:" + e.getMessage());
            String error = "access_denied";
            String error_description = OAuthUtil.context.getString(R.string.OAUTH_ERROR_STRING_EXPIRED);
            // A failure here is reported as an OAuth denial ("access_denied" with code -12345),
            // not as the generic error, so callers take the same path as a rejected refresh token.
            return this.HandleError(classType, -12345, error, error_description);

        }

    }

    /**
     * [Description]
     * <p>
     * The method is to get access token before invoke post service call
     *
     * @param url
     * @param classType
     * @param requestData
     * @param type
     * @param numberOfTry
     * @return T
     */
    public <T extends GeneralResponse, U> T invokePostServiceCallOAuth(String url, Class<T> classType, U requestData, int type, int numberOfTry) {
        // Credentials are fetched on every call. A non-null error wins over all other fields and
        // is returned with code -12345 and the error text from the credentials.
        OAuthCredentials crendentials = OAuthUtil.getInstance().invokeOAuthService(type, requestData);

        //invoke oauth service
        if (crendentials.getError() != null) {//oAuth error exception
            Log.v("invoke post", "return oauth error");
            String error = crendentials.getError();
            String error_description = crendentials.getError_description();
            return this.HandleError(classType, -12345, error, error_description);
        } else if (crendentials.getRefresh_token() == null && crendentials.getError_description() == null) {//no network
            // This branch returns the generic HandleError without calling the service, and it is
            // only reached when there is no error.
            Log.v("invoke post", "return offline");
            return this.HandleError(classType);
        } else {
            T result = null;
            // If the access token is null here, the service is not called and null is returned, so
            // callers must handle a null result.
            String accessToken = crendentials.getAccess_token();
            if (accessToken != null) {//oAuth success
                Log.v("invoke post", "return oauth success");
                Log.v("refresh token =", crendentials.getRefresh_token() != null ? "[redacted]" : "null");
                result = this.invokePostServiceCall(url, classType, requestData);
                // Only a call made with numberOfTry 0 may repeat. The recursive call passes 1, so
                // a second expired-token status returns that result instead of looping, giving at
                // most two service calls.
                if (this.isAccessTokenExpired(result) && numberOfTry == 0) {
                    result = this.invokePostServiceCallOAuth(url, classType, requestData, type, ++numberOfTry);
                }

            }
            return result;
        }
    }

    /**
     * [Description]
     * <p>
     *  When doing getServiceCall with OAuth token. Result returns from network
     *
     * @param url
     * @param classType
     * @param requestData
     * @param type
     * @param numberOfTry
     * @return T
     */
    public <T extends GeneralResponse, U> T invokeGetServiceCallOAuth(String url, Class<T> classType, U requestData, int type, int numberOfTry) {
        OAuthCredentials crendentials = OAuthUtil.getInstance().invokeOAuthService(type, requestData);
        /*
           invoke oauth service
         */
        if (crendentials.getError() != null) {//oAuth error exception
            Log.v("invoke get", "return oauth error");
            String error = crendentials.getError();
            String error_description = crendentials.getError_description();
            return this.HandleError(classType, -12345, error, error_description);
        } else if (crendentials.getRefresh_token() == null && crendentials.getError_description() == null) {//no network
            Log.v("invoke get", "return offline");
            return this.HandleError(classType);
        } else {
            T result = null;
            String accessToken = crendentials.getAccess_token();
            if (accessToken != null) {//oAuth success
                Log.v("invoke get", "return oauth success");
                Log.v("refresh token =", crendentials.getRefresh_token() != null ? "[redacted]" : "null");
                result = this.invokeGetServiceCall(url, classType, requestData);
                if (this.isAccessTokenExpired(result) && numberOfTry == 0) {
                    result = this.invokeGetServiceCallOAuth(url, classType, requestData, type, ++numberOfTry);
                }

            }
            return result;
        }
    }

    /**
     * [Description]
     * <p>
     * This method is to invoke get service call OAuth
     *
     * @param url
     * @param classType
     * @param requestData
     * @param type
     * @param isNeedCache
     * @param numberOfTry
     * @return T
     */
    public <T extends GeneralResponse, U> T invokeGetServiceCallOAuth(String url, Class<T> classType, U requestData, int type, boolean isNeedCache, int numberOfTry) {
        T result = null;
        // With isNeedCache true, no credential request is made and no expiry retry happens. The
        // call carries only the token that appendBaseHeadersToHttpRequest finds stored.
        if (isNeedCache) {
            result = this.invokeGetServiceCall(url, classType, requestData, isNeedCache);
            Log.v("result", String.format("return cache result, url: %s", url));
        } else {
            OAuthCredentials crendentials = OAuthUtil.getInstance().invokeOAuthService(type, requestData);
            /*
             invoke oauth service
            */
            if (crendentials.getError() != null) {//oAuth error exception
                Log.v("invoke get", "return oauth error");
                String error = crendentials.getError();
                String error_description = crendentials.getError_description();
                return this.HandleError(classType, -12345, error, error_description);
            } else if (crendentials.getRefresh_token() == null && crendentials.getError_description() == null) {//no network
                Log.v("invoke get", "return offline");
                return this.HandleError(classType);
            } else {
                String accessToken = crendentials.getAccess_token();
                if (accessToken != null) {//oAuth success
                    Log.v("invoke get", "return oauth success");
                    Log.v("refresh token =", crendentials.getRefresh_token() != null ? "[redacted]" : "null");
                    result = this.invokeGetServiceCall(url, classType, requestData, isNeedCache);

                    // Before the single retry, setTokenToExpire is called and isNeedCache is
                    // forced to false, so the retry goes through the credential branch instead of
                    // the cache branch.
                    if (this.isAccessTokenExpired(result) && numberOfTry == 0) {
                        OAuthUtil.getInstance().setTokenToExpire();
                        result = this.invokeGetServiceCallOAuth(url, classType, requestData, type, false, ++numberOfTry);
                    }

                }
            }
        }
        return result;
    }

    /**
     * [Description]
     * <p>
     * This method is to invoke delete service call OAuth
     *
     * @param url
     * @param classType
     * @param requestData
     * @param type
     * @param numberOfTry
     * @return T
     */
    public <T extends GeneralResponse, U> T invokeDeleteServiceCallOAuth(String url, Class<T> classType, U requestData, int type, int numberOfTry) {
        OAuthCredentials crendentials = OAuthUtil.getInstance().invokeOAuthService(type, requestData);
        //invoke oauth service
        if (crendentials.getError() != null) {//oAuth error exception
            Log.v("invoke delete", "return oauth error");
            String error = crendentials.getError();
            String error_description = crendentials.getError_description();
            return this.HandleError(classType, -12345, error, error_description);
        } else if (crendentials.getRefresh_token() == null && crendentials.getError_description() == null) {//no network
            Log.v("invoke delete", "return offline");
            return this.HandleError(classType);
        } else {
            T result = null;
            String accessToken = crendentials.getAccess_token();
            if (accessToken != null) {//oAuth success
                Log.v("invoke delete", "return oauth success");
                Log.v("refresh token =", crendentials.getRefresh_token() != null ? "[redacted]" : "null");
                result = this.invokeDeleteServiceCall(url, classType, requestData);
                if (this.isAccessTokenExpired(result) && numberOfTry == 0) {
                    result = this.invokeDeleteServiceCallOAuth(url, classType, requestData, type, ++numberOfTry);
                }

            }
            return result;
        }
    }

    /**
     * [Description]
     * <p>
     * This method is to invoke put service call OAuth
     *
     * @param url
     * @param classType
     * @param requestData
     * @param type
     * @param numberOfTry
     * @return T
     */
    public <T extends GeneralResponse, U> T invokePutServiceCallOAuth(String url, Class<T> classType, U requestData, int type, int numberOfTry) {
        OAuthCredentials crendentials = OAuthUtil.getInstance().invokeOAuthService(type, requestData);
        //invoke oauth service
        if (crendentials.getError() != null) {//oAuth error exception
            Log.v("invoke put", "return oauth error");
            String error = crendentials.getError();
            String error_description = crendentials.getError_description();
            return this.HandleError(classType, -12345, error, error_description);
        } else if (crendentials.getRefresh_token() == null && crendentials.getError_description() == null) {//no network
            Log.v("invoke put", "return offline");
            return this.HandleError(classType);//return general error to handle dropped network connection
        } else {
            T result = null;
            String accessToken = crendentials.getAccess_token();
            if (accessToken != null) {//oAuth success
                Log.v("invoke put", "return oauth success");
                Log.v("refresh token =", crendentials.getRefresh_token() != null ? "[redacted]" : "null");
                result = this.invokePutServiceCall(url, classType, requestData);
                if (this.isAccessTokenExpired(result) && numberOfTry == 0) {
                    result = this.invokePutServiceCallOAuth(url, classType, requestData, type, ++numberOfTry);
                }
            }
            return result;
        }
    }

    /**
     * [Description]
     * <p>
     * This method is to execute the request and parse the response
     *
     * @param request
     * @param classType
     * @return T
     */
    private <T extends GeneralResponse> T invokeServiceCallCore(Request request,
            Class<T> classType) {
        Response response;
        try {
            response = ServiceHelper.getInstance().getOkHttpClient().newCall(request).execute();
            // Status codes 200, 201, 400, 401, 403 and 409 are all parsed into classType, so error
            // bodies reach the caller as a typed response whose status list isAccessTokenExpired
            // can read. Any other code is logged and turned into an IOException, which the catch
            // below maps to the generic HandleError result.
            if (response.code() != 200
                    && response.code() != 201
                    && response.code() != 400
                    && response.code() != 409
                    && response.code() != 401
                    && response.code() != 403) {
                if (this.logEnable) {
                    String str = response.body().string();
                    Log.v(SMARTBaseService.this.WS_RESPONSE, "responseString: " + str);

                }
                throw new IOException(response.message());

            } else {
                // The body is read into a string before it is closed, so the parse below does not
                // depend on the open response.
                String responseBody = response.body().string();
                response.body().close();
                this.jsonParser = this.jsonFactory.createParser(responseBody);
                // These are the same parse settings as in getJsonFileData, so file data and
                // service responses map the same way.
                this.objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                this.objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
                T responseData = this.objectMapper.readValue(this.jsonParser, classType);
                // The field is cleared so it does not keep the finished parser.
                this.jsonParser = null;
                System.gc();
                return responseData;
            }


        } catch (IOException e) {
            e.printStackTrace();
            Log.e(SMARTBaseService.this.WS_RESPONSE, "Exception caught at service call core:" + e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(SMARTBaseService.this.WS_RESPONSE, "Exception caught at service call core:" + e.getMessage());

        }
        return this.HandleError(classType);

    }

    /**
     * [Description]
     * <p>
     * This method is to invoke service call core for cache function
     *
     * @param request
     * @param classType
     * @return T
     */
    private <T extends GeneralResponse> T invokeGetServiceCallCore(Request request,
            Class<T> classType) {
        Response response;
        try {
            response = ServiceHelper.getInstance().getOkHttpClient().newCall(request).execute();
            // The accepted set is the same as in invokeServiceCallCore. Outside it, 500 and 504
            // return HandleError carrying the HTTP code and message, while every other code falls
            // through to the generic HandleError.
            if (response.code() != 200
                    && response.code() != 201
                    && response.code() != 400
                    && response.code() != 409
                    && response.code() != 401
                    && response.code() != 403) {
                if (this.logEnable) {
                    String str = response.body().string();
                    Log.v(SMARTBaseService.this.WS_RESPONSE, "responseString: " + str);
                }
                Log.d("service call failed:", String.format("%s, url is :%s", response.message(), request.url().toString()));
                Log.d("response code:", response.code() + "");

                int errorCode = response.code();
                switch (errorCode) {
                    case 500://responseException
                    case 504://timeout
                        return this.HandleError(classType, response.code(), response.message(), response.message());
                    default:
                        throw new IOException(response.message());
                }



            } else {
                String responseBody = response.body().string();
                response.body().close();
                this.jsonParser = this.jsonFactory.createParser(responseBody);
                this.objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                this.objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
                T responseData = this.objectMapper.readValue(this.jsonParser, classType);
                this.jsonParser = null;
                System.gc();
                // When j() reports 304, the parsed result keeps its body but its return code
                // becomes "304" and all three descriptions become that message, so callers can
                // tell this result from a fresh one.
                if (response.networkResponse() != null && response.networkResponse().code() == 304) {
                    String errorCode = response.networkResponse().code() + "";
                    String errorDesc = response.networkResponse().message();
                    responseData.setReturnCode(errorCode);
                    responseData.setReturnDescription(errorDesc);
                    responseData.setResponseStatus(errorDesc);
                    responseData.setResponseDescription(errorDesc);

                }
                return responseData;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(SMARTBaseService.this.WS_RESPONSE, "Exception caught at service call core:" + e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(SMARTBaseService.this.WS_RESPONSE, "Exception caught at service call core:" + e.getMessage());

        }
        return this.HandleError(classType);

    }

    /**
     * [Description]
     * <p>
     * This method is to append base headers which is stored in oAuth additionally
     *
     * @param request
     * @return the request
     */
    protected Request appendBaseHeadersToHttpRequest(Request request) {
        // The bearer header is added only when the stored credentials hold an access token; for
        // token abc it reads "Bearer abc". Otherwise the request is returned unchanged and goes
        // out without it, so callers must use the returned request.
        OAuthCredentials credential = OAuthUtil.getInstance().getOAuthCredentials();
        if (credential != null && credential.getAccess_token() != null) {
            Request requestNew = request.newBuilder().addHeader("Authorization", String.format("Bearer %s", credential.getAccess_token())).build();
            return requestNew;
        } else {
            return request;
        }
    }

    /**
     * [Description]
     * <p>
     * This method is for SMART Service to append the query String to Http url
     *
     * @param httpUrl
     * @param requestData
     * @return the url with the query string
     * @throws IllegalAccessException
     */
    protected <T> HttpUrl appendQueryStringToHttpUrl(HttpUrl httpUrl, T requestData) throws IllegalAccessException {
        StringBuilder stringBuilder = new StringBuilder();
        String queryString = this.reflectPropertiesToQueryString(stringBuilder, requestData);
        httpUrl = httpUrl.newBuilder().encodedQuery(queryString).build();
        return httpUrl;
    }


    /**
     * Builds a query string from the declared List, String and primitive fields of the request data.
     */
    private <T> String reflectPropertiesToQueryString(StringBuilder stringBuilder, T requestData) throws IllegalAccessException {
        // Only fields declared on the request's own class are read, not inherited ones, and Java
        // does not guarantee their order. String and List values go in as their URL-encoded
        // toString text, primitives as their toString text, and a null String
        // becomes "null". Example: name "a", ids [1, 2], count 3 can give
        // "name=a&ids=1&ids=2&count=3".
        Class<?> c = requestData.getClass();
        Field[] fields = c.getDeclaredFields();

        for (int j = 0; j < fields.length; j++) {

            Field field = fields[j];
            field.setAccessible(true);

            // Only the declared type counts. A field declared as List gives one name=value pair
            // per element, each followed by "&". A field of any other type that is neither String
            // nor primitive is skipped.
            if (field.getType().equals(List.class)) {
                List propertyValueList = (List) field.get(requestData);

                if (propertyValueList != null) {
                    for (int i = 0; i < propertyValueList.size(); i++) {
                        Object propertyValue = field.get(requestData);
                        stringBuilder.append(field.getName());
                        stringBuilder.append("=");
                        stringBuilder.append(this.encodeStringWithFormat(String.valueOf(propertyValueList.get(i)), "UTF-8"));
                        stringBuilder.append("&");
                    }
                }

            } else {
                if (field.getType().equals(String.class)) {
                    Object propertyValue = field.get(requestData);
                    stringBuilder.append(field.getName());
                    stringBuilder.append("=");
                    stringBuilder.append(this.encodeStringWithFormat(String.valueOf(propertyValue), "UTF-8"));

                    // The separator is left off only when this is the last declared field.
                    if (j != fields.length - 1) {
                        stringBuilder.append("&");
                    }
                } else {
                    if (field.getType().isPrimitive()) {
                        Object propertyValue = field.get(requestData);
                        stringBuilder.append(field.getName());
                        stringBuilder.append("=");
                        stringBuilder.append(propertyValue);

                        if (j != fields.length - 1) {
                            stringBuilder.append("&");
                        }
                    }
                }
            }


        }
        return stringBuilder.toString();
    }


    /**
     * Returns null when charset is not a supported encoding name; the exception is only logged.
     */
    private String encodeStringWithFormat(String str, String charset) {
        String result = null;
        try {
            result = URLEncoder.encode(str, charset);
        } catch (UnsupportedEncodingException e) {
            Log.v("Encoding exception", e.getMessage());
            Log.v("Encoding exception", e.getStackTrace().toString());
        }

        return result;
    }

    /**
     * [Description]
     * <p>
     * This method is for SMART Service to check toke is expired or not
     *
     * @param response
     * @return boolean
     */
    private boolean isAccessTokenExpired(GeneralResponse response) {
        if (response != null) {
            List<Status> statusList = response.getStatusList();
            if (statusList != null && statusList.size() > 0) {
                // Only the first status is checked. It counts as expired for code 1001, or for a
                // description exactly equal to "invalid access token.", with case and the final
                // period included. A null response or an empty status list counts as not expired.
                if (statusList.get(0).getStatusCode() == 1001
                        || (statusList.get(0).getStatusDesc() != null && statusList
                        .get(0)
                        .getStatusDesc()
                        .equals("invalid access token."))) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}

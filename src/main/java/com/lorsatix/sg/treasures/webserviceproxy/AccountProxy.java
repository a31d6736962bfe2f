/*
 * Wraps account operations as calls that resolve a named endpoint through M2xManager and hand it
 * to a request helper inherited from SMARTBaseService, returning the typed response that helper
 * produces for the given class. Each method is one step: look up the URL by key, in two cases fill
 * a placeholder with a user profile id, then delegate. The proxy keeps no state of its own beyond
 * static key constants. GetAccount alone reads the id from the SessionState singleton, so that
 * session value has to be set before it is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy;

import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.webserviceproxy.common.SMARTBaseService;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ChangePasswordRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ChangePasswordResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ForgotPasswordRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ForgotPasswordResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetAccountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetAccountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LoginRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LoginResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LogoutRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LogoutResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResendActivationEmailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResendActivationEmailResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResendVerificationEmailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResendVerificationEmailResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResetPasswordRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResetPasswordResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.SignUpRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.SignUpResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateAccountLocationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateAccountLocationResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateAccountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateAccountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateEmailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateEmailResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryExtendedRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryExtendedResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryStatusRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryStatusResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateM2UserIdRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateM2UserIdResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UploadProfileImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UploadProfileImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ValidatePinRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ValidatePinResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ValidateRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ValidateResponse;
import com.alteria.m2x.controller.M2xManager;

public class AccountProxy extends SMARTBaseService {

    /**
     * Each constant is a key for M2xManager.getEndpoint, not a URL; the string value is what gets
     * looked up, so changing it changes which endpoint every method using it resolves.
     */
    private static final String POST_LOGIN = "postLogin";
    private static final String POST_SIGNUP = "postSignup";
    private static final String POST_LOGOUT = "postLogout";
    private static final String CHANGE_PASSWORD = "changePassword";
    private static final String UPLOAD_PROFILE_IMAGE = "uploadProfileImage";
    private static final String UPDATE_ACCOUNT_LOCATION = "updateAccountLocation";
    private static final String POST_VALIDATE = "postValidate";
    private static final String UPDATE_ACCOUNT = "updateAccount";
    private static final String GET_ACCOUNT = "getAccount";
    private static final String POST_RESET_PASSWORD = "postResetPassword";
    private static final String POST_FORGOT_PASSWORD = "postForgotPassword";
    private static final String POST_VALIDATE_PIN = "postValidatePin";


    /**
     * Keys read by getUserPreference and written by updateUserPreference.
     */
    private static final String GET_USER_PREFERENCE = "getUserPreference";
    private static final String UPDATE_USER_PREFERENCE = "updateUserPreference";

    private static final String UPDATE_EXPIRY_STATUS = "updateExpiryStatus";
    private static final String UPDATE_EXPIRY_EXTENDED = "updateExpiryExtended";
    private static final String UPDATE_EMAIL = "updateEmail";
    private static final String RESEND_VERIFICATION_EMAIL = "resendVerificationEmail";
    private static final String RESEND_ACTIVATION_EMAIL = "resendActivationEmail";
    /**
     * The key string is updateM2User although the constant and method say user id; the lookup uses
     * the string exactly as written.
     */
    private static final String UPDATE_M2_USER_ID = "updateM2User";

    /**
     * Posts through the OAuth POST helper with integer arguments 2 and 0, where most calls in this
     * class pass 3 and 0.
     */
    public LoginResponse Login(LoginRequest loginRequest) {
        String webUrl = M2xManager.getEndpoint(POST_LOGIN);
        return invokePostServiceCallOAuth(webUrl, LoginResponse.class,
                loginRequest, 2, 0);
    }

    /**
     * Same POST path as Login but with 1 as the first integer argument, a value shared with
     * Validate and the forgot-password, reset-password and validate-pin calls.
     */
    public SignUpResponse SignUp(SignUpRequest signUpRequest) {

        String webUrl = M2xManager.getEndpoint(POST_SIGNUP);
        return invokePostServiceCallOAuth(webUrl, SignUpResponse.class,
                signUpRequest, 1, 0);
    }

    public LogoutResponse Logout(LogoutRequest logoutRequest) {
        String webUrl = M2xManager.getEndpoint(POST_LOGOUT);
        return invokePostServiceCallOAuth(webUrl, LogoutResponse.class, logoutRequest, 3, 0);
    }

    /**
     * Goes through invokeWebService with a single integer argument instead of an OAuth helper.
     * changePassword further down resolves the same CHANGE_PASSWORD key but sends a PUT through
     * invokePutServiceCallOAuth; the two names differ only in the case of the first letter, so a
     * caller chooses the request path by that spelling.
     */
    public ChangePasswordResponse ChangePassword(ChangePasswordRequest changePasswordRequest) {

        String webUrl = M2xManager.getEndpoint(CHANGE_PASSWORD);
        return invokeWebService(webUrl, ChangePasswordResponse.class,
                changePasswordRequest, 3);
    }

    public UploadProfileImageResponse UploadProfileImage(
            UploadProfileImageRequest uploadProfileImageRequest) {

        String webUrl = M2xManager.getEndpoint(UPLOAD_PROFILE_IMAGE);
        return invokePostServiceCallOAuth(webUrl,
                UploadProfileImageResponse.class, uploadProfileImageRequest, 3, 0);
    }

    /**
     * Like ChangePassword, this uses invokeWebService rather than an OAuth helper.
     */
    public UpdateAccountLocationResponse UpdateAccountLocation(
            UpdateAccountLocationRequest updateAccountLocationRequest) {

        String webUrl = M2xManager.getEndpoint(UPDATE_ACCOUNT_LOCATION);
        return invokeWebService(webUrl, UpdateAccountLocationResponse.class,
                updateAccountLocationRequest, 3);
    }

    public ValidateResponse Validate(ValidateRequest validateRequest) {
        String webUrl = M2xManager.getEndpoint(POST_VALIDATE);
        return invokePostServiceCallOAuth(webUrl, ValidateResponse.class, validateRequest, 1, 0);
    }

    /**
     * The resolved endpoint is a format template filled with the request's user profile id: if the
     * template were .../%s and the id 42, the URL would end in .../42. String.format ignores
     * surplus arguments, so a template with no placeholder is used as is, while one with more
     * placeholders than arguments throws MissingFormatArgumentException.
     */
    public UpdateAccountResponse UpdateAccount(
            UpdateAccountRequest updateAccountRequest) {
        String endpoint = M2xManager.getEndpoint(UPDATE_ACCOUNT);
        String webUrl = String.format(endpoint,
                updateAccountRequest.getUserProfId());
        return invokePutServiceCallOAuth(webUrl, UpdateAccountResponse.class,
                updateAccountRequest, 3, 0);
    }

    /**
     * Unlike UpdateAccount, the id comes from SessionState rather than the request, so the
     * session's user profile id must be set first; a null id formatted through %s becomes the text
     * null in the URL. The request object and showLoading are still forwarded to the GET helper
     * unchanged.
     */
    public GetAccountResponse GetAccount(GetAccountRequest getAccountRequest, boolean showLoading) {
        String endpoint = M2xManager.getEndpoint(GET_ACCOUNT);
        String webUrl = String.format(endpoint, SessionState.getInstance().getUserProfId());
        return invokeGetServiceCallOAuth(webUrl, GetAccountResponse.class,
                getAccountRequest, 3, showLoading, 0);
    }

    /**
     * Forgot-password, reset-password and validate-pin all post with 1 and 0, matching SignUp and
     * Validate.
     */
    public ForgotPasswordResponse PostForgotPassword(ForgotPasswordRequest request) {
        String webUrl = M2xManager.getEndpoint(POST_FORGOT_PASSWORD);
        return invokePostServiceCallOAuth(webUrl, ForgotPasswordResponse.class,
                request, 1, 0);
    }

    public ResetPasswordResponse PostResetPassword(ResetPasswordRequest request) {
        String webUrl = M2xManager.getEndpoint(POST_RESET_PASSWORD);
        return invokePostServiceCallOAuth(webUrl, ResetPasswordResponse.class,
                request, 1, 0);
    }

    public ValidatePinResponse PostValidatePin(ValidatePinRequest request) {
        String webUrl = M2xManager.getEndpoint(POST_VALIDATE_PIN);
        return invokePostServiceCallOAuth(webUrl, ValidatePinResponse.class,
                request, 1, 0);
    }

    /**
     * A PUT through the OAuth helper on the fixed preference key; unlike UpdateAccount, no id is
     * formatted into the URL.
     */
    public UpdateUserPreferenceResponse updateUserPreference(UpdateUserPreferenceRequest request) {
        String webUrl = M2xManager.getEndpoint(UPDATE_USER_PREFERENCE);
        return invokePutServiceCallOAuth(webUrl, UpdateUserPreferenceResponse.class, request, 3, 0);
    }

    /**
     * showProgress is forwarded in the same argument position that GetAccount uses for
     * showLoading.
     */
    public GetUserPreferenceResponse getUserPreference(GetUserPreferenceRequest request, boolean showProgress) {
        String webUrl = M2xManager.getEndpoint(GET_USER_PREFERENCE);
        return invokeGetServiceCallOAuth(webUrl, GetUserPreferenceResponse.class, request, 3, showProgress, 0);
    }

    public UpdateExpiryStatusResponse updateExpiryStatus(UpdateExpiryStatusRequest request) {
        String webUrl = M2xManager.getEndpoint(UPDATE_EXPIRY_STATUS);
        return invokePutServiceCallOAuth(webUrl, UpdateExpiryStatusResponse.class, request, 3, 0);
    }

    public UpdateEmailResponse updateEmail(UpdateEmailRequest request) {
        String webUrl = M2xManager.getEndpoint(UPDATE_EMAIL);
        return invokePutServiceCallOAuth(webUrl, UpdateEmailResponse.class, request, 3, 0);
    }

    /**
     * Posted with 3 and 0, whereas the password-recovery posts above use 1.
     */
    public ResendVerificationEmailResponse ResendVerificationEmail(ResendVerificationEmailRequest request) {
        String webUrl = M2xManager.getEndpoint(RESEND_VERIFICATION_EMAIL);
        return invokePostServiceCallOAuth(webUrl, ResendVerificationEmailResponse.class, request, 3, 0);
    }

    /**
     * The PUT counterpart of ChangePassword on the same key; see the note there on the two
     * spellings.
     */
    public ChangePasswordResponse changePassword(ChangePasswordRequest request) {
        String webUrl = M2xManager.getEndpoint(CHANGE_PASSWORD);
        return invokePutServiceCallOAuth(webUrl, ChangePasswordResponse.class,
                request, 3, 0);
    }

    public ResendActivationEmailResponse resendActivationEmail(ResendActivationEmailRequest request) {
        String webUrl = M2xManager.getEndpoint(RESEND_ACTIVATION_EMAIL);
        return invokePostServiceCallOAuth(webUrl, ResendActivationEmailResponse.class, request, 3, 0);
    }

    public UpdateExpiryExtendedResponse updateExpiryExtended(UpdateExpiryExtendedRequest request) {
        String webUrl = M2xManager.getEndpoint(UPDATE_EXPIRY_EXTENDED);
        return invokePutServiceCallOAuth(webUrl, UpdateExpiryExtendedResponse.class, request, 3, 0);
    }

    /**
     * Resolves the updateM2User key and sends the request as a PUT through the OAuth helper.
     */
    public UpdateM2UserIdResponse updateM2UserId(UpdateM2UserIdRequest request) {
        String webUrl = M2xManager.getEndpoint(UPDATE_M2_USER_ID);
        return invokePutServiceCallOAuth(webUrl, UpdateM2UserIdResponse.class, request, 3, 0);
    }
}

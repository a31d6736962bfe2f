/*
 * Validates an email and password typed by the member, encrypts the password and sends a
 * LoginRequest through the presenter's loginTask; the result arrives in onLoginSuccess or
 * onLoginFailure. On success, storeLogin writes the login to AppPreferences and SessionState and
 * registerUserSession registers it with M2 for push; a system config fetch and the home screen
 * follow. isValidEmail is also used by SignUpActivity, and storeLogin and registerUserSession by
 * FingerprintLoginActivity, so changing them changes those screens too. A show/hide control
 * toggles the password mask, and two links lead to password recovery and sign-up.
 */
package com.lorsatix.sg.treasures.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.api.client.LoginPresenter;
import com.lorsatix.sg.treasures.base.SystemConfigPresenter;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.crypto.AesCrypto;
import com.lorsatix.sg.treasures.model.SMRight;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.home.HomeMainActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LoginRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LoginResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateM2UserIdRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetSystemConfigRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.alteria.m2x.controller.M2xManager;
import com.alteria.m2x.model.M2xRegisterUserSessionRequest;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.model.UserInfo;
import com.alteria.mobilebase.api.ui.EventCallback;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Email and password login. Both fields are checked here before any call; LoginPresenter sends
 * the request, and a successful login is stored the way the splash screen reads it back, then
 * the home screen opens.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Log tag for the M2 registration failure in registerUserSession.
     */
    private static final String TAG = "LoginActivity";

    ScrollView scrollView;
    LinearLayout childLayout;
    TextInputLayout emailTextWrapper;
    TextInputLayout passwordTextWrapper;
    EditText emailEditText;
    EditText passwordEditText;
    TextView showHidePasswordView;
    Button loginButton;
    LinearLayout loadingLayout;
    /**
     * Starts false. Each tap on the show/hide text flips it, and both the label and the mask
     * follow the new value.
     */
    boolean passwordVisible;
    /**
     * Holds loginTask and updateM2UserIdTask; updateM2UserIdTask is handed on to
     * registerUserSession.
     */
    LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupLayout();
    }

    @Override
    protected void setupLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setupToolbar(R.id.toolbar_activity_login, getResources().getString(R.string.title_login), false);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(this);
        childLayout = (LinearLayout) findViewById(R.id.childLayout);
        childLayout.setOnTouchListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.loginLoading);

        emailTextWrapper = (TextInputLayout) findViewById(R.id.emailTextWrapper);
        passwordTextWrapper = (TextInputLayout) findViewById(R.id.passwordTextWrapper);
        emailEditText = (EditText) findViewById(R.id.editTextEmail);
        passwordEditText = (EditText) findViewById(R.id.editTextPassword);
        showHidePasswordView = (TextView) findViewById(R.id.tvShowHidePassword);
        loginButton = (Button) findViewById(R.id.btnLogin);

        showHidePasswordView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.tvForgotPassword).setOnClickListener(this);
        findViewById(R.id.tvSignUp).setOnClickListener(this);

        // The last login email is offered again; logout stores an empty one.
        String lastEmail = AppPreferences.getInstance(this).getEmail();
        // A null email leaves the field as the layout defines it.
        if (lastEmail != null) {
            emailEditText.setText(lastEmail);
        }

        presenter = new LoginPresenter(this);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                login();
                break;
            case R.id.tvShowHidePassword:
                // The flag flips first, and then the label text and the transformation are both
                // chosen from its new value.
                passwordVisible = !passwordVisible;
                showHidePasswordView.setText(getResources().getString(passwordVisible ? R.string.login_password_hide : R.string.login_password_show));
                passwordEditText.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                passwordEditText.setSelection(passwordEditText.getText().length());
                break;
            case R.id.tvForgotPassword:
                startActivity(new Intent(this, ForgotPasswordEmailActivity.class));
                break;
            case R.id.tvSignUp:
                // Sign-up starts at ValidateLoginActivity rather than at SignUpActivity directly.
                startActivity(new Intent(this, ValidateLoginActivity.class));
                break;
            default:
                break;
        }
    }

    static boolean isValidEmail(String email) {
        return Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z0-9]{1,})$").matcher(email).matches();
    }

    /**
     * An empty or malformed email, or an empty password, is shown on its field and nothing is
     * sent. The password travels encrypted, as on the other password screens.
     */
    private void login() {
        KeyboardUtils.hideKeyboard(this, passwordEditText);
        // Only the email is trimmed; spaces in the password count as part of it.
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();

        // Every field is checked before returning, so an empty email and an empty password show
        // their errors together.
        boolean valid = true;
        // An empty email gets the required message and skips the format check. A non-empty one
        // either gets the format message or has its error cleared.
        if (email.length() == 0) {
            emailTextWrapper.setError(getResources().getString(R.string.login_email_required));
            valid = false;
        } else if (!isValidEmail(email)) {
            emailTextWrapper.setError(getResources().getString(R.string.invalid_email));
            valid = false;
        } else {
            emailTextWrapper.setError(null);
        }
        if (password.length() == 0) {
            passwordTextWrapper.setError(getResources().getString(R.string.login_password_required));
            valid = false;
        } else {
            passwordTextWrapper.setError(null);
        }
        if (!valid) {
            return;
        }

        try {
            LoginRequest request = new LoginRequest();
            request.setUsername(email);
            request.setPassword(AesCrypto.encrypt(password));
            // The overlay is shown only after encrypt has succeeded, and onLoginSuccess and
            // onLoginFailure hide it.
            showLoadingOverlay(true, loadingLayout, 0);
            presenter.loginTask.invoke(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLoginSuccess(LoginResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        // The trimmed field email is the fallback when the response carries none. storeLogin has
        // to come before registerUserSession, which reads the stored email.
        storeLogin(this, response, emailEditText.getText().toString().trim());
        registerUserSession(this, presenter.updateM2UserIdTask);
        // the lists' page size, which the splash screen loads only when a login is stored
        new SystemConfigPresenter(this).getConfigTask.invoke(new GetSystemConfigRequest());

        Intent intent = new Intent(this, HomeMainActivity.class);
        startActivity(intent);
        // finish keeps Back on the home screen from returning to the login form.
        finish();
    }

    /**
     * A null response means no answer came back; otherwise the server's own message is shown.
     * Expired membership and invalid accounts are answered by the broadcasts that
     * ResponseHandler sends for them.
     */
    public void onLoginFailure(LoginResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        if (response == null || response.getStatusList() == null || response.getStatusList().isEmpty()) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            // Only the first status decides the outcome. Codes 1257 to 1260 end with the overlay
            // hidden and no dialog from this screen.
            switch (response.getStatusList().get(0).getStatusCode()) {
                case 1257:
                case 1258:
                case 1259:
                case 1260:
                    break;
                default:
                    showMessageDialog(getResources().getString(R.string.login_failure_title), response.getStatusList().get(0).getStatusDesc());
                    break;
            }
        }
    }

    /**
     * Keeps the login where the rest of the app reads it: the splash screen needs the profile id
     * and access token, and the session holds them while the app runs.
     */
    static void storeLogin(Context context, LoginResponse response, String email) {
        // Everything goes to AppPreferences before SessionState, and setLoginSuccess is written
        // only after the profile values.
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.setAccessToken(response.getAccessToken());
        preferences.setUserProfId(response.getUserProfId());
        preferences.setEmail(response.getEmail() != null ? response.getEmail() : email);
        preferences.setFullName(response.getFullNm());
        preferences.setTagId(response.getTagId());
        // A null preference keeps whatever preference was stored before.
        if (response.getPreference() != null) {
            preferences.setPreference(response.getPreference());
        }
        preferences.setModuleStatus(moduleStatus(response.getRight()));
        preferences.setLoginSuccess(true);

        // Only the token, profile id and full name go into the in-memory session. Email, tag id,
        // preference and module status are written here only to AppPreferences.
        SessionState.getInstance().setAccessToken(response.getAccessToken());
        SessionState.getInstance().setUserProfId(response.getUserProfId());
        SessionState.getInstance().setFullName(response.getFullNm());
    }

    /**
     * The home modules this member may use, as the bits of Module's enable keys that CardManager
     * tests: limo (1), travel (2), gift (4), privileges (32) and live chat (64, the inquiry right)
     * follow the login's rights; lounge, health screening, FAQ, newsfeed, directory, feedback,
     * Plaza Premium First and the shop need no right.
     */
    static int moduleStatus(List<SMRight> rights) {
        // The base value, before any rights, is 8+16+256+512+1024+2048+4096+8192 = 16152. Bit 128
        // is never set by this method.
        int status = 8 | 16 | 256 | 512 | 1024 | 2048 | 4096 | 8192;
        // Rights are ORed across the list, so a bit is set when any entry grants it. One right
        // with limo and gift gives 16152|1|4 = 16157, and a null or empty list gives 16152.
        if (rights != null) {
            for (SMRight right : rights) {
                status |= (right.isLimo() ? 1 : 0) | (right.isTravel() ? 2 : 0) | (right.isGift() ? 4 : 0)
                        | (right.isPriviledge() ? 32 : 0) | (right.isInquiry() ? 64 : 0);
            }
        }
        return status;
    }

    /**
     * Registers this login with M2 for push messages, as the splash screen does for a stored
     * login, and links the M2 user id to the account.
     */
    static void registerUserSession(final Context context, final EventCallback<Object> updateM2UserIdTask) {
        // The registration waits for the Firebase instance ID and runs only in its success
        // listener. If that lookup fails, nothing here handles it and no M2 session is registered.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                M2xRegisterUserSessionRequest request = new M2xRegisterUserSessionRequest();
                request.appId = "YOUR_M2_APP_ID";
                // The email is read from AppPreferences when the listener runs, which is why both
                // callers store the login first. It serves as both the login id and the email.
                request.loginId = AppPreferences.getInstance(context).getEmail();
                request.email = AppPreferences.getInstance(context).getEmail();
                request.provider = "email";
                request.language = "en-US";
                // Without a token the push fields are never set, so the request keeps their
                // default values.
                if (instanceIdResult.getToken() != null) {
                    request.isPushEnabled = true;
                    request.pushUID = instanceIdResult.getToken();
                }
                M2xManager.registerUserSession(request, new M2xManager.OnRegisterUserSessionCallback() {
                    @Override
                    public void onM2xSuccess(UserInfo result) {
                        // With a null user info, nothing links the M2 user id to the account.
                        // Otherwise the update carries the same app id string as the registration
                        // request.
                        if (result != null) {
                            UpdateM2UserIdRequest updateRequest = new UpdateM2UserIdRequest();
                            updateRequest.setM2UserId(result.id);
                            updateRequest.setM2AppId("YOUR_M2_APP_ID");
                            updateM2UserIdTask.invoke(updateRequest);
                        }
                    }

                    @Override
                    public void onM2xFail(GeneralResponse response) {
                        // A failed registration is only logged; the login and the home screen go
                        // ahead regardless.
                        Log.d(TAG, "M2 user session not registered");
                    }
                });
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.childLayout:
            case R.id.scrollView:
                KeyboardUtils.hideKeyboard(getActivityContext(), v);
                break;
            default:
                break;
        }
        // Returning false lets the touch continue to the view, so the form still scrolls after the
        // keyboard is hidden.
        return false;
    }
}

/*
 * Lets a member whose login is already stored get back in, either by a fingerprint match or by
 * retyping the password for the stored email. onCreate builds the views and helpers in setupLayout
 * and then starts a fingerprint check; the scan button restarts that check, and fingerprintStatus
 * keeps the detected status so onDestroy can stop the right sensor. A fingerprint match only opens
 * the home screen. A password login goes out through the presenter's loginTask, and its outcome
 * lands in onLoginSuccess or onLoginFailure, which reuse LoginActivity's static storeLogin and
 * registerUserSession. Taps on the scroll area hide the keyboard.
 */
package com.lorsatix.sg.treasures.ui.account;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.api.client.FingerprintLoginPresenter;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.FingerprintAuthHelper;
import com.lorsatix.sg.treasures.common.FingerprintAuthenticator;
import com.lorsatix.sg.treasures.crypto.AesCrypto;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.home.HomeMainActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LoginRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LoginResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LogoutRequest;
import com.samsung.android.sdk.pass.SpassFingerprint;

/**
 * Opened by the splash screen for a stored login with fingerprint login switched on. A matching
 * finger unlocks the stored login and opens home; the password of the stored account logs in
 * again through FingerprintLoginPresenter; "not you" logs the stored account out.
 */
public class FingerprintLoginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    ScrollView scrollView;
    LinearLayout childLayout;
    TextInputLayout passwordTextWrapper;
    EditText passwordEditText;
    LinearLayout loadingLayout;
    /**
     * Holds loginTask, logoutTask and updateM2UserIdTask. It is created in setupLayout with this
     * activity, so it must not be used before setupLayout has run.
     */
    FingerprintLoginPresenter presenter;
    FingerprintAuthHelper fingerprintHelper;
    /**
     * Holds the value detectFingerprintStatus gave on the last startFingerprint call, even when
     * that call hid the scan button. onDestroy reads it to decide whether platform authentication
     * needs cancelling.
     */
    int fingerprintStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_login);
        // setupLayout has to come first, because it creates fingerprintHelper and finds the scan
        // button, and startFingerprint uses both at once.
        setupLayout();
        startFingerprint();
    }

    @Override
    protected void setupLayout() {
        // Keeps the keyboard closed when the screen opens, so the password field does not take
        // focus ahead of a fingerprint attempt.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setupToolbar(R.id.toolbar_activity_fingerprint_login, getResources().getString(R.string.title_fingerprint_login), false);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Touches on the scroll area and on its child layout both go to onTouch, which hides the
        // keyboard.
        scrollView.setOnTouchListener(this);
        childLayout = (LinearLayout) findViewById(R.id.childLayout);
        childLayout.setOnTouchListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.loginLoading);
        passwordTextWrapper = (TextInputLayout) findViewById(R.id.passwordTextWrapper);
        passwordEditText = (EditText) findViewById(R.id.editTextPassword);

        ((TextView) findViewById(R.id.tvFingerprintWelcome)).setText(String.format(
                getResources().getString(R.string.fingerprint_login_welcome), AppPreferences.getInstance(this).getFullName()));
        ((TextView) findViewById(R.id.tvFingerprintEmail)).setText(AppPreferences.getInstance(this).getEmail());

        // All three clickable views share onClick, which tells them apart by id.
        findViewById(R.id.btnFingerprintScan).setOnClickListener(this);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.tvNotYou).setOnClickListener(this);

        presenter = new FingerprintLoginPresenter(this);
        fingerprintHelper = new FingerprintAuthHelper(this);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * 89 is the platform sensor and 99 the Samsung one, each usable once a finger is enrolled
     * (96). Otherwise the password field is the way in.
     */
    private void startFingerprint() {
        // Detection runs again on every call, so a tap on the scan button picks up a sensor state
        // that changed since the screen opened.
        fingerprintStatus = fingerprintHelper.detectFingerprintStatus();
        // Fingerprint use goes ahead only for status 89 or 99 when getFingerprintStatus also
        // answers 96. For example, 99 with any other answer, or any third status, hides the scan
        // button and leaves the password field as the only way in. Nothing in this class shows the
        // button again.
        if ((fingerprintStatus != 89 && fingerprintStatus != 99)
                || fingerprintHelper.getFingerprintStatus(fingerprintStatus) != 96) {
            findViewById(R.id.btnFingerprintScan).setVisibility(View.GONE);
            return;
        }
        // At this point the status is 89 or 99: 99 uses the Samsung identify call, and 89 uses the
        // FingerprintManager callback below.
        if (fingerprintStatus == 99) {
            fingerprintHelper.identifySamsung(getResources().getString(R.string.alert_title_touch_login), new SpassFingerprint.IdentifyListener() {
                public void onFinished(int eventStatus) {
                    // Only a successful identification acts. Any other finishing status leaves the
                    // screen unchanged, and the member can tap scan again or use the password.
                    if (eventStatus == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS) {
                        gotoHomeScreen();
                    }
                }

                public void onReady() {
                }

                public void onStarted() {
                }

                public void onCompleted() {
                }
            });
        } else {
            // Success opens home, while errors and hints go to the helper's status text view when
            // it has one.
            fingerprintHelper.authenticate(new FingerprintAuthenticator.FingerprintCallback() {
                @Override
                public void onSucceeded(FingerprintManager.AuthenticationResult result) {
                    gotoHomeScreen();
                }

                @Override
                public void onError(int errMsgId, CharSequence errString) {
                    // getStatusTextView can return null, so a message is shown only when there is
                    // a view for it.
                    if (fingerprintHelper.getStatusTextView() != null) {
                        fingerprintHelper.getStatusTextView().setText(errString);
                    }
                }

                @Override
                public void onHelp(int helpMsgId, CharSequence helpString) {
                    if (fingerprintHelper.getStatusTextView() != null) {
                        fingerprintHelper.getStatusTextView().setText(helpString);
                    }
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFingerprintScan:
                startFingerprint();
                break;
            case R.id.btnLogin:
                loginWithPassword();
                break;
            case R.id.tvNotYou:
                // The logout is sent for the stored email with account type 0. logout2 follows
                // straight away, without waiting for logoutTask's answer.
                LogoutRequest logoutRequest = new LogoutRequest();
                logoutRequest.setUsername(AppPreferences.getInstance(this).getEmail());
                logoutRequest.setAccType(0);
                presenter.logoutTask.invoke(logoutRequest);
                logout2();
                break;
            default:
                break;
        }
    }

    private void loginWithPassword() {
        KeyboardUtils.hideKeyboard(this, passwordEditText);
        // The username is always the stored email; only the password comes from this screen. The
        // password is not trimmed, so one made of spaces passes the empty check and is sent.
        String password = passwordEditText.getText().toString();
        if (password.length() == 0) {
            passwordTextWrapper.setError(getResources().getString(R.string.login_password_required));
            return;
        }
        // Clears an error left by an earlier empty attempt.
        passwordTextWrapper.setError(null);
        try {
            LoginRequest request = new LoginRequest();
            request.setUsername(AppPreferences.getInstance(this).getEmail());
            // encrypt runs before the overlay is shown, so if it throws, the catch below runs with
            // no overlay on screen and nothing sent.
            request.setPassword(AesCrypto.encrypt(password));
            // The overlay stays until onLoginSuccess or onLoginFailure hides it.
            showLoadingOverlay(true, loadingLayout, 0);
            presenter.loginTask.invoke(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoHomeScreen() {
        startActivity(new Intent(this, HomeMainActivity.class));
        // finish removes this screen from the back stack, so Back from home does not return to the
        // fingerprint prompt.
        finish();
    }

    public void onLoginSuccess(LoginResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        // The stored email is the fallback when the response carries none. storeLogin runs before
        // registerUserSession because the registration reads the email back from AppPreferences.
        LoginActivity.storeLogin(this, response, AppPreferences.getInstance(this).getEmail());
        LoginActivity.registerUserSession(this, presenter.updateM2UserIdTask);
        gotoHomeScreen();
    }

    /**
     * Only the first status in the list decides the outcome. Codes 1257 to 1260 close the overlay
     * without any dialog, the same four codes LoginActivity.onLoginFailure skips.
     */
    public void onLoginFailure(LoginResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        // A null response, a null status list and an empty status list all get the connectivity
        // dialog.
        if (response == null || response.getStatusList() == null || response.getStatusList().isEmpty()) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Samsung identify is stopped whatever was detected. Platform authentication is
        // cancelled only for status 89, including the case where startFingerprint hid the button
        // and never started it.
        fingerprintHelper.stopSamsungIdentify();
        if (fingerprintStatus == 89)
            fingerprintHelper.cancelFingerprintAuth();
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
        // Returning false leaves the touch unconsumed, so scrolling and taps still work after the
        // keyboard is hidden.
        return false;
    }
}

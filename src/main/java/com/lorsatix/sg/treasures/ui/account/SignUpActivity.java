/*
 * Checks email, password, confirmation and mobile number all together. Only when every check
 * passes does it send a SignUpRequest through the presenter's signUpTask, carrying the validate ID
 * from the intent, the encrypted password and a single mobile phone entry. The country code field
 * opens SelectCountryCodeActivity under request code 593, and onActivityResult writes the chosen
 * code back into the field. The outcome arrives in onSignUpSuccess, which passes the email on and
 * closes this screen, or in onSignUpError.
 */
package com.lorsatix.sg.treasures.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.api.client.SignUpPresenter;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.crypto.AesCrypto;
import com.lorsatix.sg.treasures.model.Country;
import com.lorsatix.sg.treasures.model.Phone;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.common.SelectCountryCodeActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.SignUpRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.SignUpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Second sign-up step, opened by ValidateLoginActivity with the validate ID under "verifykey".
 * It creates the account with an email, a password and a mobile number; on success the
 * activation email screen follows.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    ScrollView scrollView;
    LinearLayout childLayout;
    TextInputLayout emailTextWrapper, passwordTextWrapper, confirmPasswordTextWrapper, mobileTextWrapper;
    EditText emailEditText, passwordEditText, confirmPasswordEditText, countryCodeEditText, mobileEditText;
    LinearLayout loadingLayout;
    /**
     * Read once from the intent in setupLayout and sent unchanged; a missing extra leaves it null.
     */
    String validateId;
    SignUpPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        setupLayout();
    }

    @Override
    protected void setupLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setupToolbar(R.id.toolbar_activity_sign_up, getResources().getString(R.string.title_signup), true);
        // The toolbar's navigation icon behaves like the Back key.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(this);
        childLayout = (LinearLayout) findViewById(R.id.childLayout);
        childLayout.setOnTouchListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.signUpLoading);

        emailTextWrapper = (TextInputLayout) findViewById(R.id.emailTextWrapper);
        passwordTextWrapper = (TextInputLayout) findViewById(R.id.passwordTextWrapper);
        confirmPasswordTextWrapper = (TextInputLayout) findViewById(R.id.confirmPasswordTextWrapper);
        mobileTextWrapper = (TextInputLayout) findViewById(R.id.mobileTextWrapper);
        emailEditText = (EditText) findViewById(R.id.editTextEmail);
        passwordEditText = (EditText) findViewById(R.id.editTextPassword);
        confirmPasswordEditText = (EditText) findViewById(R.id.editTextConfirmPassword);
        countryCodeEditText = (EditText) findViewById(R.id.editTextCountryCode);
        mobileEditText = (EditText) findViewById(R.id.editTextMobile);

        // A tap on the country code field goes to onClick, which opens the picker.
        countryCodeEditText.setOnClickListener(this);
        findViewById(R.id.btnSignUp).setOnClickListener(this);

        validateId = getIntent().getStringExtra("verifykey");
        presenter = new SignUpPresenter(this);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editTextCountryCode:
                // Request code 593 ties the picker's answer to the check in onActivityResult.
                startActivityForResult(new Intent(this, SelectCountryCodeActivity.class), 593);
                break;
            case R.id.btnSignUp:
                signUp();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for any other request, leaves the country code as it was.
        if (requestCode == 593 && resultCode == RESULT_OK) {
            // The picker returns the Country as a Serializable under "countryObj", and only its
            // phone code is kept.
            Country country = (Country) data.getExtras().getSerializable("countryObj");
            countryCodeEditText.setText(country.getPhoneCode());
        }
    }

    /**
     * The same password rule as the reset and change password screens: at least 8 characters
     * from three of upper case, lower case, digits and symbols.
     */
    private boolean isValidPassword(String password) {
        // Each branch is a pair of lookaheads requiring three classes, and .{8,} sets the length.
        // "Password1" passes with upper, lower and digit, and "pass word1!" passes with lower,
        // digit and symbol. "PASSWORD1" fails with only two classes, and "Pass1!" fails at six
        // characters. A space counts toward the length but belongs to no class.
        String patternString = "^(((?=.*[A-Z])(?=.*[a-z])(?=.*[0-9]))|((?=.*[A-Z])(?=.*[a-z])(?=.*[!@#%&/;:~=\\-_`',<>\\$\\^\\*\\(\\)\\[\\]\\\\\\.\\|\\?\\+\\{\\}\\\"]))|((?=.*[A-Z])(?=.*[0-9])(?=.*[!@#%&/;:~=\\-_`',<>\\$\\^\\*\\(\\)\\[\\]\\\\\\.\\|\\?\\+\\{\\}\\\"]))|((?=.*[a-z])(?=.*[0-9])(?=.*[!@#%&/;:~=\\-_`',<>\\$\\^\\*\\(\\)\\[\\]\\\\\\.\\|\\?\\+\\{\\}\\\"]))).{8,}$";
        return Pattern.compile(patternString).matcher(password).matches();
    }

    private void signUp() {
        KeyboardUtils.hideKeyboard(this, emailEditText);
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        String mobile = mobileEditText.getText().toString().trim();

        boolean valid = true;
        // There is no separate empty check for the email here: an empty email fails isValidEmail
        // and gets the invalid email message.
        if (!LoginActivity.isValidEmail(email)) {
            emailTextWrapper.setError(getResources().getString(R.string.invalid_email));
            valid = false;
        } else {
            emailTextWrapper.setError(null);
        }
        if (!isValidPassword(password)) {
            passwordTextWrapper.setError(getResources().getString(R.string.password_format_message));
            valid = false;
        } else {
            passwordTextWrapper.setError(null);
        }
        // The confirmation is compared exactly and untrimmed, even when the password itself failed
        // its rule. For example, "Password1" against "Password1 " is a mismatch.
        if (!password.equals(confirmPasswordEditText.getText().toString())) {
            confirmPasswordTextWrapper.setError(getResources().getString(R.string.signup_password_mismatch));
            valid = false;
        } else {
            confirmPasswordTextWrapper.setError(null);
        }
        // The mobile number is only checked for being non-empty after trimming. The country code
        // is not checked and may be sent empty.
        if (mobile.length() == 0) {
            mobileTextWrapper.setError(getResources().getString(R.string.signup_mobile_required));
            valid = false;
        } else {
            mobileTextWrapper.setError(null);
        }
        if (!valid) {
            return;
        }

        try {
            SignUpRequest request = new SignUpRequest();
            request.setValidateId(validateId);
            request.setEmail(email);
            request.setPassword(AesCrypto.encrypt(password));
            List<Phone> phoneList = new ArrayList<>();
            // Sends a single phone entry with type "Mobile", the country code text as shown and
            // the trimmed mobile number.
            phoneList.add(new Phone("Mobile", countryCodeEditText.getText().toString(), mobile));
            request.setPhoneList(phoneList);
            // The overlay is shown only after encrypt has succeeded, and both result methods hide
            // it.
            showLoadingOverlay(true, loadingLayout, 0);
            presenter.signUpTask.invoke(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSignUpSuccess(SignUpResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        Intent intent = new Intent(this, EmailActivationActivity.class);
        // The trimmed field email goes on under "emailKey", and finish keeps Back from returning
        // to the filled-in form.
        intent.putExtra("emailKey", emailEditText.getText().toString().trim());
        startActivity(intent);
        finish();
    }

    /**
     * 1238 is an email already in use and 1447 a password the server does not accept; other
     * codes show the server's message.
     */
    public void onSignUpError(SignUpResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        // A null response, or a missing or empty status list, gets the connectivity dialog and
        // stops. Otherwise only the first status is looked at.
        if (response == null || response.getStatusList() == null || response.getStatusList().isEmpty()) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
            return;
        }
        switch (response.getStatusList().get(0).getStatusCode()) {
            case 1238:
                showMessageDialog(getResources().getString(R.string.failure_alert_title), getResources().getString(R.string.account_created_error_desc_email_used));
                break;
            case 1447:
                showMessageDialog(getResources().getString(R.string.please_retry), getResources().getString(R.string.password_format_message));
                break;
            default:
                showMessageDialog(getResources().getString(R.string.please_retry_title), response.getStatusList().get(0).getStatusDesc());
                break;
        }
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
        // Returning false leaves the touch unconsumed, so the form still scrolls after the
        // keyboard is hidden.
        return false;
    }
}

/*
 * First step of password recovery: the user enters an email address, which is checked against a
 * pattern and, if it matches, sent as a ForgotPasswordRequest through a ForgotPasswordPresenter.
 * Any non-empty text enables the confirm button, so the format is checked only on submit; a failed
 * check puts an error on the input wrapper and nothing is sent. The public response and error
 * callbacks hide the loading overlay that the request shows. A non-null response opens
 * ForgotPasswordCodeActivity with the typed address. An error response picks its dialog from its
 * first status code.
 */
package com.lorsatix.sg.treasures.ui.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.api.client.ForgotPasswordPresenter;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ForgotPasswordRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ForgotPasswordResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPasswordEmailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    EditText emailEditText;
    TextInputLayout emailTextWrapper;
    Button confirmButton;
    /**
     * Boxed flag set by submitEmail; initState sets it to false after the views are bound.
     */
    Boolean emailValid;
    LinearLayout loadingLayout;
    /**
     * Holds the last non-null response passed to onForgotPasswordResponse.
     */
    ForgotPasswordResponse forgotPasswordResponse;
    ScrollView scrollView;
    LinearLayout childLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_email);
        setupLayout();
        initState();
    }


    private void initState() {
        emailValid = false;
    }

    private boolean isValidEmail(String email) {
        // Allows letters, digits, underscore, hyphen and plus in the first local segment and no
        // plus in later dot-separated segments, then "@", a domain label and at least one more
        // dot-separated label, because the last group is required; a name with no dot after "@"
        // fails. The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z0-9]{1,})$");
        Matcher m = pattern.matcher(email);
        return m.matches();
    }

    @Override
    protected void setupLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setupToolbar(R.id.toolbar_activity_forgot_password_email, getResources().getString(R.string.title_forgot_password), true);
        // The toolbar arrow hides the keyboard and then goes through onBackPressed.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(getActivityContext(),emailEditText);
                onBackPressed();
            }
        });


        scrollView=(ScrollView) findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(this);

        childLayout = (LinearLayout)findViewById(R.id.childLayout);
        childLayout.setOnTouchListener(this);


        emailTextWrapper = (TextInputLayout) findViewById(R.id.emailForgotPasswordTextWrapper);
        emailEditText = (EditText) findViewById(R.id.forgotPasswordEmailEditText);
        emailEditText.setHint(getResources().getString(R.string.hint_username));
        confirmButton = (Button) findViewById(R.id.btnEmailConfirm);
        loadingLayout = (LinearLayout) findViewById(R.id.forgot_password_loading);
        loadingLayout.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this);
        emailEditText.addTextChangedListener(textWatcher);
        // Starts disabled because the field is empty; the watcher updates the button on each edit.
        updateConfirmButton();
    }

    private void submitEmail() {
        KeyboardUtils.hideKeyboard(this, emailEditText);
        // Any exception raised while validating or sending is caught and printed, so it does not
        // leave the click handler.
        try {
            // The request is built before validation, but the email is set and the request sent
            // only when the pattern matches.
            ForgotPasswordRequest request = new ForgotPasswordRequest();
            if (isValidEmail(emailEditText.getText().toString())) {
                emailValid = true;
                request.setEmail(emailEditText.getText().toString());
                emailTextWrapper.setError(null);
            } else {
                // Invalid input only shows the error on the wrapper; no request is made.
                emailValid = false;
                emailTextWrapper.setError(getResources().getString(R.string.invalid_email));
            }
            if (emailValid == true) {
                loadingLayout.setVisibility(View.VISIBLE);
                showLoadingOverlay(true, loadingLayout, 0);
                ForgotPasswordPresenter fpp = new ForgotPasswordPresenter(this);
                fpp.forgotPasswordTask.invoke(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateConfirmButton() {
        // A single character is enough to enable the button; submitEmail judges the format later.
        if (emailEditText.getText().toString().length() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(Color.parseColor("#"+Integer.toHexString(ContextCompat.getColor(this, R.color.redbuttonwith60opacity))));
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.btn_general_next_enable,0);
        }else {
            confirmButton.setTextColor(Color.parseColor("#"+Integer.toHexString(ContextCompat.getColor(this, R.color.textviewgrey))));
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.btn_general_next_disable,0);
            confirmButton.setEnabled(false);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_forgot_password_email, menu);
        // Returning false keeps the menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as not handled.
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEmailConfirm:
                submitEmail();
                break;
        }
    }

    /**
     * The address passed on is read from the field when the response arrives and is stored under
     * the "emailKey" extra that ForgotPasswordCodeActivity reads; this screen is not finished.
     */
    public void onForgotPasswordResponse(ForgotPasswordResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        loadingLayout.setVisibility(View.GONE);
        if (null != response) {
            forgotPasswordResponse = response;
            Intent intent = new Intent(this, ForgotPasswordCodeActivity.class);
            intent.putExtra("emailKey", emailEditText.getText().toString());
            startActivity(intent);
        }
    }

    /**
     * A null response shows the connectivity dialog. Otherwise only the first status code counts:
     * 1141 and 1258 to 1260 share the failure alert, 1257 shows the dialog built from the
     * membership_expired strings, and any other code shows the server's description.
     */
    public void onForgotPasswordError(ForgotPasswordResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        loadingLayout.setVisibility(View.GONE);
        if (null == response) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            switch (response.getStatusList().get(0).getStatusCode()) {
                case 1141:
                case 1258:
                case 1259:
                case 1260:
                    showMessageDialog(getResources().getString(R.string.failure_alert_title), getResources().getString(R.string.failure_alert_desc));
                    break;
                case 1257:
                    showMessageDialog(getResources().getString(R.string.title_membership_expired), getResources().getString(R.string.desc_membership_expired));
                    break;
                default:
                    showMessageDialog(getResources().getString(R.string.please_retry_title), response.getStatusList().get(0).getStatusDesc());
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.childLayout:
                KeyboardUtils.hideKeyboard(getActivityContext(),v);
                break;
            case R.id.scrollView:
                KeyboardUtils.hideKeyboard(getActivityContext(),v);
                break;
        }
        // Returning false lets the view still handle the touch, so scrolling keeps working.
        return false;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Only onTextChanged does any work, and it rechecks the button after every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateConfirmButton();
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {/* Do nothing*/}
        @Override
        public void afterTextChanged(Editable s) {/* Do nothing*/}
    };
}

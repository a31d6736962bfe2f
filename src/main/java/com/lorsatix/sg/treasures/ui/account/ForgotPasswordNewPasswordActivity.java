/*
 * Lets a user who is resetting a forgotten password enter a new one, check it on the device and
 * send it to the server. setupLayout wires the views, and a text watcher keeps the confirm button
 * and the show/hide toggle in step with whether the field is empty. On confirm, submitNewPassword
 * reads the email and PIN carried by the starting intent, validates the password, encrypts it with
 * AesCrypto and hands a ResetPasswordRequest to a ForgotPasswordPresenter. The public
 * onResetPasswordSuccess and onResetPasswordError callbacks hide the loading overlay shown before
 * the request, then either lead back to LoginActivity or show a message dialog.
 */
package com.lorsatix.sg.treasures.ui.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.api.client.ForgotPasswordPresenter;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.crypto.AesCrypto;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResetPasswordRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResetPasswordResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPasswordNewPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener
{
    ScrollView              scrollView;
    LinearLayout childLayout;
    TextInputLayout         newPasswordTextWrapper;
    TextView                showHidePasswordView;
    EditText                passwordEditText;
    Button                  confirmButton;
    /**
     * True while the password is shown as plain text; it keeps its value when the field is
     * cleared, so the same mode returns once text is typed again.
     */
    Boolean                 passwordVisible;
    /**
     * Set only by submitNewPassword and decides whether the request is sent.
     */
    Boolean                 passwordValid;
    LinearLayout            loadingLayout;
    TextView helperTextView;
    /**
     * Keeps the last non-null success response so its first status can fill the dialog.
     */
    ResetPasswordResponse resetPasswordResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_new_password);
        setupLayout();
    }

    @Override
    protected void setupLayout() {
        // Both flags are boxed Booleans that start as null, so they must be set here before
        // applyPasswordVisibility unboxes passwordVisible.
        passwordVisible = false;
        passwordValid = false;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Initialize the Toolbar
        setupToolbar(R.id.toolbar_activity_forgot_password_new_password, getResources().getString(R.string.title_forgot_password), true);

        // The toolbar's back arrow hides the keyboard first so it does not stay open over the
        // previous screen.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                KeyboardUtils.hideKeyboard(getActivityContext(), passwordEditText);

                onBackPressed();
            }
        });

        loadingLayout = (LinearLayout) findViewById(R.id.loginLoading);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Both containers use onTouch to hide the keyboard when the user taps outside the password
        // field.
        scrollView.setOnTouchListener(this);
        childLayout = (LinearLayout) findViewById(R.id.childLayout);
        childLayout.setOnTouchListener(this);
        newPasswordTextWrapper = (TextInputLayout) findViewById(R.id.newPasswordTextWrapper);
        passwordEditText = (EditText) findViewById(R.id.editTextNewPassword);
        passwordEditText.setHint(getResources().getString(R.string.hint_new_password));
        showHidePasswordView = (TextView) findViewById(R.id.tvNewPassword);
        showHidePasswordView.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btnNewPasswordConfirm);
        confirmButton.setOnClickListener(this);
        passwordEditText.addTextChangedListener(textWatcher);
        // Sets the button's starting look and enabled state from the field's current text, before
        // any typing fires the watcher.
        updateConfirmButtonState();
        helperTextView = (TextView) findViewById(R.id.helperTextPassword);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_forgot_password_new_password, menu);
        // Returning false means the inflated menu is not displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as not handled and nothing else happens.
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.btnNewPasswordConfirm:
                submitNewPassword();
                break;

            case R.id.tvNewPassword:
                togglePasswordVisibility();
                break;
        }
    }

    /**
     * Reads passwordVisible and applies it to the field and the toggle label. The cursor position
     * is saved before the transformation changes and restored after it, so switching modes does
     * not move the cursor.
     */
    private void applyPasswordVisibility() {
        if (passwordVisible) {
            showHidePasswordView.setText(getResources().getString(R.string.login_password_hide));
            int pos = passwordEditText.getSelectionStart();
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEditText.setSelection(pos);
            showHidePasswordView.setSelected(true);
        } else {
            showHidePasswordView.setText(getResources().getString(R.string.login_password_show));
            int pos = passwordEditText.getSelectionStart();
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEditText.setSelection(pos);
            showHidePasswordView.setSelected(false);
        }
    }

    /**
     * Flips the flag, then applies it at once.
     */
    private void togglePasswordVisibility()
    {
        if (passwordVisible) {
            passwordVisible = false;
        } else {
            passwordVisible = true;
        }
        applyPasswordVisibility();
    }

    /**
     * Accepts a password of eight or more characters that has at least three of the four kinds:
     * upper case, lower case, digit and one of the listed symbols. For example, "abc12345" has
     * only lower case and digits and fails, "Abc12345" passes, and "Ab1!" fails on length.
     */
    private boolean isValidPassword(String password)
    {
        String patternString = "^(((?=.*[A-Z])(?=.*[a-z])(?=.*[0-9]))|((?=.*[A-Z])(?=.*[a-z])(?=.*[!@#%&/;:~=\\-_`',<>\\$\\^\\*\\(\\)\\[\\]\\\\\\.\\|\\?\\+\\{\\}\\\"]))|((?=.*[A-Z])(?=.*[0-9])(?=.*[!@#%&/;:~=\\-_`',<>\\$\\^\\*\\(\\)\\[\\]\\\\\\.\\|\\?\\+\\{\\}\\\"]))|((?=.*[a-z])(?=.*[0-9])(?=.*[!@#%&/;:~=\\-_`',<>\\$\\^\\*\\(\\)\\[\\]\\\\\\.\\|\\?\\+\\{\\}\\\"]))).{8,}$";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(password);

        return matcher.matches();
    }

    /**
     * Runs when the confirm button is clicked. The email and PIN come from the "emailDataKey" and
     * "PincodeKey" intent extras and are null if the caller did not set them.
     */
    private void submitNewPassword() {
        KeyboardUtils.hideKeyboard(this, passwordEditText);
        Intent nexIntent = getIntent();
        String enteredEmail = nexIntent.getStringExtra("emailDataKey");
        String enteredPincode = nexIntent.getStringExtra("PincodeKey");
        passwordValid = false;
        try {

            ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest();
            resetPasswordRequest.setEmail(enteredEmail);
            resetPasswordRequest.setPin(enteredPincode);
            String password = passwordEditText.getText().toString();
            // The length check repeats the pattern's minimum of eight. Both failing branches hide
            // the helper text and show the same format error on the wrapper.
            if ((password.length() > 7)) {
                if (isValidPassword(password)) {
                    passwordValid = true;
                    // Only a valid password is encrypted and stored in the request. Clearing the
                    // error removes any message left from an earlier attempt.
                    resetPasswordRequest.setPassword(AesCrypto.encrypt(passwordEditText.getText().toString()));
                    newPasswordTextWrapper.setError(null);
                } else {
                    passwordValid = false;
                    helperTextView.setVisibility(View.GONE);
                    newPasswordTextWrapper.setError(getResources().getString(R.string.password_format_message));
                }

            } else {
                passwordValid = false;
                helperTextView.setVisibility(View.GONE);
                newPasswordTextWrapper.setError(getResources().getString(R.string.password_format_message));
            }

            if (passwordValid) {
                // The overlay shown here is hidden by onResetPasswordSuccess or
                // onResetPasswordError.
                showLoadingOverlay(true, loadingLayout, 0);
                ForgotPasswordPresenter forgotPasswordPresenter;
                forgotPasswordPresenter = new ForgotPasswordPresenter(ForgotPasswordNewPasswordActivity.this);
                forgotPasswordPresenter.resetPasswordTask.invoke(resetPasswordRequest);
            }
        } catch (Exception e) {
            // An exception anywhere in the block, including from encryption, is only printed; if
            // it happens before invoke, no request is sent.
            e.printStackTrace();
        }

    }

    /**
     * Enables the button and shows its active colour and icon only when the field holds text.
     */
    private void updateConfirmButtonState() {
        if (passwordEditText.getText().toString().length() > 0) {
            confirmButton.setEnabled(true);
            // The colour resource is read as an ARGB int, written as a hex string with a leading
            // "#" and parsed back into a colour.
            confirmButton.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.redbuttonwith60opacity))));
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_general_next_enable, 0);
        } else {
            confirmButton.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.textviewgrey))));
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_general_next_disable, 0);
            confirmButton.setEnabled(false);
        }
    }

    /**
     * When text appears, the toggle is shown and the current mode is applied again. When the field
     * empties, the label text is cleared and the toggle is hidden.
     */
    private void updateShowHideVisibility() {
        if (passwordEditText.getText().toString().length() > 0) {
            showHidePasswordView.setVisibility(View.VISIBLE);
            applyPasswordVisibility();
        } else {
            showHidePasswordView.setText("");
            showHidePasswordView.setVisibility(View.GONE);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, so the button and toggle follow each keystroke.
            updateConfirmButtonState();
            updateShowHideVisibility();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    protected Context getActivityContext()
    {
        return this;
    }

    /* Reset Password Callbacks */
    public void onResetPasswordSuccess(ResetPasswordResponse resResetPassword)
    {
        showLoadingOverlay(false, loadingLayout, 0);
        if(resResetPassword != null)
        {
            resetPasswordResponse = resResetPassword;
            // Only the first entry of the status list is used, so that list must be non-empty. Its
            // description becomes the dialog text.
            showMessageDialogWithListener("", ((Status) resetPasswordResponse.getStatusList().get(0)).getStatusDesc(), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent(ForgotPasswordNewPasswordActivity.this.getApplicationContext(), LoginActivity.class);
                            // CLEAR_TOP removes the activities that sit above an existing
                            // LoginActivity in the task, so the reset screens are not left on the
                            // back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
            );
        }
    }

    public void onResetPasswordError(ResetPasswordResponse resResetPassword)
    {
        showLoadingOverlay(false, loadingLayout, 0);
        // A null response is reported as a connectivity problem.
        if(resResetPassword == null)
        {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        }
        else
        {
            // The code of the first status entry chooses which dialog is shown.
            switch(((Status) resResetPassword.getStatusList().get(0)).getStatusCode())
            {
                case 1447: // Password format issue
                    showMessageDialog(getResources().getString(R.string.please_retry), getResources().getString(R.string.password_format_message));
                    break;

                // These four codes show no dialog; the overlay has already been hidden above.
                case 1257:
                case 1258:
                case 1259:
                case 1260:
                    break;

                default:
                    // Any other code shows the server's own description.
                    showMessageDialog(getResources().getString(R.string.please_retry), ((Status) resResetPassword.getStatusList().get(0)).getStatusDesc());
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {

            case R.id.scrollView:
                KeyboardUtils.hideKeyboard(getActivityContext(), v);
                break;

            case R.id.childLayout:
                KeyboardUtils.hideKeyboard(getActivityContext(), v);
                break;

            default:
                break;
        }

        // Returning false lets the scroll view and layout still handle the touch after the
        // keyboard is hidden.
        return false;
    }
}

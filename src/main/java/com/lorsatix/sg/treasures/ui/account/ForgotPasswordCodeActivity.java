/*
 * Second step of password recovery: the user types the code sent for the email address handed over
 * by the previous screen, then either confirms it or asks for a new one. Confirm builds a
 * ValidatePinRequest and passes it to a ForgotPasswordPresenter. Resend builds a
 * ForgotPasswordRequest and passes it to a ResendForgotPasswordCodePresenter. Both requests show
 * the loading overlay, and the public result and error callbacks hide it before doing anything
 * else. A matching code opens ForgotPasswordNewPasswordActivity with the email and the code. The
 * email is read in onCreate, and the confirm button stays disabled until eight characters are
 * typed.
 */
package com.lorsatix.sg.treasures.ui.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.api.client.ForgotPasswordPresenter;
import com.lorsatix.sg.treasures.api.client.ResendForgotPasswordCodePresenter;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ForgotPasswordRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ForgotPasswordResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ValidatePinRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ValidatePinResponse;

/**
 * Acts as the click listener for both buttons and as the touch listener for the scroll view and
 * its child layout, so onClick and onTouch pick their action from the view id.
 */
public class ForgotPasswordCodeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    EditText codeEditText;
    TextInputLayout codeTextWrapper;
    Button resendEmailButton;
    Button confirmButton;
    /**
     * Set only when onValidatePinResponse gets a non-null response.
     */
    ValidatePinResponse validatePinResponse;
    ScrollView scrollView;
    /**
     * Taken from the "emailKey" extra; null when the starting intent lacks it, and then submitPin
     * leaves the request's email unset.
     */
    String email;
    LinearLayout childLayout, loadingLayout;
    /**
     * Root view that anchors the snackbar shown after a successful resend.
     */
    RelativeLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_code);
        // setupLayout runs before the email is loaded, so nothing in it may rely on email.
        setupLayout();
        loadEmailFromIntent();
    }

    private void loadEmailFromIntent() {
        // Same key ForgotPasswordEmailActivity uses when it starts this screen.
        email = getIntent().getStringExtra("emailKey");
    }

    @Override
    protected void setupLayout() {
        // Keeps the keyboard closed when the screen opens, even though it has an input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setupToolbar(R.id.toolbar_activity_forgot_password_code, getResources().getString(R.string.title_forgot_password), true);
        // The toolbar arrow hides the keyboard and then goes through onBackPressed, so it asks the
        // same leave confirmation as the system back key.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(getActivityContext(),codeEditText);
                onBackPressed();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Touches on the scroll area or its content dismiss the keyboard through onTouch.
        scrollView.setOnTouchListener(this);

        childLayout = (LinearLayout)findViewById(R.id.childLayout);
        childLayout.setOnTouchListener(this);

        loadingLayout = (LinearLayout) findViewById(R.id.forgotPasswordCodeLoading);
        loadingLayout.setVisibility(View.GONE);

        codeTextWrapper = (TextInputLayout) findViewById(R.id.codeForgotPasswordTextWrapper);
        codeEditText = (EditText) findViewById(R.id.forgotPasswordCodeEditText);
        codeEditText.setHint(getResources().getString(R.string.hint_code_forgot_password));
        resendEmailButton = (Button) findViewById(R.id.btnResendEmail);
        confirmButton = (Button) findViewById(R.id.btnCodeConfirm);

        confirmButton.setOnClickListener(this);
        resendEmailButton.setOnClickListener(this);
        codeEditText.addTextChangedListener(textWatcher);
        // Runs once with the field empty, so the button starts disabled and grey; after that the
        // text watcher keeps it in step.
        updateConfirmButtonState();
        layout =(RelativeLayout)findViewById(R.id.forgotPasswordCodeLayout);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_forgot_password_code, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as not handled, so it has no effect here.
            return false;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCodeConfirm:
                submitPin();
                break;
            case R.id.btnResendEmail:
                resendCode();
                break;
        }
    }

    private void resendCode() {
        // Both the overlay call and the explicit VISIBLE are undone by onResendResponse and
        // onResendError.
        showLoadingOverlay(true, loadingLayout, 0);
        loadingLayout.setVisibility(View.VISIBLE);
        sendResendRequest();
    }

    private void sendResendRequest() {
        KeyboardUtils.hideKeyboard(this, codeEditText);
        ForgotPasswordRequest request = new ForgotPasswordRequest();
        request.setEmail(email);
        // A new presenter is created for every request.
        ResendForgotPasswordCodePresenter presenter = new ResendForgotPasswordCodePresenter(this);
        presenter.resendCodeTask.invoke(request);
        // Clearing the field fires the text watcher, which disables the confirm button until a new
        // eight-character code is typed.
        codeEditText.setText("");
    }

    /**
     * A null response only hides the overlay; a non-null one also shows a snackbar on layout for
     * 8000 ms, that is 8 seconds.
     */
    public void onResendResponse(ForgotPasswordResponse response) {
        loadingLayout.setVisibility(View.GONE);
        showLoadingOverlay(false, loadingLayout, 0);
        if(null != response){
            showSnackbar(layout, getResources().getString(R.string.emailSent), 8000, true);
        }
    }

    /**
     * A null response shows the connectivity dialog; otherwise the description of the first status
     * entry is shown, so the status list must hold at least one entry.
     */
    public void onResendError(ForgotPasswordResponse response) {
        loadingLayout.setVisibility(View.GONE);
        showLoadingOverlay(false, loadingLayout, 0);
        if(null == response){
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        }else{
            showMessageDialog(getResources().getString(R.string.please_retry), response.getStatusList().get(0).getStatusDesc());
        }
    }

    private void submitPin() {
        KeyboardUtils.hideKeyboard(this,codeEditText);
        ValidatePinRequest request = new ValidatePinRequest();
        // The email is set only when the intent supplied it; the pin is sent exactly as typed,
        // with no trimming.
        if (null != email) {
            request.setEmail(email);
        }
        request.setPin(codeEditText.getText().toString());
        ForgotPasswordPresenter fpp = new ForgotPasswordPresenter(this);
        fpp.validatePinTask.invoke(request);
        // The overlay is shown after the request is handed to the presenter; onValidatePinResponse
        // and onValidatePinError undo both overlay steps.
        showLoadingOverlay(true, loadingLayout, 0);
        loadingLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // Every back action asks first: Yes hides the keyboard and finishes this screen, No hides
        // it and only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.popup_forgot_password));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KeyboardUtils.hideKeyboard(getActivityContext(),codeEditText);
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KeyboardUtils.hideKeyboard(getActivityContext(),codeEditText);
                dialog.cancel();
            }
        });
        builder.show();
    }


    /**
     * Rechecks the button on every edit; only onTextChanged does any work.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateConfirmButtonState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {/* Do nothing*/}

        @Override
        public void afterTextChanged(Editable s) {/* Do nothing*/}
    };

    // The confirm button is enabled only once the code has at least 8 characters
    private void updateConfirmButtonState() {

        // Example: a 7-character code has length 7, which is not above 7, so the button stays
        // disabled; the eighth character enables it.
        if(codeEditText.getText().toString().length() > 7){
            confirmButton.setEnabled(true);
            // The colour resource is resolved to an ARGB int, written as hex and parsed back; for
            // example 0xFF888888 becomes "#ff888888", which gives the same colour.
            confirmButton.setTextColor(Color.parseColor("#"+Integer.toHexString(ContextCompat.getColor(this, R.color.redbuttonwith60opacity))));
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.btn_general_next_enable,0);
        }else {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.textviewgrey))));
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_general_next_disable, 0);
        }
    }

    /**
     * A null response only hides the overlay and shows nothing else.
     */
    public void onValidatePinResponse(ValidatePinResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        loadingLayout.setVisibility(View.GONE);
        if (null != response) {
            validatePinResponse = response ;
            // On a match the field error is cleared, and the email plus the code still in the
            // field are passed on; this screen stays on the back stack.
            if (validatePinResponse.isMatch()) {
                codeTextWrapper.setError(null);
                Intent intent = new Intent(this, ForgotPasswordNewPasswordActivity.class);
                String pincode = codeEditText.getText().toString();
                intent.putExtra("emailDataKey", email);
                intent.putExtra("PincodeKey", pincode);
                startActivity(intent);
            } else {
                // A mismatch shows an OK dialog and leaves the typed code in place so it can be
                // edited.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.invalid_validation_pin));
                builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KeyboardUtils.hideKeyboard(getActivityContext(),codeEditText);
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        }
    }
    /**
     * Only the first status entry decides what happens; for the listed codes the overlay is hidden
     * and nothing more is shown.
     */
    public void onValidatePinError(ValidatePinResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        loadingLayout.setVisibility(View.GONE);
        if (null == response) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            switch (response.getStatusList().get(0).getStatusCode()) {
                // These status codes show no dialog
                case 1257:
                case 1258:
                case 1259:
                case 1260:
                    break;
                default:
                    showMessageDialog(getResources().getString(R.string.please_retry), response.getStatusList().get(0).getStatusDesc());
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both cases hide the keyboard using the view that was touched.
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
}

/*
 * Lets a signed-in user replace the account email. It shows the stored current email and enables
 * the confirm button only when both fields have text. On tap it validates the new email and
 * password, asks for confirmation, then sends an update request through ChangeEmailPresenter with
 * the password encrypted and the client id and secret Base64-encoded. The shared text watcher
 * keeps the button and the password show/hide toggle in step on every keystroke, and the three
 * boolean fields carry visibility and validation state between handlers. handleUpdateResponse and
 * handleUpdateError are the public result callbacks, and both clear the loading overlay first.
 */
package com.lorsatix.sg.treasures.ui.more;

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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.crypto.AesCrypto;
import com.lorsatix.sg.treasures.settings.ChangeEmailPresenter;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateEmailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateEmailResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeEmailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    RelativeLayout loadingLayout;

    LinearLayout childLayout;
    ScrollView scrollView;
    TextView currentEmailTextView;
    EditText newEmailEditText;
    EditText passwordEditText;

    TextInputLayout newEmailWrapper;
    TextView newEmailHelperText;
    TextInputLayout passwordWrapper;
    TextView currentPasswordHelperText;

    TextView passwordToggle;
    Button confirmButton;

    /**
     * Read by applyPasswordTransformation; false means the password is masked and the toggle
     * offers to show it.
     */
    boolean passwordVisible;
    /**
     * Set only by validateInputs; both this and passwordValid must be true in the same pass before
     * the confirmation dialog appears.
     */
    boolean newEmailValid;
    boolean passwordValid;

    UpdateEmailResponse updateResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        setupLayout();
    }


    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setupLayout() {
        // Reset here so every setup starts masked and unvalidated.
        passwordVisible = false;
        newEmailValid = false;
        passwordValid = false;

        setupToolbar(R.id.toolbar_activity_change_email, getResources().getString(R.string.title_change_email), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(getActivityContext(), newEmailEditText);
                onBackPressed();
            }
        });

        this.loadingLayout = (RelativeLayout) findViewById(R.id.changeEmailLoading);
        this.passwordEditText = (EditText) findViewById(R.id.editTextPassword);
        this.passwordToggle = (TextView) findViewById(R.id.tvPassword);
        this.passwordToggle.setOnClickListener(this);
        // Starts disabled; applyPasswordTransformation enables it once the password field has
        // text.
        this.passwordToggle.setEnabled(false);

        this.confirmButton = (Button) findViewById(R.id.btnConfirmChangeEmail);
        this.confirmButton.setOnClickListener(this);
        this.confirmButton.setTextColor(Color.WHITE);

        this.scrollView = (ScrollView) findViewById(R.id.changeEmailScrollView);
        // Touching the scroll area or its child layout goes to onTouch, which hides the keyboard.
        this.scrollView.setOnTouchListener(this);
        this.childLayout = (LinearLayout) findViewById(R.id.changeEmailChildLayout);
        this.childLayout.setOnTouchListener(this);

        this.currentEmailTextView = (TextView) findViewById(R.id.currentEmailTextView);
        this.currentEmailTextView.setText(AppPreferences.getInstance(this).getEmail());

        this.newEmailEditText = (EditText) findViewById(R.id.newEmailEditText);
        this.newEmailWrapper = (TextInputLayout) findViewById(R.id.newEmailTextWrapper);
        this.newEmailHelperText = (TextView) findViewById(R.id.newEmailHelperText);
        this.passwordWrapper = (TextInputLayout) findViewById(R.id.passwordTextWrapper);
        this.currentPasswordHelperText = (TextView) findViewById(R.id.currentPasswordHelperText);

        // One watcher serves both fields, since the button state depends on both texts. The
        // watcher field is assigned during construction, before onCreate runs, so it is non-null
        // here.
        this.newEmailEditText.addTextChangedListener(textWatcher);
        this.passwordEditText.addTextChangedListener(textWatcher);

        // With both fields empty at start, this disables the button in grey and hides the toggle.
        updateConfirmButtonState();
        updatePasswordToggleVisibility();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.changeEmailScrollView:
                KeyboardUtils.hideKeyboard(getActivityContext(), view);
                break;
            case R.id.changeEmailChildLayout:
                KeyboardUtils.hideKeyboard(getActivityContext(), view);
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so scrolling and taps still reach the views
        // after the keyboard is hidden.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConfirmChangeEmail:
                KeyboardUtils.hideKeyboard(this, this.childLayout);
                // Validation, not the click itself, decides whether the confirmation dialog and
                // the request follow.
                validateInputs();
                break;
            case R.id.tvPassword:
                togglePasswordVisibility();
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Listening is switched on at every resume and switched off in handleUpdateResponse before
        // the verification screen opens.
        setSmartLoungeListening(true);
        super.onResume();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke in either field. Only emptiness is checked here; full
            // validation waits for the confirm tap.
            updateConfirmButtonState();
            updatePasswordToggleVisibility();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private boolean isValidEmail(String emailAddress) {
        Matcher matcher;
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z0-9]{1,})$");
        matcher = pattern.matcher(emailAddress);
        return matcher.matches();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_change_email, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The password is sent encrypted by AesCrypto. The client id and secret are joined with a
     * colon and Base64-encoded with NO_WRAP, so the value has no line break. The old email comes
     * from AppPreferences, the same source as the current-email label.
     */
    private void submitUpdate() {
        try {
            UpdateEmailRequest request = new UpdateEmailRequest();
            request.setEmail(newEmailEditText.getText().toString());
            request.setPassword(AesCrypto.encrypt(passwordEditText.getText().toString()));

            String clientIdAndSecret = SessionState.getInstance().getClientId() + ":" + SessionState.getInstance().getClientSecret();
            String base64BAsed = Base64.encodeToString(clientIdAndSecret.getBytes(), Base64.NO_WRAP);
            request.setOldEmail(AppPreferences.getInstance(this).getEmail());
            request.setBase(base64BAsed);

            // The overlay appears only after invoke returns. An exception while building or
            // sending the request skips the overlay and is only printed, leaving the screen
            // unchanged.
            new ChangeEmailPresenter(this).updateTask.invoke(request);
            showLoadingOverlay(true, loadingLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void validateInputs() {
        String newEmailString = newEmailEditText.getText().toString();
        String passwordString = passwordEditText.getText().toString();

        // Exact, case-sensitive comparison with the stored email. A match shows only the error
        // dialog and leaves both validity flags untouched.
        if (newEmailString.equals(AppPreferences.getInstance(this).getEmail())) {
            // Same as old email
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.failure_alert_title));
            builder.setMessage(getResources().getString(R.string.change_email_error_message_same_email));
            builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else {
            if (isValidEmail(newEmailString)) {
                newEmailValid = true;
                newEmailWrapper.setError(null);
                newEmailHelperText.setVisibility(View.VISIBLE);

            } else {
                newEmailValid = false;
                newEmailHelperText.setVisibility(View.GONE);
                newEmailWrapper.setError(getResources().getString(R.string.hint_new_email_error));
            }
            // Requires at least eight characters: a seven-character password gets the error and an
            // eight-character one passes.
            if ((passwordString.length() > 7)) {
                passwordValid = true;
                passwordWrapper.setError(null);
                currentPasswordHelperText.setVisibility(View.VISIBLE);
            } else {
                passwordValid = false;
                passwordWrapper.setError(getResources().getString(R.string.password_message));
                currentPasswordHelperText.setVisibility(View.GONE);
            }
            // Both field checks always run before this gate, so each field shows its own error or
            // helper text even when the other fails.
            if (newEmailValid && passwordValid) {
                showConfirmDialog();
            }
        }
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.title_change_email_row));
        builder.setMessage(getResources().getString(R.string.change_email_confirmation_message));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                submitUpdate();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Enabled whenever both fields have text; whether the values are valid is not checked here.
     */
    private void updateConfirmButtonState() {
        String newEmailString = newEmailEditText.getText().toString();
        String passwordString = passwordEditText.getText().toString();

        if (newEmailString.length() > 0 && passwordString.length() > 0) {
            confirmButton.setEnabled(true);
            // The colour int is turned into a hex string and parsed back, so 0xFF112233 becomes
            // "#ff112233".
            confirmButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.red_1))));
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.grey_5))));
        }
    }

    private void updatePasswordToggleVisibility() {
        if (passwordEditText.getText().toString().length() > 0) {
            passwordToggle.setVisibility(View.VISIBLE);
            applyPasswordTransformation();
        } else {
            // Clears the label and hides the toggle when the field empties; passwordVisible keeps
            // its value for the next input.
            passwordToggle.setText("");
            passwordToggle.setVisibility(View.GONE);
        }
    }

    /**
     * Called on every password edit as well as on toggle taps, so the label, selected state and
     * masking always follow passwordVisible.
     */
    private void applyPasswordTransformation() {
        if (passwordVisible) {
            // Make it visible
            passwordToggle.setEnabled(true);
            passwordToggle.setText(getResources().getString(R.string.login_password_hide));

            // Swapping the transformation method can move the cursor, so the selection start is
            // saved and restored to keep typing in place.
            int cursorPosition = passwordEditText.getSelectionStart();
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEditText.setSelection(cursorPosition);
            passwordToggle.setSelected(true);

        } else {
            // Hide it
            passwordToggle.setEnabled(true);
            passwordToggle.setText(getResources().getString(R.string.login_password_show));

            int cursorPosition = passwordEditText.getSelectionStart();
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEditText.setSelection(cursorPosition);
            passwordToggle.setSelected(false);
        }
    }

    /**
     * Flips passwordVisible and then reapplies masking and the label to match.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false;
            passwordToggle.setEnabled(true);
        } else {
            passwordVisible = true;
            passwordToggle.setEnabled(true);
        }
        applyPasswordTransformation();
    }

    /**
     * On a non-null response, the new email goes under emailKey and SHOW_TOAST is set true, the
     * two extras ChangeEmailVerificationActivity reads. A null response only hides the overlay.
     */
    public void handleUpdateResponse(UpdateEmailResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        if (response!=null) {
            this.updateResponse = response;
            setSmartLoungeListening(false);
            Intent changeIntent = new Intent(getActivityContext(), ChangeEmailVerificationActivity.class);
            changeIntent.putExtra("emailKey",newEmailEditText.getText().toString());
            changeIntent.putExtra("SHOW_TOAST", true);
            startActivity(changeIntent);
        }


    }

    /**
     * Only the first status entry decides the message. A null response gives the connectivity
     * dialog, code 1277 the invalid-password dialog, code 1238 the email-in-use dialog, and any
     * other code a toast with the server's status description.
     */
    public void handleUpdateError(UpdateEmailResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else if (response.getStatusList().get(0).getStatusCode() == 1277) {
            showMessageDialog(getResources().getString(R.string.failure_alert_title), getResources().getString(R.string.account_created_error_desc_invalid_password));
        } else if (response.getStatusList().get(0).getStatusCode() == 1238) {
            showMessageDialog(getResources().getString(R.string.failure_alert_title), getResources().getString(R.string.account_created_error_desc_email_used));
        } else {
            showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }
}

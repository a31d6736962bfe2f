/*
 * Runs the change-password screen: two password fields with show/hide toggles, local checks, a
 * confirmation dialog, and then an encrypted request sent through a presenter. A single
 * TextWatcher is attached to both fields. It re-runs updateConfirmButton and updatePasswordToggles
 * on every edit, so the confirm button is enabled only while both fields hold text, and each
 * toggle is shown only while its own field is non-empty. Pressing confirm runs validateAndSubmit,
 * which marks errors and opens the dialog only when both fields pass. Choosing "Yes" calls
 * submitChangePassword, which sends the request and shows the loading overlay.
 * onChangePasswordSuccess and onChangePasswordFailure take the outcome, and both hide that
 * overlay.
 */
package com.lorsatix.sg.treasures.ui.more;

import android.app.Activity;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.crypto.AesCrypto;
import com.lorsatix.sg.treasures.settings.ChangePasswordPresenter;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ChangePasswordRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ChangePasswordResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for both toggles, the forget-password text and the confirm button. It
 * is also the touch listener for the three background layouts, where a touch hides the keyboard.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{

    ScrollView scrollView;
    RelativeLayout contentLayout;
    LinearLayout childLayout;
    TextView currentPasswordToggle, newPasswordToggle;
    TextView forgetPasswordText, currentPasswordHelper, newPasswordHelper;
    EditText currentPasswordEdit, newPasswordEdit;
    TextInputLayout currentPasswordWrapper, newPasswordWrapper;
    Button confirmButton;
    /**
     * The visibility flags belong to each field and survive the field being emptied. Retyping
     * therefore brings back the last chosen mode.
     */
    boolean currentPasswordVisible;
    boolean newPasswordVisible;
    /**
     * These validity flags are written only by validateAndSubmit, not by the text watcher. They
     * describe the last confirm press, not the current text.
     */
    boolean currentPasswordValid;
    boolean newPasswordValid;

    RelativeLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setupLayout();

        // applyCurrentPasswordMode always sets selected to false. This selected state therefore
        // lasts only until the current-password field first gets text or is toggled.
        currentPasswordToggle.setSelected(true);
    }

    @Override
    protected void setupLayout() {

        // All four flags start false, so both fields begin masked and unvalidated each time the
        // layout is set up.
        currentPasswordVisible = false;
        newPasswordVisible = false;
        currentPasswordValid = false;
        newPasswordValid = false;

        //Hide keyboard by default
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setupToolbar(R.id.toolbar_activity_change_password, getResources().getString(R.string.title_change_password), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Change password cancelled, finish activity
                onBackPressed();
            }
        });

        scrollView = findViewById(R.id.changePasswordScrollView);
        scrollView.setOnTouchListener(this);
        contentLayout = findViewById(R.id.changePasswordRelativeLayout);
        contentLayout.setOnTouchListener(this);
        childLayout = findViewById(R.id.changePasswordChildLayout);
        childLayout.setOnTouchListener(this);
        currentPasswordToggle = findViewById(R.id.tvCurrentPassword);
        currentPasswordToggle.setOnClickListener(this);
        newPasswordToggle = findViewById(R.id.tvNewPassword);
        newPasswordToggle.setOnClickListener(this);
        currentPasswordHelper = findViewById(R.id.currentPasswordHelperText);
        newPasswordHelper = findViewById(R.id.newPasswordHelperText);
        forgetPasswordText = findViewById(R.id.forgetCurrentPasswordText);
        forgetPasswordText.setOnClickListener(this);
        currentPasswordEdit = findViewById(R.id.currentPasswordEditText);
        // The same watcher is added to both fields, so typing in either one refreshes both toggles
        // and the button.
        currentPasswordEdit.addTextChangedListener(passwordWatcher);
        newPasswordEdit = findViewById(R.id.newPasswordEditText);
        newPasswordEdit.addTextChangedListener(passwordWatcher);
        currentPasswordWrapper = findViewById(R.id.currentPasswordTextWrapper);
        newPasswordWrapper = findViewById(R.id.newPasswordTextWrapper);
        confirmButton = findViewById(R.id.btnConfirmChangePassword);
        confirmButton.setOnClickListener(this);

        // loading screen
        loadingLayout = findViewById(R.id.changePasswordLoading);

        // Init Confirm Button
        updateConfirmButton();

        // Init password visibility toggles
        updatePasswordToggles();
    }

    /**
     * The field initializer runs when the activity object is constructed, before onCreate. The
     * watcher therefore already exists when setupLayout attaches it.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Password changed, refresh button and toggles
            updateConfirmButton();
            // This also re-applies each field's transformation on every keystroke, so the toggle
            // label always matches its visibility flag.
            updatePasswordToggles();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onResume() {
        // Listening is switched on at every resume, and this code turns it off only in
        // onChangePasswordSuccess.
        setSmartLoungeListening(true);
        super.onResume();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int id = view.getId();

        switch (id)
        {
            case R.id.changePasswordScrollView:
                KeyboardUtils.hideKeyboard(getActivityContext(), view);
                break;
            case R.id.changePasswordRelativeLayout:
                KeyboardUtils.hideKeyboard(getActivityContext(), view);
                break;
            case R.id.changePasswordChildLayout:
                KeyboardUtils.hideKeyboard(getActivityContext(), view);
                break;
        }
        // Returning false does not consume the touch, so the view still handles it normally, for
        // example the ScrollView still scrolls.
        return false;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id)
        {
            case R.id.tvCurrentPassword: //Toggle current password visibility
                toggleCurrentPasswordVisibility();
                break;

            case R.id.tvNewPassword: //Toggle new password visibility
                toggleNewPasswordVisibility();
                break;

            case R.id.forgetCurrentPasswordText: //No function implemented yet
                break;

            case R.id.btnConfirmChangePassword: //Allow user to confirm change password
                validateAndSubmit();
                break;
        }
    }

    /**
     * Both toggles are refreshed together because the watcher cannot tell which field changed.
     */
    private void updatePasswordToggles(){

        // Current password toggle
        updateCurrentPasswordToggle();
        // New password toggle
        updateNewPasswordToggle();
    }

    /**
     * While the field has text, the toggle is shown and the current mode is re-applied. When the
     * field is empty, the toggle's label is cleared and the toggle is removed from the layout,
     * while currentPasswordVisible is left untouched.
     */
    private void updateCurrentPasswordToggle(){

        //If there are text in current password textbox
        if (currentPasswordEdit.getText().toString().length() > 0)
        {
            currentPasswordToggle.setVisibility(View.VISIBLE);
            applyCurrentPasswordMode();
        }
        else
        {
            currentPasswordToggle.setText("");
            currentPasswordToggle.setVisibility(View.GONE);
        }
    }

    /**
     * Same as updateCurrentPasswordToggle, for the new password field.
     */
    private void updateNewPasswordToggle(){
        //If there are text in new password textbox
        if (newPasswordEdit.getText().toString().length() > 0)
        {
            newPasswordToggle.setVisibility(View.VISIBLE);
            applyNewPasswordMode();
        }
        else
        {
            newPasswordToggle.setText("");
            newPasswordToggle.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the flag and applies it straight away. For example, false becomes true, the text is
     * shown in plain form, and the label reads login_password_hide.
     */
    private void toggleCurrentPasswordVisibility(){
        //If visible, toggle to hide
        if (currentPasswordVisible)
            currentPasswordVisible = false;
        //If not visible, show
        else
            currentPasswordVisible = true;

        applyCurrentPasswordMode();
    }

    private void toggleNewPasswordVisibility() {

        //If visible, toggle to hide
        if (newPasswordVisible)
            newPasswordVisible = false;
            //If not visible, show
        else
            newPasswordVisible = true;

        applyNewPasswordMode();
    }

    /**
     * Changing the transformation method can move the cursor, so the selection start is read
     * before the swap and set again after it. HideReturnsTransformationMethod shows the
     * characters, and PasswordTransformationMethod masks them.
     */
    private void applyCurrentPasswordMode(){

        //If visible, toggle to hide
        if (currentPasswordVisible) {

            currentPasswordToggle.setEnabled(true);
            currentPasswordToggle.setText(getResources().getString(R.string.login_password_hide));
            int pos = currentPasswordEdit.getSelectionStart();
            currentPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            currentPasswordEdit.setSelection(pos);
            currentPasswordToggle.setSelected(false);

        }
        //If not visible, show
        else{

            currentPasswordToggle.setEnabled(true);
            currentPasswordToggle.setText(getResources().getString(R.string.login_password_show));
            int pos = currentPasswordEdit.getSelectionStart();
            currentPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            currentPasswordEdit.setSelection(pos);
            currentPasswordToggle.setSelected(false);
        }
    }

    /**
     * Mirrors applyCurrentPasswordMode for the new-password field, using its own flag, label and
     * cursor position.
     */
    private void applyNewPasswordMode(){

        //If visible, toggle to hide
        if (newPasswordVisible) {

            newPasswordToggle.setEnabled(true);
            newPasswordToggle.setText(getResources().getString(R.string.login_password_hide));
            int pos = newPasswordEdit.getSelectionStart();
            newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPasswordEdit.setSelection(pos);
            newPasswordToggle.setSelected(false);

        }
        //If not visible, show
        else{

            newPasswordToggle.setEnabled(true);
            newPasswordToggle.setText(getResources().getString(R.string.login_password_show));
            int pos = newPasswordEdit.getSelectionStart();
            newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordEdit.setSelection(pos);
            newPasswordToggle.setSelected(false);
        }

    }

    /**
     * The check "> 7" means at least 8 characters. For example, a current password "abc12345"
     * passes, while a new password "abcdefg1" has the right length but fails isValidPassword, so
     * only the new field shows password_format_message.
     */
    private void validateAndSubmit(){

        String currentPassword = currentPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();

        // check current password length
        if(currentPassword.length() > 7){

            currentPasswordValid = true;
            currentPasswordWrapper.setError(null);
            // The helper text is shown only while the field has no error and is hidden when the
            // error appears, so the two never display at once.
            currentPasswordHelper.setVisibility(View.VISIBLE);
        }else{

            currentPasswordValid = false;
            currentPasswordWrapper.setError(getResources().getString(R.string.password_message));
            currentPasswordHelper.setVisibility(View.GONE);
        }

        // check new password length and format
        if(newPassword.length() > 7 && isValidPassword(newPassword)){

            newPasswordValid = true;
            newPasswordWrapper.setError(null);
            newPasswordHelper.setVisibility(View.VISIBLE);
        }else{

            newPasswordValid = false;
            newPasswordWrapper.setError(getResources().getString(R.string.password_format_message));
            newPasswordHelper.setVisibility(View.GONE);
        }

        // Both flags are recomputed on every press just above, so the dialog opens only when both
        // fields pass this time.
        if(currentPasswordValid && newPasswordValid){

            // Show Submit Confirmation Dialog
            showConfirmDialog();
        }
    }

    /**
     * The request is sent only from the positive button. The negative button just cancels the
     * dialog and leaves both fields as typed.
     */
    private void showConfirmDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.change_password_alert));
        builder.setMessage(getResources().getString(R.string.change_password_confirmation_message));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                submitChangePassword();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // User click no, do nothing
                dialog.cancel();
            }
        });
        builder.show();
    }

    // At least 8 characters with three of: upper case, lower case, digit, symbol
    private boolean isValidPassword(String pin) {

        // Each of the four alternatives is a group of three lookaheads checked from the start, one
        // for each way to pick three of the four classes. After them, .{8,} makes the whole string
        // at least 8 characters. For example, "Abcdefg1" matches (upper, lower, digit), but
        // "abcdefg!" (lower and symbol only) does not. Only the symbols listed in the bracket
        // count as symbols.
        Pattern p = Pattern.compile("^(((?=.*[A-Z])(?=.*[a-z])(?=.*[0-9]))|((?=.*[A-Z])(?=.*[a-z])(?=.*[!@#%&/;:~=\\-_`',<>\\$\\^\\*\\(\\)\\[\\]\\\\\\.\\|\\?\\+\\{\\}\\\"]))|((?=.*[A-Z])(?=.*[0-9])(?=.*[!@#%&/;:~=\\-_`',<>\\$\\^\\*\\(\\)\\[\\]\\\\\\.\\|\\?\\+\\{\\}\\\"]))|((?=.*[a-z])(?=.*[0-9])(?=.*[!@#%&/;:~=\\-_`',<>\\$\\^\\*\\(\\)\\[\\]\\\\\\.\\|\\?\\+\\{\\}\\\"]))).{8,}$");
        Matcher m = p.matcher(pin);
        return m.matches();
    }

    /**
     * This checks only that both fields are non-empty. The length and format rules are applied
     * later, when confirm is pressed.
     */
    private void updateConfirmButton(){

        String currentPassword = currentPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();

        if(currentPassword.length() > 0 && newPassword.length() > 0){

            confirmButton.setEnabled(true);
            // The enabled button uses the red_1 colour resource, and the disabled one below uses
            // grey_5.
            confirmButton.setBackgroundColor(Color.parseColor("#"+Integer.toHexString(ContextCompat.getColor(this, R.color.red_1))));
        }else{

            confirmButton.setEnabled(false);
            confirmButton.setBackgroundColor(Color.parseColor("#"+Integer.toHexString(ContextCompat.getColor(this, R.color.grey_5))));
        }
    }

    /**
     * Both passwords go through AesCrypto.encrypt before being set on the request. Any exception
     * in building or sending the request is caught and printed, and in that case the overlay below
     * is never shown.
     */
    private void submitChangePassword(){

        try{

            String currentPassword = currentPasswordEdit.getText().toString();
            String newPassword = newPasswordEdit.getText().toString();
            ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
            changePasswordRequest.setOldPassword(AesCrypto.encrypt(currentPassword));

            // The base value is the session's client id and secret joined by a colon.
            String base = SessionState.getInstance().getClientId() +":"+ SessionState.getInstance().getClientSecret();
            // NO_WRAP keeps the Base64 output on one line, with no line breaks and no trailing
            // newline.
            String basePassword = Base64.encodeToString(base.getBytes(), Base64.NO_WRAP);
            changePasswordRequest.setPassword(AesCrypto.encrypt(newPassword));
            changePasswordRequest.setBase(basePassword);
            // A new presenter is built for each submit, and its change-password task is invoked
            // with the finished request.
            new ChangePasswordPresenter(this).changePasswordTask.invoke(changePasswordRequest);

            //Show loading screen
            showLoadingOverlay(true, loadingLayout, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A null response only hides the overlay, and the screen stays open. A non-null response stops
     * listening, returns RESULT_OK with "result" set to 1 to the caller, and finishes.
     */
    public void onChangePasswordSuccess(ChangePasswordResponse changePasswordResponse){

        // Hide loading screen
        showLoadingOverlay(false, loadingLayout, 0);

        //If response is not empty
        if (changePasswordResponse != null)
        {
            setSmartLoungeListening(false);

            //Set response result to close activity on callback
            Intent intent = new Intent();
            intent.putExtra("result", 1);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    /**
     * A null response shows the connectivity dialog. Otherwise the first status decides which
     * message is shown.
     */
    public void onChangePasswordFailure(ChangePasswordResponse changePasswordResponse){

        // Hide loading screen
        showLoadingOverlay(false, loadingLayout, 0);

        //If response is empty
        if (changePasswordResponse == null) //If there are no response
        {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        }
        else
        {
            // Only the first entry in the status list is read. Codes 1050 and 1447 get fixed
            // dialogs, and any other code shows the server's status description as a toast.
            int statusCode = ((Status) changePasswordResponse.getStatusList().get(0)).getStatusCode();

            switch (statusCode)
            {
                case 1050: //Change password failed

                    showMessageDialog(getResources().getString(R.string.failure_change_password_title),
                            getResources().getString(R.string.failure_change_password_message));
                    break;

                case 1447: //Format error

                    showMessageDialog(getResources().getString(R.string.please_retry),
                            getResources().getString(R.string.password_format_message));
                    break;

                default:

                    showToast(this, ((Status) changePasswordResponse.getStatusList().get(0)).getStatusDesc());
                    break;
            }
        }
    }

    /**
     * KeyboardUtils receives this context when the keyboard is hidden in onTouch.
     */
    @Override
    protected Context getActivityContext() {
        return this;
    }
}

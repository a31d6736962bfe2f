/*
 * Collects a member's date of birth and member ID, sends them for validation, and opens sign-up
 * when a response comes back. setupLayout wires every view and listener once, and the activity
 * itself handles clicks, touches and focus changes for its views. The date can be set only through
 * a DatePickerDialog. The picker's upper limit, held in maxDateCalendar, is the end of the current
 * day. The member ID is zero-padded when the keyboard's done action fires or the background is
 * touched. Verifying shows a loading overlay, converts the shown date to yyyy-MM-dd and hands the
 * request to ValidateLoginPresenter; onValidateSuccess and showValidateError hide the overlay
 * again.
 */
package com.lorsatix.sg.treasures.ui.account;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.api.client.ValidateLoginPresenter;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ValidateRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ValidateResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ValidateLoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    ScrollView scrollView;
    LinearLayout childLayout;
    Button verifyButton;
    EditText dateEditText;
    EditText memberIdEditText;
    RelativeLayout loadingLayout;
    TextInputLayout nameWrapper, dobWrapper, idWrapper;
    DatePickerDialog datePickerDialog;
    /**
     * Formats and parses the date as shown in the date field; requestValidation must parse with
     * the same pattern that onDateSet used to write the text.
     */
    DateFormat displayDateFormat;
    /**
     * Wire format for the date of birth sent in the request, for example 1990-03-15.
     */
    SimpleDateFormat isoDateFormat;
    /**
     * End of the current day, shared by the picker's initial date, the clamp in onDateSet and the
     * picker's max date, and rebuilt on each click of the date field.
     */
    Calendar maxDateCalendar;
    String dobInput;
    TextView dobTitleView;
    View dobLine;
    ValidateResponse validateResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lorsatix.sg.treasures.R.layout.activity_validate_login);
        setupLayout();
    }

    @Override
    protected void setupLayout() {
        // Keeps the keyboard closed on entry even though the date field takes focus below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setupToolbar(R.id.toolbar_activity_validate_login, getResources().getString(R.string.title_signup), true);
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
        loadingLayout = (RelativeLayout) findViewById(R.id.validateLoginLoading);

        nameWrapper = (TextInputLayout) findViewById(R.id.nameTextWrapper);
        dobWrapper = (TextInputLayout) findViewById(R.id.dobTextWrapper);
        idWrapper = (TextInputLayout) findViewById(R.id.idTextWrapper);
        dobTitleView = (TextView) findViewById(R.id.textViewDOBTitle);
        dobLine = findViewById(R.id.dobLine);

        verifyButton = (Button) findViewById(R.id.btnVerify);
        verifyButton.setOnClickListener(this);

        displayDateFormat = new SimpleDateFormat(DateFormats.getShortDateFormat());
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateEditText = (EditText) findViewById(R.id.editTextDate);
        // The date is only chosen through the picker, never typed
        dateEditText.setInputType(InputType.TYPE_NULL);
        dateEditText.requestFocus();
        setupDatePicker();

        memberIdEditText = (EditText) findViewById(R.id.editTextMemberId);
        memberIdEditText.setOnFocusChangeListener(this);
        memberIdEditText.addTextChangedListener(memberIdWatcher);

        // Sets the initial state, which is disabled while the member ID field is empty.
        updateVerifyButtonState();


        memberIdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pads on the keyboard's done action; returning false lets the default handling of
                // the action still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    padMemberId();
                }
                return false;
            }
        });

    }


    /**
     * Re-evaluates the verify button on every edit, so the button tracks whether the field is
     * empty.
     */
    private TextWatcher memberIdWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateVerifyButtonState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // Enables the verify button only when a member ID has been entered
    private void updateVerifyButtonState() {
        // Colour, right-hand icon and enabled flag change together, so the button's look always
        // matches whether it can be clicked.
        if (memberIdEditText.getText().toString().length() > 0) {
            verifyButton.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.red_1))));
            verifyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_general_next_enable, 0);
            verifyButton.setEnabled(true);
        } else {
            verifyButton.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.textviewgrey))));
            verifyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_general_next_disable, 0);
            verifyButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyboardUtils.hideKeyboard(ValidateLoginActivity.this, dateEditText);
        KeyboardUtils.hideKeyboard(ValidateLoginActivity.this, memberIdEditText);
        finish();
    }


    // Pads the entered member ID with leading zeros to six digits
    private void padMemberId() {
        if (memberIdEditText.getText().toString().length() > 0) {
            // %06d left-pads the numeric value with zeros: "42" becomes "000042" and "007" becomes
            // "000007", while a value of seven or more digits such as "1234567" keeps its own
            // length. The field must hold only digits for parseInt to succeed.
            String id6Digits = String.format("%06d", Integer.parseInt(memberIdEditText.getText().toString()));
            memberIdEditText.setText(id6Digits);
            // Moves the cursor to the end of the padded text, since setText would otherwise leave
            // it at the start.
            memberIdEditText.setSelection(memberIdEditText.getText().length());
        }

    }

    // Highlights the date of birth field
    private void highlightDobField() {
        // The member ID loses focus so its field looks inactive while the date is the active
        // field; resetDobFieldHighlight undoes this look when the member ID regains focus.
        memberIdEditText.clearFocus();
        dobTitleView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.card_back_btn_title))));
        // The underline becomes 2dp thick in the highlight colour; the placement rule and margins
        // match resetDobFieldHighlight, so only thickness and colour differ between the two
        // states.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._2dp));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.dobTextWrapper);
        layoutParams.setMargins(70, -80, 70, 0);
        dobLine.setLayoutParams(layoutParams);

        dobLine.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.card_back_btn_title))));
    }

    // Resets the date of birth field to its unfocused look
    private void resetDobFieldHighlight() {
        dobTitleView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.textviewgrey))));
        // Returns to a 1dp grey underline with the same placement as the highlighted state.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._1dp));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.dobTextWrapper);
        layoutParams.setMargins(70, -80, 70, 0);
        dobLine.setLayoutParams(layoutParams);

        dobLine.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.textviewgrey))));
    }

    private void setupDatePicker() {
        dateEditText.setOnClickListener(this);
        // End of today. With milliseconds at 1, a date picked for today ends at 23:59:59.000 in
        // onDateSet, which is not after this limit, so today is accepted unchanged.
        maxDateCalendar = Calendar.getInstance();
        maxDateCalendar.set(Calendar.HOUR_OF_DAY, 23);
        maxDateCalendar.set(Calendar.MINUTE, 59);
        maxDateCalendar.set(Calendar.SECOND, 59);
        maxDateCalendar.set(Calendar.MILLISECOND, 1);
        String maxDateText = displayDateFormat.format(maxDateCalendar.getTime());
        // The hint shows today's date in the display format until a date is picked.
        dateEditText.setHint(maxDateText);
        ContextThemeWrapper contextThemeWrapper;
        // On N and later the dialog uses the activity's own theme; earlier versions get the Holo
        // light dialog theme.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contextThemeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
            contextThemeWrapper = this;
        } else {
            contextThemeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
        }

        datePickerDialog = new DatePickerDialog(contextThemeWrapper, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 0);
                // Clamps the chosen date: any day after maxDateCalendar's day is replaced by the
                // limit itself, so the field never shows a future date.
                if (calendar.after(maxDateCalendar)) {
                    dateEditText.setText(displayDateFormat.format(maxDateCalendar.getTime()));
                } else {
                    dateEditText.setText(displayDateFormat.format(calendar.getTime()));
                }
            }
        }, maxDateCalendar.get(Calendar.YEAR),
                maxDateCalendar.get(Calendar.MONTH),
                maxDateCalendar.get(Calendar.DAY_OF_MONTH)
        );
        // Before N the dialog gets a fixed title and a transparent window background.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            datePickerDialog.setTitle("Select a Date");
            datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_validate_login, menu);
        // Returning false keeps the inflated menu from being displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onValidateSuccess(ValidateResponse response) {
        // The overlay is hidden whether or not a response arrived; a null response leaves the user
        // on this screen.
        showLoadingOverlay(false, loadingLayout, 0);
        if (response != null) {
            validateResponse = response;
            Intent intent = new Intent(ValidateLoginActivity.this, SignUpActivity.class);
            // The validation ID from the response is the only data passed to SignUpActivity, under
            // the "verifykey" extra.
            intent.putExtra("verifykey", validateResponse.getValidateId().toString());
            startActivity(intent);
        }
    }


    @Override
    protected Context getActivityContext() {
        return this;
    }

    public void showValidateError(ValidateResponse validateResponse) {
        showLoadingOverlay(false, loadingLayout, 0);
        // A null response is treated as a connectivity failure.
        if (validateResponse == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            // Only the first entry of the status list decides the message, so the list must hold
            // at least one Status.
            int code = ((Status) validateResponse.getStatusList().get(0)).getStatusCode();
            // Code 1264 shows the already-activated account message; 1141, 1257 to 1260 and every
            // other code show the same generic failure description.
            switch (code) {
                case 1141:
                    showMessageDialog(getResources().getString(R.string.failure_alert_title), getResources().getString(R.string.failure_desc_contact_dbs));
                    break;
                case 1257:
                case 1258:
                case 1259:
                case 1260:
                    showMessageDialog(getResources().getString(R.string.failure_alert_title), getResources().getString(R.string.failure_desc_contact_dbs));
                    break;
                case 1264:
                    showMessageDialog(getResources().getString(R.string.failure_alert_title), getResources().getString(R.string.activated_account_error_message));
                    break;
                default:
                    showMessageDialog(getResources().getString(R.string.failure_alert_title), getResources().getString(R.string.failure_desc_contact_dbs));

            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVerify:
                requestValidation();
                break;
            case R.id.editTextDate:
                // Each time the picker opens, the limit is first reset to the end of the current
                // day, so the picker's max date follows the clock if the screen stays open past
                // midnight.
                if (v == dateEditText) {
                    highlightDobField();
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    calendar.set(Calendar.MILLISECOND, 1);
                    maxDateCalendar = calendar;
                    long milis = calendar.getTimeInMillis();
                    datePickerDialog.getDatePicker().setMaxDate(milis);
                    datePickerDialog.show();
                }
                break;
            default:
                break;
        }
    }

    private void requestValidation() {

        // The overlay goes up before parsing, so the parse-failure path must take it down again.
        showLoadingOverlay(true, loadingLayout, 0);

        ValidateRequest request = new ValidateRequest();
        dobInput = dateEditText.getText().toString();
        Date date = new Date();
        try {
            // An empty or unparsable field fails here, for example before any date was picked,
            // because the hint is not part of the text.
            date = displayDateFormat.parse(dobInput);
        } catch (ParseException pe) {
            pe.printStackTrace();
            showLoadingOverlay(false, loadingLayout, 0);
            // performClick routes through onClick and reopens the date picker, so the user chooses
            // a date instead of a request being sent.
            dateEditText.performClick();
            return;
        }

        // Converts from the display format to yyyy-MM-dd; the member ID is sent as entered,
        // including any padding already applied.
        request.setDob(isoDateFormat.format(date));
        request.setMemberId(memberIdEditText.getText().toString());

        // A new presenter is built for each request, with this activity passed in.
        new ValidateLoginPresenter(this).validateTask.invoke(request);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the background or the scroll area closes the keyboard and pads the member ID,
        // with the same result as the done action.
        switch (v.getId()) {
            case R.id.childLayout:
                KeyboardUtils.hideKeyboard(getActivityContext(), v);
                padMemberId();
                break;
            case R.id.scrollView:
                KeyboardUtils.hideKeyboard(getActivityContext(), v);
                padMemberId();
                break;
        }
        // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the member ID gaining focus resets the date field's look; losing focus does nothing
        // here.
        if (v.getId() == R.id.editTextMemberId && hasFocus) {
            resetDobFieldHighlight();
        }

    }
}

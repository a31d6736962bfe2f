/*
 * Shows the email address waiting for activation and lets the user either request another
 * activation email or go to the login screen. setupLayout reads the "emailKey" and "SHOW_TOAST"
 * extras from the launching intent, finds the views, wires the click and touch listeners and
 * creates the presenter. A resend shows a loading overlay and passes a request to the presenter.
 * The public onResendEmailSuccess and onResendEmailError methods hide the overlay again and report
 * the outcome. Touches on the scroll area hide the keyboard.
 */
package com.lorsatix.sg.treasures.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.api.client.ResendActivationPresenter;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResendActivationEmailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResendActivationEmailResponse;

public class EmailActivationActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_activation);
        setupLayout();
    }

    /**
     * Overlay container that showLoadingOverlay toggles while a resend request is pending.
     */
    RelativeLayout loadingLayout;
    /**
     * Anchor view for every snackbar this screen shows.
     */
    RelativeLayout contentLayout;
    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_email_activation, getResources().getString(R.string.toolbar_title_verification),false);

        loadingLayout = (RelativeLayout) findViewById(R.id.emailActivationLoading);
        contentLayout = (RelativeLayout) findViewById(R.id.emailActivationLayout);

        Intent i = getIntent();
        // The extra defaults to false when absent; when true, a snackbar (not a toast) confirming
        // the email change stays up for 8000 ms.
        boolean showToast = i.getBooleanExtra("SHOW_TOAST", false);
        if (showToast)
            super.showSnackbar(contentLayout, getResources().getString(R.string.successful_change_email), 8000, true);

        scrollView = (ScrollView)findViewById(R.id.emailActivationScrollView);
        scrollView.setOnTouchListener(this);
        childLayout = (LinearLayout)findViewById(R.id.emailActivationChildLayout);
        childLayout.setOnTouchListener(this);

        emailText = (TextView) findViewById(R.id.emailActivationTextView);
        // Null when the extra is missing; the text view then keeps its layout text, and a later
        // resend sends a null email.
        email = i.getStringExtra("emailKey");
        if (email != null)
            emailText.setText(email);

        resendButton = (Button) findViewById(R.id.btnResendEmailActivation);
        doItLaterButton = (Button) findViewById(R.id.btnDoItLaterActivation);

        resendButton.setOnClickListener(this);
        doItLaterButton.setOnClickListener(this);

        // Must exist before any resend click, since sendResendActivationRequest uses it without a
        // null check.
        apiClient = new ResendActivationPresenter(this);
    }

    LinearLayout childLayout;
    ScrollView scrollView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_change_email_verification, menu);
        // Returning false means the inflated menu is not displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here but triggers no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    TextView emailText;
    Button resendButton;
    Button doItLaterButton;
    /**
     * Address taken from the intent and sent unchanged in each resend request.
     */
    String email;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnResendEmailActivation:
                resendActivationEmail();
                break;
            case R.id.btnDoItLaterActivation:
                openLoginAndFinish();
                break;
            default:
                break;
        }
    }


    ResendActivationPresenter apiClient;
    private void sendResendActivationRequest() {
        // The overlay stays visible until one of the two result callbacks hides it.
        showLoadingOverlay(true, loadingLayout, 0);

        ResendActivationEmailRequest resendActivationEmailRequest = new ResendActivationEmailRequest();
        resendActivationEmailRequest.setEmail(email);
        apiClient.resendActivationTask.invoke(resendActivationEmailRequest);
    }

    private void resendActivationEmail() {
        sendResendActivationRequest();
    }

    private void openLoginAndFinish() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the login screen does
        // not return here.
        finish();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.emailActivationChildLayout:
                KeyboardUtils.hideKeyboard(getActivityContext(), v);
                break;
            case R.id.emailActivationScrollView:
                KeyboardUtils.hideKeyboard(getActivityContext(), v);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so scrolling and button clicks still work
        // after the keyboard is hidden.
        return false;
    }

    public void onResendEmailSuccess(ResendActivationEmailResponse resendActivationEmailResponse) {
        showLoadingOverlay(false, loadingLayout, 0);

        // A null success response only hides the overlay and shows no message.
        if (resendActivationEmailResponse != null) {
            showSnackbar(contentLayout, getResources().getString(R.string.emailSent), 8000, true);
        }
    }

    public void onResendEmailError(ResendActivationEmailResponse resendActivationEmailResponse) {
        showLoadingOverlay(false, loadingLayout, 0);

        // A null error response is shown as a connectivity problem. Otherwise the first status
        // entry's description is shown under a retry title, so the status list must be non-empty
        // for get(0) to succeed.
        if (resendActivationEmailResponse == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            showMessageDialog(getResources().getString(R.string.please_retry), resendActivationEmailResponse.getStatusList().get(0).getStatusDesc());
        }
    }
}

/*
 * Follows a successful email change. It shows the new email from the emailKey extra and, when
 * SHOW_TOAST is set, a success snackbar. The resend button sends a ResendVerificationEmailRequest
 * through the presenter's resendTask behind a loading overlay, and handleResendResponse and
 * handleResendError are the callbacks that clear it. Back navigation, the toolbar arrow and the
 * do-it-later button all end the session the same way: a logout request with no username and
 * account type 0, then logout2.
 */
package com.lorsatix.sg.treasures.ui.more;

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
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.settings.ChangeEmailVerificationPresenter;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LogoutRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResendVerificationEmailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResendVerificationEmailResponse;

public class ChangeEmailVerificationActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{

    TextView newEmailTextView;
    Button resendButton;
    Button doItLaterButton;
    LinearLayout childLayout;
    ScrollView scrollView;
    RelativeLayout loadingLayout ;
    RelativeLayout verifyLayout;

    ChangeEmailVerificationPresenter accountService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email_verification);
        setupLayout();
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_change_email_verification, getResources().getString(R.string.toolbar_title_verification), false);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Looked up before the snackbar call below, which is anchored to verifyLayout.
        loadingLayout = (RelativeLayout) findViewById(R.id.changeEmailVerificationLoading);
        verifyLayout = (RelativeLayout) findViewById(R.id.changeEmailVerifyLayout);

        Intent intent = getIntent();
        // Defaults to false, so opening the screen without this extra shows no snackbar.
        if (intent.getBooleanExtra("SHOW_TOAST", false)) {
            super.showSnackbar(verifyLayout, getResources().getString(R.string.successful_change_email), 8000, true);
        }

        this.scrollView = (ScrollView) findViewById(R.id.changeEmailVerificationScrollView);
        this.scrollView.setOnTouchListener(this);
        this.childLayout = (LinearLayout) findViewById(R.id.changeEmailVerificationChildLayout);
        this.childLayout.setOnTouchListener(this);

        this.newEmailTextView = (TextView) findViewById(R.id.newEmailVerifyTextView);
        String newEmailString = intent.getStringExtra("emailKey");
        // Without the extra, the label keeps whatever text the layout gives it.
        if (newEmailString != null) {
            this.newEmailTextView.setText(newEmailString);
        }
        this.resendButton = (Button) findViewById(R.id.btnResendEmail);
        this.doItLaterButton = (Button) findViewById(R.id.btnDoItLater);
        resendButton.setOnClickListener(this);
        doItLaterButton.setOnClickListener(this);
        // Created at the end of setupLayout; onBackPressed and both button handlers depend on it.
        accountService = new ChangeEmailVerificationPresenter(this);
    }

    /**
     * Does not call super, so back never returns to the change-email screen; it sends the logout
     * request and then runs logout2.
     */
    @Override
    public void onBackPressed(){
        // force logout
        final LogoutRequest request = new LogoutRequest();
        request.setUsername(null);
        request.setAccType(0);
        accountService.logoutTask.invoke(request);

        this.logout2();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_change_email_verification, menu);
        // Returning false keeps the menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.changeEmailVerificationScrollView:
                KeyboardUtils.hideKeyboard(getActivityContext(), view);
                break;
            case R.id.changeEmailVerificationChildLayout:
                KeyboardUtils.hideKeyboard(getActivityContext(), view);
            default:
                break;
        }
        // Returning false lets the touch continue to the views after the keyboard is hidden.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnResendEmail:
                this.onResendClicked();
                break;
            case R.id.btnDoItLater:
                this.doItLater();
            default:
                break;
        }
    }

    private void resendVerificationEmail() {
        // The overlay is shown before the request is sent, and each resend callback hides it.
        showLoadingOverlay(true, loadingLayout, 0);
        ResendVerificationEmailRequest request = new ResendVerificationEmailRequest();

        // No fields are set on the request here.
        accountService.resendTask.invoke(request);
    }

    private void onResendClicked() {
        this.resendVerificationEmail();
    }

    /**
     * Same logout sequence as onBackPressed.
     */
    private void doItLater() {
        // force logout
        final LogoutRequest request = new LogoutRequest();
        request.setUsername(null);
        request.setAccType(0);
        accountService.logoutTask.invoke(request);

        this.logout2();
    }

    public void handleResendResponse(ResendVerificationEmailResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        // A null response only hides the overlay.
        if (response != null) {
            showSnackbar(verifyLayout, getResources().getString(R.string.emailSent), 8000, true);
        }
    }

    public void handleResendError(ResendVerificationEmailResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        if (response == null) {
            this.showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            // Only the first status entry's description is shown.
            this.showMessageDialog(getResources().getString(R.string.please_retry), response.getStatusList().get(0).getStatusDesc());
        }
    }
}

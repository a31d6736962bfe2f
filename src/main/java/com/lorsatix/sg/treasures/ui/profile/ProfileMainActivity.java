/*
 * Shows the member's account details. On creation it finds the views, then asks AccountTasks for
 * the account while a loading overlay is shown, and the public onGetAccountSuccess and
 * onGetAccountFailed handle the outcome. The last good response is kept in accountResponse, and
 * both the edit menu item and the QR code click handlers read it; accountLoaded keeps the edit
 * item disabled until a load succeeds. The edit screen is started with request code 591, and any
 * RESULT_OK from it triggers a fresh load. The profile image caches are cleared only when the
 * server's last-modified time is newer than the one kept in AppPreferences.
 */
package com.lorsatix.sg.treasures.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.profile.AccountTasks;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetAccountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetAccountResponse;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ProfileMainActivity extends BaseActivity implements View.OnClickListener{

    private AccountTasks accountController;
    private RelativeLayout profilePageLayout;
    private RelativeLayout loadingLayout;

    private SimpleDraweeView backgroundImage;

    private TextView userNameText;
    private TextView mobileNoText;
    private TextView dobText;
    private TextView fullNameText;
    private TextView memberIdText;
    private TextView membershipExpiryDateText;

    private MenuItem editMenuItem;

    private LinearLayout qrCodeLayout;
    private ImageButton qrCodeButton;

    private SimpleDateFormat expiryDateFormat ;
    private SimpleDateFormat dobDateFormat ;

    private GetAccountResponse accountResponse;

    /**
     * Set true only after a non-null response has been shown; onPrepareOptionsMenu reads it to
     * enable or disable the edit item.
     */
    private boolean accountLoaded;
    /**
     * Holds the server last-modified time each time onGetAccountSuccess writes that time to
     * preferences.
     */
    private long lastModifiedTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording and hides this window's content in
        // the recent-apps preview.
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_profile_main);

        // The order matters: loadAccount uses accountController from initHelpers, and it shows the
        // overlay on loadingLayout, which setupLayout finds.
        initHelpers();

        setupLayout();

        loadAccount();
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {

        // 591 is the request code that openEditProfile passes when it starts the edit screen.
        if(requestCode == 591) {
            if (resultCode == RESULT_OK) {

                // If the edit screen does not set isProfileUpdated, the default is false, so no
                // snackbar is shown.
                boolean updated = data.getBooleanExtra("isProfileUpdated",false);

                if (updated ){
                    showSnackbar(profilePageLayout, getResources().getString(R.string.profile_update_sucess), 8000, true);
                }

                // The account reloads on every RESULT_OK, even when nothing was updated, so the
                // shown fields match the server.
                loadAccount();
            }
        }
    }

    @Override
    protected void setupLayout() {

        setupToolbar(R.id.toolbar_activity_profile, getResources().getString(R.string.profile_main_toolbar_title), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        profilePageLayout = findViewById(R.id.mainProfilePage);
        loadingLayout = findViewById(R.id.mainProfileLoading);

        backgroundImage = findViewById(R.id.profileBackground);

        memberIdText = findViewById(R.id.memberIdText);
        membershipExpiryDateText = findViewById(R.id.membershipExpiryDateText);

        userNameText = findViewById(R.id.userName);
        mobileNoText = findViewById(R.id.mobileNo);
        fullNameText = findViewById(R.id.fullName);
        dobText = findViewById(R.id.dob);

        qrCodeLayout = findViewById(R.id.linearlayout_qr_code);
        qrCodeButton = findViewById(R.id.imagebutton_qr_code);

        // Both views share this activity as their listener, and onClick tells them apart by view
        // id.
        qrCodeLayout.setOnClickListener(this);
        qrCodeButton.setOnClickListener(this);

    }

    @Override
    protected Context getActivityContext() {return this;}

    protected void initHelpers(){
        accountController = new AccountTasks(this);

        accountLoaded = false;

        // Expiry dates are formatted in a fixed GMT+8 zone, so the day shown does not depend on
        // the device's time zone.
        expiryDateFormat= new SimpleDateFormat(DateFormats.getShortDateFormat());
        expiryDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        dobDateFormat= new SimpleDateFormat(DateFormats.getShortDateFormat());
        // DOB uses UTC instead, so a birth-date timestamp keeps the same calendar day on every
        // device.
        dobDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

    }

    //Menu Items Management
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_profile, menu);
        // The item is kept so that onPrepareOptionsMenu can enable it without searching the menu
        // again.
        editMenuItem = menu.findItem(R.id.btn_edit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.btn_edit) {
            openEditProfile();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs again after invalidateOptionsMenu in onGetAccountSuccess, which enables the
        // item once the account has loaded.
        editMenuItem.setEnabled(accountLoaded);
        return super.onPrepareOptionsMenu(menu);
    }

    //Get Account User Interface Management
    public void loadAccount() {
        // Both onGetAccountSuccess and onGetAccountFailed hide the overlay again.
        showLoadingOverlay(true , loadingLayout , 0);
        GetAccountRequest request = new GetAccountRequest();
        accountController.getAccountTask.invoke(request);
    }

    public void onGetAccountSuccess(GetAccountResponse response) {

        Log.d("success"," Get Account Success ");
        showLoadingOverlay(false , loadingLayout , 0);

        if (response != null) {

            accountResponse = response;

            // Both values are epoch milliseconds. A stored value of 0 counts as "nothing saved
            // yet" in the checks below.
            Date serverDate = new Date(response.getLastModifiedAt());
            Date localDate = new Date(AppPreferences.getInstance(this).getLastModifiedAt());

            String profilePicUrl = "";

            // The URL stays empty when the image, its mid-size URL, or that URL's text is missing,
            // and loadProfileImage then gets an empty string.
            if(accountResponse.getImage() != null && accountResponse.getImage().getMidSize() != null && !accountResponse.getImage().getMidSize().equals("") ){
                profilePicUrl =  accountResponse.getImage().getMidSize();
            }

            // With nothing stored (0), the server time is saved and the image loads from cache.
            // With stored 1000 and server 2000, the time is saved and the caches are cleared. With
            // server 1000 or less, only a plain load happens.
            if (localDate.getTime() == 0) {

                AppPreferences.getInstance(this).setLastModifiedAt(serverDate.getTime());
                lastModifiedTime = serverDate.getTime();
                loadProfileImage(profilePicUrl,false);

            }else if (localDate.getTime() > 0) {

                if (serverDate.after(localDate)) {
                    AppPreferences.getInstance(this).setLastModifiedAt(serverDate.getTime());
                    lastModifiedTime = serverDate.getTime();
                    loadProfileImage(profilePicUrl,true);
                }

                else {
                    loadProfileImage(profilePicUrl,false);
                }

            } else {
                loadProfileImage(profilePicUrl,false);
            }

            userNameText.setText(accountResponse.getFullNm());
            memberIdText.setText(String.format(getString(R.string.profile_member_id),accountResponse.getMemberId()));

           // An expiry of 0 skips the expiry preferences and leaves the expiry text as it was
           // before.
           if(accountResponse.getExpireAt() != 0){
               AppPreferences.
                       getInstance(this).
                       setMembershipExpiryAt((Long)accountResponse.getExpireAt());

               // Stores whether the membership has already expired, as worked out by
               // DateFormats.isExpired from the same timestamp.
               AppPreferences.getInstance(this).
                       setMembershipExpired(DateFormats.isExpired(accountResponse.getExpireAt()));

               membershipExpiryDateText.setText(String.format(getString(R.string.profile_member_expiry_date),
                       expiryDateFormat.format(accountResponse.getExpireAt())));
           }

           // A null or empty name shows "-". The onClick handler copies this text, so the QR
           // screen also gets "-".
           if(accountResponse.getFullNm()!= null && !accountResponse.getFullNm().equals("")){
               fullNameText.setText(accountResponse.getFullNm());
           }else{
               fullNameText.setText("-");
           }

            // Only the first phone entry is shown, as "countryCode number". A missing list, an
            // empty list or an empty number all show "-".
            if(accountResponse.getPhoneList() != null && accountResponse.getPhoneList().size() > 0   ) {
                String mobileNo = accountResponse.getPhoneList().get(0).getNumber();
                String countryCode = accountResponse.getPhoneList().get(0).getCountryCode();

                if (!mobileNo.equals("")) {
                    mobileNoText.setText(countryCode +" "+mobileNo);
                } else {
                    mobileNoText.setText("-");
                }
            }
            else {
                mobileNoText.setText("-");
            }


            // The DOB is read as epoch milliseconds and formatted with the UTC formatter.
            Date dobDate = new Date(accountResponse.getDob());
            String dobString = dobDateFormat.format(dobDate);
            dobText.setText(dobString);


            accountLoaded = true;
            // Makes the system call onPrepareOptionsMenu again, so the edit item becomes enabled.
            invalidateOptionsMenu();
        } else {
            // A null response leaves accountLoaded and accountResponse as they were.
            showToast(this, getResources().getString(R.string.home_profile_no_data_toast));
        }
    }

    public void loadProfileImage(String profilePicImageUrl,boolean isProfileUpdated  ){

        // A null URL becomes an empty Uri, so the view always gets a Uri.
        Uri uri = Uri.parse((profilePicImageUrl != null ) ? profilePicImageUrl : "");

        // When the profile was updated, the URL can stay the same. Removing the entry from the
        // memory cache and from both disk caches, keyed by the URI string, makes Fresco fetch the
        // image again.
        if (isProfileUpdated) {

            // call this to clear cache
            Fresco.getImagePipeline().evictFromMemoryCache(uri);
            Fresco.getImagePipelineFactory().getMainFileCache().remove(new SimpleCacheKey(uri.toString()));
            Fresco.getImagePipelineFactory().getSmallImageFileCache().remove(new SimpleCacheKey(uri.toString()));
        }

        backgroundImage.setImageURI(uri);
    }

    public void onGetAccountFailed(GetAccountResponse response) {
        Log.d("failed", "Get Account Failed ");
        showLoadingOverlay(false , loadingLayout , 0);
        // A null response means no server reply and shows a connectivity dialog. Otherwise the
        // first status description is shown as a toast, except for status code 504, which shows
        // nothing.
        if(response == null){
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),getResources().getString(R.string.desc_connecitivity_issue));
        }
        else if (response.getStatusList().get(0).getStatusCode() != 504) {
            showToast(this, response.getStatusList().get(0).getStatusDesc() );
        }
    }

    public void openEditProfile(){
        Intent editIntent = new Intent(ProfileMainActivity.this , ProfileEditActivity.class);

        Bundle extras = new Bundle();
        // The whole response is passed, serialized, under "accountKey". The edit item is only
        // enabled once accountResponse is set.
        extras.putSerializable("accountKey",accountResponse);
        editIntent.putExtras(extras);

        // The result comes back to onActivityResult under code 591.
        startActivityForResult(editIntent,591);
    }


    @Override
    public void onClick(View view) {

        // Taps are ignored until a response has been received.
        if (accountResponse == null) {
            return;
        }
        switch (view.getId()){

            // The button and its surrounding layout start the QR screen with the same extras.
            case R.id.imagebutton_qr_code:

                Intent qrcodeIntent = new Intent(ProfileMainActivity.this , ProfileQRCodeActivity.class);

                // The name is read from the displayed text, so it is "-" when the account has no
                // name.
                qrcodeIntent.putExtra("fullName",fullNameText.getText().toString());
                qrcodeIntent.putExtra("memberId",accountResponse.getMemberId());
                qrcodeIntent.putExtra("expiryDate",accountResponse.getExpireAt());
                qrcodeIntent.putExtra("profileImageString",accountResponse.getImage() != null ? accountResponse.getImage().getMidSize() : null);
                startActivity(qrcodeIntent);
                break;

            case R.id.linearlayout_qr_code:

                Intent qrcodeIntent2 = new Intent(ProfileMainActivity.this , ProfileQRCodeActivity.class);

                qrcodeIntent2.putExtra("fullName",fullNameText.getText().toString());
                qrcodeIntent2.putExtra("memberId",accountResponse.getMemberId());
                qrcodeIntent2.putExtra("expiryDate",accountResponse.getExpireAt());
                qrcodeIntent2.putExtra("profileImageString",accountResponse.getImage() != null ? accountResponse.getImage().getMidSize() : null);
                startActivity(qrcodeIntent2);
                break;

        }
    }
}

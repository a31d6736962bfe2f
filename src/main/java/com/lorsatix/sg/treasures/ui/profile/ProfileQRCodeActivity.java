/*
 * Shows the member's QR code screen. It turns screen brightness up to full and restores the saved
 * level in onDestroy. It fills the name, member id and picture from AppPreferences, and asks
 * QrBitmapLoader for a QR bitmap, which arrives later through onBitmapReady. setupLayout must run
 * before initData, because initData writes into the views that setupLayout finds.
 */
package com.lorsatix.sg.treasures.ui.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.common.QrBitmapLoader;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;

public class ProfileQRCodeActivity extends BaseActivity implements QrBitmapLoader.BitmapCallback{

    private SimpleDraweeView profilePicture;

    private TextView userNameText;
    private TextView memberIdText;

    private ImageView qrCodeImage;

    private RelativeLayout loadingLayout;

    private String userName;
    private String memberId;
    private String profileImageUrl;

    private long expiryDate;

    private SimpleDateFormat expiryDateFormat;

    /**
     * Saved in setupLayout before brightness is forced to full, and written back in onDestroy.
     */
    private float originalBrightness;

    /**
     * Only the tier code "02S20" gets a circular border on the picture.
     */
    private String tierCode ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_profile_qrcode);
        setupLayout();

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Returned back the original Brightness when exit the page

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // If the saved value was -1 (no override), writing it back returns brightness to the
        // system setting.
        layoutParams.screenBrightness = originalBrightness;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void setupLayout() {

        setupToolbar(R.id.toolbar_activity_profile_qrcode, getResources().getString(R.string.toolbar_profile_qr_code), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Set screen brightness and save original

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        originalBrightness = layoutParams.screenBrightness;
        // 1f is the highest brightness value for a window override. It applies only while this
        // window is showing.
        layoutParams.screenBrightness = 1f;
        getWindow().setAttributes(layoutParams);

        profilePicture = findViewById(R.id.simpleDraweeview_profile_qr_code_picture);
        userNameText = findViewById(R.id.textview_profile_qr_code_user_name);
        memberIdText = findViewById(R.id.textview_profile_qr_code_member_id);

        qrCodeImage = findViewById(R.id.imageview_profile_qr_code);

        loadingLayout = findViewById(R.id.relativelayout_profile_qr_code_loading);

    }

    @Override
    protected Context getActivityContext() {
        return this;
    }


    private void initData(){
        // No time zone is set, so the expiry date is formatted in the device's default zone.
        expiryDateFormat= new SimpleDateFormat(DateFormats.getShortDateFormat());

        userName = AppPreferences.getInstance(this).getFullName();
        memberId = AppPreferences.getInstance(this).getMemberId();
        profileImageUrl = AppPreferences.getInstance(this).getProfileImage();
        // The expiry date is epoch milliseconds from preferences. It is used only inside the QR
        // payload.
        expiryDate = AppPreferences.getInstance(this).getOriMembershipExpiryAt();
        tierCode = AppPreferences.getInstance(this).getConciergeIndicator();

        if(userName!= null && !userName.equals("")){
        userNameText.setText(userName);
        }

        else{
            userNameText.setText("-");
        }

        if(memberId!= null && !memberId.equals("")){
            memberIdText.setText(memberId);
        }

        else{
            memberIdText.setText("-");
        }

        // Both branches set a Uri, which is empty when no image URL is stored.
        if(profileImageUrl!= null && !profileImageUrl.equals(""))
        {
            Uri accountImage = Uri.parse(profileImageUrl) ;
            profilePicture.setImageURI(accountImage);

        }else {

            Uri accountImage = Uri.parse("") ;
            profilePicture.setImageURI(accountImage);
        }

        // Circular border around the picture for tier "02S20"

        if(tierCode != null && tierCode.equals("02S20")){
                int borderColor = getResources().getColor(R.color.profileBorder);

            // The picture is drawn as a circle with a 25-pixel border in the profileBorder color.
            profilePicture.getHierarchy().setRoundingParams(RoundingParams.asCircle().setBorder(borderColor, 25));}




        // getActivityContext returns this activity, which implements BitmapCallback, so the cast
        // works and the bitmap comes back to onBitmapReady.
        QrBitmapLoader qrBitmapLoader = new QrBitmapLoader(this,((QrBitmapLoader.BitmapCallback)getActivityContext()));
        // The payload is "memberId - name - formattedExpiry". Java string joining turns a null id
        // or name into the text "null".
        qrBitmapLoader.loadQrCode(memberId + " - "+userName + " - "+ expiryDateFormat.format(expiryDate),200);

    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Shows the bitmap that the loader delivered.
        qrCodeImage.setImageBitmap(bitmap);

    }
}

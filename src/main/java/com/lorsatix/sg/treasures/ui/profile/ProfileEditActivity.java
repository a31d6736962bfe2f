/*
 * Lets a member view their profile and change only the mobile number, country code and profile
 * picture, while the name and date of birth are shown read-only. The account arrives as a
 * serialized intent extra and is loaded into the views in setupLayout. Both the back press and the
 * tick menu compare the edits against the first phone entry of that account. Saving sends an
 * UpdateAccountRequest built from the cached account with the new phone. Its success callback
 * chains into a base64 picture upload when a cropped image is pending, and the screen then
 * finishes with an isProfileUpdated flag. Static fields keep the cropped-image path across
 * instances and are cleared when the screen is left through back or finishWithResult.
 */
package com.lorsatix.sg.treasures.ui.profile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.BitmapEncoder;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.model.Country;
import com.lorsatix.sg.treasures.model.Phone;
import com.lorsatix.sg.treasures.profile.AccountTasks;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.common.SelectCountryCodeActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetAccountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateAccountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateAccountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UploadProfileImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UploadProfileImageResponse;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ProfileEditActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private SimpleDraweeView defaultProfileImage;
    private SimpleDraweeView profileImage;
    /**
     * Static, so it is shared by every instance of this screen; null means no new picture has been
     * cropped, and a non-null value makes both the back press and submitChanges treat the profile
     * as changed.
     */
    private static String croppedImagePath;
    private RelativeLayout loadingLayout;
    /**
     * Collects the extras returned to the caller: the modified phone number from updateAccount and
     * the isProfileUpdated flag from finishWithResult.
     */
    private Intent resultIntent = new Intent();
    private MenuItem tickMenuItem;
    private static boolean useLocalImage;

    private ScrollView scrollView;
    private RelativeLayout childLayout;

    private AccountTasks accountService;
    private GetAccountResponse accountResponse;
    private UploadProfileImageResponse uploadImageResponse;
    private UpdateAccountResponse updateAccountResponse;
    private TextView memberIdText;
    private TextView expiryDateText;
    private TextView userNameText;
    private TextView pictureDescText;
    private SimpleDateFormat dobDateFormat;
    private EditText fullNameInput;
    private SimpleDateFormat expiryDateFormat;

    private String mobileNumber;
    /**
     * The phone entry that updateAccount replaced, kept so that onUpdateAccountFailure can put it
     * back into the cached account.
     */
    private Phone previousPhone;
    private static String lastImagePath;
    private ControllerListener imageListener;

    private EditText mobileNoInput;
    private EditText dobInput;
    private EditText countryCodeInput;
    private Spinner countrySpinner;
    private RelativeLayout countryCodeLayout;

    /**
     * Package-visible setter for the shared cropped-image path; it returns its argument unchanged,
     * so a call can also be used as a value.
     */
    static String setCroppedImagePath(String crpImagePath) {
        croppedImagePath = crpImagePath;
        return crpImagePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and keeps the window content out of the recent-apps
        // preview while profile data is on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_profile_edit);
        // Must run before setupLayout, which reads accountResponse and both date formats that this
        // call creates.
        initAccountData();
        setupLayout();
    }

    /**
     * Shows the tick only while the number field is non-empty, so an empty number can't be
     * submitted. It also keeps mobileNumber in step with the field, and updateAccount sends that
     * value.
     */
    private TextWatcher mobileNoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            return;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mobileNumber = mobileNoInput.getText().toString();
            // The watcher fires from setupLayout's setText during onCreate, before
            // onCreateOptionsMenu has assigned tickMenuItem, so the null check is needed there.
            if (tickMenuItem != null) {
                if (mobileNumber.equals("")) {
                    tickMenuItem.setEnabled(false);
                    tickMenuItem.setVisible(false);
                } else if (!mobileNumber.equals("")) {
                    tickMenuItem.setEnabled(true);
                    tickMenuItem.setVisible(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            return;
        }
    };

    @Override
    protected void onResume() {
        setSmartLoungeListening(true);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        switch (reqCode) {
            // 593 is the request code used by onClick when it opens SelectCountryCodeActivity, and
            // the chosen Country comes back in the "countryObj" extra.
            case 593:
                if (resCode == RESULT_OK) {
                    Country country = (Country) data.getExtras().getSerializable("countryObj");
                    countryCodeInput.setText(country.getPhoneCode());
                }
        }
    }

    // Looks up the MediaStore entry for the file, inserting one if the file exists but is not indexed yet.
    private static Uri getImageUri(Context c, File f) {
        String filePath = f.getAbsolutePath();
        ContentResolver cr = c.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=?",
                new String[]{filePath}, null);

        // On a hit, the row id is appended to the images content URI; for example, id 42 gives the
        // external images URI followed by /42.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else if (f.exists()) {
            // The cursor is closed on each branch before returning, including when the query found
            // no row.
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Asks before discarding when the number or country code differs from the first saved phone
        // or a cropped picture is pending. Requires a non-empty phone list.
        if (!mobileNoInput.getText().toString().equals((accountResponse.getPhoneList().get(0)).getNumber()) || croppedImagePath != null
                || !countryCodeInput.getText().toString().equals(accountResponse.getPhoneList().get(0).getCountryCode())) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle(getResources().getString(R.string.title_discard_changes));
            adb.setMessage(getResources().getString(R.string.desc_profile_discard_changes));
            adb.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finishWithResult(false);
                    lastImagePath = null;
                    setCroppedImagePath(null);
                }
            });
            adb.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            adb.show();
        } else {
            super.onBackPressed();
            lastImagePath = null;
            croppedImagePath = null;
        }
        // Runs after either branch, so the local-image flag is cleared even while the discard
        // dialog is still open.
        useLocalImage = false;
    }

    @Override
    protected void handleImageResult(int reqCode, Intent data) {
        super.handleImageResult(reqCode, data);
        // The crop library unpacks its result from the intent, and the cropped file's URI is then
        // read from that result.
        CropImage.ActivityResult result = CropImage.getActivityResult(data);

        if (reqCode == RESULT_OK) {
            try {
                File croppedFile = new File(result.getUri().getPath());
                // Records the cropped file so that submitChanges sees a pending picture. Fresco
                // then shows it at once, and imageListener switches the caption to the edit text
                // when the image loads.
                croppedImagePath = croppedFile.getAbsolutePath();
                profileImage.setController(Fresco.newDraweeControllerBuilder()
                        .setControllerListener(imageListener)
                        .setUri(result.getUri())
                        .build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCode == 204) {
            // 204 is the value compared against for a failed crop, which here only shows a toast
            // and leaves any earlier cropped path in place.
            showToast(this, "Cropping Failed.");
        }
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_profile, getResources().getString(R.string.profile_edit_toolbar_title), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the discard check, so the dialog or the previous
                // screen doesn't open with the keyboard still up.
                KeyboardUtils.hideKeyboard(getActivityContext(), mobileNoInput);
                onBackPressed();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        childLayout = (RelativeLayout) findViewById(R.id.childLayout);

        loadingLayout = (RelativeLayout) findViewById(R.id.profileLoading);
        defaultProfileImage = (SimpleDraweeView) findViewById(R.id.defaultProfileLayout);
        profileImage = (SimpleDraweeView) findViewById(R.id.profileImage);
        mobileNoInput = ((EditText) findViewById(R.id.mobileNo));
        dobInput = ((EditText) findViewById(R.id.dob));
        fullNameInput = ((EditText) findViewById(R.id.fullName));
        memberIdText = (TextView) findViewById(R.id.memberIdText);
        expiryDateText = (TextView) findViewById(R.id.membershipExpiryDateText);
        userNameText = (TextView) findViewById(R.id.userName);
        pictureDescText = (TextView) findViewById(R.id.textview_addeditpicturedesc);
        countryCodeInput = (EditText) findViewById(R.id.edittext_profileedit_countrycode);
        countrySpinner = (Spinner) findViewById(R.id.spinner_profileedit);
        countryCodeLayout = (RelativeLayout) findViewById(R.id.relativelayout_profiledit_countrycodelayout);
        // The country spinner stays disabled; the country code is changed through
        // SelectCountryCodeActivity instead.
        countrySpinner.setEnabled(false);

        countryCodeInput.setOnClickListener(this);
        countryCodeLayout.setOnClickListener(this);
        scrollView.setOnTouchListener(this);
        childLayout.setOnTouchListener(this);

        mobileNoInput.setEnabled(true);
        // Added before the number is filled in below, so the setText call there runs the watcher
        // and sets mobileNumber to the saved number.
        mobileNoInput.addTextChangedListener(mobileNoWatcher);

        dobInput.setEnabled(false);
        // Turns the colour resource into an ARGB int, writes it as a hex string after "#", and
        // parses it back to the same int. For example, 0xFF999999 becomes "#ff999999".
        dobInput.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.hintfontcolor))));

        fullNameInput.setEnabled(false);
        fullNameInput.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.hintfontcolor))));

        defaultProfileImage.setOnClickListener(this);

        // Keeps the picture caption in step with the image load: a final image switches it to the
        // edit-picture text, and a failure switches it back to the add-picture text.
        imageListener = new ControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                onImageReady(id, imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                onIntermediateImageReady(id, imageInfo);
            }

            public void onImageReady(String id, ImageInfo imageInfo, Animatable anim) {
                pictureDescText.setText(getString(R.string.profile_member_edit_profile_picture));

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                pictureDescText.setText(getString(R.string.profile_member_add_profile_picture));
            }

            public void onIntermediateImageReady(String id, ImageInfo img) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onRelease(String id) {
            }

            @Override
            public void onSubmit(String id, Object callerContext) {

            }
        };

        // Starts with the add-picture caption; imageListener changes it only once an image has
        // actually loaded.
        pictureDescText.setText(getString(R.string.profile_member_add_profile_picture));

        // Loads the server's mid-size image when one is set and non-empty. When useLocalImage is
        // set, it shows the cropped file instead, through its MediaStore URI, and leaves the view
        // unchanged if that lookup returns null.
        if (!useLocalImage) {
            if (accountResponse.getImage() != null && accountResponse.getImage().getMidSize() != null &&
                    !accountResponse.getImage().getMidSize().equals("")) {
                Uri uri = Uri.parse(accountResponse.getImage().getMidSize());
                profileImage.setController(Fresco.newDraweeControllerBuilder()
                        .setControllerListener(imageListener)
                        .setUri(uri)
                        .build()
                );
            }
        } else {
            Uri imageUri = getImageUri(this, new File(croppedImagePath));
            if (imageUri != null) {
                profileImage.setController(Fresco.newDraweeControllerBuilder()
                        .setControllerListener(imageListener)
                        .setUri(imageUri)
                        .build());
            }
        }

        userNameText.setText(accountResponse.getFullNm());

        memberIdText.setText(String.format(getString(R.string.profile_member_id), accountResponse.getMemberId()));

        // An expiry of 0 skips the expiry line. Otherwise the expiry time and whether it has
        // already passed are saved to preferences before the date is shown.
        if (accountResponse.getExpireAt() != 0) {
            AppPreferences.getInstance(this).setMembershipExpiryAt(Long.valueOf(accountResponse.getExpireAt()));
            AppPreferences.getInstance(this).setMembershipExpired(DateFormats.isExpired(Long.valueOf(accountResponse.getExpireAt())));
            expiryDateText.setText(
                    String.format(getString(R.string.profile_member_expiry_date), expiryDateFormat.format(Long.valueOf(accountResponse.getExpireAt())))
            );
        }

        if (accountResponse.getFullNm() != null && !accountResponse.getFullNm().equals("")) {
            fullNameInput.setText(accountResponse.getFullNm());
        } else {
            fullNameInput.setText("");
        }

        if (accountResponse.getPhoneList() != null && accountResponse.getPhoneList().size() > 0) {
            String number = accountResponse.getPhoneList().get(0).getNumber();
            mobileNoInput.setText(number);
            // Puts the cursor after the last digit, so typing continues the number instead of
            // starting at the front.
            mobileNoInput.setSelection(mobileNoInput.getText().toString().length());
            mobileNoInput.clearFocus();
        } else {
            mobileNoInput.setText("");
        }

        // The date of birth is a millisecond timestamp formatted with a UTC formatter, so the day
        // shown is the same whatever time zone the device uses.
        Date dob = new Date(accountResponse.getDob());
        String dobString = dobDateFormat.format(dob);

        dobInput.setText(dobString);
        //Set Country Code
        countryCodeInput.setText(accountResponse.getPhoneList().get(0).getCountryCode());

    }

    private void initAccountData() {
        accountService = new AccountTasks(this);
        expiryDateFormat = new SimpleDateFormat(DateFormats.getShortDateFormat());
        dobDateFormat = new SimpleDateFormat(DateFormats.getShortDateFormat());
        // Only the date-of-birth format is pinned to UTC; the expiry format uses the device's
        // default time zone.
        dobDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The caller must pass the account as a serializable "accountKey" extra; the rest of the
        // screen reads all its data from it.
        accountResponse = (GetAccountResponse) getIntent().getExtras().getSerializable("accountKey");
    }

    // Closes without saving when neither the number, the country code nor the picture has changed.
    private void submitChanges() {
        if (mobileNoInput.getText().toString().equals((accountResponse.getPhoneList().get(0)).getNumber()) &&
                croppedImagePath == null && countryCodeInput.getText().toString().equals(accountResponse.getPhoneList().get(0).getCountryCode())) {
            finishWithResult(false);
        } else {
            // updateAccount only sends the phone; a pending picture is uploaded afterwards from
            // onUpdateAccountSuccess.
            updateAccount();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        // Captured here for the text watcher and the save flow, which hide and show it.
        tickMenuItem = menu.findItem(R.id.btn_tick);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.btn_tick:
                KeyboardUtils.hideKeyboard(getActivityContext(), mobileNoInput);
                submitChanges();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.defaultProfileLayout:
                KeyboardUtils.hideKeyboard(getActivityContext(), mobileNoInput);
                // Both permissions are passed as one comma-joined string, and the image picker
                // opens only from onGranted.
                PermissionUtils.requestPermission(this, Manifest.permission.CAMERA.concat(",").concat(Manifest.permission.WRITE_EXTERNAL_STORAGE), false, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onSettingsOpened() {
                    }

                    @Override
                    public void onGranted() {
                        showImagePickerDialog(true);
                    }

                    @Override
                    public void onDenied() {
                    }
                });
                break;
            case R.id.edittext_profileedit_countrycode:
                KeyboardUtils.hideKeyboard(this, view);
                // Both the code field and its surrounding layout open the same picker with request
                // code 593, which onActivityResult handles.
                startActivityForResult(new Intent(this, SelectCountryCodeActivity.class), 593);
                break;
            case R.id.relativelayout_profiledit_countrycodelayout:
                KeyboardUtils.hideKeyboard(this, view);
                startActivityForResult(new Intent(this, SelectCountryCodeActivity.class), 593);
                break;
        }
    }

    private void updateAccount() {
        showLoadingOverlay(true, loadingLayout, 0);
        // Hides the tick while the request is in flight so it can't be submitted twice; the
        // failure callbacks show it again.
        tickMenuItem.setEnabled(false);
        tickMenuItem.setVisible(false);
        UpdateAccountRequest accountRequest = new UpdateAccountRequest();
        // mobileNumber is the text last seen by the watcher, which also fired when setupLayout
        // filled in the saved number, so it holds the field's current content.
        String number = mobileNumber;
        String countryCode = countryCodeInput.getText().toString();
        // Replaces the first phone entry in the cached response, so the edited number is sent and,
        // once saved, later comparisons use it.
        previousPhone = accountResponse.getPhoneList().set(0, new Phone("Mobile", countryCode, number));
        // Every profile field except the phone list is copied unchanged from the cached account,
        // so only the number and country code change on the server.
        accountRequest.setUserProfId(SessionState.getInstance().getUserProfId());
        accountRequest.setFullNm(accountResponse.getFullNm());
        accountRequest.setGender(accountResponse.getGender());
        accountRequest.setCountryCode(accountResponse.getCountryCode());
        accountRequest.setCountry(accountResponse.getCountry());
        accountRequest.setLastModifiedAt(accountResponse.getLastModifiedAt());
        accountRequest.setDob(accountResponse.getDob());
        accountRequest.setPhoneList(accountResponse.getPhoneList());
        accountService.updateAccountTask.invoke(accountRequest);
        // Added before the result is known; finishWithResult returns it together with
        // isProfileUpdated.
        resultIntent.putExtra("modifiedPhoneNum", number);
    }

    private void uploadProfileImage() {
        UploadProfileImageRequest imageRequest = new UploadProfileImageRequest();
        // The cropped file is decoded, passed through scaleBitmap with 500, and sent as a compact
        // base64 string.
        Bitmap finalBitmap = scaleBitmap(BitmapFactory.decodeFile(croppedImagePath), 500);
        String imageStr = BitmapEncoder.encodeBitmapBase64Compact(finalBitmap);
        imageRequest.setImageString(imageStr);
        accountService.uploadImageTask.invoke(imageRequest);
    }

    private void finishWithResult(boolean isUpdated) {
        // Clears the shared static image state so the next opening of this screen starts with no
        // pending picture. The result code is RESULT_OK in both cases, and the caller reads
        // isProfileUpdated to tell them apart.
        setSmartLoungeListening(false);
        useLocalImage = false;
        croppedImagePath = null;
        lastImagePath = null;
        setResult(RESULT_OK, resultIntent);
        resultIntent.putExtra("isProfileUpdated", isUpdated);
        finish();
    }

    /**
     * Second step of saving: with a non-empty cropped path it starts the picture upload, and
     * onUploadImageSuccess finishes the screen later. With no picture, it finishes straight away
     * as updated.
     */
    public void onUpdateAccountSuccess(UpdateAccountResponse response) {
        if (response != null) {
            Log.d("success", " Update Account Success ");
            updateAccountResponse = response;
            if (croppedImagePath != null) {
                if (croppedImagePath.length() > 0) {
                    uploadProfileImage();
                }
            } else {
                finishWithResult(true);
            }
        }
    }

    public void onUpdateAccountFailure(UpdateAccountResponse response) {
        // Restores the phone entry that updateAccount overwrote, so later change checks compare
        // against the number still saved on the server.
        accountResponse.getPhoneList().set(0, previousPhone);
        showLoadingOverlay(false, loadingLayout, 0);
        tickMenuItem.setEnabled(true);
        tickMenuItem.setVisible(true);
        // A null response is treated as a connection problem; otherwise the first status
        // description from the server is shown.
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            Log.d("failed", "Update Account Failed ");
            showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }

    /**
     * Final step when a picture was pending: the account update has already succeeded, so the
     * screen finishes as updated.
     */
    public void onUploadImageSuccess(UploadProfileImageResponse response) {
        if (response != null) {
            Log.d("success", " Upload Profile Image Success ");
            uploadImageResponse = response;
            finishWithResult(true);
        }
    }

    public void onUploadImageFailure(UploadProfileImageResponse response) {
        // The account update has already succeeded by this point, so the cached phone entry keeps
        // the new number. Pressing the tick again runs the whole update and upload sequence again.
        showLoadingOverlay(false, loadingLayout, 0);
        tickMenuItem.setEnabled(true);
        tickMenuItem.setVisible(true);

        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            Log.d("failed", "Upload Profile Image Failed ");
            showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case (R.id.childLayout):
            case (R.id.scrollView):
                KeyboardUtils.hideKeyboard(getActivityContext(), view);
                break;
        }
        return false;
    }


}

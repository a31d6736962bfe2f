/*
 * Checks the member's QR code and profile screens against the stub server's seeded account. It
 * also checks the profile edit path, which sends a new mobile number and a photo picked from the
 * gallery. Screens are reached by menu clicks and the profile helper, and each step names the
 * activity expected next. The photo path uses Robolectric shadows to grant permissions, answer the
 * chooser dialog and return a picked image, so no real gallery or camera is involved.
 */
package member;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import com.fasterxml.jackson.databind.JsonNode;

import stubserver.StubServer;
import stubserver.app.AppService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HOME-QR, PRF-VIEW and PRF-EDIT: home's QR button shows the member's QR code (member id, name,
 * expiry); the profile from More shows the server's account; its edit sends a new mobile number
 * and a photo picked from the gallery and cropped, and both are on the server afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerReset {

    @Test
    public void theQrCodeCarriesTheMembershipAndTheProfileShowsTheAccount() throws Exception {
        App app = new App();
        Activity home = app.home();
        shadowOf(home).clickMenuItem(R.id.btn_qr_code);
        Activity qr = app.rest("ProfileQRCodeActivity");
        assertTrue(App.texts(qr).toString(), App.texts(qr).containsAll(Arrays.asList("Alex Tan", "1000001")));
        Bitmap code = ((android.graphics.drawable.BitmapDrawable) ((ImageView) App.view(qr, "imageview_profile_qr_code")).getDrawable()).getBitmap();
        // The bitmap is read out as one ARGB int per pixel, row by row, with the row stride equal
        // to its width, which is the layout RGBLuminanceSource expects. A binarizer then turns it
        // into black and white for the QR reader.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The decoded text is the member id, name and expiry joined by spaced hyphens.
        assertEquals("1000001 - Alex Tan - 01 Jan 2100", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());

        // Going back from the QR screen must land on home before the profile is opened from it.
        qr.onBackPressed();
        Activity profile = profile(app, app.rest("HomeMainActivity"));
        assertTrue(App.texts(profile).toString(), App.texts(profile).containsAll(Arrays.asList("Alex Tan",
                profile.getString(R.string.profile_member_id, "1000001"), "65 81234567", "12 Apr 1980")));
    }

    @Test
    public void anEditSendsTheMobileNumberAndAPhoto() throws Exception {
        App app = new App();
        Activity profile = profile(app, app.home());
        shadowOf(profile).clickMenuItem(R.id.btn_edit);
        Activity edit = app.rest("ProfileEditActivity");
        App.type(edit, "mobileNo", "87654321");

        // Granting the permissions before the tap lets the photo layout open its chooser dialog
        // straight away instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        App.click(edit, "defaultProfileLayout");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // the gallery
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // A blank 640 by 480 PNG is written to the app's cache directory, and its file Uri is
        // returned as the pick result.
        File photo = new File(edit.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        app.rest("ProfileEditActivity");

        shadowOf(edit).clickMenuItem(R.id.btn_tick);
        app.rest("ProfileMainActivity");
        JsonNode account = StubServer.group(AppService.class).account(App.EMAIL);
        assertEquals("87654321", account.path("phoneList").get(0).path("number").asText());
        // The uploaded photo's full-size address lies under the server's images path for the
        // account.
        assertTrue(account.toString(), account.path("image").path("fullSize").asText().startsWith(StubServer.baseUrl() + "/app/images/u-1001/"));
    }

    @Test
    public void cameraAndStorageGrantedAtThePromptOpenThePicker() throws Exception {
        App app = new App();
        Activity profile = profile(app, app.home());
        shadowOf(profile).clickMenuItem(R.id.btn_edit);
        Activity edit = app.rest("ProfileEditActivity");
        App.click(edit, "defaultProfileLayout");
        // Nothing is granted here, so the tap asks for permissions; the two names requested are
        // reused to grant and answer them.
        String[] asked = shadowOf(edit).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Request code 100 with two grants acts as the member accepting the prompt.
        edit.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A newly shown dialog, not the one present before the answer, shows that the grant led on
        // to the picker.
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AppPreferences.getInstance(edit).isCameraPermissionNeverAskAgain());
    }

    /**
     * The profile is opened from the More tab's tv_about entry.
     */
    private static Activity profile(App app, Activity home) throws Exception {
        App.click(app.more(home), "tv_about");
        return app.rest("ProfileMainActivity");
    }
}

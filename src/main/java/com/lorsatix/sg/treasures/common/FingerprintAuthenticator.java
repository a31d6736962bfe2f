/*
 * Runs fingerprint authentication through the platform FingerprintManager, backed by an Android
 * keystore AES key that needs user authentication. checkAvailability must run first: it gets the
 * FingerprintManager, checks the sensor, permission and enrolment, then creates the key and
 * prepares the cipher, and it returns a status number. authenticate then starts listening with
 * that cipher as the crypto object and shows a dialog that back or outside taps can't dismiss. The
 * overridden AuthenticationCallback methods pass sensor results on to the caller's
 * FingerprintCallback, and cancelAuthentication stops listening and hides the dialog.
 */
package com.lorsatix.sg.treasures.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {

    /**
     * Keystore alias shared by createKey, which generates the key under it, and initCipher, which
     * loads it back.
     */
    private String keyName = "com.lorsatix.sg.treasures";
    /**
     * Replaced on each authenticate call, so cancelAuthentication cancels only the latest
     * listening session.
     */
    private CancellationSignal cancellationSignal;
    private KeyStore keyStore;
    /**
     * Prepared by initCipher during checkAvailability; authenticate wraps whatever is here in its
     * CryptoObject.
     */
    private Cipher cipher;

    /**
     * Assigned only in checkAvailability, and checkEnrollment calls it directly, so
     * checkAvailability must run on this instance first.
     */
    private FingerprintManager fingerprintManager;
    private FingerprintCallback callback;
    private Context context;

    /**
     * Built once by createDialog and reused for later authentications; messageView and
     * cancelButton come from the same inflated layout.
     */
    private AlertDialog dialog;
    private TextView messageView;
    private Button cancelButton;

    /**
     * Package-private, so instances are made from this package, as FingerprintAuthHelper does.
     */
    FingerprintAuthenticator(Context context) {
        this.context = context;
    }

    /**
     * The cancel button both dismisses the dialog and cancels the signal, so the sensor stops
     * listening when the user backs out.
     */
    private AlertDialog createDialog() {
        if (dialog == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.fragment_alert_dialog_editable_desc, null);
            messageView = (TextView) layout.findViewById(R.id.tv_editabledescalertdialog_desc);
            cancelButton = (Button) layout.findViewById(R.id.btn_editabledescalertdialog_leftbutton);

            dialog = new AlertDialog.Builder(context).setView(R.layout.fragment_alert_dialog_editable_desc)
                    .setView(layout)
                    .setIcon(R.drawable.ico_google_fingerprint_alert)
                    .setTitle(context.getResources().getString(R.string.alert_title_touch_login))
                    .setCancelable(false)
                    .create();
            cancelButton.setText(context.getResources().getString(R.string.cancel));
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    cancelAuthentication();
                }
            });
        }
        return dialog;
    }

    /**
     * Null until the dialog has been built, which first happens in authenticate.
     */
    public Button getCancelButton() {
        return cancelButton;
    }

    public TextView getMessageView() {
        return messageView;
    }

    //Check available fingerprint hardwares
    public int checkAvailability() {
        // Returns 1 below Android M, when no sensor is present, or when key or cipher setup fails;
        // 98 without the USE_FINGERPRINT permission; 97 with no enrolled fingerprint; and 89 once
        // the cipher is ready.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            //Check whether the device has a Fingerprint sensor.
            if (fingerprintManager.isHardwareDetected()) {
                // Checks whether fingerprint permission is set on manifest
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                    return 98;
                }
                //Check whether at least one fingerprint is registered
                if (!fingerprintManager.hasEnrolledFingerprints()) {
                    return 97;
                }
                // Generate the key and initialise the cipher
                boolean initResult = true;
                // createKey and initCipher report most failures as RuntimeException; the catch
                // turns any of them into status 1 instead of a crash.
                try {

                    createKey();
                    initResult = initCipher();
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
                if (initResult) {
                    return 89;
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * Returns 98 without permission, 96 when at least one fingerprint is enrolled and 97
     * otherwise.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public int checkEnrollment() {
        // Checks whether fingerprint permission is set on manifest
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return 98;
        }
        if (fingerprintManager.hasEnrolledFingerprints()) {
            return 96;
        } else {
            return 97;
        }
    }

    /**
     * Each call generates a new AES/CBC/PKCS7 key under keyName, replacing any key already stored
     * there; setUserAuthenticationRequired makes the key usable only through a successful
     * fingerprint authentication.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }
        try {
            // AndroidKeyStore must be loaded, with a null parameter, before it can be used.
            keyStore.load(null);
            keyGenerator.init(new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (CertificateException | NoSuchAlgorithmException | IOException | InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns false only when the stored key has been permanently invalidated; other setup errors
     * are rethrown as RuntimeException, which checkAvailability catches.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);

            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;

        } catch (KeyPermanentlyInvalidatedException e) {
            e.printStackTrace();
            return false;
        } catch (CertificateException | UnrecoverableKeyException | NoSuchAlgorithmException | IOException | KeyStoreException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * If the permission is missing it returns without listening or showing anything, and if
     * checkAvailability never ran the manager is null and nothing happens. Passing a null handler
     * delivers the callbacks on the main looper.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void authenticate(FingerprintCallback callback) {
        this.callback = callback;
        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);

        cancellationSignal = new CancellationSignal();
        // Checks whether fingerprint permission is set on manifest
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (fingerprintManager != null) {
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
            // Listening starts before the dialog is built and shown; the dialog's texts are reset
            // on every call.
            if (dialog == null) {
                createDialog();
            }
            if (messageView != null)
                messageView.setText(context.getResources().getString(R.string.alert_message_touch_login));
            if (cancelButton != null)
                cancelButton.setText(context.getResources().getString(R.string.cancel));
            dialog.show();
        }
    }

    /**
     * Each step is skipped when there is no signal yet or the dialog is not showing.
     */
    public void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Error, help and failure callbacks leave the dialog open; callers can update it through
     * getMessageView.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        if (callback != null) {
            callback.onError(errMsgId, errString);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        if (callback != null) {
            callback.onHelp(helpMsgId, helpString);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        // Only success dismisses the dialog here; authenticate has already built it before
        // listening began.
        dialog.dismiss();
        if (callback != null) {
            callback.onSucceeded(result);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        if (callback != null) {
            callback.onFailed();
        }
    }

    /**
     * Implemented by callers of authenticate to receive the forwarded sensor results.
     */
    public interface FingerprintCallback {
        void onSucceeded(FingerprintManager.AuthenticationResult result);

        void onError(int errMsgId, CharSequence errString);

        void onHelp(int helpMsgId, CharSequence helpString);

        void onFailed();
    }
}

/*
 * Gathers device and OS facts from Android platform APIs and copies them into the device and os
 * sections of session request DTOs. The two getDeviceInfo overloads write the same fields, one
 * into an InitializeSessionRequest and one into a RefreshSessionRequest, by calling the
 * single-value getters below. Nearly every getter starts from an empty string, reads one platform
 * value inside a try, logs any exception under TAG and returns what it held, so a failure shows up
 * as an empty string rather than a thrown error. The only state is the log tag, so the getters can
 * be called in any order.
 */
package com.alteria.m2x.helper;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alteria.m2x.webserviceproxy.contract.session.InitializeSessionRequest;
import com.alteria.m2x.webserviceproxy.contract.session.RefreshSessionRequest;

import java.util.UUID;

public class DeviceInfoHelper {

    /**
     * Tag under which every caught exception in this class is logged.
     */
    private String TAG = "M2x_DEVICE_INFO_HELPER";

    /**
     * Fills the request in place and returns the same object, so dto, dto.device and dto.os must
     * be non-null. imei and udid both receive the getDeviceUDID string, computed twice from the
     * same sources, so the two normally match; os.name and os.type both get "android".
     */
    public InitializeSessionRequest getDeviceInfo( Context context, InitializeSessionRequest dto)
    {
        dto.device.bluetoothAddress = getBluetooth();
        dto.device.brand = getPhoneBrand();
        dto.device.imei = getDeviceUDID(context);
        dto.device.model = getPhoneModel();
        dto.device.macAddress = getWIFIMAC(context);
        dto.device.manufacturer = getPhoneManufacturer();
        dto.device.name = getDeviceName();
        dto.device.serial = getPhoneSerialNo();
        dto.device.udid = getDeviceUDID(context);

        dto.os.name = getDeviceOSName();
        dto.os.type = getDeviceOSName();
        dto.os.version = getDeviceOSVersion();

        return dto;
    }


    /**
     * Same field mapping as the InitializeSessionRequest overload; a field added to one mapping
     * has to be added to the other for both requests to carry the same device data.
     */
    public RefreshSessionRequest getDeviceInfo( Context context, RefreshSessionRequest dto)
    {
        dto.device.bluetoothAddress = getBluetooth();
        dto.device.brand = getPhoneBrand();
        dto.device.imei = getDeviceUDID(context);
        dto.device.model = getPhoneModel();
        dto.device.macAddress = getWIFIMAC(context);
        dto.device.manufacturer = getPhoneManufacturer();
        dto.device.name = getDeviceName();
        dto.device.serial = getPhoneSerialNo();
        dto.device.udid = getDeviceUDID(context);

        dto.os.name = getDeviceOSName();
        dto.os.type = getDeviceOSName();
        dto.os.version = getDeviceOSVersion();

        return dto;
    }

    public String getDeviceOSVersion() {
        String version = "";
        try {
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return version;
    }

    /**
     * Reports the Bluetooth adapter's name: "UnKnown" when the device has no default adapter, and
     * an empty string only if reading it throws.
     */
    public String getDeviceName(){
        String deviceName = "";
        try {
            BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
            deviceName = myDevice == null ? "UnKnown" : myDevice.getName();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return deviceName;
    }

    /**
     * Masks screenLayout down to its size bits and calls LARGE or XLARGE a "Tablet" and anything
     * else (SMALL, NORMAL or UNDEFINED) a "Phone"; for example a size of LARGE gives "Tablet".
     * getDeviceInfo does not use this value.
     */
    public String getDeviceType(Context context) {
        String deviceType = "";
        try

        {
            boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
            boolean isLargeTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;

            if (isTablet == false && isLargeTablet == false) {
                deviceType = "Phone";
            } else {
                deviceType = "Tablet";
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return deviceType;
    }

    /**
     * A null WifiManager or connection info makes the following call throw; that exception is
     * caught and the empty string is returned. Whatever getMacAddress returns, null included, is
     * passed through unchanged.
     */
    public String getWIFIMAC( Context context) {
        String strWlanMAC = "";
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            strWlanMAC = info.getMacAddress();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return strWlanMAC;
    }

    /**
     * Uses "N/A" for a missing adapter, where getDeviceName uses "UnKnown", so the two fields mark
     * the same case with different text.
     */
    public String getBluetooth() {
        String strBluetoothMac = "";
        try {
            BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            strBluetoothMac = m_BluetoothAdapter == null ? "N/A" :  m_BluetoothAdapter.getAddress();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return strBluetoothMac;
    }

    /**
     * Returns the UUID's standard text form, which depends only on the Android ID, telephony
     * device ID and SIM serial, so repeated calls on one device give the same string while those
     * inputs stay unchanged; an empty string means building it threw.
     */
    public String getDeviceUDID(Context context) {
        String deviceId = "";
        try {
            final String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);


            // The high 64 bits are the Android ID hash. In the low 64, the device-ID hash fills
            // the upper 32 bits and the SIM-serial hash is OR'ed in. That int is sign-extended
            // first, so a negative SIM hash sets all upper 32 bits: -1 gives 0xFFFFFFFFFFFFFFFF
            // whatever the device ID. A null from either telephony getter is hashed as the text
            // "null", as the Android ID is.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long)("" + getTeleponyDeviceId(context)).hashCode() << 32) | ("" + getTeleponySerialNo(context)).hashCode());
            deviceId = deviceUuid.toString();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return deviceId;
    }

    /**
     * Passes through whatever getDeviceId returns, null included; the empty string appears only
     * when the call throws. getDeviceUDID hashes this value into the upper half of its low 64
     * bits.
     */
    public String getTeleponyDeviceId( Context context) {
        String teleponyId = "";
        try {
            TelephonyManager myTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            teleponyId = myTelephony.getDeviceId();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return teleponyId;
    }

    /**
     * Feeds the low 32 bits of getDeviceUDID's UUID; same null and empty-string rules as
     * getTeleponyDeviceId.
     */
    public String getTeleponySerialNo(Context context) {
        String simSerial = "";
        try {
            TelephonyManager myTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simSerial = myTelephony.getSimSerialNumber();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return simSerial;
    }

    /**
     * Returns getLine1Number, which may be null; the empty string only marks a thrown exception.
     */
    public String getTeleponyNumber(Context context) {
        String simSerial = "";
        try {
            TelephonyManager myTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simSerial = myTelephony.getLine1Number();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return simSerial;
    }

    /**
     * Country code reported for the registered network; getTeleponySimCountryIso below reads the
     * SIM's instead. Both return an empty string if the call throws.
     */
    public String getTeleponyNetworkCountryIso(Context context) {
        String countryISO = "";
        try {
            TelephonyManager myTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryISO = myTelephony.getNetworkCountryIso();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return countryISO;
    }

    public String getTeleponySimCountryIso(Context context) {
        String countryISO = "";
        try {
            TelephonyManager myTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryISO = myTelephony.getSimCountryIso();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return countryISO;
    }

    public String getPhoneManufacturer() {
        String manufacturer = "";
        try {
            manufacturer = Build.MANUFACTURER;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return manufacturer;
    }

    public String getPhoneBrand() {
        String brand = "";
        try {
            brand = Build.BRAND;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return brand;
    }


    public String getPhoneModel() {
        String model = "";
        try {
            model = Build.MODEL;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return model;
    }

    public String getPhoneId() {
        String phoneId = "";
        try {
            phoneId = Build.ID;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return phoneId;
    }

    public String getPhoneDevice() {
        String phoneDevice = "";
        try {
            phoneDevice = Build.DEVICE;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return phoneDevice;
    }

    public String getPhoneSerialNo() {
        String serial = "";
        try {
            serial = Build.SERIAL;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return serial;
    }

    /**
     * A constant rather than a platform read; getDeviceInfo writes it into both os.name and
     * os.type.
     */
    public String getDeviceOSName()
    {
        return "android";
    }


}

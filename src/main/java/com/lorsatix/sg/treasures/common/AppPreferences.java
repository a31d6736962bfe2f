/*
 * Persists app settings and session data in the default SharedPreferences under fixed string keys,
 * through one shared instance. Booleans, ints and longs are stored as they are. Identity strings,
 * the two OAuth credential objects, the system config and the concierge indicator go through
 * AesCrypto with one fixed key. The credential and config objects are JSON-serialized with Jackson
 * before encryption, while the preference object is stored as plain JSON. Every setter writes with
 * a synchronous commit. Getters turn read, decrypt or parse failures into false, 0, "" or null, so
 * callers never see an exception. clearAll blanks the login-related subset of these keys.
 */
package com.lorsatix.sg.treasures.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lorsatix.sg.treasures.crypto.AesCrypto;
import com.lorsatix.sg.treasures.model.SMPreference;
import com.lorsatix.sg.treasures.webserviceproxy.common.OAuthCredentials;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetSystemConfigResponse;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Calendar;

public class AppPreferences {

	/**
	 * Static, yet assigned only in the private constructor, so every method depends on getInstance
	 * having run once with a Context first.
	 */
	private static SharedPreferences prefs;
	private static AppPreferences instance = null;
	private static String logTag = "SMAppInfo";
	/**
	 * Used by every encrypted getter and setter. Changing it leaves values already stored
	 * unreadable, and the getters then fall back to "" or null.
	 */
	private static String encryptionKey = "Bed_vWLq-ZN_rTMZJbZhrAqh";

	private AppPreferences(Context activity) {
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	/**
	 * Synchronized so concurrent first calls build a single instance. After that, the Context
	 * argument is ignored and the first one keeps backing prefs.
	 */
	public static synchronized AppPreferences getInstance(Context activity) {
		if (instance == null) {
			instance = new AppPreferences(activity);
		}
		return instance;
	}

	/**
	 * Overwrites values rather than removing keys, one commit per setter, so the keys are not
	 * cleared as one atomic step. Encrypted strings become the encryption of "". Both credential
	 * entries become the encryption of "". The preference entry becomes Jackson's JSON for null.
	 * Module status becomes 0, and the touch and fingerprint-reset flags become false. Beacon,
	 * permission, membership, login, notification, data-entry, token-expiry, system-config and
	 * concierge keys are left as they are.
	 */
	public void clearAll(){
		setAccessToken("");
		setUserProfId("");
		setMemberId("");
		setEmail("");
		setAtnumber("");
		setFullName("");
		setProfileImage("");
		setTagId("");
		setOldOAuthCredentials(null);
		setOAuthCredentials(null);
		setPreference(null);
		setModuleStatus(0);
		setFingerprintResetted(false);
		setTouchEnabled(false);
	}

	//Is beacon started
	public boolean isBeaconStarted() {
		// The boolean getters in this class all default to false when the key has never been
		// written.
		return prefs.getBoolean("isBeaconStarted", false);
	}
	public void setBeaconStarted(boolean booleanValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isBeaconStarted", booleanValue);
		editor.commit();
	}

	//Is beacon setup done
	public boolean isBeaconSetup() {
		return prefs.getBoolean("isBeaconSetup", false);
	}
	public void setBeaconSetup(boolean booleanValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isBeaconSetup", booleanValue);
		editor.commit();
	}

	//Is touch ID enabled
	public boolean isTouchEnabled() {
		return prefs.getBoolean("isTouchEnabled", false);
	}
	public void setTouchEnabled(boolean booleanValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isTouchEnabled", booleanValue);
		editor.commit();
	}

	//Is fingerprint resetted
	public boolean isFingerprintResetted() {
		return prefs.getBoolean("isFingerprintResetted", false);
	}
	public void setFingerprintResetted(boolean booleanValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isFingerprintResetted", booleanValue);
		editor.commit();
	}

	//Preference
	public SMPreference getPreference() {
		ObjectMapper objectMapper = new ObjectMapper();
		JsonFactory factory = new JsonFactory();
		String jsonValue = "";
		// An absent key reads as empty text. Any IOException from parsing is logged at verbose
		// level and null is returned. The JSON text "null", written by setPreference(null), also
		// parses back to null.
		jsonValue = prefs.getString("preference", "");
		SMPreference value = null;
		try {
			JsonParser jsonParser = factory.createParser(jsonValue);
			value = objectMapper.readValue(jsonParser, SMPreference.class);
		} catch (IOException e) {
			Log.v(logTag, e.toString());
		}
		return value;
	}
	public void setPreference(SMPreference value) {
		ObjectMapper objectMapper = new ObjectMapper();
		String jsonValue = null;
		try {
			// If serialization throws, jsonValue stays null. SharedPreferences treats putting a
			// null string as removing the key.
			jsonValue = objectMapper.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			Log.v(logTag, e.toString());
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("preference", jsonValue);
		editor.commit();
	}

	//Module status
	public int getModuleStatus() {
		// Defaults to 0 when unset, the same value clearAll writes.
		return prefs.getInt("moduleStatus", 0);
	}

	public void setModuleStatus(int intValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("moduleStatus", intValue);
		editor.commit();
	}

	//Int
	public void saveInt(String key, int intValue) {
		// The key is chosen by the caller, so this can overwrite any key this class uses,
		// including moduleStatus.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, intValue);
		editor.commit();
	}

	//Access token expiredIn
	public Long getAccessTokenExpiryTime() {
		// Holds an absolute epoch-millisecond instant, not a duration. It is 0 if never set.
		return prefs.getLong("accessTokenExpiryTime", 0);
	}
	public void setAccessTokenExpiresIn(Long expiresInSecond) {
		SharedPreferences.Editor editor = prefs.edit();
		// Turns a lifetime in seconds into an absolute instant at call time. For example, a clock
		// of 1,000,000 ms and 3600 s stores 4,600,000. A null argument throws on unboxing.
		editor.putLong("accessTokenExpiryTime", System.currentTimeMillis() + (expiresInSecond * 1000));
		editor.commit();
	}

	//Membership expired At
	public Long getMembershipExpiryAt() { return prefs.getLong("membershipExpiryAt", 0); }
	public void setMembershipExpiryAt(Long value) {
		// Adds one calendar day in the device's time zone. That is normally 86,400,000 ms, or 23
		// or 25 hours across a daylight-saving change. For example, 1,000,000,000 is stored as
		// 1,086,400,000.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(value);
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("membershipExpiryAt", calendar.getTimeInMillis());
		editor.commit();

		// Keeps the unshifted input under its own key, so both the padded and the exact expiry
		// stay readable.
		setOriMembershipExpiryAt(value);
	}

	//Original membership expired At
	public Long getOriMembershipExpiryAt() { return prefs.getLong("oriMembershipExpiryAt", 0); }
	public void setOriMembershipExpiryAt(Long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("oriMembershipExpiryAt", value);
		editor.commit();
	}

	//Is Membership expired
	public boolean isMembershipExpired() {
		return prefs.getBoolean("isMembershipExpired", false);
	}
	public void setMembershipExpired(boolean booleanValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isMembershipExpired", booleanValue);
		editor.commit();
	}

	//Successful is login
	public boolean isLoginSuccess() {
		return prefs.getBoolean("isLoginSuccess", false);
	}
	public void setLoginSuccess(boolean booleanValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isLoginSuccess", booleanValue);
		editor.commit();
	}

	//Is there new notification
	public boolean isNewNotification() {
		return prefs.getBoolean("isNewNotification", false);
	}
	public void setNewNotification(boolean booleanValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isNewNotification", booleanValue);
		editor.commit();
	}

	//Modified date
	public long getLastModifiedAt() { return prefs.getLong("lastModifiedAt", 0); }
	public void setLastModifiedAt(long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("lastModifiedAt", value);
		editor.commit();
	}

	//Location permission never ask again
	public void setLocationPermissionNeverAskAgain(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isLocationPermissionNeverAskAgain", value);
		editor.commit();
	}

	//Camera permission never ask again
	public void setCameraPermissionNeverAskAgain(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isCameraPermissionNeverAskAgain", value);
		editor.commit();
	}
	public boolean isCameraPermissionNeverAskAgain() {
		return prefs.getBoolean("isCameraPermissionNeverAskAgain", false);
	}
	public boolean isLocationPermissionNeverAskAgain() {
		return prefs.getBoolean("isLocationPermissionNeverAskAgain", false);
	}

	//Storage permission never ask again
	public void setStoragePermissionNeverAskAgain(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isStoragePermissionNeverAskAgain", value);
		editor.commit();
	}
	public boolean isStoragePermissionNeverAskAgain() {
		return prefs.getBoolean("isStoragePermissionNeverAskAgain", false);
	}

	//Phone permission never ask again
	public void setPhonePermissionNeverAskAgain(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isPhonePermissionNeverAskAgain", value);
		editor.commit();
	}
	public boolean isPhonePermissionNeverAskAgain() {
		return prefs.getBoolean("isPhonePermissionNeverAskAgain", false);
	}

	//Is Data entry page
	public void setDataEntryPage(boolean booleanValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isDataEntryPage", booleanValue);
		editor.commit();
	}
	public boolean isDataEntryPage() {
		return prefs.getBoolean("isDataEntryPage", false);
	}

	//Access token
	public String getAccessToken() {
		try {
			// An absent key hands "" to decrypt. Any exception is printed and "" returned, so
			// callers cannot tell a missing value from a failed decryption. The other encrypted
			// string getters follow the same pattern.
			return AesCrypto.decrypt(prefs.getString("accessToken", ""), encryptionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	public void setAccessToken(String value) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			// encrypt runs before the put. If it throws, nothing is committed and the previous
			// stored value remains. The other encrypted string setters behave the same way.
			editor.putString("accessToken", AesCrypto.encrypt(value, encryptionKey));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//User profile ID
	public String getUserProfId() {
		try {
			return AesCrypto.decrypt(prefs.getString("userProfId", ""), encryptionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	public void setUserProfId(String value) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("userProfId", AesCrypto.encrypt(value, encryptionKey));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//MemberId
	public String getMemberId() {
		try {
			return AesCrypto.decrypt(prefs.getString("memberId", ""), encryptionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	public void setMemberId(String value) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("memberId", AesCrypto.encrypt(value, encryptionKey));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Email
	public String getEmail() {
		try {
			return AesCrypto.decrypt(prefs.getString("email", ""), encryptionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	public void setEmail(String value) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("email", AesCrypto.encrypt(value, encryptionKey));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Atnumber
	public String getAtnumber() {
		try {
			return AesCrypto.decrypt(prefs.getString("atnumber", ""), encryptionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	public void setAtnumber(String value) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("atnumber", AesCrypto.encrypt(value, encryptionKey));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//fullName
	public String getFullName() {
		try {
			return AesCrypto.decrypt(prefs.getString("fullName", ""), encryptionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	public void setFullName(String value) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("fullName", AesCrypto.encrypt(value, encryptionKey));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//profileImage
	public String getProfileImage() {
		try {
			return AesCrypto.decrypt(prefs.getString("profileImage", ""), encryptionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	public void setProfileImage(String value) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("profileImage", AesCrypto.encrypt(value, encryptionKey));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//tagId
	public void setTagId(String value) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			// Nothing in this class reads this key back; clearAll sets it to the encryption of "".
			editor.putString("tagId", AesCrypto.encrypt(value, encryptionKey));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//OAuth credentials
	public OAuthCredentials getOAuthCredentials() {
		ObjectMapper objectMapper = new ObjectMapper();
		JsonFactory factory = new JsonFactory();
		String jsonValue = "";
		try {
			// A decrypt failure leaves jsonValue as "", so the parse below yields no object and
			// the method returns null.
			jsonValue = AesCrypto.decrypt(prefs.getString("oAuthCredentials", ""), encryptionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OAuthCredentials value = null;
		try {
			JsonParser jsonParser = factory.createParser(jsonValue);
			value = objectMapper.readValue(jsonParser, OAuthCredentials.class);
		} catch (IOException e) {
			Log.v(logTag, e.toString());
		}
		return value;
	}
	public void setOAuthCredentials(OAuthCredentials value) {
		ObjectMapper objectMapper = new ObjectMapper();
		String jsonValue = null;
		try {
			jsonValue = objectMapper.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			Log.v(logTag, e.toString());
		}
		// A null value is stored as the encryption of "" rather than as the JSON text "null". The
		// getter then finds no object and returns null.
		if(value == null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("oAuthCredentials", AesCrypto.encrypt("", encryptionKey));
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("oAuthCredentials", AesCrypto.encrypt(jsonValue, encryptionKey));
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//Old OAuth credentials
	public OAuthCredentials getOldOAuthCredentials() {
		ObjectMapper objectMapper = new ObjectMapper();
		JsonFactory factory = new JsonFactory();
		String jsonValue = "";
		try {
			jsonValue = AesCrypto.decrypt(prefs.getString("oldOAuthCredentials", ""), encryptionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OAuthCredentials value = null;
		try {
			JsonParser jsonParser;
			jsonParser = factory.createParser(jsonValue);
			value = objectMapper.readValue(jsonParser, OAuthCredentials.class);
		} catch (IOException e) {
			Log.v(logTag, e.toString());
		}
		return value;
	}
	public void setOldOAuthCredentials(OAuthCredentials value) {
		// Same scheme as setOAuthCredentials, under a separate key, so two credential sets can be
		// held at once.
		ObjectMapper objectMapper = new ObjectMapper();
		String jsonValue = null;
		try {
			jsonValue = objectMapper.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			Log.v(logTag, e.toString());
		}
		if(value == null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("oldOAuthCredentials", AesCrypto.encrypt("", encryptionKey));
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("oldOAuthCredentials", AesCrypto.encrypt(jsonValue, encryptionKey));
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//System config
	public GetSystemConfigResponse getSystemConfig() {
		ObjectMapper objectMapper = new ObjectMapper();
		JsonFactory factory = new JsonFactory();
		String jsonValue = "";
		try {
			// Follows the credential pattern, but clearAll never touches this key, so the cached
			// config outlives a clearAll.
			jsonValue = AesCrypto.decrypt(prefs.getString("systemConfig", ""), encryptionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		GetSystemConfigResponse value = null;
		try {
			JsonParser jsonParser = factory.createParser(jsonValue);
			value = objectMapper.readValue(jsonParser, GetSystemConfigResponse.class);
		} catch (IOException e) {
			Log.v(logTag, e.toString());
		}
		return value;
	}
	public void setSystemConfig(GetSystemConfigResponse value) {
		ObjectMapper objectMapper = new ObjectMapper();
		String jsonValue = null;
		try {
			jsonValue = objectMapper.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			Log.v(logTag, e.toString());
		}
		if(value == null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("systemConfig", AesCrypto.encrypt("", encryptionKey));
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("systemConfig", AesCrypto.encrypt(jsonValue, encryptionKey));
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//Concierge indicator
	public void setConciergeIndicator(String value) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			// Encrypted like the identity strings but left alone by clearAll.
			editor.putString("conciergeIndicator", AesCrypto.encrypt(value, encryptionKey));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getConciergeIndicator() {
		try {
			return AesCrypto.decrypt(prefs.getString("conciergeIndicator", ""), encryptionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

}

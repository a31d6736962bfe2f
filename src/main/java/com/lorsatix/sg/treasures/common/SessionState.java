/*
 * Holds per-session values in memory through a lazily created single instance. Name, profile id,
 * access token and the image counter are instance fields. Client credentials, messages, the
 * notification model and two status flags are static. reset discards the instance, so the next
 * getInstance builds a fresh one with null instance fields, while static values persist.
 * getLocaleTag maps the device's default locale to one of five tags.
 */
package com.lorsatix.sg.treasures.common;

import android.os.Environment;

import com.lorsatix.sg.treasures.model.livechat.Message;
import com.lorsatix.sg.treasures.services.NotificationModel;

import java.io.File;
import java.util.List;
import java.util.Locale;

//Singleton
public class SessionState {
	
	private static SessionState instance = null;
	private String fullName;
    private String userProfId;
    private String accessToken;
    private static String clientId;
    private static String clientSecret;
    
    private final String tempImageName = "temp.jpg";
    /**
     * Computed each time an instance is built, from the external storage root at that moment.
     */
    private final File imageDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/SmartImages");
    private int imageCounter;
    private static List<Message> messages;
    private static NotificationModel notificationModel;
    private static boolean isAppActive;
    private static boolean isSessionValid;
    
	//Get instance
	public static SessionState getInstance() {
		if (instance == null) {
			instance = new SessionState();
			// Client credentials are assigned only when a new instance is created, which includes
			// each creation after reset.
			initKeys();
		}
		
		return instance;
	}
	
	//private constructor
	private SessionState() {
		// Each construction sets both static flags to true. Nothing in this class sets them false.
		isAppActive = true;
		isSessionValid = true;
	}
	
	private static void initKeys(){
		clientId = "app-ce6d38311560";
		clientSecret = "wNHS_krFbMN9VMhWoUcPQOyn_nQvx_ey";
	}
	
	public void reset() {
		// Existing references keep the old object, which still works. Only the next getInstance
		// call creates a new one, and the zeroed counter belongs to the old object.
		instance = null;
        this.imageCounter = 0;
	}
	
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String value) {
		fullName = value;
	}
	
	public String getUserProfId() {
		return userProfId;
	}
	public void setUserProfId(String value) {
		userProfId = value;
	}
	
	public String getLocaleTag() {
		String languageString = Locale.getDefault().getLanguage();
		String scriptString = Locale.getDefault().getScript();
		String countryString = Locale.getDefault().getCountry();
		
		// Appends any script subtag, so Chinese with Traditional script becomes "zh-Hant" and
		// falls into the script cases below.
		if(scriptString != null && !scriptString.equals("")) {
			languageString = languageString + "-" + scriptString;
		}
		
		String selectedLocale = "en-US";
		// For example, zh with HK or MO gives zh-HK, zh with CN gives zh-CN, and zh with any other
		// country gives zh-TW. zh-Hans gives zh-CN for every country. "in" is the code Java
		// reports for Indonesian. Anything unmatched, such as fr, gives en-US.
		switch (languageString) {
			case "zh":
				if("TW".equals(countryString)) selectedLocale = "zh-TW";
				else if ("HK".equals(countryString) || "MO".equals(countryString)) selectedLocale = "zh-HK";
				else if ("CN".equals(countryString)) selectedLocale = "zh-CN";
				else selectedLocale = "zh-TW";
				break;
			case "in":
			case "in-ID":
				selectedLocale = "id-ID";
				break;
			case "zh-Hans":
				selectedLocale = "zh-CN";
				break;
			case "zh-Hant":
				if("TW".equals(countryString)) selectedLocale = "zh-TW";
				else if ("HK".equals(countryString) || "MO".equals(countryString)) selectedLocale = "zh-HK";
				else selectedLocale = "zh-TW";
				break;			
			default:
				selectedLocale = "en-US";
				break;
		}
		return selectedLocale;
	}
	
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String value) {
		accessToken = value;
	}
	
	public String getClientId() {
		return clientId;
	}
	
	public String getClientSecret() {
		return clientSecret;
	}
	
	public static void setMessages(List<Message> value) {
		messages = value;
	}
	
	public NotificationModel getNotificationModel() {
		return notificationModel;
	}

	public void setNotificationModel(NotificationModel notificationModel) {
		// An instance setter that writes a static field, so the model outlives reset and is shared
		// across instances.
		SessionState.notificationModel = notificationModel;
	}
	
	public static boolean isAppActive() {
		return isAppActive;
	}
	
	public static boolean isSessionValid() {
		return isSessionValid;
	}
}

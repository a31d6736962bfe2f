/*
 * Builds a Context whose resources use the user's chosen language. getLocalizedContext reads the
 * saved language id, or falls back to the system locale, and applyLocale maps that id to a Locale,
 * makes it the JVM default and returns a context configured with it. The three Chinese script ids
 * are mapped to region locales, and other ids pass through as they are.
 */
package com.lorsatix.sg.treasures.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.lorsatix.sg.treasures.model.SMLanguage;
import com.lorsatix.sg.treasures.model.SMPreference;

import java.util.Locale;

public class LocaleContextHelper {

    /**
     * Maps zh-Hans to zh-CN, zh-Hant to zh-TW and zh-Hant-HK to zh-HK, and passes other ids such
     * as en straight through. languageId must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    private static Context applyLocale(Context context, String languageId) {
        Locale resLocale = Resources.getSystem().getConfiguration().locale;
        Locale locale;


        // Locale.forLanguageTag needs Lollipop or later; older versions build the locale from
        // language and country codes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switch (languageId) {

                case "zh-Hans":
                    locale = Locale.forLanguageTag("zh-CN");
                    break;
                case "zh-Hant":
                    locale = Locale.forLanguageTag("zh-TW");
                    break;
                case "zh-Hant-HK":
                    locale = Locale.forLanguageTag("zh-HK");

                    break;
                default:
                    locale = Locale.forLanguageTag(languageId);

            }
        } else {
            switch (languageId) {

                case "zh-Hans":
                    locale = new Locale("zh", "CN");
                    break;
                case "zh-Hant":
                    locale = new Locale("zh", "TW");
                    break;
                case "zh-Hant-HK":
                    locale = new Locale("zh", "HK");

                    break;
                default:
                    // The whole id is taken as the language code.
                    locale = new Locale(languageId);
            }
        }

        // Changes the process-wide default, so formatting elsewhere in the app follows too, not
        // only this context.
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        // The context passed in keeps its configuration; only the returned one uses the new
        // locale.
        return context.createConfigurationContext(config);
    }


    private static String getSavedLanguageId(Context context) {
        SMLanguage smLanguage = new SMLanguage();
        smLanguage.setLanguageNm(Resources.getSystem().getConfiguration().locale.getDisplayLanguage());
        // Lollipop and later give the full tag, for example en-US; earlier versions give only the
        // language code.
        String languageId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Resources.getSystem().getConfiguration().locale.toLanguageTag() : Resources.getSystem().getConfiguration().locale.getLanguage();
        smLanguage.setLanguageId(languageId);

        try {
            SMPreference smPreference = AppPreferences.getInstance(context).getPreference();
            // A saved language replaces the system default. If reading the preferences throws, the
            // error is logged and the id taken from the system locale is returned.
            if (smPreference.getLanguage() != null)
                smLanguage = smPreference.getLanguage();
        } catch (Exception e) {
            Log.e("LanguageManager", e.toString());
        }
        return smLanguage.getLanguageId();
    }


    public static Context getLocalizedContext(Context context) {
        String languageId = getSavedLanguageId(context);
        return applyLocale(context, languageId);
    }

    /**
     * The returned context is not kept, so only the default Locale set by applyLocale outlasts
     * this call.
     */
    public static void setLanguage(Context context, String languageId) {
        applyLocale(context, languageId);
    }


}

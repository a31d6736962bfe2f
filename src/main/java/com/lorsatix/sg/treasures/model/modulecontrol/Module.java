/*
 * Describes one optional app feature: the constructor maps a numeric module type to an enable key
 * and a display name read from string resources. Each key the switch assigns is a single bit, from
 * 1 up to 8192, which CardManager ANDs with its permission mask to decide whether that feature's
 * card may show.
 */
package com.lorsatix.sg.treasures.model.modulecontrol;

import android.content.Context;

import com.lorsatix.sg.treasures.R;

/**
 * The type Module.
 */
public class Module {
    public int getModuleEnableKey() {
        return moduleEnableKey;
    }

    public void setModuleEnableKey(int moduleEnableKey) {
        this.moduleEnableKey = moduleEnableKey;
    }

    /**
     * Stays 0 for a type with no case in the constructor, so such a module never passes a
     * permission check.
     */
    private int moduleEnableKey;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Stays null when the type has no case.
     */
    private String moduleName;

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    private int moduleType;
    private Context context;

    /**
     * Instantiates a new Module.
     *
     * @param moduleType the module type
     * @param context    the context
     */
    public Module(int moduleType, Context context) {
        this.moduleType = moduleType;
        this.context = context;
        // Types with no case here, such as 6, leave the key 0 and the name null.
        switch (moduleType) {
            case 0:
                moduleEnableKey = 1;
                moduleName = context.getResources().getString(R.string.limo);
                break;
            case 1:
                moduleEnableKey = 2;
                moduleName = context.getResources().getString(R.string.title_travel);
                break;
            case 2:
                moduleEnableKey = 4;
                moduleName = context.getResources().getString(R.string.title_gift);
                break;
            case 3:
                moduleEnableKey = 8;
                moduleName = context.getResources().getString(R.string.lounge_privileges);
                break;
            case 4:
                moduleEnableKey = 16;
                moduleName = context.getResources().getString(R.string.health_screening);
                break;
            case 5:
                moduleEnableKey = 32;
                moduleName = context.getResources().getString(R.string.title_privilege);
                break;
            case 7:
                moduleEnableKey = 64;
                moduleName = context.getResources().getString(R.string.live_chat_card_title);
                break;
            case 9:
                moduleEnableKey = 256;
                moduleName = context.getResources().getString(R.string.faq_card_title);
                break;

            case 11:
                moduleEnableKey = 512;
                moduleName = context.getResources().getString(R.string.news_feed_card_title);
                break;
            case 8:
                moduleEnableKey = 1024;
                moduleName = context.getResources().getString(R.string.directory_card_title);
                break;
            case 10:
                moduleEnableKey = 2048;
                moduleName = context.getResources().getString(R.string.feedback_card_title);
                break;
            case 12:
                moduleEnableKey = 4096;
                moduleName = context.getResources().getString(R.string.title_plaza_premium_first);
                break;
            // Types 50 and 51 share key 8192 and the same name, so one permission bit enables or
            // hides both.
            case 50:
                moduleEnableKey = 8192;
                moduleName = context.getResources().getString(R.string.e_commerce);
                break;
            case 51:
                moduleEnableKey = 8192;
                moduleName = context.getResources().getString(R.string.e_commerce);
                break;

        }

    }
}

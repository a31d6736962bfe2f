/*
 * Feeds a grid of menu buttons, one per Module in the list, choosing each button's icon, label and
 * click action from its moduleType. Types 0 through 6 click through launchModule. That method
 * routes type 5 through a location-permission request, opens type 6 on a limousine detail screen,
 * and opens every other type on the card stack screen tagged with that type. Types 7 to 11 start
 * their own activities directly from the listener. getItem and getItemId carry no data, so clicks
 * are handled by each button's own listener rather than by the grid.
 */
package com.lorsatix.sg.treasures.ui.home.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.model.modulecontrol.Module;
import com.lorsatix.sg.treasures.ui.airportlimosine.AirportLimosineDetailActivity;
import com.lorsatix.sg.treasures.ui.directory.DirectoryCategoryListingActivity;
import com.lorsatix.sg.treasures.ui.faq.FaqDetailsActivity;
import com.lorsatix.sg.treasures.ui.feedback.FeedbackEntryActivity;
import com.lorsatix.sg.treasures.ui.home.HomeCardStackActivity;
import com.lorsatix.sg.treasures.ui.livechat.LiveChatActivity;
import com.lorsatix.sg.treasures.ui.newsfeed.NewsFeedListingActivity;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeActivity;

import java.util.List;

public class HomeMenuAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getView read it on every call, so list changes appear once
     * the grid is refreshed.
     */
    private List<Module> modules;
    /**
     * Used to inflate rows, load drawables and strings, and start every activity this adapter
     * opens.
     */
    private Context context;

    public HomeMenuAdapter(List<Module> modules, Context context) {
        super();
        this.modules = modules;
        this.context = context;
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for every position; the module for a position is read only inside getView.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // Every position reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        Module module = modules.get(index);
        Button button;
        // A fresh row inflates the layout and finds R.id.button inside it, while a recycled row
        // casts convertView straight to Button. Both paths agree only when that button is the
        // layout's root view, which is also what is returned.
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.gridview_home_static_menu_button, parent, false);
            button = (Button) convertView.findViewById(R.id.button);
        } else {
            button = (Button) convertView;
        }

        // Each case replaces the icon, click listener and text, so a recycled button shows only
        // this module's content. Types 0 and 6 share the limo icon and label but route differently
        // in launchModule. Type 0 opens the card stack with type 0, and type 6 opens the limousine
        // detail screen.
        switch (module.getModuleType()) {
            case 0:
                button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_menu_limo), null, null);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchModule(0);
                    }
                });

                button.setText(context.getResources().getString(R.string.limo));
                break;
            case 1:
                button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_menu_travel), null, null);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchModule(1);
                    }
                });

                button.setText(context.getResources().getString(R.string.travel_concierge));
                break;
            case 2:
                button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_menu_gift), null, null);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchModule(2);
                    }
                });

                button.setText(context.getResources().getString(R.string.gift_butler));
                break;
            case 3:
                button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_menu_lounge), null, null);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchModule(3);
                    }
                });

                button.setText(context.getResources().getString(R.string.lounge_privileges));
                break;
            // Type 4 has no special branch in launchModule, so it opens the card stack with type
            // 4.
            case 4:
                button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_menu_health_screening), null, null);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchModule(4);
                    }
                });

                button.setText(context.getResources().getString(R.string.health_screening));
                break;
            // Type 5 is the only case whose click waits on a permission result before anything
            // opens.
            case 5:
                button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_menu_privileges), null, null);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchModule(5);
                    }
                });

                button.setText(context.getResources().getString(R.string.privilege));
                break;
            case 6:
                button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_menu_limo), null, null);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchModule(6);
                    }
                });

                button.setText(context.getResources().getString(R.string.limo));
                break;
            case 7:
                button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_menu_live_chat), null, null);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Types 7 to 11 bypass launchModule and start a fixed activity with no
                        // extras.
                        Intent i = new Intent(context, LiveChatActivity.class);
                        context.startActivity(i);
                    }
                });

                button.setText(context.getResources().getString(R.string.live_chat_card_title));
                break;
            case 8:
                button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_menu_directory), null, null);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, DirectoryCategoryListingActivity.class);
                        context.startActivity(i);
                    }
                });

                button.setText(context.getResources().getString(R.string.directory_card_title));
                break;
            case 9:
                button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_menu_faq), null, null);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, FaqDetailsActivity.class);
                        context.startActivity(i);
                    }
                });

                button.setText(context.getResources().getString(R.string.faq_card_title));
                break;
            case 10:
                button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_menu_feedback), null, null);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, FeedbackEntryActivity.class);
                        context.startActivity(i);
                    }
                });

                button.setText(context.getResources().getString(R.string.feedback_card_title));
                break;
            case 11:
                button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_menu_newsfeed), null, null);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, NewsFeedListingActivity.class);
                        context.startActivity(i);
                    }
                });

                button.setText(context.getResources().getString(R.string.news_feed_card_title));
                break;
            // No icon, text or listener is set here for other module types.
            default:
                break;
        }
        return convertView;
    }

    /**
     * Public, so callers can pass any type. Anything other than 5 or 6 reaches the card stack with
     * the number as the "type" extra; for example, launchModule(2) starts HomeCardStackActivity
     * with type 2.
     */
    public void launchModule(int moduleType) {

        if (moduleType == 5) {
            // privileges need location permission before opening
            PermissionUtils.requestPermission(context, Manifest.permission.ACCESS_FINE_LOCATION, false, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(context, PrivilegeActivity.class);
                    context.startActivity(intent);
                }

                @Override
                public void onDenied() {

                }

                @Override
                public void onSettingsOpened() {
                }
            });
        } else if (moduleType == 6) {
            // Type 6 opens its detail screen directly, with no extra and no permission step.
            Intent intent = new Intent(context, AirportLimosineDetailActivity.class);
            context.startActivity(intent);

        } else {
            Intent intent = new Intent(context, HomeCardStackActivity.class);
            // The card stack screen receives the raw module type under the "type" extra.
            intent.putExtra("type", moduleType);
            context.startActivity(intent);
        }
    }
}

/*
 * Lets the user choose which modules appear as home cards, showing one switch per enabled module
 * and syncing the choices with the server through CardSettingPresenter. onCreate runs initData,
 * setupLayout and loadPreferences in that order. The server's answer arrives in
 * onGetUserPreferenceResponse, which stores the preference and sets each switch from its home-card
 * flags. Each toggle writes into the shared homeCard through updateHomeCard, keyed by the module
 * type tagged on the switch. Leaving the screen sends the whole preference back once it has
 * loaded, and a successful update triggers a fresh load.
 */
package com.lorsatix.sg.treasures.ui.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.settings.CardSettingPresenter;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.model.SMHomeCard;
import com.lorsatix.sg.treasures.model.SMPreference;
import com.lorsatix.sg.treasures.model.modulecontrol.CardManager;
import com.lorsatix.sg.treasures.model.modulecontrol.Module;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.util.List;

public class CardSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private SMPreference preference;
    private SMHomeCard homeCard;
    private RelativeLayout loadingLayout;
    private CardManager cardManager;
    private List<Module> moduleList;
    private LinearLayout cardsLayout;

    private CardSettingPresenter presenter;
    /**
     * Set only once a preference arrives from the server. It decides whether leaving the screen
     * sends an update.
     */
    private boolean preferenceLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_setting);
        initData();
        setupLayout();
        // Order matters here: loadingLayout is assigned only at the end of setupLayout, and the
        // switches must exist before the response arrives so they can be set.
        loadPreferences();
    }

    @Override
    public void onBackPressed() {
        // Result code 920 is set with an empty intent before finishing, whether or not anything is
        // saved.
        setResult(920, new Intent());
        showLoadingOverlay(true, loadingLayout, 0);
        // Once the preference has loaded, the update is sent just before the activity finishes.
        // Nothing waits for its response.
        if (preferenceLoaded) {
            savePreferences();
        }
        super.onBackPressed();
    }

    protected void initData() {
        cardManager = new CardManager(getActivityContext(), null);
        // A missing extra gives permission 0, which is handed to CardManager before the module
        // list is read.
        int modulePermission = getIntent().getIntExtra("modulePermission", 0);
        cardManager.setModulePermission(modulePermission);
        moduleList = cardManager.getModuleList();
        // Blank preference and homeCard until the server answers. Leaving before then sends
        // nothing.
        preference = new SMPreference();
        homeCard = new SMHomeCard();
        presenter = new CardSettingPresenter(this);
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_more_card_setting, this.getResources().getString(R.string.title_card_setting), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardSettingActivity.this.onBackPressed();
            }
        });

        cardsLayout = findViewById(R.id.layout_cards);
        String conciergeIndicator = AppPreferences.getInstance(this).getConciergeIndicator();
        // Modules that CardManager reports as disabled get no switch.
        for (Module module: moduleList) {
            if (!cardManager.isModuleEnable(module.getModuleType())) {
                continue;
            }

            // The lounge module is matched by its display name. It gets a switch only when the
            // concierge indicator has at least three characters and the third is 'H'; for example
            // "abH" qualifies, while "ab" and "abX" do not.
            if (module.getModuleName().equals("Hong Kong Airport Lounge")) {
                if (conciergeIndicator != null && conciergeIndicator.length() > 2) {
                    char lounge = conciergeIndicator.charAt(2);
                    if (lounge == 'H') {
                        addCardSwitch(module);
                    }
                }
            } else
                addCardSwitch(module);
        }
    
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
    }

    private void addCardSwitch(Module module) {
        // Inflated with attachToRoot false and then added explicitly, so the row gets
        // cardsLayout's layout params.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_layout_card_seeting_switch, cardsLayout, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(module.getModuleName());
        Switch switchLayout = (Switch) view.findViewById(R.id.switch_module);
        // The Module is stored as the switch's tag so that onCheckedChanged and
        // onGetUserPreferenceResponse can read its type back.
        switchLayout.setTag(module);
        switchLayout.setOnCheckedChangeListener(this);
        cardsLayout.addView(view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu is inflated but not shown
        getMenuInflater().inflate(R.menu.menu_card_setting, menu);
        return false;
    }

    @Override
    protected Context getActivityContext() {
        return CardSettingActivity.this;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Switch switchLayout = (Switch) buttonView;
        // Fires both for user taps and for the setChecked calls in onGetUserPreferenceResponse.
        // Those calls write back the value just read, so homeCard ends up unchanged.
        int moduleType = ((Module) switchLayout.getTag()).getModuleType();
        updateHomeCard(moduleType, switchLayout.isChecked());
    }

    private void savePreferences() {
        UpdateUserPreferenceRequest request = new UpdateUserPreferenceRequest();
        // The current homeCard is attached to the preference just before sending, so every toggle
        // since the last load is included.
        preference.setHomeCard(homeCard);
        request.setPreference(preference);
        presenter.updateTask.invoke(request);
    }

    private void updateHomeCard(int moduleType, boolean isChecked) {
        if (homeCard == null || preference == null) {
            return;
        }
        // Module types 0 to 12 and 50 each map to one flag. Any other type is ignored, so its
        // switch changes nothing that gets saved.
        switch (moduleType) {
            case 0:
                homeCard.setLimo(isChecked);
                break;
            case 1:
                homeCard.setTravel(isChecked);
                break;
            case 2:
                homeCard.setGift(isChecked);
                break;
            case 3:
                homeCard.setLounge(isChecked);
                break;
            case 4:
                homeCard.setMedical(isChecked);
                break;
            case 5:
                homeCard.setPrivilege(isChecked);
                break;
            case 6:
                homeCard.setCompLimo(isChecked);
                break;
            case 7:
                homeCard.setInquiry(isChecked);
                break;
            case 8:
                homeCard.setDirectory(isChecked);
                break;
            case 9:
                homeCard.setFaq(isChecked);
                break;
            case 10:
                homeCard.setComplaint(isChecked);
                break;
            case 11:
                homeCard.setDailyInfo(isChecked);
                break;
            case 12:
                homeCard.setPlazaPremiumFirst(isChecked);
                break;
            case 50:
                homeCard.setEcommerce(isChecked);
                break;
        }
    }

    private void loadPreferences() {
        // The overlay stays up until either the success or the failure callback hides it.
        showLoadingOverlay(true, loadingLayout, 0);
        GetUserPreferenceRequest request = new GetUserPreferenceRequest();
        presenter.loadTask.invoke(request);
    }

    public void onUpdateUserPreferenceResponse(UpdateUserPreferenceResponse response) {
        if (response != null) {
            Log.d("success", " Update User Preference Success ");
            // A successful update reloads the preference so the switches show what the server
            // stored.
            loadPreferences();
        }
    }

    public void onGetUserPreferenceResponse(GetUserPreferenceResponse response) {
        // The overlay is hidden on every response, including one with no preference. That case
        // keeps the blank defaults and leaves preferenceLoaded false.
        showLoadingOverlay(false, loadingLayout, 0);
        if (response != null) {
            Log.d("success", " Get User Preference Success ");
            if (response.getPreference() != null) {
                preference = response.getPreference();
                preferenceLoaded = true;
                if (preference.getHomeCard() != null) {
                    // If the server sends no home card, the blank SMHomeCard from initData stays
                    // and the switches keep their current state, while preferenceLoaded is already
                    // true.
                    homeCard = preference.getHomeCard();
                    // Each child of cardsLayout is expected to be a row from addCardSwitch holding
                    // a tagged switch.
                    for (int i = 0; i < cardsLayout.getChildCount(); i++) {
                        View view = cardsLayout.getChildAt(i);
                        Switch switchLayout = (Switch) view.findViewById(R.id.switch_module);
                        int moduleType = ((Module) switchLayout.getTag()).getModuleType();

                        // Uses the same type-to-flag mapping as updateHomeCard, so the two
                        // switches must be kept in step when a module type is added.
                        switch (moduleType) {
                            case 0:
                                switchLayout.setChecked(homeCard.isLimo());
                                break;
                            case 1:
                                switchLayout.setChecked(homeCard.isTravel());
                                break;
                            case 2:
                                switchLayout.setChecked(homeCard.isGift());
                                break;
                            case 3:
                                switchLayout.setChecked(homeCard.isLounge());
                                break;
                            case 4:
                                switchLayout.setChecked(homeCard.isMedical());
                                break;
                            case 5:
                                switchLayout.setChecked(homeCard.isPrivilege());
                                break;
                            case 6:
                                switchLayout.setChecked(homeCard.isCompLimo());
                                break;
                            case 7:
                                switchLayout.setChecked(homeCard.isInquiry());
                                break;
                            case 8:
                                switchLayout.setChecked(homeCard.isDirectory());
                                break;
                            case 9:
                                switchLayout.setChecked(homeCard.isFaq());
                                break;
                            case 10:
                                switchLayout.setChecked(homeCard.isComplaint());
                                break;
                            case 11:
                                switchLayout.setChecked(homeCard.isDailyInfo());
                                break;
                            case 12:
                                switchLayout.setChecked(homeCard.isPlazaPremiumFirst());
                                break;
                            case 50:
                                switchLayout.setChecked(homeCard.isEcommerce());
                                break;
                        }
                    }
                }
            }
        }
    }

    public void onGetUserPreferenceFailed(GetUserPreferenceResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        // A null response is treated as a connectivity problem. Otherwise the first status
        // description is shown, so the status list is expected to hold at least one entry.
        if (response == null) {
            showMessageDialog(
                    getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            Log.d("failed", "Get User Preference Failed ");
            String errorDesc = ((Status) response.getStatusList().get(0)).getStatusDesc();
            showToast(this, errorDesc);
        }
    }

    public void onUpdateUserPreferenceFailed(UpdateUserPreferenceResponse response) {
        // Handled the same way as a load failure: null gives the connectivity dialog, and
        // otherwise the first status description is shown as a toast.
        if (response == null) {
            showMessageDialog(
                    getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            Log.d("failed", "Update User Preference Failed ");
            String errorDesc = ((Status) response.getStatusList().get(0)).getStatusDesc();
            showToast(this, errorDesc);
        }
    }

}

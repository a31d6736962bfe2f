/*
 * Builds the "more" settings screen. onCreate captures the host activity, and every later listener
 * relies on it. onCreateView then inflates the layout and sets the two switches and the currency
 * and language labels from AppPreferences and from whether the beacon service is running. It also
 * wires listeners that send preference changes through UserPreferencesDataAccess, drive
 * BeaconServiceController, confirm logout in a dialog, or open the setting activities. The three
 * public update methods let the host refresh the lounge switch and the labels after the view
 * exists.
 */
package com.lorsatix.sg.treasures.ui.home;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.BeaconServiceController;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.common.ServiceChecker;
import com.lorsatix.sg.treasures.dao.UserPreferencesDataAccess;
import com.lorsatix.sg.treasures.model.SMCurrency;
import com.lorsatix.sg.treasures.model.SMLanguage;
import com.lorsatix.sg.treasures.ui.more.CardSettingActivity;
import com.lorsatix.sg.treasures.ui.more.CurrencySettingActivity;
import com.lorsatix.sg.treasures.ui.more.LanguageSettingActivity;
import com.lorsatix.sg.treasures.ui.more.MoreAboutActivity;
import com.lorsatix.sg.treasures.ui.more.MyAccountActivity;
import com.lorsatix.sg.treasures.ui.profile.ProfileMainActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LogoutRequest;

public class HomeMoreFragment extends Fragment {
	private LinearLayout currencyLayout, languageLayout;
	private TextView currencyValue, myAccountView, profileView, languageValue, cardsView, aboutTextView;
	private Button logoutButton;
	private Switch loungeSwitch, datetimeSwitch;
	/**
	 * Host activity, cast in onCreate; attaching this fragment to any other activity type throws
	 * ClassCastException there.
	 */
	HomeMainActivity homeActivity;
	
	public static HomeMoreFragment newInstance() {
		return new HomeMoreFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeActivity = (HomeMainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View moreView = inflater.inflate(R.layout.fragment_home_more, container, false);
		logoutButton = (Button) moreView.findViewById(R.id.btnLogout);
		loungeSwitch = (Switch) moreView.findViewById(R.id.switchLounge);
		datetimeSwitch = (Switch) moreView.findViewById(R.id.switchDatetime);
		myAccountView = (TextView) moreView.findViewById(R.id.myAccountTextView);
		profileView = (TextView) moreView.findViewById(R.id.tv_about);
		cardsView = (TextView) moreView.findViewById(R.id.cardsLayout);
		aboutTextView = (TextView) moreView.findViewById(R.id.textViewAbout);
		currencyLayout = (LinearLayout) moreView.findViewById(R.id.currency_layout);
		languageLayout = (LinearLayout) moreView.findViewById(R.id.language_layout);
		currencyValue = (TextView) moreView.findViewById(R.id.valueCurrency);
		languageValue = (TextView) moreView.findViewById(R.id.tv_language_value);

		// Set before the listener below is attached, so this initial setChecked does not send a
		// preference update to the server.
		datetimeSwitch.setChecked(DateFormats.is24HourFormat(AppPreferences.getInstance(getActivity()).getUserProfId()));
		
		// The lounge switch mirrors whether the beacon service is actually running. The stored
		// beacon-setup flag is rewritten to match, so the flag is resynced every time the view is
		// created.
		if(ServiceChecker.isBeaconServiceRunning(homeActivity)){
			loungeSwitch.setChecked(true);
			AppPreferences.getInstance(homeActivity).setBeaconSetup(true);
		}else{
			loungeSwitch.setChecked(false);
			AppPreferences.getInstance(homeActivity).setBeaconSetup(false);
		}
		BeaconServiceController.setToggleSwitch(loungeSwitch);
		loungeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// With an expired membership, any toggle stops the service and disables the switch
				// instead of acting on the new state. The switch keeps whatever checked state the
				// user gave it.
				if(!AppPreferences.getInstance(homeActivity).isMembershipExpired()){
					if (!isChecked) {
						// turn off the beacon service and store the preference on the server
						BeaconServiceController.getInstance(homeActivity).stop();
						// Turning off stops the service and sends false in the first preference
						// slot, with null in the other two. It then stores 0 under a key equal to
						// the user's profile id.
						new UserPreferencesDataAccess().updatePreferences(AppPreferences.getInstance(homeActivity).getUserProfId(),false,null,null);

						AppPreferences.getInstance(homeActivity).saveInt(AppPreferences.getInstance(homeActivity).getUserProfId(),0);
					}else{
						// Turning on requests location permission when isEnabled2 is true, and
						// otherwise starts the service directly with true.
						if(BeaconServiceController.getInstance(homeActivity).isEnabled2()){
							BeaconServiceController.getInstance(homeActivity).requestLocationPermission(true);
						}else{
							BeaconServiceController.getInstance(homeActivity).start(true);
						}
						}
				}else{
					//disbale
                    BeaconServiceController.getInstance(homeActivity).stop();
					loungeSwitch.setEnabled(false);
				}
			}
		});

		// Runs on every view creation, after the listener is in place, so a state change triggered
		// by this start reaches the listener.
		BeaconServiceController.getInstance(homeActivity).start(false);
		
		
		datetimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the last preference slot carries the new 24-hour choice; the other two get
				// null in this call.
				new UserPreferencesDataAccess().updatePreferences(AppPreferences.getInstance(homeActivity).getUserProfId(), null, null,
						isChecked);
			}
		});

		logoutButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(homeActivity);

				alertDialogBuilder.setTitle(getResources().getString(R.string.alert_title_touch_logout));

				alertDialogBuilder.setMessage(getResources().getString(R.string.alert_message_touch_logout));

				alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						// The request goes out first and logout2 follows right after, in
						// this order, on the same click.
						LogoutRequest logoutRequest = new LogoutRequest();
						// The stored email is sent as the username, with the account type fixed at
						// 0.
						logoutRequest.setUsername(AppPreferences.getInstance(getActivity()).getEmail());
						logoutRequest.setAccType(0);
						homeActivity.logout(logoutRequest);
						homeActivity.logout2();
					}
				});

				alertDialogBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialogBuilder.show();
			}
		});

		aboutTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(homeActivity, MoreAboutActivity.class);
				startActivity(i);
			}
		});

		cardsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(homeActivity, CardSettingActivity.class);
				// The module status from preferences goes to card settings under the
				// "modulePermission" extra.
				i.putExtra("modulePermission", AppPreferences.getInstance(homeActivity).getModuleStatus());
				startActivity(i);
			}
		});

		profileView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent i = new Intent(homeActivity, ProfileMainActivity.class);
					startActivity(i);
			}
		});

		myAccountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent i = new Intent(homeActivity, MyAccountActivity.class);
					startActivity(i);
			}
		});

		currencyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent i = new Intent(homeActivity, CurrencySettingActivity.class);
					startActivity(i);
			}
		});

		languageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent i = new Intent(homeActivity, LanguageSettingActivity.class);
					startActivity(i);
			}
		});

		// If no preference object is stored, both labels keep their layout text. Otherwise each
		// label is set only when its own value is non-null.
		if (AppPreferences.getInstance(homeActivity).getPreference() != null) {
			SMCurrency currency = AppPreferences.getInstance(homeActivity).getPreference().getCurrency();
			SMLanguage language = AppPreferences.getInstance(homeActivity).getPreference().getLanguage();
			if (currency != null) {
				currencyValue.setText(currency.getCurrencyId());
			}
			if (language != null) {
				languageValue.setText(language.getLanguageNm());
			}
		}
		return moreView;
	}

	/**
	 * Does nothing before onCreateView has created the switch. Otherwise it re-enables the switch
	 * for an active membership, or stops the service and disables the switch once the membership
	 * has expired.
	 */
	public void updateLoungeSwitch(){
		if(loungeSwitch != null){
			if(!AppPreferences.getInstance(homeActivity).isMembershipExpired()){
				loungeSwitch.setEnabled(true);
			}else{
			    BeaconServiceController.getInstance(homeActivity).stop();
				loungeSwitch.setEnabled(false);
			}
		}
		
	}
	
	/**
	 * Needs onCreateView to have run and getPreference() to be non-null. A null currency leaves
	 * the label unchanged.
	 */
	public void updateCurrencyValue(){
		SMCurrency currency = AppPreferences.getInstance(homeActivity).getPreference().getCurrency();
		if (currency != null) {
			currencyValue.setText(currency.getCurrencyId());
		}
	}
	
	/**
	 * Same preconditions as updateCurrencyValue; a null language leaves the label unchanged.
	 */
	public void updateLanguageValue(){
		SMLanguage language = AppPreferences.getInstance(homeActivity).getPreference().getLanguage();
		if (language != null) {
			languageValue.setText(language.getLanguageNm());
		}
		
	}
	
}

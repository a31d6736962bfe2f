/*
 * Shows concierge contact details. Once its view exists, it asks the host HomeMainActivity to send
 * a GetConciergeContactDetailsRequest and turns on the host's loading indicator. showContacts and
 * onContactsFailed both turn that indicator off. showContacts then walks the response's contact
 * list, adding one inflated cell per phone to phoneList and putting email contacts into emailView;
 * tapping a phone cell requests CALL_PHONE and then opens the dialler. The host must be a
 * HomeMainActivity, since onCreate casts getActivity() to it and every request and loading update
 * goes through that reference.
 */
package com.lorsatix.sg.treasures.ui.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.model.Phone;
import com.lorsatix.sg.treasures.model.SMContact;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsResponse;

import java.util.ArrayList;

public class ConciergeContactFragment extends Fragment {
    /**
     * Set to true when the request is sent and back to false by showContacts or onContactsFailed;
     * nothing in this class reads it, so it serves other code that queries the fragment.
     */
    public boolean isLoading;
    HomeMainActivity mainActivity;
    TextView phoneNumData;
    TextView phoneNumTitle;
    TextView emailView;
    TextView websiteView;
    TextView phoneTitleView;
    /**
     * Holds the latest response passed to showContacts, even a null one.
     */
    GetConciergeContactDetailsResponse contactResponse;
    RelativeLayout mainLayout;
    LinearLayout phoneList;
    LinearLayout otherDetailsLayout;
    /**
     * phoneNumbers, countryCodes and countries grow in step, one entry per phone, so the same
     * index in each describes the same phone; emails collects one entry per email contact, and all
     * four are recreated on each non-null showContacts call.
     */
    ArrayList<String> phoneNumbers;
    ArrayList<String> countryCodes;
    ArrayList<String> emails;
    ArrayList<String> countries;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casting here means a host that is not a HomeMainActivity fails with a ClassCastException
        // at creation rather than later when the request is sent.
        mainActivity = (HomeMainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_more_about_contact_us, container, false);
        // Binding here, before onViewCreated sends the request, means the views already exist by
        // the time showContacts fills them.
        bindViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so recreating the view fetches the details again.
        requestContactDetails();
    }

    public static ConciergeContactFragment newInstance() {
        ConciergeContactFragment fg = new ConciergeContactFragment();
        return fg;
    }

    private void requestContactDetails() {
        GetConciergeContactDetailsRequest request = new GetConciergeContactDetailsRequest();
        mainActivity.sendConciergeContactRequest(request);
        // isLoading and the host spinner stay on until showContacts or onContactsFailed resets
        // both.
        isLoading = true;
        mainActivity.updateLoading(true, 0);
    }

    protected void bindViews(View v) {
        emailView = (TextView) v.findViewById(R.id.emailContact);
        websiteView = (TextView) v.findViewById(R.id.websiteContact);
        mainLayout = (RelativeLayout) v.findViewById(R.id.mainLayout);
        phoneList = (LinearLayout) v.findViewById(R.id.phoneList);
        phoneTitleView = (TextView) v.findViewById(R.id.PhoneTextViewTitle);
        otherDetailsLayout = (LinearLayout) v.findViewById(R.id.otherDetailsLayout);
    }

    public void showContacts(GetConciergeContactDetailsResponse response) {
        // Loading state is cleared before the null check, so a null response still stops the
        // spinner but leaves every view untouched.
        contactResponse = response;
        isLoading = false;
        mainActivity.updateLoading(false, 0);
        Log.d("success", " Get Contact Details Success ");
        if (response != null) {

            contactResponse = response;

            resetViews();


            phoneNumbers = new ArrayList<>();
            countryCodes = new ArrayList<>();
            countries = new ArrayList<>();
            emails = new ArrayList<>();
            if (phoneList != null) {
                // Cells from an earlier response are removed so a repeated call does not append
                // duplicates.
                phoneList.removeAllViews();
            }
            // This is declared outside the loops and reset to the empty string for each phone,
            // so a phone with a null number gets the empty string.
            String phoneNumber = "";
            // A contact with a non-empty country is treated as a phone group, and one with a null
            // or empty country as an email entry; e.g. contacts [country "A" with two phones, no
            // country with one email] give two phone cells titled "A" and set emailView to that
            // email.
            for (int i = 0; i < contactResponse.getContactList().size(); i++) {
                String country = "";
                if (contactResponse.getContactList().get(i).getCountry() != null &&
                        !contactResponse.getContactList().get(i).getCountry().equals("")) {
                    // A country contact whose phone list is null adds nothing.
                    if (contactResponse.getContactList().get(i).getCountry() != null &&
                            contactResponse.getContactList().get(i).getPhoneList() != null) {
                        // The translated country name is used when a translation exists and its
                        // country is not empty; otherwise the untranslated name becomes the cell
                        // title.
                        if (contactResponse.getContactList().get(i).getTranslation() != null && !contactResponse.getContactList().get(i).getTranslation().getCountry().equals("")) {
                            country = contactResponse.getContactList().get(i).getTranslation().getCountry();
                        } else {
                            country = contactResponse.getContactList().get(i).getCountry();
                        }
                        for (int k = 0; k < contactResponse.getContactList().get(i).getPhoneList().size(); k++) {
                            phoneNumber = "";
                            if (contactResponse.getContactList().get(i).getPhoneList().get(k).getNumber() != null) {
                                phoneNumber = contactResponse.getContactList().get(i).getPhoneList().get(k).getNumber();
                            }
                            // The country code may be null, in which case addPhoneCell shows and
                            // dials the bare number.
                            final String countryCode = contactResponse.getContactList().get(i).getPhoneList().get(k).getCountryCode();
                            countries.add(country);
                            countryCodes.add(countryCode);
                            phoneNumbers.add(phoneNumber);
                            addPhoneCell(country, phoneNumber, countryCode);
                        }
                    }
                } else {
                    final String email = contactResponse.getContactList().get(i).getEmail();
                    // If several contacts lack a country, each overwrites this text and listener,
                    // so the user sees and taps the last one while emails keeps them all.
                    emailView.setText(email);
                    emailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_SENDTO with a mailto: URI targets email apps, and the address
                            // goes in EXTRA_EMAIL as a one-element array.
                            Intent emailLaunchIntent = new Intent(Intent.ACTION_SENDTO);
                            emailLaunchIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                            emailLaunchIntent.setType("message/rfc822");
                            emailLaunchIntent.setData(Uri.parse("mailto:"));
                            try {
                                startActivity(emailLaunchIntent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(mainActivity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    emails.add(email);
                }
            }
        }
    }

    /**
     * The response is not read; only the loading state is reset, so the views keep whatever an
     * earlier success showed.
     */
    public void onContactsFailed(GetConciergeContactDetailsResponse response) {
        isLoading = false;
        mainActivity.updateLoading(false, 0);
        Log.d("failed", " Get Contact Details Failed ");
    }

    public void addPhoneCell(final String country, final String phoneNumber, final String countryCode) {
        // Inflated with no parent and attached to phoneList at the end; phoneNumData and
        // phoneNumTitle are reassigned for each cell and so always refer to the most recent one.
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.activity_more_about_contact_us_cell, null);
        phoneNumData = (TextView) view.findViewById(R.id.phoneNumData);
        phoneNumTitle = (TextView) view.findViewById(R.id.phoneNumTitle);
        // showContacts creates these lists before calling this method, so the hide branches only
        // take effect while the lists are still null, i.e. before any non-null showContacts.
        if (phoneNumbers == null && countries == null) {
            phoneTitleView.setVisibility(View.GONE);
            phoneList.setVisibility(View.GONE);
        }
        if (emails == null) {
            otherDetailsLayout.setVisibility(View.GONE);
        }
        phoneNumTitle.setText(country);
        if (countryCode != null) {
            // With a code, the shown and dialled text is code, space, number: code "65" and number
            // "1234" give "65 1234" and the URI "tel:65 1234".
            final StringBuilder numberBuilder = new StringBuilder(countryCode);
            numberBuilder.append(" " + phoneNumber);
            phoneNumData.setText(numberBuilder);
            phoneNumData.setOnClickListener(new View.OnClickListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.M)
                public void onClick(View v) {
                    // The dial intent is started only from onGranted; denial or a trip to settings
                    // leaves the tap with no effect.
                    PermissionUtils.requestPermission(mainActivity, Manifest.permission.CALL_PHONE, false, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numberBuilder));
                            startActivity(callIntent);
                        }

                        @Override
                        public void onDenied() {

                        }

                        @Override
                        public void onSettingsOpened() {

                        }
                    });
                }
            });

        } else {
            // Without a country code, only the number is shown and dialled.
            phoneNumData.setText(phoneNumber);
            phoneNumData.setOnClickListener(new View.OnClickListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.M)
                public void onClick(View v) {
                    PermissionUtils.requestPermission(mainActivity, Manifest.permission.CALL_PHONE, false, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                            startActivity(callIntent);
                        }

                        @Override
                        public void onDenied() {

                        }

                        @Override
                        public void onSettingsOpened() {

                        }
                    });
                }
            });
        }
        phoneList.addView(view);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void resetViews() {
    }

}

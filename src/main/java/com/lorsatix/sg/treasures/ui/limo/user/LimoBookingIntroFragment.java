/*
 * Shows one limo booking terms entry: a title, its airport codes joined into one line, and a
 * description chosen by the session locale. The terms come from the fragment arguments read in
 * onCreate and are written into the views after inflation.
 */
package com.lorsatix.sg.treasures.ui.limo.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.model.SMTermsList;

public class LimoBookingIntroFragment extends Fragment {
    TextView title, content;
    ImageView logoImage;
    TextView countryCode;
    SMTermsList terms;
    LimoConfirmBookingIntroActivity bookingActivity;
    private View rootView;

    public LimoBookingIntroFragment() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments; the caller must add a "termsObject" entry before the fragment is created,
     * because onCreate reads it from getArguments().
     */
    public static LimoBookingIntroFragment newInstance() {
        LimoBookingIntroFragment fragment = new LimoBookingIntroFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        bookingActivity = (LimoConfirmBookingIntroActivity) getActivity();
        super.onCreate(savedInstanceState);
        terms = (SMTermsList) getArguments().getSerializable("termsObject");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_limo_confirm_booking_intro, container, false);

        initViews();

        populateTerms();
        return rootView;
    }

    /**
     * With no terms object, the views keep their layout defaults.
     */
    private void populateTerms() {
        if (terms != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // Puts " | " between airport ids but not after the last one: A, B, C gives "A | B |
            // C".
            for (int i = 0; i < terms.getAirportIdList().size(); i++) {
                stringBuilder.append(terms.getAirportIdList().get(i));
                if (i != terms.getAirportIdList().size() - 1) {
                    stringBuilder.append(" | ");
                }
            }
            countryCode.setText(stringBuilder);

            title.setText(terms.getTermTitle());
            // Only the exact tag "zh-HK" selects the HK description; every other locale gets the
            // default one.
            String termMessage = SessionState.getInstance().getLocaleTag().equals("zh-HK") ? terms.getTermDescHK() : terms.getTermDesc();
            content.setText(termMessage);
        }
    }

    private void initViews() {
        logoImage = (ImageView) rootView.findViewById(R.id.logoImage);
        countryCode = (TextView) rootView.findViewById(R.id.limoIntroCountryCode);
        title = (TextView) rootView.findViewById(R.id.limoIntroTitle);
        content = (TextView) rootView.findViewById(R.id.limoIntroContent);

    }

}

package com.lorsatix.sg.treasures.ui.traveloffer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.sg.treasures.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One page of the attraction image pager: the image at the URL given by setImageUrl. The URL is kept
 * in the arguments, so a page rebuilt by the pager shows it again.
 */
public class TravelOfferPoiImageFragment extends Fragment {
    private static final String IMAGE_URL = "imageUrl";

    public static TravelOfferPoiImageFragment newInstance() {
        TravelOfferPoiImageFragment fragment = new TravelOfferPoiImageFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setImageUrl(String imageUrl) {
        getArguments().putString(IMAGE_URL, imageUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_offer_image, container, false);
        String imageUrl = getArguments() != null ? getArguments().getString(IMAGE_URL) : null;
        if (imageUrl != null && !imageUrl.equals("")) {
            ((SimpleDraweeView) view.findViewById(R.id.offerImage)).setImageURI(imageUrl);
        }
        return view;
    }
}

/*
 * Shows a single image in a Fresco SimpleDraweeView. setImageUrl must be called before the view is
 * created, because onCreateView reads the URL once, through showImage.
 */
package com.lorsatix.sg.treasures.ui.privilege;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.sg.treasures.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PrivilegeDetailImageFragment extends Fragment{

    private View rootView;
    PrivilegeDetailActivity activity;

    SimpleDraweeView imageView;
    String imageUrl;

    public static PrivilegeDetailImageFragment newInstance() {
        return new PrivilegeDetailImageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_privilege_detail_image, container, false);

        activity = (PrivilegeDetailActivity)getActivity();

        findViews();
        showImage();

        return rootView;
    }

    private void showImage() {
        if (imageUrl != null) {
            imageView.setImageURI(Uri.parse(imageUrl));
        } else {
            // With no URL set, an empty Uri is passed, so no address is loaded.
            imageView.setImageURI(Uri.parse(""));
        }
    }

    private void findViews(){
        imageView = (SimpleDraweeView)rootView.findViewById(R.id.sdv);
    }

    /**
     * Only stores the value: calling this after onCreateView does not change the image already
     * shown.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

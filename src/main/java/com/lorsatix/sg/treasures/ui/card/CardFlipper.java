/*
 * Coordinates one card's front (HomeCardFragment) and optional back (CardBackFragment) inside a
 * single container, acting as the CardFlipListener for both faces. A flip is a fragment replace
 * transaction with custom animators. After each flip, showingBack is updated 550 ms after the
 * commit by a posted Runnable. Click, select and hide events are forwarded to the host
 * HomeFragment.
 */
package com.lorsatix.sg.treasures.ui.card;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.home.HomeFragment;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

/**
 * Controller class for managing all the flips and taps on each card within its domain
 */
public class CardFlipper implements CardFlipListener {
    /**
     * Always created by the constructor; backFragment is created only when hasBack is true and is
     * null otherwise.
     */
    private HomeCardFragment frontFragment;
    private CardBackFragment backFragment;

    private int containerId;
    /**
     * Tells which face the container holds; it changes only in the delayed Runnables posted by
     * showBack and showFront.
     */
    private boolean showingBack;
    private int type;
    /**
     * Public flag set to true by onCardHide; nothing in this class resets it.
     */
    public boolean flipped;
    private GeneralResponse response;
    public HomeFragment host;

    /**
     * frag is cast to HomeFragment, so passing any other Fragment type throws ClassCastException;
     * both faces receive the same "type", but only the front gets "response".
     */
    public CardFlipper(Fragment frag, int type, int containerId, GeneralResponse response, boolean hasBack) {
        this.type = type;
        this.containerId = containerId;
        showingBack = false;
        this.response = response;
        host = (HomeFragment)frag;

        if (hasBack){
            frontFragment = new HomeCardFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("type", type);
            arguments.putSerializable("response", response);
            frontFragment.setArguments(arguments);
            frontFragment.setCardListener(this);
            backFragment = new CardBackFragment();
            Bundle b = new Bundle();
            b.putInt("type", type);
            backFragment.setArguments(b);
            backFragment.setListener(this);
        }else{
            frontFragment = new HomeCardFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("type", type);
            arguments.putSerializable("response", response);
            frontFragment.setArguments(arguments);
            frontFragment.setCardListener(this);
            backFragment = null;
        }
    }

    @Override
    public void onCardClick(int type) {
        // handled by parent fragment
        host.handleCardAction(type);
    }

    public void setFrontLoading(boolean status){
        frontFragment.setLoadingVisible(status);
    }

    @Override
    public void onCardSelect(int type) {
        // handled by parent fragment
        host.openCardDetail(type);
    }

    /**
     * Uses backFragment, which exists only when the flipper was built with hasBack true.
     */
    @Override
    public void showBack() {
        if (!showingBack){
            FragmentManager fm = host.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out);
            ft.replace(containerId, backFragment);
            ft.commit();
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread with a Looper, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showingBack = true;
                }
            }, 550);

        }
    }

    @Override
    public void showFront() {
        if (showingBack){
            FragmentManager fm = host.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out);
            ft.replace(containerId, frontFragment);
            ft.commit();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showingBack = false;
                }
            }, 550);

        }
    }

    /**
     * Only the back's hide button calls this, so backFragment exists; both faces show loading
     * before the host is asked to disable the card.
     */
    @Override
    public void onCardHide(int type) {
        backFragment.setLoading(true);
        frontFragment.setLoadingVisible(true);
        flipped = true;
        host.disableCardPreference(type);
    }

    /**
     * Unlike onCardHide, this null-checks both faces, so it is valid for cards built without a
     * back.
     */
    public void setLoading(boolean loading){
        if (backFragment!=null) backFragment.setLoading(loading);
        if (frontFragment!=null) frontFragment.setLoadingVisible(loading);
    }

    public HomeCardFragment getFrontFragment(){
        return frontFragment;
    }


}

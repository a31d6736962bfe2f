/*
 * Drives the home screen, a vertical stack of cards built by a CardManager plus a grid menu of
 * module shortcuts, and keeps them in step with server data fetched through the host activity. A
 * reload runs as a chain: onResume or a pull-to-refresh calls requestAccount, and onAccountSuccess
 * saves the account into AppPreferences and refreshes the profile header and card. It then calls
 * requestUserPreference, and onGetPreferenceSuccess rebuilds the menu, shows or hides cards and
 * starts one count request per enabled booking module. Each count result comes back through its
 * onXSuccess/onXFailure method, which clears that request's pending flag, may show the card with
 * the response, and calls finishLoadingIfIdle to stop the spinners once no count is outstanding.
 * Card taps go through handleCardAction or openCardDetail, which start feature activities or send
 * expiry updates.
 */
package com.lorsatix.sg.treasures.ui.home;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.common.JsonMapper;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.model.SMHomeCard;
import com.lorsatix.sg.treasures.model.SMPreference;
import com.lorsatix.sg.treasures.model.modulecontrol.Card;
import com.lorsatix.sg.treasures.model.modulecontrol.CardManager;
import com.lorsatix.sg.treasures.model.modulecontrol.CardManagerEvent;
import com.lorsatix.sg.treasures.model.modulecontrol.Module;
import com.lorsatix.sg.treasures.ui.airportlimosine.AirportLimosineDetailActivity;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeServiceSelectionActivity;
import com.lorsatix.sg.treasures.ui.card.CardFlipper;
import com.lorsatix.sg.treasures.ui.directory.DirectoryCategoryListingActivity;
import com.lorsatix.sg.treasures.ui.ecommerce.EcommerceShoppingActivity;
import com.lorsatix.sg.treasures.ui.faq.FaqDetailsActivity;
import com.lorsatix.sg.treasures.ui.feedback.FeedbackEntryActivity;
import com.lorsatix.sg.treasures.ui.gift.GiftDetailActivity;
import com.lorsatix.sg.treasures.ui.healthscreening.HealthScreeningNewBookingActivity;
import com.lorsatix.sg.treasures.ui.home.adapter.HomeMenuAdapter;
import com.lorsatix.sg.treasures.ui.limo.user.LimoConfirmBookingIntroActivity;
import com.lorsatix.sg.treasures.ui.livechat.LiveChatActivity;
import com.lorsatix.sg.treasures.ui.more.CardSettingActivity;
import com.lorsatix.sg.treasures.ui.newsfeed.NewsFeedListingActivity;
import com.lorsatix.sg.treasures.ui.plazapremiumfirst.PlazaPremiumFirstActivity;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeActivity;
import com.lorsatix.sg.treasures.ui.profile.ProfileMainActivity;
import com.lorsatix.sg.treasures.ui.travel.TravelFlightNewBookingActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetAccountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetAccountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryExtendedRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryExtendedResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryStatusRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryStatusResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.ecommerce.HighlightedProductsRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.ecommerce.HighlightedProductsResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanCountResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment behind the home tab; as the CardManagerEvent listener passed to its CardManager, it
 * answers card-hide events with a snackbar.
 */
public class HomeFragment extends Fragment implements CardManagerEvent{


    /**
     * Host activity, cast in onCreate; the fragment works only inside a HomeMainActivity, since
     * any other host makes that cast throw ClassCastException.
     */
    private HomeMainActivity activity;

    /**
     * Created in initState with this fragment as its event listener; cards are addressed by
     * integer ids throughout, such as 0 to 12 for feature cards, 50 and 51 for ecommerce and 80 to
     * 83 for profile, settings and expiry cards.
     */
    private CardManager cardManager;

    /**
     * Set to false in onCreate and returned by isLoaded.
     */
    private boolean loaded;

    private View rootView;
    private ScrollView scrollView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Container that addCardViews fills with every card layout from cardManager, in list order.
     */
    private LinearLayout cardsLayout;
    /**
     * Header bar whose alpha the scroll listener drives from 0 to 1 as the page scrolls down.
     */
    private LinearLayout profileBarLayout;
    private TextView profileNameView;
    private TextView membershipIdView;
    private TextView membershipExpiryView;

    private GridView menuGridView;
    /**
     * Menu adapter built over the same modules list object, so that list must be changed in place
     * and followed by notifyDataSetChanged rather than replaced.
     */
    private HomeMenuAdapter cardAdapter;
    /**
     * Modules shown in the grid menu; empty until the first preference load fills it.
     */
    private List<Module> modules;
    /**
     * Home card visibility flags; starts as a default object, is replaced by the server's copy in
     * onGetPreferenceSuccess, and is edited in place by disableCardPreference.
     */
    private SMHomeCard homeCard;
    /**
     * Last preference received from the server; disableCardPreference sends it back with the
     * edited homeCard inside.
     */
    private SMPreference preference;


    /**
     * Pending flags go true when a request is sent and false in its success or failure callback;
     * finishLoadingIfIdle checks only the five count flags, so account, preference and
     * highlighted-product requests never keep the spinner running.
     */
    public boolean limoBookingPending;
    public boolean planCountPending;
    public boolean shipmentCountPending;
    public boolean reservationCountPending;
    public boolean treatmentCountPending;
    public boolean accountPending;
    public boolean preferencePending;
    public boolean highlightedProductsPending;

    /**
     * Passed both as the activity request code and as an extra to CardSettingActivity; any result
     * carrying it makes onActivityResult switch the host to page 3.
     */
    public static final int REQUEST_CODE_SELECT_CARD = 920;


    /**
     * Creates the fragment without an arguments bundle; all setup happens in the lifecycle
     * methods.
     */
    public static HomeFragment newInstance() {

        HomeFragment fragment = new HomeFragment();

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set here, before onCreateView, because initState and initViews use activity.
        activity = (HomeMainActivity) getActivity();
        loaded = false;
        // Turns the host's loading indicator on at creation; it goes off only through
        // finishLoadingIfIdle or the failure callbacks that call updateLoading(false,0).
        activity.updateLoading(true,0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_home_card_view, container, false);
        // initState must run before initViews: addCardViews reads cardManager's card list and
        // setAdapter needs cardAdapter, both created in initState.
        initState();
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume, including the first, reloads from the account step, so returning from any
        // feature screen refreshes every card.
        requestAccount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
          // Matched on the request code only, so the page switch happens whether the settings
          // screen returned OK or was cancelled.
          if (requestCode == REQUEST_CODE_SELECT_CARD){
              activity.selectPage(3);
          }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void initState(){
        modules = new ArrayList<>();
        homeCard = new SMHomeCard();
        preference = new SMPreference();
        // The card manager receives the activity context and this fragment as its CardManagerEvent
        // listener.
        cardManager = new CardManager(activity.getActivityContext(),this);
        // Seeded from the cached module status; onAccountSuccess applies it again after saving
        // fresh account data.
        cardManager.setModulePermission(AppPreferences.getInstance(activity).getModuleStatus());
        // The adapter starts over the still-empty modules list.
        cardAdapter = new HomeMenuAdapter(modules, getActivity());
    }

    protected void initViews(){
        scrollView= (ScrollView) rootView.findViewById(R.id.main_scroll_view);
        menuGridView = (GridView) rootView.findViewById(R.id.staticMenuGridView);
        cardsLayout = (LinearLayout) rootView.findViewById(R.id.layout_cards);
        profileBarLayout = (LinearLayout) rootView.findViewById(R.id.profileBarLayout);
        profileNameView = (TextView) rootView.findViewById(R.id.profileNameTextView);
        membershipIdView = (TextView) rootView.findViewById(R.id.membershipIdTextView);
        membershipExpiryView = (TextView) rootView.findViewById(R.id.membershipExpiryDateTextView);

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Read on each scroll event; both the header fade and the ecommerce carousel check
                // use this one value.
                int scrollY = scrollView.getScrollY();
                float scrollDistance = scrollY;

                // fade the profile bar in between 125dp and 200dp of scrolling
                if (scrollDistance < getResources().getDisplayMetrics().density * 125){
                    profileBarLayout.setAlpha(0.0f);
                } else if (scrollDistance < getResources().getDisplayMetrics().density * 200){
                    // Worked example at density 2: the bar stays clear below 250px, and at scrollY
                    // 325 the factor is (325 - 250) / 150 = 0.5; the 75dp divisor is the width of
                    // the band from 125dp to 200dp, so alpha climbs linearly from 0 to 1 across
                    // it.
                    float factor = (scrollDistance - getResources().getDisplayMetrics().density * 125)/(getResources().getDisplayMetrics().density * 75);
                    profileBarLayout.setAlpha(factor);
                } else {
                    profileBarLayout.setAlpha(1.0f);
                }

                // pause the ecommerce card flipping while it is scrolled out of view
                try {
                    // getCard(50) returning null throws here and lands in the catch, so a missing
                    // ecommerce card is tolerated. The threshold is twice the card's measured
                    // height, e.g. a 300px card pauses once scrollY passes 600. The isCarouselActive
                    // checks keep pause and resume from being repeated on every scroll event.
                    if (cardManager.getCard(50).getCardHolder()!=null){
                        if (scrollY>(cardManager.getCard(50).getCardLayout().getMeasuredHeight() * 2)){
                            if (cardManager.getCard(50).getCardHolder().getFrontFragment().isCarouselActive()){
                                cardManager.getCard(50).getCardHolder().getFrontFragment().pauseCarousel(50);
                            }
                        } else {
                            if (!cardManager.getCard(50).getCardHolder().getFrontFragment().isCarouselActive()){
                                cardManager.getCard(50).getCardHolder().getFrontFragment().resumeCarousel(50);
                            }
                        }
                    }
                }catch (Exception e){
                    // The exception is only printed, so a failed carousel check never stops the
                    // header fade above it or breaks scrolling.
                    e.printStackTrace();
                }



            }});

        // Every card layout is added once here; after this the file only shows, hides or updates
        // cards by id and adds no more views.
        addCardViews();

        // The grid is bound to the adapter while modules is still empty; onGetPreferenceSuccess
        // fills the list and notifies the adapter.
        menuGridView.setAdapter(cardAdapter);

        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_1);
        // A pull-to-refresh runs the same account-first chain as onResume; the spinner stops in
        // finishLoadingIfIdle or in a failure callback.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestAccount();
            }
        });
    }



    /**
     * Layouts are appended in cardManager's list order, which sets the order of cards on screen.
     */
    protected void addCardViews(){
        for (Card card: cardManager.getCardList()){
            cardsLayout.addView(card.getCardLayout());
        }
    }

    /**
     * Ends both the swipe spinner and the host's loading indicator once none of the five count
     * requests is outstanding. For example, if the preference enables limo and travel, the spinner
     * stays until both of their callbacks have run; if no count request was sent, the call at the
     * end of onGetPreferenceSuccess ends it at once.
     */
    public void finishLoadingIfIdle(){
        if (!limoBookingPending&&!planCountPending&&!shipmentCountPending&&!reservationCountPending&&!treatmentCountPending){
            swipeRefreshLayout.setRefreshing(false);
            activity.updateLoading(false,0);
        }
    }

    /**
     * Handles a tap on a card's action. Ids 5, 7 to 12 and 80 to 83 act whatever the membership
     * state; every other id first checks expiry, and card 3 for example opens the lounge screen
     * only while membership is neither flagged expired nor past its stored expiry date.
     */
    public void handleCardAction(int cardId){
        if (cardId == 5){
            // The privilege screen opens only after fine location permission is granted; a denial
            // or a trip to settings leaves the user on the home screen.
            PermissionUtils.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, false, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(activity,PrivilegeActivity.class);
                    activity.startActivity(intent);
                }

                @Override
                public void onDenied() {

                }

                @Override
                public void onSettingsOpened() {

                }
            });
        } else if (cardId == 80){
            startActivity(new Intent(activity, ProfileMainActivity.class));
        } else if (cardId == 81){
            Intent intent = new Intent(activity,CardSettingActivity.class);
            intent.putExtra("requestCode",REQUEST_CODE_SELECT_CARD);
            intent.putExtra("modulePermission",AppPreferences.getInstance(activity).getModuleStatus());
            // Started for a result so that onActivityResult sees REQUEST_CODE_SELECT_CARD when the
            // settings screen closes.
            startActivityForResult(intent,REQUEST_CODE_SELECT_CARD);
        } else if (cardId == 82){
            // membership expiry acknowledgement card
            cardManager.setCardLoading(82,true);
            // The card's loading state set just above is cleared in onUpdateExpiryStatusSuccess or
            // onUpdateExpiryStatusFailure.
            requestExpiryStatusUpdate();
        } else if (cardId == 83){
            // membership expiry extension card
            cardManager.setCardLoading(83,true);
            // Loading for card 83 is cleared in onUpdateExpiryExtendedSuccess or
            // onUpdateExpiryExtendedFailure.
            requestExpiryExtendedUpdate();
        } else if (cardId == 7){
            startActivity(new Intent(activity, LiveChatActivity.class));
        } else if (cardId == 9){
            startActivity(new Intent(activity, FaqDetailsActivity.class));
        } else if (cardId == 10){
            startActivity(new Intent(activity, FeedbackEntryActivity.class));
        } else if (cardId == 11){
            startActivity(new Intent(activity, NewsFeedListingActivity.class));
        } else if (cardId == 8){
            startActivity(new Intent(activity, DirectoryCategoryListingActivity.class));
        } else if (cardId == 12){
            startActivity(new Intent(activity, PlazaPremiumFirstActivity.class));
        }else {
            // Two sources are checked: the stored expired flag, and a date test on the stored
            // expiry time that onAccountSuccess saves.
            boolean membershipExpired = AppPreferences.getInstance(activity).isMembershipExpired();
            boolean isAfterExpiryDate = DateFormats.isExpired(AppPreferences.getInstance(activity).getMembershipExpiryAt());
            if (membershipExpired||isAfterExpiryDate){
                // Stored so that later isMembershipExpired reads, such as those in the count
                // callbacks, pass true to showCard.
                AppPreferences.getInstance(activity).setMembershipExpired(true);
                setCardsExpired(membershipExpired);
            } else {
                // These booking screens are reached only when both expiry checks above are false;
                // an unmatched id here does nothing.
                if (cardId == 0){
                    startActivity(new Intent(activity, LimoConfirmBookingIntroActivity.class));
                } else if (cardId == 1){
                    startActivity(new Intent(activity, TravelFlightNewBookingActivity.class));
                } else if (cardId == 2){
                    startActivity(new Intent(activity, GiftDetailActivity.class));
                } else if (cardId == 3){
                    startActivity(new Intent(activity, AirportLoungeServiceSelectionActivity.class));
                } else if (cardId == 4){
                    startActivity(new Intent(activity, HealthScreeningNewBookingActivity.class));
                } else if (cardId == 6){
                    startActivity(new Intent(activity, AirportLimosineDetailActivity.class));
                } else if (cardId == 51){
                    Intent intent = new Intent(activity, EcommerceShoppingActivity.class);
                    // Opens the ecommerce screen on its order history route, with the history
                    // title from resources.
                    intent.putExtra("route", "order/history");
                    intent.putExtra("navTitle", getResources().getString(R.string.nav_ecommerce_history));
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Applies one expired state to the six booking cards 3, 1, 2, 4, 0 and 6; when getCard returns
     * null for an id, that card is skipped with a debug log instead of being passed to
     * setCardExpired.
     */
    public void setCardsExpired(boolean state){
        if (cardManager.getCard(3)!=null){
            cardManager.setCardExpired(3,state);
        } else {
            Log.d("lounge card","is null");
        }

        if (cardManager.getCard(1)!=null){
            cardManager.setCardExpired(1,state);
        } else {
            Log.d("travel card","is null");
        }

        if (cardManager.getCard(2)!=null){
            cardManager.setCardExpired(2,state);
        } else {
            Log.d("gift card","is null");
        }

        if (cardManager.getCard(4)!=null){
            cardManager.setCardExpired(4,state);
        } else {
            Log.d("health card","is null");
        }

        if (cardManager.getCard(0)!=null){
            cardManager.setCardExpired(0,state);
        } else {
            Log.d("limo card","is null");
        }

        if (cardManager.getCard(6)!=null){
            cardManager.setCardExpired(6,state);
        } else {
            Log.d("limosine card","is null");
        }
    }

    /**
     * Opens a card's detail view. Ids 5 to 11 go straight to their feature screens, with 5 again
     * waiting for location permission; every other id opens HomeCardStackActivity with "type" set
     * to the id, so cardId 2 gives type 2. Unlike handleCardAction, no expiry check is made here.
     */
    public void openCardDetail(int cardId){
        if (cardId == 5){
            PermissionUtils.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, false, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(activity,PrivilegeActivity.class);
                    activity.startActivity(intent);
                }

                @Override
                public void onDenied() {

                }

                @Override
                public void onSettingsOpened() {

                }
            });
        } else if (cardId == 6){
            startActivity(new Intent(activity, AirportLimosineDetailActivity.class));
        } else if (cardId == 7){
            startActivity(new Intent(activity, LiveChatActivity.class));
        } else if (cardId == 8){
            startActivity(new Intent(activity, DirectoryCategoryListingActivity.class));
        } else if (cardId == 9){
            startActivity(new Intent(activity, FaqDetailsActivity.class));
        } else if (cardId == 10){
            startActivity(new Intent(activity, FeedbackEntryActivity.class));
        } else if (cardId == 11){
            startActivity(new Intent(activity, NewsFeedListingActivity.class));
        } else {
            Intent intent = new Intent(activity, HomeCardStackActivity.class);
            intent.putExtra("type", cardId);
            startActivity(intent);
        }
    }

    /**
     * Called after every count and preference callback, so card 81 tracks whether the rest of the
     * stack is empty; it is shown with no response object.
     */
    public void updateCardVisibility(){
        // show the "show more" card only when every other card is hidden
        if (cardManager.isAllCardHidden()){
            cardManager.showCard(81,false,null);
        } else {
            cardManager.hideCard(81);
        }
    }

    /**
     * Reports the loaded flag.
     */
    public boolean isLoaded(){
        return loaded;
    }

    /**
     * Exposes the scroll view.
     */
    public ScrollView getScrollView(){
        return scrollView;
    }

    /**
     * Exposes the grid menu.
     */
    public GridView getMenuGridView(){
        return  menuGridView;
    }

    /**
     * API Request / Response
     */

    public void requestBookingCount(){
        // Sends an empty booking count request through the host activity; the flag holds
        // finishLoadingIfIdle back until onBookingCountSuccess or onBookingCountFailure clears it.
        GetBookingCountRequest request = new GetBookingCountRequest();
        activity.sendBookingCountRequest(request);
        limoBookingPending = true;
    }

    public void requestPlanCount(){
        // Paired with onPlanCountSuccess and onPlanCountFailure, which clear planCountPending.
        GetPlanCountRequest request = new GetPlanCountRequest();
        activity.sendPlanCountRequest(request);
        planCountPending = true;
    }

    public void requestShipmentCount(){
        // Paired with onShipmentCountSuccess and onShipmentCountFailure, which clear
        // shipmentCountPending.
        GetShipmentCountRequest request = new GetShipmentCountRequest();
        activity.sendShipmentCountRequest(request);
        shipmentCountPending = true;
    }

    public void requestReservationCount(){
        // Paired with onReservationCountSuccess and onReservationCountFailure, which clear
        // reservationCountPending.
        GetReservationCountRequest request = new GetReservationCountRequest();
        activity.sendReservationCountRequest(request);
        reservationCountPending = true;
    }

    public void requestTreatmentCount(){
        // Paired with onTreatmentCountSuccess and onTreatmentCountFailure, which clear
        // treatmentCountPending.
        GetTreatmentCountRequest request = new GetTreatmentCountRequest();
        activity.sendTreatmentCountRequest(request);
        treatmentCountPending = true;
    }

    public void requestUserPreference(){
        // Sent from onAccountSuccess and onUpdatePreferenceSuccess; the result drives the card and
        // menu rebuild in onGetPreferenceSuccess.
        GetUserPreferenceRequest request = new GetUserPreferenceRequest();
        activity.sendUserPreferenceRequest(request);
        preferencePending = true;
    }

    public void requestAccount(){
        // First step of each reload chain; only a successful account load goes on to request the
        // preference.
        GetAccountRequest request = new GetAccountRequest();
        activity.sendAccountRequest(request);
        accountPending = true;
    }

    public void requestHighlightedProducts(){
        HighlightedProductsRequest request = new HighlightedProductsRequest();
        // Asks only for the "hot" product type; the result feeds the ecommerce card 50.
        request.setType(new String[]{"hot"});
        activity.sendHighlightedProductsRequest(request);
        highlightedProductsPending = true;
    }

    /**
     * Turns off one card in the user's stored preference: the flag matching cardType is cleared on
     * homeCard, which is wrapped in preference and sent as an update. The ids match those used in
     * onGetPreferenceSuccess, for example 3 clears lounge and 50 clears ecommerce. An unlisted
     * cardType or a null homeCard sends nothing. homeCard is changed locally before the server
     * answers, and onUpdatePreferenceSuccess reloads the preference to redraw the cards.
     */
    public void disableCardPreference(int cardType){
        UpdateUserPreferenceRequest request = new UpdateUserPreferenceRequest();
        if (homeCard!=null){
            switch (cardType){
                case 0:
                    homeCard.setLimo(false);
                    preference.setHomeCard(homeCard);
                    request.setPreference(preference);
                    activity.sendUpdateUserPreferenceRequest(request);
                    break;
                case 1:
                    homeCard.setTravel(false);
                    preference.setHomeCard(homeCard);
                    request.setPreference(preference);
                    activity.sendUpdateUserPreferenceRequest(request);
                    break;
                case 2:
                    homeCard.setGift(false);
                    preference.setHomeCard(homeCard);
                    request.setPreference(preference);
                    activity.sendUpdateUserPreferenceRequest(request);
                    break;
                case 3:
                    homeCard.setLounge(false);
                    preference.setHomeCard(homeCard);
                    request.setPreference(preference);
                    activity.sendUpdateUserPreferenceRequest(request);
                    break;
                case 4:
                    homeCard.setMedical(false);
                    preference.setHomeCard(homeCard);
                    request.setPreference(preference);
                    activity.sendUpdateUserPreferenceRequest(request);
                    break;
                case 5:
                    homeCard.setPrivilege(false);
                    preference.setHomeCard(homeCard);
                    request.setPreference(preference);
                    activity.sendUpdateUserPreferenceRequest(request);
                    break;
                case 11:
                    homeCard.setDailyInfo(false);
                    preference.setHomeCard(homeCard);
                    request.setPreference(preference);
                    activity.sendUpdateUserPreferenceRequest(request);
                    break;
                case 9:
                    homeCard.setFaq(false);
                    preference.setHomeCard(homeCard);
                    request.setPreference(preference);
                    activity.sendUpdateUserPreferenceRequest(request);
                    break;
                case 10:
                    homeCard.setComplaint(false);
                    preference.setHomeCard(homeCard);
                    request.setPreference(preference);
                    activity.sendUpdateUserPreferenceRequest(request);
                    break;
                case 6:
                    homeCard.setCompLimo(false);
                    preference.setHomeCard(homeCard);
                    request.setPreference(preference);
                    activity.sendUpdateUserPreferenceRequest(request);
                    break;
                case 50:
                    homeCard.setEcommerce(false);
                    preference.setHomeCard(homeCard);
                    request.setPreference(preference);
                    activity.sendUpdateUserPreferenceRequest(request);
                    break;
                case 12:
                    homeCard.setPlazaPremiumFirst(false);
                    preference.setHomeCard(homeCard);
                    request.setPreference(preference);
                    activity.sendUpdateUserPreferenceRequest(request);
                    break;
                case 8:
                    homeCard.setDirectory(false);
                    preference.setHomeCard(homeCard);
                    request.setPreference(preference);
                    activity.sendUpdateUserPreferenceRequest(request);
                    break;
                case 7:
                    homeCard.setInquiry(false);
                    preference.setHomeCard(homeCard);
                    request.setPreference(preference);
                    activity.sendUpdateUserPreferenceRequest(request);
                    break;
            }
        }
    }

    public void requestExpiryStatusUpdate(){
        UpdateExpiryStatusRequest request = new UpdateExpiryStatusRequest();
        // Sends expiry status id 2; onUpdateExpiryStatusSuccess then hides card 82, which
        // onAccountSuccess shows only while the account's expiryStatusId is 1.
        request.setExpiryStatusId(2);
        activity.sendExpiryStatusRequest(request);
    }

    public void requestExpiryExtendedUpdate(){
        UpdateExpiryExtendedRequest request = new UpdateExpiryExtendedRequest();
        // Sends isExpiryExtended as false; on success card 83 is hidden, and onAccountSuccess
        // shows it only while the account reports the extension as true.
        request.setIsExpiryExtended(false);
        activity.sendExpiryExtendedRequest(request);
    }

    /**
     * Clears the limo flag, then shows card 0 with the response and the stored expired state; a
     * null response leaves the card unchanged but still lets loading finish.
     */
    public void onBookingCountSuccess(GetBookingCountResponse response){
        Log.d("success","Get Limo Booking Count Success ");
        limoBookingPending = false;
        if (response!=null){
            cardManager.showCard(0,AppPreferences.getInstance(activity).isMembershipExpired(),response);
        }
        finishLoadingIfIdle();
        updateCardVisibility();
    }

    /**
     * On failure card 0 is not shown, but the flag is still cleared so the spinner cannot stay on
     * waiting for it.
     */
    public void onBookingCountFailure(GetBookingCountResponse response){
        Log.d("failed","Get Limo Booking Count Failed ");
        limoBookingPending = false;
        finishLoadingIfIdle();
        updateCardVisibility();
    }

    /**
     * Same pattern as the booking count, for travel card 1.
     */
    public void onPlanCountSuccess(GetPlanCountResponse response){
        Log.d("success","Get Travel Plan Count Success ");
        planCountPending = false;
        if (response!=null){
            cardManager.showCard(1,AppPreferences.getInstance(activity).isMembershipExpired(),response);
        }
        finishLoadingIfIdle();
        updateCardVisibility();
    }

    public void onPlanCountFailure(GetPlanCountResponse response){
        Log.d("failed","Get Travel Plan Count Failed ");
        planCountPending = false;
        finishLoadingIfIdle();
        updateCardVisibility();
    }

    /**
     * Same pattern, for gift card 2.
     */
    public void onShipmentCountSuccess(GetShipmentCountResponse response){
        Log.d("success","Get Gift Shipment Count Success ");
        shipmentCountPending = false;
        if (response!=null){
            cardManager.showCard(2,AppPreferences.getInstance(activity).isMembershipExpired(),response);
        }
        finishLoadingIfIdle();
        updateCardVisibility();
    }

    public void onShipmentCountFailure(GetShipmentCountResponse response){
        Log.d("failed","Get Gift Shipment Count Failed ");
        shipmentCountPending = false;
        finishLoadingIfIdle();
        updateCardVisibility();
    }

    /**
     * Same pattern, for health card 4.
     */
    public void onTreatmentCountSuccess(GetTreatmentCountResponse response){
        Log.d("success","Get Treatment Count Success ");
        treatmentCountPending = false;
        if (response!=null){
            cardManager.showCard(4,AppPreferences.getInstance(activity).isMembershipExpired(),response);
        }
        finishLoadingIfIdle();
        updateCardVisibility();
    }

    public void onTreatmentCountFailure(GetTreatmentCountResponse response){
        Log.d("failed","Get Treatment Count Failed ");
        treatmentCountPending = false;
        finishLoadingIfIdle();
        updateCardVisibility();
    }

    /**
     * Same pattern, for lounge card 3.
     */
    public void onReservationCountSuccess(GetReservationCountResponse response){
        Log.d("success","Get Reservation Count Success ");
        reservationCountPending = false;
        if (response!=null){
            cardManager.showCard(3,AppPreferences.getInstance(activity).isMembershipExpired(),response);
        }
        finishLoadingIfIdle();
        updateCardVisibility();
    }

    public void onReservationCountFailure(GetReservationCountResponse response){
        Log.d("failed","Get Reservation Count Failed ");
        reservationCountPending = false;
        finishLoadingIfIdle();
        updateCardVisibility();
    }

    /**
     * A successful update reloads the preference so the cards reflect the edited homeCard; a null
     * response triggers no reload.
     */
    public void onUpdatePreferenceSuccess(UpdateUserPreferenceResponse response){
        Log.d("success"," Update User Preference Success ");
        if (response!=null){
            requestUserPreference();
        }
    }

    /**
     * Stops both loading indicators and clears loading on every card. When a response exists, the
     * first status description is shown, so its status list must hold at least one entry.
     */
    public void onUpdatePreferenceFailure(UpdateUserPreferenceResponse response){
        Log.d("failed","Update User Preference Failed ");
        swipeRefreshLayout.setRefreshing(false);
        activity.updateLoading(false,0);
        if (response!=null){
            activity.showToast(activity,response.getStatusList().get(0).getStatusDesc());
        }
        cardManager.setAllCardLoading(false);
    }

    /**
     * Rebuilds the screen from the user's preference. The menu keeps each module card whose module
     * is set and enabled. Cards 5 to 11 are shown or hidden at once. Booking cards 0 to 4 are only
     * hidden here, or a count request is sent and the card appears in that request's callback.
     * Ecommerce card 51 shows at once and card 50 waits for highlighted products. Card 12 depends
     * on the concierge indicator as well.
     */
    public void onGetPreferenceSuccess(GetUserPreferenceResponse response){
        Log.d("success"," Get User Preference Success ");
        preferencePending = false;
        if (response!=null){
            if (response.getPreference()!=null){
                preference = response.getPreference();
                // Cleared in place because cardAdapter holds this same list; for example, with
                // limo and gift enabled among module cards, the menu ends with those two modules
                // in cardManager order.
                modules.clear();
                for (Card card: cardManager.getCardList()){
                    if (card.isModule()){
                        if (card.getModule()!=null){
                            if (cardManager.isModuleEnable(card.getCardType())){
                                modules.add(card.getModule());
                            }
                        }
                    }
                }
                if (preference.getHomeCard() != null){
                    homeCard = preference.getHomeCard();
                    // Any running carousel on card 50 is released before new highlighted products
                    // are requested; if card 50 is missing, the exception is printed and the
                    // request still goes out.
                    if (homeCard.isEcommerce()){
                        try {
                            CardFlipper cardFlipper = cardManager.getCard(50).getCardHolder();
                            if (cardFlipper!=null){
                                cardFlipper.getFrontFragment().releaseCarousel(50);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        requestHighlightedProducts();
                        cardManager.showCard(51);
                    } else {
                        cardManager.hideCard(50);
                        cardManager.hideCard(51);
                    }
                    if (homeCard.isPrivilege()){
                        cardManager.showCard(5);
                    } else {
                        cardManager.hideCard(5);
                    }
                    if (homeCard.isCompLimo()){
                        cardManager.showCard(6);
                    } else {
                        cardManager.hideCard(6);
                    }
                    if (homeCard.isInquiry()){
                        cardManager.showCard(7);
                    } else {
                        cardManager.hideCard(7);
                    }
                    if (homeCard.isDirectory()){
                        cardManager.showCard(8);
                    } else {
                        cardManager.hideCard(8);
                    }
                    if (homeCard.isFaq()){
                        cardManager.showCard(9);
                    } else {
                        cardManager.hideCard(9);
                    }
                    if (homeCard.isComplaint()){
                        cardManager.showCard(10);
                    } else {
                        cardManager.hideCard(10);
                    }
                    if (homeCard.isDailyInfo()){
                        cardManager.showCard(11);
                    } else {
                        cardManager.hideCard(11);
                    }
                    // Each booking card needs both the preference flag and an enabled module; when
                    // either is off the card is hidden and no count request is sent, so its
                    // pending flag stays clear.
                    if (homeCard.isLimo()){
                        if (cardManager.isModuleEnable(0)){
                            requestBookingCount();
                        }  else {
                            cardManager.hideCard(0);
                        }
                    } else {
                        cardManager.hideCard(0);
                    }
                    if (homeCard.isTravel()){
                        if (cardManager.isModuleEnable(1)){
                            requestPlanCount();
                        } else {
                            cardManager.hideCard(1);
                        }
                    } else {
                        cardManager.hideCard(1);
                    }
                    if (homeCard.isGift()){
                        if (cardManager.isModuleEnable(2)){
                            requestShipmentCount();
                        } else {
                            cardManager.hideCard(2);
                        }
                    } else {
                        cardManager.hideCard(2);
                    }
                    if (homeCard.isLounge()){
                        if (cardManager.isModuleEnable(3)){
                            requestReservationCount();
                        } else {
                            cardManager.hideCard(3);
                        }
                    } else {
                        cardManager.hideCard(3);
                    }
                    if (homeCard.isMedical()){
                        if (cardManager.isModuleEnable(4)){
                            requestTreatmentCount();
                        } else {
                            cardManager.hideCard(4);
                        }
                    } else {
                        cardManager.hideCard(4);
                    }


                    // Card 12 is changed only when the indicator has more than two characters and
                    // its third is 'H'; a null or shorter indicator, or any other third character,
                    // leaves card 12 as it was.
                    String conciergeIndicator = AppPreferences.getInstance(activity).getConciergeIndicator();
                    if (conciergeIndicator!=null){
                        if (conciergeIndicator.length()>2){
                            if (conciergeIndicator.charAt(2)=='H'){
                                if (homeCard.isPlazaPremiumFirst()) {
                                    if (cardManager.isModuleEnable(12)) {
                                        cardManager.showCard(12);
                                    } else {
                                        cardManager.hideCard(12);
                                    }
                                } else {
                                    cardManager.hideCard(12);
                                }
                            }
                        }
                    }
                }
            }
        }
        // These run even when the response or its preference is null, so loading can end and the
        // menu keeps its previous modules.
        finishLoadingIfIdle();
        updateCardVisibility();
        // Needed because modules was changed in place above.
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Stops both loading indicators, shows the first status description unless its status code is
     * 504, and clears loading on every card, so the existing cards and menu stay as they were.
     */
    public void onGetPreferenceFailure(GetUserPreferenceResponse response){
        Log.d("failed","Get User Preference Failed ");
        preferencePending = false;
        swipeRefreshLayout.setRefreshing(false);
        activity.updateLoading(false,0);
        if (response!=null){
            if (response.getStatusList().get(0).getStatusCode()!=504){
                activity.showToast(activity,response.getStatusList().get(0).getStatusDesc());
            }
        }
        cardManager.setAllCardLoading(false);
        finishLoadingIfIdle();
        updateCardVisibility();
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Saves the account into AppPreferences, refreshes the profile card, header texts and expiry
     * cards, then chains the preference load. An expireAt of 0 counts as absent, so neither the
     * stored expiry time nor the header date is changed. A null response does nothing, and no
     * preference load follows.
     */
    public void onAccountSuccess(GetAccountResponse response){
        Log.d("success"," Get User Account Success ");
        accountPending = false;
        if (response!=null){
            if (response.getExpireAt()!=0){
                AppPreferences.getInstance(activity).setMembershipExpiryAt(response.getExpireAt());
            }
            AppPreferences.getInstance(activity).setFullName(response.getFullNm());
            AppPreferences.getInstance(activity).setMemberId(response.getMemberId());
            AppPreferences.getInstance(activity).setProfileImage(response.getImage().getMidSize());
            AppPreferences.getInstance(activity).setPreference(response.getUserGroup().getHomeCard());

            // Reapplied after the saves above, so the isModuleEnable checks in the following
            // preference load read the current stored module status.
            cardManager.setModulePermission(AppPreferences.getInstance(activity).getModuleStatus());

            // Card 80 is shown with the response the first time and updated in place once it is
            // visible.
            if (cardManager.isCardHidden(80)){
                cardManager.showCard(80,false,response);
            }
            else {
                cardManager.updateProfileCardInfo(80,response);
            }

            if (response.getFullNm()!=null){
                profileNameView.setText(response.getFullNm());
            }

            if (response.getMemberId()!=null){
                membershipIdView.setText(String.format(getResources().getString(R.string.profile_member_id),response.getMemberId()));
            }

            if (response.getExpireAt()!=0){
                // expireAt is formatted as epoch milliseconds, since DateFormat.format treats a
                // Number argument that way.
                SimpleDateFormat sdf = new SimpleDateFormat(DateFormats.getShortDateFormat());
                membershipExpiryView.setText(String.format(getString(R.string.profile_member_expiry_date),sdf.format(response.getExpireAt())));
            }

            // Card 82 appears only for an expiry status id of 1; the card's action sends status id
            // 2 and hides it on success.
            if (response.getExpiryStatusId()==1){
                cardManager.showCard(82,false,response);
            } else{
                cardManager.hideCard(82);
            }

            if (response.isExpiryExtended()){
                cardManager.showCard(83);
            }  else{
                cardManager.hideCard(83);
            }

            // Sent last, so the preference step sees the module permission set above.
            requestUserPreference();

        }
    }

    /**
     * Ends the chain: no preference or count requests follow. A null response shows a connectivity
     * dialog, and otherwise the first status description is shown as a toast unless its status
     * code is 504.
     */
    public void onAccountFailure(GetAccountResponse response){
        Log.d("failed","Get User Account Failed ");
        accountPending = false;

        swipeRefreshLayout.setRefreshing(false);
        activity.updateLoading(false,0);

        if (response==null){
            activity.showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            if (response.getStatusList().get(0).getStatusCode()!=504){
                activity.showToast(activity,response.getStatusList().get(0).getStatusDesc());
            }
        }
    }

    /**
     * Loading on card 82 is always cleared, but the card is hidden only when a response arrived.
     */
    public void onUpdateExpiryStatusSuccess(UpdateExpiryStatusResponse response){
        Log.d("failed","Update Expiry Status Success ");
        cardManager.setCardLoading(82,false);
        if (response!=null){
            cardManager.hideCard(82);
        }
    }

    /**
     * On failure card 82 stays visible so the user can tap it again; the first status description
     * is shown when a response exists.
     */
    public void onUpdateExpiryStatusFailure(UpdateExpiryStatusResponse response){
        Log.d("failed","Update Expiry Status Failed ");
        cardManager.setCardLoading(82,false);
        if (response!=null){
            activity.showToast(activity,response.getStatusList().get(0).getStatusDesc());
        }
    }

    /**
     * Mirrors the card 82 handling for the extension card 83.
     */
    public void onUpdateExpiryExtendedSuccess(UpdateExpiryExtendedResponse response){
        Log.d("failed","Update Expiry Extended Success ");
        cardManager.setCardLoading(83,false);
        if (response!=null){
            cardManager.hideCard(83);
        }
    }

    /**
     * Card 83 stays visible on failure with its loading cleared.
     */
    public void onUpdateExpiryExtendedFailure(UpdateExpiryExtendedResponse response){
        Log.d("failed","Update Expiry Extended Failed ");
        cardManager.setCardLoading(83,false);
        if (response!=null){
            activity.showToast(activity,response.getStatusList().get(0).getStatusDesc());
        }
    }

    /**
     * The whole response is serialized to JSON for the debug log before card 50 is shown with the
     * stored expired state; a null response leaves card 50 as it was.
     */
    public void onHighlightedProductsSuccess(HighlightedProductsResponse response){
        Log.d("success","Get Highlighted Product Success");
        highlightedProductsPending = false;
        Log.d("JACSON", "onGetHighlightedProductsResponse: " + JsonMapper.toJson(response));


        if (response!=null){
            Log.d("JACSON", "response is not null, showing ecommerce card");
            cardManager.showCard(50,AppPreferences.getInstance(activity).isMembershipExpired(),response);
        }
    }

    /**
     * Shows the first status description when a response exists; card 50 keeps whatever state it
     * had.
     */
    public void onHighlightedProductsFailure(HighlightedProductsResponse response){
        Log.d("failed","Get Highlighted Product Fail");
        highlightedProductsPending = false;
        if (response!=null){
            activity.showToast(activity,response.getStatusList().get(0).getStatusDesc());

        }
    }

    /**
     * Card Manager Event
     */

    @Override
    public void onCardHide() {
        // Asks the host activity to show a snackbar in its content layout with the unhide-card
        // hint, a duration value of 8000 and a true flag.
        activity.showSnackbar(activity.contentLayout,getResources().getString(R.string.home_to_unhide_card), 8000, true);
    }
}

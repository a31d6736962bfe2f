/*
 * Builds the front face of one home-screen card. The layout, texts, background and click behaviour
 * are chosen by an integer card type passed in the fragment arguments. onCreateView inflates the
 * layout for that type, looks up its views and feeds the stored web-service response through
 * applyResponse or bindProfile; it then wires clicks to a CardFlipListener that has to be supplied
 * through setCardListener. applyResponse can run again later to refresh counts, the reminder text
 * or the product carousel on the view already built, and the count it stores decides whether the
 * action image button selects or opens the card. The profile card reloads its picture only when
 * the account's last-modified time moves past the one kept in AppPreferences, and the carousel
 * card has pause, resume and release calls tied to card type 50.
 */
package com.lorsatix.sg.treasures.ui.card;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.common.DiscreteScrollViewWithAutoScroll;
import com.lorsatix.sg.treasures.model.ecommerce.HighlightedProduct;
import com.lorsatix.sg.treasures.ui.ecommerce.HighlightedProductAdapter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetAccountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.ecommerce.HighlightedProductsResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanCountResponse;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;
import com.yarolegovich.discretescrollview.Orientation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * The type codes handled are 0 to 12, 50 and 51, 80, and 81 to 83. The same code drives the layout
 * switch in onCreateView, the response switch in applyResponse and the click switch in
 * setupClickListeners.
 */
public class HomeCardFragment extends BaseCardFragment {

    /**
     * sourceBitmap holds the prepared card drawable and backgroundBitmap the image built from it
     * by createBackgroundBitmap. Types 0 and 12 build their background into a local variable
     * instead and leave both fields unchanged.
     */
    Bitmap sourceBitmap, backgroundBitmap;
    private CardFlipListener listener;

    /**
     * The payload this card renders. It is taken from the "response" argument only while this
     * field is null, so once applyResponse has stored a newer count response, a recreated view
     * shows that data instead of the argument's copy.
     */
    private GeneralResponse response;
    private ImageView backgroundImage;

    private TextView titleText, descText;
    private TextView profileNameText, profileIdText, expiryDateText;

    private ImageButton infoButton, actionImageButton;
    private Button actionButton;

    /**
     * The sum of every status bucket from the last applyResponse for types 0 to 4. For other types
     * it stays 0, which sends every tap on the action image button to onCardClick.
     */
    private int statusCount;
    private RelativeLayout loadingLayout;
    private LinearLayout cardContainer;
    private RelativeLayout mainLayout;
    private SimpleDraweeView profileImage;
    /**
     * Last-modified time of the account data whose profile image was last requested; written by
     * bindProfile.
     */
    private long lastModified = 0;
    /**
     * Becomes true when a profile image load reports its final image, or immediately on the first
     * sync. It becomes false after a failed load or when the URL is empty, and that makes the next
     * bindProfile with an unchanged timestamp retry the load.
     */
    private boolean profileImageLoaded = false;
    /**
     * The account last-modified time stored in AppPreferences. bindProfile treats 0 as never
     * synced and moves the value forward only when a strictly newer time arrives.
     */
    private Date lastSyncDate = new Date(AppPreferences.getInstance(getActivity()).getLastModifiedAt());

    /**
     * Read from the "type" argument. It selects both the layout in onCreateView and the cast used
     * in applyResponse, so those two switches must agree on each code.
     */
    private int cardType;

    private View cardRootView;
    private DiscreteScrollViewWithAutoScroll carousel;

    /**
     * Backing list of the carousel adapter. It is cleared and refilled in place and never
     * reassigned, so the adapter keeps reading the same list object.
     */
    ArrayList<HighlightedProduct> products = new ArrayList<>();

    HighlightedProductAdapter carouselAdapter;
    private RelativeLayout carouselLayout;
    /**
     * Records whether the carousel was last resumed (true) or paused (false); it starts false.
     */
    private boolean carouselActive;

    /**
     * Reads the card type and, when no response is held yet, the response from the arguments, then
     * inflates and binds the matching layout. For a type with no case nothing is inflated, and the
     * method returns whatever cardRootView already holds, which is null on a first call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() must be non-null. A missing "type" key reads as 0, which picks the limo
        // booking layout.
        cardType = getArguments().getInt("type");
        if (response == null) {
            // The guard keeps a response already applied by applyResponse, for example when the
            // view is destroyed and created again, instead of going back to the argument copy.
            response = (GeneralResponse) getArguments().getSerializable("response");
        }

        switch (cardType) {
            case 0: // limo booking status
                cardRootView = inflater.inflate(R.layout.fragment_card_front_limo_status, container, false);

                if (cardRootView != null) {
                    // Every service card binds the same set of view ids, so the layout files for
                    // these types must all define them; a missing id leaves its field null and the
                    // later calls on that view fail.
                    infoButton = (ImageButton) cardRootView.findViewById(R.id.info_image_btn);
                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    actionImageButton = (ImageButton) cardRootView.findViewById(R.id.image_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                    loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);
                    // applyResponse runs only after descText is bound because it writes the count
                    // text there. The response must be a GetBookingCountResponse, or the cast
                    // inside throws.
                    applyResponse(response);
                    // The bitmap is prepared first and then passed to createBackgroundBitmap, and
                    // only the second result is shown.
                    Bitmap backgroundImageBitmap = createBackgroundBitmap(prepareCardBitmap(
                            ((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_limo)).getBitmap()));
                    backgroundImage.setImageBitmap(backgroundImageBitmap);
                    // The expired flag is passed as "enabled", so an expired membership gets the
                    // disabled-looking background and an active one gets the normal background.
                    // Only the look changes; setupClickListeners still attaches the click
                    // listener.
                    setActionButtonEnabled(AppPreferences.getInstance(getActivity()
                            .getApplicationContext()).isMembershipExpired());
                }
                break;
            case 1: // travel plan status
                cardRootView = inflater.inflate(R.layout.fragment_card_front_travel_status, container, false);

                if (cardRootView != null) {

                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    infoButton = (ImageButton) cardRootView.findViewById(R.id.info_image_btn);
                    actionImageButton = (ImageButton) cardRootView.findViewById(R.id.image_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                    loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);
                    // For type 1 the response must be a GetPlanCountResponse, for type 2 a
                    // GetShipmentCountResponse, for type 3 a GetReservationCountResponse and for
                    // type 4 a GetTreatmentCountResponse.
                    applyResponse(response);
                    sourceBitmap = prepareCardBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_travel)).getBitmap());
                    backgroundBitmap = createBackgroundBitmap(sourceBitmap);
                    backgroundImage.setImageBitmap(backgroundBitmap);
                    setActionButtonEnabled(AppPreferences.getInstance(getActivity()
                            .getApplicationContext()).isMembershipExpired());
                }

                break;
            case 2: // gift shipment status
                cardRootView = inflater.inflate(R.layout.fragment_card_front_gift_status, container, false);

                if (cardRootView != null) {

                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    infoButton = (ImageButton) cardRootView.findViewById(R.id.info_image_btn);
                    actionImageButton = (ImageButton) cardRootView.findViewById(R.id.image_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                    loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);
                    applyResponse(response);
                    sourceBitmap = prepareCardBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_gift)).getBitmap());
                    backgroundBitmap = createBackgroundBitmap(sourceBitmap);
                    backgroundImage.setImageBitmap(backgroundBitmap);
                    setActionButtonEnabled(AppPreferences.getInstance(getActivity()
                            .getApplicationContext()).isMembershipExpired());
                }

                break;
            case 3: // lounge reservation status
                cardRootView = inflater.inflate(R.layout.fragment_card_front_lounge_status, container, false);

                if (cardRootView != null) {

                    infoButton = (ImageButton) cardRootView.findViewById(R.id.info_image_btn);
                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    actionImageButton = (ImageButton) cardRootView.findViewById(R.id.image_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                    loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);

                    applyResponse(response);
                    // The title is set after applyResponse. applyResponse only writes descText, so
                    // this string resource replaces the title text declared in the layout.
                    titleText.setText(getResources().getString(R.string.lounge_privileges));
                    sourceBitmap = prepareCardBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_lounge)).getBitmap());
                    backgroundBitmap = createBackgroundBitmap(sourceBitmap);
                    backgroundImage.setImageBitmap(backgroundBitmap);
                    setActionButtonEnabled(AppPreferences.getInstance(getActivity()
                            .getApplicationContext()).isMembershipExpired());
                }

                break;
            case 4: // health screening status
                cardRootView = inflater.inflate(R.layout.fragment_card_front_health_screening_status, container, false);

                if (cardRootView != null) {

                    infoButton = (ImageButton) cardRootView.findViewById(R.id.info_image_btn);
                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    actionImageButton = (ImageButton) cardRootView.findViewById(R.id.image_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                    loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);

                    applyResponse(response);
                    sourceBitmap = prepareCardBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_health_screening)).getBitmap());
                    backgroundBitmap = createBackgroundBitmap(sourceBitmap);
                    backgroundImage.setImageBitmap(backgroundBitmap);
                    setActionButtonEnabled(AppPreferences.getInstance(getActivity()
                            .getApplicationContext()).isMembershipExpired());

                }

                break;
            case 5: // privilege
                cardRootView = inflater.inflate(R.layout.fragment_card_front_privilege_status, container, false);

                if (cardRootView != null) {

                    infoButton = (ImageButton) cardRootView.findViewById(R.id.info_image_btn);
                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    actionImageButton = (ImageButton) cardRootView.findViewById(R.id.image_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                    loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);

                    // The privilege card skips applyResponse and setActionButtonEnabled.
                    // statusCount stays 0, and the description and the button background come from
                    // the layout.
                    sourceBitmap = prepareCardBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_privilege)).getBitmap());
                    backgroundBitmap = createBackgroundBitmap(sourceBitmap);
                    backgroundImage.setImageBitmap(backgroundBitmap);

                }

                break;

            case 6: // limousine
                cardRootView = inflater.inflate(R.layout.fragment_card_front_limosine_status, container, false);

                if (cardRootView != null) {
                    infoButton = (ImageButton) cardRootView.findViewById(R.id.info_image_btn);
                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    actionImageButton = (ImageButton) cardRootView.findViewById(R.id.image_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                    loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);

                    // Type 6 reuses type 0's background drawable but never calls applyResponse, so
                    // its description is not count-based.
                    sourceBitmap = prepareCardBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_limo)).getBitmap());
                    backgroundBitmap = createBackgroundBitmap(sourceBitmap);
                    backgroundImage.setImageBitmap(backgroundBitmap);
                    setActionButtonEnabled(AppPreferences.getInstance(getActivity()
                            .getApplicationContext()).isMembershipExpired());

                }

                break;
            case 7: // live chat
                cardRootView = inflater.inflate(R.layout.fragment_card_front_chat_status, container, false);

                if (cardRootView != null) {

                    infoButton = (ImageButton) cardRootView.findViewById(R.id.info_image_btn);
                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    actionImageButton = (ImageButton) cardRootView.findViewById(R.id.image_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                    loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);

                    // Types 7 to 11 follow one pattern: bind the views and set the background,
                    // with no response and no button state.
                    sourceBitmap = prepareCardBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.img_live_chat_front)).getBitmap());
                    backgroundBitmap = createBackgroundBitmap(sourceBitmap);
                    backgroundImage.setImageBitmap(backgroundBitmap);

                }

                break;
            case 8: // directory
                cardRootView = inflater.inflate(R.layout.fragment_card_front_directory_status, container, false);

                if (cardRootView != null) {

                    infoButton = (ImageButton) cardRootView.findViewById(R.id.info_image_btn);
                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    actionImageButton = (ImageButton) cardRootView.findViewById(R.id.image_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                    loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);

                    sourceBitmap = prepareCardBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_directory)).getBitmap());
                    backgroundBitmap = createBackgroundBitmap(sourceBitmap);
                    backgroundImage.setImageBitmap(backgroundBitmap);

                }

                break;
            case 9: // FAQ

                cardRootView = inflater.inflate(R.layout.fragment_card_front_faq_status, container, false);

                if (cardRootView != null) {

                    infoButton = (ImageButton) cardRootView.findViewById(R.id.info_image_btn);
                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    actionImageButton = (ImageButton) cardRootView.findViewById(R.id.image_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                    loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);

                    sourceBitmap = prepareCardBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_faq)).getBitmap());
                    backgroundBitmap = createBackgroundBitmap(sourceBitmap);
                    backgroundImage.setImageBitmap(backgroundBitmap);

                }

                break;
            case 10: // feedback

                cardRootView = inflater.inflate(R.layout.fragment_card_front_feedback_status, container, false);

                if (cardRootView != null) {

                    infoButton = (ImageButton) cardRootView.findViewById(R.id.info_image_btn);
                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    actionImageButton = (ImageButton) cardRootView.findViewById(R.id.image_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                    loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);

                    sourceBitmap = prepareCardBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_feedback)).getBitmap());
                    backgroundBitmap = createBackgroundBitmap(sourceBitmap);
                    backgroundImage.setImageBitmap(backgroundBitmap);

                }
                break;

            case 11: // news feed

                cardRootView = inflater.inflate(R.layout.fragment_card_front_news_feed_status, container, false);

                if (cardRootView != null) {

                    infoButton = (ImageButton) cardRootView.findViewById(R.id.info_image_btn);
                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    actionImageButton = (ImageButton) cardRootView.findViewById(R.id.image_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                    loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);

                    sourceBitmap = prepareCardBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_newsfeed)).getBitmap());
                    backgroundBitmap = createBackgroundBitmap(sourceBitmap);
                    backgroundImage.setImageBitmap(backgroundBitmap);

                }

                break;

            case 83: // renew notice

                cardRootView = inflater.inflate(R.layout.fragment_card_renew_notice_card, container, false);

                if (cardRootView != null) {
                    // Notice cards 81 to 83 bind no infoButton or actionImageButton, so
                    // actionButton is the only view here that can get a listener.
                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                    loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);

                    sourceBitmap = prepareCardBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_notify)).getBitmap());
                    backgroundBitmap = createBackgroundBitmap(sourceBitmap);
                    backgroundImage.setImageBitmap(backgroundBitmap);
                }

                break;

            case 82: // expiry reminder

                cardRootView = inflater.inflate(R.layout.fragment_card_expiry_reminder_card, container, false);

                if (cardRootView != null) {
                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                    loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);

                    // For type 82, applyResponse goes to updateReminderText, which takes the
                    // expiry from AppPreferences.
                    applyResponse(response);

                    sourceBitmap = prepareCardBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_notify)).getBitmap());
                    backgroundBitmap = createBackgroundBitmap(sourceBitmap);
                    backgroundImage.setImageBitmap(backgroundBitmap);
                }

                break;

            case 81: // unhide card

                cardRootView = inflater.inflate(R.layout.fragment_card_unhide_card, container, false);

                if (cardRootView != null) {
                    // Type 81 binds no loadingLayout, so setLoadingVisible does nothing for this
                    // card.
                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);

                    // The card-setting title string is substituted into the description's format
                    // string.
                    descText.setText(String.format(getResources().getString(R.string.home_card_setting_desc),
                            getResources().getString(R.string.title_card_setting)));

                    sourceBitmap = prepareCardBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_notify)).getBitmap());
                    backgroundBitmap = createBackgroundBitmap(sourceBitmap);
                    backgroundImage.setImageBitmap(backgroundBitmap);
                }

                break;

            case 12: // plaza premium

                cardRootView = inflater.inflate(R.layout.fragment_card_front_plaza_premium, container, false);

                if (cardRootView != null) {

                    infoButton = (ImageButton) cardRootView.findViewById(R.id.info_image_btn);
                    titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                    descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                    actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                    actionImageButton = (ImageButton) cardRootView.findViewById(R.id.image_btn);
                    backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                    cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                    mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                    loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);
                    applyResponse(response);
                    Bitmap backgroundImageBitmap = createBackgroundBitmap(prepareCardBitmap(
                            ((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_plaza_premium_first)).getBitmap()));
                    backgroundImage.setImageBitmap(backgroundImageBitmap);

                    setActionButtonEnabled(AppPreferences.getInstance(getActivity()
                            .getApplicationContext()).isMembershipExpired());
                }

                break;

            case 80: // profile

                cardRootView = inflater.inflate(R.layout.fragment_card_profile_status, container, false);

                if (cardRootView != null) {
                    // The profile layout has no info or action buttons; the image view is the only
                    // view wired in setupClickListeners for type 80.
                    profileImage = (SimpleDraweeView) cardRootView.findViewById(R.id.profile_image_view);
                    profileNameText = (TextView) cardRootView.findViewById(R.id.profile_name_text_view);
                    profileIdText = (TextView) cardRootView.findViewById(R.id.profile_id_text_view);
                    expiryDateText = (TextView) cardRootView.findViewById(R.id.membershipExpiryDateTextView);
                    // The response is cast to GetAccountResponse. A null response leaves the
                    // layout's default texts.
                    bindProfile((GetAccountResponse) response);
                }

                break;

            case 50: // e-commerce carousel

                // Only the product data is read here. applyResponse is not used for type 50 at
                // this point because it calls the adapter and carousel, which are created further
                // down.
                products.clear();
                // getData() must return a non-null array, because Arrays.asList throws on a null
                // array. An empty array gives an empty carousel.
                products.addAll(new ArrayList<>(Arrays.asList(((HighlightedProductsResponse) response).getData())));

                cardRootView = inflater.inflate(R.layout.fragment_card_ecommerce_carousel, container, false);
                carouselLayout = (RelativeLayout) cardRootView.findViewById(R.id.carousel_layout);

                // The outer constructor copies a fresh wrap-content params object. Any margins or
                // rules the layout file gave carouselLayout are dropped and replaced by the single
                // left margin set below.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT));
                // screenWidthDp is a width in dp, not a density. Only widths of exactly 320, 360
                // or 384, or widths of 411 and up, get their own offset; any other width, such as
                // 400, falls to the -10dp default.
                int displayDensity = getActivity().getResources().getConfiguration().screenWidthDp;
                // Multiplying by density turns the dp offsets into pixels. At 360dp with density
                // 2.0 the margin is (int)(-50 * 2.0) = -100 pixels, pulling the carousel 100
                // pixels past the left edge.
                float scale = getActivity().getApplicationContext().getResources().getDisplayMetrics().density;
                // shift the carousel left depending on the screen width
                if (displayDensity == 320) {
                    params.setMargins((int) (-30 * scale), 0, 0, 0);
                } else if (displayDensity == 360) {
                    params.setMargins((int) (-50 * scale), 0, 0, 0);
                } else if (displayDensity == 384) {
                    params.setMargins((int) (-60 * scale), 0, 0, 0);
                } else if (displayDensity >= 411) {
                    params.setMargins((int) (-100 * scale), 0, 0, 0);
                } else {
                    params.setMargins((int) (-10 * scale), 0, 0, 0);
                }
                carouselLayout.setLayoutParams(params);
                carousel = (DiscreteScrollViewWithAutoScroll) cardRootView.findViewById(R.id.carousel_view);
                carousel.setOrientation(Orientation.HORIZONTAL);
                // The carousel moves between items in 150 ms and, with auto scroll on, advances
                // every 3000 ms until pauseCarousel is called.
                carousel.setItemTransitionTimeMillis(150);
                carousel.setSlideInterval(3000);
                carousel.setAutoScroll(true);
                // The adapter is given the products list itself. That is why applyResponse
                // refreshes it by mutating the list and calling notifyDataSetChanged.
                carouselAdapter = new HighlightedProductAdapter(getActivity(), products);
                carousel.setAdapter(carouselAdapter);
                break;

            case 51: // e-commerce history
                // Type 51 calls neither applyResponse nor setActionButtonEnabled, so only the
                // background image is set from code.
                cardRootView = inflater.inflate(R.layout.fragment_card_front_ecommerce_history, container, false);

                infoButton = (ImageButton) cardRootView.findViewById(R.id.info_image_btn);
                titleText = (TextView) cardRootView.findViewById(R.id.card_title);
                descText = (TextView) cardRootView.findViewById(R.id.card_front_desc);
                actionButton = (Button) cardRootView.findViewById(R.id.action_btn);
                actionImageButton = (ImageButton) cardRootView.findViewById(R.id.image_btn);
                backgroundImage = (ImageView) cardRootView.findViewById(R.id.image_background);
                cardContainer = (LinearLayout) cardRootView.findViewById(R.id.card_view);
                mainLayout = (RelativeLayout) cardRootView.findViewById(R.id.card_main_layout);
                loadingLayout = (RelativeLayout) cardRootView.findViewById(R.id.loading_layout);

                sourceBitmap = prepareCardBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.img_card_ecommerce_history_dark)).getBitmap());
                backgroundBitmap = createBackgroundBitmap(sourceBitmap);
                backgroundImage.setImageBitmap(backgroundBitmap);
                break;

        }
        // Runs for every type, after all view fields are assigned. Each listener is attached only
        // when its view field is non-null, so the buttons a layout binds decide which handlers
        // exist.
        setupClickListeners(cardType);
        return cardRootView;
    }

    /**
     * Attaches click handlers according to card type; onCreateView passes cardType as position,
     * and each handler captures it. The listener field is read only when a click happens, so it
     * must be set before the first tap.
     */
    public void setupClickListeners(final int position) {
        switch (position) {
            case 80:
                if (profileImage != null)
                    profileImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the profile image reports the card as clicked.
                            listener.onCardClick(position);
                        }
                    });
                break;
            default:
                if (infoButton != null)
                    infoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The info button asks the listener to flip the card to its back face.
                            listener.showBack();
                        }
                    });

                if (actionButton != null)
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onCardClick(position);
                        }
                    });

                if (actionImageButton != null)
                    actionImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // statusCount decides the route. With a count of 3 the tap calls
                            // onCardSelect; with 0 it falls back to onCardClick, the same call the
                            // action button makes.
                            if (statusCount > 0) {
                                listener.onCardSelect(position);
                            } else {
                                listener.onCardClick(position);
                            }
                        }
                    });
        }
    }

    /**
     * Stores the single listener used by every handler from setupClickListeners; a later call
     * replaces it for all of them.
     */
    public void setCardListener(CardFlipListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the profile card from an account response and decides whether to load the profile
     * image again by comparing the response's last-modified time with lastSyncDate. It needs the
     * views bound by onCreateView for type 80; a null response changes nothing.
     */
    public void bindProfile(final GetAccountResponse response) {
        if (response == null) {
            return;
        }

        if (response.getFullNm() != null) {
            profileNameText.setText(response.getFullNm());
        }

        // A null member id leaves the id text unchanged; otherwise the id goes into a format
        // string and is styled by setProfileIdText.
        if (response.getMemberId() != null) {
            setProfileIdText(String.format(getString(R.string.profile_member_id),
                    response.getMemberId()));
        }

        // An expiry of 0 counts as absent and leaves the expiry text as the layout set it.
        // Otherwise the millisecond value is formatted with the app's short date pattern.
        if (response.getExpireAt() != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(DateFormats.getShortDateFormat());
            expiryDateText.setText(String.format(getString(R.string.profile_member_expiry_date),
                    (sdf.format(response.getExpireAt()))));
        }

        // imageURL stays empty unless the mid-size URL is present and non-empty. The refresh
        // branch below tests for the empty string to decide whether to load at all.
        String imageURL = "";
        if (response.getImage() != null) {
            if (response.getImage().getMidSize() != null) {
                if (!response.getImage().getMidSize().equals("")) {
                    imageURL = response.getImage().getMidSize();
                }
            }
        }
        // The indicator is saved to AppPreferences on every bind. Only the one code tested here
        // adds a circular border of width 25 in the profileBorder colour, and other codes leave
        // the existing rounding untouched.
        if (response.getConciergeIndicator() != null) {
            AppPreferences.getInstance(getActivity()).setConciergeIndicator(
                    response.getConciergeIndicator());
            if (response.getConciergeIndicator().equals("02S20")) {
                int color = getResources().getColor(R.color.profileBorder);
                profileImage.getHierarchy().setRoundingParams
                        (RoundingParams.asCircle().setBorder(color, 25f));

            }
        }

        // Worked cases: a stored time of 0 with a response time of 5000 takes the first branch;
        // stored 5000 with response 6000 takes the refresh branch; stored 5000 with response 5000
        // or 4000 only retries a failed load. A negative stored time matches no branch, and
        // nothing is loaded.
        Date currentDate = new Date(response.getLastModifiedAt());
        // On the first sync the time is saved and the URI set directly. profileImageLoaded turns
        // true at once, without waiting for the load, and an empty imageURL is still parsed and
        // set.
        if (lastSyncDate.getTime() == 0) {
            lastSyncDate = currentDate;
            AppPreferences.getInstance(getActivity()).setLastModifiedAt(currentDate.getTime());
            profileImage.setImageURI(Uri.parse(imageURL));
            lastModified = currentDate.getTime();
            profileImageLoaded = true;
        } else if (lastSyncDate.getTime() > 0) {
            // Date.after is strict, so an unchanged timestamp never counts as newer.
            if (currentDate.after(lastSyncDate)) {
                lastSyncDate = currentDate;
                AppPreferences.getInstance(getActivity()).setLastModifiedAt(currentDate.getTime());
                lastModified = currentDate.getTime();
                if (!imageURL.equals("")) {
                    // drop any cached copy so the updated image is fetched again
                    Uri uri = Uri.parse(imageURL);
                    // Removing the URI from the memory cache, the disk cache and both file caches,
                    // keyed by the URI string, keeps the request below from getting the old cached
                    // image for a URL that did not change.
                    Fresco.getImagePipeline().evictFromMemoryCache(uri);
                    Fresco.getImagePipeline().evictFromDiskCache(uri);
                    Fresco.getImagePipelineFactory().getMainFileCache().remove(new SimpleCacheKey(uri.toString()));
                    Fresco.getImagePipelineFactory().getSmallImageFileCache().remove(new SimpleCacheKey(uri.toString()));
                    // This listener makes profileImageLoaded follow the real outcome: true when
                    // the final image is set, false on failure.
                    ControllerListener<ImageInfo> controllerListener =
                            new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(
                                        String id,
                                        @Nullable ImageInfo imageInfo,
                                        @Nullable Animatable animatable) {
                                    super.onFinalImageSet(id, imageInfo, animatable);
                                    profileImageLoaded = true;
                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    super.onFailure(id, throwable);
                                    profileImageLoaded = false;
                                }
                            };
                    // A new controller, rather than setImageURI, is needed so that the listener is
                    // attached to this request.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(controllerListener)
                            .setUri(uri)
                            .build();
                    profileImage.setController(controller);
                } else {
                    // With no URL the shown image is left as it is but marked not loaded, so a
                    // later bind with the same timestamp tries again.
                    profileImageLoaded = false;
                }
            } else {
                // With the same or an older timestamp, the image is requested again only if the
                // last attempt failed or had no URL; after a success the view is left alone.
                if (!profileImageLoaded) {
                    ControllerListener<ImageInfo> controllerListener =
                            new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(
                                        String id,
                                        @Nullable ImageInfo imageInfo,
                                        @Nullable Animatable animatable) {
                                    super.onFinalImageSet(id, imageInfo, animatable);
                                    profileImageLoaded = true;
                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    super.onFailure(id, throwable);
                                    profileImageLoaded = false;
                                }
                            };
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(controllerListener)
                            .setUri(Uri.parse(imageURL))
                            .build();
                    profileImage.setController(controller);
                    // lastModified moves to the response time only when a retry is issued.
                    lastModified = currentDate.getTime();
                }
            }
        }

    }

    /**
     * Updates card content from a response whose concrete type must match cardType: types 0 to 4
     * cast to their count responses, 82 to an account response and 50 to a product list. A
     * mismatch throws ClassCastException. It writes into descText or the carousel, so it may run
     * only after onCreateView has bound them.
     */
    public void applyResponse(GeneralResponse response) {
        switch (cardType) {
            case 0:
                GetBookingCountResponse bookingCountResponse = (GetBookingCountResponse) response;
                // Storing the response lets a later onCreateView rebuild from this data, since the
                // argument is read only while the field is null.
                this.response = bookingCountResponse;

                // The total adds every bucket, closed and cancelled included, so one closed
                // booking alone still gives statusCount 1 and routes the image button to
                // onCardSelect.
                statusCount = bookingCountResponse.getBookingStatus().getRequestedCount()
                        + bookingCountResponse.getBookingStatus().getAttendedToCount()
                        + bookingCountResponse.getBookingStatus().getAssignedCount()
                        + bookingCountResponse.getBookingStatus().getApproachingCount()
                        + bookingCountResponse.getBookingStatus().getArrivedCount()
                        + bookingCountResponse.getBookingStatus().getPickedUpCount()
                        + bookingCountResponse.getBookingStatus().getClosedCount()
                        + bookingCountResponse.getBookingStatus().getCancelledCount();

                setCountDescription(getString(R.string.limo_front_card_desc_singular),
                        getString(R.string.limo_front_card_desc_plural));
                break;
            case 1:
                GetPlanCountResponse planCountResponse = (GetPlanCountResponse) response;
                this.response = planCountResponse;

                // Nine plan buckets are added, both draft counts among them; the sum replaces the
                // previous statusCount rather than adding to it.
                statusCount = planCountResponse.getPlanStatus().getRequestedCount()
                        + planCountResponse.getPlanStatus().getAttendedToCount()
                        + planCountResponse.getPlanStatus().getOperatorDraftCount()
                        + planCountResponse.getPlanStatus().getArrangedCount()
                        + planCountResponse.getPlanStatus().getUserDraftCount()
                        + planCountResponse.getPlanStatus().getReservedCount()
                        + planCountResponse.getPlanStatus().getConfirmedCount()
                        + planCountResponse.getPlanStatus().getClosedCount()
                        + planCountResponse.getPlanStatus().getCancelledCount();

                setCountDescription(getString(R.string.travel_front_card_desc_singular),
                        getString(R.string.travel_front_card_desc_plural));
                break;
            case 2:
                GetShipmentCountResponse shipmentCountResponse = (GetShipmentCountResponse) response;
                this.response = shipmentCountResponse;

                // Six shipment buckets feed the count, and the description then uses the gift
                // strings.
                statusCount = shipmentCountResponse.getShipmentStatus().getRequestedCount()
                        + shipmentCountResponse.getShipmentStatus().getAttendedToCount()
                        + shipmentCountResponse.getShipmentStatus().getRespondedCount()
                        + shipmentCountResponse.getShipmentStatus().getInProgressCount()
                        + shipmentCountResponse.getShipmentStatus().getClosedCount()
                        + shipmentCountResponse.getShipmentStatus().getCancelledCount();

                setCountDescription(getString(R.string.gift_front_card_desc_singular),
                        getString(R.string.gift_front_card_desc_plural));
                break;
            case 3:
                GetReservationCountResponse reservationCountResponse = (GetReservationCountResponse) response;
                this.response = reservationCountResponse;

                // Five reservation buckets feed the count.
                statusCount = reservationCountResponse.getReservationStatus().getReservedCount()
                        + reservationCountResponse.getReservationStatus().getAttendedToCount()
                        + reservationCountResponse.getReservationStatus().getVisitedCount()
                        + reservationCountResponse.getReservationStatus().getClosedCount()
                        + reservationCountResponse.getReservationStatus().getCancelledCount();

                setCountDescription(getString(R.string.lounge_front_card_desc_singular),
                        getString(R.string.lounge_front_card_desc_plural));
                break;
            case 4:
                GetTreatmentCountResponse treatmentCountResponse = (GetTreatmentCountResponse) response;
                this.response = treatmentCountResponse;

                // Five treatment buckets feed the count.
                statusCount = treatmentCountResponse.getTreatmentStatus().getRequestedCount()
                        + treatmentCountResponse.getTreatmentStatus().getAttendedToCount()
                        + treatmentCountResponse.getTreatmentStatus().getConfirmedCount()
                        + treatmentCountResponse.getTreatmentStatus().getClosedCount()
                        + treatmentCountResponse.getTreatmentStatus().getCancelledCount();

                setCountDescription(getString(R.string.health_front_card_desc_singular),
                        getString(R.string.health_front_card_desc_plural));
                break;
            case 82:
                // Unlike types 0 to 4, this case does not store the response in the field.
                GetAccountResponse accountResponse = (GetAccountResponse) response;
                updateReminderText(accountResponse);
                break;
            // Type 12 and any unlisted type do nothing, and statusCount keeps its old value.
            case 12:
            default:
                break;
            case 50:
                // Refresh path for the carousel: the list is refilled in place, the adapter is
                // told that everything changed and auto scroll is restarted. It needs the carousel
                // and adapter created by onCreateView for type 50.
                products.clear();
                products.addAll(new ArrayList<>(Arrays.asList(((HighlightedProductsResponse) response).getData())));
                carouselAdapter.notifyDataSetChanged();
                carousel.restartAutoScroll();
                break;
        }
    }

    /**
     * The singular format is used only for exactly 1, and 0 or 2 and up take the plural, so a
     * count of 0 prints the plural format with 0.
     */
    private void setCountDescription(String singular, String plural) {
        descText.setText(String.format(statusCount == 1 ? singular : plural, statusCount));
    }

    /**
     * One span covering the full length of the text renders the whole member id line in the medium
     * sans-serif face.
     */
    private void setProfileIdText(String text) {
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(new TypefaceSpan("sans-serif-medium"), 0, spanString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        profileIdText.setText(spanString);
    }

    /**
     * Builds the reminder text for type 82 from the expired flag and the expiry time in
     * AppPreferences.
     */
    private void updateReminderText(GetAccountResponse response) {
        long noofdays = 0;

        // Both the stored expired flag and DateFormats.isExpired must report not expired before a
        // day count is shown; if either reports expired, the expired text is shown.
        if (!AppPreferences.getInstance(getActivity().getApplicationContext()).isMembershipExpired()) {
            if (!DateFormats.isExpired(AppPreferences.getInstance(getActivity().getApplicationContext()).getMembershipExpiryAt())) {

                Date currentDate = new Date();
                Date expiryDate = new Date(AppPreferences.getInstance(getActivity().getApplicationContext()).getMembershipExpiryAt());

                if (expiryDate.after(currentDate)) {
                    // Integer division truncates, so an expiry 36 hours away gives 1 day and one
                    // 3.5 days away gives 3.
                    long diff = expiryDate.getTime() - currentDate.getTime();
                    noofdays = diff / (24 * 60 * 60 * 1000);
                }

                // The singular format covers 0 and 1 days and the plural starts at 2. noofdays
                // stays 0 when the expiry is not after the current time.
                if (noofdays > 1) {
                    descText.setText(String.format(getResources().getString(R.string.reminder_card_desc_plural), noofdays));
                } else {
                    descText.setText(String.format(getResources().getString(R.string.reminder_card_desc_singular), noofdays));
                }
            } else {
                descText.setText(getResources().getString(R.string.reminder_card_desc_expireed));
            }
        } else {
            descText.setText(getResources().getString(R.string.reminder_card_desc_expireed));
        }
    }

    /**
     * true selects the disable-styled background and false the normal one. Nothing happens while
     * the fragment has no activity or the card has no actionButton.
     */
    public void setActionButtonEnabled(boolean enabled) {

        if (getActivity() != null && getActivity().getApplicationContext() != null) {
            if (actionButton != null) {
                if (enabled) {
                    actionButton.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.shape_home_card_front_button_disable));
                } else {
                    actionButton.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.shape_home_card_front_button));
                }
            }
        }
    }

    /**
     * Returns the root inflated in onCreateView, the same object handed to the framework. It is
     * null before onCreateView runs, and also when the first call got an unhandled type.
     */
    @Override
    @Nullable
    public View getView() {
        return cardRootView;
    }

    /**
     * GONE is used rather than INVISIBLE so the hidden loading layout takes no space. The call
     * does nothing for cards that bind no loading layout, such as types 50, 80 and 81.
     */
    public void setLoadingVisible(boolean isVisible) {
        if (loadingLayout != null) {
            if (isVisible) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only when position is 50 and this fragment built a carousel, so callers can pass any
     * card's position and other positions are ignored.
     */
    public void pauseCarousel(int position) {
        if (position == 50) {
            if (carousel != null) {
                carousel.pauseAutoScroll();
                setCarouselActive(false);
            }
        }
    }

    /**
     * Mirror of pauseCarousel: restarts auto scroll and sets carouselActive to true under the same
     * two conditions.
     */
    public void resumeCarousel(int position) {
        if (position == 50) {
            if (carousel != null) {
                carousel.resumeAutoScroll();
                setCarouselActive(true);
            }
        }
    }

    /**
     * Calls resetToSecondPage on the carousel and leaves carouselActive unchanged.
     */
    public void releaseCarousel(int position) {
        if (position == 50) {
            if (carousel != null) {
                carousel.resetToSecondPage();
            }
        }
    }

    /**
     * Reports the last pause or resume; false until resumeCarousel has run for position 50.
     */
    public boolean isCarouselActive() {
        return carouselActive;
    }

    public void setCarouselActive(boolean carouselActive) {
        this.carouselActive = carouselActive;
    }
}

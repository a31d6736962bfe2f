/*
 * Builds the back face of a home card. It reads an int "type" from the fragment arguments and
 * inflates a layout chosen by that type. It then looks up the same six views in that layout and,
 * for most types, sets the background to a drawable passed first through toGreyscale and then
 * through applyEffect. After the switch, bindClickListeners wires the hide button to the
 * listener's onCardHide and the info button to showFront, so setListener must have been called
 * before either button is tapped. setLoading lets the owner show or hide the loading overlay at
 * any time afterwards.
 */
package com.lorsatix.sg.treasures.ui.card;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;

/**
 * Back face used by CardFlipper; toGreyscale and applyEffect are called unqualified and are not
 * declared here, so they come from BaseCardFragment or its ancestors.
 */
public class CardBackFragment extends BaseCardFragment {

    /**
     * Card type read from the "type" argument; it selects the layout and is passed to
     * bindClickListeners, so onCardHide reports this same value.
     */
    private int type;
    /**
     * Root view inflated by onCreateView; it is what both onCreateView and getView return, and it
     * stays null until a case of the switch inflates a layout.
     */
    private View cardView;
    /**
     * Receives the hide and flip taps; it is assigned only through setListener, and CardFlipper
     * passes itself right after constructing this fragment.
     */
    private CardFlipListener listener;
    private TextView titleText;
    private TextView descText;
    private ImageButton infoButton;
    private Button hideButton;
    /**
     * Overlay toggled by setLoading; it is null until onCreateView has run, which is why
     * setLoading checks it first.
     */
    private RelativeLayout loadingLayout;
    private ImageView backgroundImage;

    /**
     * Greyscaled bitmap kept by most cases; cases 0 and 12 never assign it, so it keeps its
     * previous value (null on a fresh fragment).
     */
    private Bitmap sourceBitmap;
    /**
     * Result of applyEffect on sourceBitmap, and the bitmap actually shown in backgroundImage for
     * the cases that assign it.
     */
    private Bitmap processedBitmap;

    /**
     * Reads "type" from getArguments(), so the fragment must be created with an arguments Bundle
     * holding that int, as CardFlipper's constructor provides.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout based on the card type
        this.type = getArguments().getInt("type");
        // The handled values are 0 to 12 and 51; any other value falls to default and leaves
        // cardView and the view fields as they were.
        switch(type){
            case 0:
                // attachToRoot is false: the container only supplies layout params, and the
                // fragment manager attaches the returned view itself.
                cardView = inflater.inflate(R.layout.fragment_card_back_limo_status, container, false);
                // Every lookup below uses cardView, so the whole block is skipped when inflation
                // returns null.
                if (cardView!=null) {
                    infoButton = (ImageButton)cardView.findViewById(R.id.info_image_btn);
                    titleText = (TextView)cardView.findViewById(R.id.card_title);
                    descText = (TextView)cardView.findViewById(R.id.card_back_desc);
                    hideButton = (Button)cardView.findViewById(R.id.hide_btn);
                    backgroundImage = (ImageView)cardView.findViewById(R.id.image_background);
                    loadingLayout = (RelativeLayout)cardView.findViewById(R.id.loading_layout);

                    // The cast assumes the drawable resource decodes to a BitmapDrawable; any
                    // other drawable type would throw ClassCastException here.
                    Bitmap b = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_card_limo_grey)).getBitmap();
                    // Order matters: toGreyscale runs first and applyEffect works on its output;
                    // case 0 keeps both results in locals rather than in the
                    // sourceBitmap/processedBitmap fields.
                    Bitmap eeffect = applyEffect(toGreyscale(b));
                    backgroundImage.setImageBitmap(eeffect);

                }
                break;
            // From here on, each case follows the same steps as case 0 but stores both bitmap
            // stages in the fields, so the fragment keeps references to them.
            case 9:
                cardView = inflater.inflate(R.layout.fragment_card_back_faq_status, container, false);
                if (cardView!=null) {
                    infoButton = (ImageButton)cardView.findViewById(R.id.info_image_btn);
                    titleText = (TextView)cardView.findViewById(R.id.card_title);
                    descText = (TextView)cardView.findViewById(R.id.card_back_desc);
                    hideButton = (Button)cardView.findViewById(R.id.hide_btn);
                    backgroundImage = (ImageView)cardView.findViewById(R.id.image_background);
                    loadingLayout = (RelativeLayout)cardView.findViewById(R.id.loading_layout);
                    // The drawable's bitmap is greyscaled first, and that intermediate result is
                    // kept in sourceBitmap before the effect is applied.
                    sourceBitmap = toGreyscale(((BitmapDrawable)getResources().getDrawable(R.drawable.img_card_faq_grey)).getBitmap());
                    processedBitmap = applyEffect(sourceBitmap);
                    backgroundImage.setImageBitmap(processedBitmap);
                }
                break;
            case 10:
                cardView = inflater.inflate(R.layout.fragment_card_back_feedback_status, container, false);
                if (cardView!=null) {
                    infoButton = (ImageButton)cardView.findViewById(R.id.info_image_btn);
                    titleText = (TextView)cardView.findViewById(R.id.card_title);
                    descText = (TextView)cardView.findViewById(R.id.card_back_desc);
                    hideButton = (Button)cardView.findViewById(R.id.hide_btn);
                    backgroundImage = (ImageView)cardView.findViewById(R.id.image_background);
                    loadingLayout = (RelativeLayout)cardView.findViewById(R.id.loading_layout);
                    sourceBitmap = toGreyscale(((BitmapDrawable)getResources().getDrawable(R.drawable.img_card_feedback_grey)).getBitmap());
                    processedBitmap = applyEffect(sourceBitmap);
                    backgroundImage.setImageBitmap(processedBitmap);
                }
                break;
            // Lounge card: besides the usual lookups, it is the one case that sets the title text
            // in code.
            case 3:
                cardView = inflater.inflate(R.layout.fragment_card_back_lounge_status, container, false);
                if (cardView!=null) {
                    infoButton = (ImageButton) cardView.findViewById(R.id.info_image_btn);
                    titleText = (TextView) cardView.findViewById(R.id.card_title);
                    descText = (TextView) cardView.findViewById(R.id.card_back_desc);
                    hideButton = (Button) cardView.findViewById(R.id.hide_btn);
                    backgroundImage = (ImageView) cardView.findViewById(R.id.image_background);
                    loadingLayout = (RelativeLayout)cardView.findViewById(R.id.loading_layout);
                    // Overrides whatever title the layout defines with the lounge_privileges
                    // string; every other case keeps the title text from its layout.
                    titleText.setText(getResources().getString(R.string.lounge_privileges));
                    sourceBitmap = toGreyscale(((BitmapDrawable)getResources().getDrawable(R.drawable.img_card_lounge_grey)).getBitmap());
                    processedBitmap = applyEffect(sourceBitmap);
                    backgroundImage.setImageBitmap(processedBitmap);
                }
                break;
            // Same steps as the other cases, using the news-feed layout and drawable.
            case 11:
                cardView = inflater.inflate(R.layout.fragment_card_back_news_feed_status, container, false);
                if (cardView!=null) {
                    infoButton = (ImageButton)cardView.findViewById(R.id.info_image_btn);
                    titleText = (TextView)cardView.findViewById(R.id.card_title);
                    descText = (TextView)cardView.findViewById(R.id.card_back_desc);
                    hideButton = (Button)cardView.findViewById(R.id.hide_btn);
                    backgroundImage = (ImageView)cardView.findViewById(R.id.image_background);
                    loadingLayout = (RelativeLayout)cardView.findViewById(R.id.loading_layout);
                    sourceBitmap = toGreyscale(((BitmapDrawable)getResources().getDrawable(R.drawable.img_card_newsfeed_grey)).getBitmap());
                    processedBitmap = applyEffect(sourceBitmap);
                    backgroundImage.setImageBitmap(processedBitmap);
                }
                break;
            // Health-screening card; the same lookups and greyscale-then-effect background as the
            // other cases.
            case 4:
                cardView = inflater.inflate(R.layout.fragment_card_back_health_screening_status, container, false);
                if (cardView!=null) {
                    infoButton = (ImageButton)cardView.findViewById(R.id.info_image_btn);
                    titleText = (TextView)cardView.findViewById(R.id.card_title);
                    descText = (TextView)cardView.findViewById(R.id.card_back_desc);
                    hideButton = (Button)cardView.findViewById(R.id.hide_btn);
                    backgroundImage = (ImageView)cardView.findViewById(R.id.image_background);
                    loadingLayout = (RelativeLayout)cardView.findViewById(R.id.loading_layout);
                    sourceBitmap = toGreyscale(((BitmapDrawable)getResources().getDrawable(R.drawable.img_card_health_screening_grey)).getBitmap());
                    processedBitmap = applyEffect(sourceBitmap);
                    backgroundImage.setImageBitmap(processedBitmap);
                }
                break;
            // Chat card: its source drawable is img_live_chat_back rather than a *_grey resource,
            // but it is still passed through toGreyscale.
            case 7:
                cardView = inflater.inflate(R.layout.fragment_card_back_chat_status, container, false);
                if (cardView!=null) {
                    infoButton = (ImageButton)cardView.findViewById(R.id.info_image_btn);
                    titleText = (TextView)cardView.findViewById(R.id.card_title);
                    descText = (TextView)cardView.findViewById(R.id.card_back_desc);
                    hideButton = (Button)cardView.findViewById(R.id.hide_btn);
                    backgroundImage = (ImageView)cardView.findViewById(R.id.image_background);
                    loadingLayout = (RelativeLayout)cardView.findViewById(R.id.loading_layout);
                    // Even though the chosen drawable is not a grey variant, it takes the same
                    // path as the others: greyscale, then effect.
                    sourceBitmap = toGreyscale(((BitmapDrawable)getResources().getDrawable(R.drawable.img_live_chat_back)).getBitmap());
                    processedBitmap = applyEffect(sourceBitmap);
                    backgroundImage.setImageBitmap(processedBitmap);
                }
                break;
            // Privilege card, built with the same pattern.
            case 5:
                cardView = inflater.inflate(R.layout.fragment_card_back_privilege_status, container, false);
                if (cardView!=null) {
                    infoButton = (ImageButton)cardView.findViewById(R.id.info_image_btn);
                    titleText = (TextView)cardView.findViewById(R.id.card_title);
                    descText = (TextView)cardView.findViewById(R.id.card_back_desc);
                    hideButton = (Button)cardView.findViewById(R.id.hide_btn);
                    backgroundImage = (ImageView)cardView.findViewById(R.id.image_background);
                    loadingLayout = (RelativeLayout)cardView.findViewById(R.id.loading_layout);
                    sourceBitmap = toGreyscale(((BitmapDrawable)getResources().getDrawable(R.drawable.img_card_privilege_grey)).getBitmap());
                    processedBitmap = applyEffect(sourceBitmap);
                    backgroundImage.setImageBitmap(processedBitmap);
                }
                break;
            // Uses the same img_card_limo_grey drawable as case 0 but inflates a different layout,
            // fragment_card_back_limosine_status.
            case 6:
                cardView = inflater.inflate(R.layout.fragment_card_back_limosine_status, container, false);
                if (cardView!=null) {
                    infoButton = (ImageButton)cardView.findViewById(R.id.info_image_btn);
                    titleText = (TextView)cardView.findViewById(R.id.card_title);
                    descText = (TextView)cardView.findViewById(R.id.card_back_desc);
                    hideButton = (Button)cardView.findViewById(R.id.hide_btn);
                    backgroundImage = (ImageView)cardView.findViewById(R.id.image_background);
                    loadingLayout = (RelativeLayout)cardView.findViewById(R.id.loading_layout);
                    sourceBitmap = toGreyscale(((BitmapDrawable)getResources().getDrawable(R.drawable.img_card_limo_grey)).getBitmap());
                    processedBitmap = applyEffect(sourceBitmap);
                    backgroundImage.setImageBitmap(processedBitmap);
                }
                break;
            // Gift card, built with the same pattern.
            case 2:
                cardView = inflater.inflate(R.layout.fragment_card_back_gift_status, container, false);
                if (cardView!=null) {
                    infoButton = (ImageButton)cardView.findViewById(R.id.info_image_btn);
                    titleText = (TextView)cardView.findViewById(R.id.card_title);
                    descText = (TextView)cardView.findViewById(R.id.card_back_desc);
                    hideButton = (Button)cardView.findViewById(R.id.hide_btn);
                    backgroundImage = (ImageView)cardView.findViewById(R.id.image_background);
                    loadingLayout = (RelativeLayout)cardView.findViewById(R.id.loading_layout);
                    sourceBitmap = toGreyscale(((BitmapDrawable)getResources().getDrawable(R.drawable.img_card_gift_grey)).getBitmap());
                    processedBitmap = applyEffect(sourceBitmap);
                    backgroundImage.setImageBitmap(processedBitmap);
                }
                break;
            // Travel card, built with the same pattern.
            case 1:
                cardView = inflater.inflate(R.layout.fragment_card_back_travel_status, container, false);
                if (cardView!=null) {
                    infoButton = (ImageButton)cardView.findViewById(R.id.info_image_btn);
                    titleText = (TextView)cardView.findViewById(R.id.card_title);
                    descText = (TextView)cardView.findViewById(R.id.card_back_desc);
                    hideButton = (Button)cardView.findViewById(R.id.hide_btn);
                    backgroundImage = (ImageView)cardView.findViewById(R.id.image_background);
                    loadingLayout = (RelativeLayout)cardView.findViewById(R.id.loading_layout);
                    sourceBitmap = toGreyscale(((BitmapDrawable)getResources().getDrawable(R.drawable.img_card_travel_grey)).getBitmap());
                    processedBitmap = applyEffect(sourceBitmap);
                    backgroundImage.setImageBitmap(processedBitmap);
                }
                break;
            // Directory card, built with the same pattern.
            case 8:
                cardView = inflater.inflate(R.layout.fragment_card_back_directory_status, container, false);
                if (cardView!=null) {
                    infoButton = (ImageButton)cardView.findViewById(R.id.info_image_btn);
                    titleText = (TextView)cardView.findViewById(R.id.card_title);
                    descText = (TextView)cardView.findViewById(R.id.card_back_desc);
                    hideButton = (Button)cardView.findViewById(R.id.hide_btn);
                    backgroundImage = (ImageView)cardView.findViewById(R.id.image_background);
                    loadingLayout = (RelativeLayout)cardView.findViewById(R.id.loading_layout);
                    sourceBitmap = toGreyscale(((BitmapDrawable)getResources().getDrawable(R.drawable.img_card_directory_grey)).getBitmap());
                    processedBitmap = applyEffect(sourceBitmap);
                    backgroundImage.setImageBitmap(processedBitmap);
                }
                break;
            // Case 51 is the only value outside 0 to 12; its source is a *_black drawable, which
            // is still greyscaled before the effect.
            case 51:
                // e-commerce history card
                cardView = inflater.inflate(R.layout.fragment_card_back_ecommerce_history, container, false);
                // In this case the lookups run straight after inflation, without the cardView null
                // check used by the other cases.
                infoButton = (ImageButton)cardView.findViewById(R.id.info_image_btn);
                titleText = (TextView)cardView.findViewById(R.id.card_title);
                descText = (TextView)cardView.findViewById(R.id.card_back_desc);
                hideButton = (Button)cardView.findViewById(R.id.hide_btn);
                backgroundImage = (ImageView)cardView.findViewById(R.id.image_background);
                loadingLayout = (RelativeLayout)cardView.findViewById(R.id.loading_layout);
                sourceBitmap = toGreyscale(((BitmapDrawable)getResources().getDrawable(R.drawable.img_card_ecommerce_history_black)).getBitmap());
                processedBitmap = applyEffect(sourceBitmap);
                backgroundImage.setImageBitmap(processedBitmap);
                break;
            // Case 12 only looks up the views; it never sets a background bitmap, so
            // backgroundImage shows whatever its layout defines.
            case 12:
                cardView = inflater.inflate(R.layout.fragment_card_back_plaza_premium, container, false);
                if (cardView!=null) {
                    infoButton = (ImageButton)cardView.findViewById(R.id.info_image_btn);
                    titleText = (TextView)cardView.findViewById(R.id.card_title);
                    descText = (TextView)cardView.findViewById(R.id.card_back_desc);
                    hideButton = (Button)cardView.findViewById(R.id.hide_btn);
                    backgroundImage = (ImageView)cardView.findViewById(R.id.image_background);
                    loadingLayout = (RelativeLayout)cardView.findViewById(R.id.loading_layout);
                }
                break;
            // An unlisted type inflates nothing here, and execution continues to
            // bindClickListeners with the fields as they were.
            default:
                break;
        }

        // Runs for every type after the switch and dereferences hideButton and infoButton, so each
        // layout must contain hide_btn and info_image_btn.
        bindClickListeners(type);

        // Whatever cardView holds is returned, and the fragment manager attaches it to the
        // container named in the transaction.
        return cardView;
    }
    /**
     * position is final so the anonymous listeners can capture it; it carries the card type, not
     * an index.
     */
    private void bindClickListeners(final int position){
        // Hide tap: CardFlipper.onCardHide shows loading on both faces, sets flipped, and asks the
        // host to disable this card type.
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read when the tap happens, not when the listener is bound, so
                // setListener only needs to run before the first tap.
                listener.onCardHide(position);
            }
        });
        // Info tap flips back to the front; CardFlipper.showFront does nothing unless its
        // showingBack flag is already true.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same late read of listener as the hide button.
                listener.showFront();
            }
        });
    }

    /**
     * Called by CardFlipper's constructor, before the fragment is added, so the listener is in
     * place before any view exists.
     */
    public void setListener(CardFlipListener listener) {
        this.listener = listener;
    }

    /**
     * Overrides Fragment.getView to return the stored cardView field, which is null until
     * onCreateView has inflated a layout.
     */
    @Nullable
    @Override
    public View getView() {
        // Returns the field that onCreateView assigns.
        return cardView;
    }

    /**
     * Does nothing before onCreateView has found loadingLayout, so calls made earlier are silently
     * dropped.
     */
    public void setLoading(boolean loading){
        if (loadingLayout!=null){
            if (loading){
                loadingLayout.setVisibility(View.VISIBLE);
            }else{
                // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }
}

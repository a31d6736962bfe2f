/*
 * Ties one numeric card type to an Android FrameLayout container and a fixed set of display
 * settings. The constructor creates the container hidden. A switch then maps the type to a slot
 * index, a view id, a module flag, an expiry flag, a card-object flag and, for module types, a
 * Module built from the same type and context. The CardFlipper holder stays null until
 * setCardHolder is called, and setters change single fields without re-running that mapping.
 */
package com.lorsatix.sg.treasures.model.modulecontrol;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.card.CardFlipper;

public class Card {
    /**
     * Slot indexes 0 to 18, one per card kind, copied into cardIndex by the constructor. Type
     * numbers and slots differ: for example, type 12 takes slot 1 and type 80 takes slot 0.
     */
    private final int PROFILE_CARD_INDEX = 0;
    private final int PLAZA_PREMIUM_FIRST_CARD_INDEX = 1;
    private final int REMINDER_CARD_INDEX = 2;
    private final int RENEW_CARD_INDEX = 3;
    private final int UNHIDE_CARD_INDEX = 4;
    private final int LIMO_CARD_INDEX = 5;
    private final int LIMOSINE_CARD_INDEX = 6;
    private final int ECOMMERCE_CARD_INDEX = 7;
    private final int ECOMMERCE_HISTORY_CARD_INDEX = 8;
    private final int LOUNGE_CARD_INDEX = 9;
    private final int TRAVEL_CARD_INDEX = 10;
    private final int PRIVILEGE_CARD_INDEX = 11;
    private final int GIFT_CARD_INDEX = 12;
    private final int HEALTH_CARD_INDEX = 13;
    private final int LIVE_CHAT_CARD_INDEX = 14;
    private final int DIRECTORY_CARD_INDEX = 15;
    private final int FAQ_CARD_INDEX = 16;
    private final int FEEDBACK_CARD_INDEX = 17;
    private final int NEWS_FEED_CARD_INDEX = 18;

    private int cardType;
    /**
     * For a type the switch does not list, this stays at the int default 0, the same value as
     * PROFILE_CARD_INDEX.
     */
    private int cardIndex;
    /**
     * A replacement set through the setter does not get the id or the GONE visibility that the
     * constructor applied.
     */
    private FrameLayout cardLayout;
    private CardFlipper cardHolder;
    /**
     * The constructor sets this true only for types 0, 1, 2, 3, 4 and 6.
     */
    private boolean isDisableOnExpired;
    /**
     * The constructor sets this true for types 12, 80, 82, 83, 50, 0, 3, 2 and 4, and false for
     * every other type.
     */
    private boolean isCardObjectNeeded;
    /**
     * Null for types 80 to 83 and for any type the switch does not list.
     */
    private Module module;
    /**
     * False for 80 to 83 and for unlisted types, and true for every other listed type.
     */
    private boolean isModule;

    /**
     * Builds the container before the switch, so it exists for every type. A type with no case
     * leaves cardIndex at 0, every flag false, module null and the layout without an id.
     */
    public Card(int type, Context context){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        cardLayout = new FrameLayout(context);
        cardLayout.setLayoutParams(params);
        // Nothing in this class makes the card visible again.
        cardLayout.setVisibility(View.GONE);
        cardType = type;

        // Card types 80-83 are non-module cards
        switch (cardType){
            // Type 12 is the one module card whose slot, 1, sits among the non-module slots,
            // between profile at 0 and reminder at 2.
            case 12:
                cardIndex = PLAZA_PREMIUM_FIRST_CARD_INDEX;
                cardLayout.setId(R.id.plaza_premium_first_card);
                isModule = true;
                isDisableOnExpired = false;
                isCardObjectNeeded = true;
                module = new Module(cardType, context);
                break;
            case 80:
                cardIndex = PROFILE_CARD_INDEX;
                cardLayout.setId(R.id.profile_card);
                isModule = false;
                isDisableOnExpired = false;
                isCardObjectNeeded = true;
                module = null;
                break;
            // Type 81 is the only non-module card that needs no card object.
            case 81:
                cardIndex = UNHIDE_CARD_INDEX;
                cardLayout.setId(R.id.unhide_card);
                isModule = false;
                isDisableOnExpired = false;
                isCardObjectNeeded = false;
                module = null;
                break;
            // Cases match by value, so 83 coming before 82 changes nothing: 83 takes slot 3 and 82
            // takes slot 2.
            case 83:
                cardIndex = RENEW_CARD_INDEX;
                cardLayout.setId(R.id.renew_card);
                isModule = false;
                isDisableOnExpired = false;
                isCardObjectNeeded = true;
                module = null;
                break;
            case 82:
                cardIndex = REMINDER_CARD_INDEX;
                cardLayout.setId(R.id.reminder_card);
                isModule = false;
                isDisableOnExpired = false;
                isCardObjectNeeded = true;
                module = null;
                break;
            case 50:
                cardIndex = ECOMMERCE_CARD_INDEX;
                cardLayout.setId(R.id.ecommerce_card);
                isModule = true;
                isDisableOnExpired = false;
                isCardObjectNeeded = true;
                module = new Module(cardType, context);
                break;
            case 51:
                cardIndex = ECOMMERCE_HISTORY_CARD_INDEX;
                cardLayout.setId(R.id.ecommerce_history_card);
                isModule = true;
                isDisableOnExpired = false;
                isCardObjectNeeded = false;
                module = new Module(cardType, context);
                break;
            // Type 0 example: slot 5, limo_card id, module, disabled on expiry, card object
            // needed, and Module(0, context).
            case 0:
                cardIndex = LIMO_CARD_INDEX;
                cardLayout.setId(R.id.limo_card);
                isModule = true;
                isDisableOnExpired = true;
                isCardObjectNeeded = true;
                module = new Module(cardType, context);
                break;
            case 6:
                cardIndex = LIMOSINE_CARD_INDEX;
                cardLayout.setId(R.id.limosine_card);
                isModule = true;
                isDisableOnExpired = true;
                isCardObjectNeeded = false;
                module = new Module(cardType, context);
                break;
            // Types 3, 1, 2 and 4 take slots 9, 10, 12 and 13, not slots that match their numbers;
            // slot 11 goes to type 5.
            case 3:
                cardIndex = LOUNGE_CARD_INDEX;
                cardLayout.setId(R.id.lounge_card);
                isModule = true;
                isDisableOnExpired = true;
                isCardObjectNeeded = true;
                module = new Module(cardType, context);
                break;
            case 1:
                cardIndex = TRAVEL_CARD_INDEX;
                cardLayout.setId(R.id.travel_card);
                isModule = true;
                isDisableOnExpired = true;
                isCardObjectNeeded = false;
                module = new Module(cardType, context);
                break;
            case 2:
                cardIndex = GIFT_CARD_INDEX;
                cardLayout.setId(R.id.gift_card);
                isModule = true;
                isDisableOnExpired = true;
                isCardObjectNeeded = true;
                module = new Module(cardType, context);
                break;
            case 4:
                cardIndex = HEALTH_CARD_INDEX;
                cardLayout.setId(R.id.health_card);
                isModule = true;
                isDisableOnExpired = true;
                isCardObjectNeeded = true;
                module = new Module(cardType, context);
                break;
            // Type 5 is a module card that, unlike types 0 to 4 and 6, stays enabled on expiry.
            case 5:
                cardIndex = PRIVILEGE_CARD_INDEX;
                cardLayout.setId(R.id.privilege_card);
                isModule = true;
                isDisableOnExpired = false;
                isCardObjectNeeded = false;
                module = new Module(cardType, context);
                break;
            // Types 7 to 11 share the same flags: module, not disabled on expiry, no card object.
            // They differ only in slot (14 to 18), view id and the type passed to Module.
            case 7:
                cardIndex = LIVE_CHAT_CARD_INDEX;
                cardLayout.setId(R.id.chat_card);
                isModule = true;
                isDisableOnExpired = false;
                isCardObjectNeeded = false;
                module = new Module(cardType, context);
                break;
            case 8:
                cardIndex = DIRECTORY_CARD_INDEX;
                cardLayout.setId(R.id.directory_card);
                isModule = true;
                isDisableOnExpired = false;
                isCardObjectNeeded = false;
                module = new Module(cardType, context);
                break;
            case 9:
                cardIndex = FAQ_CARD_INDEX;
                cardLayout.setId(R.id.faq_card);
                isModule = true;
                isDisableOnExpired = false;
                isCardObjectNeeded = false;
                module = new Module(cardType, context);
                break;
            case 10:
                cardIndex = FEEDBACK_CARD_INDEX;
                cardLayout.setId(R.id.feedback_card);
                isModule = true;
                isDisableOnExpired = false;
                isCardObjectNeeded = false;
                module = new Module(cardType, context);
                break;
            case 11:
                cardIndex = NEWS_FEED_CARD_INDEX;
                cardLayout.setId(R.id.news_feed_card);
                isModule = true;
                isDisableOnExpired = false;
                isCardObjectNeeded = false;
                module = new Module(cardType, context);
                break;
        }
    }

    public Module getModule() {
        return module;
    }

    /**
     * isModule is a separate field and is not updated here.
     */
    public void setModule(Module module) {
        this.module = module;
    }

    public boolean isModule() {
        return isModule;
    }

    public void setIsModule(boolean isModule) {
        this.isModule = isModule;
    }

    public int getCardType() {
        return cardType;
    }

    /**
     * Changes only the stored number; cardIndex, the layout id, the flags and module keep the
     * values the constructor derived from the old type.
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCardIndex() {
        return cardIndex;
    }

    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    public FrameLayout getCardLayout() {
        return cardLayout;
    }

    public void setCardLayout(FrameLayout cardLayout) {
        this.cardLayout = cardLayout;
    }

    public CardFlipper getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(CardFlipper cardHolder) {
        this.cardHolder = cardHolder;
    }

    public boolean isDisableOnExpired() {
        return isDisableOnExpired;
    }

    public void setIsDisableOnExpired(boolean isDisableOnExpired) {
        this.isDisableOnExpired = isDisableOnExpired;
    }

    public boolean isCardObjectNeeded() {
        return isCardObjectNeeded;
    }

    public void setIsCardObjectNeeded(boolean isCardObjectNeeded) {
        this.isCardObjectNeeded = isCardObjectNeeded;
    }
}

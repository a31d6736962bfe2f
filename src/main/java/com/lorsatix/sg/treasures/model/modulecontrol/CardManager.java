/*
 * Keeps a fixed, index-sorted list of Card objects and drives their visibility, loading state and
 * content on the owning fragment's screen. The constructor stores the fragment, which must
 * implement CardManagerEvent, takes its FragmentManager and fills the list through addCards.
 * showCard builds a CardFlipper for a hidden card and swaps its front fragment into the card's
 * layout container, or refreshes a card that is already shown. Module cards show only when their
 * Module's enable key shares a bit with modulePermission, so setModulePermission should run before
 * showCard. hideCard undoes a shown card and reports flipped ones through
 * CardManagerEvent.onCardHide.
 */
package com.lorsatix.sg.treasures.model.modulecontrol;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;

import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.ui.card.CardFlipper;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetAccountResponse;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The type Card manager.
 */
public class CardManager {
    /**
     * getCardList hands out this same list, and setCardList replaces it, after which every
     * per-type loop below works on the new list.
     */
    private List<Card> cardList = new ArrayList<Card>();
    private Context context;
    /**
     * The Fragment.
     */
    private Fragment fragment;
    /**
     * The Fragment manager.
     */
    private FragmentManager fragmentManager;
    /**
     * The fragment cast to the callback interface; hideCard calls it when a flipped card is
     * hidden.
     */
    private CardManagerEvent hideCardEvent;

    /**
     * Gets card list.
     *
     * @return the card list
     */
    public List<Card> getCardList() {
        return cardList;
    }

    /**
     * Sets card list.
     *
     * @param cardList the card list
     */
    public void setCardList(List<Card> cardList) {
        this.cardList = cardList;
    }

    public int getModulePermission() {
        return modulePermission;
    }

    public void setModulePermission(int modulePermission) {
        this.modulePermission = modulePermission;

    }

    /**
     * Bit mask ANDed with each module card's enable key in showCard and isModuleEnable; it starts
     * at 0, which shows no module cards. For example 5 (binary 101) enables the modules whose keys
     * are 1 and 4, that is module types 0 and 2.
     */
    private int modulePermission;

    /**
     * Instantiates a new Card manager.
     *
     * @param context  the context
     * @param fragment the fragment
     */
    public CardManager(Context context, Fragment fragment) {
        this.context = context;
        // The cast runs before the null check: a non-null fragment that does not implement
        // CardManagerEvent throws ClassCastException, while null passes and leaves fragment and
        // fragmentManager unset, so showCard does nothing.
        hideCardEvent = (CardManagerEvent) fragment;
        if (fragment != null) {
            this.fragment = fragment;
            fragmentManager = fragment.getFragmentManager();
        }
        // The list is filled once here; calling addCards again appends a second card of each type,
        // and the per-type loops below then act on both.
        addCards();
    }

    /**
     * Add cards.
     */
    public void addCards() {
        // Skipped when setCardList was given null.
        if (cardList != null) {
            cardList.add(new Card(50, context));
            cardList.add(new Card(51, context));
            cardList.add(new Card(0, context));
            cardList.add(new Card(1, context));
            cardList.add(new Card(2, context));
            cardList.add(new Card(3, context));
            cardList.add(new Card(4, context));
            cardList.add(new Card(5, context));
            cardList.add(new Card(6, context));
            cardList.add(new Card(7, context));
            cardList.add(new Card(8, context));
            cardList.add(new Card(9, context));
            cardList.add(new Card(10, context));
            cardList.add(new Card(11, context));
            cardList.add(new Card(81, context));
            cardList.add(new Card(82, context));
            cardList.add(new Card(83, context));
            cardList.add(new Card(80, context));
            cardList.add(new Card(12, context));
            // Display order comes from getCardIndex, not from the insertion order above;
            // Collections.sort is stable, so cards with equal indexes keep the order they were
            // added in.
            Collections.sort(cardList, new Comparator() {


                @Override
                public int compare(Object o1, Object o2) {
                    return compareCards((Card) o1, (Card) o2);
                }

                public int compareCards(Card card1, Card card2) {
                    // Ascending by index, returning -1, 1 or 0 by comparison rather than
                    // subtraction, so large indexes cannot overflow.
                    return card1.getCardIndex() < card2.getCardIndex() ? -1 : card1.getCardIndex() > card2.getCardIndex() ? 1 : 0;
                }
            });
        }
    }

    /**
     * Gets card.
     *
     * @param cardType the card type
     * @return the card
     */
    public Card getCard(int cardType) {
        // Returns the first card of that type, or null if none matches.
        for (Card card : cardList) {
            if (card.getCardType() == cardType) {
                return card;
            }
        }
        return null;
    }

    /**
     * Is all card hidden boolean.
     *
     * @return the boolean
     */
    public boolean isAllCardHidden() {
        // Only module cards count; plain cards are ignored, and an empty list or one with no
        // module cards gives true.
        for (Card card : cardList) {
            if (card.isModule()) {
                if (card.getCardLayout().getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Set card loading.
     *
     * @param cardType  the card type
     * @param isLoading the is loading
     */
    public void setCardLoading(int cardType, boolean isLoading) {
        // Applies to every card of that type.
        for (Card card : cardList) {
            if (card.getCardType() == cardType) {
                card.getCardHolder().setLoading(isLoading);
            }
        }
    }

    /**
     * Set all card loading.
     *
     * @param isLoading the is loading
     */
    public void setAllCardLoading(boolean isLoading) {
        for (Card card : cardList) {
            // Cards that were never shown have no holder yet, so they are skipped.
            if (card.getCardHolder() != null) {
                card.getCardHolder().setLoading(isLoading);
            }
        }
    }

    /**
     * Passes the expiry flag to the holder's front-loading state, for every card of that type that
     * has a holder.
     */
    public void setCardExpired(int cardType, boolean isExpired) {
        for (Card card : cardList) {
            if (card.getCardType() == cardType) {
                if (card.getCardHolder() != null)
                    card.getCardHolder().setFrontLoading(isExpired);
            }
        }
    }

    /**
     * Update card info.
     *
     * @param cardType        the card type
     * @param generalResponse the general response
     */
    public void updateCardInfo(int cardType, GeneralResponse generalResponse) {
        // Hands the response to the front fragment's applyResponse; showCard uses this to refresh
        // a card that is already visible.
        for (Card card : cardList) {
            if (card.getCardType() == cardType) {
                if (card.getCardHolder() != null) {
                    card.getCardHolder().getFrontFragment().applyResponse(generalResponse);
                }
            }
        }
    }

    /**
     * Like updateCardInfo, but binds an account response through bindProfile.
     */
    public void updateProfileCardInfo(int cardType, GetAccountResponse getAccountResponse) {
        for (Card card : cardList) {
            if (card.getCardType() == cardType) {
                if (card.getCardHolder() != null) {
                    card.getCardHolder().getFrontFragment().bindProfile(getAccountResponse);
                }
            }
        }
    }

    /**
     * Hide card.
     *
     * @param cardType the card type
     */
    public void hideCard(int cardType) {
        for (Card card : cardList) {
            if (card.getCardType() == cardType) {
                // Loading and the flip state are reset only for a visible card with a holder;
                // onCardHide fires only when that holder was flipped, and the flag is cleared
                // first so the hide is reported once.
                if (card.getCardLayout().getVisibility() == View.VISIBLE) {
                    if (card.getCardHolder() != null) {
                        card.getCardHolder().setLoading(false);
                        if (card.getCardHolder().flipped) {
                            card.getCardHolder().flipped = false;
                            hideCardEvent.onCardHide();
                        }
                    }
                }
                // Runs for every matching card, visible or not, so isCardHidden returns true
                // afterwards.
                card.getCardLayout().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Show card.
     *
     * @param cardType the card type
     */
    public void showCard(int cardType) {
        // Shows the card with no response data.
        showCard(cardType, false, null);
    }

    /**
     * Show card.
     *
     * @param cardType         the card type
     * @param isLoading        the is loading
     * @param generalResponses the general responses
     */
    public void showCard(int cardType, boolean isLoading, GeneralResponse generalResponses) {
        // Does nothing without a fragment and its FragmentManager, which the constructor sets only
        // for a non-null fragment.
        if (fragment != null && fragmentManager != null) {
            for (Card card : cardList) {
                if (card.getCardType() == cardType) {
                    if (card.isModule()) {
                        // For example, with modulePermission 8 and an enable key of 8 the AND is
                        // 8, so the card may show; with key 16 it is 0 and the card is set to GONE
                        // instead. A module type with no case in Module has key 0 and never
                        // passes.
                        if ((modulePermission & card.getModule().getModuleEnableKey()) != 0) {
                            if (isCardHidden(cardType)) {
                                card.getCardLayout().setVisibility(View.VISIBLE);
                                // A fresh CardFlipper is built each time a hidden card is shown,
                                // replacing any earlier holder.
                                card.setCardHolder(new CardFlipper(fragment, cardType, card.getCardLayout().getId(), generalResponses, card.isModule()));
                                // commitAllowingStateLoss lets the swap run even after the
                                // activity state was saved, at the cost that the change may be
                                // lost if that saved state is restored.
                                fragmentManager.beginTransaction().replace(card.getCardLayout().getId(), card.getCardHolder().getFrontFragment()).commitAllowingStateLoss();
                                if (card.isDisableOnExpired()) {
                                    setCardExpired(cardType, AppPreferences.getInstance(context).isMembershipExpired());
                                }
                            } else {
                                // Already visible: refresh content and expiry state instead of
                                // rebuilding the card.
                                if (card.isCardObjectNeeded()) {
                                    updateCardInfo(card.getCardType(), generalResponses);
                                }
                                if (card.isDisableOnExpired()) {
                                    setCardExpired(cardType, AppPreferences.getInstance(context).isMembershipExpired());
                                }
                            }
                        } else {
                            card.getCardLayout().setVisibility(View.GONE);
                        }
                    } else {
                        // Plain cards skip the permission check; for them the expiry state is
                        // applied only when an already visible card is refreshed, not on first
                        // show.
                        if (isCardHidden(cardType)) {
                            card.getCardLayout().setVisibility(View.VISIBLE);
                            card.setCardHolder(new CardFlipper(fragment, cardType, card.getCardLayout().getId(), generalResponses, card.isModule()));
                            fragmentManager.beginTransaction().replace(card.getCardLayout().getId(), card.getCardHolder().getFrontFragment()).commitAllowingStateLoss();
                        } else if (card.isCardObjectNeeded()) {
                            updateCardInfo(card.getCardType(), generalResponses);
                            if (card.isDisableOnExpired()) {
                                setCardExpired(cardType, AppPreferences.getInstance(context).isMembershipExpired());
                            }
                        }
                    }


                }
            }
        }
    }

    /**
     * Is card hidden boolean.
     *
     * @param cardType the card type
     * @return the boolean
     */
    public boolean isCardHidden(int cardType) {
        for (Card card : cardList) {
            if (card.getCardType() == cardType) {
                // Any visibility other than VISIBLE, such as GONE or INVISIBLE, counts as hidden;
                // a type with no card also returns true.
                return card.getCardLayout().getVisibility() == View.VISIBLE ? false : true;
            }
        }
        return true;
    }

    /**
     * Is module enable boolean.
     *
     * @param cardType the card type
     * @return the boolean
     */
    public boolean isModuleEnable(int cardType) {
        // True only for a module card whose enable key shares a bit with modulePermission; plain
        // cards and unknown types give false.
        for (Card card : cardList) {
            if (card.getCardType() == cardType) {
                if (card.isModule()) {
                    if ((modulePermission & card.getModule().getModuleEnableKey()) != 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Gets module list.
     *
     * @return the module list
     */
    public List<Module> getModuleList() {
        // A new list on each call, in the sorted card order.
        List<Module> moduleList = new ArrayList<Module>();
        for (Card card : cardList) {
            if (card.isModule()) {
                moduleList.add(card.getModule());
            }
        }
        return moduleList;
    }
}

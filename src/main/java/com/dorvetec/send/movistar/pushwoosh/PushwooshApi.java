package com.dorvetec.send.movistar.pushwoosh;

import rx.Observable;

import java.util.Set;

/**
 * A single shared implementation is reached through PushwooshManager.getInstance().
 */
public interface PushwooshApi {

    void register(String msisdn, String customUserId);

    void unregister();

    void sendCountries(Set<String> countries);

    void refreshBadge();

    void postPurchaseEvent(String productType, float value);

    Observable<Integer> unreadCount();

    void addRecipientCountry(String countryCode);

    void addPurchaseTotal(float purchaseCreditCard);

    /**
     * Another name for refreshBadge.
     */
    void refreshUnreadCount();

    /**
     * Another name for unreadCount.
     */
    Observable<Integer> observeInboxCount();

    /**
     * Called when the inbox screen stops.
     */
    void unregisterInbox();

    /**
     * Adds the country of a recipient's number to the recipient countries tag.
     */
    void trackContact(String msisdn);
}

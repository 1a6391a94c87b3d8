package com.dorvetec.send.movistar.pushwoosh;

import f.e_2;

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

    e_2<Integer> unreadCount();

    void addRecipientCountry(String countryCode);

    void addPurchaseTotal(float purchaseCreditCard);
}

/*
 * Gives Gson the type adapters for the model types. For each requested type it tests the raw class
 * against a fixed sequence of Models types and returns the static typeAdapter(gson) of the first
 * type that matches. When nothing matches it returns null, and Gson then goes on to its other
 * factories. Because the test uses isAssignableFrom, concrete classes are served by their base
 * type's adapter.
 */
package com.dorvetec.send.movistar.model;

public final class ModelTypeAdapterFactory extends AdapterFactory {
    /**
     * The cast to TypeAdapter<T> cannot be checked at runtime because of erasure, so the warning
     * is suppressed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> com.google.gson.TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> type) {
        // Only the erased class takes part in the match, so type arguments in the TypeToken play
        // no part.
        Class<? super T> rawType = type.getRawType();
        // isAssignableFrom also matches subclasses. A request for AutoValue_Address or any other
        // subclass of Models.Address gets this adapter.
        if (Models.Address.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.Address.typeAdapter(gson);
        }
        // NewCardInfo extends Models.CardRequest, so requests for it end here.
        if (Models.CardRequest.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.CardRequest.typeAdapter(gson);
        }
        if (Models.Card.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.Card.typeAdapter(gson);
        }
        if (Models.LineItem.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.LineItem.typeAdapter(gson);
        }
        if (Models.UserEnvelope.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.UserEnvelope.typeAdapter(gson);
        }
        if (Models.TelefonicaUser.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.TelefonicaUser.typeAdapter(gson);
        }
        if (Models.RegisterUserResponseBase.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.RegisterUserResponseBase.typeAdapter(gson);
        }
        if (Models.PaymentTokenRequest.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.PaymentTokenRequest.typeAdapter(gson);
        }
        if (Models.TokenResponse.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.TokenResponse.typeAdapter(gson);
        }
        if (Models.ChargeAccountResponse.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.ChargeAccountResponse.typeAdapter(gson);
        }
        if (Models.ChargeAccountRequest.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.ChargeAccountRequest.typeAdapter(gson);
        }
        // BannerWrapper extends Models.HomeData and is served by this branch.
        if (Models.HomeData.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.HomeData.typeAdapter(gson);
        }
        if (Models.ContactBase.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.ContactBase.typeAdapter(gson);
        }
        // The Product class in this package extends Models.Product, so it is matched here.
        if (Models.Product.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.Product.typeAdapter(gson);
        }
        if (Models.Checkout.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.Checkout.typeAdapter(gson);
        }
        if (Models.CheckoutPaymentData.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.CheckoutPaymentData.typeAdapter(gson);
        }
        if (Models.Session.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.Session.typeAdapter(gson);
        }
        if (Models.Transaction.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.Transaction.typeAdapter(gson);
        }
        if (Models.CountryRestriction.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.CountryRestriction.typeAdapter(gson);
        }
        // Banner extends Models.HomeItem, so a request for Banner.class returns the HomeItem
        // adapter. The checks run in order and the first match wins, so a type that passes two
        // checks gets the adapter of the earlier one.
        if (Models.HomeItem.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.HomeItem.typeAdapter(gson);
        }
        if (Models.Banner.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.Banner.typeAdapter(gson);
        }
        if (Models.ItemsResponse.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.ItemsResponse.typeAdapter(gson);
        }
        if (Models.ItemList.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.ItemList.typeAdapter(gson);
        }
        if (Models.Subscription.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.Subscription.typeAdapter(gson);
        }
        if (Models.SubscriptionProduct.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.SubscriptionProduct.typeAdapter(gson);
        }
        if (Models.Rewards.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.Rewards.typeAdapter(gson);
        }
        if (Models.LoyaltyReward.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.LoyaltyReward.typeAdapter(gson);
        }
        // RenewalPeriod extends Models.Duration and resolves here.
        if (Models.Duration.class.isAssignableFrom(rawType)) {
            return (com.google.gson.TypeAdapter<T>) Models.Duration.typeAdapter(gson);
        }
        // Returning null tells Gson that this factory does not handle the type.
        return null;
    }
}

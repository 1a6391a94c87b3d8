/*
 * Wraps the Pushwoosh SDK for registration, inbox badge counts, tags and in-app events.
 * Registration sets the user id and registers for pushes. On success it reports the device's hwid
 * through SingletonHolder and refreshes the badge. Unread counts go into a BehaviorSubject that
 * unreadCount and observeInboxCount replay on the main thread. The accumulating tags, recipient
 * countries and purchase total, are updated by reading the current tags, changing them and sending
 * them back, and nothing is sent when the read fails.
 */
package com.dorvetec.send.movistar.pushwoosh;

import android.text.TextUtils;

import com.dorvetec.contacts.CountryCodes;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.badge.PushwooshBadge;
import com.pushwoosh.inapp.PushwooshInApp;
import com.pushwoosh.inbox.PushwooshInbox;
import com.pushwoosh.tags.Tags;
import com.pushwoosh.tags.TagsBundle;

import rx.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

public class PushwooshApiImpl implements PushwooshApi {
    /**
     * Holds the last unread count and stays empty until a refresh succeeds.
     */
    private final rx.subjects.BehaviorSubject<Integer> unreadCountSubject = rx.subjects.BehaviorSubject.create();

    @Override
    public void register(String msisdn, String customUserId) {
        timber.log.Timber.d("registerPushWoosh request");
        // A non-null customUserId takes the place of msisdn as the user id.
        if (customUserId != null) {
            msisdn = customUserId;
        }

        PushwooshInApp.getInstance().setUserId(msisdn);
        Pushwoosh pushw = Pushwoosh.getInstance();
        pushw.registerForPushNotifications(result -> {
            if (result.isSuccess()) {
                timber.log.Timber.i("Registered for pushes: %s", result.getData());
                registerDevice();
                refreshBadge();
            } else {
                Exception ex = result.getException();
                timber.log.Timber.e("Failed to register for pushes: ", ex);
            }
        });
    }

    @Override
    public void unregister() {
        Pushwoosh.getInstance().unregisterForPushNotifications();
    }

    /**
     * Reports this device's hwid through SingletonHolder.addDevice. Success and failure are only
     * logged.
     */
    void registerDevice() {
        Pushwoosh pushw = Pushwoosh.getInstance();
        final String hwid = pushw.getHwid();
        SingletonHolder.getInstance()
            .addDevice(hwid)
            .subscribe(response -> {
                if(response.isSuccess()) {
                    timber.log.Timber.d("addDevice pushwooosh %s", hwid);
                } else {
                    timber.log.Timber.w("addDevice error %s", response.error);
                }
            }, e -> {
                timber.log.Timber.e(e, "onError");
            });
    }

    @Override
    public void sendCountries(Set<String> countries) {
        Pushwoosh.getInstance().sendTags(Tags.listTag("Contact countries", new ArrayList<>(countries)));
    }

    @Override
    public void refreshBadge() {
        // A failed fetch is ignored, leaving the previous count in the subject and on the badge.
        PushwooshInbox.unreadMessagesCount(result -> {
            if (result.isSuccess()) {
                Integer res = result.getData();
                unreadCountSubject.onNext(res);
                PushwooshBadge.setBadgeNumber(res);
            }
        });
    }

    @Override
    public void postPurchaseEvent(String paymentMethod, float amount) {
        // The amount is sent as its String.valueOf text, so 12.5f becomes "12.5". The payment
        // method goes in the "Product type" field.
        TagsBundle bundle = new TagsBundle.Builder()
            .putString("Amount", String.valueOf(amount))
            .putString("Product type", paymentMethod)
            .build();

        PushwooshInApp.getInstance().postEvent("Credit card purchase", bundle);
    }

    @Override
    public Observable<Integer> unreadCount() {
        return unreadCountSubject.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public void addRecipientCountry(String countryCode) {
        Pushwoosh instance = Pushwoosh.getInstance();
        // The tag is read, the code is added if absent, and the list is written back. For a stored
        // [ES] and countryCode FR the tag becomes [ES, FR]. A code that is already present is sent
        // back unchanged.
        instance.getTags(result -> {
            if (!result.isSuccess()) return;
            TagsBundle bundle = result.getData();
            java.util.List<String> countriesList =
                null == bundle
                    ? null
                    : bundle.getList("Recipient country");
            // A missing bundle or a missing tag starts a new empty list.
            if (null == countriesList) countriesList = new ArrayList<>(1);
            if (!countriesList.contains(countryCode)) countriesList.add(countryCode);
            instance.sendTags(Tags.listTag("Recipient country", countriesList));
        });
    }

    @Override
    public void addPurchaseTotal(float amount) {
        Pushwoosh instance = Pushwoosh.getInstance();
        // The date tag is sent at once, whether or not reading the stored total succeeds.
        instance.sendTags(Tags.dateTag("Credit card purchase date", new Date()));
        instance.getTags(result -> {
            if (!result.isSuccess()) return;
            float amountSum = amount;
            TagsBundle data = result.getData();
            if(null != data) {
                String pushwooshAmount = data.getString("Credit card purchase total");
                // Only the text before the first space is parsed. A stored "12.5" plus an amount
                // of 7.5 sends "20.0". An empty or absent total counts as zero.
                if(!TextUtils.isEmpty(pushwooshAmount)) amountSum += Float.valueOf(pushwooshAmount.split(" ")[0]);
            }
            instance.sendTags(Tags.stringTag("Credit card purchase total", String.valueOf(amountSum)));
        });
    }

    @Override
    public void refreshUnreadCount() {
        refreshBadge();
    }

    @Override
    public Observable<Integer> observeInboxCount() {
        return unreadCount();
    }

    @Override
    public void unregisterInbox() {
        // Messages read in the inbox lower the unread count, so it is counted again on leaving.
        refreshBadge();
    }

    @Override
    public void trackContact(String msisdn) {
        try {
            // When countryCodeOf throws NumberFormatException, nothing is tagged and a warning is
            // logged.
            addRecipientCountry(CountryCodes.countryCodeOf(msisdn));
        } catch (NumberFormatException e) {
            timber.log.Timber.w("No country for %s", msisdn);
        }
    }
}

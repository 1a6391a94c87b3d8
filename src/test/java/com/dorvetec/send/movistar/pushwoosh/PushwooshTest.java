/*
 * Checks the app's Pushwoosh wiring against the test server: a restart of a signed-in user
 * registers the device's hwid, loading contacts sends their served countries as a tag, and a
 * delivered push raises a notification and updates the unread count and badge. Each test sets up
 * state through the app's singletons and the shared server, then polls with waitUntil, because
 * registration, tagging and counting finish asynchronously.
 */
package com.dorvetec.send.movistar.pushwoosh;

import static com.dorvetec.send.movistar.model.MainLooperAwait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.dorvetec.send.movistar.ServerBase;
import com.dorvetec.send.movistar.model.JsonMapper;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryRestriction;
import com.dorvetec.send.movistar.model.contacts.ContactsRepositoryProvider;
import com.dorvetec.send.movistar.ui.home.PhoneBook;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.telefonica.R;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.badge.PushwooshBadge;
import com.pushwoosh.inbox.InboxMessage;
import com.pushwoosh.inbox.PushwooshInbox;
import com.pushwoosh.notification.PushDelivery;
import com.pushwoosh.tags.TagsBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rx.Subscription;

public class PushwooshTest extends ServerBase {

    @Test
    public void appStartOfAnAuthorisedUserRegistersTheDeviceAtTheServerWithTheHwid() throws Exception {
        signedIn("eva@example.com");
        AppPreferences.getInstance().addLinkedMsisdn("eva@example.com", "12025550100");

        // the next start of the app, with the session stored
        RuntimeEnvironment.getApplication().onCreate();

        // The device counts as registered once the server's device list for the user holds the
        // same hwid that Pushwoosh reports locally.
        String hwid = Pushwoosh.getInstance().getHwid();
        waitUntil(() -> server.devices("eva@example.com").contains(hwid));
    }

    @Test
    public void theCountriesOfTheContactsInServedCountriesAreSentAsATag() throws Exception {
        PhoneBook.install();
        PhoneBook.add("José Núñez", "+52 55 1234 5678");
        PhoneBook.add("Ann Lee", "+1 202 555 0100");
        PhoneBook.add("Carlos Ruiz", "+57 310 123 4567");
        CountryRestriction mexicoAndColombia = JsonMapper.getInstance()
                .fromJson("{\"recipient_countries\":[\"MX\",\"CO\"]}", CountryRestriction.class);

        // Subscribing starts the load with the MX/CO restriction, and awaiting the contact groups
        // lets the test go on only after the repository has emitted them.
        ContactsRepositoryProvider.get().load(mexicoAndColombia).subscribe();
        await(ContactsRepositoryProvider.get().observeContactGroups());

        AtomicReference<TagsBundle> tags = new AtomicReference<>();
        Pushwoosh.getInstance().getTags(result -> tags.set(result.getData()));
        // getTags answers through a callback, so the result is parked in an AtomicReference and
        // polled. The sets below make the check ignore order and repeats.
        waitUntil(() -> tags.get() != null);
        // the phone book also has a US number, a country not served
        assertEquals(new HashSet<>(Arrays.asList("MX", "CO")),
                new HashSet<>(tags.get().getList("Contact countries")));
    }

    @Test
    public void aReceivedPushShowsTheAppsNotificationAndRefreshesTheUnreadCountAndBadge() {
        Application app = RuntimeEnvironment.getApplication();
        Pushwoosh.getInstance().registerForPushNotifications(result -> { });
        // The expected count after the push is one more than the inbox's unread messages before
        // it. For example, with two unread already, expected is 3.
        int unread = 1;
        for (InboxMessage message : PushwooshInbox.messages()) {
            unread += message.isRead() ? 0 : 1;
        }
        List<Integer> counts = new ArrayList<>();
        // Every emitted unread count is recorded, and only the last one is compared, since earlier
        // values may still reflect the inbox before the push.
        Subscription subscription = PushwooshManager.getInstance().unreadCount().subscribe(counts::add);
        Bundle push = new Bundle();
        push.putString("header", "Top-up sent");
        push.putString("title", "Ana got 100 MXN");
        // The badges field is separate from the unread count: it sets the notification's number,
        // asserted as 3 below, while the badge follows the unread count.
        push.putString("badges", "3");

        assertTrue(PushDelivery.deliver(app, push));

        final int expected = unread;
        waitUntil(() -> !counts.isEmpty() && counts.get(counts.size() - 1) == expected);
        subscription.unsubscribe();
        assertEquals(expected, PushwooshBadge.getBadgeNumber());
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // The newest notification is the last in the shadow's list, so notifications left from
        // earlier steps do not interfere.
        Notification notification = shown.get(shown.size() - 1);
        assertEquals(ContextCompat.getColor(app, R.color.inboxUnreadTitle), notification.color);
        assertEquals(3, notification.number);
    }
}

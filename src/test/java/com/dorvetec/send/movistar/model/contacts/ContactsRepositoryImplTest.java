package com.dorvetec.send.movistar.model.contacts;

import static com.dorvetec.send.movistar.model.MainLooperAwait.await;
import static org.junit.Assert.assertEquals;

import android.support.v4.util.Pair;

import com.dorvetec.contacts.ContactUtils.Contact;
import com.dorvetec.send.movistar.model.JsonMapper;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryGroup;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryRestriction;
import com.dorvetec.send.movistar.ui.home.PhoneBook;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsRepositoryImplTest {

    @Test
    public void contactsOfACountryTheSettingsDoNotServeAreLeftOutOfTheCountryGroups() throws Exception {
        PhoneBook.install();
        PhoneBook.add("José Núñez", "+52 55 1234 5678");
        PhoneBook.add("Ann Lee", "+1 202 555 0100");
        PhoneBook.add("Carlos Ruiz", "+57 310 123 4567");
        CountryRestriction mexicoOnly = JsonMapper.getInstance()
                .fromJson("{\"recipient_countries\":[\"MX\"]}", CountryRestriction.class);
        ContactsRepository repository = ContactsRepositoryProvider.get();

        repository.load(mexicoOnly).subscribe();
        List<Pair<CountryGroup, List<Contact>>> groups = await(repository.observeContactGroups());

        assertEquals(2, groups.size());
        assertEquals("MX", groups.get(0).first.type);
        assertEquals(52, groups.get(0).first.count);
        assertEquals(1, groups.get(0).second.size());
        assertEquals("José Núñez", groups.get(0).second.get(0).name());
        // the rest only in the closing group of other contacts, shown without country details
        assertEquals("country", groups.get(1).first.type);
        assertEquals(2, groups.get(1).second.size());
    }
}

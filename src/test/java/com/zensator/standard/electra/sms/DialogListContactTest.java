/*
 * Checks DialogListContact, which sets no layout of its own, and its row adapter
 * DialogListeContactsAdapter. The second test therefore builds the RecyclerView itself, gives the
 * adapter one Contacts value and checks the bound name and profession.
 */
package com.zensator.standard.electra.sms;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.models.Contacts;
import com.zensator.standard.electra.sms.smsuniq.dialogcontact.DialogListContact;
import com.zensator.standard.electra.sms.smsuniq.dialogcontact.DialogListeContactsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DialogListContactTest extends AppTestCase {

    @Test
    public void opensWithNoContentOfItsOwn() {
        DialogListContact activity = Robolectric.buildActivity(DialogListContact.class).setup().get();
        assertFalse(activity.isFinishing());
        // The standard content container has no children, so the activity inflates nothing when it
        // starts.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void theContactListShowsNameAndProfession() throws Exception {
        DialogListContact activity = Robolectric.buildActivity(DialogListContact.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // Without a layout manager the RecyclerView lays out no rows for row to read.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new DialogListeContactsAdapter(Collections.singletonList(
                new Contacts(1, 0, "Bintou Sow", "Sage-femme", "", "0022961000001", "", ""))));
        activity.setContentView(list);
        assertEquals("Bintou Sow", text(row(list, 0), R.id.tv_nom_contact_check));
        assertEquals("Sage-femme", text(row(list, 0), R.id.tv_profession_contact_check));
    }
}

/*
 * Checks SearchContacts, the contact picker that the single-SMS page opens. The test seeds three
 * ungrouped contacts, opens the picker with a draft sender and message, ticks contacts through
 * filtering and row clicks, and checks that validating returns to ConteneurPrincipal with the
 * ticked numbers and the unchanged draft.
 */
package com.zensator.standard.electra.sms;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.sms.smsuniq.search.SearchContacts;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchContactsTest extends AppTestCase {

    @Test
    public void theCheckedNumbersGoBackToTheContainerWithTheDraft() throws Exception {
        logIn();
        addContact("Bintou Sow", "0022961000001", 0);
        addContact("Marc Ahou", "0022961000002", 0);
        addContact("Awa Bio", "0022961000003", 0);
        SearchContacts activity = Robolectric.buildActivity(SearchContacts.class,
                new Intent().putExtra("expediteur", "ELECTRA").putExtra("message", "Bonjour")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_dialog_my_contacts);
        waitForRows(list, 3);

        // Upper-case "AHOU" finds "Marc Ahou", so the search ignores case.
        search(activity, R.id.action_bar, "AHOU");
        waitForRows(list, 1);
        row(list, 0).findViewById(R.id.cb_contact_checked).performClick();
        search(activity, R.id.action_bar, "");
        waitForRows(list, 3);
        // After the filter is cleared, Marc is row 1 and still ticked, so checks survive
        // filtering.
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.cb_contact_checked)).isChecked());
        // A row click toggles its check like the box does: Awa is ticked once, Bintou twice and
        // ends unticked.
        row(list, 2).performClick();
        row(list, 0).performClick();
        row(list, 0).performClick();

        click(activity, R.id.btn_valide_dialog_my_contacts);
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConteneurPrincipal.class.getName(), back.getComponent().getClassName());
        // The numbers come back as one bracketed, comma-separated string in list order: Marc then
        // Awa, without Bintou.
        assertEquals("[0022961000002, 0022961000003]", back.getStringExtra("contacts"));
        assertEquals("ELECTRA", back.getStringExtra("expediteur"));
        assertEquals("Bonjour", back.getStringExtra("message"));
    }
}

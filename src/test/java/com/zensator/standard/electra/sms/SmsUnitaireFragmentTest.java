/*
 * Tests the single-SMS page of ConteneurPrincipal, which the launching intent can prefill. start
 * logs in, buys 250 XOF of credit, selects page 3 and builds the container with the given intent,
 * whose contacts, expediteur and message extras are the ones SearchContacts sends back. The tests
 * check a send and its debit, the offline path that keeps the form, and the contacts button
 * handing the draft to SearchContacts.
 */
package com.zensator.standard.electra.sms;

import android.content.Intent;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.sms.smsuniq.search.SearchContacts;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SmsUnitaireFragmentTest extends AppTestCase {

    private ConteneurPrincipal start(Intent intent) throws Exception {
        logIn();
        buySms(250);
        // The static page index must be set before the activity is built; 3 opens the "SMS
        // UNITAIRE" page.
        ConteneurPrincipal.CURRENT_ITEM_POSITION = 3;
        return Robolectric.buildActivity(ConteneurPrincipal.class, intent).setup().get();
    }

    @Test
    public void sendsToTheChosenNumbersAndDebitsTheBalance() throws Exception {
        ConteneurPrincipal activity = start(new Intent().putExtra("contacts", "[0022961000001, 0022961000002]")
                .putExtra("expediteur", "ELECTRA").putExtra("message", "Bonne fête"));
        assertEquals("SMS UNITAIRE", activity.getTitle().toString());
        // The contacts extra is shown as it was received, brackets included.
        assertEquals("[0022961000001, 0022961000002]", text(activity, R.id.tv_contact_unitaire));
        assertEquals("ELECTRA", text(activity, R.id.et_ept_unitaire));
        click(activity, R.id.btn_send_unitaire);

        waitForDialog("Message envoyé...");
        // A successful send clears the contacts field.
        assertEquals("", text(activity, R.id.tv_contact_unitaire));
        // 250 XOF gave 10 SMS, and one SMS to each of the two numbers leaves 8.
        assertEquals(8, balance().getInt("solde"));
        JSONArray history = postForList("historique_sms", "iduser", "" + userId, "identifiant", identifiant);
        assertEquals(2, history.length());
        // History holds one entry per number, with the first number first.
        assertEquals("0022961000001", history.getJSONObject(0).getString("destinataire"));
        assertEquals("Bonne fête", history.getJSONObject(0).getString("message"));
    }

    @Test
    public void aSendOfflineSaysSoAndKeepsTheForm() throws Exception {
        ConteneurPrincipal activity = start(new Intent().putExtra("contacts", "[0022961000001]")
                .putExtra("expediteur", "ELECTRA").putExtra("message", "Bonne fête"));
        goOffline(activity);
        click(activity, R.id.btn_send_unitaire);
        // The offline dialog is read at once, and both the contacts and the message stay for
        // another try.
        assertEquals(activity.getString(R.string.no_internet_connection), dialogMessage());
        assertEquals("[0022961000001]", text(activity, R.id.tv_contact_unitaire));
        assertEquals("Bonne fête", text(activity, R.id.et_message_unitaire));
    }

    @Test
    public void theContactsButtonOpensTheSearchWithTheDraft() throws Exception {
        ConteneurPrincipal activity = start(new Intent());
        setText(activity, R.id.et_ept_unitaire, "ELECTRA");
        setText(activity, R.id.et_message_unitaire, "Salut");
        // The typed sender and message go to SearchContacts as extras, so they can come back with
        // the chosen numbers.
        click(activity, R.id.btn_open_contact);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchContacts.class.getName(), search.getComponent().getClassName());
        assertEquals("ELECTRA", search.getStringExtra("expediteur"));
        assertEquals("Salut", search.getStringExtra("message"));
    }
}

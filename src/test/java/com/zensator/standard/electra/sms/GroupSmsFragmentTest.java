/*
 * Drives the group SMS page of ConteneurPrincipal. start logs in, may buy credit, seeds the
 * "Famille" group with two contacts, waits for the stored user status, opens the page from the
 * navigation drawer, waits for the group spinner to hold that one group and fills the sender
 * field. The tests then check the per-160-character counter and the debit it drives, scheduling
 * with a time picker, the refusal when credit is short, and the offline path, each checking
 * whether the message field is cleared or kept.
 */
package com.zensator.standard.electra.sms;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.SharedPreferencesData;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class GroupSmsFragmentTest extends AppTestCase {

    private ConteneurPrincipal activity;

    /**
     * A montant of 0 skips buySms and leaves the balance at zero for the refusal test.
     */
    private void start(int montant) throws Exception {
        logIn();
        if (montant > 0)
            buySms(montant);
        int famille = addGroup("Famille");
        addContact("Bintou Sow", "0022961000001", famille);
        addContact("Marc Ahou", "0022961000002", famille);
        activity = Robolectric.buildActivity(ConteneurPrincipal.class).setup().get();
        // Navigation waits until the status "0" has been saved to preferences, so the page opens
        // after that request has finished.
        waitFor(() -> SharedPreferencesData.getInstance(activity).getUserStatus().equals("0"));
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_sms_group));
        // The page and its spinner appear after navigation and the groups load later, so both the
        // view and its single entry are awaited.
        waitFor(() -> activity.findViewById(R.id.spinner_list_group_msg) != null
                && ((Spinner) activity.findViewById(R.id.spinner_list_group_msg)).getCount() == 1);
        assertEquals("Famille", ((Spinner) activity.findViewById(R.id.spinner_list_group_msg)).getItemAtPosition(0));
        setText(activity, R.id.et_ept_group, "ELECTRA");
    }

    /**
     * Builds a string of count copies of c, used to reach the counter's boundaries.
     */
    private static String repeat(char c, int count) {
        char[] chars = new char[count];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    @Test
    public void sendsToEveryContactOfTheGroupAndDebitsTheBalance() throws Exception {
        start(2500);
        assertEquals(activity.getString(R.string.senderid_inactif), text(activity, R.id.tv_status_group));
        setText(activity, R.id.et_message_group, "Réunion samedi à 10h");
        // "Réunion samedi à 10h" is 20 characters, which fits in one SMS.
        assertEquals("20/1", text(activity, R.id.tv_textCounter_group));
        click(activity, R.id.btn_send_group_msg);

        waitForDialog("Message envoyé");
        assertEquals("", text(activity, R.id.et_message_group));
        // 2500 XOF bought 100 SMS, and one SMS to each of the two contacts leaves 98.
        assertEquals(98, balance().getInt("solde"));
        // The stored notification count is updated after the send, so the test waits until it also
        // shows 98.
        waitFor(() -> SharedPreferencesData.getInstance(activity).getNotificationsMessgesItemNumber() == 98);
        JSONArray history = postForList("historique_sms", "iduser", "" + userId, "identifiant", identifiant);
        // One history entry is written per recipient, and entry 1 is the second contact.
        assertEquals(2, history.length());
        assertEquals("0022961000002", history.getJSONObject(1).getString("destinataire"));
        assertEquals("Réunion samedi à 10h", history.getJSONObject(1).getString("message"));
        assertEquals("Envoyé", history.getJSONObject(1).getString("statut"));
    }

    @Test
    public void theCounterCountsOneSmsPer160CharactersAndEachIsDebited() throws Exception {
        start(2500);
        // The counter shows length/parts, with parts = ceil(length / 160): 159 and 160 give 1, 320
        // gives 2 and 321 gives 3.
        setText(activity, R.id.et_message_group, repeat('a', 159));
        assertEquals("159/1", text(activity, R.id.tv_textCounter_group));
        setText(activity, R.id.et_message_group, repeat('a', 160));
        assertEquals("160/1", text(activity, R.id.tv_textCounter_group));
        setText(activity, R.id.et_message_group, repeat('a', 320));
        assertEquals("320/2", text(activity, R.id.tv_textCounter_group));
        setText(activity, R.id.et_message_group, repeat('a', 321));
        assertEquals("321/3", text(activity, R.id.tv_textCounter_group));
        click(activity, R.id.btn_send_group_msg);

        waitForDialog("Message envoyé");
        // A 321-character message costs 3 SMS per contact, 6 in all, so 100 drops to 94.
        assertEquals(94, balance().getInt("solde"));
    }

    @Test
    public void aScheduledSendNeedsATimeAndIsKeptAsScheduled() throws Exception {
        start(2500);
        click(activity, R.id.btn_programmer_envoi_group);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_heure_group).getVisibility());
        setText(activity, R.id.et_message_group, "Rappel");
        click(activity, R.id.btn_send_group_msg);
        // Once scheduling is switched on, sending without a time flags the time field.
        assertEquals(activity.getString(R.string.please_enter_field),
                ((EditText) activity.findViewById(R.id.et_heure_group)).getError().toString());

        click(activity, R.id.et_heure_group);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 5);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Hours and minutes are written without zero padding, which gives "9:5".
        assertEquals("9:5", text(activity, R.id.et_heure_group));
        click(activity, R.id.btn_send_group_msg);

        waitForDialog("Message programmé");
        JSONArray history = postForList("historique_sms", "iduser", "" + userId, "identifiant", identifiant);
        assertEquals("Programmé", history.getJSONObject(0).getString("statut"));
        // A scheduled entry's date is today's dd/MM/yyyy, a colon, then the unpadded time.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + ":9:5", history.getJSONObject(0).getString("date"));
    }

    @Test
    public void aSendPastTheBalanceIsRefusedAndTheMessageKept() throws Exception {
        start(0);
        setText(activity, R.id.et_message_group, "Bonjour");
        click(activity, R.id.btn_send_group_msg);
        // With no credit, the two contacts need 2 SMS against 0 available, and the text stays for
        // another try.
        waitForDialog("Solde SMS insuffisant : 2 SMS nécessaires, 0 disponibles");
        assertEquals("Bonjour", text(activity, R.id.et_message_group));
    }

    @Test
    public void aSendOfflineSaysSoAndKeepsTheMessage() throws Exception {
        start(2500);
        setText(activity, R.id.et_message_group, "Bonjour");
        goOffline(activity);
        click(activity, R.id.btn_send_group_msg);
        // The offline dialog is read at once, with no wait, and both the message and the sender
        // stay in the form.
        assertEquals(activity.getString(R.string.no_internet_connection), dialogMessage());
        assertEquals("Bonjour", text(activity, R.id.et_message_group));
        assertEquals("ELECTRA", text(activity, R.id.et_ept_group));
    }
}

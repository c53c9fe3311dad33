/*
 * Checks the sent-SMS history page and its detail screen. Two messages are posted straight to the
 * server's sms_unitaire endpoint, one sent at once and one scheduled. The container then opens on
 * the history page, and a row click must pass every field to DetailsHistoriqueSms.
 */
package com.zensator.standard.electra.sms;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.sms.detailshistoriquesms.DetailsHistoriqueSms;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SmsHistoryFragmentTest extends AppTestCase {

    @Test
    public void listsTheSentSmsAndARowOpensItsDetails() throws Exception {
        logIn();
        // 250 XOF buys 10 SMS, enough for the two one-SMS posts.
        buySms(250);
        post("sms_unitaire", "iduser", "" + userId, "identifiant", identifiant, "expediteur", "ELECTRA",
                "message", "Bonjour", "destinataire", "[0022961000001]", "smsnbre", "1", "datetime", "0");
        post("sms_unitaire", "iduser", "" + userId, "identifiant", identifiant, "expediteur", "ELECTRA",
                "message", "A demain", "destinataire", "[0022961000002]", "smsnbre", "1", "datetime", "18/12/2026:8:30");
        // Page index 4 selects the SMS history, and it must be set before the activity is built.
        ConteneurPrincipal.CURRENT_ITEM_POSITION = 4;
        ConteneurPrincipal activity = Robolectric.buildActivity(ConteneurPrincipal.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_historique_sms);
        waitForRows(list, 2);
        assertEquals("Bonjour", text(row(list, 0), R.id.tv_message_historique_sms));
        assertEquals("Programmé", text(row(list, 1), R.id.tv_statut_historique_sms));

        row(list, 1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsHistoriqueSms.class.getName(), details.getComponent().getClassName());
        DetailsHistoriqueSms screen = Robolectric.buildActivity(DetailsHistoriqueSms.class, details).setup().get();
        assertEquals("ELECTRA", text(screen, R.id.tv_expediteur_details_historique_sms));
        // The details show the bare number, without the brackets it was posted with.
        assertEquals("0022961000002", text(screen, R.id.tv_destinataire_details_historique_sms));
        assertEquals("A demain", text(screen, R.id.tv_message_details_historique_sms));
        // The scheduled date string is shown exactly as it was posted.
        assertEquals("18/12/2026:8:30", text(screen, R.id.tv_date_details_historique_sms));
        assertEquals("Programmé", text(screen, R.id.tv_statut_details_historique_sms));
    }
}

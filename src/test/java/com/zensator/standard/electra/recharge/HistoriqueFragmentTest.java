/*
 * Checks the credit-purchase history page of ConteneurPrincipal after two purchases, reading each
 * row's amount and SMS count.
 */
package com.zensator.standard.electra.recharge;

import android.support.v7.widget.RecyclerView;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class HistoriqueFragmentTest extends AppTestCase {

    @Test
    public void listsTheCreditPurchasesWithGroupedAmounts() throws Exception {
        logIn();
        buySms(1500);
        buySms(25000);
        // Page index 5 selects this history page, and it must be set before the activity is built.
        ConteneurPrincipal.CURRENT_ITEM_POSITION = 5;
        ConteneurPrincipal activity = Robolectric.buildActivity(ConteneurPrincipal.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_historique);
        waitForRows(list, 2);
        // The amount uses digit grouping, and the separator may be a normal, a no-break or a
        // narrow no-break space depending on locale data, so each is turned into a plain space
        // first.
        assertEquals("1 500 XOF", text(row(list, 0), R.id.tv_montant_historique).replaceAll("\\s|\u00A0|\u202F", " "));
        // 1500 XOF gives 60 SMS and 25000 XOF gives 1000, one SMS per 25 XOF.
        assertEquals("60", text(row(list, 0), R.id.tv_sms_historique));
        assertEquals("25 000 XOF", text(row(list, 1), R.id.tv_montant_historique).replaceAll("\\s|\u00A0|\u202F", " "));
        assertEquals("1000", text(row(list, 1), R.id.tv_sms_historique));
    }
}

/*
 * Tests the test activity with a logged-in user who bought no credit. It shows contacts first,
 * with the header name and a badge of "5". The single-SMS item opens SmsUnitaireFragment. After
 * two back presses the activity is finishing, and a new instance opens on contacts again.
 */
package com.zensator.standard.electra;

import android.support.v4.app.Fragment;

import com.zensator.standard.electra.carnetdadresse.mycontacts.MyContactFragment;
import com.zensator.standard.electra.sms.smsuniq.SmsUnitaireFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MainScreenVariantTest extends AppTestCase {

    @Test
    public void theVariantShowsFourScreensAndABadgeSeededAtFive() throws Exception {
        logIn();
        test activity = Robolectric.buildActivity(test.class).setup().get();
        assertEquals("Mes contacts", activity.getTitle().toString());
        assertEquals("Awa Diallo", text(activity.navigationView.getHeaderView(0), R.id.tv_nom_prenoms_nav_header_conteneur_principal));
        waitFor(() -> activity.findViewById(R.id.tv_item_custom_notifications) != null);
        // No credit was bought, yet the badge reads 5.
        assertEquals("5", text(activity, R.id.tv_item_custom_notifications));

        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_sms_uniq));
        waitFor(() -> true);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_conteneur_principal);
        assertEquals(SmsUnitaireFragment.class, shown.getClass());
        assertEquals("SMS UNITAIRE", activity.getTitle().toString());

        // The first back leaves the single-SMS screen, and the second finishes the activity.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(true, activity.isFinishing());
        // Built in the same test, with no startServer reset in between, yet it must still open on
        // contacts.
        test again = Robolectric.buildActivity(test.class).setup().get();
        waitFor(() -> true);
        shown = again.getSupportFragmentManager().findFragmentById(R.id.fl_conteneur_principal);
        assertEquals(MyContactFragment.class, shown.getClass());
    }
}

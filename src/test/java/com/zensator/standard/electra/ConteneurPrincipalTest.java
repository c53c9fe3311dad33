/*
 * Tests for the main drawer activity ConteneurPrincipal. Each test logs in, buys 2500 through the
 * server and builds the activity. It checks that drawer items show the right fragment, title and
 * static position, that the header shows the user and the badge the balance, that logout clears
 * the stored session and opens Connexion, and that back returns to the contacts screen.
 */
package com.zensator.standard.electra;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;

import com.zensator.standard.electra.carnetdadresse.groupcontact.grouplist.GroupListFragment;
import com.zensator.standard.electra.carnetdadresse.mycontacts.MyContactFragment;
import com.zensator.standard.electra.connexion.Connexion;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.recharge.HistoriqueFragment;
import com.zensator.standard.electra.sms.historique.SmsHistoryFragment;
import com.zensator.standard.electra.sms.smsgroupe.GroupSmsFragment;
import com.zensator.standard.electra.sms.smsuniq.SmsUnitaireFragment;
import com.zensator.standard.electra.smsbundles.SmsBundles;
import com.zensator.standard.electra.updatepassword.UpdatePasswordFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConteneurPrincipalTest extends AppTestCase {

    private ConteneurPrincipal start() throws Exception {
        logIn();
        // This purchase is what the badge later shows as 100.
        buySms(2500);
        return Robolectric.buildActivity(ConteneurPrincipal.class).setup().get();
    }

    @Test
    public void theDrawerOpensTheSevenScreensInMenuOrderWithTheirTitles() throws Exception {
        ConteneurPrincipal activity = start();
        Class<?>[] screens = {MyContactFragment.class, GroupListFragment.class, GroupSmsFragment.class,
                SmsUnitaireFragment.class, SmsHistoryFragment.class, HistoriqueFragment.class, UpdatePasswordFragment.class};
        String[] titles = {"Mes contacts", "Groupe contact", "SMS GROUPE", "SMS UNITAIRE", "Historiques SMS",
                "Mes Recharges", "Modifier Mot de Passe"};
        Menu menu = activity.navigationView.getMenu();
        // In reverse order every selection differs from the screen shown before it, starting at
        // position 6 while contacts at 0 is shown.
        for (int position = screens.length - 1; position >= 0; position--) {
            activity.onNavigationItemSelected(menu.getItem(position));
            // Idles the main looper once so the fragment transaction commits before
            // findFragmentById.
            waitFor(() -> true);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_conteneur_principal);
            assertEquals(screens[position], shown.getClass());
            assertEquals(titles[position], activity.getTitle().toString());
            // The static position must follow the menu index.
            assertEquals(position, ConteneurPrincipal.CURRENT_ITEM_POSITION);
        }
    }

    @Test
    public void theHeaderShowsTheUserAndTheBadgeTheBalanceWhichOpensThePacks() throws Exception {
        ConteneurPrincipal activity = start();
        View header = activity.navigationView.getHeaderView(0);
        assertEquals("Awa Diallo", text(header, R.id.tv_nom_prenoms_nav_header_conteneur_principal));
        assertEquals("Identifiant: " + identifiant, text(header, R.id.tv_identifiant_nav_header_conteneur_principal));

        // The badge view exists only once the menu is built, and its text only after the balance
        // reply, so both are polled.
        waitFor(() -> activity.findViewById(R.id.tv_item_custom_notifications) != null
                && text(activity, R.id.tv_item_custom_notifications).equals("100"));
        // The stored count must match the badge, and the stored status is "0" for this account.
        assertEquals(100, SharedPreferencesData.getInstance(activity).getNotificationsMessgesItemNumber());
        assertEquals("0", SharedPreferencesData.getInstance(activity).getUserStatus());

        ((View) activity.findViewById(R.id.tv_item_custom_notifications).getParent()).performClick();
        assertEquals(SmsBundles.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutClearsTheSessionAndOpensConnexion() throws Exception {
        ConteneurPrincipal activity = start();
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_logout));

        SharedPreferencesData preferences = SharedPreferencesData.getInstance(activity);
        // A cleared session reads back as 0 and empty strings.
        assertEquals(0, preferences.getUserId());
        assertEquals("", preferences.getUserName());
        assertEquals("", preferences.getUniqUserId());
        assertEquals(Connexion.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromAnotherScreenReturnsToTheContacts() throws Exception {
        ConteneurPrincipal activity = start();
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_historique));
        // Back from the history screen must show contacts and its title rather than close the
        // activity.
        activity.onBackPressed();
        waitFor(() -> true);
        assertEquals(MyContactFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.fl_conteneur_principal).getClass());
        assertEquals("Mes contacts", activity.getTitle().toString());
    }
}

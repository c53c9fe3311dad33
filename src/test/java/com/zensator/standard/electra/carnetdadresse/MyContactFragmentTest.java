/*
 * Tests the contacts list shown first by ConteneurPrincipal. start logs in, creates the group
 * Famille and adds zero, one or two contacts before building the activity. The tests cover
 * ordering, case-insensitive search, deleting from a filtered list, the update and details intents
 * and the create button. They also cover the empty-list message with retry and a retry while
 * offline.
 */
package com.zensator.standard.electra.carnetdadresse;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.carnetdadresse.createcontact.CreateContact;
import com.zensator.standard.electra.carnetdadresse.mycontacts.MyContactFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyContactFragmentTest extends AppTestCase {

    private ConteneurPrincipal activity;
    private RecyclerView list;

    /**
     * contacts is 0, 1 or 2; the second contact is sent with groupId 0.
     */
    private void start(int contacts) throws Exception {
        logIn();
        int group = addGroup("Famille");
        if (contacts > 0)
            addContact("Bintou Sow", "0022961000001", group);
        if (contacts > 1)
            addContact("Marc Ahou", "0022961000002", 0);
        activity = Robolectric.buildActivity(ConteneurPrincipal.class).setup().get();
        list = activity.findViewById(R.id.rv_my_contacts);
    }

    @Test
    public void listsTheContactsAndTheSearchFieldFiltersThemByName() throws Exception {
        start(2);
        waitForRows(list, 2);
        assertEquals("Bintou Sow", text(row(list, 0), R.id.tv_nom_contact));
        assertEquals("0022961000002", text(row(list, 1), R.id.tv_numero_contact));

        // Uppercase AHOU still matches Marc Ahou.
        search(activity, R.id.toolbar, "AHOU");
        waitForRows(list, 1);
        assertEquals("Marc Ahou", text(row(list, 0), R.id.tv_nom_contact));
        // An empty query brings both rows back.
        search(activity, R.id.toolbar, "");
        waitForRows(list, 2);
    }

    @Test
    public void deleteAsksThenDeletesTheContactShownInTheFilteredRowAndReloads() throws Exception {
        start(2);
        waitForRows(list, 2);
        search(activity, R.id.toolbar, "marc");
        waitForRows(list, 1);

        // Row 0 of the filtered list is Marc Ahou, not the unfiltered first row, and he is the one
        // who must be deleted.
        row(list, 0).findViewById(R.id.btn_delete_contact).performClick();
        // Delete asks for confirmation before any request.
        assertEquals(activity.getString(R.string.message_delete), dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        waitForDialog("Contact supprimé");
        // After the reload the list shows 1 row, and the server keeps only Bintou Sow.
        waitForRows(list, 1);
        JSONArray left = postForList("get_contact_list", "iduser", "" + userId);
        assertEquals(1, left.length());
        assertEquals("Bintou Sow", left.getJSONObject(0).getString("Nom"));
    }

    @Test
    public void updateOpensTheFilledFormAndARowOpensTheDetails() throws Exception {
        start(2);
        waitForRows(list, 2);
        row(list, 0).findViewById(R.id.btn_update_contact).performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateContact.class.getName(), update.getComponent().getClassName());
        assertEquals("yes", update.getStringExtra("update"));
        // The "from" extra names the fragment so the form knows its caller.
        assertEquals(MyContactFragment.class.getSimpleName(), update.getStringExtra("from"));
        assertEquals("Bintou Sow", update.getStringExtra("name"));
        assertEquals("0022961000001", update.getStringExtra("numero"));

        row(list, 1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsContact.class.getName(), details.getComponent().getClassName());
        // The details intent carries the name as "nom", while the update intent uses "name".
        assertEquals("Marc Ahou", details.getStringExtra("nom"));
    }

    @Test
    public void theButtonOpensContactCreation() throws Exception {
        start(1);
        click(activity, R.id.fab_create_contact);
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateContact.class.getName(), create.getComponent().getClassName());
        // The create button opens the form with update "no".
        assertEquals("no", create.getStringExtra("update"));
    }

    @Test
    public void anEmptyListSaysSoAndRetryLoadsAgain() throws Exception {
        start(0);
        // An empty reply shows the error layout with its retry button.
        waitFor(() -> activity.findViewById(R.id.btn_try_again_error_message_layout).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_data_found), text(activity, R.id.tv_error_message_layout));

        // Added on the server after the empty list was shown, so only the retry can load it.
        addContact("Awa Bio", "0022961000003", 0);
        click(activity, R.id.btn_try_again_error_message_layout);
        waitForRows(list, 1);
    }

    @Test
    public void aRetryOfflineShowsTheConnectionErrorAndRetryAgain() throws Exception {
        start(0);
        waitFor(() -> activity.findViewById(R.id.btn_try_again_error_message_layout).getVisibility() == View.VISIBLE);
        goOffline(activity);
        click(activity, R.id.btn_try_again_error_message_layout);
        // Checked without waiting: the offline case is handled on the click itself, and retry
        // stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_try_again_error_message_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error_message_layout).getVisibility());
        assertEquals(activity.getString(R.string.no_internet_connection), text(activity, R.id.tv_error_message_layout));
    }
}

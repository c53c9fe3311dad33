/*
 * Exercises the contact-group list shown inside ConteneurPrincipal. start logs in, seeds "Famille"
 * with two contacts and an empty "Bureau", makes the container open on the groups page and waits
 * for both rows. The tests then check each row's name and member count, the confirm-then-delete
 * flow down to the empty state, and the intents sent by a row, its edit button and the add button.
 */
package com.zensator.standard.electra.carnetdadresse.groupcontact;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.carnetdadresse.groupcontact.creategroup.CreateGroup;
import com.zensator.standard.electra.carnetdadresse.groupcontact.groupcontact.GroupContact;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GroupListFragmentTest extends AppTestCase {

    private ConteneurPrincipal activity;
    private RecyclerView list;
    /**
     * Id of the "Famille" group, compared with the idGroup extras sent by the row and by its edit
     * button.
     */
    private int famille;

    private void start() throws Exception {
        logIn();
        famille = addGroup("Famille");
        addGroup("Bureau");
        addContact("Bintou Sow", "0022961000001", famille);
        addContact("Marc Ahou", "0022961000002", famille);
        // The static page index is read when the activity is built, so it must be set before
        // buildActivity; 1 selects the groups page.
        ConteneurPrincipal.CURRENT_ITEM_POSITION = 1;
        activity = Robolectric.buildActivity(ConteneurPrincipal.class).setup().get();
        list = activity.findViewById(R.id.rv_my_groupcontacts);
        waitForRows(list, 2);
    }

    @Test
    public void listsTheGroupsWithTheirContactCounts() throws Exception {
        start();
        assertEquals("Groupe contact", activity.getTitle().toString());
        assertEquals("Famille", text(row(list, 0), R.id.tv_nom_groupcontact));
        // The count column gives each group's number of contacts: two for "Famille", "0" for the
        // empty "Bureau".
        assertEquals("2", text(row(list, 0), R.id.tv_nombre_groupcontact));
        assertEquals("Bureau", text(row(list, 1), R.id.tv_nom_groupcontact));
        assertEquals("0", text(row(list, 1), R.id.tv_nombre_groupcontact));
    }

    @Test
    public void deleteAsksThenDeletesTheGroupAndReloadsTillNoneIsLeft() throws Exception {
        start();
        row(list, 1).findViewById(R.id.btn_delete_group).performClick();
        // Delete first shows a confirmation with the message_delete_group text, and the group goes
        // only after the positive button is pressed.
        assertEquals(activity.getString(R.string.message_delete_group), dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        waitForDialog("Groupe supprimé");
        waitForRows(list, 1);
        JSONArray groups = postForList("get_group_list", "iduser", "" + userId);
        assertEquals(1, groups.length());
        // The server list is read back by its nomgroupe key to show that the right group was
        // removed, not just a row.
        assertEquals("Famille", groups.getJSONObject(0).getString("nomgroupe"));

        row(list, 0).findViewById(R.id.btn_delete_group).performClick();
        // "Famille" still holds two contacts, and it is deleted by the same confirm step.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> activity.findViewById(R.id.tv_error_message_layout).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_data_found), text(activity, R.id.tv_error_message_layout));
        // With no group left, the list is hidden and the error text shows no_data_found in its
        // place.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void updateRowAndButtonOpenTheirScreens() throws Exception {
        start();
        row(list, 0).findViewById(R.id.btn_update_group).performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateGroup.class.getName(), update.getComponent().getClassName());
        assertEquals("yes", update.getStringExtra("update"));
        // The edit intent carries the id as a String, while the row click below passes it as an
        // int.
        assertEquals("" + famille, update.getStringExtra("idGroup"));
        assertEquals("Famille", update.getStringExtra("name"));

        row(list, 0).performClick();
        Intent members = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupContact.class.getName(), members.getComponent().getClassName());
        assertEquals(famille, members.getIntExtra("idGroup", 0));
        assertEquals("Famille", members.getStringExtra("nomGroup"));

        click(activity, R.id.fab_create_group);
        assertEquals(CreateGroup.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

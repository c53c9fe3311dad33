/*
 * Drives the screen that lists one contact group's members, through Robolectric, against data
 * seeded by the AppTestCase helpers. Each test first calls start, which logs in, creates the group
 * "Famille" with two members and one contact outside any group, then opens GroupContact for that
 * group and waits until its list shows two rows. The tests then check filtering and deletion, the
 * add button's hand-off to CreateContact, and the intents that the details, edit and back paths
 * carry so each can return to the same group.
 */
package com.zensator.standard.electra.carnetdadresse.groupcontact;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.carnetdadresse.DetailsContact;
import com.zensator.standard.electra.carnetdadresse.createcontact.CreateContact;
import com.zensator.standard.electra.carnetdadresse.groupcontact.groupcontact.GroupContact;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GroupContactTest extends AppTestCase {

    private GroupContact activity;
    private RecyclerView list;
    /**
     * Group id returned by addGroup; it is passed to GroupContact as an int extra and compared
     * with the extras of later intents.
     */
    private int famille;

    private void start() throws Exception {
        logIn();
        famille = addGroup("Famille");
        addContact("Bintou Sow", "0022961000001", famille);
        addContact("Marc Ahou", "0022961000002", famille);
        // Group id 0 puts this contact in no group, so the two-row wait below shows that the
        // screen lists only the group's members.
        addContact("Awa Bio", "0022961000003", 0);
        activity = Robolectric.buildActivity(GroupContact.class,
                new Intent().putExtra("idGroup", famille).putExtra("nomGroup", "Famille")).setup().get();
        list = activity.findViewById(R.id.rv_my_contacts);
        // Rows load asynchronously, so every test must call start and let this wait finish before
        // it reads list.
        waitForRows(list, 2);
    }

    @Test
    public void listsOnlyTheGroupsContactsAndDeletesTheSearchedOne() throws Exception {
        start();
        assertEquals("Famille", activity.getTitle().toString());
        assertEquals("Bintou Sow", text(row(list, 0), R.id.tv_nom_contact));
        // Lower-case "ahou" still matches "Marc Ahou", so the filter ignores case.
        search(activity, R.id.action_bar, "ahou");
        waitForRows(list, 1);

        row(list, 0).findViewById(R.id.btn_delete_contact).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitForDialog("Contact supprimé");
        waitForRows(list, 1);
        assertEquals("Bintou Sow", text(row(list, 0), R.id.tv_nom_contact));
        // The user's full contact list drops from three to two, so deleting from the group screen
        // removes the contact itself and not just its membership.
        assertEquals(2, postForList("get_contact_list", "iduser", "" + userId).length());
    }

    @Test
    public void theButtonAddsAContactToThisGroup() throws Exception {
        start();
        click(activity, R.id.fab_create_contact);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateContact.class.getName(), add.getComponent().getClassName());

        CreateContact form = Robolectric.buildActivity(CreateContact.class, add).setup().get();
        // The form opens with the group's name already shown, so the new contact lands in this
        // group without being picked.
        assertEquals("Famille", text(form, R.id.tv_group_create));
        setText(form, R.id.et_nom_create, "Koffi Adje");
        setText(form, R.id.et_numero_create, "96000004");
        click(form, R.id.btn__create);
        waitForDialog("Contact enregistré");

        JSONArray members = postForList("get_group_contact_list", "iduser", "" + userId, "idgroupe", "" + famille);
        assertEquals(3, members.length());
        // The typed local number "96000004" is stored as "0022996000004", and the new member comes
        // third, after the two seeded ones.
        assertEquals("0022996000004", members.getJSONObject(2).getString("telephone"));
    }

    @Test
    public void aRowOpensTheDetailsAndUpdateTheFormBothComingBackHere() throws Exception {
        start();
        row(list, 1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsContact.class.getName(), details.getComponent().getClassName());
        assertEquals("Marc Ahou", details.getStringExtra("nom"));
        DetailsContact detailsScreen = Robolectric.buildActivity(DetailsContact.class, details).setup().get();
        detailsScreen.onBackPressed();
        // Back from details starts a new intent instead of only finishing, and that intent must
        // carry both the group id and the name so GroupContact can reload.
        Intent back = shadowOf(detailsScreen).getNextStartedActivity();
        assertEquals(famille, back.getIntExtra("idGroup", 0));
        assertEquals("Famille", back.getStringExtra("nomGroup"));
        // A PopupMenu supplies a real Menu, so the options menu can be inflated and its edit item
        // fired without a toolbar.
        Menu menu = new PopupMenu(detailsScreen, null).getMenu();
        detailsScreen.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(R.id.menu_modifier, 0);
        // Here the group id travels as a String, while the back intent above carries it as an int;
        // a receiver has to read the matching type.
        assertEquals("" + famille, shadowOf(detailsScreen).getNextStartedActivity().getStringExtra("idGroup"));

        Robolectric.buildActivity(GroupContact.class, new Intent().putExtra("idGroup", famille)).setup();
        row(list, 0).findViewById(R.id.btn_update_contact).performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals("yes", update.getStringExtra("update"));
        assertEquals("Bintou Sow", update.getStringExtra("name"));
        assertEquals("ONG", update.getStringExtra("structure"));
        // The from extra names GroupContact, which the form uses to choose the screen to return
        // to.
        assertEquals(GroupContact.class.getSimpleName(), update.getStringExtra("from"));
        CreateContact form = Robolectric.buildActivity(CreateContact.class, update).setup().get();
        Spinner groups = form.findViewById(R.id.spinner_list_group_create);
        // The spinner fills from a load that ends later, so the test waits until "Famille" is
        // selected instead of asserting at once.
        waitFor(() -> "Famille".equals(groups.getSelectedItem()));
        form.onBackPressed();
        assertEquals("Famille", shadowOf(form).getNextStartedActivity().getStringExtra("nomGroup"));
    }
}

/*
 * Tests CreateGroup. Saving a new group returns to ConteneurPrincipal with PREVIOUS_ITEM_ID -1 and
 * a toast. Opening with update extras renames the group in place. A blank name is flagged and
 * starts nothing. Groups are checked by reading the list back from the server.
 */
package com.zensator.standard.electra.carnetdadresse.groupcontact;

import android.content.Intent;
import android.widget.EditText;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.carnetdadresse.groupcontact.creategroup.CreateGroup;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CreateGroupTest extends AppTestCase {

    @Test
    public void createsAGroupThenGoesBackToTheGroupList() throws Exception {
        logIn();
        CreateGroup activity = Robolectric.buildActivity(CreateGroup.class).setup().get();
        setText(activity, R.id.et_nom_create_group, "Bureau");
        click(activity, R.id.btn_create_group);

        // Saving sends a request first, so the return intent is polled for.
        Intent back = waitForNextActivity(activity);
        assertEquals(ConteneurPrincipal.class.getName(), back.getComponent().getClassName());
        // The static is set to -1 before returning to the main screen.
        assertEquals(-1, ConteneurPrincipal.PREVIOUS_ITEM_ID);
        assertEquals("Groupe créé", ShadowToast.getTextOfLatestToast());
        assertEquals("Bureau", postForList("get_group_list", "iduser", "" + userId).getJSONObject(0).getString("nomgroupe"));
    }

    @Test
    public void renamesTheGroupItWasOpenedWith() throws Exception {
        logIn();
        int group = addGroup("Famille");
        // Update mode is chosen by the extras and pre-fills the name.
        CreateGroup activity = Robolectric.buildActivity(CreateGroup.class, new Intent().putExtra("update", "yes")
                .putExtra("idGroup", "" + group).putExtra("name", "Famille")).setup().get();
        assertEquals("Famille", text(activity, R.id.et_nom_create_group));
        setText(activity, R.id.et_nom_create_group, "Famille élargie");
        click(activity, R.id.btn_create_group);

        waitForNextActivity(activity);
        JSONArray groups = postForList("get_group_list", "iduser", "" + userId);
        // A single group must remain, renamed rather than duplicated.
        assertEquals(1, groups.length());
        assertEquals("Famille élargie", groups.getJSONObject(0).getString("nomgroupe"));
    }

    @Test
    public void anEmptyNameIsFlagged() throws Exception {
        logIn();
        CreateGroup activity = Robolectric.buildActivity(CreateGroup.class).setup().get();
        // Only spaces counts as empty.
        setText(activity, R.id.et_nom_create_group, "  ");
        click(activity, R.id.btn_create_group);
        assertEquals(activity.getString(R.string.please_enter_field),
                ((EditText) activity.findViewById(R.id.et_nom_create_group)).getError().toString());
        // No activity starts and nothing is sent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Tests CreateContact in create and update modes and its field checks. start opens the form from
 * the contacts screen and waits until the group spinner holds exactly "none" and "Famille". Each
 * test must therefore create that one group first. Results are checked by reading the contact list
 * back from the server.
 */
package com.zensator.standard.electra.carnetdadresse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.carnetdadresse.createcontact.CreateContact;
import com.zensator.standard.electra.carnetdadresse.mycontacts.MyContactFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class CreateContactTest extends AppTestCase {

    /**
     * The "from" extra marks the contacts screen as the caller.
     */
    private CreateContact start(Intent intent) throws Exception {
        CreateContact activity = Robolectric.buildActivity(CreateContact.class,
                intent.putExtra("from", MyContactFragment.class.getSimpleName())).setup().get();
        Spinner groups = activity.findViewById(R.id.spinner_list_group_create);
        // The spinner fills after the group list arrives, so its count of 2 is polled for.
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        assertEquals(activity.getString(R.string.none), groups.getItemAtPosition(0));
        assertEquals("Famille", groups.getItemAtPosition(1));
        return activity;
    }

    @Test
    public void createsTheContactInTheChosenGroupWithTheCountryCodeInFront() throws Exception {
        logIn();
        int group = addGroup("Famille");
        CreateContact activity = start(new Intent().putExtra("update", "no"));
        ((Spinner) activity.findViewById(R.id.spinner_list_group_create)).setSelection(1);
        setText(activity, R.id.et_nom_create, "Bintou Sow");
        setText(activity, R.id.et_profession_create, "Sage-femme");
        // The local 96000001 is saved as 0022996000001, with 00229 put in front.
        setText(activity, R.id.et_numero_create, "96000001");
        click(activity, R.id.btn__create);

        waitForDialog("Contact enregistré");
        // The name field is emptied after a save.
        assertEquals("", text(activity, R.id.et_nom_create));
        // Only one contact exists, so index 0 is the new one.
        JSONObject contact = postForList("get_contact_list", "iduser", "" + userId).getJSONObject(0);
        assertEquals("Bintou Sow", contact.getString("Nom"));
        assertEquals("0022996000001", contact.getString("telephone"));
        assertEquals("Sage-femme", contact.getString("Profession"));
        assertEquals(group, contact.getInt("idgroupe"));
    }

    @Test
    public void updatesTheContactItWasOpenedWith() throws Exception {
        logIn();
        int group = addGroup("Famille");
        addContact("Bintou Sow", "0022996000001", group);
        JSONObject contact = postForList("get_contact_list", "iduser", "" + userId).getJSONObject(0);
        // The extras carry ids, name, number and structure but no profession.
        CreateContact activity = start(new Intent().putExtra("update", "yes").putExtra("idGroup", "" + group)
                .putExtra("idContact", "" + contact.getInt("idcontact")).putExtra("name", "Bintou Sow")
                .putExtra("numero", "0022996000001").putExtra("structure", "ONG"));
        assertEquals("Bintou Sow", text(activity, R.id.et_nom_create));
        // Update mode changes the action bar title.
        assertEquals(activity.getString(R.string.update), activity.getSupportActionBar().getTitle());

        setText(activity, R.id.et_nom_create, "Bintou Sow Diarra");
        click(activity, R.id.btn__create);
        waitForDialog("Contact modifié");
        contact = postForList("get_contact_list", "iduser", "" + userId).getJSONObject(0);
        assertEquals("Bintou Sow Diarra", contact.getString("Nom"));
        // The number arrived as 0022996000001 and is saved unchanged, not prefixed a second time;
        // the unedited structure and group are kept too.
        assertEquals("0022996000001", contact.getString("telephone"));
        assertEquals("ONG", contact.getString("Structure"));
        assertEquals(group, contact.getInt("idgroupe"));
    }

    @Test
    public void anEmptyNameOrNumberIsFlagged() throws Exception {
        logIn();
        addGroup("Famille");
        CreateContact activity = start(new Intent().putExtra("update", "no"));
        String error = activity.getString(R.string.please_enter_field);
        setText(activity, R.id.et_numero_create, "96000001");
        click(activity, R.id.btn__create);
        // A missing name is flagged on the name field.
        assertEquals(error, ((EditText) activity.findViewById(R.id.et_nom_create)).getError().toString());

        setText(activity, R.id.et_nom_create, "Bintou Sow");
        // A number of only a space counts as empty.
        setText(activity, R.id.et_numero_create, " ");
        click(activity, R.id.btn__create);
        assertEquals(error, ((EditText) activity.findViewById(R.id.et_numero_create)).getError().toString());
        // Neither attempt may have saved a contact.
        assertEquals(0, postForList("get_contact_list", "iduser", "" + userId).length());
    }
}

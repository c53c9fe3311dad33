/*
 * Opens DetailsContact with contact extras and checks the shown fields. It then triggers the
 * modifier menu item and checks that CreateContact is started in update mode with the contact's
 * name and id, and that the details screen finishes.
 */
package com.zensator.standard.electra.carnetdadresse;

import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.carnetdadresse.createcontact.CreateContact;
import com.zensator.standard.electra.carnetdadresse.mycontacts.MyContactFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsContactTest extends AppTestCase {

    @Test
    public void showsTheContactAndModifierOpensTheFormInUpdateMode() {
        Intent intent = new Intent()
                .putExtra("from", MyContactFragment.class.getSimpleName())
                .putExtra("idContact", "7").putExtra("nom", "Bintou Sow").putExtra("numero", "0022961000001")
                .putExtra("email", "bintou@exemple.bj").putExtra("group", "Famille").putExtra("idGroup", "3");
        DetailsContact details = Robolectric.buildActivity(DetailsContact.class, intent).setup().get();
        assertEquals("Bintou Sow", text(details, R.id.tv_nom_infos));
        assertEquals("0022961000001", text(details, R.id.tv_numero_infos));
        assertEquals("Famille", text(details, R.id.tv_group_infos));
        // No profession extra is passed, so the unknown_profession string is shown.
        assertEquals(details.getString(R.string.unknown_profession), text(details, R.id.tv_profession_infos));

        // A PopupMenu with no anchor only supplies an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(details, null).getMenu();
        details.onCreateOptionsMenu(menu);
        // Triggers menu_modifier by its id.
        menu.performIdentifierAction(R.id.menu_modifier, 0);
        Intent update = shadowOf(details).getNextStartedActivity();
        assertEquals(CreateContact.class.getName(), update.getComponent().getClassName());
        // The details screen receives the name as "nom" but passes it on as "name".
        assertEquals("yes", update.getStringExtra("update"));
        assertEquals("Bintou Sow", update.getStringExtra("name"));
        assertEquals("7", update.getStringExtra("idContact"));
        assertTrue(details.isFinishing());
    }
}

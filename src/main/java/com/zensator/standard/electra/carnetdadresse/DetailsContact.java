/*
 * Shows one contact's details, read entirely from the launching Intent's string extras, and offers
 * an edit action that hands those same extras to CreateContact in update mode. Back navigation
 * replaces the normal behavior and is driven by the "from" extra, which names the screen that
 * opened this one.
 */
package com.zensator.standard.electra.carnetdadresse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.carnetdadresse.createcontact.CreateContact;
import com.zensator.standard.electra.carnetdadresse.groupcontact.groupcontact.GroupContact;
import com.zensator.standard.electra.carnetdadresse.mycontacts.MyContactFragment;
import com.zensator.standard.electra.utils.ViewUtilities;

/**
 * Activity to display all about the contact
 */
public class DetailsContact extends AppCompatActivity{

    private TextView nom, profession, groupe, numero, email;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_contact);

        nom = findViewById(R.id.tv_nom_infos);
        profession = findViewById(R.id.tv_profession_infos);
        groupe = findViewById(R.id.tv_group_infos);
        numero = findViewById(R.id.tv_numero_infos);
        email = findViewById(R.id.tv_email_infos_membre);


        nom.setText(getIntent().getStringExtra("nom"));
        // Profession and group may be absent from the Intent, so a null extra shows a localized
        // placeholder instead. Name, number and email are shown as given, and a null there shows
        // empty text.
        if (getIntent().getStringExtra("profession") == null) {
            profession.setText(getString(R.string.unknown_profession));
        } else {
            profession.setText(getIntent().getStringExtra("profession"));

        }
        if (getIntent().getStringExtra("group") == null) {
            groupe.setText(getString(R.string.unknown_group));

        } else {
            groupe.setText(getIntent().getStringExtra("group"));

        }
        numero.setText(getIntent().getStringExtra("numero"));

        email.setText(getIntent().getStringExtra("email"));




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_update, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_modifier);
        // The listener is attached directly to the item and returns true, so onOptionsItemSelected
        // never receives this edit action.
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(DetailsContact.this, CreateContact.class);
                // Marking this screen as the source makes CreateContact's back press rebuild a
                // DetailsContact from these extras instead of returning to a list.
                intent.putExtra("from", DetailsContact.class.getSimpleName());
                intent.putExtra("update", "yes");
                intent.putExtra("idUser", getIntent().getStringExtra("idUser"));
                intent.putExtra("position", getIntent().getStringExtra("position"));
                intent.putExtra("idContact", getIntent().getStringExtra("idContact"));
                // The name is read under "nom" here but forwarded under "name", the key
                // CreateContact reads; CreateContact's back press maps it back to "nom".
                intent.putExtra("name", getIntent().getStringExtra("nom"));
                intent.putExtra("group", getIntent().getStringExtra("group"));
                intent.putExtra("numero", getIntent().getStringExtra("numero"));
                intent.putExtra("profession", getIntent().getStringExtra("profession"));
                intent.putExtra("email", getIntent().getStringExtra("email"));
                intent.putExtra("structure", getIntent().getStringExtra("structure"));
                // idGroup is fetched untyped and turned into text, so an int sent by GroupContact
                // and a String sent from elsewhere both arrive as a String, e.g. 7 becomes "7".
                intent.putExtra("idGroup", "" + getIntent().getExtras().get("idGroup"));

                startActivity(intent);
                // Finishing removes this screen from the back stack; CreateContact's back press
                // starts a fresh one rather than returning to this one.
                finish();
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Routing ignores the back stack: the contact list or a finished edit leads to the main
        // container, and a group screen is reopened with its id and name. A null or any other
        // value does nothing, since super is not called.
        String from = getIntent().getStringExtra("from");
        if ((from != null) && (from.equals(MyContactFragment.class.getSimpleName()))) {
            ViewUtilities.startActivity(this, ConteneurPrincipal.class, true);
            ConteneurPrincipal.PREVIOUS_ITEM_ID = -1;
        } else if ((from != null) && (from.equals(GroupContact.class.getSimpleName()))) {
            Intent intent = new Intent(this, GroupContact.class);
            // idGroup is read as an int, matching how GroupContact sends it; the default 0 applies
            // when it is missing or of another type.
            intent.putExtra("idGroup", getIntent().getIntExtra("idGroup", 0));
            intent.putExtra("nomGroup", getIntent().getStringExtra("nomGroup"));
            startActivity(intent);
            finish();
        }else if ((from != null) && (from.equals(CreateContact.class.getSimpleName()))) {
            ViewUtilities.startActivity(this, ConteneurPrincipal.class, true);
            ConteneurPrincipal.PREVIOUS_ITEM_ID = -1;
        }
    }



}

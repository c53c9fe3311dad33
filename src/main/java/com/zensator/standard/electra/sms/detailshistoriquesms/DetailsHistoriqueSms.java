/*
 * Shows one SMS history entry whose sender, recipient, message, date and status arrive as string
 * extras, each written into its own TextView. The extra keys match the ones SmsHistoryFragment
 * puts when a row is tapped. Back and the home button both return to ConteneurPrincipal rather
 * than to the previous activity.
 */
package com.zensator.standard.electra.sms.detailshistoriquesms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.utils.ViewUtilities;

public class DetailsHistoriqueSms extends AppCompatActivity {
    private TextView expediteur;
    private TextView destinataire;
    private TextView message;
    private TextView date;
    private TextView statut;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_historique_sms);

        expediteur= (TextView) findViewById(R.id.tv_expediteur_details_historique_sms);
        destinataire= (TextView) findViewById(R.id.tv_destinataire_details_historique_sms);
        message= (TextView) findViewById(R.id.tv_message_details_historique_sms);
        date= (TextView) findViewById(R.id.tv_date_details_historique_sms);
        statut= (TextView) findViewById(R.id.tv_statut_details_historique_sms);

        // A missing extra gives null, which leaves that TextView empty.
        expediteur.setText(this.getIntent().getStringExtra("expediteur"));
        destinataire.setText(this.getIntent().getStringExtra("destinataire"));
        message.setText(this.getIntent().getStringExtra("message"));
        date.setText(this.getIntent().getStringExtra("date"));
        statut.setText(this.getIntent().getStringExtra("statut"));

        message.setText(this.getIntent().getStringExtra("message"));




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
    public void onBackPressed()
    {
        ViewUtilities.startActivity(this, ConteneurPrincipal.class, true);
        // Runs after startActivity has been called; the launch is asynchronous, so the static is
        // reset before the new ConteneurPrincipal instance is created.
        ConteneurPrincipal.PREVIOUS_ITEM_ID = -1;
    }
}

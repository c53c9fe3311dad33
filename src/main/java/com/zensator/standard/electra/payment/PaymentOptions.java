/*
 * Screen offering two mobile-money payment buttons. Either button opens BuyCredit and passes on
 * the packtype extra that this activity was started with. Both the toolbar home arrow and the
 * system back key lead to SmsBundles rather than just closing this screen.
 */
package com.zensator.standard.electra.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.recharge.acheterrecharge.BuyCredit;
import com.zensator.standard.electra.smsbundles.SmsBundles;
import com.zensator.standard.electra.utils.ViewUtilities;

public class PaymentOptions extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout mLlMOMOMtnPayment;
    private LinearLayout mLlMOMOMoovPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);

        // The lookups need setContentView to have run first, and listeners can only be attached
        // once both views are found.
        mLlMOMOMtnPayment   = findViewById(R.id.ll_btn_mtn_mobile_money_payment);
        mLlMOMOMoovPayment  = findViewById(R.id.ll_btn_moov_mobile_money_payment);

        mLlMOMOMtnPayment.setOnClickListener(this);
        mLlMOMOMoovPayment.setOnClickListener(this);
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
        // super.onBackPressed is not called, so the default back handling does not run here.
        ViewUtilities.startActivity(this, SmsBundles.class, true);
    }

    @Override
    public void onClick(View view) {
        // The buttons are told apart by object identity, and both branches build the same intent.
        if (view == mLlMOMOMtnPayment){
            Intent intent = new Intent(this, BuyCredit.class);
            intent.putExtra("packtype", getIntent().getStringExtra("packtype"));
            startActivity(intent);
        } else if (view == mLlMOMOMoovPayment){
            Intent intent = new Intent(this, BuyCredit.class);
            intent.putExtra("packtype", getIntent().getStringExtra("packtype"));
            startActivity(intent);
        }
    }
}

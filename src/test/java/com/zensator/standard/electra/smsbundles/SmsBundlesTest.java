package com.zensator.standard.electra.smsbundles;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.payment.PaymentOptions;
import com.zensator.standard.electra.recharge.acheterrecharge.BuyCredit;
import com.zensator.standard.electra.recharge.acheterrecharge.GetCredit;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmsBundlesTest extends AppTestCase {

    @Test
    public void listsThePacksAndAPackOpensThePaymentPage() throws Exception {
        logIn();
        SmsBundles activity = Robolectric.buildActivity(SmsBundles.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_sms_bundle);
        waitForRows(list, 3);
        assertEquals("Pack de 500 SMS (25 fr/sms)", text(row(list, 1), R.id.tv_info_pack));
        assertEquals("12500 XOF", text(row(list, 1), R.id.tv_montant_pack));

        row(list, 1).performClick();
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetCredit.class.getName(), payment.getComponent().getClassName());
        assertEquals("12500", payment.getStringExtra("montant"));
        assertEquals("500", payment.getStringExtra("pack"));

        activity.onBackPressed();
        assertEquals(ConteneurPrincipal.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void getCreditOpensThePaymentPageForTheUserAndPack() throws Exception {
        logIn();
        GetCredit activity = Robolectric.buildActivity(GetCredit.class,
                new Intent().putExtra("montant", "2500").putExtra("pack", "100")).setup().get();
        String url = shadowOf((WebView) activity.findViewById(R.id.wv_get_credit)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/paiement/credit?iduser=" + userId + "&montant=2500&pack=100"));
    }

    @Test
    public void eachPaymentOptionOpensBuyCreditWithThePackType() {
        PaymentOptions activity = Robolectric.buildActivity(PaymentOptions.class,
                new Intent().putExtra("packtype", "100 SMS")).setup().get();
        for (int option : new int[]{R.id.ll_btn_mtn_mobile_money_payment, R.id.ll_btn_moov_mobile_money_payment}) {
            click(activity, option);
            Intent buy = shadowOf(activity).getNextStartedActivity();
            assertEquals(BuyCredit.class.getName(), buy.getComponent().getClassName());
            assertEquals("100 SMS", buy.getStringExtra("packtype"));
        }
    }

    @Test
    public void buyCreditShowsTheUnpaidAnswerAndCreditsOnlyAPaidTransaction() throws Exception {
        logIn();
        BuyCredit activity = Robolectric.buildActivity(BuyCredit.class, new Intent().putExtra("packtype", "100 SMS")).setup().get();
        assertTrue(text(activity, R.id.tv_entete_recharge_compte).startsWith("Pour recharger votre compte de 100 SMS"));
        setText(activity, R.id.et_transac_code_recharge_compte, "MP2612170001");
        setText(activity, R.id.et_montant_recharge_compte, "2500");
        click(activity, R.id.tv_valider_recharge_compte);
        waitForDialog("Transaction MP2612170001 introuvable ou non payée");
        assertEquals(0, balance().getInt("solde"));

        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        server.paidTransactions.add("MP2612170001");
        click(activity, R.id.tv_valider_recharge_compte);
        waitForDialog("Votre compte a été crédité de 100 SMS");
        assertEquals(100, balance().getInt("solde"));
        JSONArray purchases = postForList("historique", "iduser", "" + userId, "identifiant", identifiant);
        assertEquals(2500, purchases.getJSONObject(0).getInt("montant"));
    }
}

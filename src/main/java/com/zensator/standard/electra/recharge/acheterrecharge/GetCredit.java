/*
 * Opens the credit payment page in a WebView, passing the stored user id and the amount and pack
 * from the intent extras in the query string. While the page loads, the window's progress bar and
 * title follow the WebView's progress. Back and the home button both leave for the SMS bundles
 * screen instead of going back inside the WebView.
 */
package com.zensator.standard.electra.recharge.acheterrecharge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.smsbundles.SmsBundles;
import com.zensator.standard.electra.utils.ViewUtilities;

public class GetCredit extends AppCompatActivity {

    //INFO WIDGETS VIEWS
    private WebView mWvGetCredit;

    //INFO OBJECTS
    private SharedPreferencesData mSharedPref;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The progress feature must be requested before setContentView; requesting it afterwards
        // throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        setContentView(R.layout.activity_get_credit);
        mSharedPref = SharedPreferencesData.getInstance(this);
        
        mWvGetCredit = findViewById(R.id.wv_get_credit);

        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        mWvGetCredit.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                GetCredit.this.setTitle("Loading...");
                // Window progress runs from 0 to 10000, so the WebView's 0–100 value is scaled by
                // 100; 45 percent becomes 4500.
                GetCredit.this.setProgress(newProgress * 100);

                // The title is set to Loading... on every update and only restored to the app name
                // once progress reaches 100.
                if(newProgress == 100)
                    GetCredit.this.setTitle(R.string.app_name);
            }
        });

        // A plain WebViewClient keeps link navigation inside this WebView rather than handing URLs
        // to an external browser.
        mWvGetCredit.setWebViewClient(new WebViewClient());

        mWvGetCredit.getSettings().setJavaScriptEnabled(true);
        mWvGetCredit.getSettings().setDomStorageEnabled(true);
        mWvGetCredit.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A missing montant or pack extra appears as the text null in the query.
        mWvGetCredit.loadUrl("https://electra.example/electra/paiement/" + "credit" + "?iduser=" + String.valueOf(mSharedPref.getUserId())
            + "&montant=" + this.getIntent().getStringExtra("montant") + "&pack=" + this.getIntent().getStringExtra("pack"));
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
        ViewUtilities.startActivity(this, SmsBundles.class, true);
    }
}

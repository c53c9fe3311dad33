/*
 * Collects a transaction code and an amount in a dialog-style window, posts them with the stored
 * user id to the buy-credit service through a loader, and shows the server's reply. The Valider
 * button runs validateFormData, which calls loadCredit only when both fields are non-empty.
 * loadCredit stores the request body in mRequestBody before restarting the loader, because
 * onCreateLoader reads that field rather than the loader arguments. Load attempts end in
 * onLoadCreditFinished, which hides the spinner and shows a dialog or a toast.
 */
package com.zensator.standard.electra.recharge.acheterrecharge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.data.enums.Actions;
import com.zensator.standard.electra.data.loaders.DefaultPostLoader;
import com.zensator.standard.electra.data.models.ResponseWS;
import com.zensator.standard.electra.utils.NetWorkUtilities;
import com.zensator.standard.electra.utils.QueryUtilities;
import com.zensator.standard.electra.utils.ViewUtilities;

import okhttp3.RequestBody;

public class BuyCredit extends AppCompatActivity implements BuyCreditContract.UserActionsListener, BuyCreditContract.View {

    //INFO LOADER ID
    private static final int LOADER_ID_BUY_CREDIT = 0;

    //INFO LOADER INITIALIZE
    private LoaderManager mLoaderManager = null;

    //INFO POST REQUEST BODY
    private RequestBody mRequestBody = null;

    //INFO WIDGETS VIEWS
    private ImageButton mIvCancel;
    private TextView mTvEntete;
    private EditText mTransacCode;
    private EditText mMontant;
    private TextView mBtnValide;
    private ProgressBar mLoadingIndicator;

    //INFO OBJECTS
    private SharedPreferencesData mSharedPref;

    //INFO LOAD BUY CREDIT
    private LoaderManager.LoaderCallbacks<ResponseWS> mBuyCreditLoaderCallback = new LoaderManager.LoaderCallbacks<ResponseWS>()
    {
        @Override
        public Loader<ResponseWS> onCreateLoader(int id, Bundle args) {
            // Reads mRequestBody when the loader is created, so loadCredit must set it before
            // calling restartLoader; the Bundle args are not used.
            return new DefaultPostLoader(BuyCredit.this, QueryUtilities.BASE_URL + Actions.BUY_CREDIT, mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<ResponseWS> loader, ResponseWS data) {
            onLoadCreditFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<ResponseWS> loader) {
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // Together with the wrap-content window size below, this makes the activity act like a
        // dialog that a tap outside does not close.
        this.setFinishOnTouchOutside(false);

        setContentView(R.layout.activity_buy_credit);
        this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViews();

        initViews();

        mIvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        mBtnValide.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                validateFormData();
            }
        });
    }

    @Override
    public void findViews() {

        mTransacCode = findViewById(R.id.et_transac_code_recharge_compte);
        mMontant = findViewById(R.id.et_montant_recharge_compte);
        mLoadingIndicator = findViewById(R.id.pb_loading_indicator_recharge_compte);
        mTvEntete = findViewById(R.id.tv_entete_recharge_compte);
        mBtnValide = findViewById(R.id.tv_valider_recharge_compte);
        mIvCancel = findViewById(R.id.ib_close);
    }

    @Override
    public void initViews() {

        // If the "packtype" extra is absent, getStringExtra returns null and string concatenation
        // prints the word null in the header.
        mTvEntete.setText("Pour recharger votre compte de " + this.getIntent().getStringExtra("packtype") + ", envoyez le montant de la recharge au 0022900000000 ");
        mSharedPref = SharedPreferencesData.getInstance(this);

        mLoadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void validateFormData()
    {
        String code = mTransacCode.getText().toString().trim();
        String amount = mMontant.getText().toString().trim();

        // The code field is checked first, so with both fields empty only the code field gets the
        // error; the amount is checked once a code is present.
        if (code != null && !code.isEmpty()) {

            if (amount != null && !amount.isEmpty())
            {
                loadCredit(code, amount);

            } else
                mMontant.setError(getString(R.string.please_enter_field));

        } else
            mTransacCode.setError(getString(R.string.please_enter_field));
    }

    @Override
    public void onLoadCreditFinished(ResponseWS responseWS)
    {
        // mLoaderManager stays null until the first online submit, so an offline first attempt
        // skips the destroy step.
        if (mLoaderManager != null)
            mLoaderManager.destroyLoader(LOADER_ID_BUY_CREDIT);

        mLoadingIndicator.setVisibility(View.GONE);

        // A null reply comes from the offline path in loadCredit, or from the loader if it
        // delivers none; either way the user sees the no-connection toast.
        if (responseWS != null) {

            // Success and failure replies are shown the same way: the server's message in a
            // one-button Ok dialog.
            if (responseWS.getSuccess() != 0) {

                ViewUtilities.showAlertDialogOneButtonClicked(this,
                    responseWS.getMessage(),
                    "Ok", "");

            } else
                ViewUtilities.showAlertDialogOneButtonClicked(this,
                    responseWS.getMessage(),
                    "Ok", "");
        } else
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
    }

    @Override
    public void loadCredit(String code, String amount)
    {
        mLoadingIndicator.setVisibility(View.VISIBLE);
        // The spinner is shown before the connectivity check, and onLoadCreditFinished hides it
        // again on both the online and offline paths.
        ViewUtilities.hideKeyboard(this);

        if (NetWorkUtilities.isConnected(this))
        {
            // The user id comes from shared preferences and is sent as text next to the trimmed
            // code and amount.
            mRequestBody = QueryUtilities.loadBuyCreditRequestBody(String.valueOf(mSharedPref.getUserId()), code, amount);

            if (mLoaderManager == null)
                mLoaderManager = BuyCredit.this.getSupportLoaderManager();

            // restartLoader, unlike initLoader, drops any existing loader with this id, so each
            // submit posts the body just built.
            mLoaderManager.restartLoader(LOADER_ID_BUY_CREDIT, null, mBuyCreditLoaderCallback);

        } else
            onLoadCreditFinished(null);
    }
}

/*
 * Runs the account registration screen. The form collects name, first name, email, phone and a
 * password typed twice. A country picker keeps a dial prefix up to date, and that prefix is put in
 * front of the phone number on submit. validateFormData checks the fields in order and calls
 * loadCreateAccount only when all pass. loadCreateAccount builds a request body and restarts a
 * loader that posts it to the create-account endpoint; onCreateAccountFinished then shows the
 * outcome. Back and the toolbar home button both return to the login screen.
 */
package com.zensator.standard.electra.createacount;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.connexion.Connexion;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.data.enums.Actions;
import com.zensator.standard.electra.data.loaders.DefaultPostLoader;
import com.zensator.standard.electra.data.models.ResponseWS;
import com.zensator.standard.electra.utils.NetWorkUtilities;
import com.zensator.standard.electra.utils.QueryUtilities;
import com.zensator.standard.electra.utils.ViewUtilities;

import okhttp3.RequestBody;

public class CreateAccount extends AppCompatActivity implements CreateAccountContract.UserActionsListener, CreateAccountContract.View, View.OnClickListener {

    private static final int LOADER_ID_CREATE_ACCOUNT = 0;
    private EditText mEtName, mEtPrenom, mEtEmail, mEtTelephone, mEtPassword, mEtConfPassword;
    private CountryCodePicker mCcp;
    /**
     * Holds "00" followed by the picker's country code. It keeps this default until the user
     * changes the country.
     */
    private String mCodePays = "00229";
    private ProgressBar mLoadingIndicator;
    private SharedPreferencesData mSharedPref = null;
    private LoaderManager mLoaderManager = null;
    private RequestBody mRequestBody = null;
    private TextView mBtnCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_account);
        findViews();
        initViews();

        // The listener is set after findViews, because mCcp is only assigned there.
        mCcp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // For example, if the picker returns "33", the prefix becomes "0033".
                mCodePays = "00" + mCcp.getSelectedCountryCode();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the create button is wired to this listener, in initViews.
        if (view == mBtnCreate)
            validateFormData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button is routed through onBackPressed, so both ways out lead to
            // the login screen.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back does not pop the stack here; it explicitly starts the login activity.
        ViewUtilities.startActivity(CreateAccount.this, Connexion.class, true);
    }

    @Override
    public void findViews() {
        mEtName = (EditText) findViewById(R.id.et_name_register);
        mEtPrenom = (EditText) findViewById(R.id.et_prenom_register);
        mEtEmail = (EditText) findViewById(R.id.et_email_register);
        mEtTelephone = (EditText) findViewById(R.id.et_telephone_register);
        mEtConfPassword = (EditText) findViewById(R.id.et_confpwd_register);
        mEtPassword = (EditText) findViewById(R.id.et_pwd_register);
        mBtnCreate = (TextView) findViewById(R.id.btn_connexion_register);
        mLoadingIndicator = (ProgressBar) findViewById(R.id.pb_loading_indicator_register);
        mCcp = (CountryCodePicker) findViewById(R.id.ccp_create_account);
    }

    @Override
    public void initViews() {
        mLoadingIndicator.setVisibility(View.GONE);
        mBtnCreate.setOnClickListener(this);
    }

    @Override
    public void validateFormData() {
        String name, prenom, telephone, email, password, confpassword;
        name = mEtName.getText().toString().trim();
        prenom = mEtPrenom.getText().toString().trim();
        email = mEtEmail.getText().toString().trim();
        telephone = mEtTelephone.getText().toString().trim();
        confpassword = mEtConfPassword.getText().toString().trim();
        password = mEtPassword.getText().toString().trim();

        // Fields are checked in screen order and the chain stops at the first empty one, so only
        // that field shows an error.
        if (name == null || name.isEmpty()) {
            mEtName.setError(getString(R.string.please_enter_field));
        } else if (prenom.isEmpty() || prenom == null) {
            mEtPrenom.setError(getString(R.string.please_enter_field));
        } else if (email.isEmpty() || email == null) {
            mEtEmail.setError(getString(R.string.please_enter_field));
        } else if (telephone.isEmpty() || telephone == null) {
            mEtTelephone.setError(getString(R.string.please_enter_field));
        } else if (password.isEmpty() || password == null) {
            mEtPassword.setError(getString(R.string.please_enter_field));
        } else if (confpassword.isEmpty() || confpassword == null) {
            mEtConfPassword.setError(getString(R.string.please_enter_field));
        } else if (!password.equals(confpassword)) {
            mEtConfPassword.setError(getString(R.string.not_same_password));
        } else

            loadCreateAccount(name, prenom, email, mCodePays + telephone, password, confpassword);
    }

    @Override
    public void onCreateAccountFinished(ResponseWS responseWS) {
        // Destroying the loader after each result means the next submit creates a fresh loader
        // with the new request body.
        if (null != mLoaderManager) {
            mLoaderManager.destroyLoader(LOADER_ID_CREATE_ACCOUNT);
        }
        mLoadingIndicator.setVisibility(View.GONE);

        // A null response comes from the offline path in loadCreateAccount or from the loader
        // delivering null. Unlike on the login screen, it is shown as a dialog.
        if (responseWS != null) {
            // Any nonzero success value counts as created.
            if (responseWS.getSuccess() != 0) {
                // A custom dialog is built here instead of the helper so its OK button can close
                // the dialog and open the login screen.
                final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setTitle("Attention");
                builder.setMessage(responseWS.getMessage());
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog1, int which1) {
                        dialog1.dismiss();
                        ViewUtilities.startActivity(CreateAccount.this, Connexion.class, true);

                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.show();

            } else {
                // On failure the server's message is shown and the form stays filled, so the user
                // can correct it and resubmit.
                ViewUtilities.showAlertDialogOneButtonClicked(this, responseWS.getMessage(), "Ok", "");
            }
        } else
            ViewUtilities.showAlertDialogOneButtonClicked(this, getString(R.string.no_internet_connection), "Ok", "");
    }

    /**
     * The telephone argument already carries the prefix. With the default prefix, a typed
     * "12345678" arrives as "0022912345678".
     */
    @Override
    public void loadCreateAccount(String name, String prenom, String email, String telephone, String password, String confpassword) {
        mLoadingIndicator.setVisibility(View.VISIBLE);
        // When offline, no request is sent and the no-connection dialog is shown through
        // onCreateAccountFinished.
        if (NetWorkUtilities.isConnected(CreateAccount.this)) {
            if (null == mSharedPref) {
                mSharedPref = SharedPreferencesData.getInstance(CreateAccount.this);
            }

            // mRequestBody must be set before restartLoader, because onCreateLoader reads it when
            // it builds the loader.
            mRequestBody = QueryUtilities.getCreateAccountRequestBody(name, prenom, email, telephone, password, confpassword);
            if (null == mLoaderManager) {
                mLoaderManager = getSupportLoaderManager();
            }
            // restartLoader replaces any existing loader with this id, so every submit posts the
            // current form values.
            mLoaderManager.restartLoader(LOADER_ID_CREATE_ACCOUNT, null, mCreateAccountLoaderCallback);
        } else {
            onCreateAccountFinished(null);
        }
    }

    /**
     * Load create account infos from the Loader Manager
     */
    private LoaderManager.LoaderCallbacks<ResponseWS> mCreateAccountLoaderCallback = new LoaderManager.LoaderCallbacks<ResponseWS>() {

        @Override
        public Loader<ResponseWS> onCreateLoader(int id, Bundle args) {
            // The URL is BASE_URL with the create-account action appended.
            return new DefaultPostLoader(CreateAccount.this, QueryUtilities.BASE_URL + Actions.CREATE_ACCOUNT, mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<ResponseWS> loader, ResponseWS data) {
            onCreateAccountFinished(data);
        }

        // The activity keeps no reference to the loader's data, so a reset needs no cleanup.
        @Override
        public void onLoaderReset(Loader<ResponseWS> loader) {

        }
    };
}

/*
 * Runs the login screen and decides at startup whether it can be skipped. onCreate reads the
 * stored user id and name, and goes straight to the main container when a session already exists.
 * Otherwise the form is shown. A tap on the connexion button runs validateFormData, which calls
 * loadConnexion. That method stores a request body in mRequestBody and restarts a loader that
 * posts it to the authentication endpoint. Every outcome ends in onConnexionFinished, whether the
 * load succeeds, fails or is skipped offline; on success it saves the user's identifiers and opens
 * the main container.
 */
package com.zensator.standard.electra.connexion;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.createacount.CreateAccount;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.data.enums.Actions;
import com.zensator.standard.electra.data.loaders.DefaultPostLoaderConnexion;
import com.zensator.standard.electra.data.models.ConnexionWS;
import com.zensator.standard.electra.utils.NetWorkUtilities;
import com.zensator.standard.electra.utils.QueryUtilities;
import com.zensator.standard.electra.utils.ViewUtilities;

import okhttp3.RequestBody;

public class Connexion extends AppCompatActivity implements ConnexionContract.View, ConnexionContract.UserActionsListener, View.OnClickListener {

    /**
     * The same id is used to restart and to destroy the loader, so at most one login request is
     * tracked at a time.
     */
    private static final int LOADER_ID_CONNEXION = 0;
    private SharedPreferencesData mSharedPref = null;
    View view;
    private TextView mBtnRegister, mBtnConnexion, mForgetPassword;
    private EditText mEtUsername, mEtPassword;
    private ProgressBar mLoadingIndicator;
    private LoaderManager mLoaderManager = null;
    /**
     * loadConnexion writes this just before restartLoader, and onCreateLoader reads it, so the new
     * loader posts the credentials from the latest submit.
     */
    private RequestBody mRequestBody = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (null == mSharedPref) {
            mSharedPref = SharedPreferencesData.getInstance(Connexion.this);
        }

        // A stored session needs both a nonzero user id and a non-empty name; a stored id of 0
        // keeps the user on the login form.
        if (mSharedPref.getUserId() != 0 && !mSharedPref.getUserName().equals("")) {
            ViewUtilities.startActivity(Connexion.this, ConteneurPrincipal.class, true);
        }
        ViewUtilities.hideActionBar(getSupportActionBar());

        setContentView(R.layout.activity_connexion);
        findViews();
        initViews();

    }


    @Override
    public void onClick(View view) {
        // The clicked view is matched by identity against the views cached in findViews, so
        // initViews must have registered this activity as their listener.
        if (view == mBtnConnexion)
            validateFormData();
        else if (view == mBtnRegister) {
            ViewUtilities.startActivity(Connexion.this, CreateAccount.class, true);
        }
    }

    @Override
    public void findViews() {
        mEtUsername = (EditText) findViewById(R.id.et_username_login);
        mEtPassword = (EditText) findViewById(R.id.et_pwd_login);
        mBtnConnexion = (TextView) findViewById(R.id.btn_connexion_login);
        mBtnRegister = (TextView) findViewById(R.id.btn_create_account);
        mForgetPassword = (TextView) findViewById(R.id.btn_forgot_pwd);
        mLoadingIndicator = (ProgressBar) findViewById(R.id.pb_loading_indicator_login);

    }

    @Override
    public void initViews() {
        mLoadingIndicator.setVisibility(View.GONE);
        mBtnConnexion.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
    }

    @Override
    public void validateFormData() {
        String mUsername = mEtUsername.getText().toString().trim();
        String mPassword = mEtPassword.getText().toString().trim();

        // Username is checked before password, so the user sees only one field error per submit.
        if (mUsername == null || mUsername.isEmpty()) {
            mEtUsername.setError(getString(R.string.please_enter_field));
        } else if (mPassword.isEmpty() || mPassword == null) {
            mEtPassword.setError(getString(R.string.please_enter_field));
        } else
            loadConnexion(mUsername, mPassword);
    }

    @Override
    public void onConnexionFinished(ConnexionWS responseWS) {
        // The finished loader is dropped here, so the next submit goes through restartLoader and
        // builds a fresh loader.
        if (null != mLoaderManager) {
            mLoaderManager.destroyLoader(LOADER_ID_CONNEXION);
        }
        mLoadingIndicator.setVisibility(View.GONE);

        // A null response comes either from the offline path in loadConnexion or from the loader
        // delivering null. Both are reported with the no-connection message.
        if (responseWS != null) {
            // Any nonzero value counts as success; only then are the id, name and unique id saved
            // for the startup check in onCreate.
            if (responseWS.getSucces() != 0) {
                mSharedPref.setUserId(responseWS.getIdUser());
                mSharedPref.setUserName(responseWS.getUsername());
                mSharedPref.setUniqUserId(responseWS.getIdentifiant());
                ViewUtilities.startActivity(Connexion.this, ConteneurPrincipal.class, true);
            } else {
                ViewUtilities.showAlertDialogOneButtonClicked(Connexion.this, responseWS.getMessage(), "Ok", "");
            }
        } else
            Toast.makeText(Connexion.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
    }

    @Override
    public void loadConnexion(String userName, String password) {
        mLoadingIndicator.setVisibility(View.VISIBLE);
        ViewUtilities.hideKeyboard(Connexion.this);
        // When offline, no request is built and the offline result is handled through the same
        // path as a null load result.
        if (NetWorkUtilities.isConnected(Connexion.this)) {
            mRequestBody = QueryUtilities.getConnexionRequestBody(userName, password);
            if (null == mLoaderManager) {
                mLoaderManager = getSupportLoaderManager();
            }
            // restartLoader discards any existing loader with this id and calls onCreateLoader
            // again, so it picks up the new request body.
            mLoaderManager.restartLoader(LOADER_ID_CONNEXION, null, mLoginLoaderCallback);
        } else {
            onConnexionFinished(null);
        }
    }

    /**
     * Posts the login request through the Loader Manager
     */
    private LoaderManager.LoaderCallbacks<ConnexionWS> mLoginLoaderCallback = new LoaderManager.LoaderCallbacks<ConnexionWS>() {

        @Override
        public Loader<ConnexionWS> onCreateLoader(int id, Bundle args) {

            // The URL is BASE_URL with the authentication action appended.
            return new DefaultPostLoaderConnexion(Connexion.this, QueryUtilities.BASE_URL + Actions.AUTHENTICATION, mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<ConnexionWS> loader, ConnexionWS data) {
            onConnexionFinished(data);
        }

        // No loader data is kept by the activity, so there is nothing to release on reset.
        @Override
        public void onLoaderReset(Loader<ConnexionWS> loader) {

        }
    };
}

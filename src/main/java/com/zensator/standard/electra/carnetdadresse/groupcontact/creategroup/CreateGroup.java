/*
 * Form screen that sends a group name to the web service, either to create a group or to rename an
 * existing one. A submit click validates the trimmed name, builds the request body and restarts a
 * DefaultPostLoader whose URL depends on mUpdate. The loader's result, or null when offline, goes
 * through onSaveGroupFinished, which destroys the loader, hides the progress bar and decides
 * whether to stay or leave. mRequestBody is shared between loadSaveGroup and onCreateLoader, so it
 * must be set before restartLoader is called.
 */
package com.zensator.standard.electra.carnetdadresse.groupcontact.creategroup;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.data.enums.Actions;
import com.zensator.standard.electra.data.loaders.DefaultPostLoader;
import com.zensator.standard.electra.data.models.ResponseWS;
import com.zensator.standard.electra.utils.NetWorkUtilities;
import com.zensator.standard.electra.utils.QueryUtilities;
import com.zensator.standard.electra.utils.ViewUtilities;

import okhttp3.RequestBody;

/**
 * Activity to create a group, or to rename one when "update" is "yes" (extras idGroup and name).
 * After a success it goes back to the group list.
 */
public class CreateGroup extends AppCompatActivity implements View.OnClickListener {

    /**
     * Destroyed after each result, so the next submit starts a fresh request under the same id.
     */
    private static final int LOADER_ID_SAVE_GROUP = 0;
    private EditText mName;
    private TextView mBtnSubmit;
    private ProgressBar mLoadingIndicator;
    private SharedPreferencesData mSharedPref;
    private LoaderManager mLoaderManager = null;
    /**
     * Set in loadSaveGroup and read when the loader is created; null until the first submit.
     */
    private RequestBody mRequestBody = null;
    private boolean mUpdate;

    private LoaderManager.LoaderCallbacks<ResponseWS> mSaveGroupLoaderCallback = new LoaderManager.LoaderCallbacks<ResponseWS>() {
        @Override
        public Loader<ResponseWS> onCreateLoader(int id, Bundle args) {
            // An Actions constant's toString is its path, so it concatenates straight onto
            // BASE_URL.
            return new DefaultPostLoader(CreateGroup.this,
                    QueryUtilities.BASE_URL + (mUpdate ? Actions.UPDATE_GROUP : Actions.CREATE_GROUP), mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<ResponseWS> loader, ResponseWS data) {
            onSaveGroupFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<ResponseWS> loader) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        mName = findViewById(R.id.et_nom_create_group);
        mBtnSubmit = findViewById(R.id.btn_create_group);
        mLoadingIndicator = findViewById(R.id.pb_loading_indicator_create_group);
        mSharedPref = SharedPreferencesData.getInstance(this);

        // Only the exact text "yes" turns on update mode; calling equals on the literal gives
        // false for a missing extra instead of throwing.
        mUpdate = "yes".equals(getIntent().getStringExtra("update"));
        if (mUpdate) {
            getSupportActionBar().setTitle(R.string.update);
            mName.setText(getIntent().getStringExtra("name"));
            mBtnSubmit.setText(R.string.update);
        }
        mLoadingIndicator.setVisibility(View.GONE);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnSubmit) {
            String name = mName.getText().toString().trim();
            // Trimming means whitespace-only input is rejected, e.g. "  " becomes "" and the field
            // shows the error instead of sending.
            if (name.isEmpty())
                mName.setError(getString(R.string.please_enter_field));
            else
                loadSaveGroup(name);
        }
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
        // Back, the home button and a successful save all start ConteneurPrincipal rather than
        // returning to the previous screen; PREVIOUS_ITEM_ID is then set to -1.
        ViewUtilities.startActivity(this, ConteneurPrincipal.class, true);
        ConteneurPrincipal.PREVIOUS_ITEM_ID = -1;
    }

    private void loadSaveGroup(String name) {
        mLoadingIndicator.setVisibility(View.VISIBLE);
        ViewUtilities.hideKeyboard(this);
        if (NetWorkUtilities.isConnected(this)) {
            // The stored user id, which is 0 when nobody is logged in.
            String userId = String.valueOf(mSharedPref.getUserId());
            // Update needs the group id from the extras; create only needs the user id and the
            // name.
            mRequestBody = mUpdate
                    ? QueryUtilities.getUpdateGroupContactRequestBody(userId, getIntent().getStringExtra("idGroup"), name)
                    : QueryUtilities.getCreateGroupContactRequestBody(userId, name);
            // Fetched on first use and reused for later submits.
            if (mLoaderManager == null)
                mLoaderManager = getSupportLoaderManager();
            mLoaderManager.restartLoader(LOADER_ID_SAVE_GROUP, null, mSaveGroupLoaderCallback);
        } else {
            // Offline goes through the same finish path with null, so the indicator is hidden and
            // the no-connection dialog shown.
            onSaveGroupFinished(null);
        }
    }

    private void onSaveGroupFinished(ResponseWS responseWS) {
        // Destroying the loader keeps its cached result from being delivered again.
        if (mLoaderManager != null)
            mLoaderManager.destroyLoader(LOADER_ID_SAVE_GROUP);
        mLoadingIndicator.setVisibility(View.GONE);

        // A null result means no connection or a failed request; success 0 shows the server's
        // message and keeps the form open; any other value shows a toast and leaves.
        if (responseWS == null) {
            ViewUtilities.showAlertDialogOneButtonClicked(this, getString(R.string.no_internet_connection), "Ok", "");
        } else if (responseWS.getSuccess() == 0) {
            ViewUtilities.showAlertDialogOneButtonClicked(this, responseWS.getMessage(), "Ok", "");
        } else {
            Toast.makeText(this, responseWS.getMessage(), Toast.LENGTH_LONG).show();
            onBackPressed();
        }
    }
}

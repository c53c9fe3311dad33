/*
 * Activity that fetches SMS packs from QueryUtilities.PACK_URL through a support Loader and shows
 * them in a list, or shows an error with a retry button. onCreate finds the views, installs an
 * empty placeholder adapter and starts loading. loadSmsBundle either restarts the loader or, when
 * offline, hands null straight to onLoadSmsBundleFinished, which picks the list or the error
 * state. Tapping a pack opens GetCredit with its amount and pack count and finishes this activity,
 * and Back goes to ConteneurPrincipal.
 */
package com.zensator.standard.electra.smsbundles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.loaders.SMSBundleListLoader;
import com.zensator.standard.electra.data.models.Pack;
import com.zensator.standard.electra.interfaces.IClickItemListener;
import com.zensator.standard.electra.recharge.acheterrecharge.GetCredit;
import com.zensator.standard.electra.utils.NetWorkUtilities;
import com.zensator.standard.electra.utils.QueryUtilities;
import com.zensator.standard.electra.utils.ViewUtilities;

import java.util.ArrayList;
import java.util.List;

public class SmsBundles extends AppCompatActivity implements View.OnClickListener
        , SmsBundleContract.UserActionsListener, SmsBundleContract.View,IClickItemListener {
    /**
     * The same id is used for restart and destroy, so each load replaces the previous one.
     */
    private static final int LOADER_ID_PACK = 0;
    private RecyclerView mRvSMSBundle;
    private ProgressBar mLoadingIndicator;
    private LinearLayout mLlErrorMessage;
    private TextView mTvErrorMessage;
    private TextView mTvEtat;
    private TextView mBtnRetry;
    private List<Pack> mListePack = null;
    private SmsBundleAdapter mAdapter = null;
    private LoaderManager mLoaderManager = null;
    /**
     * Creates a fresh SMSBundleListLoader for PACK_URL and forwards every result, null included,
     * to onLoadSmsBundleFinished.
     */
    private LoaderManager.LoaderCallbacks<List<Pack>> mGetPackLoaderCallback = new LoaderManager.LoaderCallbacks<List<Pack>>() {
        @Override
        public Loader<List<Pack>> onCreateLoader(int id, Bundle args) {
            return new SMSBundleListLoader(SmsBundles.this, QueryUtilities.PACK_URL);
        }

        @Override
        public void onLoadFinished(Loader<List<Pack>> loader, List<Pack> data) {
            onLoadSmsBundleFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<List<Pack>> loader) {
            // Only drops these references; the RecyclerView keeps the adapter it was last given.
            mAdapter = null;
            mListePack = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_bundles);
        findViews();
        initViews();
        loadSmsBundle();
        // Set after loadSmsBundle, so when offline this replaces the listener that
        // onLoadSmsBundleFinished just installed; both do the same reset and reload.
        mBtnRetry.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnRetry) {
            // Hides the list and error first; loadSmsBundle then shows the progress bar.
            showViews(0, "");
            loadSmsBundle();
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
        // Super is not called, so the default back behaviour is replaced by starting
        // ConteneurPrincipal and resetting its static PREVIOUS_ITEM_ID to -1.
        ViewUtilities.startActivity(this, ConteneurPrincipal.class, true);
        ConteneurPrincipal.PREVIOUS_ITEM_ID = -1;
    }

    @Override
    public void findViews() {
        mRvSMSBundle = (RecyclerView) findViewById(R.id.rv_sms_bundle);
        mLoadingIndicator = (ProgressBar) findViewById(R.id.pb_loading_indicator_sms_bundle);
        mLlErrorMessage = (LinearLayout) findViewById(R.id.ll_error_message_layout);
        mTvErrorMessage = (TextView) findViewById(R.id.tv_error_message_layout);
        mBtnRetry = (TextView) findViewById(R.id.btn_try_again_error_message_layout);
    }

    @Override
    public void initViews() {
        showViews(0, "");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvSMSBundle.setLayoutManager(linearLayoutManager);
        mRvSMSBundle.setHasFixedSize(true);
        // An empty list with a null listener gives the RecyclerView an adapter before data
        // arrives; rows can't be tapped until a real adapter replaces it.
        mRvSMSBundle.setAdapter(new SmsBundleAdapter(new ArrayList<Pack>(),null));
    }

    // 0: everything hidden, 1: error message with retry button, 2: list shown
    public void showViews(int onglets, String message) {
        // Any value other than 0, 1 or 2 leaves visibility unchanged.
        switch (onglets) {
            case 0:
                mRvSMSBundle.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                mTvErrorMessage.setVisibility(View.GONE);
                break;
            case 1:
                mBtnRetry.setVisibility(View.VISIBLE);
                mTvErrorMessage.setVisibility(View.VISIBLE);
                mTvErrorMessage.setText(message);
                mRvSMSBundle.setVisibility(View.GONE);
                break;
            case 2:
                mRvSMSBundle.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);
                mTvErrorMessage.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onLoadSmsBundleFinished(List<Pack> data) {

        if (mLoaderManager != null) {
            // Destroying the finished loader keeps the same result from being delivered again; the
            // next load goes through restartLoader.
            mLoaderManager.destroyLoader(LOADER_ID_PACK);
        }
        mLoadingIndicator.setVisibility(View.GONE);
        // There are three outcomes. A non-empty list shows the rows, an empty list shows the
        // no-data message, and null, which includes the offline path from loadSmsBundle, shows the
        // no-connection message.
        if (data != null && !data.isEmpty()) {
            showViews(2, "");

            // mListePack is reused and cleared rather than replaced, so positions passed to
            // onClick(int) index the same data the adapter shows.
            if (mListePack == null) {
                mListePack = new ArrayList<>();
            } else {
                mListePack.clear();
            }
            mListePack.addAll(data);
            // A new adapter with this activity as listener replaces the placeholder, so taps now
            // reach onClick(int).
            mAdapter = new SmsBundleAdapter(mListePack, this);
            mRvSMSBundle.setAdapter(mAdapter);
        } else if (data != null && data.isEmpty()) {
            showViews(1, getString(R.string.no_data_found));
            // Replaces the retry listener with one that does the same reset and reload as
            // onClick(View).
            mBtnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showViews(0, "");
                    loadSmsBundle();
                }
            });
        } else {
            showViews(1, getString(R.string.no_internet_connection));
            mBtnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showViews(0, "");
                    loadSmsBundle();
                }
            });
        }
    }

    @Override
    public void loadSmsBundle() {
        mLoadingIndicator.setVisibility(View.VISIBLE);
        if (NetWorkUtilities.isConnected(this)) {
            if (mLoaderManager == null) {
                mLoaderManager = getSupportLoaderManager();
            }
            // restartLoader discards any existing loader with this id and starts a new one, so a
            // retry always fetches again instead of reusing an old result.
            mLoaderManager.restartLoader(LOADER_ID_PACK, null, mGetPackLoaderCallback);
        } else {
            onLoadSmsBundleFinished(null);
        }
    }

    @Override
    public void onClick(int position) {
        Intent details = new Intent(this, GetCredit.class);
        // position comes from the adapter built over mListePack, so it indexes this same list.
        details.putExtra("montant",mListePack.get(position).getMontant());
        details.putExtra("pack",mListePack.get(position).getPack());
        startActivity(details);
        // Finishing removes this screen from the back stack, so leaving GetCredit does not return
        // here.
        finish();

    }
}

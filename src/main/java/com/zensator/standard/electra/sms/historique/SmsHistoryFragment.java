/*
 * Loads the user's SMS history from the server through a loader and shows it in a RecyclerView,
 * with an error text and retry button for empty or failed loads. onCreateView finds and sets up
 * the widgets, then starts loadHistoriqueSms, which stores the request body in mRequestBody for
 * onCreateLoader and restarts the loader. onLoadHistoriqueSmsFinished picks one of the showViews
 * states depending on whether the result is non-empty, empty or null. Tapping a row opens
 * DetailsHistoriqueSms with that record's fields and finishes the host activity.
 */
package com.zensator.standard.electra.sms.historique;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.data.enums.Actions;
import com.zensator.standard.electra.data.loaders.HistoriqueSmsListLoader;
import com.zensator.standard.electra.data.models.HistoriqueSMS;
import com.zensator.standard.electra.interfaces.IClickItemListener;
import com.zensator.standard.electra.sms.detailshistoriquesms.DetailsHistoriqueSms;
import com.zensator.standard.electra.utils.NetWorkUtilities;
import com.zensator.standard.electra.utils.QueryUtilities;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class SmsHistoryFragment extends Fragment implements HistoriqueSmsContract.UserActionsListener, HistoriqueSmsContract.View, View.OnClickListener, IClickItemListener {

    //INFO LOADER ID
    private static final int LOADER_ID_LISTE_HISTORIQUE = 0;

    //INFO PASSED IN ARRAY
    private List<HistoriqueSMS> mListeHistorique = null;

    //INFO RECYCLERVIEW ADAPTER
    private HistoriqueSmsAdapter mAdapter = null;

    //INFO LOADER INITIALIZE
    private LoaderManager mLoaderManager = null;

    //INFO POST REQUEST BODY
    private RequestBody mRequestBody = null;

    //INFO WIDGETS VIEWS
    private RecyclerView mRvHistoriqueSMS;
    private TextView mBtnRetry;
    private TextView mTvErrorMessage;
    private TextView mTvEtat;
    private LinearLayout mLlErrorMessage;
    private ProgressBar mLoadingIndicator;

    //INFO OBJECTS
    private SharedPreferencesData mSharedPref;
    private View mRootView;

    //INFO LOAD GET HISTORIQUE SMS
    private LoaderManager.LoaderCallbacks<List<HistoriqueSMS>> mGetHistoriqueSMSLoaderCallback = new LoaderManager.LoaderCallbacks<List<HistoriqueSMS>>()
    {
        @Override
        public Loader<List<HistoriqueSMS>> onCreateLoader(int id, Bundle args) {
            // The body is read from mRequestBody when the loader is created, so loadHistoriqueSms
            // must set it before restartLoader.
            return new HistoriqueSmsListLoader(getActivity(), QueryUtilities.BASE_URL + Actions.HISTORIQUE_SMS, mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<List<HistoriqueSMS>> loader, List<HistoriqueSMS> data) {
            onLoadHistoriqueSmsFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<List<HistoriqueSMS>> loader)
        {
            // Only drops the fragment's own references; the RecyclerView keeps whatever adapter it
            // was last given.
            if (mAdapter != null)
                mAdapter = null;

            if (mListeHistorique != null)
                mListeHistorique = null;
        }
    };

    public SmsHistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.fragment_sms_history, container, false);

        findViews();

        initViews();

        // Loading starts each time the view is created, not only the first time the fragment is
        // created.
        loadHistoriqueSms();

        // onClick(View) handles retry; a later empty or null result replaces this listener with an
        // anonymous one doing the same.
        mBtnRetry.setOnClickListener(this);

        return mRootView;
    }

    @Override
    public void onClick(View view)
    {
        if (view == mBtnRetry)
            loadHistoriqueSms();
    }

    @Override
    public void findViews() {

        mRvHistoriqueSMS = mRootView.findViewById(R.id.rv_historique_sms);
        mLoadingIndicator = mRootView.findViewById(R.id.pb_loading_indicator_historique_sms);
        mLlErrorMessage = mRootView.findViewById(R.id.ll_error_message_layout);
        mTvErrorMessage = mRootView.findViewById(R.id.tv_error_message_layout);
        mBtnRetry = mRootView.findViewById(R.id.btn_try_again_error_message_layout);
    }

    @Override
    public void initViews() {

        mSharedPref = SharedPreferencesData.getInstance(getActivity());

        showViews(0, "");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        mRvHistoriqueSMS.setLayoutManager(linearLayoutManager);
        mRvHistoriqueSMS.setHasFixedSize(true);
        // An empty placeholder adapter with a null listener, replaced once a non-empty result
        // arrives.
        mRvHistoriqueSMS.setAdapter(new HistoriqueSmsAdapter(new ArrayList<HistoriqueSMS>(), null));
    }

    /**
     * Switches between three display states: 0 hides the list and error widgets, 1 shows the error
     * text sms with the retry button and hides the list, 2 shows the list and hides the error
     * widgets. Any other action leaves visibility unchanged; the loading indicator is handled by
     * the callers.
     */
    public void showViews(int action, String sms)
    {
        switch (action)
        {
            case 0:

                mRvHistoriqueSMS.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                mTvErrorMessage.setVisibility(View.GONE);

                break;
            case 1:

                mBtnRetry.setVisibility(View.VISIBLE);
                mTvErrorMessage.setVisibility(View.VISIBLE);
                mTvErrorMessage.setText(sms);

                mRvHistoriqueSMS.setVisibility(View.GONE);

                break;
            case 2:

                mRvHistoriqueSMS.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);
                mTvErrorMessage.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void onLoadHistoriqueSmsFinished(List<HistoriqueSMS> listeBundlesSms)
    {
        // mLoaderManager stays null until the first online load, so an offline first attempt skips
        // this.
        if (mLoaderManager != null)
            mLoaderManager.destroyLoader(LOADER_ID_LISTE_HISTORIQUE);

        mLoadingIndicator.setVisibility(View.GONE);

        // Three outcomes: a non-empty list is shown, an empty list shows no data found, and null
        // shows the no-connection message; both error cases offer retry.
        if (listeBundlesSms != null && !listeBundlesSms.isEmpty())
        {
            showViews(2, "");

            // The list is reused across reloads, cleared and refilled, so onClick(int) positions
            // index the same data the adapter shows.
            if (mListeHistorique == null)
                mListeHistorique = new ArrayList<>();

            else
                mListeHistorique.clear();

            mListeHistorique.addAll(listeBundlesSms);

            // Only adapters made here get this fragment as listener, so row taps happen only after
            // mListeHistorique has been filled.
            mAdapter = new HistoriqueSmsAdapter(mListeHistorique, this);
            mRvHistoriqueSMS.setAdapter(mAdapter);

        } else if (listeBundlesSms != null && listeBundlesSms.isEmpty()) {

            showViews(1, getString(R.string.no_data_found));
            mBtnRetry.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    loadHistoriqueSms();
                }
            });

        } else {

            // Reached both from the offline path in loadHistoriqueSms and from a loader that
            // delivers null.
            showViews(1, getString(R.string.no_internet_connection));
            mBtnRetry.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    loadHistoriqueSms();
                }
            });
        }
    }

    @Override
    public void loadHistoriqueSms()
    {
        // The spinner is shown first; onLoadHistoriqueSmsFinished hides it on every path, offline
        // included.
        mLoadingIndicator.setVisibility(View.VISIBLE);

        if (NetWorkUtilities.isConnected(getActivity()))
        {
            // The request carries the numeric user id as text and the unique user id, both read
            // from shared preferences.
            mRequestBody = QueryUtilities.getHistoriqueSmsListRequestBody(String.valueOf(mSharedPref.getUserId()), mSharedPref.getUniqUserId());

            if (mLoaderManager == null)
                mLoaderManager = getLoaderManager();

            // restartLoader replaces any existing loader with this id, so a retry posts the newly
            // built body.
            mLoaderManager.restartLoader(LOADER_ID_LISTE_HISTORIQUE, null, mGetHistoriqueSMSLoaderCallback);

        } else
            onLoadHistoriqueSmsFinished(null);
    }

    /**
     * Called by the adapter with the tapped row's position; the five extras use the keys
     * DetailsHistoriqueSms reads.
     */
    @Override
    public void onClick(int position)
    {
        Log.d("smshisto", mListeHistorique.get(position).getDate());
        Intent intent = new Intent(getActivity(), DetailsHistoriqueSms.class);
        intent.putExtra("expediteur", mListeHistorique.get(position).getExpediteur());
        intent.putExtra("destinataire", mListeHistorique.get(position).getDestinataire());
        intent.putExtra("message", mListeHistorique.get(position).getMessage());
        intent.putExtra("statut", mListeHistorique.get(position).getStatut());
        intent.putExtra("date", mListeHistorique.get(position).getDate());
        startActivity(intent);
        // Finishes the host activity, so leaving the details screen goes through its own back
        // handling to ConteneurPrincipal.
        getActivity().finish();
    }
}

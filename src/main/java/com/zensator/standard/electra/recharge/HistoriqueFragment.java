/*
 * Shows the user's recharge purchase history. It fetches the list from the server through a Loader
 * and displays it in a RecyclerView; when nothing arrives, an error message and retry button take
 * the list's place. onCreateView runs findViews, initViews and loadHistorique in that order.
 * loadHistorique either starts the loader with a request body built from the stored user ids or,
 * when offline, goes straight to onLoadHistoriqueFinished with null. That method shows one of
 * three screens: the list, a no-data message or a no-connection message, the last two with a retry
 * that calls loadHistorique again.
 */
package com.zensator.standard.electra.recharge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.data.enums.Actions;
import com.zensator.standard.electra.data.loaders.HistoriqueListLoader;
import com.zensator.standard.electra.data.models.Historique;
import com.zensator.standard.electra.utils.NetWorkUtilities;
import com.zensator.standard.electra.utils.QueryUtilities;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class HistoriqueFragment extends Fragment implements HistoriqueContract.UserActionsListener,HistoriqueContract.View {

    private TextView mTvEtat;

    private List<Historique> mListeHistorique = null;

    private RecyclerView mRvHistorique;
    private ProgressBar mLoadingIndicator;
    private LinearLayout mLlErrorMessage;
    private TextView mTvErrorMessage;
    private TextView mBtnRetry;

    private SharedPreferencesData mSharedPref;

    /** un fragment layout */
    private View mRootView;

    // fragment have own's layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // mRootView must be set first, because findViews looks up every child through it.
        mRootView = inflater.inflate(R.layout.fragment_historique, container, false);

        // Order matters: initViews uses the found views through showViews, and loadHistorique
        // needs the mSharedPref that initViews sets.
        findViews();

        initViews();

        loadHistorique();

        return mRootView;
    }


    /** Fixation et paramétrage de mRvHistorique,  mLoadingIndicator, mLlErrorMessage,  mTvErrorMessage et mBtnRetry */
    @Override
    public void findViews() {
        mRvHistorique = mRootView.findViewById(R.id.rv_historique);
        mLoadingIndicator = mRootView.findViewById(R.id.pb_loading_indicator_historique);
        mLlErrorMessage = mRootView.findViewById(R.id.ll_error_message_layout);
        mTvErrorMessage = mRootView.findViewById(R.id.tv_error_message_layout);
        mBtnRetry = mRootView.findViewById(R.id.btn_try_again_error_message_layout);
    }

    /**
     * initialiser mSharedPref et sa mise en place*/
    @Override
    public void initViews() {
        mSharedPref = SharedPreferencesData.getInstance(getActivity());

        // State 0 hides the list and the error widgets until the first result arrives; the spinner
        // is left to loadHistorique.
        showViews(0, "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mRvHistorique.setLayoutManager(layoutManager);
        mRvHistorique.setHasFixedSize(true);

        // An empty adapter is attached at once; onLoadHistoriqueFinished replaces it when data
        // arrives.
        mRvHistorique.setAdapter(new HistoriqueAdapter(new ArrayList<Historique>()));
    }


    /**
     * Changement de visibilité
     * @param state Flag de changement
     * @param message Message à afficher pour les erreurs
     */
    public void showViews(int state, String message){
        // 0 hides everything, 1 shows the error text and retry, and 2 shows the list. Any other
        // value changes nothing, and the loading indicator is never touched here.
        switch (state){
            case 0:
                mRvHistorique.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                mTvErrorMessage.setVisibility(View.GONE);
                break;
            case 1:
                mBtnRetry.setVisibility(View.VISIBLE);
                mTvErrorMessage.setVisibility(View.VISIBLE);
                mTvErrorMessage.setText(message);
                mRvHistorique.setVisibility(View.GONE);
                break;
            case 2:
                mRvHistorique.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);
                mTvErrorMessage.setVisibility(View.GONE);
                break;
        }
    }

    // loader initial
    private static final int LOADER_ID_LISTE_HISTORIQUE = 0;

    /** adapter de la liste des recharges */
    private HistoriqueAdapter mAdapter = null;

    /**
     * Fetched on the first connected load and reused afterwards; it stays null if every load so
     * far ran offline, hence the null check below.
     */
    private LoaderManager mLoaderManager = null;

    @Override
    public void onLoadHistoriqueFinished(List<Historique> historiques) {
        if (mLoaderManager != null) {
            // The finished loader is released, and the next load gets a new one from
            // restartLoader.
            mLoaderManager.destroyLoader(LOADER_ID_LISTE_HISTORIQUE);
        }
        mLoadingIndicator.setVisibility(View.GONE);
        // A non-empty list shows the data, an empty list shows the no-data message, and null,
        // which loadHistorique passes when offline, shows the no-connection message.
        if (historiques != null && !historiques.isEmpty()){
            showViews(2, "");
            // The same list object is cleared and refilled, but a new adapter is built around it
            // each time.
            if (mListeHistorique == null) {
                mListeHistorique = new ArrayList<>();
            }else {
                mListeHistorique.clear();
            }
            mListeHistorique.addAll(historiques);
            mAdapter = new HistoriqueAdapter(mListeHistorique);
            mRvHistorique.setAdapter(mAdapter);
        } else if (historiques != null && historiques.isEmpty()){
            showViews(1, getString(R.string.no_data_found));
            // setOnClickListener keeps a single listener, so setting it on every error replaces it
            // rather than stacking handlers.
            mBtnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadHistorique();
                }
            });
        } else {
            showViews(1, getString(R.string.no_internet_connection));
            mBtnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadHistorique();
                }
            });
        }
    }

    /** paramètres pour communiquer avec le serveur : données à envoyer au serveur*/
    private RequestBody mRequestBody = null;

    @Override
    public void loadHistorique() {
        // The spinner is shown in both branches; the offline branch hides it again at once through
        // onLoadHistoriqueFinished.
        mLoadingIndicator.setVisibility(View.VISIBLE);
        if (NetWorkUtilities.isConnected(getActivity())) {
            // This must be assigned before restartLoader, because onCreateLoader reads the field
            // when it builds the loader.
            mRequestBody = QueryUtilities.getHistoriqueListRequestBody(String.valueOf(mSharedPref.getUserId()),
                    mSharedPref.getUniqUserId());
            if (mLoaderManager == null) {
                mLoaderManager = getLoaderManager();
            }
            // restartLoader drops any existing loader with this id, so a retry fetches again
            // instead of reusing an earlier result.
            mLoaderManager.restartLoader(LOADER_ID_LISTE_HISTORIQUE, null, mGetHistoriqueLoaderCallback);
        } else {
            onLoadHistoriqueFinished(null);
        }
    }

    private LoaderManager.LoaderCallbacks<List<Historique>> mGetHistoriqueLoaderCallback =
            new LoaderManager.LoaderCallbacks<List<Historique>>() {
                @Override
                public Loader<List<Historique>> onCreateLoader(int id, Bundle args) {
                    // The URL is the base address followed by the history action.
                    return new HistoriqueListLoader(getActivity(), QueryUtilities.BASE_URL + Actions.HISTORIQUE, mRequestBody);
                }

                @Override
                public void onLoadFinished(Loader<List<Historique>> loader, List<Historique> data) {
                    onLoadHistoriqueFinished(data);
                }

                @Override
                public void onLoaderReset(Loader<List<Historique>> loader) {
                    // Only these references are cleared; the RecyclerView keeps the adapter it was
                    // last given. With mListeHistorique null, the next success builds a new list
                    // instead of clearing the old one.
                    mAdapter = null;
                    mListeHistorique = null;
                }
            };
}

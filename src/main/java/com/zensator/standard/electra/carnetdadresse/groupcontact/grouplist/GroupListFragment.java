/*
 * Lists the signed-in user's contact groups. From the list the user can open a group's contacts,
 * confirm and send a group delete, or open the create-group screen in update mode or to add a new
 * group. Two loaders, one for the list and one for the delete, share one `LoaderManager` and the
 * `mRequestBody` field. Each `load...` method sets that field just before restarting its loader,
 * and `onCreateLoader` reads it. Each finish callback destroys its loader, hides the spinner and
 * shows the outcome; a successful delete starts a new list load.
 */
package com.zensator.standard.electra.carnetdadresse.groupcontact.grouplist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.carnetdadresse.groupcontact.creategroup.CreateGroup;
import com.zensator.standard.electra.carnetdadresse.groupcontact.groupcontact.GroupContact;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.data.enums.Actions;
import com.zensator.standard.electra.data.loaders.DefaultPostLoader;
import com.zensator.standard.electra.data.loaders.GroupContactListLoader;
import com.zensator.standard.electra.data.models.GroupeContacts;
import com.zensator.standard.electra.data.models.ResponseWS;
import com.zensator.standard.electra.interfaces.IClickItemListener;
import com.zensator.standard.electra.interfaces.IDeleteItemListener;
import com.zensator.standard.electra.interfaces.IUpdateItemListener;
import com.zensator.standard.electra.utils.NetWorkUtilities;
import com.zensator.standard.electra.utils.QueryUtilities;
import com.zensator.standard.electra.utils.ViewUtilities;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class GroupListFragment extends Fragment
        implements MyGroupListContract.UserActionsListener,
        MyGroupListContract.View,
        View.OnClickListener,
        IClickItemListener,
        IDeleteItemListener,
        IUpdateItemListener {
    /**
     * The two loader ids differ so both loaders can live in the same `LoaderManager`.
     */
    private static final int LOADER_ID_LISTE_GROUPE_CONTACTS = 0;
    private static final int LOADER_ID_DELETE_CONTACTS = 1;
    private View mRootView;
    private SharedPreferencesData mSharedPref;
    private ProgressBar mLoadingIndicator;
    private LinearLayout mLlErrorMessage;
    private TextView mTvErrorMessage;
    private TextView mBtnRetry;
    private FloatingActionButton mBtnCreateContact;

    private RecyclerView mRvGroupContacts;
    private TextView mTvEntete;

    /**
     * The list the adapter draws. Row click positions index into it, and it is reused and cleared
     * on each successful reload.
     */
    private List<GroupeContacts> mGroupList = null;
    private GroupListAdapter mAdapter = null;

    private LoaderManager mLoaderManager = null;
    /**
     * Shared by both loaders. Whichever `load...` call ran last decides the body that the next
     * `onCreateLoader` sends.
     */
    private RequestBody mRequestBody = null;

    private LoaderManager.LoaderCallbacks<List<GroupeContacts>> mGroupContactsLoaderCallback = new LoaderManager.LoaderCallbacks<List<GroupeContacts>>() {
        @Override
        public Loader<List<GroupeContacts>> onCreateLoader(int id, Bundle args) {
            // Posts the body built in `loadGroupList` to the group-list endpoint.
            return new GroupContactListLoader(
                    getActivity(),
                    QueryUtilities.BASE_URL + Actions.GET_GROUP_LIST,
                    mRequestBody
            );
        }

        @Override
        public void onLoadFinished(Loader<List<GroupeContacts>> loader, List<GroupeContacts> data) {
            onLoadGroupListFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<List<GroupeContacts>> loader) {
            // Drops the references; the next non-empty result creates the list and adapter again.
            mAdapter = null;
            mGroupList = null;
        }
    };

    private LoaderManager.LoaderCallbacks<ResponseWS> mDeleteGroupLoaderCallback = new LoaderManager.LoaderCallbacks<ResponseWS>() {
        @Override
        public Loader<ResponseWS> onCreateLoader(int id, Bundle args) {
            // Posts the body built in `loadDeleteGroup` to the delete-group endpoint.
            return new DefaultPostLoader(
                    getActivity(),
                    QueryUtilities.BASE_URL + Actions.DELETE_GROUP,
                    mRequestBody
            );
        }

        @Override
        public void onLoadFinished(Loader<ResponseWS> loader, ResponseWS data) {
            onDeleteGroupFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<ResponseWS> loader) {
            // The shown list belongs to the list loader, so it stays.
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: `findViews` must fill the fields that `initViews` uses, and `initViews`
        // sets `mSharedPref` before `loadGroupList` reads the user id.
        mRootView = inflater.inflate(R.layout.fragment_group_contact, container, false);
        findViews();
        initViews();
        loadGroupList();
        mBtnRetry.setOnClickListener(this);
        mBtnCreateContact.setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void onClick(View view) {
        // This overload handles the retry button and the floating button; row taps arrive through
        // `onClick(int)`.
        if (view == mBtnRetry) {
            loadGroupList();
        } else if (view == mBtnCreateContact) {
            ViewUtilities.startActivity(getActivity(), CreateGroup.class, true);
        }
    }

    @Override
    public void findViews() {
        mRvGroupContacts = (RecyclerView) mRootView.findViewById(R.id.rv_my_groupcontacts);
        mTvEntete = (TextView) mRootView.findViewById(R.id.tv_entete_my_groupcontacts);
        mLoadingIndicator = (ProgressBar) mRootView.findViewById(R.id.pb_loading_indicator_my_groupcontacts);
        mLlErrorMessage = (LinearLayout) mRootView.findViewById(R.id.ll_error_message_layout);
        mTvErrorMessage = (TextView) mRootView.findViewById(R.id.tv_error_message_layout);
        mBtnRetry = (TextView) mRootView.findViewById(R.id.btn_try_again_error_message_layout);
        mBtnCreateContact = (FloatingActionButton) mRootView.findViewById(R.id.fab_create_group);
    }

    @Override
    public void initViews() {
        mSharedPref = SharedPreferencesData.getInstance(getActivity());
        // State 0 hides the list and the error views. The spinner is shown separately by
        // `loadGroupList`.
        showViews(0, "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvGroupContacts.setLayoutManager(layoutManager);
        mRvGroupContacts.setHasFixedSize(true);
        // A placeholder adapter with no listeners gives the RecyclerView an adapter before data
        // arrives, and taps on it do nothing.
        mRvGroupContacts.setAdapter(new GroupListAdapter(
                new ArrayList<>(),
                null,
                null,
                null
        ));
    }

    @Override
    public void onLoadGroupListFinished(List<GroupeContacts> groupList) {
        // The null check is needed because the offline path reaches this callback before any
        // `LoaderManager` was fetched. Destroying the loader means the next load starts fresh
        // through `restartLoader`.
        if (mLoaderManager != null)
            mLoaderManager.destroyLoader(LOADER_ID_LISTE_GROUPE_CONTACTS);
        mLoadingIndicator.setVisibility(View.GONE);

        // There are three outcomes: a non-empty list is shown, an empty list shows "no data", and
        // null (a failed load or no connection) shows the no-internet message.
        if (groupList != null && !groupList.isEmpty()) {
            showViews(2, "");
            if (mGroupList == null) {
                mGroupList = new ArrayList<>();
            } else {
                mGroupList.clear();
            }
            mGroupList.addAll(groupList);
            // A new adapter is built each time, with this fragment as the tap, delete and update
            // listener, so positions map onto `mGroupList`.
            mAdapter = new GroupListAdapter(mGroupList, this, this, this);
            mRvGroupContacts.setAdapter(mAdapter);
        } else if (groupList != null && groupList.isEmpty()) {
            showViews(1, getString(R.string.no_data_found));
            // Replaces the retry listener set in `onCreateView` with one that reloads in the same
            // way.
            mBtnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadGroupList();
                }
            });
        } else {
            showViews(1, getString(R.string.no_internet_connection));
            mBtnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadGroupList();
                }
            });
        }
    }

    @Override
    public void onDeleteGroupFinished(ResponseWS response) {
        if (mLoaderManager != null)
            mLoaderManager.destroyLoader(LOADER_ID_DELETE_CONTACTS);

        mLoadingIndicator.setVisibility(View.GONE);

        // A success value of 0 only shows the server message. Any other value shows the message
        // and reloads, so the deleted group disappears from the list. A null response shows the
        // no-internet message.
        if (response != null) {
            if (response.getSuccess() == 0) {
                ViewUtilities.showAlertDialogOneButtonClicked(
                        getActivity(),
                        response.getMessage(),
                        "Ok",
                        ""
                );
            } else {
                ViewUtilities.showAlertDialogOneButtonClicked(
                        getActivity(),
                        response.getMessage(),
                        "Ok",
                        ""
                );
                loadGroupList();
            }
        } else {
            ViewUtilities.showAlertDialogOneButtonClicked(
                    getActivity(),
                    getString(R.string.no_internet_connection),
                    "Ok",
                    ""
            );
        }
    }

    /**
     * Does nothing: updates are made on the create-group screen that `loadUpdateGroup` opens.
     */
    @Override
    public void onUpdateGroupFinished(ResponseWS responseWS) {

    }

    /**
     * 0 = loading, 1 = error message with retry, 2 = list shown. Case 1 hides the list.
     */
    public void showViews(int whichView, String msg) {
        // The spinner is not touched here; callers show it before loading and hide it in the
        // finish callbacks.
        switch (whichView) {
            case 0: {
                mRvGroupContacts.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                mTvErrorMessage.setVisibility(View.GONE);
                break;
            }
            case 1: {
                mBtnRetry.setVisibility(View.VISIBLE);
                mTvErrorMessage.setVisibility(View.VISIBLE);
                mTvErrorMessage.setText(msg);
                mRvGroupContacts.setVisibility(View.GONE);
                break;
            }
            case 2: {
                mRvGroupContacts.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);
                mTvErrorMessage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(int position) {
        // `position` indexes `mGroupList`, the same list the adapter draws, so the row and the
        // group line up.
        GroupeContacts groupeContacts = mGroupList.get(position);
        Intent goContact = new Intent(getActivity(), GroupContact.class);
        // The group's id and name go to the group-contacts screen as extras.
        goContact.putExtra("idGroup", groupeContacts.getIdGroupe());
        goContact.putExtra("nomGroup", groupeContacts.getNom());
        startActivity(goContact);
    }

    @Override
    public void loadGroupList() {
        // The spinner is shown before the connectivity check; the offline branch hides it again
        // through `onLoadGroupListFinished(null)`.
        mLoadingIndicator.setVisibility(View.VISIBLE);
        if (NetWorkUtilities.isConnected(getActivity())) {
            // The body must be set before `restartLoader`, because `onCreateLoader` reads the
            // field.
            mRequestBody = QueryUtilities.getGroupListRequestBody(
                    String.valueOf(mSharedPref.getUserId()));

            if (mLoaderManager == null) {
                mLoaderManager = getLoaderManager();
            }
            // Restart Loader
            mLoaderManager.restartLoader(
                    LOADER_ID_LISTE_GROUPE_CONTACTS,
                    null,
                    mGroupContactsLoaderCallback);
        } else {
            onLoadGroupListFinished(null);
        }
    }

    @Override
    public void loadDeleteGroup(String idGroup) {
        mLoadingIndicator.setVisibility(View.VISIBLE);
        if (NetWorkUtilities.isConnected(getActivity())) {
            // Same order as the list load: build the body first, then restart the delete loader
            // that reads it.
            mRequestBody = QueryUtilities.getDeleteGroupRequestBody(
                    String.valueOf(mSharedPref.getUserId()), idGroup);

            if (mLoaderManager == null) {
                mLoaderManager = getLoaderManager();
            }
            // Restart Loader
            mLoaderManager.restartLoader(
                    LOADER_ID_DELETE_CONTACTS,
                    null,
                    mDeleteGroupLoaderCallback);
        } else {
            // When offline, the null response leads to the no-internet dialog.
            onDeleteGroupFinished(null);
        }
    }

    @Override
    public void loadUpdateGroup(String idGroup, String nomGroup) {
        // Opens the create-group screen in update mode, passing the user id, group id and current
        // name. The hosting activity is then finished.
        Intent intent = new Intent(getActivity(), CreateGroup.class);
        intent.putExtra("from", GroupListFragment.class.getSimpleName());
        intent.putExtra("update", "yes");
        intent.putExtra("idUser", String.valueOf(mSharedPref.getUserId()));
        intent.putExtra("idGroup", idGroup);
        intent.putExtra("name", nomGroup);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onDelete(final int pos) {
        // The delete request is sent only from the positive button; the negative button just
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Attention!");
        builder.setMessage(getString(R.string.message_delete_group));
        builder.setPositiveButton(R.string.oui, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // `pos` is captured when the dialog opens and is read from `mGroupList` when the
                // user confirms.
                loadDeleteGroup("" + mGroupList.get(pos).getIdGroupe());
            }
        });
        builder.setNegativeButton(getString(R.string.non), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onUpdate(int position) {
        // Both the id and the name come from the same `mGroupList` entry, so the update screen
        // opens on the clicked group.
        loadUpdateGroup("" + mGroupList.get(position).getIdGroupe(), mGroupList.get(position).getNom());
    }
}

/*
 * Shows the signed-in user's contacts, fetched from a web service, and lets the user search them
 * by name, delete one after confirming, and open screens to view, edit or create a contact.
 * onCreateView finds the views, installs an empty adapter and starts the list load. Each load or
 * delete stores its request in mRequestBody and then restarts a loader whose onCreateLoader reads
 * that field, so the field must be set before restartLoader. Results come back through
 * onLoadContactsFinished and onDeleteContactsFinished, which switch the screen between the
 * loading, error and list states with showViews. The adapter reports delete and update taps as
 * indexes into mListeContacts. Each navigation finishes the host activity after starting the next
 * screen.
 */
package com.zensator.standard.electra.carnetdadresse.mycontacts;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.dift.ui.SwipeToAction;

import com.zensator.standard.electra.MyDividerItemDecoration;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.carnetdadresse.DetailsContact;
import com.zensator.standard.electra.carnetdadresse.createcontact.CreateContact;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.data.enums.Actions;
import com.zensator.standard.electra.data.loaders.ContactListLoader;
import com.zensator.standard.electra.data.loaders.DefaultPostLoader;
import com.zensator.standard.electra.data.models.Contacts;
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

public class MyContactFragment extends Fragment implements MyContactsContract.View,
    MyContactsContract.UserActionsListener, View.OnClickListener, IDeleteItemListener,
        IClickItemListener, IUpdateItemListener, ListeContactsAdapter.ContactsAdapterListener{

    /**********  Variables  *********/
    private View mRootView;
    private RecyclerView mRvContacts;
    private TextView mTvEntete;
    private TextView mTvEtat;
    private LinearLayout mLlErrorMessage;
    private TextView mTvErrorMessage;
    private ProgressBar mLoadingIndicator;
    private TextView mBtnRetry;
    private FloatingActionButton mBtnCreateContact;
    /**
     * Full list behind the adapter; set to null by the list loader's onLoaderReset and rebuilt on
     * the next non-empty load.
     */
    private List<Contacts> mListeContacts = null;
    /**
     * Null until a non-empty list arrives and again after the list loader resets; while it is
     * null, the search listener skips filtering.
     */
    private ListeContactsAdapter mAdapter = null;
    /**
     * Hand-off to the onCreateLoader of whichever loader is restarted next; the list and delete
     * methods both overwrite it.
     */
    private RequestBody mRequestBody = null;
    /**
     * Separate ids let the list load and a delete run as distinct loaders in the same manager.
     */
    private static final int LOADER_ID_LISTE_CONTACTS = 0;
    private static final int LOADER_ID_DELETE_CONTACTS = 1;
    private LoaderManager mLoaderManager = null;
    private SharedPreferencesData mSharedPref;
    private SearchView searchView;
    /**
     * Shown position of the last tapped row, set by onClick(int) just before onContactSelected
     * reads it.
     */
    private int positionContact;
    private SwipeToAction swipeToAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_my_contact, container, false);

        // Without this, onCreateOptionsMenu is not called and the search action never appears.
        setHasOptionsMenu(true);

        // findViews must run first, because initViews, loadContacts and the listeners below use
        // the fields it sets.
        findViews();
        initViews();
        loadContacts();

        mBtnRetry.setOnClickListener(this);
        mBtnCreateContact.setOnClickListener(this);

        return mRootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.research, menu);
        super.onCreateOptionsMenu(menu, inflater);


        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Ties the SearchView to the host activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Lifts the default width cap so the expanded search field can span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A new filter runs on submit and on every keystroke; clearing the text gives an
                // empty query, which brings back the full list.
                if (mAdapter != null)
                    mAdapter.getFilter().filter(query);
                // Returning false leaves the SearchView's own default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (mAdapter != null)
                    mAdapter.getFilter().filter(query);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnRetry){
            // Hides the error views and list before loading, so an offline result still shows.
            // The spinner is shown by loadContacts().
            showViews(0, "");
            loadContacts();
        }
        else if (view == mBtnCreateContact){
            Intent intent = new Intent(getActivity(), CreateContact.class);
            intent.putExtra("from", MyContactFragment.class.getSimpleName());
            // "no" in the "update" extra opens CreateContact for a new contact; finishing the
            // activity keeps this screen off the back stack.
            intent.putExtra("update", "no");
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void findViews() {
        mRvContacts = (RecyclerView)mRootView.findViewById(R.id.rv_my_contacts);
        mTvEntete = (TextView)mRootView.findViewById(R.id.tv_entete_my_contacts);
        mLoadingIndicator = (ProgressBar)mRootView.findViewById(R.id.pb_loading_indicator_my_contacts);
        mBtnCreateContact = (FloatingActionButton) mRootView.findViewById(R.id.fab_create_contact);
        mLlErrorMessage = (LinearLayout)mRootView.findViewById(R.id.ll_error_message_layout);
        mTvErrorMessage = (TextView)mRootView.findViewById(R.id.tv_error_message_layout);
        mBtnRetry = (TextView)mRootView.findViewById(R.id.btn_try_again_error_message_layout);
    }

    @Override
    public void initViews() {
        // Supplies the user id that every request body and every detail or update intent carries.
        mSharedPref = SharedPreferencesData.getInstance(getActivity());
        showViews(0, "");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRvContacts.setLayoutManager(mLayoutManager);
        mRvContacts.setItemAnimator(new DefaultItemAnimator());
        mRvContacts.addItemDecoration(new MyDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 36));
        mRvContacts.setHasFixedSize(true);
        // An empty placeholder adapter with no listeners gives the RecyclerView an adapter before
        // data arrives; onLoadContactsFinished replaces it.
        mRvContacts.setAdapter(new ListeContactsAdapter(new ArrayList<Contacts>(), null, null, null, null));

    }

    /**
     * Fonction qui permet de changer l'affichage en fonction de la situation
     * @param etat
     *      - 0 : Chargement des données
     *      - 1 : Erreur
     *      - 2 : Affichage de la liste des contacts
     * @param messageErreur
     *      Le message en cas d'erreur
     */
    public void showViews(int etat, String messageErreur){
        // No state touches mLoadingIndicator; the load methods show it and the finished callbacks
        // hide it.
        switch (etat){
            case 0:     // Chargement des données
                mRvContacts.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                mTvErrorMessage.setVisibility(View.GONE);
                break;

            case 1:     // Erreur
                mBtnRetry.setVisibility(View.VISIBLE);
                mTvErrorMessage.setVisibility(View.VISIBLE);
                mTvErrorMessage.setText(messageErreur);
                mRvContacts.setVisibility(View.GONE);
                break;

            case 2:     // Affichage de la liste des contacts
                mRvContacts.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);
                mTvErrorMessage.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    /**
     * Fonction qui permet d'afficher un message d'alerte plus un bouton d'action
     * @param titre
     *      Le titre de la boîte de dialogue
     * @param message
     *      Le message de la boîte de dialogue
     */
    public void displayConfirmationDialog(String titre, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(titre);
        builder.setMessage(message);

        // Both buttons close the dialog, and OK does nothing else.
        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        //Creating dialog box
        AlertDialog alert = builder.create();

        alert.show();
    }

    @Override
    public void onLoadContactsFinished(List<Contacts> contacts) {
        // Once destroyed, this loader calls back only after loadContacts restarts it. If it has
        // delivered data, destroying it runs onLoaderReset, which sets mListeContacts and mAdapter
        // to null; the null check below rebuilds the list for that case.
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(LOADER_ID_LISTE_CONTACTS);
        }

        // Hidden for every outcome, including the direct offline call from loadContacts.
        mLoadingIndicator.setVisibility(View.GONE);

        // There are three outcomes: a non-empty list shows the rows, an empty list shows the
        // no-data message, and null, which loadContacts passes when offline, shows the
        // no-connection message.
        if (contacts != null && !contacts.isEmpty()) {
            showViews(2, "");

            // Mise à jour de votre RecycleView
            if (mListeContacts == null) mListeContacts = new ArrayList<Contacts>();
            else mListeContacts.clear();

            // Copying into the fragment's own list means the adapter's full list and the delete
            // and update lookups use one object, so full-list indexes match.
            mListeContacts.addAll(contacts);

            // Et celui de RecycleView.Adapter.
            mAdapter = new ListeContactsAdapter(mListeContacts, this, this, this, this);
            mRvContacts.setAdapter(mAdapter);
        } else if (contacts != null){
            showViews(1, getString(R.string.no_data_found));
            // The retry button's listener is replaced by one that does the same as the retry
            // branch of onClick(View).
            mBtnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showViews(0, "");
                    loadContacts();
                }
            });
        } else {
            showViews(1, getString(R.string.no_internet_connection));
            mBtnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showViews(0, "");
                    loadContacts();
                }
            });
        }
    }

    @Override
    public void onDeleteContactsFinished(ResponseWS responseWS) {
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(LOADER_ID_DELETE_CONTACTS);
        }
        mLoadingIndicator.setVisibility(View.GONE);

        if (responseWS != null) {
            // A non-zero success flag means the delete went through, so the server message is
            // shown and the list is reloaded; zero only shows the message.
            if (responseWS.getSuccess() != 0) {
                ViewUtilities.showAlertDialogOneButtonClicked(getActivity(), responseWS.getMessage(), "Ok", "");
                loadContacts();
            } else ViewUtilities.showAlertDialogOneButtonClicked(getActivity(), responseWS.getMessage(), "Ok", "");
        } else {
            // Reached with null when, for example, loadDeleteContacts found no connection.
            ViewUtilities.showAlertDialogOneButtonClicked(getActivity(), getString(R.string.no_internet_connection), "Ok", "");
        }
    }

    @Override
    public void loadContacts() {
        // The spinner stays up until onLoadContactsFinished runs, either from the loader or
        // directly when offline.
        mLoadingIndicator.setVisibility(View.VISIBLE);

        if (NetWorkUtilities.isConnected(getActivity())) {
            // Must be stored before restartLoader, because onCreateLoader builds the loader from
            // mRequestBody.
            mRequestBody = QueryUtilities.getContactListRequestBody( String.valueOf(mSharedPref.getUserId()));

            // The manager is fetched on the first load and kept, so the finished callbacks can
            // destroy loaders only once one has started.
            if (mLoaderManager == null) mLoaderManager = getLoaderManager();
            // restartLoader replaces any list loader already under this id, so repeated retries do
            // not stack requests.
            mLoaderManager.restartLoader(LOADER_ID_LISTE_CONTACTS, null, mContactsLoaderCallback);
        } else {
            onLoadContactsFinished(null);
        }

    }

    @Override
    public void loadDeleteContacts(String idContact) {
        mLoadingIndicator.setVisibility(View.VISIBLE);

        if (NetWorkUtilities.isConnected(getActivity())) {
            // This overwrites the list request body in mRequestBody; the next loadContacts sets it
            // again.
            mRequestBody = QueryUtilities.getDeleteContactRequestBody( String.valueOf(mSharedPref.getUserId()), idContact);

            if (mLoaderManager == null) mLoaderManager = getLoaderManager();
            // Runs under its own id, so a pending list loader is not replaced.
            mLoaderManager.restartLoader(LOADER_ID_DELETE_CONTACTS, null, mDeleteContactsLoaderCallback);
        } else {
            onDeleteContactsFinished(null);
        }

    }

    @Override
    public void loadUpdateContacts(String idContact, String name, String profession, String numero, String email, String structure, String idGroup) {
        Intent intent = new Intent(getActivity(), CreateContact.class);
        intent.putExtra("from", MyContactFragment.class.getSimpleName());
        // "yes" in "update", together with the contact's current fields, makes CreateContact open
        // prefilled for editing.
        intent.putExtra("update", "yes");
        intent.putExtra("idUser", String.valueOf(mSharedPref.getUserId()));
        intent.putExtra("idContact", idContact);
        intent.putExtra("name", name);
        intent.putExtra("numero", numero);
        intent.putExtra("profession", profession);
        intent.putExtra("email", email);
        intent.putExtra("structure", structure);
        intent.putExtra("idGroup", idGroup);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onClick(int position) {
        // Only stores the shown position; the adapter calls onContactSelected right after, and
        // that method forwards it.
        positionContact = position;
    }

    @Override
    public void onDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Attention!");
        builder.setMessage(getString(R.string.message_delete));

        builder.setPositiveButton(R.string.oui,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is read when Yes is pressed, from the full-list index the adapter
                // computed in getListPosition.
                loadDeleteContacts(""+mListeContacts.get(position).getIdContact());
            }
        });

        builder.setNegativeButton(getString(R.string.non), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        //Creating dialog box
        AlertDialog alert = builder.create();

        alert.show();
    }

    @Override
    public void onUpdate(int position) {
        // Concatenating with "" turns every field into text, so a null field reaches CreateContact
        // as the string "null".
        loadUpdateContacts(
                ""+mListeContacts.get(position).getIdContact(),
                ""+mListeContacts.get(position).getNom(),
                ""+mListeContacts.get(position).getProfession(),
                ""+mListeContacts.get(position).getNumero(),
                ""+mListeContacts.get(position).getEmail(),
                ""+mListeContacts.get(position).getStructure(),
                ""+mListeContacts.get(position).getIdGroupe());
    }

    @Override
    public void onPause() {
        super.onPause();  // Always call the superclass method first
    }

    @Override
    public void onContactSelected(Contacts contact) {
        Intent intent = new Intent(getActivity(), DetailsContact.class);
        intent.putExtra("from", MyContactFragment.class.getSimpleName());
        // An index in the possibly filtered list, not in mListeContacts.
        intent.putExtra("position", positionContact);
        intent.putExtra("idUser", String.valueOf(mSharedPref.getUserId()));
        intent.putExtra("idContact", ""+contact.getIdContact());
        intent.putExtra("nom", contact.getNom());
        intent.putExtra("profession", contact.getProfession());
        // Unlike the update path, this also sends the group name and passes the text fields as
        // returned; only the two ids are turned into strings.
        intent.putExtra("group", contact.getGroupe());
        intent.putExtra("numero", contact.getNumero());
        intent.putExtra("email", contact.getEmail());
        intent.putExtra("structure", contact.getStructure());
        intent.putExtra("idGroup", ""+contact.getIdGroupe());
        startActivity(intent);
        getActivity().finish();
    }

    /********************************************************************************************
     ***************************************  LoaderCallBack  ***********************************
     ********************************************************************************************/
    private LoaderManager.LoaderCallbacks<List<Contacts>> mContactsLoaderCallback =    // Chargement de la liste des contacts
            new LoaderManager.LoaderCallbacks<List<Contacts>>() {
        @Override
        public Loader<List<Contacts>> onCreateLoader(int id, final Bundle args) {
            // Built from mRequestBody as loadContacts set it just before restartLoader.
            return new ContactListLoader(getActivity(), QueryUtilities.BASE_URL + Actions.GET_CONTACT_LIST, mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<List<Contacts>> loader, List<Contacts> data) {
            onLoadContactsFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<List<Contacts>> loader) {
            // With both references dropped, the search listener skips filtering until the next
            // load creates an adapter; the RecyclerView keeps the adapter it already has.
            mAdapter = null;
            mListeContacts = null;
        }
    };

    private LoaderManager.LoaderCallbacks<ResponseWS> mDeleteContactsLoaderCallback =    // Suppression d'un contact
            new LoaderManager.LoaderCallbacks<ResponseWS>() {
                @Override
                public Loader<ResponseWS> onCreateLoader(int id, final Bundle args) {
                    // Shares mRequestBody with the list loader; loadDeleteContacts has just set it
                    // to the delete request.
                    return new DefaultPostLoader(getActivity(), QueryUtilities.BASE_URL + Actions.DELETE_CONTACT, mRequestBody);
                }

                @Override
                public void onLoadFinished(Loader<ResponseWS> loader, ResponseWS responseWS) {
                    onDeleteContactsFinished(responseWS);
                }

                @Override
                public void onLoaderReset(Loader<ResponseWS> loader) {
                    // The shown list belongs to the list loader, so it stays.
                }
            };
}

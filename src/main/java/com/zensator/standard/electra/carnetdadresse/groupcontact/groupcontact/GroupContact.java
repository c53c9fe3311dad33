/*
 * Screen listing the contacts of one group, fetched with ContactListLoader and shown through
 * GroupContactsAdapter. The list and delete loaders share mRequestBody and mLoaderManager: each
 * load method sets the body, then restarts its own loader, and each finish handler destroys that
 * loader and hides the progress bar. A successful delete reloads the list. Adding, editing or
 * viewing a contact starts another activity with this group's id and name and finishes this one,
 * while back goes to ConteneurPrincipal. The search field filters the adapter once one exists.
 */
package com.zensator.standard.electra.carnetdadresse.groupcontact.groupcontact;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.carnetdadresse.DetailsContact;
import com.zensator.standard.electra.carnetdadresse.createcontact.CreateContact;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.data.enums.Actions;
import com.zensator.standard.electra.data.loaders.ContactListLoader;
import com.zensator.standard.electra.data.loaders.DefaultPostLoader;
import com.zensator.standard.electra.data.models.Contacts;
import com.zensator.standard.electra.data.models.ResponseWS;
import com.zensator.standard.electra.interfaces.IDeleteItemListener;
import com.zensator.standard.electra.interfaces.IUpdateItemListener;
import com.zensator.standard.electra.utils.NetWorkUtilities;
import com.zensator.standard.electra.utils.QueryUtilities;
import com.zensator.standard.electra.utils.ViewUtilities;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * The contacts of one group (extras idGroup and nomGroup), with search, delete, update, details
 * and adding a contact to this group.
 */
public class GroupContact extends AppCompatActivity implements MyGroupContactContract.View,
        MyGroupContactContract.UserActionsListener, View.OnClickListener, IDeleteItemListener,
        IUpdateItemListener, GroupContactsAdapter.ContactsAdapterListener {

    /**
     * Separate ids let the list and delete loaders be managed and destroyed independently.
     */
    private static final int LOADER_ID_LISTE_CONTACTS = 0;
    private static final int LOADER_ID_DELETE_CONTACTS = 1;
    private RecyclerView mRvContacts;
    private ProgressBar mLoadingIndicator;
    private TextView mTvErrorMessage;
    private TextView mBtnRetry;
    private FloatingActionButton mBtnAddContact;
    /**
     * Copy of the last non-empty result; onDelete and onUpdate read it by adapter position. Null
     * before the first load and after a loader reset.
     */
    private List<Contacts> mListeContacts = null;
    private GroupContactsAdapter mAdapter = null;
    /**
     * Shared by both loaders; a loader built by onCreateLoader takes whatever body was set last.
     */
    private RequestBody mRequestBody = null;
    private LoaderManager mLoaderManager = null;
    private SharedPreferencesData mSharedPref;
    /**
     * Group id from the extras, 0 when the extra is absent.
     */
    private int mIdGroup;

    private LoaderManager.LoaderCallbacks<List<Contacts>> mContactsLoaderCallback = new LoaderManager.LoaderCallbacks<List<Contacts>>() {
        @Override
        public Loader<List<Contacts>> onCreateLoader(int id, Bundle args) {
            return new ContactListLoader(GroupContact.this, QueryUtilities.BASE_URL + Actions.GET_GROUP_CONTACT_LIST, mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<List<Contacts>> loader, List<Contacts> data) {
            onLoadGroupContactFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<List<Contacts>> loader) {
            // After a reset the search handler finds no adapter and does nothing until the next
            // successful load.
            mAdapter = null;
            mListeContacts = null;
        }
    };

    private LoaderManager.LoaderCallbacks<ResponseWS> mDeleteContactsLoaderCallback = new LoaderManager.LoaderCallbacks<ResponseWS>() {
        @Override
        public Loader<ResponseWS> onCreateLoader(int id, Bundle args) {
            return new DefaultPostLoader(GroupContact.this, QueryUtilities.BASE_URL + Actions.DELETE_CONTACT, mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<ResponseWS> loader, ResponseWS data) {
            onDeleteContactsFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<ResponseWS> loader) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_contact);
        mIdGroup = getIntent().getIntExtra("idGroup", 0);
        setTitle(getIntent().getStringExtra("nomGroup"));

        findViews();
        initViews();
        // The list starts loading at once; the click listeners are attached after it.
        loadGroupContact();

        mBtnRetry.setOnClickListener(this);
        mBtnAddContact.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.research, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Lets the search field take the full toolbar width when expanded.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is handled the same way as typing.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Before the first successful load the adapter is null and the query is ignored.
                if (mAdapter != null)
                    mAdapter.getFilter().filter(query);
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
        return true;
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
        ViewUtilities.startActivity(this, ConteneurPrincipal.class, true);
        ConteneurPrincipal.PREVIOUS_ITEM_ID = -1;
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnRetry) {
            loadGroupContact();
        } else if (view == mBtnAddContact) {
            Intent intent = new Intent(this, CreateContact.class);
            // Opens the contact form in create mode with this group's id and name; this screen
            // finishes, so it is no longer on the back stack.
            intent.putExtra("from", GroupContact.class.getSimpleName());
            intent.putExtra("update", "no");
            intent.putExtra("idGroup", mIdGroup);
            intent.putExtra("nomGroup", getIntent().getStringExtra("nomGroup"));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void findViews() {
        mRvContacts = findViewById(R.id.rv_my_contacts);
        mLoadingIndicator = findViewById(R.id.pb_loading_indicator_my_contacts);
        mTvErrorMessage = findViewById(R.id.tv_error_message_layout);
        mBtnRetry = findViewById(R.id.btn_try_again_error_message_layout);
        mBtnAddContact = findViewById(R.id.fab_create_contact);
    }

    @Override
    public void initViews() {
        mSharedPref = SharedPreferencesData.getInstance(this);
        mRvContacts.setLayoutManager(new LinearLayoutManager(this));
        mRvContacts.setHasFixedSize(true);
    }

    /**
     * 1 shows the error message with retry, 2 shows the list.
     */
    private void showViews(int etat, String message) {
        // etat 1 shows the error text and retry button, 2 shows the list, and any other value
        // hides all three; e.g. showViews(2, "") hides the error and shows the list.
        mRvContacts.setVisibility(etat == 2 ? View.VISIBLE : View.GONE);
        mBtnRetry.setVisibility(etat == 1 ? View.VISIBLE : View.GONE);
        mTvErrorMessage.setVisibility(etat == 1 ? View.VISIBLE : View.GONE);
        mTvErrorMessage.setText(message);
    }

    @Override
    public void loadGroupContact() {
        mLoadingIndicator.setVisibility(View.VISIBLE);
        // Offline skips the request and reports null, which shows the no-connection message.
        if (NetWorkUtilities.isConnected(this)) {
            // Both ids are sent as text.
            mRequestBody = QueryUtilities.getGroupContactListRequestBody(String.valueOf(mSharedPref.getUserId()), String.valueOf(mIdGroup));
            if (mLoaderManager == null)
                mLoaderManager = getSupportLoaderManager();
            mLoaderManager.restartLoader(LOADER_ID_LISTE_CONTACTS, null, mContactsLoaderCallback);
        } else {
            onLoadGroupContactFinished(null);
        }
    }

    @Override
    public void onLoadGroupContactFinished(List<Contacts> contacts) {
        // Destroying the loader keeps its cached result from being delivered again.
        if (mLoaderManager != null)
            mLoaderManager.destroyLoader(LOADER_ID_LISTE_CONTACTS);
        mLoadingIndicator.setVisibility(View.GONE);

        // Null covers being offline and any failed request, since the loader returns null then; an
        // empty list shows "no data found". Both cases show the retry button.
        if (contacts == null) {
            showViews(1, getString(R.string.no_internet_connection));
        } else if (contacts.isEmpty()) {
            showViews(1, getString(R.string.no_data_found));
        } else {
            showViews(2, "");
            // A fresh copy and a new adapter on each load, so positions always refer to the latest
            // result.
            mListeContacts = new ArrayList<>(contacts);
            mAdapter = new GroupContactsAdapter(mListeContacts, null, this, this, this);
            mRvContacts.setAdapter(mAdapter);
        }
    }

    @Override
    public void loadDeleteContacts(String idContact) {
        mLoadingIndicator.setVisibility(View.VISIBLE);
        if (NetWorkUtilities.isConnected(this)) {
            mRequestBody = QueryUtilities.getDeleteContactRequestBody(String.valueOf(mSharedPref.getUserId()), idContact);
            if (mLoaderManager == null)
                mLoaderManager = getSupportLoaderManager();
            mLoaderManager.restartLoader(LOADER_ID_DELETE_CONTACTS, null, mDeleteContactsLoaderCallback);
        } else {
            onDeleteContactsFinished(null);
        }
    }

    @Override
    public void onDeleteContactsFinished(ResponseWS response) {
        if (mLoaderManager != null)
            mLoaderManager.destroyLoader(LOADER_ID_DELETE_CONTACTS);
        mLoadingIndicator.setVisibility(View.GONE);

        // Without a response only the no-connection dialog appears; otherwise the server's message
        // is always shown, and the list is reloaded only when success is non-zero.
        if (response == null) {
            ViewUtilities.showAlertDialogOneButtonClicked(this, getString(R.string.no_internet_connection), "Ok", "");
        } else {
            ViewUtilities.showAlertDialogOneButtonClicked(this, response.getMessage(), "Ok", "");
            if (response.getSuccess() != 0)
                loadGroupContact();
        }
    }

    /**
     * Opens the contact form in update mode; it comes back to this group.
     */
    @Override
    public void loadUpdateContacts(String idContact, String nom, String numero, String mail, String profession, String idGroups) {
        Intent intent = new Intent(this, CreateContact.class);
        intent.putExtra("from", GroupContact.class.getSimpleName());
        intent.putExtra("update", "yes");
        intent.putExtra("idContact", idContact);
        intent.putExtra("name", nom);
        intent.putExtra("numero", numero);
        intent.putExtra("email", mail);
        intent.putExtra("profession", profession);
        // The group id arrives as text and is parsed back to an int, e.g. "12" gives 12;
        // non-numeric text would throw NumberFormatException.
        intent.putExtra("idGroup", Integer.parseInt(idGroups));
        intent.putExtra("nomGroup", getIntent().getStringExtra("nomGroup"));
        // Matches contacts by comparing ids as strings to add the structure; if several match, the
        // last one's value is kept, and if none match, no structure extra is sent.
        for (Contacts contact : mListeContacts)
            if (idContact.equals("" + contact.getIdContact()))
                intent.putExtra("structure", contact.getStructure());
        startActivity(intent);
        // The form is started in update mode, and this screen finishes right after.
        finish();
    }

    @Override
    public void onDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Attention!");
        builder.setMessage(getString(R.string.message_delete));
        // position is captured now, but the contact id is read from mListeContacts only when the
        // user confirms.
        builder.setPositiveButton(R.string.oui, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadDeleteContacts("" + mListeContacts.get(position).getIdContact());
            }
        });
        builder.setNegativeButton(getString(R.string.non), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining only closes the dialog; nothing is sent.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onUpdate(int position) {
        // position indexes mListeContacts, the same list the adapter was built with.
        Contacts contact = mListeContacts.get(position);
        loadUpdateContacts("" + contact.getIdContact(), contact.getNom(), contact.getNumero(),
                contact.getEmail(), contact.getProfession(), "" + contact.getIdGroupe());
    }

    @Override
    public void onContactSelected(Contacts contact) {
        Intent intent = new Intent(this, DetailsContact.class);
        intent.putExtra("from", GroupContact.class.getSimpleName());
        // The user id is passed as text together with all the contact's fields.
        intent.putExtra("idUser", String.valueOf(mSharedPref.getUserId()));
        intent.putExtra("idContact", "" + contact.getIdContact());
        intent.putExtra("nom", contact.getNom());
        intent.putExtra("profession", contact.getProfession());
        intent.putExtra("group", contact.getGroupe());
        intent.putExtra("numero", contact.getNumero());
        intent.putExtra("email", contact.getEmail());
        intent.putExtra("structure", contact.getStructure());
        // Passes this group's id and name along, then finishes this screen.
        intent.putExtra("idGroup", mIdGroup);
        intent.putExtra("nomGroup", getIntent().getStringExtra("nomGroup"));
        startActivity(intent);
        finish();
    }
}

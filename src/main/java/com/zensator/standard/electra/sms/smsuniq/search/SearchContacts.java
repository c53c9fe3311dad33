/*
 * Lists the user's contacts fetched through a loader, lets the user filter them by name from an
 * action-bar search field, and passes the checked numbers on to ConteneurPrincipal. onCreate must
 * run findViews, then initViews, then loadContacts, because loading reads the progress bar and the
 * preferences that those two steps set. loadContacts either starts the loader or, when offline,
 * calls onLoadContactsFinished(null) directly, so both the success path and the failure path end
 * in that method. The adapter reports each checkbox toggle through onCheck/onUnCheck, which store
 * the selection as a string that the select button sends in an Intent extra.
 */
package com.zensator.standard.electra.sms.smsuniq.search;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.data.enums.Actions;
import com.zensator.standard.electra.data.loaders.ContactListLoader;
import com.zensator.standard.electra.data.models.Contacts;
import com.zensator.standard.electra.interfaces.ICheckItemListener;
import com.zensator.standard.electra.utils.NetWorkUtilities;
import com.zensator.standard.electra.utils.QueryUtilities;
import com.zensator.standard.electra.utils.ViewUtilities;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class SearchContacts extends AppCompatActivity implements DialogMyContactsContract.UserActionsListener, DialogMyContactsContract.View, ICheckItemListener, View.OnClickListener {

    /**
     * The same id has to be used when restarting and destroying the loader, or the destroy call
     * would leave the running loader alive.
     */
    private static final int LOADER_ID_CONTACT = 0;
    private LoaderManager mLoaderManager = null;
    /**
     * It is built in loadContacts before the loader restarts, because onCreateLoader reads it when
     * it creates the loader.
     */
    private RequestBody mRequestBody = null;
    private TextView mTvSelect,mBtnRetry;
    private RecyclerView rvdialogContact;
    private ProgressBar mLoadingIndicators;
    /**
     * Reused across loads by clearing it, and set to null when the loader resets.
     */
    private List<Contacts> mListeContacts = null;
    private TextView mTvErrorMessage;
    /**
     * Stays null until a load returns a non-empty list, which is why the search listeners check it
     * before filtering.
     */
    private DialogListeContactsTestAdapter mAdapter = null;
    /**
     * Holds List.toString of the checked numbers, e.g. ["111","222"] gives "[111, 222]". It stays
     * null if no checkbox was ever toggled.
     */
    private String contactMessage;
    private SearchView searchView;
    private SharedPreferencesData mSharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, or every findViewById lookup returns null.
        setContentView(R.layout.activity_search_contacts);

        findViews();
        initViews();
        loadContacts();

        Log.d("tkhsea", "onCreate: " + getIntent().getStringExtra("expediteur"));
        // This activity handles only this button's clicks in onClick.
        mTvSelect.setOnClickListener(this);
    }

    /**
     * Initialise the search bar in actionbar
     * @param menu : action menu
     * @return : true
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.research, menu);

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // The search field takes its configuration from this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // Without an unlimited max width, the search field would keep its default narrow width in
        // the action bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                if (mAdapter != null) {
                    // Filtering runs off the main thread. The visible rows change only when the
                    // adapter publishes the results.
                    mAdapter.getFilter().filter(query);
                }
                // Returning false leaves the SearchView to do its default handling of the submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                if (mAdapter != null) {
                    // Each keystroke filters the full contact list again, and an empty query
                    // brings back every contact.
                    mAdapter.getFilter().filter(query);
                }
                return false;
            }
        });

        // Returning true is needed for the menu to be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button in the action bar is sent to the same navigation as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            //Here we do not call super class method, because override it to prevent default behaviour
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving always goes through ConteneurPrincipal
        // rather than back to the previous screen.
        ViewUtilities.startActivity(this, ConteneurPrincipal.class, true);
        ConteneurPrincipal.PREVIOUS_ITEM_ID = -1;
    }

    @Override
    public void onClick(View v) {

        if(v == mTvSelect){
            Intent intent = new Intent(SearchContacts.this, ConteneurPrincipal.class);
            // This is null when nothing was toggled, and "[]" when every checked contact was
            // unchecked again.
            intent.putExtra("contacts", contactMessage);
            // The sender and message extras received by this activity are passed through
            // unchanged.
            intent.putExtra("expediteur", getIntent().getStringExtra("expediteur"));
            intent.putExtra("message", getIntent().getStringExtra("message"));
            startActivity(intent);
            // Both arguments are 0, so the switch to the next screen has no animation.
            overridePendingTransition(0, 0);
            finish();
            ConteneurPrincipal.PREVIOUS_ITEM_ID = -1;
        }

    }

    @Override
    public void findViews() {
        rvdialogContact = findViewById(R.id.rv_dialog_my_contacts);
        mLoadingIndicators = findViewById(R.id.pb_loading_indicator_dialog_my_contacts);
        mTvSelect = findViewById(R.id.btn_valide_dialog_my_contacts);
        mTvErrorMessage = findViewById(R.id.tv_error_message_layout);
        mBtnRetry = findViewById(R.id.btn_try_again_error_message_layout);
    }

    @Override
    public void initViews() {
        // This must be set before loadContacts, which reads the user id from it.
        mSharedPref = SharedPreferencesData.getInstance(this);

        // The list, the error text and the retry button all stay hidden until the first load
        // finishes.
        showViews(0, "");

        // Initialize layout manager and set it to recyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvdialogContact.setLayoutManager(layoutManager);
        rvdialogContact.setHasFixedSize(true);
    }

    /**
     * Show or hide views depending on the load state
     * @param view : state to show (0 hidden, 1 error, 2 list)
     * @param message : error message to display
     */
    public void showViews(int view, String message){
        // Any value other than 0, 1 or 2 leaves every view as it is.
        switch (view){
            case 0:
                rvdialogContact.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                mTvErrorMessage.setVisibility(View.GONE);
                break;
            case 1:
                mBtnRetry.setVisibility(View.VISIBLE);
                mTvErrorMessage.setVisibility(View.VISIBLE);
                mTvErrorMessage.setText(message);
                rvdialogContact.setVisibility(View.GONE);
                break;
            case 2:
                rvdialogContact.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);
                mTvErrorMessage.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Callback from loader and initialise adapter
     * to show the contact list
     * @param contacts : loaded contacts, or null on failure
     */
    @Override
    public void onLoadContactsFinished(List<Contacts> contacts) {
        // Destroying the loader after every result means the next loadContacts starts a new
        // request. The null check covers the offline path, which can arrive before any loader
        // exists.
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(LOADER_ID_CONTACT);
        }

        // Hide progress bar
        mLoadingIndicators.setVisibility(View.GONE);

        // A null list means no network or a failed load, while an empty list means the request
        // worked but found no contacts. Each case shows its own message.
        if (contacts != null) {
            if (!contacts.isEmpty()) {
                showViews(2, "");

                if (mListeContacts == null) {
                    mListeContacts = new ArrayList<>();
                } else mListeContacts.clear();

                // The contacts are copied into the activity's own list, which the new adapter then
                // receives directly.
                mListeContacts.addAll(contacts);

                // Create adapter instance and set it to recyclerView.
                mAdapter = new DialogListeContactsTestAdapter(mListeContacts, this);
                rvdialogContact.setAdapter(mAdapter);

            } else {
                showViews(1, getString(R.string.no_data_found));
                // setOnClickListener replaces the previous retry listener, so repeated failures do
                // not stack up handlers.
                mBtnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadContacts();
                    }
                });
            }
        } else {
            showViews(1, getString(R.string.no_internet_connection));
            mBtnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadContacts();
                }
            });
        }
    }

    /**
     * Prepare and start the loader to load data
     */
    @Override
    public void loadContacts() {
        // Show progress bar
        mLoadingIndicators.setVisibility(View.VISIBLE);

        // When offline, no request is made and the failure message shows right away.
        if (NetWorkUtilities.isConnected(this)) {
            // Prepare request body
            mRequestBody = QueryUtilities.getContactListRequestBody(String.valueOf(mSharedPref.getUserId()));

            if(mLoaderManager == null){
                mLoaderManager = getSupportLoaderManager();
            }
            // restartLoader throws away any loader with this id and calls onCreateLoader again, so
            // the request body just built is the one that gets sent.
            mLoaderManager.restartLoader(LOADER_ID_CONTACT, null, mContactsLoaderCallback);

        } else {
            onLoadContactsFinished(null);
        }
    }

    /**
     * Callback listener of user selection
     * @param contact : item selected
     */
    @Override
    public void onCheck(List<String> contact) {
        // The argument is the adapter's live selection list, so toString takes a snapshot of it at
        // this moment.
        contactMessage = contact.toString();
    }

    /**
     * Callback listener of user unselection
     * @param contact :  cancel this item selection
     */
    @Override
    public void onUnCheck(List<String> contact) {
        contactMessage = contact.toString();
    }

    /**
     * LoaderCallBack that handle respond to loader call
     */
    private LoaderManager.LoaderCallbacks<List<Contacts>>  mContactsLoaderCallback = new LoaderManager.LoaderCallbacks<List<Contacts>>() {

        @Override
        public Loader<List<Contacts>> onCreateLoader(int id, Bundle args) {
            // The endpoint URL is the base address followed directly by the contact-list action.
            return new ContactListLoader(SearchContacts.this, QueryUtilities.BASE_URL + Actions.GET_CONTACT_LIST, mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<List<Contacts>> loader, List<Contacts> data) {
            onLoadContactsFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<List<Contacts>> loader) {
            // When the loader resets, the activity drops its references to data that came from
            // that loader.
            mAdapter = null;
            mListeContacts = null;
        }
    };
}

/*
 * Lets the user add a contact or edit an existing one, posts the form to the server through
 * loaders and shows the server's reply in a dialog. The "from" and "update" extras choose the
 * layout and the mode, and extras pre-fill the form. Update sends changes to the update action;
 * create adds the country picker's prefix to the number and uses the create action. Groups are
 * always fetched on start to fill a spinner, but for a new contact opened from a group screen the
 * spinner is hidden and that group is fixed. The three requests share mRequestBody and
 * mLoaderManager, and each load method sets the body just before restarting its loader.
 */
package com.zensator.standard.electra.carnetdadresse.createcontact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.carnetdadresse.DetailsContact;
import com.zensator.standard.electra.carnetdadresse.groupcontact.groupcontact.GroupContact;
import com.zensator.standard.electra.carnetdadresse.mycontacts.MyContactFragment;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.data.enums.Actions;
import com.zensator.standard.electra.data.loaders.DefaultPostLoader;
import com.zensator.standard.electra.data.loaders.GroupContactListLoader;
import com.zensator.standard.electra.data.models.GroupeContacts;
import com.zensator.standard.electra.data.models.ResponseWS;
import com.zensator.standard.electra.utils.NetWorkUtilities;
import com.zensator.standard.electra.utils.QueryUtilities;
import com.zensator.standard.electra.utils.SimpleSpinnerAdapter;
import com.zensator.standard.electra.utils.ViewUtilities;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Activity to create or update a contact
 */
public class CreateContact extends AppCompatActivity implements CreateContract.UserActionsListener, CreateContract.View, View.OnClickListener {


    private EditText mName, mEmail, mNumero, mStructure, mProfession;
    private CountryCodePicker mCcp;

    /**
     * Distinct ids keep the create, update and group-list loaders apart within one LoaderManager,
     * so restarting one does not replace another.
     */
    private static final int LOADER_ID_CREATE_CONTACT = 0;
    private static final int LOADER_ID_UPDATE_CONTACT = 1;
    private static final int LOADER_ID_GET_GROUP = 2;

    private SimpleSpinnerAdapter mAdapter;
    private SharedPreferencesData mSharedPref = null;
    private LoaderManager mLoaderManager = null;
    private List<GroupeContacts> mGroupList = null;
    /**
     * Shared by all three loaders: whichever load method ran last has set it, so each one assigns
     * it immediately before restarting its own loader.
     */
    private RequestBody mRequestBody = null;
    private TextView mBtnSubmit, mtvGroup;
    private Spinner groupSpinner;
    GroupeContacts groupeContacts;
    private ProgressBar mLoadingIndicator;

    /**
     * Dialing prefix put in front of the number on create only; it starts at this default and
     * becomes "00" plus the picker's code, e.g. code "33" gives "0033".
     */
    private String mCodePays = "00229";
    /**
     * Group id sent as text with create and update; set by the spinner listener or, for a new
     * contact opened from a group screen, from that screen's int extra.
     */
    private String idGroup;


    /**
     * The mCreateContactLoaderCallback will also be called in order to notify that the data has been loaded
     */
    private LoaderManager.LoaderCallbacks<ResponseWS> mCreateContactLoaderCallback = new LoaderManager.LoaderCallbacks<ResponseWS>() {
        @Override
        public Loader<ResponseWS> onCreateLoader(int id, Bundle args) {
            // Called from restartLoader, so the loader captures the body that loadCreate has just
            // set.
            return new DefaultPostLoader(CreateContact.this, QueryUtilities.BASE_URL + Actions.CREATE_CONTACT, mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<ResponseWS> loader, ResponseWS data) {
            onCreateFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<ResponseWS> loader) {
        }
    };


    /**
     * The mUpdateContactLoaderCallback will also be called in order to notify that the data has been loaded
     */
    private LoaderManager.LoaderCallbacks<ResponseWS> mUpdateContactLoaderCallback = new LoaderManager.LoaderCallbacks<ResponseWS>() {
        @Override
        public Loader<ResponseWS> onCreateLoader(int id, Bundle args) {
            return new DefaultPostLoader(CreateContact.this, QueryUtilities.BASE_URL + Actions.UPDATE_CONTACT, mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<ResponseWS> loader, ResponseWS data) {
            onUpdateFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<ResponseWS> loader) {
        }
    };


    /**
     * The mGroupContactsLoaderCallback will also be called in order to notify that the data has been loaded
     */
    private LoaderManager.LoaderCallbacks<List<GroupeContacts>> mGroupContactsLoaderCallback = new LoaderManager.LoaderCallbacks<List<GroupeContacts>>() {
        @Override
        public Loader<List<GroupeContacts>> onCreateLoader(int id, Bundle args) {
            // Reads mRequestBody, which loadGroupList sets to the group-list body right before
            // restarting this loader.
            return new GroupContactListLoader(CreateContact.this, QueryUtilities.BASE_URL + Actions.GET_GROUP_LIST, mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<List<GroupeContacts>> loader, List<GroupeContacts> data) {
            onLoadGroupListFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<List<GroupeContacts>> loader) {
            // Both are recreated by onLoadGroupListFinished when groups load again.
            mAdapter = null;
            mGroupList = null;
        }
    };


    /**
     * mOnItemSelectedListener for the item selection of groupSpinner
     */
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Spinner positions match mGroupList indexes because the adapter strings are built
            // from that list in the same order; position 0 is the placeholder, so picking it sends
            // the placeholder's id.
            idGroup = "" + mGroupList.get(i).getIdGroupe();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // With nothing selected, the placeholder at index 0 supplies the id.
            idGroup = "" + mGroupList.get(0).getIdGroupe();

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_contact);

        // Views must be found before initViews and loadContact touch them, and initViews sets
        // idGroup for a group screen before any submit can happen.
        findViews();
        initViews();
        // Pre-fills the form from extras in every mode; a missing extra leaves its field empty.
        loadContact();
        // Groups load in every mode, even while the spinner is hidden, so update mode can show the
        // spinner with the contact's group selected.
        loadGroupList();


        mCcp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                mCodePays = "00" + mCcp.getSelectedCountryCode();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v == mBtnSubmit){
            validateFormData();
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
        // Routes by "from" instead of the back stack; a null or unknown value does nothing, since
        // super is not called.
        String from = getIntent().getStringExtra("from");
        if ((from != null) && (from.equals(MyContactFragment.class.getSimpleName()))) {
            ViewUtilities.startActivity(this, ConteneurPrincipal.class, true);
            ConteneurPrincipal.PREVIOUS_ITEM_ID = -1;
        } else if ((from != null) && (from.equals(GroupContact.class.getSimpleName()))) {
            Intent intent = new Intent(this, GroupContact.class);
            intent.putExtra("idGroup", getIntent().getIntExtra("idGroup", 0));
            intent.putExtra("nomGroup", getIntent().getStringExtra("nomGroup"));
            startActivity(intent);
            finish();
        } else if ((from != null) && (from.equals(DetailsContact.class.getSimpleName()))) {
            // DetailsContact finished itself before opening this screen, so it is rebuilt from
            // this screen's own extras; "from" is set to CreateContact so its next back press goes
            // to the main container.
            Intent intent = new Intent(this, DetailsContact.class);
            intent.putExtra("from", CreateContact.class.getSimpleName());
            intent.putExtra("idUser", getIntent().getStringExtra("idUser"));
            intent.putExtra("idContact", getIntent().getStringExtra("idContact"));
            // The name arrives here under "name" and is sent back under "nom", the key
            // DetailsContact reads.
            intent.putExtra("nom", getIntent().getStringExtra("name"));
            intent.putExtra("numero", getIntent().getStringExtra("numero"));
            intent.putExtra("group", getIntent().getStringExtra("group"));
            intent.putExtra("profession", getIntent().getStringExtra("profession"));
            intent.putExtra("email", getIntent().getStringExtra("email"));
            intent.putExtra("structure", getIntent().getStringExtra("structure"));
            // DetailsContact sent idGroup as text, so it is read back as a String here.
            intent.putExtra("idGroup", getIntent().getStringExtra("idGroup"));

            startActivity(intent);
            finish();
        }
    }



    @Override
    public void findViews() {
        mName = findViewById(R.id.et_nom_create);
        mStructure = findViewById(R.id.et_structure_create);
        mProfession = findViewById(R.id.et_profession_create);
        mEmail = findViewById(R.id.et_email_create);
        mNumero = findViewById(R.id.et_numero_create);
        groupSpinner = findViewById(R.id.spinner_list_group_create);

        mLoadingIndicator = findViewById(R.id.pb_loading_indicator_create);
        mCcp =  findViewById(R.id.ccp_create);
        mBtnSubmit = findViewById(R.id.btn__create);
        mtvGroup =  findViewById(R.id.tv_group_create);
    }

    @Override
    public void initViews() {
        mCcp.setVisibility(View.VISIBLE);
        String from = getIntent().getStringExtra("from");
        // Opened from the contact list or from details: the group is picked in the spinner, whose
        // listener keeps idGroup in step with the selection.
        if ((from != null) && ((from.equals(MyContactFragment.class.getSimpleName())) || (from.equals(DetailsContact.class.getSimpleName())) )){
            mtvGroup.setVisibility(View.GONE);
            groupSpinner.setVisibility(View.VISIBLE);
            groupSpinner.setOnItemSelectedListener(mOnItemSelectedListener);

            // Update mode hides the country picker because validateFormData adds no prefix on
            // update, so the number is sent as typed.
            if (getIntent().getStringExtra("update") != null && getIntent().getStringExtra("update").equals("yes")){
                mCcp.setVisibility(View.GONE);
                ActionBar actionBar = getSupportActionBar();
                actionBar.setTitle(R.string.update);
                mName.setText(getIntent().getStringExtra("name"));
                mBtnSubmit.setText(R.string.update);

            }
        } else if ((from != null) && (from.equals(GroupContact.class.getSimpleName()))) {
            // New contact from a group screen: that group is shown as text and its id fixed, and
            // no spinner listener is attached, so the hidden spinner cannot change idGroup.
            mCcp.setVisibility(View.VISIBLE);
            mtvGroup.setVisibility(View.VISIBLE);
            groupSpinner.setVisibility(View.GONE);
            mtvGroup.setText(getIntent().getStringExtra("nomGroup"));
            // getIntExtra gives 0 when idGroup is missing or not an int, making idGroup "0".
            idGroup = "" + getIntent().getIntExtra("idGroup", 0);

            // Editing from a group screen switches back to the spinner so the contact can be moved
            // to another group.
            if (getIntent().getStringExtra("update") != null && getIntent().getStringExtra("update").equals("yes")){
                mtvGroup.setVisibility(View.GONE);
                groupSpinner.setVisibility(View.VISIBLE);
                groupSpinner.setOnItemSelectedListener(mOnItemSelectedListener);
                mCcp.setVisibility(View.GONE);
                ActionBar actionBar = getSupportActionBar();
                actionBar.setTitle(R.string.update);
                mName.setText(getIntent().getStringExtra("name"));
                mBtnSubmit.setText(R.string.update);
            }
        }


        // Hidden at start; the create and update paths show it, and every finished handler hides
        // it again.
        mLoadingIndicator.setVisibility(View.GONE);
        mBtnSubmit.setOnClickListener(this);


    }


    @Override
    public void validateFormData() {
        String name = mName.getText().toString().trim();
        String structure = mStructure.getText().toString().trim();
        String profession = mProfession.getText().toString().trim();
        String numero = mNumero.getText().toString().trim();
        String email = mEmail.getText().toString().trim();

        // Name is checked before number, so with both empty only the name field shows an error;
        // structure, profession and email may be empty.
        if ((name !=null && !name.isEmpty())){
            if ((numero !=null && !numero.isEmpty())){
                if ("yes".equals(getIntent().getStringExtra("update"))){
                    //update

                    loadUpdateContact(getIntent().getStringExtra("idContact"),name, structure, profession, numero, email);

                } else {

                    // Only the create path adds the prefix, e.g. the default prefix and "12345678"
                    // give "0022912345678".
                    loadCreate(name, structure, profession, mCodePays + numero, email);
                }
            }else {
                mNumero.setError(getString(R.string.please_enter_field));
            }

        }else {
            mName.setError(getString(R.string.please_enter_field));
        }

    }



    @Override
    public void onCreateFinished(ResponseWS responseWS) {
        // mLoaderManager stays null until a request has gone out online, as when loadCreate runs
        // offline before any group load succeeded.
        if (mLoaderManager != null) {
            // Destroying the finished loader keeps it from delivering the same response again
            // later, which would repeat the dialog.
            mLoaderManager.destroyLoader(LOADER_ID_CREATE_CONTACT);
        }
        mLoadingIndicator.setVisibility(View.GONE);
        if (responseWS != null) {
            // Any non-zero success counts as success and clears the form for the next contact;
            // either way the server's message is shown.
            if(responseWS.getSuccess() != 0){
                mName.setText(null);
                mStructure.setText(null);
                mProfession.setText(null);
                mNumero.setText(null);
                mEmail.setText(null);

                ViewUtilities.showAlertDialogOneButtonClicked(this, responseWS.getMessage(), "Ok", "");

            }else {
                ViewUtilities.showAlertDialogOneButtonClicked(this, responseWS.getMessage(), "Ok", "");

            }
        } else {
            // A null response is reported as no connection; loadCreate passes null itself when
            // offline.
            ViewUtilities.showAlertDialogOneButtonClicked(this, getString(R.string.no_internet_connection), "Ok", "");
        }

    }

    @Override
    public void onUpdateFinished(ResponseWS responseWS) {
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(LOADER_ID_UPDATE_CONTACT);
        }
        mLoadingIndicator.setVisibility(View.GONE);
        if (responseWS != null) {
            // Unlike create, a successful update leaves the form filled; both outcomes just show
            // the server's message.
            if(responseWS.getSuccess() != 0){

                ViewUtilities.showAlertDialogOneButtonClicked(this, responseWS.getMessage(), "Ok", "");

            }else {
                ViewUtilities.showAlertDialogOneButtonClicked(this, responseWS.getMessage(), "Ok", "");

            }
        } else {
            ViewUtilities.showAlertDialogOneButtonClicked(this, getString(R.string.no_internet_connection), "Ok", "");
        }

    }

    @Override
    public void onLoadGroupListFinished(List<GroupeContacts> groupList) {
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(LOADER_ID_GET_GROUP);
        }
        mLoadingIndicator.setVisibility(View.GONE);
        // Position 0 is always a placeholder labelled with the "none" string, followed by the
        // server's groups in order; a null or empty reply leaves only the placeholder, so the
        // spinner always has one entry at least.
        if ((groupList != null) && !groupList.isEmpty()) {
            // Cleared before refilling so a reload does not duplicate groups.
            if (mGroupList == null) {
                mGroupList = new ArrayList<>();
            } else {
                mGroupList.clear();
            }
            mGroupList.add(GroupeContacts.getSelectionnez(getString(R.string.none)));
            mGroupList.addAll(groupList);
            List<String> strings = new ArrayList<>();
            strings.addAll(GroupeContacts.extractStringList(mGroupList));
            // A new adapter is built from the list's labels each time, keeping spinner positions
            // aligned with mGroupList.
            mAdapter = new SimpleSpinnerAdapter(this, strings);
            groupSpinner.setAdapter(mAdapter);
        } else {
            if (mGroupList == null) {
                mGroupList = new ArrayList<>();
            } else {
                mGroupList.clear();
            }
            mGroupList.add(GroupeContacts.getSelectionnez(getString(R.string.none)));
            List<String> strings = new ArrayList<>();
            strings.addAll(GroupeContacts.extractStringList(mGroupList));
            mAdapter = new SimpleSpinnerAdapter(this, strings);
            groupSpinner.setAdapter(mAdapter);
        }
        // In update mode the spinner starts on the contact's own group, given as "idGroup": a
        // String from the contact list and the details screen, an int from GroupContact.
        if ("yes".equals(getIntent().getStringExtra("update"))) {
            groupSpinner.setSelection(GroupeContacts.getChosenGroupPosition(mGroupList, Integer.parseInt("" + getIntent().getExtras().get("idGroup"))));
        }

    }

    @Override
    public void loadCreate(String name, String structure, String profession, String numero, String email) {
        // The indicator is shown before the connectivity check; the offline branch hides it again
        // through onCreateFinished.
        mLoadingIndicator.setVisibility(View.VISIBLE);
        ViewUtilities.hideKeyboard(this);
        if (NetWorkUtilities.isConnected(this)) {
            // Preferences and the LoaderManager are fetched on first use and kept for later
            // requests.
            if (mSharedPref == null) {
                mSharedPref = SharedPreferencesData.getInstance(this);
            }
            // The body carries the stored user id and the current idGroup along with the form
            // values.
            mRequestBody = QueryUtilities.getCreateContactRequestBody(String.valueOf(mSharedPref.getUserId()), name, structure, profession, numero, email, idGroup);
            if (mLoaderManager == null) {
                mLoaderManager = getSupportLoaderManager();
            }
            // restartLoader replaces any earlier create loader, so each submit posts anew.
            mLoaderManager.restartLoader(LOADER_ID_CREATE_CONTACT, null, mCreateContactLoaderCallback);
        } else {
            onCreateFinished(null);
        }

    }

    @Override
    public void loadGroupList() {

        // Offline, the spinner is still filled, with the placeholder alone, through
        // onLoadGroupListFinished(null).
        if (NetWorkUtilities.isConnected(this)) {
            if (mSharedPref == null) {
                mSharedPref = SharedPreferencesData.getInstance(this);
            }
            // Overwrites mRequestBody; a later create or update sets its own body again before its
            // loader starts.
            mRequestBody = QueryUtilities.getGroupListRequestBody(String.valueOf(mSharedPref.getUserId()));
            if (mLoaderManager == null) {
                mLoaderManager = getSupportLoaderManager();
            }
            mLoaderManager.restartLoader(LOADER_ID_GET_GROUP, null, mGroupContactsLoaderCallback);
        } else {
            onLoadGroupListFinished(null);
        }

    }

    @Override
    public void loadContact() {
        mName.setText(getIntent().getStringExtra("name"));
        mStructure.setText(getIntent().getStringExtra("structure"));
        mProfession.setText(getIntent().getStringExtra("profession"));
        mNumero.setText(getIntent().getStringExtra("numero"));
        mEmail.setText(getIntent().getStringExtra("email"));

    }

    @Override
    public void loadUpdateContact(String id, String name, String structure, String profession, String numero, String email) {
        // Unlike loadCreate, the keyboard is left open and the number carries no country prefix.
        mLoadingIndicator.setVisibility(View.VISIBLE);
        if (NetWorkUtilities.isConnected(this)) {
            if (mSharedPref == null) {
                mSharedPref = SharedPreferencesData.getInstance(this);
            }
            // id is the idContact extra passed in by validateFormData; the group comes from
            // idGroup, kept by the spinner.
            mRequestBody = QueryUtilities.getUpdateContactRequestBody(String.valueOf(mSharedPref.getUserId()), id, name, structure, profession, numero, email, idGroup);
            if (mLoaderManager == null) {
                mLoaderManager = getSupportLoaderManager();
            }
            mLoaderManager.restartLoader(LOADER_ID_UPDATE_CONTACT, null, mUpdateContactLoaderCallback);
        } else {
            // Offline it is handled like a missing response and shows the no-connection dialog.
            onUpdateFinished(null);
        }

    }
}

/*
 * Main screen after login: a navigation drawer swaps one fragment at a time into a single frame,
 * and the toolbar shows the SMS credit balance as a badge. The static CURRENT_ITEM_ID,
 * PREVIOUS_ITEM_ID and CURRENT_ITEM_POSITION fields outlive any one instance and are shared by
 * onCreate, onBackPressed and onNavigationItemSelected. Selecting an item loads its fragment only
 * when it differs from PREVIOUS_ITEM_ID, and -1 is written wherever the next selection must
 * reload. The credit path runs from loadCredit to the loader callbacks, then
 * onLoadSoldeDataFinished stores the balance in SharedPreferencesData, and setupBadge reads it
 * back for the badge.
 */
package com.zensator.standard.electra;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zensator.standard.electra.carnetdadresse.groupcontact.grouplist.GroupListFragment;
import com.zensator.standard.electra.carnetdadresse.mycontacts.MyContactFragment;
import com.zensator.standard.electra.connexion.Connexion;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.data.enums.Actions;
import com.zensator.standard.electra.data.loaders.CreditLoader;
import com.zensator.standard.electra.data.models.CreditStatus;
import com.zensator.standard.electra.recharge.HistoriqueFragment;
import com.zensator.standard.electra.sms.historique.SmsHistoryFragment;
import com.zensator.standard.electra.sms.smsgroupe.GroupSmsFragment;
import com.zensator.standard.electra.sms.smsuniq.SmsUnitaireFragment;
import com.zensator.standard.electra.smsbundles.SmsBundles;
import com.zensator.standard.electra.updatepassword.UpdatePasswordFragment;
import com.zensator.standard.electra.utils.NetWorkUtilities;
import com.zensator.standard.electra.utils.QueryUtilities;
import com.zensator.standard.electra.utils.ViewUtilities;

import okhttp3.RequestBody;

public class ConteneurPrincipal extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ConteneurPrincipalContract.View {

    /**
     * Badge text inside the custom menu action view; it is null until onCreateOptionsMenu runs, so
     * setupBadge checks for null before touching it.
     */
    private TextView tvMessageItemCount;
    private SharedPreferencesData mSharedPref = null;
    /**
     * Built in loadCredit just before restartLoader, so onCreateLoader sends the current user id
     * and unique id.
     */
    private RequestBody mRequestBody = null;

    private LoaderManager mLoaderManager = null;

    private static final int LOADER_ID_GET_VERSION_DATA = 1;
    /**
     * restartLoader with this id replaces any earlier credit request instead of reusing its
     * result.
     */
    private static final int LOADER_ID_CREDIT_SOLDE = 2;

    /**
     * Static, so the last selected screen survives this activity being recreated; onCreate reopens
     * the menu item at CURRENT_ITEM_POSITION.
     */
    public static int CURRENT_ITEM_ID = R.id.nav_my_contacts;
    public static int PREVIOUS_ITEM_ID = 1;
    /**
     * Ranges over 0 to 6, the menu index passed to getItem in onCreate and the key refreshView
     * uses to pick a title.
     */
    public static int CURRENT_ITEM_POSITION = 0;
    /**
     * Version name of the installed package; it stays null if the package lookup fails.
     */
    private String currentVersion;

    public NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conteneur_principal);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must run before loadCredit, the initial navigation (logout writes to it) and
        // showUserInfos, all of which read mSharedPref.
        mSharedPref = SharedPreferencesData.getInstance(this);

        try {
            // Flag 0 asks for no extra package details; a NameNotFoundException only prints its
            // stack trace.
            PackageInfo pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            currentVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When offline this stores 0 and calls setupBadge straight away; the badge view does not
        // exist yet, so the value shows once onCreateOptionsMenu calls setupBadge.
        loadCredit();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Draws the hamburger icon to match the drawer's current open or closed state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // On a first launch CURRENT_ITEM_POSITION is 0, so item 0 loads MyContactFragment; calling
        // the listener directly does not check the item, hence setCheckedItem next.
        onNavigationItemSelected(navigationView.getMenu().getItem(CURRENT_ITEM_POSITION));
        navigationView.setCheckedItem(CURRENT_ITEM_ID);
        // A recreated screen keeps its fragment but not its title.
        refreshView();

        // Needs navigationView, which is assigned above.
        showUserInfos();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        // First back press only closes an open drawer.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // From any other screen, back returns to contacts instead of leaving; PREVIOUS_ITEM_ID
            // is set to -1 so the contacts branch passes its reload test.
            if (CURRENT_ITEM_POSITION != 0){
                PREVIOUS_ITEM_ID = -1;
                onNavigationItemSelected(navigationView.getMenu().getItem(0));
                navigationView.setCheckedItem(R.id.nav_my_contacts);
            }
            else {
                // Resets the statics before finishing, because they outlive this activity and the
                // next launch should start on contacts.
                CURRENT_ITEM_POSITION = 0;
                PREVIOUS_ITEM_ID = -1;
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_messages, menu);

        final MenuItem menuItem = menu.findItem(R.id.menu_messages_notifications);
        // A menu item with a custom action view does not send its clicks to onOptionsItemSelected,
        // so the listener below forwards them.
        menuItem.setActionView(R.layout.item_custom_notifications_item);

        final View actionView = menuItem.getActionView();
        tvMessageItemCount = actionView.findViewById(R.id.tv_item_custom_notifications);

        // The badge view exists only from here, so the stored balance is shown now.
        setupBadge();

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(menuItem);
            }
        });

        return true;
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        //Menu position : 0 -MyContactFragment, 1-GroupListFragment, 2-GroupSmsFragment, 3-SmsUnitaireFragment
        // 4-SmsHistoryFragment, 5-HistoriqueFragment 6-UpadatePasswordFragment

        CURRENT_ITEM_ID = item.getItemId();

        // Each screen branch runs only when the tapped item is not the one last loaded. For
        // example, on Groups (PREVIOUS_ITEM_ID = nav_list_group) tapping Groups again only closes
        // the drawer, while tapping Contacts sets position 0 and loads MyContactFragment.
        if (CURRENT_ITEM_ID == R.id.nav_my_contacts && PREVIOUS_ITEM_ID != CURRENT_ITEM_ID) {
            // Position is set before loadFragment because loadFragment calls refreshView, which
            // reads it for the title.
            CURRENT_ITEM_POSITION = 0;
            PREVIOUS_ITEM_ID = R.id.nav_my_contacts;
            loadFragment(new MyContactFragment());
        } else if (CURRENT_ITEM_ID == R.id.nav_list_group && PREVIOUS_ITEM_ID != CURRENT_ITEM_ID) {
            CURRENT_ITEM_POSITION = 1;
            PREVIOUS_ITEM_ID = R.id.nav_list_group;
            loadFragment(new GroupListFragment());
        } else if (CURRENT_ITEM_ID == R.id.nav_sms_group && PREVIOUS_ITEM_ID != CURRENT_ITEM_ID) {
            CURRENT_ITEM_POSITION = 2;
            PREVIOUS_ITEM_ID = R.id.nav_sms_group;
            loadFragment(new GroupSmsFragment());
        } else if (CURRENT_ITEM_ID == R.id.nav_sms_uniq && PREVIOUS_ITEM_ID != CURRENT_ITEM_ID) {
            CURRENT_ITEM_POSITION = 3;
            PREVIOUS_ITEM_ID = R.id.nav_sms_uniq;
            loadFragment(new SmsUnitaireFragment());
        } else if (CURRENT_ITEM_ID == R.id.nav_historique_sms && PREVIOUS_ITEM_ID != CURRENT_ITEM_ID) {
            CURRENT_ITEM_POSITION = 4;
            PREVIOUS_ITEM_ID = R.id.nav_historique_sms;
            loadFragment(new SmsHistoryFragment());
        } else if (CURRENT_ITEM_ID == R.id.nav_historique && PREVIOUS_ITEM_ID != CURRENT_ITEM_ID) {
            CURRENT_ITEM_POSITION = 5;
            PREVIOUS_ITEM_ID = R.id.nav_historique;
            loadFragment(new HistoriqueFragment());
        } else if (CURRENT_ITEM_ID == R.id.nav_update_password && PREVIOUS_ITEM_ID != CURRENT_ITEM_ID) {
            CURRENT_ITEM_POSITION = 6;
            PREVIOUS_ITEM_ID = R.id.nav_update_password;
            loadFragment(new UpdatePasswordFragment());
        } else if (CURRENT_ITEM_ID == R.id.nav_logout) {
            mSharedPref.setUserId(0);
            mSharedPref.setUserName("");
            mSharedPref.setNotificationsMessgesItemNumber(0);
            mSharedPref.setUniqUserId("");
            mSharedPref.setUserStatus("");

            CURRENT_ITEM_POSITION = 0;
            PREVIOUS_ITEM_ID = -1;

            ViewUtilities.startActivity(ConteneurPrincipal.this, Connexion.class, true);
        }

        // Runs for every item, including ignored reselections.
        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_messages_notifications) {
            // Opens the SMS packs. Clearing the last loaded item makes the container reload its
            // screen when SmsBundles comes back to it.
            ViewUtilities.startActivity(this, SmsBundles.class, true);
            PREVIOUS_ITEM_ID = -1;
            return true;
        }

        // Items other than the badge fall through to the superclass.
        return super.onOptionsItemSelected(item);

    }

    public void showUserInfos(){
            // Index 0 is the drawer's header layout, which holds the name and identifier views.
            View headerLayout = navigationView.getHeaderView(0);

        TextView tvIdentite = headerLayout.findViewById(R.id.tv_nom_prenoms_nav_header_conteneur_principal);
        TextView tvIdntifiant = headerLayout.findViewById(R.id.tv_identifiant_nav_header_conteneur_principal);

        tvIdentite.setText(mSharedPref.getUserName());
        tvIdntifiant.setText("Identifiant: " + mSharedPref.getUniqUserId());
    }

    /**
     * Method used to load a fragment
     * @param fragment a fragment to load
     */

    public void loadFragment(Fragment fragment){

        // Sets the title from CURRENT_ITEM_POSITION, so callers must set the position before
        // calling.
        refreshView();
        int container = R.id.fl_conteneur_principal;

        // A null fragment only updates the title.
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // Replace swaps out whatever fragment is in the frame, and it is not added to the back
            // stack, so back presses are handled by onBackPressed.
            fragmentTransaction.replace(container,fragment);
            fragmentTransaction.commit();
        }
    }


    /***
     * Method used to refresh the view
     */
    public void refreshView(){
        // Positions outside 0 to 6 leave the current title unchanged.
        if (CURRENT_ITEM_POSITION == 0){
            setTitle("Mes contacts");
        }

        else if(CURRENT_ITEM_POSITION == 1){
            setTitle("Groupe contact");
        }

        else if (CURRENT_ITEM_POSITION == 2){
            setTitle("SMS GROUPE");
        }
        else if (CURRENT_ITEM_POSITION == 3){
            setTitle("SMS UNITAIRE");
        }
        else if (CURRENT_ITEM_POSITION == 4){
            setTitle("Historiques SMS");
        }
        else if (CURRENT_ITEM_POSITION == 5){
            setTitle("Mes Recharges");
        }
        else if (CURRENT_ITEM_POSITION == 6){
            setTitle("Modifier Mot de Passe");
        }
    }



    @Override
    public void setupBadge() {
        // Guards calls that arrive before onCreate has assigned mSharedPref.
        if (mSharedPref == null)
            mSharedPref = SharedPreferencesData.getInstance(this);

        int cartItemCount = mSharedPref.getNotificationsMessgesItemNumber();

        if (tvMessageItemCount != null) { // null until the options menu is created
            // The displayed value is capped at 10000, so a balance of 12500 shows "10000"; a
            // balance of 0 is still shown.
            tvMessageItemCount.setText(String.valueOf(Math.min(cartItemCount, 10000)));

            if (tvMessageItemCount.getVisibility() != View.VISIBLE)
                tvMessageItemCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loader callbacks for the SMS balance request; each result goes to onLoadSoldeDataFinished.
     */
    private LoaderManager.LoaderCallbacks<CreditStatus> mGetCreditDataLoaderCallback =
            new LoaderManager.LoaderCallbacks<CreditStatus>() {
                @Override
                public Loader<CreditStatus> onCreateLoader(int id, Bundle args) {

                    // The URL is the base URL joined with the balance action, and the body is the
                    // one loadCredit prepared.
                    return new CreditLoader(ConteneurPrincipal.this,
                            QueryUtilities.BASE_URL + Actions.SOLDE_SMS,
                            mRequestBody);
                }

                @Override
                public void onLoadFinished(Loader<CreditStatus> loader, CreditStatus data) {
                    onLoadSoldeDataFinished(data);
                }

                @Override
                public void onLoaderReset(Loader<CreditStatus> loader) {

                }
            };

    public void loadCredit(){
        // Without a connection no request is made, and the result is handled as missing data.
        if (NetWorkUtilities.isConnected(this)) {
            mRequestBody = QueryUtilities.getCreditRequestBody(
                    String.valueOf(mSharedPref.getUserId()),
                    mSharedPref.getUniqUserId());

            if (mLoaderManager == null)
                mLoaderManager = getSupportLoaderManager();
            // restartLoader drops any earlier loader with this id and starts a new one, so every
            // call fetches again.
            mLoaderManager.restartLoader(LOADER_ID_CREDIT_SOLDE, null, mGetCreditDataLoaderCallback);

        } else
            onLoadSoldeDataFinished(null);
    }

    private void onLoadSoldeDataFinished(CreditStatus data) {
        // A null result, from being offline or from the loader, stores a balance of 0.
        if (data == null)
            mSharedPref.setNotificationsMessgesItemNumber(0);
        else {
            // The balance is stored as an int, and the sender id is kept as the user status.
            mSharedPref.setNotificationsMessgesItemNumber(Integer.valueOf(data.getSolde()));
            mSharedPref.setUserStatus(data.getSenderId());
        }
        // Refreshes the badge from the value just stored.
        setupBadge();
    }
}

/*
 * Drawer screen modeled on ConteneurPrincipal, but with four fragment screens, no credit loader,
 * and a badge count fixed at 5 in onCreate. It keeps its own static CURRENT_ITEM_ID,
 * PREVIOUS_ITEM_ID and CURRENT_ITEM_POSITION, which are separate from ConteneurPrincipal's. A
 * selection loads a fragment only when it differs from PREVIOUS_ITEM_ID. setupBadge hides the
 * badge at 0 and caps it at 99.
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
import com.zensator.standard.electra.sms.smsgroupe.GroupSmsFragment;
import com.zensator.standard.electra.sms.smsuniq.SmsUnitaireFragment;
import com.zensator.standard.electra.utils.ViewUtilities;

import okhttp3.RequestBody;

public class test extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ConteneurPrincipalContract.View {

    private TextView tvMessageItemCount;
    private SharedPreferencesData mSharedPref = null;
    private RequestBody mRequestBody = null;

    private LoaderManager mLoaderManager = null;

    private static final int LOADER_ID_GET_VERSION_DATA = 1;

    /**
     * These statics belong to this class, so setting ConteneurPrincipal's fields does not affect
     * them.
     */
    public static int CURRENT_ITEM_ID = R.id.nav_my_contacts;
    public static int PREVIOUS_ITEM_ID = 1;
    public static int CURRENT_ITEM_POSITION = 0;
    private String currentVersion;

    public NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conteneur_principal);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            currentVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Position is only ever 0 to 3 here, so this initial selection never reaches the logout
        // branch that uses mSharedPref, which is still null at this point.
        onNavigationItemSelected(navigationView.getMenu().getItem(CURRENT_ITEM_POSITION));
        navigationView.setCheckedItem(CURRENT_ITEM_ID);
        // A recreated screen keeps its fragment but not its title.
        refreshView();

        // Assigned after the initial navigation and before showUserInfos reads it.
        mSharedPref = SharedPreferencesData.getInstance(this);

        // Stores a fixed count of 5, which setupBadge displays once the options menu exists.
        mSharedPref.setNotificationsMessgesItemNumber(5);

        showUserInfos();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // From another screen, back loads contacts; PREVIOUS_ITEM_ID still holds that other
            // screen's id, so the contacts branch reloads.
            if (CURRENT_ITEM_POSITION != 0){
                onNavigationItemSelected(navigationView.getMenu().getItem(0));
                navigationView.setCheckedItem(R.id.nav_my_contacts);
            }
            else {
                // Reset before finishing, so the next launch loads contacts again.
                PREVIOUS_ITEM_ID = -1;
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_messages, menu);

        final MenuItem menuItem = menu.findItem(R.id.menu_messages_notifications);
        menuItem.setActionView(R.layout.item_custom_notifications_item);

        final View actionView = menuItem.getActionView();
        // Stays null until this point, and setupBadge checks for that.
        tvMessageItemCount = actionView.findViewById(R.id.tv_item_custom_notifications);

        // Fills the badge now that its view exists.
        setupBadge();

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A custom action view does not send clicks to onOptionsItemSelected by itself, so
                // this call forwards them.
                onOptionsItemSelected(menuItem);
            }
        });

        return true;
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        //Menu position : 0 -MyContactFragment, 1-GroupListFragment, 2-GroupSmsFragment, 3-SmsUnitaireFragment
        CURRENT_ITEM_ID = item.getItemId();

        // Reselecting the item already loaded skips every branch and only closes the drawer.
        if (CURRENT_ITEM_ID == R.id.nav_my_contacts && PREVIOUS_ITEM_ID != CURRENT_ITEM_ID) {
            // Position is set before loadFragment because its refreshView call reads it.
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
        }  else if (CURRENT_ITEM_ID == R.id.nav_logout) {
            mSharedPref.setUserId(0);
            mSharedPref.setUserName("");

            CURRENT_ITEM_POSITION = 0;
            PREVIOUS_ITEM_ID = -1;

            ViewUtilities.startActivity(test.this, Connexion.class, true);
        }

        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_messages_notifications) {
            // Writes ConteneurPrincipal's static rather than this class's, opens nothing, and
            // returns true to mark the click as handled.
            ConteneurPrincipal.PREVIOUS_ITEM_ID = -1;
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    public void showUserInfos(){
            // Header view 0 holds the name text view.
            View headerLayout = navigationView.getHeaderView(0);

        TextView tvIdentite = headerLayout.findViewById(R.id.tv_nom_prenoms_nav_header_conteneur_principal);

        tvIdentite.setText(mSharedPref.getUserName());
    }

    /**
     * Method used to load a fragment
     * @param fragment a fragment to load
     */

    public void loadFragment(Fragment fragment){

        // The title follows CURRENT_ITEM_POSITION, so callers set it first.
        refreshView();
        int container = R.id.fl_conteneur_principal;

        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // The fragment is not added to the back stack, so onBackPressed alone decides what
            // back does.
            fragmentTransaction.replace(container,fragment);
            fragmentTransaction.commit();
        }
    }


    /***
     * Method used to refresh the view
     */
    public void refreshView(){
        // Only positions 0 to 3 have titles; any other value leaves the title as it was.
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
    }



    @Override
    public void setupBadge() {
        // Covers calls made before onCreate assigns mSharedPref, which happens late in that
        // method.
        if (mSharedPref == null)
            mSharedPref = SharedPreferencesData.getInstance(this);

        int cartItemCount = mSharedPref.getNotificationsMessgesItemNumber();

        if (tvMessageItemCount != null) {
            // A count of 0 hides the badge entirely instead of showing "0".
            if (cartItemCount == 0) {
                if (tvMessageItemCount.getVisibility() != View.GONE)
                    tvMessageItemCount.setVisibility(View.GONE);

            } else {
                // Capped at 99, so a count of 150 shows "99".
                tvMessageItemCount.setText(String.valueOf(Math.min(cartItemCount, 99)));

                if (tvMessageItemCount.getVisibility() != View.VISIBLE)
                    tvMessageItemCount.setVisibility(View.VISIBLE);
            }
        }
    }
}

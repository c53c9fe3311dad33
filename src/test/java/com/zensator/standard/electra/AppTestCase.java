/*
 * Base class for the Robolectric tests. Before each test it starts an SmsWebService on port 0 and
 * points the QueryUtilities URLs at it. It also clears the cached SharedPreferencesData and resets
 * ConteneurPrincipal's static navigation fields, and after each test it stops the server. Helpers
 * seed data by posting multipart forms straight to the server: account, session, credit, groups
 * and contacts. Other helpers drive the UI by idling the main looper in a polling loop until a
 * condition holds. logIn must run before any helper that sends userId or identifiant, since both
 * stay unset until then.
 */
package com.zensator.standard.electra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.utils.QueryUtilities;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import smsservice.SmsWebService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in web service, with the app's addresses pointed at it and
 * its static session and navigation state reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static, so every test's direct posts go through this one client.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Replaced in each startServer; tests read its baseUrl and add to its paidTransactions.
     */
    protected SmsWebService server;
    /**
     * Set only by logIn from the authentication reply; 0 until then, so every helper that sends
     * iduser needs logIn first.
     */
    protected int userId;
    /**
     * Also set only by logIn; balance sends it with userId.
     */
    protected String identifiant;

    @Before
    public void startServer() throws Exception {
        // Port 0 leaves the port to the server, so addresses must be read back through baseUrl()
        // and packUrl() after construction.
        server = new SmsWebService(0);
        // The app's static URLs are overwritten so its own calls reach this server; stopServer
        // does not restore them.
        QueryUtilities.BASE_URL = server.baseUrl();
        QueryUtilities.PACK_URL = server.packUrl();
        // Nulling the private static instance field by reflection keeps the next getInstance from
        // returning an object cached by an earlier test.
        Field instance = SharedPreferencesData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // These statics outlive an activity, so each test starts from the contacts item at
        // position 0 with PREVIOUS_ITEM_ID 1.
        ConteneurPrincipal.CURRENT_ITEM_ID = R.id.nav_my_contacts;
        ConteneurPrincipal.CURRENT_ITEM_POSITION = 0;
        ConteneurPrincipal.PREVIOUS_ITEM_ID = 1;
    }

    @After
    public void stopServer() {
        // Runs after every test, failed ones included, as JUnit's @After does.
        server.stop();
    }

    /** Posts a form straight to the stand-in and returns its JSON reply. */
    protected String post(String action, String... keysAndValues) throws Exception {
        // keysAndValues alternates names and values, so ("iduser", "5") adds one part iduser=5; an
        // odd length throws ArrayIndexOutOfBoundsException at the last key.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < keysAndValues.length; i += 2)
            body.addFormDataPart(keysAndValues[i], keysAndValues[i + 1]);
        // The action is appended to baseUrl, and the call blocks the test thread until the whole
        // body is read as a string.
        Request request = new Request.Builder().url(server.baseUrl() + action).post(body.build()).build();
        return CLIENT.newCall(request).execute().body().string();
    }

    /**
     * For actions that reply with a list; an object reply makes the JSONArray constructor throw
     * JSONException.
     */
    protected JSONArray postForList(String action, String... keysAndValues) throws Exception {
        return new JSONArray(post(action, keysAndValues));
    }

    /** Creates Awa Diallo's account on the stand-in and returns its login reply. */
    protected JSONObject createAccount() throws Exception {
        // The creation reply is discarded; only the login with the same email and password is
        // returned.
        post("create_account", "nom", "Diallo", "prenom", "Awa", "email", "awa@exemple.bj",
                "telephone", "0022997000000", "password", "secret", "confirm", "secret");
        return new JSONObject(post("authentication", "username", "awa@exemple.bj", "pwd", "secret"));
    }

    /** Creates Awa Diallo's account and stores her session as a login does. */
    protected void logIn() throws Exception {
        // Copies id, username and identifiant into the fields and into SharedPreferencesData,
        // where the app's screens find the session; a throwaway Activity supplies the Context.
        JSONObject login = createAccount();
        userId = login.getInt("id");
        identifiant = login.getString("identifiant");
        SharedPreferencesData preferences = SharedPreferencesData.getInstance(Robolectric.buildActivity(Activity.class).get());
        preferences.setUserId(userId);
        preferences.setUserName(login.getString("username"));
        preferences.setUniqUserId(identifiant);
    }

    /** Gives the user a balance through a paid purchase. */
    protected void buySms(int montant) throws Exception {
        // The reference is registered in paidTransactions before it is posted; montant 2500 sends
        // transaction PAID2500.
        server.paidTransactions.add("PAID" + montant);
        post("buy_credit", "iduser", "" + userId, "montant", "" + montant, "transaction", "PAID" + montant);
    }

    protected int addGroup(String nom) throws Exception {
        post("create_group", "iduser", "" + userId, "nomgroupe", nom);
        // create_group's reply is unused, so the id is read from the last entry of the group list.
        JSONArray groups = postForList("get_group_list", "iduser", "" + userId);
        return groups.getJSONObject(groups.length() - 1).getInt("groupid");
    }

    protected void addContact(String nom, String numero, int groupId) throws Exception {
        // Structure and profession are fixed and email is empty; groupId is sent as given, and
        // MyContactFragmentTest passes 0 for one contact.
        post("create_contact", "iduser", "" + userId, "fulname", nom, "structure", "ONG", "profession", "Infirmière",
                "mobile", numero, "email", "", "groupid", "" + groupId);
    }

    protected JSONObject balance() throws Exception {
        // Needs both userId and identifiant, so logIn first.
        return new JSONObject(post("solde_sms", "iduser", "" + userId, "identifiant", identifiant));
    }

    /** Takes the device off the network, as NetWorkUtilities sees it. */
    protected static void goOffline(Context context) {
        // Clearing the active network info on the ConnectivityManager shadow makes a connectivity
        // check see no network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds; loaders answer on other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 passes with 10 ms sleeps, about 5 s plus looper work. Each pass first runs
        // pending main-looper tasks, so results posted from other threads are delivered before the
        // check.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(10);
        }
        // One last check, so a timeout fails with "timed out". Elsewhere, waitFor(() -> true) just
        // idles the looper once.
        assertTrue("timed out", condition.call());
    }

    protected static Intent waitForNextActivity(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // A one-element array holds the intent because a lambda cannot assign a local.
        // getNextStartedActivity consumes the intent, so the first non-null read is kept.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until the latest alert dialog shows the message. */
    protected static void waitForDialog(String message) throws Exception {
        // The type is checked first, so dialogMessage's cast does not run on a null or non-support
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialogMessage().equals(message));
    }

    protected static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The latest dialog must be a support AlertDialog, or the cast throws.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the latest alert dialog. */
    protected static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        // Idles so the click's handlers run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position once the list has laid it out. */
    protected static View row(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition stays null until the row is laid out, hence the wait
        // and the second lookup.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void waitForRows(RecyclerView list, int count) throws Exception {
        // Counts adapter items, not laid-out rows, and also requires the list to be VISIBLE.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getVisibility() == View.VISIBLE);
    }

    /** Types the query in the search field of the toolbar's menu. */
    protected static void search(Activity activity, int toolbarId, String query) throws Exception {
        Toolbar toolbar = activity.findViewById(toolbarId);
        // The search item is polled for because it is absent from the menu until the menu is
        // built. Passing false to setQuery changes the text without submitting it.
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
    }

    protected static String text(View row, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // row has no such id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void setText(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}

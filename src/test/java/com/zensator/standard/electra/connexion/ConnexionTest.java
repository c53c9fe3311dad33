/*
 * Covers the login screen Connexion: a good login that saves the user in SharedPreferencesData and
 * opens ConteneurPrincipal, a refusal that shows the server's text, the checks on empty fields,
 * the skip for a user already logged in, and the link to account creation. start only builds the
 * activity, and accounts come from createAccount or logIn.
 */
package com.zensator.standard.electra.connexion;

import android.content.Intent;
import android.widget.EditText;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.SharedPreferencesData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ConnexionTest extends AppTestCase {

    private Connexion start() {
        return Robolectric.buildActivity(Connexion.class).setup().get();
    }

    @Test
    public void aGoodLoginStoresTheUserAndOpensTheMainScreen() throws Exception {
        // The returned JSON gives the id and identifiant that the stored preferences must match
        // after login.
        JSONObject account = createAccount();
        Connexion connexion = start();
        // With no session yet, building the screen starts nothing, unlike the logged-in case
        // below.
        assertNull(shadowOf(connexion).getNextStartedActivity());

        setText(connexion, R.id.et_username_login, "0022997000000");
        setText(connexion, R.id.et_pwd_login, "secret");
        click(connexion, R.id.btn_connexion_login);

        // The login request completes asynchronously, so the test waits for the next started
        // activity instead of reading it at once.
        Intent next = waitForNextActivity(connexion);
        assertEquals(ConteneurPrincipal.class.getName(), next.getComponent().getClassName());
        SharedPreferencesData preferences = SharedPreferencesData.getInstance(connexion);
        assertEquals(account.getInt("id"), preferences.getUserId());
        // The stored name is the account holder's full name, not the phone number typed as the
        // username.
        assertEquals("Awa Diallo", preferences.getUserName());
        assertEquals(account.getString("identifiant"), preferences.getUniqUserId());
    }

    @Test
    public void aRefusedLoginShowsTheServersMessage() throws Exception {
        createAccount();
        Connexion connexion = start();
        // The account exists, so the refusal comes from the wrong password, and the dialog must
        // show the text the server returned.
        setText(connexion, R.id.et_username_login, "awa@exemple.bj");
        setText(connexion, R.id.et_pwd_login, "wrong");
        click(connexion, R.id.btn_connexion_login);

        waitForDialog("Identifiant ou mot de passe incorrect");
        assertNull(shadowOf(connexion).getNextStartedActivity());
    }

    @Test
    public void eachEmptyFieldIsFlaggedBeforeAnythingIsSent() {
        Connexion connexion = start();
        // The username error is asserted first; the password error is checked only once a username
        // has been filled in.
        click(connexion, R.id.btn_connexion_login);
        String error = connexion.getString(R.string.please_enter_field);
        assertEquals(error, ((EditText) connexion.findViewById(R.id.et_username_login)).getError().toString());

        // A username of three spaces is submitted without an assertion of its own; the final
        // assertNull shows that none of these clicks opened a screen.
        setText(connexion, R.id.et_username_login, "   ");
        click(connexion, R.id.btn_connexion_login);
        setText(connexion, R.id.et_username_login, "awa@exemple.bj");
        click(connexion, R.id.btn_connexion_login);
        assertEquals(error, ((EditText) connexion.findViewById(R.id.et_pwd_login)).getError().toString());
        assertNull(shadowOf(connexion).getNextStartedActivity());
    }

    @Test
    public void aLoggedInUserSkipsTheForm() throws Exception {
        logIn();
        Connexion connexion = start();
        // With a session already saved, building the screen starts ConteneurPrincipal at once,
        // before any input.
        assertEquals(ConteneurPrincipal.class.getName(),
                shadowOf(connexion).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRegisterButtonOpensCreateAccount() {
        Connexion connexion = start();
        click(connexion, R.id.btn_create_account);
        // The target is checked by its full class name as a string, not by a class literal.
        assertEquals("com.zensator.standard.electra.createacount.CreateAccount",
                shadowOf(connexion).getNextStartedActivity().getComponent().getClassName());
    }
}

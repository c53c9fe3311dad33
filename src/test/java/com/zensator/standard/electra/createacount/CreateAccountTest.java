/*
 * Tests CreateAccount's registration form. fill builds a new activity and types the same name,
 * first name, e-mail and phone each time with the given password pair, so a second call in one
 * test repeats the identity of the first. The tests cover a sign-up with a country picked in the
 * CountryCodePicker, a password mismatch caught before any dialog, and a duplicate refused by the
 * server.
 */
package com.zensator.standard.electra.createacount;

import android.content.DialogInterface;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;
import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.connexion.Connexion;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CreateAccountTest extends AppTestCase {

    /**
     * Returns the filled but unsubmitted activity, so the caller can change the country or click
     * register.
     */
    private CreateAccount fill(String password, String confirm) {
        CreateAccount activity = Robolectric.buildActivity(CreateAccount.class).setup().get();
        setText(activity, R.id.et_name_register, "Kora");
        setText(activity, R.id.et_prenom_register, "Ines");
        setText(activity, R.id.et_email_register, "ines@exemple.fr");
        setText(activity, R.id.et_telephone_register, "612345678");
        setText(activity, R.id.et_pwd_register, password);
        setText(activity, R.id.et_confpwd_register, confirm);
        return activity;
    }

    @Test
    public void anAccountIsCreatedWithThePickedCountryCodeThenConnexionOpens() throws Exception {
        CreateAccount activity = fill("motdepasse", "motdepasse");
        CountryCodePicker picker = activity.findViewById(R.id.ccp_create_account);
        // The picker starts on code "229", so the loop below must switch it for the phone to be
        // stored under "33".
        assertEquals("229", picker.getSelectedCountryCode());
        for (int i = 0; i < picker.getCount(); i++)
            if (picker.getItemAtPosition(i).toString().equals("France (+33)"))
                picker.setSelection(i);
        // The test waits until the picker reports "33" rather than assuming that setSelection
        // takes effect at once.
        waitFor(() -> picker.getSelectedCountryCode().equals("33"));
        click(activity, R.id.btn_connexion_register);

        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogMessage().startsWith("Compte créé"));
        // Logging in directly with "0033612345678" shows how the phone was stored: "00", then the
        // picked code "33", then the typed "612345678".
        JSONObject login = new JSONObject(post("authentication", "username", "0033612345678", "pwd", "motdepasse"));
        assertEquals(1, login.getInt("success"));
        // The server's username is the first name followed by the last name: "Ines" then "Kora".
        assertEquals("Ines Kora", login.getString("username"));

        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Pressing the dialog's positive button is what opens Connexion.
        assertEquals(Connexion.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void differentPasswordsAreRefusedOnTheConfirmation() {
        CreateAccount activity = fill("motdepasse", "autre");
        click(activity, R.id.btn_connexion_register);
        assertEquals(activity.getString(R.string.not_same_password),
                ((EditText) activity.findViewById(R.id.et_confpwd_register)).getError().toString());
        // No dialog appears at all, so the mismatch stops the form before any result is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTakenEmailGetsTheServersRefusal() throws Exception {
        CreateAccount activity = fill("motdepasse", "motdepasse");
        click(activity, R.id.btn_connexion_register);
        // Waits for the first sign-up's dialog, so the account exists before the identical second
        // submit.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        activity = fill("motdepasse", "motdepasse");
        click(activity, R.id.btn_connexion_register);
        waitForDialog("Cet e-mail ou ce numéro est déjà utilisé");
    }
}

package com.zensator.standard.electra.updatepassword;

import android.widget.EditText;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UpdatePasswordFragmentTest extends AppTestCase {

    private ConteneurPrincipal fill(String ancien, String nouveau, String confirm) throws Exception {
        logIn();
        ConteneurPrincipal.CURRENT_ITEM_POSITION = 6;
        ConteneurPrincipal activity = Robolectric.buildActivity(ConteneurPrincipal.class).setup().get();
        setText(activity, R.id.et_ancien_password, ancien);
        setText(activity, R.id.et_nouveau_password, nouveau);
        setText(activity, R.id.et_confirm_password, confirm);
        click(activity, R.id.btn__update_password);
        return activity;
    }

    private int login(String password) throws Exception {
        return new JSONObject(post("authentication", "username", "awa@exemple.bj", "pwd", password)).getInt("success");
    }

    @Test
    public void theNewPasswordIsTheOneThatLogsInAfterwards() throws Exception {
        ConteneurPrincipal activity = fill("secret", "nouveau", "nouveau");
        waitForDialog("Mot de passe modifié");
        assertEquals("", text(activity, R.id.et_nouveau_password));
        assertEquals(1, login("nouveau"));
        assertEquals(0, login("secret"));
    }

    @Test
    public void aMismatchIsFlaggedAndAWrongOldPasswordRefused() throws Exception {
        ConteneurPrincipal activity = fill("secret", "nouveau", "autre");
        assertEquals(activity.getString(R.string.not_same_password),
                ((EditText) activity.findViewById(R.id.et_confirm_password)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        setText(activity, R.id.et_ancien_password, "faux");
        setText(activity, R.id.et_confirm_password, "nouveau");
        click(activity, R.id.btn__update_password);
        waitForDialog("Ancien mot de passe incorrect");
        assertEquals(1, login("secret"));
    }
}

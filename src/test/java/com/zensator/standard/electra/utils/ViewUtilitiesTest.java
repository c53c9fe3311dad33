package com.zensator.standard.electra.utils;

import android.app.Activity;
import android.content.Intent;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.connexion.Connexion;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ViewUtilitiesTest extends AppTestCase {

    @Test
    public void clearingAllPreviousStartsTheScreenAloneInItsTask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewUtilities.startActivityAndClearAllPrevious(activity, Connexion.class);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Connexion.class.getName(), next.getComponent().getClassName());
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clearTask, next.getFlags() & clearTask);
    }
}

package com.zensator.standard.electra.sms;

import android.view.ViewGroup;

import com.zensator.standard.electra.AppTestCase;
import com.zensator.standard.electra.sms.smsuniq.dialogcontact.DialogListContact;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DialogListContactTest extends AppTestCase {

    @Test
    public void opensWithNoContentOfItsOwn() {
        DialogListContact activity = Robolectric.buildActivity(DialogListContact.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}

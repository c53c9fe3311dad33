/*
 * An activity that only runs the base AppCompatActivity creation step and sets no layout or views.
 */
package com.zensator.standard.electra.sms.smsuniq.dialogcontact;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DialogListContact extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}

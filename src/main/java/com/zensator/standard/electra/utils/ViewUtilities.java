/*
 * Static helpers for Android screens: hiding the action bar and soft keyboard, showing a
 * one-button alert, applying an asset font, starting activities with no transition animation,
 * swapping fragments and showing a message. Each method works only on the arguments passed in, so
 * calls can be made in any order.
 */
package com.zensator.standard.electra.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class ViewUtilities
{
    private static Dialog dialog = null;

    public static void hideActionBar(ActionBar actionBar)
    {
        if (actionBar != null)
            actionBar.hide();
    }

    /**
     * The builder is tied to the given activity, so it must still be showing; the button only
     * dismisses the dialog and runs nothing else.
     */
    public static void showAlertDialogOneButtonClicked(Activity currentActivity, String message, String buttonmessage, String title)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(buttonmessage, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Does nothing when no view has focus, because the window token used to hide the keyboard
     * comes from the focused view.
     */
    public static void hideKeyboard(Activity activity)
    {
        View view = activity.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Only identifier 1 maps to a font; any other value leaves the view's typeface unchanged. The
     * font file is loaded from assets again on each call.
     */
    public static void applyFont(int fontIdentifier, TextView targetView, Context context)
    {
        if (fontIdentifier == 1)
        {
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/berlin_sans_fb_demi.ttf");
            targetView.setTypeface(myTypeface);
        }
    }

    public static void startActivity(Activity currentActivity, Class targetClass, boolean finish)
    {
        Intent intent = new Intent(currentActivity, targetClass);
        currentActivity.startActivity(intent);
        // Zero for both animations turns off the transition, and it must follow startActivity to
        // apply to this launch.
        currentActivity.overridePendingTransition(0, 0);

        if (finish == true) currentActivity.finish();

    }

    public static void startActivityAndClearAllPrevious(Activity currentActivity, Class targetClass)
    {
        Intent intent = new Intent(currentActivity, targetClass);
        // CLEAR_TASK with NEW_TASK finishes every activity of the task, so the target starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(0, 0);
    }

    public static void loadFragment(Activity activity, int container, Fragment fragment)
    {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Replace removes fragments already in the container before adding the new one; commit
        // schedules the change rather than running it at once.
        fragmentTransaction.replace(container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * The message is a string resource ID, which setText resolves to text.
     */
    public static void displayMessage(int message, TextView textView)
    {
        textView.setVisibility(View.VISIBLE);
        textView.setText(message);
    }
}

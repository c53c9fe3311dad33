/*
 * Singleton over one private SharedPreferences file that holds the user id, name, unique id,
 * status and SMS count. Each getter returns a default, 0 or "", when its key was never written.
 * Each setter writes one key with apply(), which updates the in-memory values at once and saves to
 * disk in the background without reporting failure.
 */
package com.zensator.standard.electra.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's session and SMS balance, kept in the app's SharedPreferences. A user id of
 * 0 means nobody is logged in.
 */
public class SharedPreferencesData {

    private static final String PREFERENCES_NAME = "electra_preferences";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_UNIQ_USER_ID = "uniq_user_id";
    private static final String KEY_USER_STATUS = "user_status";
    private static final String KEY_NOTIFICATIONS_ITEM_NUMBER = "notifications_item_number";

    private static SharedPreferencesData instance = null;

    private final SharedPreferences mPreferences;

    private SharedPreferencesData(Context context) {
        // Uses the application context so the singleton keeps no reference to the Activity that
        // first asked for it.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that concurrent first calls create only one instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized SharedPreferencesData getInstance(Context context) {
        if (instance == null)
            instance = new SharedPreferencesData(context);
        return instance;
    }

    public int getUserId() {
        // 0 when no id is stored.
        return mPreferences.getInt(KEY_USER_ID, 0);
    }

    public void setUserId(int userId) {
        mPreferences.edit().putInt(KEY_USER_ID, userId).apply();
    }

    public String getUserName() {
        // "" when no name is stored.
        return mPreferences.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        mPreferences.edit().putString(KEY_USER_NAME, userName).apply();
    }

    public String getUniqUserId() {
        return mPreferences.getString(KEY_UNIQ_USER_ID, "");
    }

    public void setUniqUserId(String uniqUserId) {
        mPreferences.edit().putString(KEY_UNIQ_USER_ID, uniqUserId).apply();
    }

    /**
     * The sender id status from the balance request; "0" means the sender id is inactive.
     */
    public String getUserStatus() {
        return mPreferences.getString(KEY_USER_STATUS, "");
    }

    public void setUserStatus(String userStatus) {
        mPreferences.edit().putString(KEY_USER_STATUS, userStatus).apply();
    }

    /**
     * The SMS balance shown on the toolbar badge.
     */
    public int getNotificationsMessgesItemNumber() {
        // 0 when never set.
        return mPreferences.getInt(KEY_NOTIFICATIONS_ITEM_NUMBER, 0);
    }

    public void setNotificationsMessgesItemNumber(int number) {
        mPreferences.edit().putInt(KEY_NOTIFICATIONS_ITEM_NUMBER, number).apply();
    }
}

/*
 * Stores the login session in a private SharedPreferences file and reads it back. createUserDetail
 * writes token, logged-in flag, user id and role together. getUserDetail returns token, user id
 * and role in a new map keyed by the same strings, and isLoggedIn reads the flag.
 */
package com.prinenex;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SharedPreferenceData {
    Context context;
    private static final String PREF_NAME = "abcd";
    private static final String KEY_API_TOKEN = "token";
    private static final String KEY_LOGGED_IN = "loggedIn";
    private static final String KEY_TYPE = "role";
    private static final String KEY_USERID = "UserID";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public SharedPreferenceData(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
    }


    public void createUserDetail(String token, Boolean loggedIn, String userId, String userType) {
        editor.putString(KEY_API_TOKEN, token);
        editor.putBoolean(KEY_LOGGED_IN, loggedIn);
        editor.putString(KEY_USERID, userId);
        editor.putString(KEY_TYPE, userType);

        // commit writes synchronously, so the values are stored before this call returns.
        editor.commit();
    }

    public HashMap<String, String> getUserDetail() {
        HashMap<String, String> mUser = new HashMap<>();
        // A key never written maps to null; before any login, for example, the token entry is
        // null.
        mUser.put(KEY_API_TOKEN, sharedPreferences.getString(KEY_API_TOKEN, null));
        mUser.put(KEY_USERID, sharedPreferences.getString(KEY_USERID, null));
        mUser.put(KEY_TYPE, sharedPreferences.getString(KEY_TYPE, null));
        return mUser;
    }

    public boolean isLoggedIn() {
        // Returns false until createUserDetail has stored a flag.
        return sharedPreferences.getBoolean(KEY_LOGGED_IN, false);
    }


}

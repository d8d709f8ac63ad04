/*
 * Keeps the session token and login-related values in the preferences file named by PREFS_NAME,
 * plus an in-memory GoogleApiClient handed in by other code. The token is read from disk once,
 * when getInstance first creates the singleton, and is then served from the static token field.
 * setToken and erase keep that field in step with the file. Username, password and the associated
 * flag are read from the file on every call. Every writer uses commit, so the write has finished
 * when the method returns.
 */
package it.evlevio.appiren;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GlobalVarSingleton {
    /**
     * Preference key names; only PASSWORD is public, so other classes can use that key directly.
     */
    public static final String PASSWORD = "password";
    private static final String USERNAME = "username";
    private static final String TOKEN = "token";
    private static final String TAG = "GlobalVarSingleton";
    private static final String PREFS_NAME = "PREFS";
    private String ASSOCIATED = "associated";
    private GoogleApiClient mGoogleApiClient;

    private static GlobalVarSingleton mInstance= null;
    /**
     * Static cache of the stored token; it is null when none is on disk or after erase.
     */
    private static String token=null;

    private GlobalVarSingleton(){
    }

    /**
     * Only the first call uses ctx, so the token is loaded from whichever context arrives first
     * and later contexts are ignored here.
     */
    public static GlobalVarSingleton getInstance(Context ctx){
       if(mInstance == null)
       {
           mInstance = new GlobalVarSingleton();

           loadTokenFromShared(ctx);
       }
       return mInstance;
    }

    public String getToken(){
        return token;
    }

    private static void loadTokenFromShared(Context ctx){
        // Mode 0 is MODE_PRIVATE; getString yields null when no token was ever saved.
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
        token = settings.getString(TOKEN,null);
    }

    /**
     * The file is written before the cached field, so a later process start reads the same value
     * getToken returns now.
     */
    public void setToken(String value, Context ctx){
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TOKEN, value);
        editor.commit();
        Log.d(TAG, "token saved");
        token = value;
    }

    public void setCredentials(String username, String password, Context ctx){
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USERNAME, username);
        editor.putString(PASSWORD, password);
        editor.commit();
    }

    public String getUsername(Context ctx){
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
        return settings.getString(USERNAME,null);
    }

    public String getPassword(Context ctx){
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
        return settings.getString(PASSWORD,null);
    }

    public void setAssociated(Context ctx,boolean associated){
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(ASSOCIATED, associated);
        editor.commit();
    }

    /**
     * Stores false rather than removing the key; isAssociated answers false either way.
     */
    public void resetAssociated(Context ctx){
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(ASSOCIATED, false);
        editor.commit();
    }

    public boolean isAssociated(Context ctx){
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean(ASSOCIATED,false);
    }

    /**
     * Returns a fixed value and touches neither the cached token nor the file.
     */
    public String initToken() {
        return "";
    }

    /**
     * Clears every key in the file, including credentials and the associated flag, then the cached
     * token; the GoogleApiClient reference is kept.
     */
    public void erase(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
        token = null;
    }

    public void setmGoogleApiClient(GoogleApiClient mGoogleApiClient) {
        this.mGoogleApiClient = mGoogleApiClient;
    }

    public GoogleApiClient getmGoogleApiClient() {
        return mGoogleApiClient;
    }
}

/*
 * Wraps the app's private SharedPreferences file, named after the package, with typed getters that
 * fall back to a caller default and setters that each persist one key at once. Each put method
 * forwards to its put...2 twin, which opens a new editor, writes the key and commits it before
 * returning.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferencesHelper {
    /**
     * Set by the Context and Activity constructors; every getter and setter goes through it.
     */
    private SharedPreferences preferences = null;
    /**
     * Holds the latest editor; each put...2 call replaces it, so no editor is reused across
     * writes.
     */
    private SharedPreferences.Editor editor = null;

    private PreferencesHelper() {}

    public boolean hasKey(String key) {
        return preferences.contains(key);
    }

    /**
     * Returns every stored key with its value in the type it was saved as.
     */
    public Map<String, ?> getAllEntries() {
        return preferences.getAll();
    }

    public boolean getBoolean(String key, boolean defaultValue){
        return preferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue){
        return preferences.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue){
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue){
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue){
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean2(String key, boolean value){
        editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread, so the value is persisted by the time
        // this method returns.
        editor.commit();
    }

    public void putFloat2(String key, float value){
        editor = preferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putInt2(String key, int value){
        editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong2(String key, long value){
        editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString2(String key, String value){
        editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value){
        putBoolean2(key, value);
    }

    public void putFloat(String key, float value){
        putFloat2(key, value);
    }

    public void putInt(String key, int value){
        putInt2(key, value);
    }

    public void putLong(String key, long value){
        putLong2(key, value);
    }

    public void putString(String key, String value){
        putString2(key, value);
    }

    /**
     * Both constructors open the same file, named by the package name in private mode, so
     * instances built from either see the same data.
     */
    public PreferencesHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public PreferencesHelper(Activity activity) {
        preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }
}

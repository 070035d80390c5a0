/*
 * Wraps the app's default SharedPreferences in static getters and setters. The instance is loaded
 * once, using the context returned by ToastUtil.getContext(), and reused after that. Every setter
 * opens an editor, writes one key and commits synchronously, so each call is a separate disk
 * write.
 */
package com.nordania.wnwd.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    private static SharedPreferences prefs;
    public static final String saveInfoName="saveInfo";
    
    public final static String loginNameKey = "login_name";

    /**
     * The first call must come after ToastUtil can supply a context, since the preferences cached
     * here stay in the static field from then on.
     */
    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(ToastUtil.getContext());
        }
        return prefs;
    }

    public static void putString(String name, String value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(name, value);
        edit.commit();
    }

    public static void remove(String name) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.remove(name);
        edit.commit();
    }

    public static void putBoolean(String name, Boolean value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(name, value);
        edit.commit();
    }

    public static void putInt(String name, int value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(name, value);
        edit.commit();
    }

    public static boolean contains(String name) {
        return getPrefs().contains(name);
    }

    public static int getInt(String name, int defValue) {
        return getPrefs().getInt(name, defValue);
    }

    public static boolean getBoolean(String name, boolean defValue) {
        return getPrefs().getBoolean(name, defValue);
    }

    public static void putLong(String name, long value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        // getLong throws NullPointerException on unboxing when the key is missing and the default
        // is null.
        edit.putLong(name, value);
        edit.commit();
    }

    /**
     * defValue is unboxed before the lookup, so passing null throws even when the key exists.
     */
    public static Long getLong(String name, Long defValue) {
        return getPrefs().getLong(name, defValue);
    }

    /**
     * The default is returned only when the key is absent; a key stored under another type throws
     * ClassCastException.
     */
    public static String getString(String name, String defaultValue) {
        return getPrefs().getString(name, defaultValue);
    }
}

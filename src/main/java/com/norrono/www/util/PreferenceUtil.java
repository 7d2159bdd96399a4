/*
 * Static helpers that read and write typed values in the SharedPreferences file named by prefName,
 * committing each write before returning. A null key makes a getter return its type's default (0,
 * 0f, false or "") and a setter do nothing. An absent key also yields that default. putArray and
 * getArray keep a string set under one key, and clear wipes the file, then writes back the login
 * keys.
 */
package com.norrono.www.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class PreferenceUtil {
    /**
     * It is public and not final, so reassigning it sends every helper here to another preferences
     * file.
     */
    public static String prefName = "juliao";
    public static final String SEARCH_HISTROY_ARTICLE = "search_histroy_articel";
    public static final String SEARCH_HISTROY_CIRCLE = "search_histroy_circle";

    private static SharedPreferences getPreference(Context context, String fileName) {
        // Opens the file with MODE_MULTI_PROCESS; each getter and setter below goes through this
        // overload.
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        return sp;
    }

    private static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        String value = "";
        if (null != key) {
            SharedPreferences sp = getPreference(context, prefName);
            value = sp.getString(key, "");
        }
        return value;
    }

    public static void putString(Context context, String key, String value) {
        if (null != key) {
            SharedPreferences sp = getPreference(context, prefName);
            sp.edit().putString(key, value).commit();
        }
    }

    public static int getInt(Context context, String key) {
        int value = 0;
        if (null != key) {
            SharedPreferences sp = getPreference(context, prefName);
            value = sp.getInt(key, 0);
        }
        return value;
    }

    public static int getInt(Context context, String key, int defaultV) {
        // With a null key this returns 0, not defaultV; defaultV applies only to a non-null key
        // that is absent.
        int value = 0;
        if (null != key) {
            SharedPreferences sp = getPreference(context, prefName);
            value = sp.getInt(key, defaultV);
        }
        return value;

    }
    public static void putInt(Context context, String key, int value) {
        if (null != key) {
            SharedPreferences sp = getPreference(context, prefName);
            sp.edit().putInt(key, value).commit();
        }
    }

    public static float getFloat(Context context, String key) {
        float value = 0.0f;

        if (null != key) {
            SharedPreferences sp = getPreference(context, prefName);
            value = sp.getFloat(key, 0f);
        }

        return value;
    }

    public static void putFloat(Context context, String key, float value) {

        if (null != key) {
            SharedPreferences sp = getPreference(context, prefName);
            sp.edit().putFloat(key, value).commit();
        }
    }

    public static long getLong(Context context, String key) {
        long value = 0;

        if (null != key) {
            SharedPreferences sp = getPreference(context, prefName);
            value = sp.getLong(key, 0);
        }

        return value;
    }

    public static void putLong(Context context, String key, long value) {

        if (null != key) {
            SharedPreferences sp = getPreference(context, prefName);
            sp.edit().putLong(key, value).commit();
        }
    }

    public static boolean getBoolean(Context context, String key) {
        boolean value = false;

        if (null != key) {
            SharedPreferences sp = getPreference(context, prefName);
            value = sp.getBoolean(key, false);
        }

        return value;
    }

    public static void putBoolean(Context context, String key, boolean value) {

        if (null != key) {
            SharedPreferences sp = getPreference(context, prefName);
            sp.edit().putBoolean(key, value).commit();
        }
    }

    /**
     * Adds item to the stored set, and an item already present changes nothing. With deleteAll
     * true the item is ignored, and putStringSet with null removes the key.
     */
    public static void putArray(Context context, String key, String item, boolean deleteAll) {
        if (!deleteAll) {
            // copy, since the set returned by getStringSet must not be modified
            Set<String> set = new HashSet<String>(getArray(context, key));
            set.add(item);
            SharedPreferences sp = getPreference(context, prefName);
            sp.edit().putStringSet(key, set).commit();
        } else {
            SharedPreferences sp = getPreference(context, prefName);
            sp.edit().putStringSet(key, null).commit();
        }

    }

    public static Set<String> getArray(Context context, String key) {
        SharedPreferences sp = getPreference(context, prefName);
        // An absent key yields a new empty set rather than null.
        Set<String> set = sp.getStringSet(key, new HashSet<String>());
        return set;
    }

    public static void remove(Context context, String key) {
        if (null != key) {
            SharedPreferences sp = getPreference(context, prefName);
            sp.edit().remove(key).commit();
        }
    }

    public static void clear(Context context) {
        SharedPreferences sp = getPreference(context, prefName);
        sp.edit().clear().commit();
        // After the wipe these three keys are written again, so hasLogin reads false and userId
        // and accessToken read "" as stored values, not as absent keys.
        putBoolean(context, "hasLogin", false);
        putString(context, "userId", "");
        putString(context, "accessToken", "");
    }
}

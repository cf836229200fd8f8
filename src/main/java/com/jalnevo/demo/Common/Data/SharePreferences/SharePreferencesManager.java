package com.jalnevo.demo.Common.Data.SharePreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnevo.demo.Application.MyApplication;

/**
 * Reads and writes the "Info" preferences that LoginActivity fills.
 */
public class SharePreferencesManager {
    private static final String FILE_NAME = "Info";

    private static SharedPreferences getSp() {
        return MyApplication.getContextInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void putOrReplaceApply(String key, Object value) {
        put(key, value).apply();
    }

    public static boolean putOrReplaceCommit(String key, Object value) {
        return put(key, value).commit();
    }

    private static SharedPreferences.Editor put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        return editor;
    }
}

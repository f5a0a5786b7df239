/*
 * Reads and writes string values in one private preferences file that the app shares. Writes use
 * apply(), so a later read sees the new value at once, while the disk write happens in the
 * background.
 */
package com.zallerio.basecode.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {
    private static final String PREFERENCE_FILE = "basecode_preferences";

    public static void setSharedPreferenceString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getSharedPreferenceString(Context context, String key, String defValue) {
        // If the key was never written, defValue is returned. getHeaderUrl passes "" here, for
        // example.
        return getPreferences(context).getString(key, defValue);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }
}

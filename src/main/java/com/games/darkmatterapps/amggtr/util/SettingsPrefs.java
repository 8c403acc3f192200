/*
 * Reads and writes game settings as single keys in the private "setting_puzzle_pref" preferences
 * file, each setting with its own static getter or setter. Setters use commit, which writes to
 * disk before returning, and they ignore its boolean result. A key that was never written reads as
 * its default: hints off, sound on, vibration on, difficulty 3, photo position 0, empty location 0
 * and ads not removed.
 */
package com.games.darkmatterapps.amggtr.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs {
    /**
     * The Boolean is unboxed by putBoolean, so passing null throws NullPointerException; the same
     * holds for the sound and vibrate setters.
     */
    public static void setShowHintEnabled(Context context, Boolean isShowHintEnabled) {
        SharedPreferences preferences = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("showhint_enable_disable", isShowHintEnabled);
        editor.commit();
    }

    public static boolean isShowHintEnabled(Context context) {
        return context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE).getBoolean("showhint_enable_disable", false);
    }

    public static void setSoundEnabled(Context context, Boolean isSoundEnabled) {
        SharedPreferences preferences = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("sound_enable_disable", isSoundEnabled);
        editor.commit();
    }

    public static boolean isSoundEnabled(Context context) {
        // Defaults to true, so Utils.playSound plays sounds until the user turns them off.
        return context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE).getBoolean("sound_enable_disable", true);
    }

    public static void setVibrateEnabled(Context context, Boolean isVibrateEnabled) {
        SharedPreferences preferences = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("vibrate_status", isVibrateEnabled);
        editor.commit();
    }

    public static boolean isVibrateEnabled(Context context) {
        return context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE).getBoolean("vibrate_status", true);
    }

    /**
     * Read back by getPhotoPosition, which returns 0 before anything is stored.
     */
    public static void setPhotoPosition(Context context, int photoPosition) {
        SharedPreferences preferences = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("photo_position", photoPosition);
        editor.commit();
    }

    /**
     * Only read in this class; no setter here writes the ads_removed key.
     */
    public static boolean isAdsRemoved(Context context) {
        return context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE).getBoolean("ads_removed", false);
    }

    public static void setDifficultyLevel(Context context, int level) {
        SharedPreferences preferences = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("difficulty_level", level);
        editor.commit();
    }

    public static int getDifficultyLevel(Context context) {
        // Returns 3 until setDifficultyLevel has stored another value.
        return context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE).getInt("difficulty_level", 3);
    }

    public static int getPhotoPosition(Context context) {
        return context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE).getInt("photo_position", 0);
    }

    /**
     * Stored under empty_location and read back by getEmptyLocation, which returns 0 before the
     * first call.
     */
    public static void setEmptyLocation(Context context, int emptyLoc) {
        SharedPreferences preferences = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("empty_location", emptyLoc);
        editor.commit();
    }

    public static int getEmptyLocation(Context context) {
        return context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE).getInt("empty_location", 0);
    }
}

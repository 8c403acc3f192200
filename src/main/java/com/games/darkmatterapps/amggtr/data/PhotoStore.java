/*
 * Holds the fixed list of playable photo drawables in a single instance created on first use.
 * SlidePuzzleActivity indexes this list with the stored photo position.
 */
package com.games.darkmatterapps.amggtr.data;

import com.games.darkmatterapps.amggtr.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The photos that can be played, as drawable resource ids; a position in this list is what
 * SettingsPrefs stores as the chosen photo.
 */
public class PhotoStore {

    private static PhotoStore instance;

    private final ArrayList<Integer> photoIds = new ArrayList<Integer>(Arrays.asList(
            R.drawable.photo_one, R.drawable.photo_two, R.drawable.photo_three));

    public static PhotoStore getInstance() {
        if (instance == null)
            instance = new PhotoStore();
        return instance;
    }

    public ArrayList<Integer> getPhotoIds() {
        // Returns the field itself, so any change a caller makes is seen by every later caller.
        return photoIds;
    }
}

/*
 * Checks Utils.calculateInSampleSize against hand-picked image sizes, and Utils.swapElements
 * against in-range and out-of-range indices.
 */
package com.games.darkmatterapps.amggtr.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The helpers the photo grid and the board's slides rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Only outWidth and outHeight are set, as a bounds-only decode would leave them.
     */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return Utils.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    @Test
    public void sampleSizeKeepsTheDecodeWithinTwiceTheRequestedPixels() {
        // 3000x1000 halves once to 1500x500, 1200 square quarters to exactly 300, and 300 is
        // already under 340, so it stays at 1.
        assertEquals(1, sampleSize(300, 300, 340, 340));
        assertEquals(2, sampleSize(3000, 1000, 1000, 1000));
        assertEquals(4, sampleSize(1200, 1200, 300, 300));
    }

    @Test
    public void swapOutOfRangeLeavesTheArray() {
        Object[] items = {"a", "b", "c"};
        // The swap changes items itself, so the later calls start from c, b, a.
        assertArrayEquals(new Object[] {"c", "b", "a"}, Utils.swapElements(items, 0, 2));
        // Index 3 past the end and -1 before the start change nothing and throw nothing.
        assertArrayEquals(new Object[] {"c", "b", "a"}, Utils.swapElements(items, 2, 3));
        assertArrayEquals(new Object[] {"c", "b", "a"}, Utils.swapElements(items, -1, 0));
    }
}

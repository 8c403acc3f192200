/*
 * Static helpers for bitmap sizing and decoding, move and win sounds, vibration, banner ads,
 * tablet and network checks, array swaps and screen width. The sound and vibration helpers share
 * static state that lives for the process: two asset descriptors opened on first use, one
 * MediaPlayer reused for every sound, and a cached Vibrator. playSound reads the sound setting
 * from SettingsPrefs on each call.
 */
package com.games.darkmatterapps.amggtr.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class Utils {
    /**
     * Both descriptors are opened together the first time playSound runs, and no code here closes
     * them afterwards.
     */
    private static AssetFileDescriptor moveSoundFile;
    private static AssetFileDescriptor winSoundFile;

    private static MediaPlayer mediaPlayer;
    private static Vibrator vibrator;

    /**
     * Starts from the smaller of the rounded height and width ratios, then raises it until the
     * decoded pixel count is at most twice reqWidth*reqHeight. Example: a 1000x2000 image for
     * 500x500 gives ratios 4 and 2, so it starts at 2. Then 2,000,000 pixels / 4 = 500,000, which
     * is not above 500,000, so 2 is returned. An image no larger than the request returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            inSampleSize = Math.round(((float) height) / reqHeight);
            int widthRatio = Math.round(((float) width) / reqWidth);
            if (inSampleSize >= widthRatio) {
                inSampleSize = widthRatio;
            }
            float maximumFileSizeForTexture = reqWidth * reqHeight * 2;
            // From here width holds the total pixel count, not the width.
            width *= height;
            // Keep increasing the sample size until the decoded pixel count fits
            while (((float) width) / (inSampleSize * inSampleSize) > maximumFileSizeForTexture) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes twice: first only the bounds, to fill outWidth and outHeight, then the real bitmap
     * at the computed sample size. Any Throwable, including OutOfMemoryError, makes it return
     * null.
     */
    public static Bitmap decodeSampledBitmap(Context context, int resourceId, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), resourceId, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        } catch (Throwable e) {
            e.printStackTrace();
            if (e instanceof OutOfMemoryError) {
                System.gc();
            }
            return null;
        }
    }


    /**
     * Plays the move sound, or the win sound when win is true, from the assets when sound is on.
     * Both files are opened once and kept; a file that cannot be played is skipped.
     */
    public static void playSound(Context context, boolean win) {
        if (!SettingsPrefs.isSoundEnabled(context)) {
            return;
        }
        try {
            if (moveSoundFile == null) {
                moveSoundFile = context.getAssets().openFd("move.wav");
                winSoundFile = context.getAssets().openFd("win.wav");
            }
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            AssetFileDescriptor sound = win ? winSoundFile : moveSoundFile;
            // Resetting first lets a new data source be set even while the previous sound is still
            // playing, which cuts that sound off.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any current sound and returns the player to its idle state; the player itself is kept
     * for the next playSound.
     */
    public static void resetMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * A duration of 0 becomes 50 ms. If the system returns no Vibrator, the field stays null and
     * the lookup is retried on the next call.
     */
    public static void vibrate(Context context, long duration) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            if (duration == 0) {
                duration = 50;
            }
            vibrator.vibrate(duration);
        }
    }

    /**
     * The context is cast to Activity, so it must be one. With no network, the container is hidden
     * and no ad is requested.
     */
    public static void loadAd(Context context, RelativeLayout adContainer) {
        if (isNetworkConnected(context)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = new AdView((Activity) context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.loadAd(adRequest);
            // Clearing the container first means repeated calls leave only the newest AdView in
            // it.
            adContainer.removeAllViews();
            adContainer.addView(adView);
            return;
        }
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Large and xlarge screens count as tablets. A null context counts as not a tablet.
     */
    public static boolean isTablet(Context context) {
        return (context != null) && ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * Swaps in place and returns the same array. An index outside 0..length-1 leaves the array
     * unchanged, while a null array throws.
     */
    public static Object[] swapElements(Object[] array, int firstIndex, int secondIndex) {
        if (firstIndex < array.length && secondIndex < array.length &&
                firstIndex >= 0 && secondIndex >= 0) {
            Object temporary = array[firstIndex];
            array[firstIndex] = array[secondIndex];
            array[secondIndex] = temporary;
        }
        return array;
    }

    /**
     * Width in pixels, taken from the resources' display metrics.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
        // No active network counts as disconnected; otherwise only the CONNECTED state returns
        // true.
        if (networkInfo == null) {
            return false;
        }
        return (networkInfo.getState() == NetworkInfo.State.CONNECTED);
    }
}

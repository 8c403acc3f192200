/*
 * Application subclass whose onCreate runs once at process start, before any activity. It stores
 * the app context and Utils.isTablet's answer, which BaseActivity reads for orientation. It builds
 * the store link from the package name, copies the bundled SQLite database out of assets on first
 * launch, and then starts the mobile ads SDK. Its static fields are the state that other classes
 * read.
 */
package com.games.darkmatterapps.amggtr;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.games.darkmatterapps.amggtr.util.Utils;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Application {

    static Context instance;

    private static Context context;

    private static void setContext(Context c) {
        context = c;
    }

    private static String playStoreUrl;

    public static String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public static boolean isTablet = false;

    /**
     * Copies the asset in 1 KB chunks to dataDir/databases/photopuzzle.sqlite. The folder is
     * created first because FileOutputStream does not create missing parent folders. The method
     * reads instance, so it only works after onCreate has set that field.
     */
    private void copyDatabaseFromAssets() throws IOException {
        InputStream myInput = instance.getAssets().open("photopuzzle.sqlite");
        // Path of the database file
        String outFileName = databaseFilePath();
        // if the path doesn't exist first, create it
        File f = new File(instance.getApplicationInfo().dataDir
                + "/databases/");
        if (!f.exists()) {
            f.mkdir();
        }
        // Open the database file as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    private static String databaseFilePath() {
        return instance.getApplicationInfo().dataDir
                + "/databases/photopuzzle.sqlite";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContext(getApplicationContext());
        Log.d("Puzzle Test Success ", "Puzzle Test Success");
        isTablet = Utils.isTablet(getApplicationContext());
        playStoreUrl = "http://play.google.com/store/apps/details?id="
                + context.getPackageName();
        // This must be set before the copy below, since copyDatabaseFromAssets and
        // databaseFilePath both read instance.
        instance = this;
        // The copy runs only when no database file exists yet, so an existing database with saved
        // scores is kept. An IOException stops startup as a RuntimeException.
        if (!instance.getDatabasePath("photopuzzle.sqlite").exists())
            try {
                copyDatabaseFromAssets();
                Log.d("Success Msg: ", "Copying success from Assets folder");
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}

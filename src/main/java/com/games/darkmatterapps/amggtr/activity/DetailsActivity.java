/*
 * Screen that shows one puzzle image loaded from the app's server by its resource entry name, with
 * a title from the WinStats extra. Its button saves the same image as a JPEG on external storage.
 * downloadImage registers a Picasso Target whose callback writes the file on a new thread and
 * reports through toasts posted to the most recently created DetailsActivity. The static fields
 * appName, imageName, appContext and instance are set in onCreate and shared by all downloads, so
 * onCreate must run before downloadImage.
 */
package com.games.darkmatterapps.amggtr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.games.darkmatterapps.amggtr.BaseActivity;
import com.games.darkmatterapps.amggtr.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class DetailsActivity extends BaseActivity {

    /**
     * Used for toasts. It holds the most recently created DetailsActivity, not the application
     * context.
     */
    private static Context appContext;
    /**
     * Counts images saved to storage; the worker thread adds one after each successful write.
     */
    static int downloadCount;

    static String appName, imageName;
    static DetailsActivity instance;
    /** Picasso holds targets only weakly, so pending downloads are kept here until they end. */
    private static final Set<Target> downloadTargets = new HashSet<>();
    /**
     * Target that writes the loaded bitmap to <external storage>/<folderName>/<imageName>.jpg;
     * imageName is read when the download starts, so a details screen opened meanwhile does not
     * change the file.
     */
    private static Target createDownloadTarget(final String folderName) {
        final String fileName = imageName;
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Removing the target from the set releases it once Picasso has delivered the
                // bitmap. The file work then runs off the main thread.
                downloadTargets.remove(this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + folderName);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        File file = new File(folder.toString() + "/" + fileName  + ".jpg");
                        // An existing file is never overwritten, so a second tap on the same image
                        // only shows the exists toast.
                        if(!file.exists()){
                            try {
                                file.createNewFile();
                                try (FileOutputStream ostream = new FileOutputStream(file)) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, ostream);
                                    ostream.flush();
                                }
                                downloadCount++;
                            } catch (final IOException e) {
                                Log.e("IOException", e.getLocalizedMessage());
                                // A partly written file would be taken for an existing image later.
                                file.delete();
                                instance.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(appContext, "Image Save Failed in files..." + appName + "/" + fileName + ".jpg", Toast.LENGTH_LONG).show();
                                    }
                                });
                                // Returning here skips the success toast below, so only the
                                // failure message appears.
                                return;
                            }
                            // Toasts are shown on the UI thread through instance.runOnUiThread,
                            // where instance is whichever details screen was created last.
                            instance.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(appContext, "Download Complete in files..." + appName+"/"+ fileName + ".jpg", Toast.LENGTH_LONG).show();
    
                                }
                            });
                        }else{
                            instance.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(appContext, "Image Exists in files..."+ appName+"/"+  fileName + ".jpg", Toast.LENGTH_LONG).show();
    
                                }
                            });
                        }
                    }
                }).start();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // Failures also release the target. Picasso calls this on the main thread, so the
                // toast is shown directly.
                downloadTargets.remove(this);
                Toast.makeText(appContext, "Image Download Failed Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * The target is added to the set before into() is called. On a memory-cache hit, Picasso calls
     * onBitmapLoaded at once, which removes the target. If the target were added afterwards, it
     * would stay in the set for good.
     */
    public static void downloadImage(Context appContext, String imageUrl) {
        String folderName = appContext.getString(R.string.app_name_short);
        Target target = createDownloadTarget(folderName);
        downloadTargets.add(target);
        Picasso.with(appContext).load(imageUrl).into(target);
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();

    }
    TextView titleView;
    ImageView imageView;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity_layout);
        DetailsActivity.appContext = this;
        DetailsActivity.instance = this;
        Intent intent = getIntent();
        String newTitle = intent.getStringExtra("WinStats");
        titleView = (TextView) findViewById(R.id.articleTitle);
        titleView.setText(newTitle);
        // A missing extra gives 0, which getResourceEntryName rejects with
        // Resources.NotFoundException.
        int imageResourceInt = intent.getIntExtra("ImageResourceInt", 0);
        String imageName = getResources().getResourceEntryName(imageResourceInt);
        // Stored statically for createDownloadTarget, which names the saved file after it.
        DetailsActivity.imageName = imageName;
        imageView = (ImageView) findViewById(R.id.detailsImage);

        // The URL is the server base string, then the entry name, then .jpg; for example, a
        // drawable named photo1 gives base + photo1.jpg.
        imageUrl = getResources().getString(R.string.app_server_url) + imageName + ".jpg";

        // Clears any old image so the placeholder shows while Picasso loads.
        if (imageView.getDrawable() != null)
            imageView.setImageDrawable(null);

        Picasso.with(this).load(imageUrl).placeholder(R.drawable.placeholder).into(imageView);

        Button downloadButton = (Button) this.findViewById(R.id.DownloadButton);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadImage(appContext, imageUrl);
            }
        });
        DetailsActivity.appName = getString(R.string.app_name_short);
    }

}

/*
 * Text view that, when inflated from XML, loads fonts/title.ttf from the app assets and sets it as
 * its typeface. The setTypeface override only passes the call to the parent.
 */
package com.games.darkmatterapps.amggtr;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTitleTextview extends AppCompatTextView {
 
    private Context context;
    private String fontFileName;
 
    public CustomTitleTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        fontFileName = "title.ttf";
        applyFont();
    }
 
    private void applyFont() {
       // A new Typeface is read from the asset file each time a view is constructed.
       Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFileName);
        setTypeface(typeface);
    }
 
    @Override
    public void setTypeface(Typeface tf) {
       super.setTypeface(tf);
    }
}

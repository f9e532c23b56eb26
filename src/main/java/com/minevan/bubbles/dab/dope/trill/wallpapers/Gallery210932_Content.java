/*
 * Decodes the asset Gallery210932/gallery_0/<name> at full size, without sampling, and puts it in
 * the photo view. The name is taken from the Gallery210932_photo_files array at the requested
 * index. Up goes to the first loadable class in activity_000_classes.
 */
package com.minevan.bubbles.dab.dope.trill.wallpapers;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Shows, full width, the gallery photo at the position given by the extra "index_position". */
public class Gallery210932_Content extends AndromoActivity {

    @Override
    public void onCreate(Bundle bundle) {
        // Runs first because the base onCreate lays out the screen and installs the toolbar that
        // setToolbarTitle and findViewById need.
        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery210932_activity_title);
        // A missing extra means position 0; a position past the array's end throws
        // ArrayIndexOutOfBoundsException.
        int position = getIntent().getIntExtra("index_position", 0);
        String path = "Gallery210932/gallery_0/" + getResources().getStringArray(R.array.Gallery210932_photo_files)[position];
        try (InputStream in = getAssets().open(path)) {
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery210932_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }
}

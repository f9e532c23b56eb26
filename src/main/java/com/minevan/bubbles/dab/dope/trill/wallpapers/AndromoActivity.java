package com.minevan.bubbles.dab.dope.trill.wallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the screen through setContentView(), makes its toolbar the
 * action bar, and shows Up when a parent screen named by getParentClassNamesArray() is reachable.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    private static final NavigationHelper navigationHelper = new NavigationHelper();

    public static class NavigationHelper {
        /** The first class the activity names as its parent, other than its own, that can be loaded; else null. */
        Class<?> findParentClass(AndromoActivity activity) {
            for (String name : activity.getParentClassNamesArray()) {
                if (!name.equals(activity.getClass().getName())) {
                    try {
                        return Class.forName(name);
                    } catch (ClassNotFoundException unused) {
                    }
                }
            }
            return null;
        }

        public boolean isParentReachable(AndromoActivity activity, String style) {
            return findParentClass(activity) != null;
        }
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /** Lays out the screen; called from onCreate before the toolbar is looked up. */
    protected abstract void setContentView();

    /** Hook for ads that load after the screen is built; the stand-in AdLoader loads none later. */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int resId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(resId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            Class<?> parent = navigationHelper.findParentClass(this);
            if (parent != null) {
                startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

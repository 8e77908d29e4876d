package com.ixlerel.dev1046765.app1213053;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every gallery screen. Each screen names its layout, its parent screens and its toolbar
 * behaviour through the hooks below; onCreate applies them before the subclass looks up its
 * views.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract void setContentView();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Up opens the first parent screen, reusing it if it is already in the task, and leaves this
     * one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            try {
                Intent up = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(up);
                finish();
                return true;
            } catch (ClassNotFoundException e) {
                // no parent to return to
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether a parent screen exists: true when a class named in the activity's parent
     * array loads.
     */
    public static class ParentChecker {
        public boolean isReachable(AndromoActivity activity, String theme) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class.forName(className);
                    return true;
                } catch (ClassNotFoundException e) {
                    // try the next one
                }
            }
            return false;
        }
    }
}

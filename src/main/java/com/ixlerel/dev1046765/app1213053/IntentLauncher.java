/*
 * Starts the activity an intent names on the caller's behalf; MainActivity opens each gallery
 * through it.
 */
package com.ixlerel.dev1046765.app1213053;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {
    private IntentLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}

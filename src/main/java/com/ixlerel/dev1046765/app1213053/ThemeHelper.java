/*
 * Resolves the colorPrimary attribute of the context's theme, following references, and returns
 * the resolved colour data.
 */
package com.ixlerel.dev1046765.app1213053;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeHelper {
    private ThemeHelper() {
    }

    /**
     * The primary colour of the context's theme.
     */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}

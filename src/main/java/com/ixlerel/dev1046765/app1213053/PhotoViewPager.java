package com.ixlerel.dev1046765.app1213053;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager. The viewers clear activeView when a page is selected.
 */
public class PhotoViewPager extends ViewPager {
    public View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

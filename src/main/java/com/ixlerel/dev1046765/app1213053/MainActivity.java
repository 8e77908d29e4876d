/*
 * Builds the start screen in code: a ListView whose rows are the gallery titles resolved from
 * TITLES. A tap starts the class at the same index of GALLERIES through IntentLauncher. The two
 * arrays are parallel, so they must keep the same length and order.
 */
package com.ixlerel.dev1046765.app1213053;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's start: lists the galleries by title; a tap opens that gallery.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * The row position indexes this array directly in onItemClick, so its entries must line up
     * with TITLES.
     */
    static final Class<?>[] GALLERIES = {
            Photogallery_1614621754_080cfd7e68.class,
            Photogallery_1614621755_4f4a97c4a3.class,
            Photogallery_1614621757_1a0764849c.class,
            Photogallery_1614621759_3717063e2b.class,
            Photogallery_1614621761_e56744b757.class,
            Photogallery_1614621763_cecb6345a2.class,
            Photogallery_1614621765_97595d57b2.class,
    };
    /**
     * String resources for the rows, in the same order as GALLERIES; the number of rows comes from
     * this array's length.
     */
    static final int[] TITLES = {
            R.string.Photogallery_1614621754_080cfd7e68_activity_title,
            R.string.Photogallery_1614621755_4f4a97c4a3_activity_title,
            R.string.Photogallery_1614621757_1a0764849c_activity_title,
            R.string.Photogallery_1614621759_3717063e2b_activity_title,
            R.string.Photogallery_1614621761_e56744b757_activity_title,
            R.string.Photogallery_1614621763_cecb6345a2_activity_title,
            R.string.Photogallery_1614621765_97595d57b2_activity_title,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        // The list is created in code rather than inflated, so it becomes the only child of the
        // content view.
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the adapter over the titles, so it indexes GALLERIES correctly only
        // while both arrays have the same length.
        IntentLauncher.launch(this, new Intent(this, GALLERIES[position]));
    }
}

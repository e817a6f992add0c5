/*
 * Resolves the launcher activity the way the home screen does, from the package manager's launch
 * intent rather than by naming MainActivity, so the manifest wiring is checked too. After laying
 * out the dashboard list, it reads each child row's text in order. It expects the app name as the
 * title and exactly two rows.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher intent, as the home screen does, and prints the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void launcherShowsDashboardListingBothScreens() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() drives the activity through create, start, resume and visible, so onCreate has
    // attached the adapter.
    Activity dashboard = Robolectric.buildActivity(launcher, launch).setup().get();

    RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.recycler);
    // A RecyclerView has no child rows to read until it has been measured and laid out.
    Screens.layout(list, 320, 480);
    System.out.println("Started " + dashboard.getTitle());
    // getChildCount counts only the rows laid out in the 320 by 480 area.
    String[] titles = new String[list.getChildCount()];
    for (int i = 0; i < titles.length; i++) {
      titles[i] = ((TextView) list.getChildAt(i)).getText().toString();
      System.out.println("  " + titles[i]);
    }
    assertEquals("Cute Cat Wallpapers", dashboard.getTitle().toString());
    assertArrayEquals(new String[]{"Cat Wallpapers", "About"}, titles);
  }
}

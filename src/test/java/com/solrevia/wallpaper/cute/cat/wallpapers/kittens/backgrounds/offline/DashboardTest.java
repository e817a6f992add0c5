/*
 * Checks the dashboard against the configured screens. A tap on a row starts that screen, and
 * Share sends the app name with its store page. The Up arrow appears on every other screen and
 * finishes it, but the dashboard has none. NavigationHelper.getIndex maps each screen to its array
 * position.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

  @Test
  public void tapOnRowOpensThatScreen() {
    MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
    RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.recycler);
    // Rows exist only after a layout pass, so the click below would find no child without it.
    Screens.layout(list, 320, 480);

    // Row 1 is the second array entry, the custom page, because rows are bound in array order.
    list.getChildAt(1).performClick();

    Intent started = shadowOf(dashboard).getNextStartedActivity();
    assertEquals(Custompage_1615401501_a01572ea64.class.getName(), started.getComponent().getClassName());
  }

  @Test
  public void shareSendsAppNameAndStorePage() {
    MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();

    assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));

    Intent send = Screens.chosenIntent(dashboard, Intent.ACTION_SEND);
    assertEquals("text/plain", send.getType());
    assertEquals("Cute Cat Wallpapers https://play.google.com/store/apps/details?id="
        + dashboard.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void upOnEachScreenFinishesIt() {
    // Includes Gallery224888_Content, which is not in the array, to show that Up does not depend
    // on being listed.
    for (Class<? extends AndromoActivity> screen : new Class[]{Gallery224888.class,
        Gallery224888_Content.class, Custompage_1615401501_a01572ea64.class}) {
      AndromoActivity activity = Robolectric.buildActivity(screen).setup().get();
      ActionBar actionBar = activity.getSupportActionBar();
      assertTrue(screen.getName(),
          (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

      assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
      assertTrue(screen.getName(), activity.isFinishing());
    }
    MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    // Any item other than home falls through NavigationHelper to the base method, which returns
    // false here and leaves the dashboard open.
    assertFalse(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.recycler)));
    assertFalse(dashboard.isFinishing());
  }

  @Test
  public void indexIsPositionAmongConfiguredScreens() {
    // Gallery224888 is entry 0 and the custom page is entry 1. MainActivity is not in the array,
    // so it gets -1.
    assertEquals(0, NavigationHelper.getIndex(Robolectric.buildActivity(Gallery224888.class).setup().get()));
    assertEquals(1, NavigationHelper.getIndex(
        Robolectric.buildActivity(Custompage_1615401501_a01572ea64.class).setup().get()));
    assertEquals(-1, NavigationHelper.getIndex(Robolectric.buildActivity(MainActivity.class).setup().get()));
  }
}

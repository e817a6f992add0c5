/*
 * Abstract base for dashboard activities: onCreate either hides the action bar or records where
 * this class sits among the names from getActivityClasses(), then runs ad setup. The options menu
 * inflates the dashboard menu and appends a share item. Selecting share launches the intent from
 * DeviceUtils; other items go to NavigationHelper, then to the superclass. The lifecycle overrides
 * other than onCreate and onDestroy only delegate to the superclass.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

/**
 * An abstract activity for dashboard screens that adds a share action to the options menu.
 */
public abstract class DashboardActivity extends AndromoRecyclerActivity {

  private ImageView backgroundImage;
  /**
   * Stays -1 when the action bar is hidden or no configured name matches this class.
   */
  int matchedIndex = -1;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (shouldHideActionBar()) {
      ActionBar actionBar = getSupportActionBar();

      if (actionBar != null) {
        actionBar.hide();
      }
    } else {
      // Determine the index of this activity among the configured activity class names
      if (matchedIndex == -1) {
        // Each entry is compared after prefixing the package name, so for package p an entry
        // "Main" matches class p.Main; the break keeps the first matching index.
        String[] activityClasses = getActivityClasses();
        String className = getClass().getName();
        String packageName = getPackageName();
        String prefix = packageName + ".";
        for (int i = 0, len = activityClasses.length; i < len; i++) {
          if (className.equals(prefix + activityClasses[i])) {
            matchedIndex = i;
            break;
          }
        }
      }
    }
    // Ads are set up only when the subclass enables them, but onActivityCreated is called either
    // way.
    if (isAdEnabled()) {
      findViewById(R.id.contentAdLayout);
      AdManager.setUpAds();
    }

    AdManager.onActivityCreated();
  }

  /**
   * Returning true skips the matchedIndex lookup entirely.
   */
  protected abstract boolean shouldHideActionBar();

  protected abstract boolean isAdEnabled();

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();

    if (inflater != null) {
      inflater.inflate(R.menu.dashboard_options_menu, menu);
    }
    // The item is added after inflation with the same id that onOptionsItemSelected checks, and is
    // always shown on the bar with a share icon.
    MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

    if (menuItem != null) {
      menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      menuItem.setIcon(R.drawable.ic_share_black_24dp);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (backgroundImage != null) {
      backgroundImage.setImageDrawable(null);
      backgroundImage.setBackgroundDrawable(null);
      backgroundImage = null;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Returning true consumes the event, so no other handler sees a share selection.
    if (item.getItemId() == R.id.share) {
      startActivity(DeviceUtils.createShareIntent(this));
      return true;
    }

    // Share is checked first. The superclass only sees the item when NavigationHelper returns false.
    return NavigationHelper.handleOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}

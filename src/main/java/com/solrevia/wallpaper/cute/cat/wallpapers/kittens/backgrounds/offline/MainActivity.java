/*
 * Sets up the dashboard as the root screen: no Up arrow, no ads, the app name as its title, and
 * the activity_000_classes array as its rows.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

/**
 * The launcher: the dashboard that lists the app's screens.
 */
public class MainActivity extends DashboardActivity {

  @Override
  protected boolean shouldHideActionBar() {
    return false;
  }

  @Override
  protected boolean isAdEnabled() {
    return false;
  }

  @Override
  protected boolean isMainActivity() {
    return true;
  }

  @Override
  protected String getActivityTypeName() {
    return "Dashboard";
  }

  @Override
  protected String getActivityTitle() {
    return getString(R.string.app_name);
  }

  @Override
  public String[] getActivityClasses() {
    // DeviceUtils.openAppUri checks links against this same array.
    return getResources().getStringArray(R.array.activity_000_classes);
  }
}

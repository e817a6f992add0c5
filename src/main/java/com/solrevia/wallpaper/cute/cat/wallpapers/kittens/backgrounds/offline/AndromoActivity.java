package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: sets the theme, the layout and the title, shows the Up arrow on screens
 * other than the main one, and sets up ads where the screen allows them.
 */
public abstract class AndromoActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    setTheme(getThemeResId());
    super.onCreate(savedInstanceState);
    if (usesPhotoLayout()) {
      setPhotoLayout();
    } else {
      setContentLayout();
    }
    setTitle(getActivityTitle());

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null && !isMainActivity()) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    if (isAdEnabled()) {
      setupAds();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return NavigationHelper.handleOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
  }

  public int getThemeResId() {
    return R.style.DetailOverrides_UnpinnedNoImage;
  }

  /**
   * When true, setPhotoLayout() sets the layout instead of setContentLayout().
   */
  protected boolean usesPhotoLayout() {
    return false;
  }

  protected void setPhotoLayout() {
    setContentLayout();
  }

  /**
   * Sets this screen's layout. A screen whose layout comes from setPhotoLayout() keeps this one.
   */
  protected void setContentLayout() {
  }

  protected boolean isMainActivity() {
    return false;
  }

  protected abstract boolean isAdEnabled();

  protected abstract String getActivityTypeName();

  protected abstract String getActivityTitle();

  /**
   * The configured screens, as class names relative to the app package.
   */
  public abstract String[] getActivityClasses();

  public void setupAds() {
    AdManager.setUpAds();
  }

  protected void setActivityTitle(int titleResId) {
    setTitle(titleResId);
  }

  /**
   * Tells whether a screen shows ads from a network; the network "none" shows none.
   */
  public static class ActivityGate {
    public boolean isEnabled(Activity activity, String adNetwork) {
      return !"none".equals(adNetwork);
    }
  }
}

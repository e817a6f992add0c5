package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.app.Application;

/**
 * The application. It keeps the running instance for code that has no context of its own.
 */
public class AndromoApplication extends Application {
  private static AndromoApplication instance;

  public static AndromoApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
  }
}

/*
 * Subclasses FileProvider without adding or overriding anything.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}

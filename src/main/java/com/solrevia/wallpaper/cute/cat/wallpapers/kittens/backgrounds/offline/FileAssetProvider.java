/*
 * Serves files bundled in the app's assets through content URIs, where the URI path without its
 * leading slash names the asset. Both open methods hand back an AssetManager descriptor and turn
 * read failures into FileNotFoundException. query reports display name, size, MIME type and data
 * for the same asset. Every URI is typed as image/jpeg, and insert, delete and update change
 * nothing.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A content provider that serves files from the app's assets as JPEG images.
 */
public class FileAssetProvider extends ContentProvider {
  /**
   * Set in onCreate, which the platform calls before the open and query methods that read through
   * it.
   */
  private AssetManager assets;

  private static String getErrorMessage(Uri uri) {
    return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  @Override
  public boolean onCreate() {
    assets = getContext().getAssets();

    return true;
  }

  @Override
  public String getType(Uri uri) {
    // Fixed type whatever the URI names.
    return "image/jpeg";
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    return null;
  }


  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode)
      throws FileNotFoundException {
    // Drops the leading slash, e.g. path "/images/cat1.jpg" becomes asset path "images/cat1.jpg".
    String path = uri.getPath().substring(1);

    if (path == null) {
      throw new FileNotFoundException(getErrorMessage(uri));
    }

    try {
      // An IOException from openFd, such as for a missing asset, is reported as
      // FileNotFoundException with a message containing the URI.
      return assets.openFd(path);
    } catch (IOException e) {
      throw new FileNotFoundException(getErrorMessage(uri));
    }
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
      throws FileNotFoundException {
    // Same lookup as openAssetFile; mimeTypeFilter and opts are ignored.
    String path = uri.getPath().substring(1);

    if (path == null) {
      throw new FileNotFoundException(getErrorMessage(uri));
    }

    try {
      return assets.openFd(path);
    } catch (IOException e) {
      throw new FileNotFoundException(getErrorMessage(uri));
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                      String sortOrder) {
    String path = uri.getPath().substring(1);
    // Zero stands for an unknown size, whether the asset is empty or could not be opened.
    long length = 0;

    if (path != null) {
      try {
        AssetFileDescriptor fd = assets.openFd(path);

        if (fd == null) {
          length = 0;
        } else {
          length = fd.getLength();

          try {
            // The descriptor is opened only to read its length, so it is closed at once.
            fd.close();
          } catch (IOException ignored) {
            /* No possible response to this exception */
          }
        }
      } catch (IOException e) {
        length = 0;
      }
    }
    // With length 0 the SIZE column is left out; a 5120-byte asset instead gets four columns with
    // 5120 in SIZE.
    String[] outputProjection =
        length == 0 ? new String[]{OpenableColumns.DISPLAY_NAME, MediaColumns.MIME_TYPE, MediaColumns.DATA} :
            new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaColumns.MIME_TYPE, MediaColumns.DATA};
    MatrixCursor cursor = new MatrixCursor(outputProjection);
    // The requested projection is ignored, and the last path segment fills both the display name
    // and DATA.
    cursor.addRow(
        (length == 0) ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} :
            new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // Nothing is stored: insert returns null and delete and update report 0 rows.
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}

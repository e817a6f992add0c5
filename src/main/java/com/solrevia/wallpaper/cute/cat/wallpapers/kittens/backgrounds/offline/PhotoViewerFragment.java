package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption. A long press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
  private static final String ASSET_PATH = "asset_path";
  private static final String TITLE = "title";
  private static final String CAPTION = "caption";
  private static final String SHOW_CAPTION = "show_caption";

  private ImageCache cache;
  private TextView captionView;

  public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                boolean showCaption, ImageCache cache) {
    Bundle arguments = new Bundle();
    arguments.putString(ASSET_PATH, assetPath);
    arguments.putString(TITLE, title);
    arguments.putString(CAPTION, caption);
    arguments.putBoolean(SHOW_CAPTION, showCaption);
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    fragment.setArguments(arguments);
    fragment.cache = cache;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle arguments = getArguments();
    View view = inflater.inflate(R.layout.photo_viewer, container, false);
    // A fragment that the pager re-creates from saved state comes without the cache.
    if (cache == null) {
      cache = ImageCache.getInstance(getActivity());
    }
    String assetPath = arguments.getString(ASSET_PATH);
    ImageView photo = view.findViewById(R.id.photo);
    photo.setTag(assetPath);
    BitmapDrawable cachedDrawable = cache.loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
    if (cachedDrawable != null) {
      photo.setImageDrawable(cachedDrawable);
      photo.setTag(null);
    }
    registerForContextMenu(photo);

    ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
    captionView = view.findViewById(R.id.caption);
    captionView.setText(arguments.getString(CAPTION));
    setCaptionVisible(arguments.getBoolean(SHOW_CAPTION), false);
    return view;
  }

  /**
   * Shows or hides the caption, fading it when animate is true. A page whose view is not built yet
   * takes the state when it is.
   */
  public void setCaptionVisible(boolean visible, boolean animate) {
    getArguments().putBoolean(SHOW_CAPTION, visible);
    if (captionView == null) {
      return;
    }
    captionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    if (animate) {
      AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
      fade.setDuration(300);
      captionView.startAnimation(fade);
    }
  }
}

/*
 * Glide module that asks Glide to decode bitmaps in the ARGB_8888 format and registers no extra
 * components.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder glideBuilder) {
        // ARGB_8888 keeps alpha and full color at 4 bytes per pixel, e.g. 1920 x 1080 x 4 =
        // 8,294,400 bytes for one image.
        glideBuilder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
        // Glide's own loaders serve this app; no component is added.
    }
}

package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void a(GlideBuilder glideBuilder) {
        // PREFER_ARGB_8888 favours full 32-bit pixels, four bytes each, over smaller formats.
        glideBuilder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}

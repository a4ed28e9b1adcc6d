package com.lanvelia.global.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** The older pages' image loader on Glide. */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader get() {
        return INSTANCE;
    }

    /** Draws the options' image into the view, played when it is animated. */
    public void load(Context context, ImageView view, ImageOptions options) {
        if (view == null) {
            return;
        }
        view.setImageResource(options.placeholderId);
        if (options.type == 1) {
            Glide.with(context).asGif().load(options.placeholderId).placeholder(options.placeholderId).into(view);
        } else {
            Glide.with(context).load(options.placeholderId).into(view);
        }
    }
}

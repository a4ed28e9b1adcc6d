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

    /**
     * Draws the options' image into the view, played when it is animated: the url's image when it
     * has one (the placeholder while it loads, the error image when it fails), else the resource.
     */
    public void load(Context context, ImageView view, ImageOptions options) {
        if (view == null) {
            return;
        }
        view.setImageResource(options.placeholderId);
        Object image = options.url != null ? options.url : options.placeholderId;
        if (options.type == 1) {
            Glide.with(context).asGif().load(image).placeholder(options.placeholderId).error(options.errorId).into(view);
        } else {
            Glide.with(context).load(image).placeholder(options.placeholderId).error(options.errorId).into(view);
        }
    }
}

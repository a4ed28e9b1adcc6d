// Stand-in for the AQuery library (com.androidquery), which no registry serves: only the members
// the app calls. It finds views under a root, sets their text and loads images with Glide.
package com.androidquery;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class AQuery {
    private final View root;
    private View view;

    public AQuery(View root) {
        this.root = root;
        this.view = root;
    }

    public AQuery id(int id) {
        view = root.findViewById(id);
        return this;
    }

    public AQuery text(CharSequence text) {
        if (view instanceof TextView) ((TextView) view).setText(text);
        return this;
    }

    public AQuery clear() {
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(null);
        return this;
    }

    public AQuery image(String url, boolean memCache, boolean fileCache) {
        if (view instanceof ImageView && url != null && !url.isEmpty()) {
            Glide.with(view).load(url).into((ImageView) view);
        }
        return this;
    }

    public AQuery image(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId, BitmapAjaxCallback callback) {
        if (!(view instanceof ImageView) || url == null || url.isEmpty()) return this;
        ImageView iv = (ImageView) view;
        Glide.with(iv).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                callback.callback(url, iv, bitmap, new AjaxStatus());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return this;
    }
}

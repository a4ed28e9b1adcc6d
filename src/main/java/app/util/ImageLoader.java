/*
 * Wraps Glide image loads from a URL or a byte array. A load is skipped when there is no source or
 * when the context is an Activity that is finishing or destroyed.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

/**
 * 图片加载帮助类
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A skipped load leaves the ImageView as it was; nothing is cleared or reported.
        if (!isContextAlive(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    public static void loadImage(Context context, byte[] bytes, ImageView imageView) {
        if (bytes == null) {
            return;
        }
        if (!isContextAlive(context)) {
            return;
        }
        Glide.with(context)
                .load(bytes)
                .into(imageView);
    }

    public static boolean isContextAlive(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        // Only Activity contexts are checked; any other non-null context counts as alive.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            } else if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }
}

// Stand-in for the AQuery library (com.androidquery), which no registry serves: only the members
// the app calls. It finds views under a root, sets their text and loads images with Glide.
package com.androidquery.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapAjaxCallback {
    public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        iv.setImageBitmap(bm);
    }
}

// Stand-in for the keep-alive library's one-pixel activity (com.fanjun.keeplive), not the library:
// the 1x1 window that library shows while the screen is off. The app only tells it apart from
// its own screens (ForegroundMonitor leaves it out of the foreground count).
package com.fanjun.keeplive.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

public class OnePixelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = 1;
        params.height = 1;
        getWindow().setAttributes(params);
    }
}

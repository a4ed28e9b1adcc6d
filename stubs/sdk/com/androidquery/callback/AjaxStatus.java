// Stand-in for the AQuery library (com.androidquery), which no registry serves: only the members
// the app calls. It finds views under a root, sets their text and loads images with Glide.
package com.androidquery.callback;

public class AjaxStatus {
    public int getCode() {
        return 200;
    }
}

package com.lanvelia.global.glide;

/**
 * How ImageLoader draws an image: the url to load (or none), the resources shown while it loads and
 * when it fails, and 1 when it is animated (a GIF).
 */
public class ImageOptions {
    public String url;
    public int errorId;
    public int placeholderId;
    public int type;
}

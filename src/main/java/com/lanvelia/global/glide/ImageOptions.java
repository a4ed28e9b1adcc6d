package com.lanvelia.global.glide;

/** How ImageLoader draws an image: the image resource, and 1 when it is animated (a GIF). */
public class ImageOptions {
    public int placeholderId;
    public int type;
}

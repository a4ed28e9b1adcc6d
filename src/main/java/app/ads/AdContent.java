package app.ads;

/**
 * The size an ad is asked to fill, in dp.
 */
public class AdContent {
    private final int width;
    private final int height;

    public AdContent(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

// Stand-in for Audience Network's AdSize (com.facebook.ads): a banner size in dp, width -1 meaning
// the full width.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

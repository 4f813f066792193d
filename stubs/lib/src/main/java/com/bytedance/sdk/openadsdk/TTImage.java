// Stand-in for the Pangle ad SDK (not served by any registry here): an ad image.
package com.bytedance.sdk.openadsdk;

/** An ad image URL with its size. */
public class TTImage {
    private final int width, height;
    private final String imageUrl;

    public TTImage(int width, int height, String imageUrl) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && width > 0 && height > 0;
    }
}

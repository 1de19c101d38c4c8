/*
 * Stand-in for UMeng's share SDK: an image given by a file path or a link.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;

    private final String source;

    public UMImage(Context context, String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}

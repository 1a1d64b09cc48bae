package com.dalvevex.app.common.compress;

import android.content.Context;

/**
 * The compressor of ImageCompressor2, under the name this caller uses.
 */
public class ImageCompressor extends ImageCompressor2 {

    protected ImageCompressor(Context context) {
        super(context);
    }
}

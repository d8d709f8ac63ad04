// Stand-in for the Radaee PDF SDK (not served by any registry here): a PDF source read from the
// app's assets.
package com.radaee.util;

import android.content.res.AssetManager;

import java.io.IOException;

public class PDFAssetStream extends InputPDFStream {

    public PDFAssetStream() {
    }

    /** Returns false when there is no such asset. */
    public boolean open(AssetManager assets, String name) {
        try {
            in = assets.open(name);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

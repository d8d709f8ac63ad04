// Stand-in for the Radaee PDF SDK (not served by any registry here): a PDF source read from the
// app's assets.
package com.radaee.util;

import android.content.res.AssetManager;

import com.radaee.pdf.Document;

import java.io.IOException;
import java.io.InputStream;

public class PDFAssetStream implements Document.PDFStream {

    private InputStream in;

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

    @Override
    public int read(byte[] data) {
        if (in == null) {
            return -1;
        }
        try {
            return in.read(data);
        } catch (IOException e) {
            return -1;
        }
    }

    public void close() {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException ignored) {
        }
        in = null;
    }
}

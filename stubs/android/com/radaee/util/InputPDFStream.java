// Stand-in for the Radaee PDF SDK (not served by any registry here): the reading and closing that
// its file and asset PDF sources share.
package com.radaee.util;

import com.radaee.pdf.Document;

import java.io.IOException;
import java.io.InputStream;

abstract class InputPDFStream implements Document.PDFStream {

    protected InputStream in;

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

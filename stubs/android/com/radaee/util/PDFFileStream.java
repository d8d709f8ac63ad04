// Stand-in for the Radaee PDF SDK (not served by any registry here): a PDF source read from a file.
package com.radaee.util;

import com.radaee.pdf.Document;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PDFFileStream implements Document.PDFStream {

    private InputStream in;

    public PDFFileStream() {
    }

    /** Returns false when the file cannot be opened. */
    public boolean open(String path) {
        try {
            in = new FileInputStream(path);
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

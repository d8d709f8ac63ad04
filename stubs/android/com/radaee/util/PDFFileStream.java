// Stand-in for the Radaee PDF SDK (not served by any registry here): a PDF source read from a file.
package com.radaee.util;

import java.io.FileInputStream;
import java.io.IOException;

public class PDFFileStream extends InputPDFStream {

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
}

// Stand-in for the Radaee PDF SDK (not served by any registry here): a document opened from a stream.
// It checks only that the stream holds a PDF (starts with "%PDF"); OpenStream returns 0 when it does,
// -3 (damaged / not a PDF) when it does not, and -10 when the stream cannot be read.
package com.radaee.pdf;

import java.util.Arrays;

public class Document {

    /** The source a Document reads; both util streams are one. */
    public interface PDFStream {
        /** Reads up to data.length bytes; returns how many, or -1 at the end or when it cannot read. */
        int read(byte[] data);
    }

    private static final byte[] PDF_HEADER = {'%', 'P', 'D', 'F'};

    private boolean opened;

    public Document() {
    }

    /**
     * The password is ignored and only the header read; the SDK parses the whole document.
     */
    public int OpenStream(PDFStream stream, String password) {
        byte[] header = new byte[PDF_HEADER.length];
        int count = 0;
        while (count < header.length) {
            byte[] chunk = new byte[header.length - count];
            int read = stream.read(chunk);
            if (read <= 0) {
                break;
            }
            System.arraycopy(chunk, 0, header, count, read);
            count += read;
        }
        if (count == 0) {
            return -10;
        }
        if (!Arrays.equals(header, PDF_HEADER)) {
            return -3;
        }
        opened = true;
        return 0;
    }

    public boolean IsOpened() {
        return opened;
    }

    public void Close() {
        opened = false;
    }
}

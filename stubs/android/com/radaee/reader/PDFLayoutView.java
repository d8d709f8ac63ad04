// Stand-in for the Radaee PDF SDK (not served by any registry here): the view that shows a Document.
// It renders nothing; opening a Document that did not open (not a PDF, missing file or asset) throws,
// as showing it would fail.
package com.radaee.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.radaee.pdf.Document;

public class PDFLayoutView extends View {

    public interface PDFLayoutListener {
    }

    private Document document;

    public PDFLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void PDFOpen(Document doc, PDFLayoutListener listener) {
        if (!doc.IsOpened()) {
            throw new IllegalStateException("the document is not open");
        }
        document = doc;
    }

    public void PDFClose() {
        document = null;
    }
}

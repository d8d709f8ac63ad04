// Stand-in for the Radaee PDF SDK (not served by any registry here): the view that shows a Document.
// It renders no page: it draws one plain sheet in a paper colour. Opening a Document that did not
// open (not a PDF, missing file or asset) throws, as showing it would fail.
package com.radaee.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.radaee.pdf.Document;

public class PDFLayoutView extends View {

    public interface PDFLayoutListener {
    }

    private Document document;
    private final Paint sheet = new Paint();

    public PDFLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sheet.setColor(Color.rgb(0xF2, 0xE8, 0xCF));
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

    @Override
    protected void onDraw(Canvas canvas) {
        float margin = 16 * getResources().getDisplayMetrics().density;
        canvas.drawRect(margin, margin, getWidth() - margin, getHeight() - margin, sheet);
    }
}

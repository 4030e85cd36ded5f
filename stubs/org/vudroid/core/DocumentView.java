// Stand-in for vudroid's DocumentView (not served by any registry). There is no native PDF
// renderer here: showDocument checks that the opened file can be read and the view then shows its
// name and size as text; an unreadable file goes to the ExceptionListener.
package org.vudroid.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.Formatter;
import android.view.View;

import org.vudroid.core.models.CurrentPageModel;

import java.io.File;
import java.io.FileNotFoundException;

public class DocumentView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DecodeService mDecodeService;
    private String mText = "";

    public DocumentView(Context context, CurrentPageModel currentPageModel) {
        super(context);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
    }

    public void setDecodeService(DecodeService decodeService) {
        mDecodeService = decodeService;
    }

    public void showDocument(ExceptionCatcherRunnable.ExceptionListener listener) {
        post(new ExceptionCatcherRunnable(listener) {
            @Override
            protected void doRun() throws Exception {
                File file = ((AKDecodeService) mDecodeService).mFile;
                if (file == null || !file.canRead()) {
                    throw new FileNotFoundException(file == null ? "no document" : file.getPath());
                }
                mText = file.getName() + " (" + Formatter.formatFileSize(getContext(), file.length()) + ")";
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f, mPaint);
    }
}

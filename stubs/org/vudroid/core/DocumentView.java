// Stand-in for vudroid's DocumentView (not served by any registry). There is no native PDF
// renderer here: showDocument reads the opened file and the view then shows, as text, the
// document's name (its /Title, else the file's name), its size and its page count (the /Type /Page
// objects of an uncompressed PDF); a file that can't be read, or is no PDF, goes to the
// ExceptionListener.
package org.vudroid.core;

import android.content.Context;
import android.text.format.Formatter;
import android.view.Gravity;
import android.widget.TextView;

import org.vudroid.core.models.CurrentPageModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocumentView extends TextView {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern TITLE = Pattern.compile("/Title\\s*\\(([^)]*)\\)");

    private DecodeService mDecodeService;

    /**
     * currentPageModel is ignored here, whereas vudroid's DocumentView keeps it and tells it the
     * current page as the document scrolls.
     */
    public DocumentView(Context context, CurrentPageModel currentPageModel) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setDecodeService(DecodeService decodeService) {
        mDecodeService = decodeService;
    }

    public void showDocument(ExceptionCatcherRunnable.ExceptionListener listener) {
        post(new ExceptionCatcherRunnable(listener) {
            @Override
            protected void doRun() throws Exception {
                File file = ((AKDecodeService) mDecodeService).mFile;
                if (file == null) {
                    throw new IOException("no document");
                }
                String pdf = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
                if (!pdf.startsWith("%PDF-")) {
                    throw new IOException(file.getName() + " is no PDF");
                }
                Matcher title = TITLE.matcher(pdf);
                int pages = 0;
                for (Matcher page = PAGE.matcher(pdf); page.find(); ) {
                    pages++;
                }
                setText((title.find() ? title.group(1) : file.getName()) + "\n"
                        + Formatter.formatFileSize(getContext(), file.length()) + " · " + pages + " 页");
            }
        });
    }
}

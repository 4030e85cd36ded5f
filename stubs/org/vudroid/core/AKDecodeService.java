// Stand-in for the DecodeService shipped with vudroid in the GoKuai SDK (not served by any
// registry). There is no native PDF renderer here: open only keeps the file, which DocumentView
// names on screen.
package org.vudroid.core;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import org.vudroid.pdfdroid.codec.PdfContext;

import java.io.File;

public class AKDecodeService implements DecodeService {

    private View mContainerView;
    File mFile;

    public AKDecodeService(PdfContext codecContext) {
    }

    @Override
    public void setContentResolver(ContentResolver contentResolver) {
    }

    @Override
    public void setContainerView(View containerView) {
        mContainerView = containerView;
    }

    @Override
    public void open(Context context, Uri fileUri) {
        mFile = new File(fileUri.getPath());
        mContainerView.invalidate();
    }

    @Override
    public void recycle() {
        mFile = null;
    }
}

// Stand-in for vudroid's DecodeService (not served by any registry): opens a document for a view.
package org.vudroid.core;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.view.View;

public interface DecodeService {

    void setContentResolver(ContentResolver contentResolver);

    void setContainerView(View containerView);

    void open(Context context, Uri fileUri);

    void recycle();
}

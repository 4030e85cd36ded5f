// Stand-in for the doodle library's GraffitiParams (not served by any registry): what
// GraffitiActivity edits and where it saves the result.
package cn.hzw.graffiti;

import java.io.Serializable;

public class GraffitiParams implements Serializable {

    /** Local file path, or an image URL when isNetwork is true. */
    public String mImagePath;
    public boolean isNetwork;
    /** Pen width in screen pixels. */
    public float mPaintSize;
    /** Null or empty: nothing is saved. A directory when mSavePathIsDir, else the file to write. */
    public String mSavePath;
    public boolean mSavePathIsDir;
}

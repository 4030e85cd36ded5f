// Stand-in for the doodle library's GraffitiColor (not served by any registry): a pen colour.
package cn.hzw.graffiti;

public class GraffitiColor {

    private final int mColor;

    public GraffitiColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}

// Stand-in for MagicIndicator's CommonNavigatorAdapter (MagicIndicator is not served by any registry): supplies
// the navigator's titles and indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** The returned object must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The returned object must be a View. */
    public abstract IPagerIndicator getIndicator(Context context);
}

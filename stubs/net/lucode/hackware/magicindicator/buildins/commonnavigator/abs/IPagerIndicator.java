// Stand-in for MagicIndicator's IPagerIndicator (MagicIndicator is not served by any registry): marks the
// selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    /** titleView is the selected title, laid out in the same parent as the indicator. */
    void onSelected(View titleView);
}

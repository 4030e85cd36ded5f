// Stand-in for Flyco FlycoTabLayout's OnTabSelectListener (not served by any registry): tab taps.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}

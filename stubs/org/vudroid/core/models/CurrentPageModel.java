// Stand-in for vudroid's CurrentPageModel (not served by any registry): keeps the page listeners.
// The stand-in view shows no pages, so it never sends page events.
package org.vudroid.core.models;

import java.util.ArrayList;

public class CurrentPageModel {

    private final ArrayList<Object> mListeners = new ArrayList<>();

    public void addEventListener(Object listener) {
        mListeners.add(listener);
    }
}

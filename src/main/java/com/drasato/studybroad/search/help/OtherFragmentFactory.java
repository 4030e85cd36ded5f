/*
 * Each call creates a fresh fragment, so no two screens share one instance; only the classes and
 * materials search types are mapped.
 */
package com.drasato.studybroad.search.help;

import android.support.v4.app.Fragment;

import com.drasato.studybroad.search.activity.SearchInputActivity;
import com.drasato.studybroad.search.fragment.SearchClassFragment;
import com.drasato.studybroad.search.fragment.SearchProfileFragment;

/**
 * The result page SearchResultActivity shows for a search type; null for a type it has none for.
 */
public class OtherFragmentFactory {

    public static Fragment getOtherFragment(int type) {
        switch (type) {
            case SearchInputActivity.SEARCH_TYPE_CLASSES:
                return new SearchClassFragment();
            case SearchInputActivity.SEARCH_TYPE_PROFILE:
                return new SearchProfileFragment();
            default:
                return null;
        }
    }
}

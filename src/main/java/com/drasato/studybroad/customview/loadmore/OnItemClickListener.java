/*
 * Click callback that receives the tapped View and its integer position.
 */
package com.drasato.studybroad.customview.loadmore;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v,int pos);
}

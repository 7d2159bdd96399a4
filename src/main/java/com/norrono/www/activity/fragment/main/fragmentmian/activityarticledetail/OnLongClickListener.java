/*
 * Package-private callback that receives a long-pressed view and its list position.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail;

import android.view.View;

interface OnLongClickListener {
    void onLongClick(View view, int position);
}

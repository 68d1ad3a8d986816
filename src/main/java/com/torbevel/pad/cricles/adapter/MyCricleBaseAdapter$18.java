/*
 * Opens ImageShowActivityNew for a single-image entry, passing only the first image of the row's
 * image list as the extra "image0". It also writes debug logs of the image list and of the whole
 * entry.
 */
package com.torbevel.pad.cricles.adapter;

import android.content.Intent;
import android.view.View;

import com.torbevel.pad.cricles.activity.ImageShowActivityNew;
import com.torbevel.pad.utils.LogUtils;

import java.util.List;

class MyCricleBaseAdapter$18 implements View.OnClickListener {

    final  MyCricleBaseAdapter adapter;

    final  int position;

    MyCricleBaseAdapter$18( MyCricleBaseAdapter myCricleBaseAdapter, int itemPosition)
    {
        adapter = myCricleBaseAdapter;
        position = itemPosition;
    }

    @Override
    public void onClick(View v)
    {
        List images = MyCricleBaseAdapter.dynamicsList.get(position).getImgs();
        LogUtils.debug("Debug_MyCricleBaseAdapter", (new StringBuilder("images:")).append(images).toString());
        // String.valueOf guards the log against a null entry, but the getImgs call above would
        // already have failed for one.
        LogUtils.debug("Debug_MyCricleBaseAdapter", (new StringBuilder("cricleView:")).append(String.valueOf(MyCricleBaseAdapter.dynamicsList.get(position))).toString());
        Intent intent = new Intent(adapter.context, ImageShowActivityNew.class);
        // Only index 0 is sent, so an empty image list makes get(0) throw. The value is
        // pathSeparator followed by the stored image string, e.g. a prefix "P/" and an image
        // "a.jpg" give "P/a.jpg".
        intent.putExtra("image0", (new StringBuilder()).append(adapter.pathSeparator).append((String)images.get(0)).toString());
        adapter.context.startActivity(intent);
    }
}

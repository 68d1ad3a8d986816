/*
 * Sends up to three images of the row's entry to ImageShowActivityNew as "image0" to "image2",
 * each built as pathSeparator plus the stored image string.
 */
package com.torbevel.pad.cricles.adapter;

import android.content.Intent;
import android.view.View;

import com.torbevel.pad.cricles.activity.ImageShowActivityNew;

import java.util.List;

class MyCricleBaseAdapter$9 implements View.OnClickListener {

    final  MyCricleBaseAdapter adapter;

    final  int position;

    MyCricleBaseAdapter$9( MyCricleBaseAdapter myCricleBaseAdapter, int itemPosition)
    {
        adapter = myCricleBaseAdapter;
        position = itemPosition;
    }

    @Override
    public void onClick(View v)
    {
        List imgs = MyCricleBaseAdapter.dynamicsList.get(position).getImgs();
        Intent intent = new Intent(adapter.context, ImageShowActivityNew.class);
        // Reading index 1 without a check means an entry with fewer than two images throws here
        // before the activity starts.
        intent.putExtra("image1", (new StringBuilder()).append(adapter.pathSeparator).append((String)imgs.get(1)).toString());
        intent.putExtra("image0", (new StringBuilder()).append(adapter.pathSeparator).append((String)imgs.get(0)).toString());
        // "image2" is set only for lists longer than two; a two-image entry sends just image0 and
        // image1, and a four-image entry still stops at image2.
        if (imgs.size() > 2)
        {
            intent.putExtra("image2", (new StringBuilder()).append(adapter.pathSeparator).append((String)imgs.get(2)).toString());
        }
        adapter.context.startActivity(intent);
    }
}

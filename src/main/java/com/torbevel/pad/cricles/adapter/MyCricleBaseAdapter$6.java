/*
 * On click, opens the detail screen FrindsTrandsInfoActivity with type "frist", the row's entry
 * from dynamicsList and its position under the key "postion".
 */
package com.torbevel.pad.cricles.adapter;

import android.content.Intent;
import android.view.View;

import com.torbevel.pad.cricles.activity.FrindsTrandsInfoActivity;

class MyCricleBaseAdapter$6 implements View.OnClickListener {

    final  MyCricleBaseAdapter adapter;

    final  int position;

    MyCricleBaseAdapter$6( MyCricleBaseAdapter myCricleBaseAdapter, int itemPosition)
    {
        adapter = myCricleBaseAdapter;
        position = itemPosition;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(adapter.context, FrindsTrandsInfoActivity.class);
        intent.putExtra("type", "frist");
        // The entry is looked up on every click, not cached, so edits to the slot show up in what
        // is sent.
        intent.putExtra("content", MyCricleBaseAdapter.dynamicsList.get(position));
        intent.putExtra("postion", position);
        adapter.context.startActivity(intent);
    }
}

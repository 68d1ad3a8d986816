/*
 * Feeds the emoticon grid, where every item is a drawable name. getView reuses or inflates a cell
 * and sets its picture by looking up the name as a drawable resource in the app package each time
 * the cell is shown.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.torbevel.pad.R;

import java.util.List;

/**
 * The emoticon panel's cells: each item is a drawable name (an emoticon, or "delete_expression").
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, List<String> names) {
        super(context, R.layout.row_expression, names);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.row_expression, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        // getIdentifier returns 0 when no drawable has that name, and the cell then shows no
        // image.
        int resId = getContext().getResources().getIdentifier(getItem(position), "drawable", getContext().getPackageName());
        imageView.setImageResource(resId);
        return convertView;
    }
}

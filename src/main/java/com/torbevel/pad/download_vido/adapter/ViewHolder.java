/*
 * Plain holder for the views of one download-list row. The fields are package-private, so classes
 * in the adapter package set and read them directly.
 */
package com.torbevel.pad.download_vido.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbevel.pad.download_vido.ui.RoundProgressBar;

/**
 * The views of one row of the download list.
 */
public class ViewHolder {
    ImageView deletView;
    RelativeLayout begin_end;
    RelativeLayout progressIng;
    RoundProgressBar progress;
    TextView progress1;
    ImageView backGround;
    TextView title0;
    TextView title1;
    ImageView wifi_close;
    ImageView play;
    RelativeLayout wifi;
    TextView txtBrosed;
    ImageView imgBroseView;
    ImageView imgBroseShare;
    TextView txtBroseCountNum;
    TextView txtBroseCountView;
    TextView txtBroseShare;

    /**
     * The only accessor, so code outside this package can reach the delete icon.
     */
    public ImageView getDeletView() {
        return deletView;
    }
}

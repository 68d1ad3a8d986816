/*
 * Defines five bottom tabs, each pairing a position id with a title string, an icon drawable and
 * the fragment class shown for it. QUICK has a null fragment class, and QUICK and EXPLORE share
 * the same title resource.
 */
package com.torbevel.pad.launcher.activity;

import com.torbevel.pad.R;
import com.torbevel.pad.cricles.fragment.MyCricleFragment;
import com.torbevel.pad.download_vido.fragment.DownLoadFragment;
import com.torbevel.pad.news.fragment.NewsListFragment;
import com.torbevel.pad.ugc.fragment.UserFragment;

/**
 * 每个选项卡所需要对应的数据
 */
public enum MainTab {
    //下面是选项卡使用的图片和需要展示的内容
    TWEET(0,
            R.string.news,
            R.drawable.btn_main_news,
            NewsListFragment.class),
    NEWS(1,
            R.string.movie,
            R.drawable.btn_main_video,
            DownLoadFragment.class),
    QUICK(2,
            R.string.mycricle,
            R.drawable.btn_main_music,
            null),
    EXPLORE(3,
            R.string.mycricle,
            R.drawable.btn_main_cicle,
            MyCricleFragment.class),
    MySelf(4,
            R.string.mine,
            R.drawable.btn_main_mine,
            UserFragment.class);

    /**
     * Ids follow the declaration order of the constants, 0 to 4.
     */
    private int id;
    private int titleRes;
    private int iconRes;
    private Class<?> fragmentClass;

    MainTab(int id, int titleRes, int iconRes, Class<?> fragmentClass) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.fragmentClass = fragmentClass;
    }

    public int getId() {
        return id;
    }

    /**
     * Setters change the single shared enum constant, so any change is seen by every user of that
     * tab for the rest of the process.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * Returns null for QUICK, so callers must check before instantiating.
     */
    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public void setFragmentClass(Class<?> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }
}

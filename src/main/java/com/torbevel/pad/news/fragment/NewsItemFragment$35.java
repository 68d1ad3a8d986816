/*
 * Listens to the danmu slide switch and stores the new state in danmuEnabled. Opening reuses
 * loaded danmuTexts through initDanmu when there are any, and otherwise requests the comments
 * again with "0" and "300". Closing hides layoutDanmu and tanmuContainer. Both directions save the
 * state under the "danmuOpen" preference.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;

import com.torbevel.pad.ui.views.SlideSwitch;

class NewsItemFragment$35 implements SlideSwitch.SlideListener {
    NewsItemFragment$35(NewsItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void open() {
        this.owner.danmuEnabled = true;
        if (this.owner.danmuEnabled) {
            // An empty danmuTexts leads to a network fetch instead of showing anything at once.
            if (this.owner.danmuTexts.size() > 0) {
                this.owner.initDanmu();
            } else {

                this.owner.requestComments(String.valueOf(this.owner.newsBean.getId()), "0", "300");
            }
        } else {
            this.owner.layoutDanmu.setVisibility(View.GONE);
            this.owner.tanmuContainer.setVisibility(View.GONE);
        }
        // commit writes the preference synchronously on this thread, so the switch state survives
        // even if the fragment goes away right after.
        this.owner.preferencesEditor.putBoolean("danmuOpen", this.owner.danmuEnabled);
        this.owner.preferencesEditor.commit();

    }

    @Override
    public void close() {
        this.owner.danmuEnabled = false;
        if (this.owner.danmuEnabled) {
            if (this.owner.danmuTexts.size() > 0) {
                //有评论数有数据
                this.owner.initDanmu();
            } else {
                //没有评论数没有数据
                this.owner.requestComments(String.valueOf(this.owner.newsBean.getId()), "0", "300");
            }
        } else {
            this.owner.layoutDanmu.setVisibility(View.GONE);
            this.owner.tanmuContainer.setVisibility(View.GONE);
        }
        this.owner.preferencesEditor.putBoolean("danmuOpen", this.owner.danmuEnabled);
        this.owner.preferencesEditor.commit();

    }

    final NewsItemFragment owner;
}

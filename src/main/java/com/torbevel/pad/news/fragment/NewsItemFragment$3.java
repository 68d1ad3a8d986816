/*
 * Parses the like-status reply string and mirrors it on the fragment. likeCount goes to txtTipNum,
 * and isliked drives the pendingFlag field and the imgTip check box. Any parsing error is printed
 * and shown as a toast holding the exception text.
 */
package com.torbevel.pad.news.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.torbevel.pad.utils.ToastUtil;

import org.json.JSONObject;

class NewsItemFragment$3 implements Response.Listener<String> {
    NewsItemFragment$3(NewsItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(String s) {
        applyLikeStatus(s);
    }

    final NewsItemFragment owner;

    public void applyLikeStatus(String s) {
        // A null reply is ignored and leaves the view untouched.
        if (s != null) {
            try {
                JSONObject jsonobject = new JSONObject(s);
                int newsliked = jsonobject.getInt("likeCount");
                // Negative counts are not shown, so the previous text stays.
                if (newsliked >= 0) {
                    this.owner.txtTipNum.setText(newsliked + "");
                }
                int newsisliked = jsonobject.getInt("isliked");
                // When isliked equals pendingCount, only pendingCount is stored and the check box
                // is untouched. Otherwise 0 unchecks it, 1 checks it, and other values change
                // nothing. For example, with pendingCount 0 a reply of isliked 1 sets pendingFlag
                // true and checks imgTip, while pendingCount stays 0.
                if (newsisliked != this.owner.pendingCount) {
                    if (newsisliked >= 0) {
                        if (newsisliked == 0) {
                            //不喜欢
                            this.owner.pendingFlag = false;
                            this.owner.imgTip.setChecked(false);
                        } else if (newsisliked == 1) {
                            //喜欢
                            this.owner.pendingFlag = true;
                            this.owner.imgTip.setChecked(true);

                        }
                    }
                } else {
                    this.owner.pendingCount = newsisliked;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(this.owner.getActivity(), e + "", Toast.LENGTH_SHORT);
            }


        }
    }
}

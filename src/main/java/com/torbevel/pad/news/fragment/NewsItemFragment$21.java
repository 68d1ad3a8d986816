/*
 * Handles the string reply of the comment request and turns it into danmu data on the owning
 * fragment. The reply is parsed into the fragment's msgComment field. When its return code is
 * 70017, the comments field is parsed again into commentNewsList. Each non-null comment becomes an
 * ItemInfo plus a text entry. Both lists go to tanmuBean, and then initDanmu and startDanmuThread
 * run in that order. Every reply replaces the fields set by the one before, and a malformed reply
 * shows a toast instead.
 */
package com.torbevel.pad.news.fragment;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.bean.Comment_news;
import com.torbevel.pad.bean.MSG_comment;
import com.torbevel.pad.danmu.ItemInfo;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.ToastUtil;

import java.util.LinkedList;
import java.util.List;

class NewsItemFragment$21 implements Response.Listener<String> {
    NewsItemFragment$21(NewsItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(String s) {
        handleDanmuResponse(s);
    }

    final NewsItemFragment owner;

    public void handleDanmuResponse(String s) {
        Log.d("Debug_loadData", "danmu|onResponse:" + s);
        LogUtils.info("NewsItemFragment", s);
        try {
            // Parsing happens in two stages, this outer object and then its comments field further
            // down. A JsonSyntaxException from either stage lands in the catch block at the end.
            this.owner.msgComment = this.owner.gson.fromJson(s, new TypeToken<MSG_comment>() {
            }.getType());
            // Gson yields null for an empty reply, so the method stops there and changes nothing
            // else.
            if (this.owner.msgComment == null) {
                return;
            }
            //获取评论成功
            if (this.owner.msgComment.getRet_code() == 70017) {
                //获取评论在Comment中
                this.owner.commentNewsList = (List<Comment_news>) this.owner.gson.fromJson(this.owner.msgComment.getComments(), new TypeToken<List<Comment_news>>() {
                }.getType());
                if (this.owner.commentNewsList == null) {
                    return;
                }
                Log.d("Debug_loadData", "danmu|onResponse:items" + this.owner.commentNewsList);
                //显示评论条数
                if (this.owner.commentNewsList.size() > 0) {
                    // The counter is only updated for a non-empty list, so an empty list leaves
                    // the previous count on screen.
                    this.owner.commentCountView.setText(this.owner.commentNewsList.size() + "");
                }

                LinkedList<String> tanmuDatas = new LinkedList<String>();
                List<ItemInfo> infoList = new LinkedList<ItemInfo>();
                ItemInfo info = null;
                //添加弹幕数据列表
                if (this.owner.commentNewsList.size() > 0) {
                    // Null entries are skipped, so infoList and tanmuDatas keep the same length
                    // and order. For example, three comments with one null give two of each.
                    for (Comment_news comment : this.owner.commentNewsList) {
                        info = new ItemInfo();
                        if (comment != null) {
                            // The display item gets getCommentContent and the icon fields, while
                            // the text array below is filled from getContent.
                            info.setContext(comment.getCommentContent());
                            // Each icon is only set when present, so a missing icon leaves
                            // whatever ItemInfo holds by default.
                            if (comment.getUserIcon() != null) {
                                info.setUrl(comment.getUserIcon());
                            }

                            if (comment.getDefaultUserIcon() != null) {
                                info.setDefaultUsrIcon(comment.getDefaultUserIcon());
                            }
                            infoList.add(info);
                            tanmuDatas.add(comment.getContent());
                        }

                    }

                    // The texts are copied into an array sized to the list, because setTanmuTexts
                    // takes a String array.
                    String[] s2 = new String[tanmuDatas.size()];
                    tanmuDatas.toArray(s2);
                    this.owner.tanmuBean.setTanmuTexts(s2);
                    this.owner.tanmuBean.setItemInfos(infoList);
                    // The bean is filled before initDanmu and startDanmuThread are called. Nothing
                    // is started when the list is empty.
                    this.owner.initDanmu();
                    this.owner.startDanmuThread();
                }

            } else if (this.owner.msgComment.getRet_code() == 513) {
                //无数据
            } else {
                //其他情况 不做处理
                //获取评论失败
                this.owner.msgComment.getRet_code();
            }
        } catch (JsonSyntaxException e) {
            // Only JSON syntax errors are caught here; the user sees a short toast and the stack
            // trace goes to the log.
            ToastUtil.showToast(this.owner.getActivity(), "装载弹幕失败", Toast.LENGTH_SHORT);
            Log.d("Debug_loadData", "danmu|JsonSyntaxException");
            e.printStackTrace();
        }

    }
}

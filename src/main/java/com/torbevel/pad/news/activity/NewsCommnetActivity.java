/*
 * Shows the comments on one resource and lets the user post a new one. initData copies the extras
 * into fields and calls loadComments, which picks a route by type. News comments come from a
 * Volley StringRequest parsed as MSG_comment; video comments come from the data service on a pool
 * thread, and the result is posted back to the main thread. Both routes clear and refill the same
 * ArrayAdapter of "name：text" rows. A successful post empties the box and runs loadComments again,
 * so initViews must have created the adapter before initData runs.
 */
package com.torbevel.pad.news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torbevel.pad.R;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.bean.CommentsBean;
import com.torbevel.pad.bean.MSG_comment;
import com.torbevel.pad.bean.VideoCommentsBean;
import com.torbevel.pad.manager.ThreadManager;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.cricles.netutils.NetUtils;
import com.torbevel.pad.news.baseclass.response.Comment;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comments of one resource, a news item or a video: the list the server gives, and a box to
 * add one. Extras: userId (long, 0 = not signed in), nickname, loginName, type ("news" or
 * "video"), title, resourceId (a long or a string). A video's comments are read from the video portal's
 * comment list; a new comment of either type goes to the comments route.
 */
public class NewsCommnetActivity extends BaseActivity {

    /**
     * Only used to bind the adapter; the rows themselves live in the adapter.
     */
    private ListView commentList;
    /**
     * Source of the comment text; emptied after a successful post.
     */
    private EditText commentEdit;
    /**
     * Both load routes clear it before adding, so a reload replaces the rows and never appends to
     * them.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Holds 0 when the userId extra is missing, and postComment reads 0 as "not signed in".
     */
    private long userId;
    private String nickname;
    private String loginName;
    private String type;
    private String resourceId;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_news_comment);
        commentList = (ListView) findViewById(R.id.news_comment_list);
        commentEdit = (EditText) findViewById(R.id.news_comment_edit);
        // The activity is the click listener; onClick handles the send id and passes every other
        // id to BaseActivity.
        findViewById(R.id.news_comment_send).setOnClickListener(this);
        // Backed by a fresh ArrayList, so the adapter's clear and add can change it.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        commentList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        userId = intent.getLongExtra("userId", 0);
        nickname = intent.getStringExtra("nickname");
        loginName = intent.getStringExtra("loginName");
        type = intent.getStringExtra("type");
        // String.valueOf turns the extra into text whatever its type: a long 42 becomes "42" and a
        // string stays as it is.
        resourceId = String.valueOf(intent.getExtras().get("resourceId"));
        titleView.setText(intent.getStringExtra("title"));
        // Runs as soon as the screen opens, and again after each successful post.
        loadComments();
    }

    private void loadComments() {
        // Only the exact string "video" takes the video route; any other type, null included, goes
        // to the comment search with that type in the query.
        if ("video".equals(type)) {
            loadVideoComments();
            return;
        }
        // Asks for at most 300 comments from offset 0, so a resource with more shows only the
        // first 300.
        String url = "http://mobile.app.example/v1/api/comments/search?resourceId=" + resourceId + "&type=" + type
                + "&start=0&amount=300";
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Gson maps the whole reply. An unparsable body throws, and the exception is
                    // only logged, so the old rows stay.
                    MSG_comment msgComment = gson.fromJson(response, MSG_comment.class);
                    // The list changes only when the content array is present. A reply without it
                    // keeps the earlier rows, while an empty array clears them.
                    if (msgComment != null && msgComment.getDatas() != null && msgComment.getDatas().getContent() != null) {
                        adapter.clear();
                        for (Comment comment : msgComment.getDatas().getContent()) {
                            // A comment with no nickname is shown under the fixed guest label.
                            String name = comment.getNickName() != null ? comment.getNickName() : "游客";
                            adapter.add(name + "：" + comment.getContent());
                        }
                    }
                } catch (Exception e) {
                    LogUtils.log("Debug_NewsCommnet", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the rows are left as they were and only the connection toast
                // appears.
                ToastUtil.showToastResource(NewsCommnetActivity.this, R.string.check_connection, Toast.LENGTH_SHORT);
            }
        });
        // Volley delivers both listeners on the main thread by default, so the callbacks can
        // change the adapter directly.
        RequestManager.getRequestQueue().add(request);
    }

    /** A video's comments are listed where the video screen lists them: analysis/videos/{id}/comments. */
    private void loadVideoComments() {
        // Like the news route, this asks for 300 comments from offset 0.
        final String url = "http://mobile.videoportal.example/v1/api/analysis/videos/" + resourceId + "/comments/?start=0&amount=300";
        ThreadManager.getThreeThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The fetch runs on a pool thread. A null bean or a missing comments field ends as
                // a null list.
                VideoCommentsBean bean = DataServiceFactory.getDataService().getVideoComments(url);
                // The comments field is parsed a second time by Gson into a List<CommentsBean>,
                // still on the worker thread.
                final List<CommentsBean> list = bean == null || bean.getComments() == null ? null
                        : gson.<List<CommentsBean>>fromJson(bean.getComments(), new TypeToken<List<CommentsBean>>() { }.getType());
                // Adapter changes must happen on the main thread, so the parsed list is handed
                // over there.
                UIUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list stands for any failure above; it shows the connection toast
                        // and leaves the rows alone.
                        if (list == null) {
                            ToastUtil.showToastResource(NewsCommnetActivity.this, R.string.check_connection, Toast.LENGTH_SHORT);
                            return;
                        }
                        adapter.clear();
                        // CommentsBean's own ordering sets the order of the rows.
                        Collections.sort(list);
                        for (CommentsBean comment : list) {
                            adapter.add((comment.getUserName() != null ? comment.getUserName() : "游客") + "：" + comment.getCommentContent());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_comment_send) {
            postComment();
        } else {
            super.onClick(v);
        }
    }

    private void postComment() {
        // The text is trimmed, so a box holding only spaces counts as empty.
        String content = commentEdit.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtil.showToast(this, "评论内容不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // Checked after the content check, so an empty box is reported before a missing login.
        if (userId == 0) {
            ToastUtil.showToastResource(this, R.string.not_login, Toast.LENGTH_SHORT);
            return;
        }
        // With Android's org.json, put with a null value removes the key, so a missing loginName
        // or nickname is simply left out of the body.
        JSONObject params = new JSONObject();
        try {
            params.put("userId", userId);
            params.put("userName", loginName);
            params.put("nickName", nickname);
            params.put("type", type);
            params.put("resourceId", resourceId);
            params.put("deviceId", SystemUtils.getDeviceId());
            params.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // NetUtils calls back onSuccess or onFail. On success the box is cleared and the whole
        // list is fetched again; on failure the typed text stays so it can be sent again.
        NetUtils.getInstance().postComment(params, new NetUtils.NetUtilsCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                commentEdit.setText("");
                loadComments();
            }

            @Override
            public void onFail() {
                ToastUtil.showToastResource(NewsCommnetActivity.this, R.string.send_failure_please, Toast.LENGTH_SHORT);
            }
        });
    }
}

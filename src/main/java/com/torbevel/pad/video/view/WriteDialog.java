/*
 * Dialog for writing a comment on one video. The caller sets videoId, and pressing send posts the
 * comment with user, device and video identifiers to the data service on a pool thread. The dialog
 * handles both of its buttons through its own onClick, and it dismisses itself right after queuing
 * the send. The worker then clears the input and shows a toast on the main thread, and sends a
 * broadcast whose action string matches the details activity's class name.
 */
package com.torbevel.pad.video.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.manager.ThreadManager;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the listener for both buttons in onCreate; onClick tells them apart by view id.
 */
public class WriteDialog extends Dialog implements View.OnClickListener {

    private Button sendButton;
    private Button cancelButton;
    EditText commentInput;
    /**
     * Must be set through setVideoId before sending, because a null id blocks the send.
     */
    String videoId;
    TorbeVelApp app = TorbeVelApp.instance;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    Context context;

    public WriteDialog(Context context) {
        super(context);
        this.context = context;
    }

    public WriteDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_comment_write);
        sendButton = (Button) findViewById(R.id.comment_send);
        cancelButton = (Button) findViewById(R.id.comment_cancle);
        commentInput = (EditText) findViewById(R.id.et_comment);
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_send:
                if (NetWorkHelper.isNetworkAvailable(context)) {
                    // A missing user and a missing videoId both produce the same login-state
                    // toast.
                    if (app.getLoginUser() != null && videoId != null) {
                        // Only an exactly empty comment is rejected; whitespace alone passes.
                        if (commentInput.getText().toString().equals("")) {
                            ToastUtil.showToast(context, "评论内容不能为空", Toast.LENGTH_SHORT);
                        } else {
                            ThreadManager.getThreeThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {

                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        // All fields, including the comment text, are read on the
                                        // worker thread after the dialog has already been
                                        // dismissed.
                                        jsonObject.put("userId",app.getLoginUser().getId());//发送用户id
                                        jsonObject.put("userName",app.getLoginUser().getLoginname());
                                        // Strips every double-quote character, so an id held as
                                        // "\"123\"" is sent as "123".
                                        jsonObject.put("videoId", videoId.replace("\"",""));
                                        jsonObject.put("deviceId", SystemUtils.getDeviceId());
                                        jsonObject.put("commentContent",commentInput.getText().toString() );
                                        Map<String, String> headers = new HashMap<String, String>();
                                        //传json数据
                                        headers.put("Content-Type", "application/json");
                                        String token = " Bearer " + CloudToken.getAccessToken();
                                        headers.put("Authorization", token);
                                        // Blocking post on the pool thread; its outcome does not
                                        // affect the clear and toast that follow.
                                        DataServiceFactory.getDataService().postVideoComment(jsonObject.toString(), headers);

                                        UIUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Clearing the field means that reopening this same
                                                // dialog instance shows an empty input.
                                                commentInput.setText("");
                                                UIUtils.showToastRes(R.string.send_comments_info);

                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Sent after either branch of the try, so listeners for this
                                    // action are notified even when the JSON could not be built.
                                    Intent intent = new Intent();
                                    intent.setAction("com.torbevel.pad.video.activity.VideoDetailsActivity");
                                    context.sendBroadcast(intent);
                                }
                            });
                            // Dismissed on the main thread right after the work is queued, before
                            // the post completes; the views remain readable by the worker.
                            WriteDialog.this.dismiss();
                        }
                    } else {
                        // The dialog stays open here, so the text the user typed is kept.
                        UIUtils.showToast("登录状态异常，评论发送失败");
                    }
                } else {
                    ToastUtil.showToast(context, "请检查网络状态", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.comment_cancle:

                // Cancel only dismisses the dialog; any typed text stays in the field for the next
                // time it is shown.
                WriteDialog.this.dismiss();
                break;
        }
    }
}

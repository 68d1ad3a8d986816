/*
 * Feedback dialog that sends the user's text, the feedback type and the user id to the data
 * service on a pool thread, then shows a toast and closes itself on the main thread. Pressing send
 * checks the network first, then for a login user, then for non-empty text; each failed check
 * shows its own toast, and a missing login user also closes the dialog. The cancel button only
 * dismisses the dialog.
 */
package com.torbevel.pad.video.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.manager.ThreadManager;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频意见反馈弹窗
 */
public class SuggestDialog extends Dialog {

    EditText contentInput;
    TorbeVelApp app = TorbeVelApp.getInstance();
    Context context;
    /**
     * Feedback category sent with each message; only the (Context, String) constructor sets it.
     */
    String type;

    public SuggestDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SuggestDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Chains to the themed constructor with the WaitingDialog style, then stores the context used
     * for the network check and the type.
     */
    public SuggestDialog(Context context, String type) {
        this(context, R.style.WaitingDialog);
        this.context = context;
        this.type = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_suggesstion);
        contentInput = (EditText) findViewById(R.id.et_suggesstion);
        Button sendButton = (Button) findViewById(R.id.suggesstion_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs on the UI thread before any background work is queued.
                if (NetWorkHelper.isNetworkAvailable(context)){
            if (app.getLoginUser()!=null){
                // Only an exactly empty string is rejected; text that is only whitespace is still
                // sent.
                if (!"".equals(contentInput.getText().toString())) {

                    ThreadManager.getThreeThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            JsonObject jsonObject = new JsonObject();
                            // The user is checked again on the worker thread. A user without an id
                            // is sent with an empty userId instead of being rejected.
                            if (app.getLoginUser() != null&&app.getLoginUser().getId()!=null) {
                                jsonObject.addProperty("userId", app.getLoginUser().getId().toString());
                            } else {
                                jsonObject.addProperty("userId", "");
                            }
                            jsonObject.addProperty("type", type);  //类型
                            // The input text is read again at send time on the worker thread.
                            jsonObject.addProperty("content", contentInput.getText().toString());
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("Content-Type", "application/json");
                            String token = " Bearer " + CloudToken.getAccessToken();
                            headers.put("Authorization", token);
                            // Blocking call. Its result is not checked, so the success toast and
                            // dismiss follow whenever it returns without throwing.
                            DataServiceFactory.getDataService().sendFeedback(jsonObject.toString(), headers);
                            //提示 并关闭Dialog
                            UIUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Both the toast and the dismiss touch UI, so they are posted
                                    // back to the main thread.
                                    UIUtils.showToastRes(R.string.send_feedback);
                                    SuggestDialog.this.dismiss();
                                }
                            });
                        }
                    });


                } else {
                    UIUtils.showToast("意见反馈不能为空");
                }
            }else {
                UIUtils.showToast("登录状态异常，请稍后重试");
                // A missing login user ends the feedback attempt and closes the dialog, unlike an
                // empty message, which leaves it open.
                SuggestDialog.this.dismiss();
            }
                }else {
                    ToastUtil.showToast(context, "请检查网络状态", Toast.LENGTH_SHORT);
                }
            }
        });
        Button cancleButton = (Button) findViewById(R.id.suggesstion_cancle);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuggestDialog.this.dismiss();
            }
        });

    }
}

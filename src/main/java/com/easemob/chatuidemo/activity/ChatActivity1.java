/*
 * Runs one chat screen, either a single-user chat or a chat room, as chosen by the launching
 * intent. onCreate binds the views and listeners first. setUpView then reads the extras and the
 * stored access token, and either joins the room or opens the conversation, fetches the nickname
 * and follow status, and fills the message list. Typed text, or voice recorded while the speak
 * button is held, becomes a message addressed to the chat id. It is marked as a room message when
 * needed and tagged with the source title when chatFromWhat is 1. On destroy the screen removes
 * its room listener and leaves the room.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.chatuidemo.adapter.ExpressionAdapter;
import com.easemob.chatuidemo.adapter.MessageAdapter;
import com.google.gson.Gson;
import com.torbevel.pad.R;
import com.torbevel.pad.launcher.base_class.TokenS;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat with one user (extra "userId", the user's device id; "nickName" if known), or in a chat
 * room (extra "chatType" CHATTYPE_CHATROOM, "userId" the room id). "chatFromWhat" 1 with
 * "chatFromWhatString" tells the chat started from a news item; the title goes with the messages.
 * The title bar follows or unfollows the user; the more panel moves the user to the blacklist.
 */
public class ChatActivity1 extends Activity implements View.OnClickListener {

    /**
     * Values of the chatType intent extra; 1 is also the default when the extra is missing.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_CHATROOM = 3;

    /**
     * Server endpoints for the nickname lookup and for adding, removing and checking a follow;
     * every request goes through the shared Volley queue from RequestManager.
     */
    private static final String NICKNAME_URL = "http://mobile.appserver.example/v1/api/imusers/nickname";
    private static final String ATTENTION_ADD_URL = "http://api.contacts.example/v1/api/users/attention/add";
    private static final String ATTENTION_DELETE_URL = "http://api.contacts.example/v1/api/users/attention/delete";
    private static final String ATTENTION_STATUS_URL = "http://api.contacts.example/v1/api/users/attention/status";

    /**
     * The other side's id: a user's device id in a single chat, or the room id. It is the
     * conversation key, the room to join, and the recipient of every message sent here.
     */
    String toChatUsername;
    int chatType;
    int chatFromWhat;
    String chatFromWhatString;
    /**
     * Access token read from the stored JSON in setUpView; it stays null when the preference is
     * absent.
     */
    String token;
    EMChatRoom room;
    MessageAdapter adapter;
    ListView listView;
    EditText mEditTextContent;
    View buttonSetModeKeyboard;
    View buttonSetModeVoice;
    View buttonPressToSpeak;
    View buttonSend;
    View edittextLayout;
    View more;
    LinearLayout emojiIconContainer;
    LinearLayout btnContainer;
    ImageView iv_emoticons_normal;
    ImageView iv_emoticons_checked;
    View recordingContainer;
    TextView recordingHint;
    ImageView micImage;
    /**
     * The four mic frames, quietest first; the level thread in startRecording computes an index
     * into this array.
     */
    Drawable[] micImages;
    /**
     * Is sent the index of the mic frame to show, as the message's what value, by the level thread
     * started in startRecording.
     */
    Handler micImageHandler = new ChatActivity1$1(this);
    /**
     * Follow state that onClick reads: when true, a tap on the follow button removes the follow;
     * when false, it adds one.
     */
    boolean attention;
    ImageView attentionView;
    private InputMethodManager manager;
    /**
     * Set only in room chats, by onChatRoomViewCreation; onDestroy removes it from the chat
     * manager when it is set.
     */
    private EMChatRoomChangeListener chatRoomChangeListener;
    /**
     * The recorder while a recording runs, otherwise null. The level thread keeps polling only
     * while this field still holds its own recorder, so clearing the field in stopRecording ends
     * that thread.
     */
    private MediaRecorder recorder;
    /**
     * Cache file of the current or last recording; stopRecording deletes it unless it is sent as a
     * voice message.
     */
    private File voiceFile;
    /**
     * Wall-clock start of the recording in milliseconds; stopRecording subtracts it from the stop
     * time to get the length.
     */
    private long recordStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Views and listeners must exist before setUpView runs, because it hides controls and sets
        // the title according to the chat type.
        initView();
        setUpView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list);
        mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
        buttonSetModeKeyboard = findViewById(R.id.btn_set_mode_keyboard);
        buttonSetModeVoice = findViewById(R.id.btn_set_mode_voice);
        buttonPressToSpeak = findViewById(R.id.btn_press_to_speak);
        buttonSend = findViewById(R.id.btn_send);
        edittextLayout = findViewById(R.id.edittext_layout);
        more = findViewById(R.id.more);
        emojiIconContainer = (LinearLayout) findViewById(R.id.ll_face_container);
        btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        iv_emoticons_normal = (ImageView) findViewById(R.id.iv_emoticons_normal);
        iv_emoticons_checked = (ImageView) findViewById(R.id.iv_emoticons_checked);
        recordingContainer = findViewById(R.id.recording_container);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        micImage = (ImageView) findViewById(R.id.mic_image);
        // Four frames, so a mic level index runs from 0 to 3.
        micImages = new Drawable[]{getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04)};
        attentionView = (ImageView) findViewById(R.id.iv_attention);

        // The grid lists ee_1 to ee_8, which match the SmileUtils emoticon field names, followed
        // by the delete cell as the ninth item.
        List<String> expressions = new ArrayList<String>();
        for (int i = 1; i <= 8; i++) {
            expressions.add("ee_" + i);
        }
        expressions.add("delete_expression");
        ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, expressions);
        GridView expressionGrid = (GridView) findViewById(R.id.expression_grid);
        expressionGrid.setAdapter(expressionAdapter);
        expressionGrid.setOnItemClickListener(new ChatActivity1$25(this, expressionAdapter));

        // The speak button works by touch, not click, so recording can follow press, move and
        // release.
        buttonPressToSpeak.setOnTouchListener(new PressToSpeakListen());
        // A tap on the text field also goes through onClick, where it closes the emoticon panel.
        mEditTextContent.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        buttonSend.setOnClickListener(this);
        buttonSetModeVoice.setOnClickListener(this);
        buttonSetModeKeyboard.setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        iv_emoticons_normal.setOnClickListener(this);
        iv_emoticons_checked.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        findViewById(R.id.btn_blacklist).setOnClickListener(this);
    }

    private void setUpView() {
        Intent intent = getIntent();
        // The chat id used for the title fallback, the room join or conversation lookup, and as
        // every message's recipient.
        toChatUsername = intent.getStringExtra("userId");
        // A missing chatType means a single chat; only the value 3 switches to room mode.
        chatType = intent.getIntExtra("chatType", CHATTYPE_SINGLE);
        // Defaults to 0 when absent; only the value 1 makes sendMessage attach chatFromWhatString.
        chatFromWhat = intent.getIntExtra("chatFromWhat", 0);
        chatFromWhatString = intent.getStringExtra("chatFromWhatString");
        String nickName = intent.getStringExtra("nickName");

        // The token is kept as JSON under "token" in the "torbevel" preferences and parsed with
        // Gson into TokenS to get the access token.
        SharedPreferences preferences = getSharedPreferences("torbevel", Context.MODE_PRIVATE);
        String tokenJson = preferences.getString("token", null);
        if (tokenJson != null) {
            TokenS tokenS = new Gson().fromJson(tokenJson, new ChatActivity1$2(this).getType());
            if (tokenS != null) {
                token = tokenS.getAccess_token();
            }
        }

        // Room chats hide the follow and blacklist controls and go through joining. The nickname,
        // follow status, conversation and list setup below runs only for single chats.
        if (chatType == CHATTYPE_CHATROOM) {
            attentionView.setVisibility(View.GONE);
            findViewById(R.id.btn_blacklist).setVisibility(View.GONE);
            onChatRoomViewCreation();
        } else {
            ((TextView) findViewById(R.id.name)).setText(nickName != null ? nickName : toChatUsername);
            // The server lookup runs only when the caller supplied no nickname.
            if (nickName == null) {
                requestNickName(toChatUsername);
            }
            // The follow status is requested on every single-chat open, and the reply goes to the
            // listener objects passed in requestAttentionStatus.
            requestAttentionStatus();
            onConversationInit();
            onListViewCreation();
        }
    }

    private void onChatRoomViewCreation() {
        // The dialog is passed to the join callback instead of being closed here, since the join
        // result arrives through that callback.
        ProgressDialog pd = ProgressDialog.show(this, "", getString(R.string.chat_joining_room));
        // The room listener is registered before joining and kept in a field, so onDestroy can
        // remove it.
        chatRoomChangeListener = new ChatActivity1$12(this);
        EMChatManager.getInstance().addChatRoomChangeListener(chatRoomChangeListener);
        EMChatManager.getInstance().joinChatRoom(toChatUsername, new ChatActivity1$14(this, pd));
    }

    /** Opens the conversation, so it exists before the list shows it. */
    void onConversationInit() {
        EMChatManager.getInstance().getConversation(toChatUsername);
    }

    void onListViewCreation() {
        // The adapter looks up the conversation by the same id and is given the list so that
        // refreshSelectLast can scroll it.
        adapter = new MessageAdapter(this, toChatUsername, listView);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new ChatActivity1$13(this));
        // Shows the stored messages and jumps to the newest one.
        adapter.refreshSelectLast();
    }

    /** Looks up the user's nickname by device id and shows it as the title. */
    private void requestNickName(String userName) {
        // A POST to the nickname endpoint; userName is passed to the request subclass along with
        // the method, the URL and both listeners.
        StringRequest request = new ChatActivity1$11(this, Request.Method.POST, NICKNAME_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.debug("Debug_chatAllHis0", "获取用户昵称:" + response);
                // Parsing is wrapped, so malformed JSON or a missing field only logs an error and
                // leaves the current title.
                try {
                    NickResponse nickResponse = new Gson().fromJson(response, new ChatActivity1$3(ChatActivity1.this).getType());
                    // A reply without a datas object counts as no nickname.
                    NickResponseData data = nickResponse != null ? nickResponse.getDatas() : null;
                    // Only a non-empty nickname replaces the title; an empty one keeps the id or
                    // name already shown.
                    if (data != null && data.getNickname() != null && data.getNickname().length() > 0) {
                        ((TextView) findViewById(R.id.name)).setText(data.getNickname());
                    }
                } catch (Exception e) {
                    LogUtils.debug("Debug_chatAllHis0", "获取用户昵称:error" + e);
                }
            }
        }, new ChatActivity1$10(this), userName);
        RequestManager.getRequestQueue().add(request);
    }

    private void requestAttentionStatus() {
        // A GET whose query is built by concatenation: this device as fromUserId, the chat id as
        // toUserId, and type=device. For example, chat id 42 gives ...?fromUserId=<this
        // device>&toUserId=42&type=device.
        String url = ATTENTION_STATUS_URL + "?fromUserId=" + SystemUtils.getDeviceId() + "&toUserId=" + toChatUsername + "&type=device";
        RequestManager.getRequestQueue().add(new StringRequest(url, new ChatActivity1$23(this), new ChatActivity1$24(this)));
    }

    private void addAttention() {
        // Follow and unfollow are POSTs whose request subclasses take this device id and the chat
        // id. The two calls differ only in URL and listener objects.
        RequestManager.getRequestQueue().add(new ChatActivity1$19(this, Request.Method.POST, ATTENTION_ADD_URL,
                new ChatActivity1$17(this), new ChatActivity1$18(this), SystemUtils.getDeviceId(), toChatUsername));
    }

    private void deleteAttention() {
        RequestManager.getRequestQueue().add(new ChatActivity1$22(this, Request.Method.POST, ATTENTION_DELETE_URL,
                new ChatActivity1$20(this), new ChatActivity1$21(this), SystemUtils.getDeviceId(), toChatUsername));
    }

    @Override
    public void onClick(View view) {
        // One handler serves every view registered in initView, dispatched by view id.
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_send) {
            // sendText ignores empty input, so a tap with nothing typed does nothing.
            sendText(mEditTextContent.getText().toString());
        } else if (id == R.id.btn_set_mode_voice) {
            // Voice mode hides the keyboard, text field, send button and more panel, and shows the
            // keyboard toggle and the speak button. The keyboard branch below reverses all of this
            // except the more panel.
            hideKeyboard();
            edittextLayout.setVisibility(View.GONE);
            buttonSend.setVisibility(View.GONE);
            buttonSetModeVoice.setVisibility(View.GONE);
            buttonSetModeKeyboard.setVisibility(View.VISIBLE);
            buttonPressToSpeak.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
        } else if (id == R.id.btn_set_mode_keyboard) {
            edittextLayout.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.VISIBLE);
            buttonSetModeVoice.setVisibility(View.VISIBLE);
            buttonSetModeKeyboard.setVisibility(View.GONE);
            buttonPressToSpeak.setVisibility(View.GONE);
            // Moves focus back to the text field for typing.
            mEditTextContent.requestFocus();
        } else if (id == R.id.btn_more) {
            // A tap closes the panel only when it is open on its buttons page. When it is closed
            // or showing emoticons, the tap switches it to the buttons page and resets the
            // emoticon toggle.
            if (more.getVisibility() == View.VISIBLE && btnContainer.getVisibility() == View.VISIBLE) {
                more.setVisibility(View.GONE);
            } else {
                hideKeyboard();
                more.setVisibility(View.VISIBLE);
                btnContainer.setVisibility(View.VISIBLE);
                emojiIconContainer.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_emoticons_normal) {
            // Emoticons reuse the more panel: the buttons page is swapped for the emoticon grid,
            // and the toggle shows its checked icon.
            hideKeyboard();
            more.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.GONE);
            emojiIconContainer.setVisibility(View.VISIBLE);
            iv_emoticons_normal.setVisibility(View.GONE);
            iv_emoticons_checked.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_emoticons_checked || id == R.id.et_sendmessage) {
            more.setVisibility(View.GONE);
            emojiIconContainer.setVisibility(View.GONE);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.GONE);
        } else if (id == R.id.iv_attention) {
            // Acts on the last known follow state: when following, this tap unfollows.
            if (attention) {
                deleteAttention();
            } else {
                addAttention();
            }
        } else if (id == R.id.btn_blacklist) {
            // Reachable only in single chats, since setUpView hides this button for rooms.
            addUserToBlacklist(toChatUsername);
        }
    }

    private void sendText(String content) {
        // Empty text sends nothing and leaves the field as it is; text made only of spaces still
        // has length and is sent.
        if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.addBody(new TextMessageBody(content));
            sendMessage(message);
            // The field is cleared as soon as the message is handed to the chat manager, before
            // the send result is known.
            mEditTextContent.setText("");
        }
    }

    private void sendVoice(File file, int length) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        // length is the whole-second duration computed in stopRecording.
        message.addBody(new VoiceMessageBody(file, length));
        sendMessage(message);
    }

    private void sendMessage(EMMessage message) {
        // Messages default to single chat; only room chats set the room type.
        if (chatType == CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // For both chat types the recipient is the chat id: a user id or a room id.
        message.setReceipt(toChatUsername);
        // The source title is added as an attribute only when the chat started from a news item
        // and the title is not null.
        if (chatFromWhat == 1 && chatFromWhatString != null) {
            message.setAttribute("chatFromWhatString", chatFromWhatString);
        }
        // Both results are posted with runOnUiThread, so the work they start runs on the main
        // thread.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new ChatActivity1$15(ChatActivity1.this));
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new ChatActivity1$16(ChatActivity1.this));
            }
        });
    }

    private void addUserToBlacklist(String username) {
        // The dialog cannot be dismissed by touching outside it. It is handed, with the user id,
        // to the work started on a new thread.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.Is_moved_into_blacklist));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new ChatActivity1$26(this, username, pd)).start();
    }

    void hideKeyboard() {
        // Without a focused view there is no window token, so nothing is hidden.
        if (getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Records while the button is held and sends the recording on release; releasing above the
     * button cancels it. The mic picture follows the sound level through micImageHandler.
     */
    class PressToSpeakListen implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Returning true on down claims the gesture, so the move and up events reach this
                // listener.
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    startRecording();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A negative y means the finger is above the button's top edge, so the hint
                    // reads release-to-cancel; moving back inside restores the first hint.
                    recordingHint.setText(event.getY() < 0 ? R.string.release_to_cancel : R.string.move_up_to_cancel);
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    // Releasing above the button discards the recording instead of sending it.
                    stopRecording(event.getY() < 0);
                    return true;
                // Any other action, such as a cancel event, stops and discards the recording.
                default:
                    v.setPressed(false);
                    stopRecording(true);
                    return false;
            }
        }
    }

    private void startRecording() {
        // Each recording gets a new cache file named by the current time, in AMR narrow-band to
        // match the recorder settings below.
        voiceFile = new File(getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        final MediaRecorder mediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder, output file, then
        // prepare and start.
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(voiceFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // On any setup failure the recorder is released and a toast is shown. The field stays
            // unset, so stopRecording finds nothing to stop.
            mediaRecorder.release();
            ToastUtil.showToastResource(this, R.string.recording_failed, Toast.LENGTH_SHORT);
            return;
        }
        // Stored only after start succeeds, so that stopRecording treats a failed start as no
        // recording.
        recorder = mediaRecorder;
        recordStart = System.currentTimeMillis();
        recordingHint.setText(R.string.move_up_to_cancel);
        recordingContainer.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop compares the field with its own recorder instance, so clearing or
                // replacing the field ends this thread.
                while (recorder == mediaRecorder) {
                    try {
                        // getMaxAmplitude ranges from 0 to 32767, so scaling by four frames over
                        // 32768 gives 0 to 3. For example, 20000 * 4 / 32768 = 2. The clamp below
                        // keeps the index in range in any case.
                        int level = mediaRecorder.getMaxAmplitude() * micImages.length / 32768;
                        micImageHandler.sendEmptyMessage(Math.max(0, Math.min(micImages.length - 1, level)));
                        // Polls about ten times a second.
                        Thread.sleep(100);
                    } catch (Exception e) {
                        // Any exception, including an interrupted sleep, ends the thread.
                        return;
                    }
                }
            }
        }).start();
    }

    private void stopRecording(boolean cancel) {
        // The overlay is hidden even when no recording is running, for example after a failed
        // start.
        recordingContainer.setVisibility(View.GONE);
        if (recorder == null) {
            return;
        }
        // The field is cleared before stopping, so the level thread leaves its loop.
        MediaRecorder mediaRecorder = recorder;
        recorder = null;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws when no valid audio was captured, for example after a very
            // short press, so the file is treated as cancelled.
            cancel = true;
        }
        // Released in every case once stop has been tried.
        mediaRecorder.release();
        // Length is truncated to whole seconds: 1999 ms gives 1, and 900 ms gives 0, which counts
        // as too short.
        int length = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        if (cancel) {
            voiceFile.delete();
        } else if (length < 1) {
            voiceFile.delete();
            ToastUtil.showToastResource(this, R.string.recording_too_short, Toast.LENGTH_SHORT);
        } else {
            sendVoice(voiceFile, length);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed only when onChatRoomViewCreation registered it.
        if (chatRoomChangeListener != null) {
            EMChatManager.getInstance().removeChatRoomChangeListener(chatRoomChangeListener);
        }
        if (chatType == CHATTYPE_CHATROOM) {
            // Leaves the room joined in onChatRoomViewCreation; single chats have nothing to
            // leave.
            EMChatManager.getInstance().leaveChatRoom(toChatUsername);
        }
    }
}

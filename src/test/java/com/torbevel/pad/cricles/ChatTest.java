/*
 * Opens the chat screen for one peer on a 1280×800 dp configuration, puts an emoticon and text
 * into the input and clicks send, then reads that peer's conversation from the chat manager to
 * check the message body and status, the cleared input and the list adapter.
 */
package com.torbevel.pad.cricles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity1;
import com.torbevel.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The chat screen: a typed message with an emoticon is sent, kept in the conversation and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class ChatTest {

	@Test
	public void sentMessageIsStoredAndShown() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity1.class)
				.putExtra("userId", "device-b").putExtra("nickName", "小红").putExtra("chatFromWhat", 0);
		ChatActivity1 activity = Robolectric.buildActivity(ChatActivity1.class, intent).setup().get();
		assertEquals("小红", ((TextView) activity.findViewById(R.id.name)).getText().toString());

		activity.findViewById(R.id.iv_emoticons_normal).performClick();
		GridView emoticons = (GridView) activity.findViewById(R.id.expression_grid);
		// Item 1 is clicked with a null view; the body check below expects it to put [:D] ahead of
		// the appended text.
		emoticons.performItemClick(null, 1, 1);
		((EditText) activity.findViewById(R.id.et_sendmessage)).append("你好");
		activity.findViewById(R.id.btn_send).performClick();

		// The conversation is keyed by the userId extra; get(0) relies on it having no earlier
		// messages.
		EMMessage message = EMChatManager.getInstance().getConversation("device-b").getAllMessages().get(0);
		assertEquals("[:D]你好", ((TextMessageBody) message.getBody()).getMessage());
		assertEquals(EMMessage.Status.SUCCESS, message.status);
		assertEquals("", ((EditText) activity.findViewById(R.id.et_sendmessage)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		// Compared by identity: the list must show the very object stored in the conversation.
		assertTrue(list.getAdapter().getItem(0) == message);
	}
}

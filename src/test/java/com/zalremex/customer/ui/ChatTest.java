/*
 * Checks private chat opened from an answer row of a question. A logged-in user opens question
 * 2025, clicks the chat button on answer row 1, and the started intent is used to build the chat
 * activity by hand. After a message is sent, its first entry in the conversation with tech1002 is
 * read back, and the user-info map stored on it must name both the receiver and the sender.
 * Without a logged-in chat account, the same button opens the login screen.
 */
package com.zalremex.customer.ui;

import static com.zalremex.customer.ui.QuestionDetailTest.openQuestion;
import static com.zalremex.customer.ui.QuestionDetailTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.utils.UserEditor;
import com.zalremex.customer.AppTestBase;
import com.zalremex.customer.LoginTest;
import com.zalremex.customer.MainActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.ui.login.CMLoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class ChatTest extends AppTestBase {

	/** Chat: an answerer who accepts private chat is messaged from the answer; the message carries user_info. */
	@Test
	public void answererIsMessagedWithUserInfo() throws Exception {
		MainActivity main = LoginTest.loginAs("13800000003");
		ListView list = openQuestion(main, "2025");
		// Row 1 is the first answer; its chat button must be visible for this answerer before it
		// is clicked.
		View chat = row(list, 1).findViewById(R.id.btChat);
		assertEquals(View.VISIBLE, chat.getVisibility());
		chat.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The started intent is only recorded, so the chat activity is built from it by hand.
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.etMessage)).setText("冬天怎么热车？");
		activity.findViewById(R.id.btSend).performClick();
		// The send completes asynchronously; one list entry shows the message has been added.
		waitFor(() -> ((ListView) activity.findViewById(R.id.lvMessages)).getCount() == 1);
		EMMessage sent = EMChatManager.getInstance().getConversation("tech1002").getAllMessages().get(0);
		// The user-info map is read back from the stored message, not from the screen.
		Map<String, String> info = UserEditor.headUrl(sent);
		assertEquals("tech1002", info.get("to_user_id"));
		assertEquals("李师傅", info.get("to_user_nick"));
		assertEquals("张工", info.get("user_nick"));
		assertEquals("http://static.images.example/a/1003", info.get("user_avatar_url"));
	}

	/** Without a chat account the login screen opens instead. */
	@Test
	public void withoutChatAccountLoginOpens() {
		// Launched without logging in, so no chat account exists.
		MainActivity main = launch(MainActivity.class);
		ListView list = openQuestion(main, "2025");
		row(list, 1).findViewById(R.id.btChat).performClick();
		assertTrue(main.mContent instanceof CMLoginFragment);
	}
}

/*
 * Shows one private chat and sends text messages from it. show packs both users' details into the
 * intent extras under KEYS, and onCreate loads the conversation with the other user and lists its
 * texts. Each send copies every KEYS extra into the message's JSON attribute, and a successful
 * send redraws the list.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.R;

import org.json.JSONObject;

/**
 * Private chat with one user: lists the conversation and sends text messages, each carrying the
 * "user_info" attribute (both sides' ids, nicks and avatars) that UserEditor.headUrl reads.
 */
public class ChatActivity extends Activity {

	/**
	 * The order matters: show pairs KEYS[i] with the i-th value, so a key added here needs its
	 * value at the same index there.
	 */
	private static final String[] KEYS = {"to_user_id", "to_user_nick", "to_user_avatar_url", "title", "user_id", "user_avatar_url", "user_nick"};
	private EMConversation conversation;
	private ArrayAdapter<String> adapter;

	/** Opens the chat with toImAccount; the question's title heads it. */
	public static void show(Context context, String toImAccount, String toNick, String toAvatarUrl, String title,
			String myImAccount, String myAvatarUrl, String myNick, boolean b) {
		Intent intent = new Intent(context, ChatActivity.class);
		String[] values = {toImAccount, toNick, toAvatarUrl, title, myImAccount, myAvatarUrl, myNick};
		for (int i = 0; i < KEYS.length; i++) {
			intent.putExtra(KEYS[i], values[i]);
		}
		// Starting an activity from a context that is not an activity, such as the application,
		// requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		final Intent intent = getIntent();
		((TextView) findViewById(R.id.tvTitle)).setText(intent.getStringExtra("to_user_nick") + "  " + intent.getStringExtra("title"));
		// The conversation is keyed by the other user's chat account.
		conversation = EMChatManager.getInstance().getConversation(intent.getStringExtra("to_user_id"));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.lvMessages)).setAdapter(adapter);
		showMessages();
		findViewById(R.id.btSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etMessage = (EditText) findViewById(R.id.etMessage);
				String text = etMessage.getText().toString();
				// Blank or whitespace-only input sends nothing; other text is sent untrimmed.
				if (TextUtils.isEmpty(text.trim())) {
					return;
				}
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				message.addBody(new TextMessageBody(text));
				message.setReceipt(intent.getStringExtra("to_user_id"));
				JSONObject userInfo = new JSONObject();
				try {
					// A missing extra leaves its key out, since JSONObject.put with a null value
					// removes the key; put also declares a checked JSONException, which is caught
					// below.
					for (String key : KEYS) {
						userInfo.put(key, intent.getStringExtra(key));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				message.setAttribute("user_info", userInfo.toString());
				conversation.addMessage(message);
				etMessage.setText("");
				EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
					@Override
					public void onSuccess() {
						// The send callback may arrive off the main thread, and the adapter must
						// only change on the main thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showMessages();
							}
						});
					}

					@Override
					public void onError(int code, String error) {
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
			}
		});
	}

	private void showMessages() {
		// Rebuilds the whole list from the conversation, reading each message's body as text.
		adapter.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			adapter.add(((TextMessageBody) message.getBody()).getMessage());
		}
	}
}

package com.easemob.chatuidemo.utils;

import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.domain.User;

public class UserUtils {

	/**
	 * The contact saved for this chat account, or null if none was saved.
	 */
	public static User getUserInfo(String username) {
		return DemoApplication.getInstance().getUser(username);
	}

	/**
	 * True for a message that ends its chat: it carries the attribute "exit" set to "1".
	 */
	public static boolean isExitMessage(EMMessage message) {
		try {
			return message != null && "1".equals(message.getStringAttribute("exit"));
		} catch (Exception e) {
			return false;
		}
	}

	/** Deletes the chat with username and its messages. */
	public static void deleteChat(Context context, String username, boolean isGroup) {
		EMChatManager.getInstance().deleteConversation(username);
	}
}

/* Stand-in for the EaseMob chat SDK, which can't be had: one conversation, kept in memory. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's messages with one peer, oldest first.
 */
public class EMConversation {

	private final String userName;
	private final List<EMMessage> messages = new ArrayList<>();

	EMConversation(String userName) {
		this.userName = userName;
	}

	/** The peer's user id. */
	public String getUserName() {
		return userName;
	}

	/** A copy of the messages, oldest first. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<>(messages);
	}

	/** The newest message, or null when there is none. */
	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}
}

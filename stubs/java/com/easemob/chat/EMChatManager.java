/*
 * Stand-in for the EaseMob chat SDK, which can't be had: the chat service, kept in the app's
 * process.
 */
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat service as a plain object in the app's process. Signing in accepts the id and password
 * it is handed; conversations live in memory per signed-in user and are forgotten on sign-out.
 * Nothing is sent anywhere.
 */
public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	private String currentUser;
	/** Conversations by signed-in user, then by peer, in the order they were opened. */
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Signs in as {@code user}; any password is accepted. The user becomes the current one at once;
	 * the callback runs on the caller's thread after the caller's current work (posted to its
	 * looper; at once when the thread has none), as the sign-in screens go on filling in the
	 * profile after this call. An empty user id is refused with onError.
	 */
	public void login(String user, String password, final EMCallBack callback) {
		// The real SDK checks the password with the EaseMob server and answers on its own worker
		// thread, not the caller's.
		final boolean ok;
		synchronized (this) {
			ok = user != null && user.length() > 0;
			if (ok) {
				currentUser = user;
				if (!conversations.containsKey(user)) {
					conversations.put(user, new LinkedHashMap<String, EMConversation>());
				}
			}
		}
		if (callback == null) {
			return;
		}
		Runnable answer = new Runnable() {
			@Override
			public void run() {
				if (ok) {
					callback.onSuccess();
				} else {
					callback.onError(-1, "empty user id");
				}
			}
		};
		Looper looper = Looper.myLooper();
		if (looper == null) {
			answer.run();
		} else {
			new Handler(looper).post(answer);
		}
	}

	/** Conversations are already in memory; nothing to load. */
	public void loadAllConversations() {
	}

	/** Returns whether a user is signed in (there is no server to tell the nickname to). */
	public synchronized boolean updateCurrentUserNick(String nick) {
		return currentUser != null;
	}

	/** The signed-in user's id, or null when signed out. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/**
	 * The signed-in user's conversations by peer id, the one with the newest message first and
	 * those without messages last (in the order they were opened). Empty when signed out.
	 */
	public synchronized Map<String, EMConversation> getAllConversations() {
		List<EMConversation> list = new ArrayList<>();
		Map<String, EMConversation> mine = conversations.get(currentUser);
		if (mine != null) {
			list.addAll(mine.values());
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				return Long.compare(lastTime(b), lastTime(a));
			}
		});
		Map<String, EMConversation> result = new LinkedHashMap<>();
		for (EMConversation conversation : list) {
			result.put(conversation.getUserName(), conversation);
		}
		return result;
	}

	private static long lastTime(EMConversation conversation) {
		EMMessage last = conversation.getLastMessage();
		return last == null ? Long.MIN_VALUE : last.getMsgTime();
	}

	/**
	 * The signed-in user's conversation with {@code peer}, created empty if there is none. When
	 * signed out, an empty conversation that is not kept.
	 */
	public synchronized EMConversation getConversation(String peer) {
		Map<String, EMConversation> mine = conversations.get(currentUser);
		if (mine == null) {
			return new EMConversation(peer);
		}
		EMConversation conversation = mine.get(peer);
		if (conversation == null) {
			conversation = new EMConversation(peer);
			mine.put(peer, conversation);
		}
		return conversation;
	}

	/**
	 * Stores the message in the signed-in user's conversation with its receiver, then calls
	 * onSuccess on the caller's thread. When signed out nothing is stored and onError is called.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		boolean stored;
		synchronized (this) {
			stored = currentUser != null;
			if (stored) {
				// Stored at once and answered on the caller's thread; the real SDK sends to the
				// server and answers later on its own thread.
				getConversation(message.getTo()).addMessage(message);
			}
		}
		if (callback == null) {
			return;
		}
		if (stored) {
			callback.onSuccess();
		} else {
			callback.onError(-1, "not signed in");
		}
	}

	/** Forgets the signed-in user and their conversations. */
	public synchronized void logout() {
		if (currentUser != null) {
			conversations.remove(currentUser);
		}
		currentUser = null;
	}
}

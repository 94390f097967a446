/*
 * Starts ChatActivity for a single chat, passing the peer's id, nickname and avatar address under
 * the Constant keys.
 */
package com.obbero.utils;

import android.content.Context;
import android.content.Intent;

import com.obbero.birthdaycircle.chat.ChatActivity;

/**
 * Opens a one-to-one chat.
 */
public class EMChatUtils {

	public static void toChat(Context context, String userId, String nickname, String img) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra(Constant.CHATTYPE, Constant.CHATTYPE_SINGLE);
		intent.putExtra(Constant.TOUSERID, userId);
		intent.putExtra(Constant.TONICKNAME, nickname);
		intent.putExtra(Constant.TOHEADIMAGEURL, img);
		context.startActivity(intent);
	}
}

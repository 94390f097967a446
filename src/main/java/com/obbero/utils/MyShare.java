/*
 * Builds bottom-anchored dialogs: the share sheet and a coin notice. In the share sheet, each
 * platform row dismisses the dialog and shares the given text through ShareSDK. Its Shared
 * listener reports a completed share to the server with the share request and toasts the server's
 * message. bottomDialog already shows the dialog, so callers only wire up clicks afterwards.
 */
package com.obbero.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.obbero.bean.DataBean;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.R;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpMethodUtil;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * The share sheet (WeChat, QQ, Weibo; a completed share earns a coin) and the dialog shown when a
 * like finds no coins left.
 */
public class MyShare {

	public static void showShareDialog(final Context context, final String text) {
		final Dialog dialog = bottomDialog(context, R.layout.dialog_my_share);
		View.OnClickListener share = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Any view other than the WeChat and QQ rows maps to Weibo; only the three
				// platform rows get this listener.
				String name = v.getId() == R.id.RL_wx_Share ? Wechat.NAME : v.getId() == R.id.RL_qq_Share ? QQ.NAME : SinaWeibo.NAME;
				Platform platform = ShareSDK.getPlatform(name);
				// A new listener per share keeps the context for its toasts.
				platform.setPlatformActionListener(new Shared(context));
				Platform.ShareParams params = new Platform.ShareParams();
				params.setText(text);
				platform.share(params);
			}
		};
		dialog.findViewById(R.id.RL_wx_Share).setOnClickListener(share);
		dialog.findViewById(R.id.RL_qq_Share).setOnClickListener(share);
		dialog.findViewById(R.id.RL_sina_Share).setOnClickListener(share);
		// The exit text only dismisses the dialog.
		dismissOn(dialog, R.id.tv_share_exit);
	}

	public static void showCoinPraiseDialog(Context context) {
		dismissOn(bottomDialog(context, R.layout.dialog_coin_praise), R.id.tv_know);
	}

	private static Dialog bottomDialog(Context context, int layout) {
		Dialog dialog = new Dialog(context);
		// Must come before setContentView, because Android throws when a window feature is
		// requested after content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// Shown here, so callers never call show themselves.
		dialog.show();
		return dialog;
	}

	private static void dismissOn(final Dialog dialog, int id) {
		dialog.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/** After a completed share the server credits the coin; its message is shown. */
	private static class Shared implements PlatformActionListener, AnsynHttpRequest.ObserverCallBack {
		private final Context context;

		Shared(Context context) {
			this.context = context;
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			Map<String, String> map = new HashMap<String, String>();
			// The token comes from the application singleton.
			map.put("access_token", MyApplication.getInstance().getUserinfobean().getAccess_token());
			// This listener itself receives the answer in back.
			HttpMethodUtil.share(this, map);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			ToastUtil.makeShortText(context, "分享失败");
		}

		@Override
		public void onCancel(Platform platform, int action) {
		}

		@Override
		public void back(String result, int status, int whatCheckCode) {
			// A null result shows nothing; otherwise the server's msg is shown whatever its code.
			if (result != null) {
				ToastUtil.makeShortText(context, GsonUtil.GsonToBean(result, DataBean.class).msg);
			}
		}
	}
}

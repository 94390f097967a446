/*
 * Shared base for the app's screens. onCreate caches the application object and the context,
 * setTitle fills the title bar through fixed view ids, and one spinner dialog is shown and
 * dismissed through waitDialog. HTTP results arrive through back, which posts them to the
 * main-looper handler kept by MyApplication and then calls backSuccessHttp or backFailureHttp. The
 * subclasses here override those two and call super first, which dismisses the wait dialog.
 * setTitle and the click helpers look up title views, so they need a layout with those ids already
 * set by setContentView.
 */
package com.obbero.birthdaycircle;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;

import java.util.HashMap;

/**
 * Base for the app's activities, the twin of BaseFragment: title bar setup, a shared wait dialog,
 * and HTTP callbacks routed to the main thread.
 */
public class BaseActivity extends FragmentActivity implements AnsynHttpRequest.ObserverCallBack {

	public MyApplication application; // 应用程序实例
	public HashMap<String, String> map;
	protected Context ctx;
	protected ProgressDialog waitDialog;
	/**
	 * The side types fillTitleSide accepts. Callers pass any other value, such as 100, with show
	 * false: only the container's visibility is set, and the icon and text keep whatever the
	 * layout gives them.
	 */
	protected final int TITLE_TYPE_TEXT = 0;
	protected final int TITLE_TYPE_IMG = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast needs the manifest's application class to be MyApplication; any other class
		// throws ClassCastException here.
		application = (MyApplication) getApplication();
		ctx = this;
	}

	@Override
	protected void onDestroy() {
		// Dismissing here, before super.onDestroy, keeps a still-showing wait dialog from
		// outliving the activity's window.
		dismissWaitDialog();
		super.onDestroy();
	}

	/**
	 * title may be a String or a string resource id; leftType/rightType 0 shows text, 1 an image.
	 */
	protected void setTitle(Object title, boolean left, int leftType, Object leftContent,
			boolean right, int rightType, Object rightContent) {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// A String title that is empty hides the title but keeps its space. An Integer is a string
		// resource id and must be above 0 to show. A null title, for example from a missing intent
		// extra, matches neither branch and leaves the title as it was.
		if (title instanceof String) {
			tv_title.setVisibility(TextUtils.isEmpty((String) title) ? View.INVISIBLE : View.VISIBLE);
			tv_title.setText((String) title);
		} else if (title instanceof Integer) {
			tv_title.setVisibility((Integer) title > 0 ? View.VISIBLE : View.INVISIBLE);
			if ((Integer) title > 0) {
				tv_title.setText((Integer) title);
			}
		}
		fillTitleSide(left, leftType, leftContent, R.id.ll_title_left, R.id.iv_title_left, R.id.tv_title_left);
		fillTitleSide(right, rightType, rightContent, R.id.ll_title_right, R.id.iv_title_right, R.id.tv_title_right);
	}

	private void fillTitleSide(boolean show, int type, Object content, int llId, int ivId, int tvId) {
		// INVISIBLE, not GONE, so a hidden side still keeps its place in the bar.
		findViewById(llId).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		if (!show || (type != TITLE_TYPE_TEXT && type != TITLE_TYPE_IMG)) {
			return;
		}
		ImageView iv = (ImageView) findViewById(ivId);
		TextView tv = (TextView) findViewById(tvId);
		iv.setVisibility(type == TITLE_TYPE_IMG ? View.VISIBLE : View.GONE);
		tv.setVisibility(type == TITLE_TYPE_TEXT ? View.VISIBLE : View.GONE);
		// Integer content is a drawable id for the image type and a string resource id for the
		// text type; String content is always set as text.
		if (type == TITLE_TYPE_IMG && content instanceof Integer) {
			iv.setImageResource((Integer) content);
		} else if (content instanceof String) {
			tv.setText((String) content);
		} else if (content instanceof Integer) {
			tv.setText((Integer) content);
		}
	}

	protected void registerBack() {
		// Clicks on the left container go through leftDoWhat, which finishes the activity unless a
		// subclass overrides it.
		findViewById(R.id.ll_title_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				leftDoWhat();
			}
		});
	}

	protected void leftDoWhat() {
		finish();
	}

	/**
	 * Binds the right container to rightDoWhat, which does nothing by default, and returns the
	 * container so the caller can adjust it further.
	 */
	protected View rightDo() {
		LinearLayout ll_right = (LinearLayout) findViewById(R.id.ll_title_right);
		ll_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rightDoWhat();
			}
		});
		return ll_right;
	}

	protected void rightDoWhat() {
	}

	protected void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void showWaitDialog() {
		// A fresh dialog is built whenever none is showing, so calls made while one is up do
		// nothing.
		if (waitDialog == null || !waitDialog.isShowing()) {
			waitDialog = new ProgressDialog(this);
			waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waitDialog.setCanceledOnTouchOutside(false);
			ImageView image = new ImageView(this);
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
			image.startAnimation(animation);
			image.setImageResource(R.drawable.loading);
			// The custom spinner image is set after show because a ProgressDialog installs its own
			// layout when it is first shown, which would replace a view set earlier.
			waitDialog.show();
			waitDialog.setContentView(image);
		}
	}

	public void dismissWaitDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
			// Clearing the field makes the next showWaitDialog build a new dialog.
			waitDialog = null;
		}
	}

	public void dismissDialog() {
		dismissWaitDialog();
	}

	@Override
	public void back(final String data, int encoding, final int method) {
		// encoding carries the outcome. Posting to the main-looper handler runs the follow-up on
		// the UI thread, whatever thread calls back. Codes other than SUCCESS_HTTP and
		// FAILURE_HTTP are ignored.
		switch (encoding) {
		case HttpStaticApi.SUCCESS_HTTP:
			MyApplication.handler.post(new Runnable() {

				@Override
				public void run() {
					backSuccessHttp(data, method);
				}
			});
			break;
		case HttpStaticApi.FAILURE_HTTP:
			MyApplication.handler.post(new Runnable() {

				@Override
				public void run() {
					backFailureHttp(data, method);
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * method is the HttpStaticApi.HTTP_* value that subclasses compare to tell which request
	 * answered.
	 */
	public void backSuccessHttp(String data, int method) {
		dismissWaitDialog();
	}

	public void backFailureHttp(String data, int method) {
		dismissWaitDialog();
	}
}

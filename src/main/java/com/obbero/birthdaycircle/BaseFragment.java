/*
 * Base fragment that gives subclasses a shared title bar, a loading spinner dialog and a path for
 * HTTP replies. setTitle fills the title bar views found in a given root view. leftDo and rightDo
 * attach click listeners to the left and right areas of the title bar, which call the overridable
 * leftDoWhat and rightDoWhat hooks. HTTP results reach back, which hands them to backSuccessHttp
 * or backFailureHttp, and both default handlers close the spinner opened by showWaitDialog. The
 * waitDialog field is shared by showWaitDialog, dismissWaitDialog and onDestroy, and both dialog
 * methods change it only inside a Runnable run on the UI thread.
 */
package com.obbero.birthdaycircle;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.obbero.utils.LogUtil;

import java.util.Map;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment implements AnsynHttpRequest.ObserverCallBack {

	public MyApplication application; // 应用程序实例
	public Map<String, String> map;
	protected View rootView;
	protected ProgressDialog waitDialog;
	/**
	 * Selects what setTitle shows on a side: TITLE_TYPE_TEXT shows the text view and hides the
	 * image, TITLE_TYPE_IMG does the reverse, and any other value leaves both views as they were.
	 */
	protected final int TITLE_TYPE_TEXT = 0;
	protected final int TITLE_TYPE_IMG = 1;
	public String AccessType = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the application class to be MyApplication; any other type throws
		// ClassCastException here.
		application = (MyApplication) getActivity().getApplicationContext();

	}

	@Override
	public void onDestroy() {
		// Closes a still-showing spinner so it does not outlive the fragment.
		dismissWaitDialog();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * title and the text contents may be a String or an Integer string resource id, while image
	 * contents must be an Integer drawable id. Any exception, for instance from a layout lacking
	 * one of these ids, is caught and ignored, which leaves the bar partly set.
	 */
	protected void setTitle(View rootView, Object title, boolean left,
			int leftType, Object leftContent, boolean right, int rightType,
			Object rightContent) {
		try {
			TextView tv_title = (TextView) rootView
					.findViewById(R.id.tv_title);
			TextView tv_title_left = (TextView) rootView
					.findViewById(R.id.tv_title_left);
			LinearLayout ll_title_left = (LinearLayout) rootView
					.findViewById(R.id.ll_title_left);
			ImageView ivLeft = (ImageView) rootView
					.findViewById(R.id.iv_title_left);
			TextView tv_title_right = (TextView) rootView
					.findViewById(R.id.tv_title_right);
			ImageView ivRight = (ImageView) rootView
					.findViewById(R.id.iv_title_right);
			LinearLayout ll_title_right = (LinearLayout) rootView
					.findViewById(R.id.ll_title_right);
			// An empty string or an id of zero or less hides the title but keeps its space, so
			// title 0 makes it INVISIBLE. A null title or any other type leaves the title view
			// untouched.
			if (title != null && title instanceof String) {
				if (!TextUtils.isEmpty((String) title)) {
					tv_title.setVisibility(View.VISIBLE);
					tv_title.setText((String) title);// 标题文字
				} else {
					tv_title.setVisibility(View.INVISIBLE);
				}
			} else if (title != null && title instanceof Integer) {
				// 标题文字
				if ((Integer) title > 0) {
					tv_title.setVisibility(View.VISIBLE);
					tv_title.setText((Integer) title);
				} else {
					tv_title.setVisibility(View.INVISIBLE);
				}
			}
			// A side that is turned off becomes INVISIBLE, not GONE, so it still takes up its
			// space in the bar.
			if (left) {
				// 左边布局，有文字
				ll_title_left.setVisibility(View.VISIBLE);

				if (leftType == TITLE_TYPE_TEXT) {
					ivLeft.setVisibility(View.GONE);
					tv_title_left.setVisibility(View.VISIBLE);
					if (leftContent instanceof String) {
						tv_title_left.setText((String) leftContent);
					} else if (leftContent instanceof Integer) {
						tv_title_left.setText((Integer) leftContent);
					}
				} else if (leftType == TITLE_TYPE_IMG) {
					ivLeft.setVisibility(View.VISIBLE);
					tv_title_left.setVisibility(View.GONE);
					if (leftContent instanceof Integer) {
						ivLeft.setImageResource((Integer) leftContent);
					}
				}

			} else {
				// 左边布局，没有文字
				ll_title_left.setVisibility(View.INVISIBLE);
			}
			if (right) {
				// 右边布局，有文字
				ll_title_right.setVisibility(View.VISIBLE);
				if (rightType == TITLE_TYPE_TEXT) {
					ivRight.setVisibility(View.GONE);
					tv_title_right.setVisibility(View.VISIBLE);
					if (rightContent instanceof String) {
						tv_title_right.setText((String) rightContent);
					} else if (rightContent instanceof Integer) {
						tv_title_right.setText((Integer) rightContent);
					}
				} else if (rightType == TITLE_TYPE_IMG) {
					ivRight.setVisibility(View.VISIBLE);
					tv_title_right.setVisibility(View.GONE);
					if (rightContent instanceof Integer) {
						ivRight.setImageResource((Integer) rightContent);
					}
				}
			} else {
				// 右边布局，没有文字
				ll_title_right.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Must run after rootView is set, since the left area is looked up there. A click then calls
	 * leftDoWhat, which does nothing unless overridden.
	 */
	protected void leftDo() {
		LinearLayout ll_left = (LinearLayout) rootView
				.findViewById(R.id.ll_title_left);
		ll_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				leftDoWhat();
			}
		});
	}

	protected void leftDoWhat() {
	}

	/**
	 * Returns the right area so the caller can adjust it further.
	 */
	protected View rightDo() {

		LinearLayout ll_right = (LinearLayout) rootView
				.findViewById(R.id.ll_title_right);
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

	/**
	 * 开启对话框
	 */

	public void showWaitDialog() {

		// Posted to the UI thread so it can be called from any thread. A second call while the
		// dialog is showing does nothing.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (waitDialog == null || !waitDialog.isShowing()) {
					waitDialog = new ProgressDialog(getActivity());
					waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					waitDialog.setCanceledOnTouchOutside(false);
					ImageView image = new ImageView(getActivity());
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					image.setLayoutParams(params);
					Animation animation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.rotate);
					image.startAnimation(animation);
					animation.start();
					image.setImageResource(R.drawable.loading);
					waitDialog.show();
					// The content view is set after show because ProgressDialog installs its own
					// layout when first shown, which would replace a view set earlier.
					waitDialog.setContentView(image);
					LogUtil.i("waitDialong.......");
				}
			}
		});
	}

	/**
	 * 撤销对话框
	 */
	public void dismissWaitDialog() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Clearing the field makes the next showWaitDialog build a new dialog.
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
					waitDialog = null;
				}
			}
		});
	}

	@Override
	public void back(final String data, final int encoding, final int method) {
		// Only the two encodings below are handled; any other value is ignored.
		switch (encoding) {
		case HttpStaticApi.SUCCESS_HTTP:
			// The callback may arrive off the main thread, so the handlers are posted to
			// MyApplication.handler. A reply that comes after the fragment left its activity is
			// dropped.
			MyApplication.handler.post(new Runnable() {

				@Override
				public void run() {
					if (isAdded()) {
						backSuccessHttp(data, method);
					}
				}
			});

			break;
		case HttpStaticApi.FAILURE_HTTP:
			MyApplication.handler.post(new Runnable() {

				@Override
				public void run() {
					if (isAdded()) {
						backFailureHttp(data, method);
					}
				}
			});
			break;
		default:
			break;
		}

	}

	/**
	 * The default handler only closes the spinner, so subclasses that override it call super to
	 * keep that.
	 */
	public void backSuccessHttp(final String data, final int method) {
		dismissWaitDialog();
	}

	public void backFailureHttp(final String data, final int method) {
		dismissWaitDialog();
	}

}

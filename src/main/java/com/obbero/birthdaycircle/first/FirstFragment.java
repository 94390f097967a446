/*
 * Builds the home screen as two tabs, birthday and friends. Each tab swaps its child fragment in
 * R.id.fragment_container through the FragmentManager that MainActivity's getFM returns. The left
 * icon opens the chat list and hides the static tv_left and img_left views. The right icon opens
 * label search. The static instance lets other screens switch tabs; CommentActivity calls
 * setTabSelection through it after a null check.
 */
package com.obbero.birthdaycircle.first;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.birthdaycircle.BaseFragment;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.chat.ChatListActivity;

/**
 * 首页的fragment
 */
public class FirstFragment extends BaseFragment implements OnClickListener
{

	private TextView tv_birthday;
	private TextView tv_friend;
	private ImageView iv_line1;
	private ImageView iv_line2;
	private BirthdayFragment birthdayFragment;
	private FriendsFragment friendsFragment;

	private LinearLayout ll_birthday;
	private LinearLayout ll_friend;
	/**
	 * img_left and tv_left are static, so they point at the views of the most recently inflated
	 * FirstFragment.
	 */
	public static ImageView img_left;
	// 左上图标
	private ImageView iv_left;
	/**
	 * instance is set in initView and again on re-entry, and cleared in onDestroyView, so callers
	 * must check it for null.
	 */
	public static FirstFragment instance = null;
	public static TextView tv_left;
	private LinearLayout fragment_container;
	private ImageView iv_right;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The root view is cached, so the tabs and child fragments are created once. On re-entry
		// only the old parent link is removed and instance is set again.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragmen_first, null);
			initView(inflater);
			initListener();
			// initData must follow initView, because setTabSelection writes to the tab text views
			// and lines that initView looks up.
			initData();
		} else
		{
			instance = this;
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
			{
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initView(LayoutInflater inflater)
	{
		instance = this;
		iv_left = (ImageView) rootView.findViewById(R.id.iv_left);
		iv_right = (ImageView) rootView.findViewById(R.id.iv_right);
		iv_line1 = (ImageView) rootView.findViewById(R.id.iv_line1);
		iv_line2 = (ImageView) rootView.findViewById(R.id.iv_line2);
		tv_birthday = (TextView) rootView.findViewById(R.id.tv_birthday);
		tv_friend = (TextView) rootView.findViewById(R.id.tv_friend);

		tv_left = (TextView) rootView.findViewById(R.id.tv_left);
		img_left = (ImageView) rootView.findViewById(R.id.img_left);
		ll_birthday = (LinearLayout) rootView.findViewById(R.id.ll_birthday);
		ll_friend = (LinearLayout) rootView.findViewById(R.id.ll_friend);
		fragment_container = (LinearLayout) rootView
				.findViewById(R.id.fragment_container);
	}

	private void initData()
	{
		// 选项卡状态
		setTabSelection(0);

	}

	private void initListener()
	{
		ll_birthday.setOnClickListener(this);
		ll_friend.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 到聊天列表
		case R.id.iv_left:
			Intent intent = new Intent(getActivity(), ChatListActivity.class);
			tv_left.setVisibility(View.INVISIBLE);
			img_left.setVisibility(View.INVISIBLE);
			startActivity(intent);
			break;
		// 到搜索
		case R.id.iv_right:
			Intent intent_search = new Intent(getActivity(),
					SearchLabelActivity.class);
			startActivity(intent_search);
			break;
		case R.id.ll_birthday:
			setTabSelection(0);
			break;
		case R.id.ll_friend:
			setTabSelection(1);
			break;
		default:
			break;
		}
	}

	/**
	 * index 0 shows BirthdayFragment and index 1 shows FriendsFragment. Each is created lazily and
	 * added once, then only hidden or shown so its state and loaded list are kept; after the
	 * activity is recreated, the ones its FragmentManager restored are taken back by tag. Other
	 * indices commit an empty transaction.
	 */
	public void setTabSelection(int index)
	{
		// The host activity must be MainActivity; any other host fails this cast.
		FragmentManager fm = ((MainActivity) getActivity()).getFM();
		FragmentTransaction transaction = fm.beginTransaction();
		if (birthdayFragment == null)
		{
			// A lookup by tag recovers children that the manager restored after recreation. The
			// tags must match the ones passed to add below.
			birthdayFragment = (BirthdayFragment) fm.findFragmentByTag("birthday");
		}
		if (friendsFragment == null)
		{
			friendsFragment = (FriendsFragment) fm.findFragmentByTag("friends");
		}
		switch (index)
		{
		case 0:
			// The selected tab's text is dark (#4A4A4A) with its underline visible, and the other
			// tab is grey (#BDBDBD).
			tv_friend.setTextColor(Color.parseColor("#BDBDBD"));
			tv_birthday.setTextColor(Color.parseColor("#4A4A4A"));
			iv_line1.setVisibility(View.VISIBLE);
			iv_line2.setVisibility(View.INVISIBLE);
			// hideFragments hides both known children, and the chosen one is then shown or added
			// in the same transaction, so only it ends up visible.
			hideFragments(transaction);
			if (birthdayFragment == null)
			{
				birthdayFragment = new BirthdayFragment();
				transaction.add(R.id.fragment_container, birthdayFragment, "birthday");
			} else
			{
				transaction.show(birthdayFragment);
			}
			break;

		case 1:
			tv_birthday.setTextColor(Color.parseColor("#BDBDBD"));
			tv_friend.setTextColor(Color.parseColor("#4A4A4A"));
			iv_line2.setVisibility(View.VISIBLE);
			iv_line1.setVisibility(View.INVISIBLE);
			hideFragments(transaction);
			if (friendsFragment == null)
			{
				friendsFragment = new FriendsFragment();
				transaction.add(R.id.fragment_container, friendsFragment, "friends");
			} else
			{
				transaction.show(friendsFragment);
			}
			break;

		default:
			break;
		}
		// commitAllowingStateLoss lets a switch run even after the activity has saved its state,
		// as when CommentActivity calls in while this screen is stopped. Such a change may not
		// survive a restore.
		transaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction)
	{
		// Only fragments that already exist are hidden; a fragment created later in this call is
		// added after this runs.
		if (friendsFragment != null)
		{
			transaction.hide(friendsFragment);
		}
		if (birthdayFragment != null)
		{
			transaction.hide(birthdayFragment);
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// rootView is kept, so the next onCreateView takes the cached-view branch. The static
		// tv_left and img_left are not cleared here.
		instance = null;
	}
}

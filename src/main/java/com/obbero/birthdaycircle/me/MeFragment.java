/*
 * Profile tab: shows the current user's head image, counts, birth, city and sign, plus a paged
 * grid of their photos. Two kinds of request feed it. HTTP_USERINFO, sent on resume and on every
 * hide or show, writes profile fields into the shared user bean and fills the counters.
 * HTTP_MYPHOTOS, sent at start and on each pull, fills the list behind the grid according to page.
 * The text for city, birth and sign comes from getUserInfo, which reads the bean when the tab
 * resumes, so values stored by a later reply appear on the next resume.
 */
package com.obbero.birthdaycircle.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obbero.bean.DataBean;
import com.obbero.bean.PhotoListBean;
import com.obbero.bean.UserInfoBean;
import com.obbero.birthdaycircle.BaseFragment;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.adapter.GirdViewAdapter;
import com.obbero.birthdaycircle.first.PraiseListAcitivity;
import com.obbero.customview.RoundImageView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Taps on the header widgets arrive in onClick, and taps on grid cells come back from the adapter
 * through myClick.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, MyClicker {
    private View view;
    private TextView tv_star;
    private RoundImageView iv_head;
    private ImageView iv_code;
    private ImageView iv_scan_code;
    private ImageView iv_add_friend;
    private ImageView iv_set;
    private ImageView iv_change_lable;
    private TextView tv_city;
    private GridView gv_photo;
    private GirdViewAdapter adapter;
    /**
     * This list is handed to the adapter in initData; the photo reply clears or extends it and
     * then calls notifyDataSetChanged.
     */
    private ArrayList<PhotoListBean.PhotoBean> list;
    private UserInfoBean userInfoBean;
    private RelativeLayout rl_concern;
    private TextView tv_concern;
    private RelativeLayout rl_fans;
    private TextView tv_fans;
    private TextView tv_ups;
    private TextView tv_gold;
    private TextView tv_birth;
    private PullToRefreshGridView mPullToRefreshGridView;
    /**
     * Page index for the photo requests, starting at 1.
     */
    private int page = 1;
    private String user_id;
    private TextView tv_photo;
    /**
     * Static handle so other classes can reach the live tab; set in setView and cleared in
     * onDestroyView.
     */
    public static MeFragment instance = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // setView must run before setListener and initData, because both use the widgets it finds.
        view = inflater.inflate(R.layout.fragment_me, null);
        setView();
        setListener();
        initData();
        return view;
    }

    private void initData() {
        list = new ArrayList<PhotoListBean.PhotoBean>();
        user_id = application.getUserinfobean().getUser_id();
        // The grid reports cell taps to this fragment through the MyClicker argument.
        adapter = new GirdViewAdapter(list, getActivity(), this);
        // The page is sent as a string, for example "1" on first load.
        HttpMethodUtil.myphotos(this, user_id, page + "");
        gv_photo.setAdapter(adapter);
    }

    private void getUserInfo() {
        userInfoBean = application.getUserinfobean();

        // A null or empty city shows the not-set label instead.
        if (userInfoBean.getCity() != null && !userInfoBean.getCity().equals("")){
            tv_city.setText(userInfoBean.getCity());
        } else {
            tv_city.setText("未设置");
        }

        Log.e("TAG", "userInfoBean.getCity()=>"+userInfoBean.getCity());

        // A missing birth or sign falls back to the same fixed defaults that backSuccessHttp
        // stores in the bean.
        if (userInfoBean.getBirth() != null && !userInfoBean.getBirth().equals("")){
            tv_birth.setText(userInfoBean.getBirth());
        }else {
            tv_birth.setText("2000-10-01");
        }
        Log.e("TAG", "userInfoBean.getBirth()=>"+userInfoBean.getBirth());

        if (userInfoBean.getConstellation() != null && !userInfoBean.getConstellation().equals("")){
            tv_star.setText(userInfoBean.getConstellation());
        }

        else {
            tv_star.setText("天秤座");
        }
        Log.e("TAG", "userInfoBean.getConstellation()=>"+userInfoBean.getConstellation());


        // Gender "0" puts the sign view into its selected state, and any other value clears it.
        tv_star.setSelected(userInfoBean.getGender().equals("0"));
    }

    private void setListener() {
        iv_code.setOnClickListener(this);
        iv_change_lable.setOnClickListener(this);
        iv_add_friend.setOnClickListener(this);
        iv_set.setOnClickListener(this);
        rl_concern.setOnClickListener(this);
        rl_fans.setOnClickListener(this);
        iv_scan_code.setOnClickListener(this);
        tv_ups.setOnClickListener(this);
        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Pull down resets to page 1 and pull up increments page. The 12010 reply for page 1
                // replaces the list; a later page is added after the photos already shown.
                page = 1;
                HttpMethodUtil.myphotos(MeFragment.this, user_id, page + "");
                refreshView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // page advances before the request, so if a later page comes back empty, the next
                // pull-up asks for the page after it.
                page++;
                HttpMethodUtil.myphotos(MeFragment.this, user_id, page + "");
                refreshView.onRefreshComplete();
            }
        });

    }

    /**
     * Shrinks the text from index start to the end of the string to 80% size, sets it on the view
     * and returns it. For example, "照片(12)" with start 2 shrinks "(12)". The end argument does not
     * limit the span, because the span always runs to string.length().
     */
    private SpannableString setTextSize(TextView view, String string, int start, int end) {
        SpannableString msg = new SpannableString(string);
        msg.setSpan(new RelativeSizeSpan(0.8f), start, string.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(msg);
        return msg;
    }

    private void setView() {
        // instance is published as soon as the view is built.
        instance = this;
        mPullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
        // The grid that gets the adapter is the one inside the pull-to-refresh wrapper.
        gv_photo = mPullToRefreshGridView.getRefreshableView();
        gv_photo.setVerticalScrollBarEnabled(false);
        iv_head = (RoundImageView) view.findViewById(R.id.iv_head);

        iv_code = (ImageView) view.findViewById(R.id.iv_code);
        iv_add_friend = (ImageView) view.findViewById(R.id.iv_add_friend);
        iv_set = (ImageView) view.findViewById(R.id.iv_set);
        iv_change_lable = (ImageView) view.findViewById(R.id.iv_change_lable);
        rl_concern = (RelativeLayout) view.findViewById(R.id.rl_concern);
        rl_fans = (RelativeLayout) view.findViewById(R.id.rl_fans);
        iv_scan_code = (ImageView) view.findViewById(R.id.iv_scan_code);
        tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        tv_concern = (TextView) view.findViewById(R.id.tv_concern);
        tv_gold = (TextView) view.findViewById(R.id.tv_gold);
        tv_fans = (TextView) view.findViewById(R.id.tv_fans);
        tv_ups = (TextView) view.findViewById(R.id.tv_ups);
        tv_birth = (TextView) view.findViewById(R.id.tv_birth);
        tv_star = (TextView) view.findViewById(R.id.tv_star);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        // The counters start at zero until the user info reply arrives.
        setTextSize(tv_photo, "照片(0)", 2, tv_photo.length());
        setTextSize(tv_concern, "关注(0)", 2, tv_concern.length());
        setTextSize(tv_fans, "粉丝(0)", 2, tv_fans.length());

    }

    @Override
    public void onClick(View v) {
        // The id is read from the bean at click time and passed as "userId", which FansActivity
        // compares with the current user to choose the own-list adapter.
        String user_id = application.getUserinfobean().getUser_id();
        switch (v.getId()) {
            case R.id.tv_ups:
                Intent intent = new Intent(getActivity(), PraiseListAcitivity.class);
                startActivity(intent);
                break;
            case R.id.rl_concern:
                Intent intent1 = new Intent(getActivity(), ConcernActivity.class);
                intent1.putExtra("userId", user_id);
                startActivity(intent1);
                break;
            case R.id.rl_fans:
                Intent intent2 = new Intent(getActivity(), FansActivity.class);
                intent2.putExtra("userId", user_id);
                startActivity(intent2);
                break;
            case R.id.iv_code:
                Intent intent3 = new Intent(getActivity(), MyCodeActivity.class);
                startActivity(intent3);
                break;
            case R.id.iv_scan_code:
                Intent intent4 = new Intent(getActivity(), ScanQRActivity.class);
                startActivity(intent4);
                break;
            case R.id.iv_add_friend:
                Intent intent5 = new Intent(getActivity(), DiscoveryActivity.class);
                startActivity(intent5);
                break;
            case R.id.iv_set:
                Intent intent6 = new Intent(getActivity(), SetActivity.class);
                startActivity(intent6);
                break;
            case R.id.iv_change_lable:
                Intent intent7 = new Intent(getActivity(), MymessageActivity.class);
                startActivity(intent7);

                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "onResume");
        // The head image is first shown from the image name already in the bean, and is shown
        // again when the user info reply brings rb.img.
        ImageLoader.getInstance().displayImage("http://photos.example:9000/f/d/" + application.getUserinfobean().getImg(), iv_head, MyApplication.options);
        String userId = application.getUserinfobean().getUser_id();
        // The request is sent before getUserInfo fills the text, so that text shows what the bean
        // held before this reply.
        HttpMethodUtil.userInfo(this, userId);
        getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        String userId = application.getUserinfobean().getUser_id();
        // This runs on both hiding and showing, so the info is fetched again each time the tab's
        // visibility changes.
        HttpMethodUtil.userInfo(this, userId);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            case HttpStaticApi.HTTP_USERINFO:
                DataBean db = GsonUtil.GsonToBean(data, DataBean.class);
                // rb is taken before the code check and used only on the success branch.
                DataBean.ResultBean rb = db.result;

                if (db.code == 1) {


                    // Empty or null server values are replaced by the same defaults getUserInfo
                    // uses, so the bean never holds an empty city, birth or sign after a
                    // successful reply.
                    if (rb.city!= null && !rb.city.equals("")){
                        application.getUserinfobean().setCity(rb.city);
                    }else {
                        application.getUserinfobean().setCity("未设置");
                    }
                    Log.e("TAG", "rb.city=>"+rb.city);
                    Log.e("TAG", "application.getUserinfobean().getCity()="+application.getUserinfobean().getCity());

                    if (rb.birth != null && !rb.birth.equals("")){
                        application.getUserinfobean().setBirth(rb.birth);
                    }else {
                        application.getUserinfobean().setBirth("2000-10-01");
                    }

                    Log.e("TAG", "rb.birth=>"+rb.birth);
                    Log.e("TAG", "application.getUserinfobean().getBirth()="+application.getUserinfobean().getBirth());

                    if (rb.constellation != null && !rb.constellation.equals("")){
                        application.getUserinfobean().setConstellation(rb.constellation);
                    }else {
                        application.getUserinfobean().setConstellation("天秤座");
                    }

                    Log.e("TAG", "rb.constellation=>"+rb.constellation);
                    Log.e("TAG", "application.getUserinfobean().getConstellation()="+application.getUserinfobean().getConstellation());

                    application.getUserinfobean().setGender(rb.gender);
                    application.getUserinfobean().setUserlogo(rb.userlogo);
                    // setTextSize already sets the span on the view, so this setText repeats it.
                    // For example, 5 photos gives "照片(5)" with "(5)" at 80% size.
                    tv_photo.setText(setTextSize(tv_photo, "照片(" + rb.photos + ")", 2, tv_photo.length()));
                    tv_concern.setText(setTextSize(tv_concern, "关注(" + rb.focus + ")", 2, tv_concern.length()));
                    tv_fans.setText(setTextSize(tv_fans, "粉丝(" + rb.fans + ")", 2, tv_fans.length()));
                    // Praise and gold counts are shown as plain numbers with a unit suffix and no
                    // span.
                    tv_ups.setText(rb.ups + "次");
                    tv_gold.setText(rb.score + "个");

                    ImageLoader.getInstance().displayImage("http://photos.example:9000/f/d/" + rb.img, iv_head, MyApplication.options);
                } else {
                    ToastUtil.makeShortText(getActivity(), db.message);
                }
                break;
            case HttpStaticApi.HTTP_MYPHOTOS:
                PhotoListBean plb = GsonUtil.GsonToBean(data, PhotoListBean.class);
                if (plb.code == 1) {
                    // Only page 1 clears the list before adding results.
                    if (page == 1) {
                        list.clear();
                    }
                    // A null or empty result adds nothing, but the grid is still notified.
                    if (plb.result != null && plb.result.size() > 0) {
                        list.addAll(plb.result);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeShortText(getActivity(), plb.msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    @Override
    public void myClick(View view, int type) {
        switch (type) {
            case 1:
                // For type 1 the cell's tag is the photo bean, passed whole as a Serializable
                // under "detailsPhotoBean"; other types are ignored.
                PhotoListBean.PhotoBean photoB = (PhotoListBean.PhotoBean) view
                        .getTag();
                Intent intent = new Intent(getActivity(),
                        PhotoDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("detailsPhotoBean", photoB);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void myLongClick(View view, int type) {}
}

/*
 * Lists the fans of the user whose id comes in the "userId" extra, and lets the viewer follow
 * them. The list is requested through HttpMethodUtil on create and again on each resume, and
 * replies come back in backSuccessHttp keyed by the HttpStaticApi constant. The adapters call
 * myClick with type 0 to open a profile or type 1 to follow. A follow click records its row's
 * button in tv_fans, and the later HTTP_USERFOCUS reply restyles that button, so a click must come
 * before its reply.
 */
package com.obbero.birthdaycircle.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.DBean;
import com.obbero.bean.DataListBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.adapter.FansAdapter;
import com.obbero.birthdaycircle.adapter.FansTwoAdapter;
import com.obbero.birthdaycircle.first.FirstFragment;
import com.obbero.birthdaycircle.first.PersonInfoActivity;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;

public class FansActivity extends BaseActivity implements MyClicker, PullToRefreshBase.OnRefreshListener2<ListView> {
    private TextView tv_title;
    private PullToRefreshListView lv_fans;
    private TextView tv_fans;
    private ArrayList<DataListBean.ResultListBean> dr;
    private DataListBean dlist;
    private FansAdapter adapter;
    private FansTwoAdapter adapter2;
    /**
     * bean and user_id hold the row picked by the last follow click; user_id is the id sent to
     * userfocus.
     */
    private DataListBean.ResultListBean bean;
    private String user_id;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        setTitle(R.string.my_fans, true, TITLE_TYPE_IMG, R.drawable.left_back,
                false, 100, 0);
        initView();

        registerBack();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_fans = (PullToRefreshListView) findViewById(R.id.lv_fans);
        View view = getLayoutInflater().inflate(R.layout.item_fans, null);
        // Until the first follow click, tv_fans points into a detached item_fans view that is
        // never shown.
        tv_fans = (TextView) view.findViewById(R.id.tv_fans);
        Intent intent = getIntent();
        userid = intent.getStringExtra("userId");
        String gender = intent.getStringExtra("gender");
        // The title changes only when viewing someone else with gender "0" (his fans) or "1" (her
        // fans); otherwise it stays as set in onCreate.
        if (!userid.equals(application.getUserinfobean().getUser_id()) && gender.equals("0")) {
            tv_title.setText("他的粉丝");
        } else if (!userid.equals(application.getUserinfobean().getUser_id()) && gender.equals("1")) {
            tv_title.setText("她的粉丝");
        }
        HttpMethodUtil.userbyfans(this, userid);


    }

    @Override
    public void myClick(View view, int type) {
        switch (type) {
            case 0:
                // For type 0 the tag is a plain user id string.
                String id = (String) view.getTag();
                if (!id.equals(application.getUserinfobean().getUser_id())) {
                    Intent intent = new Intent();
                    intent.putExtra("userid", id);
                    intent.setClass(this, PersonInfoActivity.class);
                    startActivity(intent);
                } else {
                    // A click on the viewer's own entry goes back to MainActivity and selects tab
                    // index 3 on each static instance that exists, instead of opening a profile.
                    openActivity(MainActivity.class);
                    if (MainActivity.instance != null) {
                        MainActivity.instance.setTabSelection(3);
                    }
                    if (FirstFragment.instance != null) {
                        FirstFragment.instance.setTabSelection(3);
                    }
                }
                break;
            case 1:
                // For type 1 the clicked view contains the row's follow button, and its tag is the
                // row bean.
                tv_fans = (TextView) view.findViewById(R.id.tv_fans);
                bean = (DataListBean.ResultListBean) view.getTag();
                user_id = bean.id;
                // Following yourself sends no request; the button just stops taking clicks.
                if (user_id.equals(application.getUserinfobean().getUser_id())) {
                    tv_fans.setClickable(false);
                } else {
                    HttpMethodUtil.userfocus(this, user_id);
                }
                break;
        }

    }

    @Override
    public void myLongClick(View view, int type) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        HttpMethodUtil.userbyfans(this, userid);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            case HttpStaticApi.HTTP_USERBYFANS:
                // Each reply builds a new adapter over the received list rather than updating the
                // old one.
                dr = new ArrayList<>();
                dlist = GsonUtil.GsonToBean(data, DataListBean.class);
                if (dlist.code == 1) {
                    dr = dlist.result;
                    // Another user's list uses FansTwoAdapter and the viewer's own list uses
                    // FansAdapter; both report clicks back to myClick.
                    if (!userid.equals(application.getUserinfobean().getUser_id())) {
                        adapter2 = new FansTwoAdapter(dr, this, this);
                        lv_fans.setAdapter(adapter2);
                    } else {
                        adapter = new FansAdapter(dr, this, this);
                        lv_fans.setAdapter(adapter);
                    }


                } else {
                    ToastUtil.makeShortText(this, dlist.msg);
                }
                break;
            case HttpStaticApi.HTTP_USERFOCUS:
                DBean db = GsonUtil.GsonToBean(data, DBean.class);
                if (db.code == 1) {
                    // Result "1" marks a new follow and "3" a mutual follow; any other result
                    // leaves the button as it is.
                    if (db.result.equals("1")) {
                        tv_fans.setBackgroundResource(R.drawable.shape_contack);
                        tv_fans.setText("已关注");
                        ToastUtil.makeShortText(this, "关注成功");
                        tv_fans.setClickable(false);
                    }
                    if (db.result.equals("3")) {
                        tv_fans.setBackgroundResource(R.drawable.text_view_border);
                        tv_fans.setText("相互关注");
                        ToastUtil.makeShortText(this, "关注成功");
                        tv_fans.setClickable(false);
                    }
                } else {
                    ToastUtil.makeShortText(this, db.msg);
                }
                break;

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both pull handlers only show a toast and load nothing.
        Toast.makeText(this, "下拉刷新", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Toast.makeText(this, "上拉加载", Toast.LENGTH_SHORT).show();
    }
}

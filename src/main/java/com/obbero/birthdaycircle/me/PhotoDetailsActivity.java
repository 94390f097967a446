/*
 * Shows one photo passed in the intent extra "detailsPhotoBean" as a list header (owner avatar,
 * name, city, tags, caption, praise and comment counts) above a list of its comments. initView
 * wires the header and the comment box to onClick; initData fills the header and starts the
 * comment-list request. backSuccessHttp handles every server reply by its method code: it
 * refreshes the comments, updates the praise strip, or leaves after a delete. Each request
 * replaces the inherited map field before filling it. Tapping a comment row sets ref_id and
 * ref_name so the next send goes out as a reply.
 */
package com.obbero.birthdaycircle.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.bean.DataBean;
import com.obbero.bean.PhotoListBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.LookOneImageActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.adapter.LogosAdapter;
import com.obbero.birthdaycircle.adapter.PhotoDetailsAdapter;
import com.obbero.birthdaycircle.first.FirstFragment;
import com.obbero.birthdaycircle.first.PersonInfoActivity;
import com.obbero.birthdaycircle.first.PraiseUserListAcitivity;
import com.obbero.birthdaycircle.first.SearchListActivity;
import com.obbero.customview.FlowLayout;
import com.obbero.customview.HorizontalListView;
import com.obbero.customview.RoundImageView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.EMChatUtils;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.MyShare;
import com.obbero.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class PhotoDetailsActivity extends BaseActivity implements View.OnClickListener, MyClicker
{
    /**
     * Last reply to a comment post, kept so its code and msg can be read in the HTTP_COMMENT
     * branch.
     */
    private PhotoListBean.PhotoBean pb;
    private PhotoListBean plb;
    /**
     * The photo taken from the intent; its id, user and tag fields feed every request and every
     * header view.
     */
    private PhotoListBean.PhotoBean detailsPhotoBean;
    private PhotoListBean.PhotoBean.UserBean ub;
    private ListView prlv_content;
    private View headView;
    private TextView tv_city, tv_name, tv_star, tv_time, tv_comment, tv_praise, tv_speak;
    private RoundImageView riv_logo;
    private ImageView iv_photo;
    private FlowLayout fl_mark;
    private ImageView iv_logos;
    private HorizontalListView hlv_logos;
    private RelativeLayout rl_share, rl_comment, rl_logos, rl_praise, rl_mark, rl_chat;
    private Button bt_comment_send;
    private EditText et_comment;
    private ListView listView;
    private FrameLayout fl_comment;
    private ImageView iv_go_down, iv_gender;
    private LayoutInflater inflater;
    /**
     * Current praisers, replaced after each praise change and handed to the praiser list screen on
     * an iv_logos tap.
     */
    private List<PhotoListBean.PhotoBean.UserBean> logos;
    private LogosAdapter adapter;
    private ViewGroup.LayoutParams params;
    private String access_token;
    /**
     * One list object for the adapter's whole life; comment-list replies refill it in place rather
     * than replacing it.
     */
    private List<PhotoListBean.PhotoBean> reviews;
    private PhotoDetailsAdapter reviewsAdapter;
    /**
     * Empty means the next send is a plain comment; a row tap sets it to that review's id, and a
     * sent reply clears it.
     */
    private String ref_id = "";
    private int position;
    private String ref_name;
    private String photo_id;
    private ImageView ivRight;

    /**
     * initView must run before initData, because initData sets ivRight's visibility, inflates tag
     * chips through inflater, and fills header views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_details);
        setTitle(R.string.photo_details, true, TITLE_TYPE_IMG, R.drawable.left_back, true, TITLE_TYPE_IMG, R.drawable.mm_title_remove);
        initView();
        initData();
        registerBack();
        rightDo();
    }

    private void initView() {
        prlv_content = (ListView) findViewById(R.id.prlv_content);
        prlv_content.setBackgroundColor(Color.WHITE);
        // The header is added here, before initData calls setAdapter; on older Android versions
        // addHeaderView after setAdapter throws.
        headView = LayoutInflater.from(this).inflate(R.layout.head_photo_detail, null);
        prlv_content.addHeaderView(headView);
        tv_city = (TextView) headView.findViewById(R.id.tv_city);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_star = (TextView) headView.findViewById(R.id.tv_star);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tv_comment = (TextView) headView.findViewById(R.id.tv_comment);
        tv_praise = (TextView) headView.findViewById(R.id.tv_praise);
        tv_speak = (TextView) headView.findViewById(R.id.tv_speak);
        riv_logo = (RoundImageView) headView.findViewById(R.id.riv_logo);
        iv_photo = (ImageView) headView.findViewById(R.id.iv_photo);
        rl_share = (RelativeLayout) headView.findViewById(R.id.rl_share);
        rl_comment = (RelativeLayout) headView.findViewById(R.id.rl_comment);
        fl_mark = (FlowLayout) headView.findViewById(R.id.fl_mark);
        iv_logos = (ImageView) headView.findViewById(R.id.iv_logos);
        hlv_logos = (HorizontalListView) headView.findViewById(R.id.hlv_logos);
        rl_praise = (RelativeLayout) headView.findViewById(R.id.rl_praise);
        rl_mark = (RelativeLayout) headView.findViewById(R.id.rl_mark);
        rl_chat = (RelativeLayout) headView.findViewById(R.id.rl_chat);
        // These views come from the activity layout, not the header, so they stay in place while
        // the list scrolls.
        fl_comment = (FrameLayout) findViewById(R.id.fl_comment);
        bt_comment_send = (Button) findViewById(R.id.bt_comment_send);
        et_comment = (EditText) findViewById(R.id.et_comment);
        iv_gender = (ImageView) headView.findViewById(R.id.iv_gender);
        iv_go_down = (ImageView) findViewById(R.id.iv_go_down);
        ivRight = (ImageView) findViewById(R.id.iv_title_right);
        inflater = LayoutInflater.from(this);

        riv_logo.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        iv_logos.setOnClickListener(this);
        bt_comment_send.setOnClickListener(this);
        iv_go_down.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        rl_praise.setOnClickListener(this);
        rl_chat.setOnClickListener(this);
    }

    /**
     * The right title icon gets the remove drawable in onCreate; this path only opens a
     * confirmation before anything is deleted.
     */
    @Override
    protected void rightDoWhat() {
        DeleteDialog();
    }

    /**
     * The positive button posts the photo id and token; the result comes back to backSuccessHttp
     * as HTTP_DELETE. The negative button does nothing, so the dialog just closes.
     */
    private void DeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除照片？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A fresh map, so no entry of an earlier praise or comment request goes along.
                map = new HashMap<String, String>();
                map.put("id", photo_id);
                String access_token = application.getUserinfobean().getAccess_token();
                map.put("access_token", access_token);
                HttpMethodUtil.delete(PhotoDetailsActivity.this, map);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    private void initData() {
        Bundle bundle = new Bundle();
        // The extras must carry a PhotoListBean.PhotoBean under "detailsPhotoBean"; the lines
        // below read its fields directly.
        bundle = getIntent().getExtras();
        detailsPhotoBean = new PhotoListBean.PhotoBean();
        detailsPhotoBean = (PhotoListBean.PhotoBean) bundle.get("detailsPhotoBean");
        ub = detailsPhotoBean.user;
        access_token = application.getUserinfobean().getAccess_token();
        photo_id = detailsPhotoBean.id;

        // The delete icon shows only when the photo's user_id equals the signed-in user's id.
        if (!detailsPhotoBean.user_id.equals(application.getUserinfobean().getUser_id())){
            ivRight.setVisibility(View.GONE);
        }else {
            ivRight.setVisibility(View.VISIBLE);
        }

        logos = new ArrayList<PhotoListBean.PhotoBean.UserBean>();
        // This replaces the new list with the bean's uplist, so logos may be null here.
        logos = detailsPhotoBean.uplist;
        // A single WRAP_CONTENT LayoutParams object is set on every tag chip that getItemView
        // builds.
        params = fl_mark.generateDefaultLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Every tag gets a chip even when blank, but the tag row is shown only when the first tag
        // is non-blank. A null tags list adds no chip.
        for (int i = 0; detailsPhotoBean.tags != null && i < detailsPhotoBean.tags.size(); i++) {
            fl_mark.addView(getItemView(detailsPhotoBean.tags.get(i), i));
        }
        if (detailsPhotoBean.tags != null && detailsPhotoBean.tags.size() > 0 && !detailsPhotoBean.tags.get(0).trim().isEmpty()) {
            rl_mark.setVisibility(View.VISIBLE);
        } else {
            rl_mark.setVisibility(View.GONE);
        }

        // The list exists before comments() and the adapter; the reply arrives later and refills
        // this same list.
        reviews = new ArrayList<PhotoListBean.PhotoBean>();
        comments();

        reviewsAdapter = new PhotoDetailsAdapter(reviews, this, this);
        prlv_content.setAdapter(reviewsAdapter);
        prlv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // the header view reports id -1
                if (id != -1) {
                    // The item id is used directly as the index into reviews, so the adapter must
                    // return the row index as its id.
                    position = (int) id;
                    Log.i("TAG", position + "");
                    ref_name = reviews.get(position).user_name;
                    ref_id = reviews.get(position).id;
                    fl_comment.setVisibility(View.VISIBLE);
                    // Prefills the box with "回复:" plus the name and two spaces; onClick strips
                    // that prefix again before sending.
                    et_comment.setText("回复:" + ref_name + "  ");
                    KeyShield();
                }
            }
        });
        setLvData(logos, headView);
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        ImageLoader.getInstance().init(config.build());
        // Both image URLs are a fixed base joined with the bean's path field; only the avatar gets
        // the app's display options.
        ImageLoader.getInstance().displayImage("http://images.example:9000/f/d/" + ub.img, riv_logo, MyApplication.options);
        ImageLoader.getInstance().displayImage("http://images.example:9000/f/d/" + detailsPhotoBean.images, iv_photo);
        tv_name.setText(ub.nickname);
        tv_star.setText(ub.constellation);
        tv_time.setText(detailsPhotoBean.timestr);
        tv_city.setText(ub.city);
        // Label and count get different colours through font tags; for example, comments = 5 shows
        // the label followed by "（5）".
        tv_comment.setText(Html.fromHtml("<font color='#999FFF'>评论</font><font color='#A4A4A4'>（" + detailsPhotoBean.comments + "）</font>"));
        tv_praise.setText(Html.fromHtml("<font color='#FFCB5B'>赞</font><font color='#A4A4A4'>（" + detailsPhotoBean.ups + "）</font>"));
        if (detailsPhotoBean.content.trim().isEmpty()) {
            tv_speak.setVisibility(View.GONE);
        } else {
            tv_speak.setVisibility(View.VISIBLE);
            tv_speak.setText(detailsPhotoBean.content);
        }
        // A gender of "0" picks one icon, and any other value picks the other.
        if (ub.gender.equals("0")) {
            iv_gender.setImageResource(R.drawable.u1013);
        } else {
            iv_gender.setImageResource(R.drawable.u1006);
        }
    }

    /**
     * Requests the comment list for photo_id; the reply is handled as HTTP_COMMENTLIST. It runs
     * once at start and again after each successful comment.
     */
    private void comments() {
        map = new HashMap<String, String>();
        map.put("photo_id", photo_id);
        map.put("access_token", access_token);
        HttpMethodUtil.commentlist(this, map);
    }

    /**
     * Routes each successful reply by its request code, after the base class has seen it; codes
     * not listed here are ignored.
     */
    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            // A praise tap sends action "0" first, and the server's msg picks the next step. After
            // "已赞" the code sends action "2"; after "没有任何操作" it sends action "1". The "点赞成功" and
            // "取赞成功" replies then redraw the count and rebuild the avatar strip from
            // result.uplist.
            case HttpStaticApi.HTTP_OPERATION:
                PhotoListBean.PhotoBean pb = GsonUtil.GsonToBean(data, PhotoListBean.PhotoBean.class);
                if (pb.code == 1) {
                    Log.i("TAG", "pb.msg=" + pb.msg);
                    if (pb.msg.equals("已赞")) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", detailsPhotoBean.id);
                        map.put("access_token", access_token);
                        map.put("action", "2");
                        HttpMethodUtil.operation(this, map);
                    } else if (pb.msg.equals("没有任何操作")) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", detailsPhotoBean.id);
                        map.put("access_token", access_token);
                        map.put("action", "1");
                        HttpMethodUtil.operation(this, map);
                    } else if (pb.msg.equals("点赞成功")) {
                        ToastUtil.makeShortText(this, "点赞成功");
                        tv_praise.setText(Html.fromHtml("<font color='#FFCB5B'>赞</font><font color='#A4A4A4'>（" + pb.result.ups + "）</font>"));
                        adapter = new LogosAdapter(pb.result.uplist, this);
                        hlv_logos.setAdapter(adapter);
                        logos = pb.result.uplist;
                    } else if (pb.msg.equals("取赞成功")) {
                        ToastUtil.makeShortText(this, "已取消赞");
                        tv_praise.setText(Html.fromHtml("<font color='#FFCB5B'>赞</font><font color='#A4A4A4'>（" + pb.result.ups + "）</font>"));
                        adapter = new LogosAdapter(pb.result.uplist, this);
                        hlv_logos.setAdapter(adapter);
                        logos = pb.result.uplist;
                    }
                }else if (pb.code == 0 && pb.msg.equals("积分不足")){
                    MyShare.showCoinPraiseDialog(this);
                }
                break;
            case HttpStaticApi.HTTP_DELETE:
                DataBean db = GsonUtil.GsonToBean(data, DataBean.class);
                if (db.code == 1) {
                    ToastUtil.makeShortText(this, "删除成功");
                    // On success, control passes to the inherited leftDoWhat, the same handler the
                    // back icon uses.
                    leftDoWhat();
                } else {
                    ToastUtil.makeShortText(this, "删除失败");
                }
                break;
            case HttpStaticApi.HTTP_COMMENT:
                this.pb = GsonUtil.GsonToBean(data, PhotoListBean.PhotoBean.class);
                if (this.pb.code == 1) {
                    // A successful post reloads the whole comment list instead of inserting the
                    // new one locally.
                    ToastUtil.makeShortText(this, "评论成功,您已获得一枚金币");
                    comments();
                } else {
                    ToastUtil.makeShortText(this, this.pb.msg);
                }
                break;
            case HttpStaticApi.HTTP_COMMENTLIST:
                plb = GsonUtil.GsonToBean(data, PhotoListBean.class);
                if (plb.code == 1) {
                    // Clearing before adding drops stale comments even when result is null or
                    // empty; the adapter keeps the same list reference, so notifyDataSetChanged is
                    // enough.
                    reviews.clear();
                    if (plb.result != null && plb.result.size() > 0) {
                        reviews.addAll(plb.result);
                    }
                    reviewsAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeShortText(this, plb.msg);
                }
                break;
        }
    }

    /**
     * Builds one tag chip. On a click it looks the tag up again by position and opens
     * SearchListActivity with that tag under "LABEL".
     */
    private View getItemView(final String str, final int position) {
        final View view = inflater.inflate(R.layout.item_mark, null);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(str);
        view.setLayoutParams(params);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String string = detailsPhotoBean.tags.get(position);
                Intent intent = new Intent(PhotoDetailsActivity.this, SearchListActivity.class);
                intent.putExtra("LABEL", string);
                startActivity(intent);
            }
        });
        return view;
    }

    private void setLvData(List<PhotoListBean.PhotoBean.UserBean> logos, View headView) {
        // With no praisers, or a null list, no adapter is set and the avatar strip stays empty.
        if (logos != null && logos.size() != 0) {
            adapter = new LogosAdapter(logos, this);
            hlv_logos.setAdapter(adapter);
        }
    }

    /**
     * Called by PhotoDetailsAdapter, which received this activity as its MyClicker.
     */
    @Override
    public void myClick(View view, int position) {
        // Only index 0 from the review adapter is handled: the commenter's profile, whose id the
        // adapter put in the avatar's tag.
        switch (position) {
            case 0:
                Intent intent = new Intent(this, PersonInfoActivity.class);
                // String.valueOf turns a missing tag into the text "null" rather than throwing.
                intent.putExtra("userid", String.valueOf(view.getTag()));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void myLongClick(View view, int position) {

    }

    /**
     * Dispatches every click registered in initView by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_comment_send:
                // Appending "" turns the Editable into a String.
                String description = et_comment.getText() + "";
                description = description.trim();
                // There are three paths: a reply that still has its prefix, a reply whose prefix
                // the user deleted, and a plain comment. Each one rejects text that is empty after
                // trimming.
                if (!ref_id.equals("")) {
                    if (description.contains("回复:" + ref_name)) {
                        // Pattern.quote makes the name match literally, even with characters such
                        // as "." or "*". For example, "回复:Ann  hi" trims to "回复:Ann  hi", loses
                        // "回复:Ann", and trims again to "hi".
                        description = description.replaceFirst(Pattern.quote("回复:" + ref_name), "").trim();
                        if (description.isEmpty()) {
                            ToastUtil.makeShortText(this, "评论不能为空");
                        } else {
                            map = new HashMap<String, String>();
                            map.put("access_token", access_token);
                            map.put("photo_id", photo_id);
                            map.put("description", description);
                            map.put("ref_id", ref_id);
                            HttpMethodUtil.comment(this, map);
                            KeyShield();
                            et_comment.setText("");
                            // ref_id is cleared only after a reply is actually sent.
                            ref_id = "";
                        }
                    } else {
                        // With the prefix gone, the text is sent as a plain comment with no
                        // ref_id.
                        if (description.isEmpty()) {
                            ToastUtil.makeShortText(this, "评论不能为空");
                        } else {
                            map = new HashMap<String, String>();
                            map.put("access_token", access_token);
                            map.put("photo_id", photo_id);
                            map.put("description", description);
                            HttpMethodUtil.comment(this, map);
                            KeyShield();
                            et_comment.setText("");
                        }
                    }
                } else {
                    if (description.isEmpty()) {
                        ToastUtil.makeShortText(this, "评论不能为空");
                    } else {
                        map = new HashMap<String, String>();
                        map.put("access_token", access_token);
                        map.put("photo_id", photo_id);
                        map.put("description", description);
                        HttpMethodUtil.comment(this, map);
                        KeyShield();
                        et_comment.setText("");
                    }
                }
                break;
            case R.id.iv_go_down:
                // Hides the comment box and the keyboard together.
                fl_comment.setVisibility(View.GONE);
                KeyShield();
                break;
            case R.id.iv_photo:
                Intent intent = new Intent(this, LookOneImageActivity.class);
                intent.putExtra("urlString", detailsPhotoBean.images);
                startActivity(intent);
                break;
            case R.id.riv_logo:
                // Tapping another user's avatar opens their profile; tapping your own opens
                // MainActivity and selects tab 3.
                if (!detailsPhotoBean.user.id.equals(MyApplication.getInstance()
                        .getUserinfobean().getUser_id())) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("userid",
                            detailsPhotoBean.user.id);
                    intent1.setClass(PhotoDetailsActivity.this,
                            PersonInfoActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent2 = new Intent(PhotoDetailsActivity.this,
                            MainActivity.class);
                    startActivity(intent2);


                    // Both static instances may be null, for example when that screen has not been
                    // created, so each is checked first.
                    if (MainActivity.instance != null) {
                        MainActivity.instance.setTabSelection(3);
                    }
                    if (FirstFragment.instance != null) {
                        FirstFragment.instance.setTabSelection(3);
                    }
                }
                break;
            case R.id.rl_comment:
                fl_comment.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_praise:
                map = new HashMap<String, String>();
                map.put("id", detailsPhotoBean.id);
                map.put("access_token", access_token);
                // Action "0" only asks for the current state; backSuccessHttp sends the real
                // praise or unpraise.
                map.put("action", "0");
                HttpMethodUtil.operation(this, map);
                break;
            case R.id.rl_share:
                MyShare.showShareDialog(this, "我在生日圈结交了很多朋友，大家一起来吧~");
                break;
            case R.id.rl_chat:
                // Chat opens only when relation is "3"; any other value shows a toast instead.
                if (detailsPhotoBean.user.relation.equals("3")) {
                    EMChatUtils.toChat(this, detailsPhotoBean.user.id, detailsPhotoBean.user.nickname, detailsPhotoBean.user.img);
                } else {
                    ToastUtil.makeShortText(this, "只有互相关注才能私聊哦");
                }
                break;
            case R.id.iv_logos:
                Intent logosIntent = new Intent(this, PraiseUserListAcitivity.class);
                Bundle logosB = new Bundle();
                // The cast requires the list implementation to be Serializable; a null logos is
                // passed on as null.
                logosB.putSerializable("logos", (Serializable) logos);
                logosIntent.putExtras(logosB);
                startActivity(logosIntent);
                break;
        }
    }

    /**
     * Hides the soft keyboard from the focused view's window, but only when the input method is
     * active and a focused view with a window token exists; otherwise it does nothing.
     */
    private void KeyShield() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


}

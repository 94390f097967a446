/*
 * Signs a user in with a phone number and password or through a QQ, WeChat or Sina Weibo account
 * obtained via ShareSDK, then logs the same account into the chat server and opens the main
 * screen. Phone login checks the fields and calls HttpMethodUtil.login. Third-party login takes
 * the profile in authorize or in the PlatformActionListener and posts it from loginWithThird. Both
 * replies come back to backSuccessHttp, which copies the result into the application's user bean,
 * starts loginHX and queues a push-alias message on mHandler. The type field carries the platform
 * code from onClick to these later callbacks.
 */
package com.obbero.birthdaycircle.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.utils.UserUtils;
import com.obbero.bean.DataBean;
import com.obbero.bean.UserInfoBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.R;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.jpush.JPushUtils;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.LogUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.utils.Tools;

import java.util.HashMap;
import java.util.Set;

/**
 * 登陆界面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_forget;
    private EditText et_phone, et_pwd;
    private Button bt_login;
    private DataBean db;
    private ImageView iv_qq, iv_wx, iv_xl;
    /**
     * Platform code sent as access_type: "2" for QQ, "3" for WeChat and "1" for Sina. It is set in
     * onClick before authorize and read again when the profile arrives, so the last icon pressed
     * decides the value.
     */
    private String type = "";
    private String Mytype = "";
    /**
     * Its checked state becomes the user bean's login flag, but only after a login reply succeeds.
     */
    private CheckBox cb_auto_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        setTitle("登录", false, TITLE_TYPE_IMG, R.drawable.left_back, true, TITLE_TYPE_TEXT, "注册");
        isAutoLogin();
        rightDo();
        initView();
        initListener();
    }

    /**
     * Sets the bean's login flag to true, then back to false when either input field is unbound.
     * onCreate calls this before initView, so both fields are still null at that point and the
     * flag ends up false.
     */
    private void isAutoLogin() {
        application.getUserinfobean().setLogin(true);
        if (et_phone == null || et_pwd == null) {
            application.getUserinfobean().setLogin(false);
            LogUtil.e("加载不登录");
        }


    }

    private void initListener() {
        // ShareSDK is initialised here, before onClick asks it for a Platform.
        ShareSDK.initSDK(this);
        cb_auto_login.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_wx.setOnClickListener(this);
        iv_xl.setOnClickListener(this);
        // Turning off long-press on the password box also turns off its copy and paste menu.
        et_pwd.setLongClickable(false);
    }

    private void initView() {
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_forget.setText(Html.fromHtml("<u>忘记密码?</u>"));
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        bt_login = (Button) findViewById(R.id.bt_login);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_xl = (ImageView) findViewById(R.id.iv_xl);
        cb_auto_login = (CheckBox) findViewById(R.id.cb_auto_login);


    }

    /**
     * Returns true only when an active network exists and reports itself available. With a null
     * context or no active network it shows a toast and returns false. An active but unavailable
     * network returns false with no toast.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }

        ToastUtil.makeShortText(this, "请检查是否有网络");
        return false;
    }


    @Override
    protected void rightDoWhat() {
        // Opens registration. The title set in onCreate labels the right-hand title item "注册".
        openActivity(RegisterActivity.class);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_qq:
                //QQ登陆
                type = "2";
                // Besides the type field, the same code is also stored through
                // UserInfoBean.setLoginType.
                UserInfoBean.setLoginType(this, "2");

                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                authorize(qq);
                break;
            case R.id.iv_wx:
                //微信登陆
                type = "3";
                UserInfoBean.setLoginType(this, "3");

                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                authorize(weixin);
                break;
            case R.id.iv_xl:
                //新浪登陆
                type = "1";
                UserInfoBean.setLoginType(this, "1");

                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(sina);
                break;
            case R.id.tv_forget:
                openActivity(ForgetPwdActivity.class);
                break;
            case R.id.bt_login:
                // The checks run in order. Each failing check marks its field and breaks out of
                // the switch, so only the first problem is shown; for example, an empty phone
                // never reaches the password checks.
                if (isNetworkConnected(this)) {

                    // Appending "" turns the Editable into a String. Only the empty tests use
                    // trim(), so a phone typed with spaces still reaches isPhoneNumber as typed.
                    String phone = et_phone.getText() + "";
                    String pwd = et_pwd.getText() + "";
                    if (TextUtils.isEmpty(phone.trim())) {
                        et_phone.setError("手机号不能为空");
                        break;
                    } else if (!StringUtil.isPhoneNumber(phone)) {
                        et_phone.setError("请输入正确的手机号码");
                        break;
                    } else if (TextUtils.isEmpty(pwd.trim())) {
                        et_pwd.setError("密码不能为空");
                        break;
                    } else if (pwd.length() < 6) {
                        et_pwd.setError("密码长度必须大于6位");
                        break;
                    }


                    // map is reassigned for each request, so this branch and loginWithThird each
                    // start from an empty map.
                    map = new HashMap<>();
                    // The device id comes from the user bean when present. Otherwise it is read
                    // from TelephonyManager and cached back into the bean for later logins.
                    String deviceId = application.getUserinfobean().getDeviceId();
                    if (StringUtil.isEmpty(deviceId)) {
                        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                        deviceId = tm.getDeviceId();
                        application.getUserinfobean().setDeviceId(deviceId);
                    }
                    map.put("deviceId", deviceId);
                    map.put("mobile", phone);
                    map.put("password", pwd);
                    // The reply is handled in the HTTP_LOGIN branch of backSuccessHttp.
                    HttpMethodUtil.login(this, map);

                }
                break;
        }
    }

    /**
     * Receives the result of showUser when authorize finds no reusable authorisation. type must
     * already hold the platform code by then.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

            // The failure toast is posted to MyApplication.handler rather than shown from this
            // callback's own thread.
            MyApplication.handler.post(new Runnable() {


                @Override
                public void run() {

                    Toast.makeText(LoginActivity.this, "登陆失败",
                            Toast.LENGTH_LONG).show();

                }
            });

        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> res) {

            // Only the user-info action is acted on. Its credentials are read from the platform's
            // stored db, not from res.
            if (i == Platform.ACTION_USER_INFOR) {

                String access_name = platform.getDb().getUserName();
                Log.e("TAG", "access_name=" + access_name);
                String access_id = platform.getDb().getUserId();
                Log.e("TAG", "access_id=" + access_id);
                String access_token = platform.getDb().getToken();
                String access_iconURL = platform.getDb().getUserIcon();
                Log.e("TAG", "access_iconURL=" + access_iconURL);




                loginWithThird(type, access_name, access_id, access_token, access_iconURL);
                // The account is removed right after its data is sent, so the next press of the
                // same icon has to authorise again.
                platform.removeAccount();
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // Cancelling authorisation shows nothing, because the posted runnable is empty.
            MyApplication.handler.post(new Runnable() {


                @Override
                public void run() {
                }

            });

        }
    };

    /**
     * If the platform still holds a valid authorisation with a known user id, this logs in at once
     * with the cached data and then drops the account. Otherwise it registers
     * platformActionListener and calls showUser, and onComplete finishes the login the same way.
     */
    private void authorize(Platform plat) {
        if (plat != null && plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (userId != null) {

                String access_name = plat.getDb().getUserName();
                Log.e("TAG", "access_name=" + access_name);
                String access_id = plat.getDb().getUserId();
                Log.e("TAG", "access_id=" + access_id);
                String access_token = plat.getDb().getToken();
                String access_iconURL = plat.getDb().getUserIcon();
                Log.e("TAG", "access_iconURL=" + access_iconURL);

                loginWithThird(type, access_name, access_id, access_token, access_iconURL);
                plat.removeAccount();

                return;
            }
        }
        plat.setPlatformActionListener(platformActionListener);
        // 关闭SSO授权
        plat.SSOSetting(false);
        //获取用户资料
        plat.showUser(null);
    }


    /**
     * Builds a fresh request map from the platform profile, sending the id as access_uid. It POSTs
     * the map through AnsynHttpRequest tagged HTTP_LOGINWITHTHIRD, which is how backSuccessHttp
     * tells this reply apart from others.
     */
    private void loginWithThird(String access_type, String access_name, String access_id, String access_token, String access_iconURL) {
        String url = "http://api.example:9000/service/loginWithThird";
        map = new HashMap<>();

        map.put("access_type", access_type);
        map.put("access_name", access_name);
        map.put("access_uid", access_id);
        map.put("access_token", access_token);
        map.put("access_iconURL", access_iconURL);

        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, url, map, this, MyApplication
                .getRequestQueue(), HttpStaticApi.HTTP_LOGINWITHTHIRD);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            case HttpStaticApi.HTTP_LOGIN:
                db = GsonUtil.GsonToBean(data, DataBean.class);
                if (db.code == 1) {

                    DataBean.ResultBean rb = db.result;


                    //存入信息到手机
                    application.getUserinfobean().setLogin(cb_auto_login.isChecked());//是否自动登录
                    LogUtil.e("到底登不登录"+cb_auto_login.isChecked());

                    // user_id and password must be stored before loginHX runs, because it reads
                    // them from the bean to start the chat login.
                    application.getUserinfobean().setUser_id(rb.id);//设置用户环信ID
                    application.getUserinfobean().setPassword(rb.password);

                    loginHX();
                    application.getUserinfobean().setConstellation(rb.constellation); //设置星座
                    application.getUserinfobean().setUid(rb.uid);//设置用户ID
                    application.getUserinfobean().setBarcode(rb.barcode);
                    application.getUserinfobean().setBirth(rb.birth);//设置用户生日
                    application.getUserinfobean().setCity(rb.city);//设置所在城市
                    application.getUserinfobean().setSign(rb.sign);//设置签名
                    application.getUserinfobean().setTimestr(rb.timestr);
                    application.getUserinfobean().setNickname(rb.nickname);//设置用户昵称
                    application.getUserinfobean().setGender(rb.gender);//设置性别
                    application.getUserinfobean().setImg(rb.img);//设置头像
                    application.getUserinfobean().setScroe(rb.score);//积分
                    application.getUserinfobean().setMobile(rb.mobile);//设置手机号
                    application.getUserinfobean().setDeviceId(rb.deviceId); //设备号
                    application.getUserinfobean().setRegisttime(rb.registtime);//注册时间


                    // rb.id goes to mHandler, which casts it to String and sets it as the push
                    // alias with mAliasCallback.
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, rb.id));//设置极光推送,别名为id

                    application.getUserinfobean().setAccess_token(rb.access_token);

                    // Phone login also sets an alias through JPushUtils.setBieMing with the stored
                    // user id. The third-party branch relies only on the handler message.
                    JPushUtils.setBieMing(MyApplication.getInstance().getUserinfobean().getUser_id(), getApplicationContext());

                } else {
                    ToastUtil.makeShortText(this, db.msg);
                }
                break;
            case HttpStaticApi.HTTP_LOGINWITHTHIRD:
                Log.e("TAG", "HTTP_LOGINWITHTHIRD");
                db = GsonUtil.GsonToBean(data, DataBean.class);
                if (db.code == 1) {

                    DataBean.ResultBean rb = db.result;


                    //存入信息到手机
                    application.getUserinfobean().setLogin(cb_auto_login.isChecked());
                    application.getUserinfobean().setUser_id(rb.id);//设置用户环信ID
                    application.getUserinfobean().setPassword(rb.password);

                    loginHX();

                    // A null or empty constellation, birth or city from a third-party account is
                    // replaced with a fixed placeholder; for example, a missing birth becomes
                    // "2000-10-01".
                    if (rb.constellation != null && !rb.constellation.equals("")) {
                        application.getUserinfobean().setConstellation(rb.constellation);
                    } else {
                        application.getUserinfobean().setConstellation("天秤座");
                    } //设置星座
                    application.getUserinfobean().setUid(rb.uid);//设置用户ID
                    application.getUserinfobean().setBarcode(rb.barcode);
                    if (rb.birth != null && !rb.birth.equals("")) {
                        application.getUserinfobean().setBirth(rb.birth);
                    } else {
                        application.getUserinfobean().setBirth("2000-10-01");
                    } //设置用户生日
                    if (rb.city != null && !rb.city.equals("")) {
                        application.getUserinfobean().setCity(rb.city);
                    } else {
                        application.getUserinfobean().setCity("未设置");
                    }//设置所在城市
                    application.getUserinfobean().setSign(rb.sign);//设置签名
                    application.getUserinfobean().setTimestr(rb.timestr);
                    application.getUserinfobean().setNickname(rb.nickname);//设置用户昵称
                    application.getUserinfobean().setGender(rb.gender);//设置性别
                    application.getUserinfobean().setImg(rb.img);//设置头像
                    application.getUserinfobean().setScroe(rb.score);//积分
                    application.getUserinfobean().setMobile(rb.mobile);//设置手机号
                    application.getUserinfobean().setDeviceId(rb.deviceId); //设备号
                    application.getUserinfobean().setRegisttime(rb.registtime);//注册时间


                    mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, rb.id));//设置极光推送,别名为id

                    application.getUserinfobean().setAccess_token(rb.access_token);
                } else {
                    ToastUtil.makeShortText(this, db.msg);
                }
                break;

        }
    }


    private static final int WECHATNOTEXIT = 5;
    private static final int MSG_AUTH_COMPLETE = 4;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private boolean progressShow;

    /**
     * Handles the result of each alias request. Code 0 needs nothing, and code 6002 is retried 60
     * 000 ms later only while Tools reports a connection. Any other code is not retried.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:

                    break;

                case 6002:

                    // 一分钟后重新设置别名
                    if (Tools.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;

                default:
                    String logs = "Failed with errorCode = " + code;


            }

        }

    };
    /**
     * Handles only MSG_SET_ALIAS. msg.obj must be the alias String, or the cast throws.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("TAG", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;


            }
        }
    };


    /**
     * Shows a progress dialog and logs the stored user id and password into the chat server.
     * Cancelling the dialog sets progressShow to false, after which both callbacks return without
     * acting, so a cancelled login is abandoned.
     */
    public void loginHX() {
        progressShow =true;
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;
            }
        });
        pd.setMessage(getString(R.string.Is_landing));
        pd.show();
        Log.e("TAG", "loginHX");
        Log.e("TAG", "getUser_id=" + application.getUserinfobean().getUser_id());
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(application.getUserinfobean().getUser_id(), application.getUserinfobean().getPassword(), new EMCallBack() {

            @Override
            public void onSuccess() {
                if (!progressShow) {
                    return;
                }
                // 登陆成功，保存用户名密码
                MyApplication.getInstance().setUserName(application.getUserinfobean().getUser_id());
                MyApplication.getInstance().setPassword(application.getUserinfobean().getPassword());
                // If loading conversations or contacts throws, the login is aborted: the dialog
                // closes on the UI thread, the chat session is logged out and this screen stays
                // open.
                try {
                    // ** 第一次登录或者之前logout后，加载所有本地群和回话
                    EMChatManager.getInstance().loadAllConversations();
                    UserUtils.initializeContacts(); //初始化环信好友
                } catch (Exception e) {
                    e.printStackTrace();
                    // 取好友或者群聊失败，不让进入主页面
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            DemoHXSDKHelper.getInstance().logout(true, null);
                            Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }

                // 更新当前用户的nickname
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                        application.getUserinfobean().getNickname());
                // A failed nickname update is only logged and does not stop the login.
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                if (!isFinishing() && pd.isShowing()) {
                    pd.dismiss();
                }
                UserUtils.saveUserInfoBean();

                HttpMethodUtil.userfriends(LoginActivity.this);

                // 进入主页面

                if (MainActivity.instance != null) {
                    finish();
                } else {
                    openActivity(MainActivity.class);
                    finish();
                }

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                if (!progressShow) {
                    return;
                }
                // A chat-server error still shows a toast and then leads to the main screen, just
                // as success does.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                Toast.LENGTH_SHORT).show();
                        if (MainActivity.instance != null) {
                            finish();
                        } else {
                            openActivity(MainActivity.class);
                            finish();
                        }
                    }
                });
            }
        });
    }

}

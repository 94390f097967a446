/*
 * Second registration step: it collects an avatar, nickname, gender, birth date and city, submits
 * the registration, then signs into the chat service and opens the main screen. The avatar goes
 * from the chooser dialog through onActivityResult to uploadPhoto, whose success stores the
 * returned short URL in imgphoto. The date popup fills birth through onTimeSelect, and the city
 * screen fills city2 through request code 9527. The register button sends its request only when
 * imgphoto, nickname, birth and city2 are all present, adding the mobile, password and code
 * carried in the launching intent. A successful register reply in backSuccessHttp copies the
 * returned profile into the application's user bean and calls loginHX, which takes the id and
 * password from that bean.
 */
package com.obbero.birthdaycircle.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.utils.UserUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obbero.bean.DataBean;
import com.obbero.bean.KeyBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.login.city.CitytwoActivity;
import com.obbero.customview.RoundImageView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.Constant;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ImageOperate;
import com.obbero.utils.LogUtil;
import com.obbero.utils.PicCameraLocalUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.utils.UploadFile;
import com.obbero.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pickerview.TimePopupWindow;
import com.pickerview.lib.WheelTime;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the SimpleDateFormat instances built with the default locale for
 * "yyyy" and "yyyy-MM-dd".
 */
@SuppressLint("SimpleDateFormat")
public class RegistertwoActivity extends BaseActivity implements
        View.OnClickListener, TimePopupWindow.OnTimeSelectListener, PopupWindow.OnDismissListener,
        UploadFile.OnUploadFileForResultListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup rg_gender;
    private TimePopupWindow timePopupWindow;
    private com.obbero.customview.RoundImageView iv_photo;
    private TextView tv_date;
    private TextView tv_city;
    private Button bt_register_ok;
    /**
     * Holds the last parsed reply in backSuccessHttp; it is reassigned on every response.
     */
    private DataBean db;
    /**
     * The window attributes captured once in initView; alpha goes to 0.7 while the date popup is
     * up and back to 1.0 in onDismiss.
     */
    private WindowManager.LayoutParams params;
    /**
     * The date formatted as "yyyy-MM-dd", set only by onTimeSelect; while null, registration is
     * refused.
     */
    private String birth;
    private String city;
    /**
     * The short URL from a successful uploadPhoto; while null, registration is refused.
     */
    private String imgphoto;
    /**
     * "0" when rb_man is checked, "1" for any other button, and "0" before any change.
     */
    private String gender = "0";
    /**
     * The name returned by the city screen; while null, registration is refused.
     */
    private String city2;
    private EditText et_nickname;
    private UploadFile uploadFile;
    private String imgurl;
    private String img;
    private String constellation;
    private RelativeLayout rl_city;
    /**
     * The chooser built by showChoosePhotoDialog; the photo branches of onActivityResult cancel
     * it, so it must exist before a photo result arrives.
     */
    private AlertDialog dialog;
    private String phone;
    private String pwd;
    private String code;
    /**
     * Stays true while the login progress dialog is up; cancelling that dialog clears it, and both
     * login callbacks then return without acting.
     */
    private boolean progressShow;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_registertwo);
        setTitle("注册", true, TITLE_TYPE_IMG, R.drawable.left_back, false, TITLE_TYPE_TEXT, "注册");
        registerBack();
        // Views must be found before setListener attaches to them, so this order is required.
        initView();
        setListener();
        initData();
    }

    private void initView() {
        // Caps the year wheel at the current year, and must run before the TimePopupWindow is
        // built; a formatted "yyyy" string parses straight to its int.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        int END_YEAR = Integer.parseInt(sdf.format(new Date()));
        WheelTime.setEND_YEAR(END_YEAR);

        rg_gender = (RadioGroup) findViewById(R.id.rg_gender);

        uploadFile = new UploadFile();

        bt_register_ok = (Button) findViewById(R.id.bt_register_ok);
        iv_photo = (RoundImageView) findViewById(R.id.iv_photo);
        rl_city = (RelativeLayout) findViewById(R.id.rl_city);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_city = (TextView) findViewById(R.id.tv_city);
        et_nickname = (EditText) findViewById(R.id.et_nickname);

        // Kept so onClick and onDismiss can change alpha on the same object and reapply it.
        params = getWindow().getAttributes();
        timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        timePopupWindow.setCyclic(true);
    }

    private void setListener() {
        rg_gender.setOnCheckedChangeListener(this);
        bt_register_ok.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        timePopupWindow.setOnTimeSelectListener(this);
        timePopupWindow.setOnDismissListener(this);
        uploadFile.setListener(this);
    }

    private void initData() {
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        // These extras come from the previous step and are sent unchanged with the register
        // request.
        code = this.getIntent().getStringExtra("code");
        phone = this.getIntent().getStringExtra("phoneNumber");
        pwd = this.getIntent().getStringExtra("password");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case handles one request code: gallery pick, camera shot, a returned bitmap, or the
        // city screen.
        switch (requestCode) {
            case KeyBean.SELECT_PICTURE:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        // Turns the content URI into a file path before resizing.
                        String picturePath = PicCameraLocalUtil.getPicByUri(
                                this, selectedImage);

                        // If resizing throws, the unresized path is uploaded instead.
                        try {
                            picturePath = PicCameraLocalUtil
                                    .revitionImageSize(picturePath, this);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        File f = new File(picturePath);
                        uploadPhoto(f);
                    }
                }
                dialog.cancel();
                break;
            case KeyBean.SELECT_CAMERA:
                // Backing out of the camera leaves the dialog open and uploads nothing.
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    // Reads the shot from Utils.path and resizes it twice; an IOException in
                    // either step skips the upload, but the dialog is still cancelled.
                    String picturePath = ImageOperate.revitionImageSize(
                            Utils.path, this);
                    picturePath = PicCameraLocalUtil.revitionImageSize(
                            picturePath, this);
                    File f = new File(picturePath);
                    uploadPhoto(f);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dialog.cancel();
                break;
            case Constant.PHOTORESULT:
                // Unlike the gallery case, data is not checked for null before getExtras() is called.
                Bundle extras = data.getExtras();
                // The picture arrives as a Bitmap under "data"; it is shown at once, saved to a
                // file by saveBitmap, and that file is uploaded.
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    iv_photo.setImageBitmap(photo);
                    String picturePath = PicCameraLocalUtil.saveBitmap(this,
                            photo);
                    File f = new File(picturePath);
                    uploadPhoto(f);
                    // The dialog is cancelled only when extras were present.
                    dialog.cancel();
                }
                break;
            // Matches the request code used to open CitytwoActivity in onClick.
            case 9527:
                // With no data the label shows the city field, and city2 keeps whatever it held
                // before, so an earlier choice still counts.
                if (data == null) {
                    tv_city.setText(city);
                } else {
                    city2 = data.getStringExtra("cityname");
                    tv_city.setText(city2);
                }
                break;
        }
    }

    /**
     * Posts the file as the multipart field "file"; the reply is handled on the callback, not
     * returned.
     */
    private void uploadPhoto(File f) {
        HttpUtils http = new HttpUtils();
        RequestParams ps = new RequestParams();
        ps.addBodyParameter("file", f);
        String url = "http://upload.example:9000/f/u";
        http.send(HttpRequest.HttpMethod.POST, url, ps,
                new RequestCallBack<String>() {
                    // This db shadows the activity field, so the upload reply never overwrites the
                    // register reply.
                    private DataBean db;

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        Toast.makeText(RegistertwoActivity.this, "失败", Toast.LENGTH_SHORT)
                                .show();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("TAG", "result=>"+responseInfo.result);
                        db = GsonUtil.GsonToBean(responseInfo.result, DataBean.class);
                        // A missing or empty shorturl is ignored silently, leaving imgphoto
                        // unchanged.
                        if (db.shorturl != null && !"".equals(db.shorturl)) {
                            ImageLoader
                                    .getInstance()
                                    .displayImage(
                                            "http://upload.example:9000/f/d/" +
                                                    db.shorturl,
                                            iv_photo);
                            LogUtil.e(db.shorturl + "7777777777777777777");
                            Toast.makeText(RegistertwoActivity.this, "上传照片成功", Toast.LENGTH_SHORT)
                                    .show();
                            // Both the user bean and imgphoto receive the short URL; only imgphoto
                            // is checked by the register button.
                            application.getUserinfobean().setImg(db.shorturl);
                            imgphoto=db.shorturl;
                        }
                    }
                });
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns it from the first row;
     * getColumnIndexOrThrow throws if that column is absent.
     */
    protected String getAbsoluteImagePath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                showChoosePhotoDialog();
                break;
            case R.id.tv_date:
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    // A null birth passes a null date, so the popup opens on its default;
                    // otherwise the saved date is preselected.
                    if (birth == null) {
                        date = null;
                    } else {
                        date = formatter.parse(birth);
                    }
                    timePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0,
                            date);
                    // Dims the activity while the popup is shown; onDismiss undoes this.
                    params.alpha = 0.7f;
                    getWindow().setAttributes(params);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_city:
                Intent it = new Intent(RegistertwoActivity.this,
                        CitytwoActivity.class);
                startActivityForResult(it, 9527);
                break;
            case R.id.bt_register_ok:

                // Appending "" turns the Editable into a String.
                String nickName = et_nickname.getText() + "";
                // Checks run in the order avatar, nickname, birth date, city, and only the first
                // missing one is reported.
                if (imgphoto == null) {
                    ToastUtil.makeShortText(this, "请上传头像");
                } else if (StringUtil.isEmpty(nickName)) {
                    ToastUtil.makeShortText(this, "昵称不能为空");
                } else if(birth==null){
                    ToastUtil.makeShortText(this, "请选择出生日期");
                }else if (city2 == null) {
                    ToastUtil.makeShortText(this, "请选择城市");
                } else {
                    // All values are strings; the reply comes back through backSuccessHttp with
                    // HTTP_REGISTER.
                    map = new HashMap<String, String>();

                    map.put("deviceId", application.getUserinfobean()
                            .getDeviceId());
                    map.put("nickname", nickName);
                    map.put("password", pwd);
                    map.put("gender", gender);
                    map.put("birth", birth);
                    map.put("city", city2);
                    map.put("img", imgphoto);
                    map.put("mobile", phone);
                    map.put("code", code);
					HttpMethodUtil.register(this, map);
                }

                break;
        }
    }

    @Override
    public void backSuccessHttp(String result, int requestCode) {
        super.backSuccessHttp(result, requestCode);
        switch (requestCode) {
            // The upload code does nothing here, but it still reaches the message toast after the
            // switch.
            case HttpStaticApi.HTTP_UPLOADPHOTO:
                break;
            case HttpStaticApi.HTTP_REGISTER:

                db = GsonUtil.GsonToBean(result, DataBean.class);
                // Only code 1 stores the profile; any other code just shows db.msg below.
                if (db.code == 1) {
                    DataBean.ResultBean rb = db.result;
                    // The user id and password are set before loginHX because it reads both from
                    // the bean to start the chat login.
                    application.getUserinfobean().setUser_id(rb.id);
                    application.getUserinfobean().setPassword(rb.password);
                    loginHX();

                    application.getUserinfobean().setUid(rb.uid);
                    application.getUserinfobean().setBarcode(rb.barcode);
                    application.getUserinfobean().setBirth(rb.birth);

                    application.getUserinfobean().setCity(rb.city);
                    application.getUserinfobean().setSign(rb.sign);
                    application.getUserinfobean().setTimestr(rb.timestr);
                    application.getUserinfobean().setNickname(rb.nickname);
                    application.getUserinfobean().setGender(rb.gender);
                    application.getUserinfobean().setImg(rb.img);
                    application.getUserinfobean().setMobile(rb.mobile);
                    application.getUserinfobean().setDeviceId(rb.deviceId);
                    application.getUserinfobean().setRegisttime(rb.registtime);
                    application.getUserinfobean().setAccess_token(
                            rb.access_token);
                    application.getUserinfobean().setConstellation(
                            rb.constellation);
                    // Marks the bean as logged in once every returned field has been copied.
                    application.getUserinfobean().setLogin(true);
                }
                break;
            default:
                // Other request codes return early and show no toast.
                return;
        }

        // The reply is parsed again and db.msg is shown whatever the code.
        db = GsonUtil.GsonToBean(result, DataBean.class);
        if (db.code == 1) {
            ToastUtil.makeShortText(this, db.msg);
        } else {
            ToastUtil.makeShortText(this, db.msg);
        }
    }

    /**
     * Builds a chooser dialog with gallery, camera and cancel rows, sized from the screen metrics.
     */
    @SuppressWarnings("deprecation")
    private void showChoosePhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        wl.x = 0;
        // The dialog's y offset is set to the full screen height in pixels.
        wl.y = dm.heightPixels;

        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);

        // The dialog is shown before the custom view is set, because setting it earlier would be
        // replaced by the AlertDialog's own content when it is shown.
        dialog.show();
        View view = getLayoutInflater()
                .inflate(R.layout.dialog_share, null);
        RelativeLayout rl_photo = (RelativeLayout) view
                .findViewById(R.id.rl_photo);
        rl_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, KeyBean.SELECT_PICTURE);
                dialog.dismiss();
            }
        });

        RelativeLayout rl_camera = (RelativeLayout) view
                .findViewById(R.id.rl_camera);
        rl_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without an SD card the tap does nothing; otherwise the dialog stays open until
                // onActivityResult cancels it.
                Intent intent = Utils.photo(RegistertwoActivity.this);
                if (Utils.hasSDCard()) {
                    startActivityForResult(intent, KeyBean.SELECT_CAMERA);
                }
            }
        });

        RelativeLayout rl_delete = (RelativeLayout) view
                .findViewById(R.id.rl_delete);
        rl_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        window.setContentView(view);

    }

    @Override
    public void onDismiss() {
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }

    @Override
    public void onTimeSelect(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        birth = formatter.format(date);
        // Date.getMonth is zero-based, so the increment gives 1 to 12.
        int month = date.getMonth();
        month++;
        String co = null;
        // The day is taken from the last two characters; "1990-03-25" gives 25.
        int day = Integer.parseInt(birth.substring(birth.length() - 2,
                birth.length()));
        // The twelve ranges don't overlap and cover every day, so exactly one branch sets co; for
        // example 1990-03-25 gives month 3, day 25, and the first branch.
        if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
            co = "白羊座";
        }
        if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
            co = "金牛座";
        }
        if ((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
            co = "双子座";
        }
        if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
            co = "巨蟹座";
        }
        if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
            co = "狮子座";
        }
        if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
            co = "处女座";
        }
        if ((month == 9 && day >= 23) || (month == 10 && day <= 23)) {
            co = "天秤座";
        }
        if ((month == 10 && day >= 24) || (month == 11 && day <= 22)) {
            co = "天蝎座";
        }
        if ((month == 11 && day >= 23) || (month == 12 && day <= 21)) {
            co = "射手座";
        }
        if ((month == 12 && day >= 22) || (month == 1 && day <= 19)) {
            co = "摩羯座";
        }
        if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
            co = "水瓶座";
        }
        if ((month == 2 && day >= 19) || (month == 3 && day <= 20)) {
            co = "双鱼座";
        }
        Log.i("DAY", " " + day);
        Log.i("MONTH", " " + month);
        Log.i("TAG", " " + date);
        // The label joins date and sign with no separator, while birth alone keeps the plain date
        // that is sent to the server.
        tv_date.setText(birth + co);
    }

    @Override
    public void onResultListener(String result, boolean isUploadSuccess) {
        dismissWaitDialog();
        if (isUploadSuccess) {
            try {
                JSONObject data = new JSONObject(result);
                // The code is compared as a string, so a numeric 1 in the JSON also matches
                // through optString.
                if (data.optString("code").equals("1")) {
                    img = data.optString("shorturl");
                    String imgurl = "http://upload.example:9000/f/" + img;
                    application.getUserinfobean().setImg(imgurl);
                    ToastUtil.makeShortText(this, "修改成功");
                } else {
                    ToastUtil.makeShortText(this, data.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_man) {
            gender = "0";
        } else {
            gender = "1";
        }
    }

    /**
     * Shows a cancellable progress dialog and signs into the chat service with the bean's user id
     * and password; both callbacks end by opening MainActivity or finishing.
     */
    public void loginHX() {

        progressShow = true;
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        // Cancelling only clears progressShow; the login itself keeps running and its callbacks
        // then do nothing.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;
            }
        });
        pd.setMessage(getString(R.string.Is_landing));
        pd.show();

        EMChatManager.getInstance().login(
                application.getUserinfobean().getUser_id(),
                application.getUserinfobean().getPassword(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // A cancelled dialog makes success a no-op, so no navigation happens.
                        if (!progressShow) {
                            return;
                        }
                        MyApplication.getInstance().setUserName(
                                application.getUserinfobean().getUser_id());
                        MyApplication
                                .getInstance()
                                .setPassword(
                                        application.getUserinfobean()
                                                .getPassword());
                        // If loading groups, conversations or contacts throws, the chat session is
                        // logged out and the user stays on this screen.
                        try {
                            EMGroupManager.getInstance().loadAllGroups();
                            EMChatManager.getInstance()
                                    .loadAllConversations();
                            UserUtils.initializeContacts();
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    pd.dismiss();
                                    DemoHXSDKHelper.getInstance().logout(true,
                                            null);
                                    Toast.makeText(getApplicationContext(),
                                            R.string.login_failure_failed, Toast.LENGTH_LONG)
                                            .show();

                                }
                            });
                            return;
                        }
                        // A failed nickname update is only logged and does not stop the login.
                        boolean updatenick = EMChatManager.getInstance()
                                .updateCurrentUserNick(
                                        application.getUserinfobean()
                                                .getNickname());
                        if (!updatenick) {
                            Log.e("RegistertwoActivity",
                                    "update current user nick fail");
                        }
                        if (!isFinishing() && pd.isShowing()) {
                            pd.dismiss();
                        }
                        // The user bean is saved before leaving this screen.
                        UserUtils.saveUserInfoBean();
                        // When a MainActivity instance already exists, finishing returns to it;
                        // otherwise a new one is started with the "RegistertwoActivity" extra.
                        if (MainActivity.instance != null) {
                            finish();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("RegistertwoActivity", "rta");
                            intent.setClass(RegistertwoActivity.this,
                                    MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, final String message) {
                        // After the failure toast, the error path navigates exactly as success
                        // does.
                        if (!progressShow) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pd.dismiss();
                                Toast.makeText(
                                        getApplicationContext(),
                                        getString(R.string.Login_failed)
                                                + message, Toast.LENGTH_SHORT)
                                        .show();
                                if (MainActivity.instance != null) {
                                    finish();
                                } else {
                                    Intent intent2 = new Intent();
                                    intent2.putExtra("RegistertwoActivity",
                                            "rta");
                                    intent2.setClass(RegistertwoActivity.this,
                                            MainActivity.class);
                                    startActivity(intent2);
                                    finish();
                                }
                            }
                        });
                    }
                });
    }

}

/*
 * Collects a phone number, a password and a verification code, sends the code request, checks the
 * entered code and then passes the data on to RegistertwoActivity. Both buttons share onClick,
 * which checks the phone and both password fields before either action runs. The replies return
 * through backSuccessHttp by request tag. A CountDownTimer keeps the code button greyed out for
 * about a minute after each send, and onDestroy cancels it.
 */
package com.obbero.birthdaycircle.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.obbero.bean.DataBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;

/**
 * 注册界面
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_code;
    private DataBean db;
    private EditText et_phone;
    private EditText et_pwd;
    private EditText et_pwdtwo;
    private EditText et_code;
    /**
     * These fields hold the inputs as of the latest click. The HTTP_CHECKCODE reply forwards them,
     * so the values sent on are those from the last click.
     */
    private String phone, pwd, code, check_code,pwdt;
    private CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_register);
        setTitle("注册", true, TITLE_TYPE_IMG, R.drawable.left_back, false, TITLE_TYPE_TEXT, "注册");
        initView();
        registerBack();
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwdtwo = (EditText) findViewById(R.id.et_pwdtwo);
        et_code = (EditText) findViewById(R.id.et_code);
        bt_code = (Button) findViewById(R.id.bt_code);
        bt_code.setOnClickListener(this);
        findViewById(R.id.register_sure).setOnClickListener(this);
    }


    /**
     * Every click re-reads all the fields, and the same checks gate both buttons. Even asking for
     * a code therefore needs a matching pair of passwords of 6 or more characters.
     */
    @Override
    public void onClick(View view) {
        phone = et_phone.getText() + "";
        pwd = et_pwd.getText() + "";
        pwdt = et_pwdtwo.getText() + "";
        code = et_code.getText() + "";
        if (TextUtils.isEmpty(phone.trim())) {
            et_phone.setError("手机号不能为空");
        } else if (!StringUtil.isPhoneNumber(phone)) {
            et_phone.setError("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(pwd.trim())) {
            et_pwd.setError("密码不能为空");
        } else if (pwd.length() < 6) {
            et_pwd.setError("密码长度必须大于6位");
        } else if (!pwd.equals(pwdt)) {
            et_pwdtwo.setError("两次密码不一致");
        } else {

            switch (view.getId()) {
                case R.id.bt_code:
                    //按钮1分钟后可重发
                    timer = new CountDownTimer(60999, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            bt_code.setText(millisUntilFinished / 1000 + "秒后可重发");
                        }

                        @Override
                        public void onFinish() {
                            bt_code.setClickable(true);
                            bt_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_rectangle));
                            bt_code.setEnabled(true);
                            bt_code.setText("获取验证码");
                        }
                    }.start();
                    bt_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_rectangle_gray));
                    bt_code.setClickable(false);
                    HttpMethodUtil.sendCode(this, phone, "1");
                    break;
                case R.id.register_sure:

                    if (TextUtils.isEmpty(code.trim())) {
                        et_code.setError("验证码不能为空");
                    } else {
                        // The code box is non-empty at this point, and the reply decides whether
                        // registration moves on.
                        HttpMethodUtil.checkcode(this, phone, et_code.getText() + "");
                    }

                    break;
            }
        }

    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);

        switch (method) {
            case HttpStaticApi.HTTP_SENDCODE:
                db = GsonUtil.GsonToBean(data, DataBean.class);
                if (db.code == 1) {
                    ToastUtil.makeLongText(this, "发送成功");

                } else {
                    ToastUtil.makeShortText(this, db.msg);
                }

                break;
            case HttpStaticApi.HTTP_CHECKCODE:
                db = GsonUtil.GsonToBean(data, DataBean.class);

                if (db.code == 1) {
                    Intent intent = new Intent(this, RegistertwoActivity.class);
                    intent.putExtra("phoneNumber", phone);
                    intent.putExtra("password", pwd);
                    intent.putExtra("code", code);

                    startActivity(intent);
                } else {
                    ToastUtil.makeShortText(this, "发送失败");
                }


                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running when the screen closes stops with it.
        if (timer != null) {
            timer.cancel();
        }
    }
}

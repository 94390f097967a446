/*
 * Shows a download QR code in both the Android and iOS image views, using the same bitmap for
 * both. EncodingHandler.createQRCode builds it from one fixed store address with size 500. The
 * right title button opens the share dialog.
 */
package com.obbero.birthdaycircle.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.utils.MyShare;

public class QrcodeActivity extends BaseActivity {
    private ImageView androidCode,iosCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        setTitle(R.string.erweima_download, true, TITLE_TYPE_IMG, R.drawable.left_back, true, TITLE_TYPE_IMG, R.drawable.p025_share);
        initView();
        rightDo();
        registerBack();
    }
    private void initView(){
        androidCode = (ImageView) findViewById(R.id.androidCode);
        iosCode = (ImageView) findViewById(R.id.iosCode);
        // If a WriterException is thrown, both views keep no bitmap and the screen still opens.
        try {
            Bitmap bm = EncodingHandler.createQRCode("http://android.myapp.com/myapp/detail.htm?apkName=com.obbero.birthdaycircle", 500);
            androidCode.setImageBitmap(bm);
            iosCode.setImageBitmap(bm);
        } catch (WriterException e) {

        }
    }

    /**
     * The right title icon uses the share drawable; this opens the same share dialog and text as
     * the photo screen.
     */
    @Override
    protected void rightDoWhat() {
        MyShare.showShareDialog(this, "我在生日圈结交了很多朋友，大家一起来吧~");
    }
}

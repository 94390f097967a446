/*
 * Shows a titled screen with a back icon and one button that opens ContactPersonActivity.
 */
package com.obbero.birthdaycircle.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;

public class ContactBookActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_book);
        setTitle(R.string.contact_book, true, TITLE_TYPE_IMG, R.drawable.left_back,
                false, 100, 0);
        initViews();

        initListener();

        registerBack();
    }

    private void initListener() {
        bt_address.setOnClickListener(this);
    }

    private void initViews() {
        bt_address = (Button) findViewById(R.id.bt_contact);
    }

    /**
     * Only the button registers this listener, so every click opens ContactPersonActivity without
     * checking the view id.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent(this, ContactPersonActivity.class);
        startActivity(intent);

    }


}

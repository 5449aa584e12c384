/*
 * Lets the user edit one text value and return it to the calling activity. The caller passes a
 * title, which becomes the screen title and the hint, along with the current content. The save
 * action returns the entered text under the extra "result".
 */
package com.eb.lmh.view.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eb.baselibrary.view.BaseActivity;
import com.eb.lmh.R;

public class SetNickNameActivity extends BaseActivity {
    @Bind(R.id.et)
    EditText et;

    /**
     * The caller gets the text back in onActivityResult with result code 0, which equals
     * RESULT_CANCELED. So the caller must read the "result" extra rather than test for RESULT_OK.
     */
    public static void launch(Activity context, String title, String content, int requestCode) {
        context.startActivityForResult(new Intent(context, SetNickNameActivity.class)
                .putExtra("title", title)
                .putExtra("content", content)
                , requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_nick_name);
        ButterKnife.bind(this);

    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        setRightText("保存");
        setRightTextColor(getResources().getColor(R.color.color_main));
        content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            et.setText(content);
            // Puts the cursor at the end of the prefilled text.
            et.setSelection(content.length());
        } else {
            et.setHint("请输入" + getIntent().getStringExtra("title"));
        }
    }

    String content;

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Empty input does nothing: the screen stays open and no result is set.
        if (!TextUtils.isEmpty(et.getText().toString())) {
            setResult(0, new Intent().putExtra("result", et.getText().toString()));
            finish();
        }
    }
}

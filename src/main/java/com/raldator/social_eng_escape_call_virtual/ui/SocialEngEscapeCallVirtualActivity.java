/*
 * Full-screen host for the main call view: it keeps the screen on and hands itself and the
 * "security" string extra to the view's init.
 */
package com.raldator.social_eng_escape_call_virtual.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.raldator.social_eng_escape_call_virtual.view.SocialEngEscapeCallMainView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.call.data.model.CallDataUtil;

public class SocialEngEscapeCallVirtualActivity extends BFYBaseActivity {

    public SocialEngEscapeCallMainView mainView;

    /**
     * Callers must use this or set the same "security" key, since initBaseView reads only that
     * extra.
     */
    public static void startActivity(Context context, String security) {
        Intent intent = new Intent(context, SocialEngEscapeCallVirtualActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_social_eng_escape_call_virtual;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mainView = findViewById(R.id.part_scape_call_main_view);
        mainView.init(this, getIntent().getStringExtra("security"));
        setBarForWhite();
        // Called only for its side effect; the returned value is discarded.
        CallDataUtil.isFastClick();
    }

    @Override
    public void initAnylayerShow() {

    }

}

/*
 * Entry screen that passes a security string from its launching intent to the main view and then
 * initializes the shared call data. startActivity is the way to supply that string; if the screen
 * is opened without it, getStringExtra yields null and mainView.init receives null.
 */
package com.raldator.celebrity_trick_call_virtual.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.raldator.celebrity_trick_call_virtual.view.CelebrityTrickCallMainView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import celebrity.trick.call.core.CallData;

public class CelebrityTrickCallVirtualActivity extends BFYBaseActivity {

    public CelebrityTrickCallMainView mainView;

    public static void startActivity(Context context, String security) {
        Intent intent = new Intent(context, CelebrityTrickCallVirtualActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public void onPrepareCreate() {}

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_celebrity_trick_call_virtual;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mainView = findViewById(R.id.celebrity_trick_call_main_view);
        String security = getIntent().getStringExtra("security");
        mainView.init(this, security);
        setBarForWhite();
        // CallData, whose callList the call screen indexes by position, is initialized here, after
        // mainView.init has returned.
        CallData.init();
    }

}

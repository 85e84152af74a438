/*
 * The host screen for the escape-call contact list. It keeps the screen on, passes itself and the
 * "security" extra to the main view, and then calls EscapeCallData.init.
 */
package com.raldator.part_escape_call_virtual.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.raldator.part_escape_call_virtual.view.PartEscapeCallMainView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import common.module.escapecall.core.EscapeCallData;

public class PartEscapeCallVirtualActivity extends BFYBaseActivity {
    public PartEscapeCallMainView mainView;

    /**
     * The security string travels as the "security" extra and is read back in initBaseView.
     */
    public static void startActivity(Context context, String security) {
        Intent intent = new Intent(context,PartEscapeCallVirtualActivity.class);
        intent.putExtra("security",security);
        context.startActivity(intent);
    }
    @Override
    public int getBaseLayout() {
        return R.layout.activity_party_escape_call_virtual;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mainView = findViewById(R.id.part_scape_call_main_view);
        // This call supplies the activity that the view's back button finishes and decides whether
        // the view's security label is finally shown.
        mainView.setHostActivity(this,getIntent().getStringExtra("security"));
        setBarForWhite();
        // Runs after the main view has been inflated, so it comes after the view constructor's
        // loadContacts call.
        EscapeCallData.init();
    }

    @Override
    public void initAnylayerShow() {

    }

}

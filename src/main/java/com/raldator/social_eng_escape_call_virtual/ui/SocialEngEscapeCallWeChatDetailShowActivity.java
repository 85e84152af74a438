/*
 * Shows the end-of-call summary for one contact. The position extra picks the entry in
 * CallDataUtil.contacts for name and avatar, and the type extra picks which of the refused marker,
 * cancelled marker or duration row is visible. The call screen opens it through showDetail, and
 * tapping the title bar or pressing back just finishes it.
 */
package com.raldator.social_eng_escape_call_virtual.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.shehuan.niv.NiceImageView;

import app.call.data.model.CallContact;
import app.call.data.model.CallDataUtil;

public class SocialEngEscapeCallWeChatDetailShowActivity extends BFYBaseActivity {

    @Override
    public int getBaseLayout() {
        return R.layout.activity_we_chat_detail_show_social_eng_escape_call;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        CallDataUtil.applyScreenBackground(this, findViewById(R.id.iv_screen));
        // Swipe-to-close is turned off, so the screen is left only through the title bar or back.
        getSwipeBackLayout().setEnableGesture(false);

        userNameView = findViewById(R.id.tvUserName);
        avatarView = findViewById(R.id.ivAvatar);
        cancelButton = findViewById(R.id.ivType_cancel);
        refuseButton = findViewById(R.id.ivType_refuse);

        timeLayout = findViewById(R.id.clTime);
        timeText = findViewById(R.id.tvTime);


        position = getIntent().getIntExtra("position", 0);
        // "1": refused, "2": cancelled, anything else: the call duration text
        String type = getIntent().getStringExtra("type");
        // Without the extra the position defaults to 0, the first contact; the index must lie
        // within contacts.
        contact = CallDataUtil.contacts.get(position);
        userNameView.setText(contact.name);
        avatarView.setImageResource(contact.avatarResId);


        // The call screen sends "1" after a declined call, "2" after the ring timed out, and the
        // chronometer text, such as "00:42", after an answered call.
        if (type.equals("1")){
            timeLayout.setVisibility(View.GONE);
            refuseButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else if (type.equals("2")){
            timeLayout.setVisibility(View.GONE);
            refuseButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            timeLayout.setVisibility(View.VISIBLE);
            refuseButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            timeText.setText(type);
        }

        findViewById(R.id.flTitle).setOnClickListener(this::onTitleClicked);
    }

    public TextView userNameView;
    public NiceImageView avatarView;
    public ImageView refuseButton;
    public ImageView cancelButton;


    public ConstraintLayout timeLayout;
    public TextView timeText;

    private void onTitleClicked(View view) {
        finish();
    }

    public int position;
    public CallContact contact;

    @Override
    public void initAnylayerShow() {

    }

    /**
     * Back just finishes this screen without calling the inherited handler.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}

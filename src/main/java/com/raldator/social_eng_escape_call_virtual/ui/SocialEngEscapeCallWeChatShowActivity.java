/*
 * Simulates an incoming voice call for one contact: a looping ringtone plays while a countdown
 * runs, and the user can answer or hang up. Answering stops the ring, then after a delay reveals
 * the mute and speaker controls and starts the chronometer. Hanging up plays a looping hang-up
 * tone. Every ending path goes through showDetail, which opens the summary screen with a type code
 * and finishes this one, unless finishOnEnd is set, in which case the screen simply closes.
 */
package com.raldator.social_eng_escape_call_virtual.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.shehuan.niv.NiceImageView;

import app.call.data.model.CallContact;
import app.call.data.model.CallDataUtil;
import app.core.activity.stack.TopActivityHolder;

import java.io.IOException;

public class SocialEngEscapeCallWeChatShowActivity extends BFYBaseActivity {

    @Override
    public int getBaseLayout() {
        return R.layout.activity_we_chat_show_social_eng_escape_call;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        CallDataUtil.applyScreenBackground(this, findViewById(R.id.iv_screen));
        avatarView = findViewById(R.id.ivAvatar);
        userNameView = findViewById(R.id.tvUserName);
        voiceStateText = findViewById(R.id.tvVoiceState);

        answerLayout = findViewById(R.id.lnAnswer);
        muteLayout = findViewById(R.id.lnMute);
        speakerLayout = findViewById(R.id.lnSpeaker);
        timer = findViewById(R.id.chronometer);
        finishOnEnd = false;
        getSwipeBackLayout().setEnableGesture(false);
        position = getIntent().getIntExtra("position", 0);
        contact = CallDataUtil.contacts.get(position);
        userNameView.setText(contact.name);
        avatarView.setImageResource(contact.avatarResId);
        player = new MediaPlayer();
        try {
            // The ringtone is read from the APK assets; on an IOException it is only logged and
            // the screen continues silently.
            AssetFileDescriptor fd = getAssets().openFd("wechat_ring_social_eng_escape_call_virtual.mp3");
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With finishOnEnd false the ring lasts 30000 ms, ticking every 1000 ms with nothing done
        // per tick; with it true the call would end after 3000 ms.
        ringTimer = new CountDownTimer(finishOnEnd ? 3000 : 30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            private void showMissedDetail() {
                showDetail(2);
            }

            @Override
            public void onFinish() {
                callEnded = true;
                ToastUtils.showShort(R.string.wechat_caller_hung_up_voice_social_eng_escape_call_virtual);
                if (finishOnEnd) {
                    finish();
                    return;
                }
                // After an 800 ms pause the missed call is reported as type 2, which the summary
                // shows as cancelled.
                new Handler().postDelayed(this::showMissedDetail, 800);
            }

        };
        ringTimer.start();

        findViewById(R.id.lnHungUp).setOnClickListener(this::onHangUpClicked);
        findViewById(R.id.lnAnswer).setOnClickListener(this::onAnswerClicked);
    }

    public boolean callEnded;


    public NiceImageView avatarView;
    public TextView userNameView;
    public TextView voiceStateText;
    public LinearLayout answerLayout;
    public LinearLayout muteLayout;
    public LinearLayout speakerLayout;
    public Chronometer timer;

    public boolean finishOnEnd;
    public CountDownTimer ringTimer;

    public int position;
    public CallContact contact;
    public MediaPlayer player;


    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping and releasing frees the native player; the countdown is also cancelled so
        // onFinish cannot fire and open the summary after the screen is gone.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (ringTimer != null) ringTimer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the ring or hang-up tone while the screen is hidden; nothing in this class
        // resumes it.
        if (player != null) player.pause();
    }

    public boolean answered;

    private void onAnswerClicked(View view) {
        if (CallDataUtil.isFastClick()) return;
        answerCall();
    }

    private void onHangUpClicked(View view) {
        if (CallDataUtil.isFastClick()) return;
        hangUp();
    }

    public final void answerCall() {
        // hangUp and afterHangUp read answered to choose the toast and a type 3 summary over type
        // 1.
        answered = true;
        if (player.isPlaying()) {
            player.pause();
        }
        // Cancelling the countdown stops the 30 s timeout from reporting a missed call after
        // answering.
        ringTimer.cancel();
        voiceStateText.setText(R.string.wechat_caller_connecting_social_eng_escape_call_virtual);
        ToastUtils.showShort(R.string.wechat_caller_toast_earpiece_social_eng_escape_call_virtual);
        answerLayout.setVisibility(View.GONE);
        muteLayout.setVisibility(View.GONE);
        speakerLayout.setVisibility(View.GONE);
        // The controls stay hidden for 1500 ms, leaving only the connecting text, before
        // showConnectedUi reveals them.
        new Handler().postDelayed(this::showConnectedUi, 1500);
    }

    private void showConnectedUi() {
        muteLayout.setVisibility(View.VISIBLE);
        speakerLayout.setVisibility(View.VISIBLE);
        voiceStateText.setVisibility(View.GONE);
        timer.setVisibility(View.VISIBLE);
        // Basing the chronometer on elapsedRealtime now makes it count from 00:00 at connection,
        // not from the answer tap.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
    }

    public final void hangUp() {
        voiceStateText.setText(R.string.wechat_caller_hung_up_ing_social_eng_escape_call_virtual);
        ToastUtils.showShort(answered ? R.string.wechat_caller_finish_voice_social_eng_escape_call_virtual : R.string.wechat_caller_toast_refuse_ring_social_eng_escape_call_virtual);
        player.reset();
        try {
            AssetFileDescriptor fd = getAssets().openFd("hung_up_ring_social_eng_escape_call_virtual.mp3");
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The 800 ms delay lets the hang-up tone and toast play before afterHangUp leaves the
        // screen.
        new Handler().postDelayed(this::afterHangUp, 800);
    }

    private void afterHangUp() {
        if (finishOnEnd) {
            finish();
            return;
        }
        // An answered call stops the chronometer, so its text is frozen as the duration sent with
        // type 3; an unanswered one is reported as type 1, shown as refused.
        if (answered) {
            timer.stop();
            showDetail(3);
        } else {
            showDetail(1);
        }
    }

    public static void launch(Context context, int position) {
        Intent launcher = new Intent(context, SocialEngEscapeCallWeChatShowActivity.class);
        launcher.putExtra("position", position);
        context.startActivity(launcher);
    }

    public final void showDetail(int type) {
        // Skips when the screen was closed meanwhile, or when the detail screen is already on top,
        // so the timeout and hang-up paths cannot open it twice.
        if (isFinishing() || TopActivityHolder.getTopActivity() instanceof SocialEngEscapeCallWeChatDetailShowActivity) {
            return;
        }
        Intent launcher = new Intent(this, SocialEngEscapeCallWeChatDetailShowActivity.class);
        launcher.putExtra("position", position);
        // Type 3 is replaced by the chronometer text, for example "01:05" after a 65 s call, which
        // the summary shows in its time row; types 1 and 2 are sent as the strings "1" and "2".
        if (type == 3) {
            launcher.putExtra("type", timer.getText().toString());
        } else {
            launcher.putExtra("type", type + "");
        }
        startActivity(launcher);
        finish();
    }
}

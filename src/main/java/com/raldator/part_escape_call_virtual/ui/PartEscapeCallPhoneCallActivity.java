/*
 * Shows a full-screen fake incoming call for the contact at the given index in
 * EscapeCallData.contacts. Setup starts a looping ringtone when a path is set, a background
 * vibration loop, a timeout timer, an asynchronous location lookup and a brand-specific call
 * fragment. The UI thread and the vibration thread share the flags answered and timedOut, and
 * either one ends the loop. After the call is answered, the proximity sensor drives a screen-off
 * wake lock. onStart creates that lock, onResume and onPause register and unregister the sensor,
 * and onDestroy releases everything.
 */
package com.raldator.part_escape_call_virtual.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import common.module.escapecall.core.DefaultCallFragment;
import common.module.escapecall.core.EscapeCallContact;
import common.module.escapecall.core.EscapeCallData;
import common.module.escapecall.core.OppoCallFragment;
import common.module.escapecall.core.PhoneLocationCallback;
import common.module.escapecall.core.SamsungCallFragment;
import common.module.escapecall.core.VivoCallFragment;
import common.module.escapecall.core.XiaomiCallFragment;
import com.blankj.utilcode.util.VibrateUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PartEscapeCallPhoneCallActivity extends BFYBaseActivity implements SensorEventListener {

    public MediaPlayer mediaPlayer;
    public int position;
    public EscapeCallContact contact;
    public CountDownTimer countDownTimer;
    //等待时间内，用户是否接了电话
    public volatile boolean answered;
    public String callerLabel;
    //点击拒绝按钮后是否立即关闭页面
    public boolean finishImmediately;

    /**
     * Set by hangUp and by the timer's onFinish. It is volatile, like answered, because the
     * background vibration loop reads it from another thread.
     */
    public volatile boolean timedOut;
    public PowerManager powerManager;
    @SuppressLint("InvalidWakeLockTag")
    public PowerManager.WakeLock wakeLock;
    public SensorManager sensorManager;
    public Sensor proximitySensor;

    /**
     * Runs on the thread started by startWaiting. Each pass requests a 1000 ms vibration and then
     * sleeps 2000 ms. It stops once the call is answered, has timed out, or the activity is
     * finishing. An interrupt is only printed, and the loop carries on.
     */
    private void waitUntilAnswered() {
        //未接听且未结束时持续振动
        while (!answered && !timedOut) {
            if (isFinishing()) {
                return;
            }
            VibrateUtils.vibrate(1000);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public final void closeCall() {
        finish();
    }

    /**
     * Setting timedOut makes the vibration thread exit on its next check. initBaseView sets
     * finishImmediately to false, so the screen closes after a 500 ms delay.
     */
    public void hangUp() {
        VibrateUtils.cancel();//关闭抖动
        timedOut = true;
        if (finishImmediately) {
            finish();
        } else {
            new Handler().postDelayed(this::closeCall, 500);
        }
    }


    public final void startWaiting() {

        // The loop sleeps, so it needs its own thread. On the UI thread it would freeze the
        // screen.
        new Thread(() -> waitUntilAnswered()).start();
    }

    /**
     * Stops the vibration, the timeout and the ringtone, then sets answered. That ends the
     * vibration loop and lets onSensorChanged manage the wake lock. countDownTimer must already
     * exist, so this is only valid after initBaseView.
     */
    public void answerCall() {

        VibrateUtils.cancel();//关闭抖动
        countDownTimer.cancel();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        answered = true;
    }

    /**
     * initBaseView reads the position back as an index into EscapeCallData.contacts, so it must be
     * in range for that list.
     */
    public static void launch(Context context, int position) {
        Intent intent = new Intent(context, PartEscapeCallPhoneCallActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_phone_call_part_escape_call;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // The swipe-back gesture is disabled so the call screen cannot be dismissed by swiping.
        getSwipeBackLayout().setEnableGesture(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        // Index 0 is used when the intent carries no position extra.
        contact = EscapeCallData.contacts.get(position);
        finishImmediately = false;
        // finishImmediately was just set to false, so the timeout is 30000 ms. Its 1000 ms ticks
        // do nothing.
        countDownTimer = new CountDownTimer(finishImmediately ? 3000 : 30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VibrateUtils.cancel();
                    }
                });
                // A timeout closes the unanswered call screen, and setting timedOut also ends the
                // vibration loop.
                finish();
                timedOut = true;
            }
        };


        //        リンガー
        mediaPlayer = new MediaPlayer();
        // When no ringtone path is set, the player is created but never prepared or started.
        if (!TextUtils.isEmpty(EscapeCallData.ringtonePath)) {
            Log.e("4143242", "initMedia: " + EscapeCallData.ringtonePath);
            try {
                mediaPlayer.setDataSource(this, Uri.parse(EscapeCallData.ringtonePath));
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                Log.e("3124124", "initMedia: " + e.toString());
                e.printStackTrace();
            }

        }
        // Vibration and the timeout both start before the location request is sent and the
        // fragment is attached.
        startWaiting();
        countDownTimer.start();
//        使用api查号码归属地
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        // The request is built from the contact's generated phoneNumber. It runs asynchronously
        // through enqueue, and its result goes to PhoneLocationCallback, which holds this
        // activity.
        requestBuilder.url("http://mobsec-dianhua.baidu.com/dianhua_api/open/location?tel=" + contact.phoneNumber);
        Request request = requestBuilder.build();
        okHttpClient.newCall(request).enqueue(new PhoneLocationCallback(this));

        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Picks the call UI by contact.brand. Any value matching none of the four cases, including
        // the fallback brand that the contact list assigns, gets DefaultCallFragment.
        switch (contact.brand) {

            case "小米":
                beginTransaction.replace(R.id.flContent, new XiaomiCallFragment());
                break;
            case "vivo":
                beginTransaction.replace(R.id.flContent, new VivoCallFragment());
                break;
            case "OPPO":
                beginTransaction.replace(R.id.flContent, new OppoCallFragment());
                break;
            case "三星":
                beginTransaction.replace(R.id.flContent, new SamsungCallFragment());
                break;
            default:
                beginTransaction.replace(R.id.flContent, new DefaultCallFragment());
                break;
        }
        beginTransaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player, cancels the timer, lets go of a held wake lock and stops vibration
        // so that none of them outlive the screen.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
        if (powerManager != null) {
            powerManager = null;
        }
        VibrateUtils.cancel();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing unregisters the sensor and pauses the ringtone. onResume registers the sensor
        // again but does not restart the ringtone.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // proximitySensor is set in onStart, which runs before onResume. It stays null on devices
        // without a proximity sensor, so no listener is registered there.
        if (proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Proximity readings are ignored while the phone is still ringing, so the screen only goes
        // dark after the call is answered.
        if (!answered) {
            return;
        }
        // A reading of exactly 0 counts as near and acquires the screen-off lock with a 10-minute
        // cap. Any other value counts as far and releases the lock.
        if (event.values[0] == 0.0F) {// 贴近手机
            if (wakeLock != null && !wakeLock.isHeld()) {
                // 申请设备电源锁
                wakeLock.acquire(10*60*1000L /*10 minutes*/);
            }
        } else {// 远离手机
            if (wakeLock != null && wakeLock.isHeld()) {
                // 释放设备电源锁
                wakeLock.release();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. If an existing lock is still held, it is released before a new one
        // replaces it.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            // 电源管理器
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (powerManager != null) {
                // 创建距离感应熄屏的电源锁
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, PartEscapeCallPhoneCallActivity.class.getName());
            }

        }
    }

    @Override
    public void initAnylayerShow() {

    }


}

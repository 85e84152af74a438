/*
 * Simulates an incoming call screen for one entry of CallData.callList, chosen by the position
 * extra. initBaseView starts a looping ringtone, a background vibration loop and a timeout,
 * requests a location lookup for the number, and shows a call fragment picked by phone brand.
 * onAnswer and onHangUp stop the ringing. The volatile answered and hungUp flags are shared with
 * the vibration thread, which checks them on each cycle. After answering, the proximity sensor
 * registered in onResume drives a wake lock created in onStart, turning the screen off while
 * something is near.
 */
package com.raldator.celebrity_trick_call_virtual.ui;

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

import celebrity.trick.call.core.CallData;
import celebrity.trick.call.core.CallInfo;
import celebrity.trick.call.core.DefaultCallFragment;
import celebrity.trick.call.core.OppoCallFragment;
import celebrity.trick.call.core.PhoneLocationCallback;
import celebrity.trick.call.core.SamsungCallFragment;
import celebrity.trick.call.core.VivoCallFragment;
import celebrity.trick.call.core.XiaomiCallFragment;
import com.blankj.utilcode.util.VibrateUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CelebrityTrickCallPhoneCallActivity extends BFYBaseActivity implements SensorEventListener {
    public MediaPlayer ringtonePlayer;

    public CountDownTimer timeoutTimer;
    public volatile boolean hungUp;
    public volatile boolean answered;
    public String callerLabel;

    public int position;
    public SensorManager sensorManager;
    public Sensor proximitySensor;
    public CallInfo callInfo;
    public boolean finishImmediately;

    @SuppressLint("InvalidWakeLockTag")
    public PowerManager.WakeLock wakeLock;
    public PowerManager powerManager;


    /**
     * A missing extra reads as 0 in initBaseView, so the first call entry is shown.
     */
    public static void launch(Context context, int pos) {
        Intent intent = new Intent(context, CelebrityTrickCallPhoneCallActivity.class);
        intent.putExtra("position", pos);
        context.startActivity(intent);
    }

    public final void startRingLoop() {
        new Thread(this::playRingingLoop).start();
    }

    // Vibrates repeatedly until the call is answered, hung up or the screen closes
    private void playRingingLoop() {
        // Each pass buzzes for 1 s and then sleeps 2 s; because the buzz runs alongside the sleep,
        // the pattern is about 1 s on and 1 s off. The exit condition is checked only between
        // passes, so the loop can outlive a stop by up to 2 s, but VibrateUtils.cancel on the UI
        // side cuts the current buzz.
        while (!answered && !hungUp && !isFinishing()) {
            VibrateUtils.vibrate(1000L);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void finishActivity() {
        finish();
    }

    /**
     * timeoutTimer must already exist, so this is valid only after initBaseView. Pausing rather
     * than stopping leaves the player for onDestroy to stop and release. Setting answered ends the
     * vibration loop and enables the proximity handling in onSensorChanged.
     */
    public void onAnswer() {
        VibrateUtils.cancel();
        timeoutTimer.cancel();
        if (ringtonePlayer != null && ringtonePlayer.isPlaying()) {
            ringtonePlayer.pause();
        }
        answered = true;
    }

    /**
     * finishImmediately is set false in initBaseView and is not changed elsewhere in this class,
     * so the finish is posted 500 ms later on a Handler.
     */
    public void onHangUp() {
        VibrateUtils.cancel();
        hungUp = true;
        if (finishImmediately) {
            finish();
        } else {
            new Handler().postDelayed(this::finishActivity, 500);
        }
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_phone_call_celebrity_trick_call_virtual;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        getSwipeBackLayout().setEnableGesture(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        position = getIntent().getIntExtra("position", 0);
        callInfo = CallData.callList.get(position);
        // Because this is false, the timeout is 30000 ms rather than 3000 ms, with ticks every
        // 1000 ms that do nothing.
        finishImmediately = false;

        timeoutTimer = new CountDownTimer(finishImmediately ? 3000 : 30000, 1000) {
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
                finish();
                hungUp = true;
            }
        };

        ringtonePlayer = new MediaPlayer();
        // The ringtone plays only if CallData.ringtoneUri is non-empty. prepare runs synchronously
        // here, and an IOException is only logged, leaving vibration as the sole alert.
        if (!TextUtils.isEmpty(CallData.ringtoneUri)) {
            Log.e("4143242", "initMedia: " + CallData.ringtoneUri);
            try {
                ringtonePlayer.setDataSource(this, Uri.parse(CallData.ringtoneUri));
                ringtonePlayer.setLooping(true);
                ringtonePlayer.prepare();
                ringtonePlayer.start();
            } catch (IOException e) {
                Log.e("3124124", "initMedia: " + e.toString());
                e.printStackTrace();
            }
        }

        startRingLoop();
        timeoutTimer.start();

        // The lookup runs asynchronously through OkHttp, and its response goes to
        // PhoneLocationCallback, which receives this activity. The number is appended to the query
        // string unencoded.
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url("http://mobsec-dianhua.baidu.com/dianhua_api/open/location?tel=" + callInfo.phoneNumber);
        client.newCall(builder.build()).enqueue(new PhoneLocationCallback(this));
        // A brand value that matches no case falls through to DefaultCallFragment. Every variant
        // goes into the flContent container, and commit schedules the transaction rather than
        // running it immediately.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Call screen styled after the phone brand
        switch (callInfo.phoneBrand) {
            case "三星":
                fragmentTransaction.replace(R.id.flContent, new SamsungCallFragment());
                break;
            case "小米":
                fragmentTransaction.replace(R.id.flContent, new XiaomiCallFragment());
                break;
            case "vivo":
                fragmentTransaction.replace(R.id.flContent, new VivoCallFragment());
                break;
            case "OPPO":
                fragmentTransaction.replace(R.id.flContent, new OppoCallFragment());
                break;
            default:
                fragmentTransaction.replace(R.id.flContent, new DefaultCallFragment());
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping and releasing frees the player, and nulling the field makes later null checks
        // skip the released instance.
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // A lock that is still held, for example because the sensor last reported near, is
        // released so it does not outlive the activity.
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
        // Unregistering here pairs with registration in onResume, so sensor events arrive only
        // while the screen is in the foreground. The ringtone paused here is not resumed in
        // onResume.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (ringtonePlayer != null && ringtonePlayer.isPlaying()) {
            ringtonePlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart runs before onResume and sets sensorManager before it looks up proximitySensor,
        // so sensorManager is non-null whenever proximitySensor is. On devices without a proximity
        // sensor, no listener is registered.
        if (proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sensor and wake lock are looked up again on every start. The wake lock is created
        // only when both system services are available.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (null != sensorManager) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (powerManager != null) {
                // This lock type turns the screen off while the proximity sensor reports near, as
                // during a real call. A lock still held from before the screen was stopped is
                // released first.
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, CelebrityTrickCallPhoneCallActivity.class.getName());
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings before answering are ignored, so the screen stays on while the call rings. A
        // reading of 0 counts as near and acquires the lock with a 10-minute cap, and any nonzero
        // reading releases it. The isHeld checks stop consecutive readings of the same kind from
        // acquiring or releasing twice.
        if (!answered) {
            return;
        }
        if (event.values[0] == 0.0f) {
            if (null != wakeLock && !wakeLock.isHeld()) {
                wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            }
        } else {
            if (null != wakeLock && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}

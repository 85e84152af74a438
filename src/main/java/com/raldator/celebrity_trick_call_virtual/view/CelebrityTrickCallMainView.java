/*
 * Builds the celebrity caller list screen. After the base class inflates the layout, the
 * constructor sizes the background image, wires the back button and attaches an adapter. Its rows
 * read CallData.callList by position and open the call activity for the tapped position. init
 * stores the activity that the back button finishes and sets tvSecurity's visibility, so it must
 * run before back is tapped.
 */
package com.raldator.celebrity_trick_call_virtual.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.celebrity_trick_call_virtual.base.CelebrityTrickCallBaseConstrainLayout;
import com.raldator.celebrity_trick_call_virtual.ui.CelebrityTrickCallPhoneCallActivity;
import com.raldator.celebrity_trick_call_virtual.ui.R;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import celebrity.trick.call.core.CallData;
import celebrity.trick.call.core.CallInfo;
import common.module.escapecall.core.ContactAdapter;
import common.module.escapecall.core.EscapeCallData;

/**
 * Caller list screen. It shows CallData.callList itself, which CallData.init fills after this view
 * is built.
 */
public class CelebrityTrickCallMainView extends CelebrityTrickCallBaseConstrainLayout {
    public ImageView backButton;
    public RecyclerView callList;
    public BFYBaseActivity activity;

    public CelebrityTrickCallMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The context is cast to Activity, so this view must be inflated with an activity context.
        EscapeCallData.setupScreen((Activity) context, findViewById(R.id.iv_screen));
        backButton = findViewById(R.id.iv_back);
        addScaleTouch(backButton);
        // activity is read only when tapped, so a tap before init throws NullPointerException.
        backButton.setOnClickListener(v -> activity.finish());
        callList = findViewById(R.id.rv_contact_list);
        callList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter holds the same list object, so getItemCount reports whatever callList
        // contains when it is asked.
        callList.setAdapter(new ContactAdapter(context, CallData.callList) {
            @Override
            public void bind(ViewHolder holder, int position) {
                CallInfo info = CallData.callList.get(position);
                holder.show(info.avatar, info.name, info.phoneNumber);
            }

            @Override
            public void open(int position) {
                // Only the row index is passed on to the call activity.
                CelebrityTrickCallPhoneCallActivity.launch(context, position);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.view_celebrity_trick_call_main;
    }

    public void init(BFYBaseActivity activity, String security) {
        this.activity = activity;
        // tvSecurity is hidden when SecurityVerify accepts this package name with the given
        // string, and shown otherwise.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(), security) ? GONE : VISIBLE);
    }
}

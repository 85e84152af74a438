/*
 * Builds the social contact list screen. After the base class inflates the layout, the constructor
 * sizes the background through CallDataUtil, wires the back button and sets an adapter over
 * CallDataUtil.contacts. Its rows show only avatar and name, and a tap opens
 * SocialEngEscapeCallWeChatShowActivity for that position. init stores the activity that back
 * finishes and sets tvSecurity's visibility.
 */
package com.raldator.social_eng_escape_call_virtual.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.security.SecurityVerify;
import com.raldator.social_eng_escape_call_virtual.base.SocialEngEscapeCallBaseConstrainLayout;
import com.raldator.social_eng_escape_call_virtual.ui.R;
import com.raldator.social_eng_escape_call_virtual.ui.SocialEngEscapeCallWeChatShowActivity;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.call.data.model.CallContact;
import app.call.data.model.CallDataUtil;
import common.module.escapecall.core.ContactAdapter;

/** Contact list screen: one row per contact of CallDataUtil.contacts, each opening the voice call. */
public class SocialEngEscapeCallMainView extends SocialEngEscapeCallBaseConstrainLayout {
    public ImageView backButton;
    public RecyclerView contactList;
    public BFYBaseActivity activity;

    public SocialEngEscapeCallMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The context is cast to Activity, so this view must be inflated with an activity context.
        CallDataUtil.applyScreenBackground((Activity) context, findViewById(R.id.iv_screen));
        backButton = findViewById(R.id.iv_back);
        addScaleTouch(backButton);
        // activity is read only when tapped, so init must have run before then.
        backButton.setOnClickListener(v -> activity.finish());
        contactList = findViewById(R.id.rv_contact_list);
        contactList.setLayoutManager(new LinearLayoutManager(context));
        contactList.setAdapter(new ContactAdapter(context, CallDataUtil.contacts) {
            @Override
            public void bind(ViewHolder holder, int position) {
                CallContact contact = CallDataUtil.contacts.get(position);
                // Contacts carry no number, and passing null makes the row hide its number line.
                holder.show(contact.avatarResId, contact.name, null);
            }

            @Override
            public void open(int position) {
                // Only the index is passed; it follows the order of CallDataUtil.contacts.
                SocialEngEscapeCallWeChatShowActivity.launch(context, position);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.view_social_eng_escape_call_main;
    }

    public void init(BFYBaseActivity activity, String security) {
        this.activity = activity;
        // tvSecurity shows when SecurityVerify rejects the package name with this string and hides
        // when it accepts it.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(), security) ? GONE : VISIBLE);
    }
}

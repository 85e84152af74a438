/*
 * The main view that lists the escape-call contacts. Its constructor sets up the screen image,
 * shows the back button when hosted by PartEscapeCallVirtualActivity, and fills the shared contact
 * list once. It then registers itself as a PermissionHelper listener, so a chosen ringtone path
 * ends up in EscapeCallData.ringtonePath for the call screen. setHostActivity must be called
 * afterwards to supply the host activity and settle the security label.
 */
package com.raldator.part_escape_call_virtual.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.part_escape_call_virtual.base.PartyEscapeCallBaseConstrainLayout;
import com.raldator.part_escape_call_virtual.ui.PartEscapeCallVirtualActivity;
import com.raldator.part_escape_call_virtual.ui.R;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import common.module.escapecall.core.ContactAdapter;
import common.module.escapecall.core.EscapeCallContact;
import common.module.escapecall.core.EscapeCallData;
import common.module.escapecall.core.PermissionHelper;
import com.blankj.utilcode.util.RomUtils;

import java.util.Random;

public class PartEscapeCallMainView extends PartyEscapeCallBaseConstrainLayout implements PermissionHelper.OnResultListener {
    public ImageView backButton;


    public final Context context;

    public RecyclerView contactList;
    public ContactAdapter adapter;

    public BFYBaseActivity activity;

    public PartEscapeCallMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The label starts out visible. setHostActivity hides it when SecurityVerify accepts the
        // package name with the security string.
        findViewById(R.id.tvSecurity).setVisibility(VISIBLE);
        // The cast requires this view to be inflated with an Activity context.
        EscapeCallData.setupScreen((Activity) context,findViewById(R.id.iv_screen));
        backButton = findViewById(R.id.iv_back);
        contactList = findViewById(R.id.rv_contact_list);
        addScaleTouch(backButton);
        // The click handler uses the activity field, so it relies on setHostActivity having run
        // before the first tap.
        if (context instanceof PartEscapeCallVirtualActivity) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        loadContacts();
        // The helper is not kept in a field; only its listener is set to this view.
        PermissionHelper permissionHelper = new PermissionHelper(context);
        permissionHelper.listener = this;
    }

    public void setHostActivity(BFYBaseActivity activity,String security){
        this.activity = activity;
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(),security)?GONE:VISIBLE);
    }

    @Override
    public int getLayout() {
        return R.layout.view_part_escape_call_main;
    }

    /**
     * Fills EscapeCallData.contacts only when the list is empty, so later constructions reuse the
     * same contacts and numbers. avatars is read with the same index as names, so it must be at
     * least as long as names.
     */
    public final void loadContacts() {
        if (EscapeCallData.contacts.size() == 0) {//防止重复创建
            Random rand = new Random();
            for (int i = 0; i < EscapeCallData.names.length; i++) {
                EscapeCallContact contact = new EscapeCallContact();
                contact.name = EscapeCallData.names[i];
                contact.avatar = EscapeCallData.avatars[i];
                StringBuilder builder = new StringBuilder();
                // Each number is one random prefix from phonePrefixes followed by 8 random digits,
                // so its length is the prefix length plus 8.
                builder.append(EscapeCallData.phonePrefixes[rand.nextInt(EscapeCallData.phonePrefixes.length)]);

                for (int j = 0; j < 8; j++) {
                    builder.append(rand.nextInt(10));
                }
                contact.phoneNumber = builder.toString();
                // Every contact gets the same fixed location text.
                contact.location = "北京北京";
                // Every contact gets the same brand, from the first RomUtils check that passes in this
                // order. The fallback "华为" maps to DefaultCallFragment on the call screen.
                if (RomUtils.isOppo()) {
                    contact.brand = "OPPO";
                }else if (RomUtils.isVivo()){
                    contact.brand = "vivo";
                }else if (RomUtils.isXiaomi()){
                    contact.brand = "小米";
                }else if (RomUtils.isSamsung()){
                    contact.brand = "三星";
                }else {
                    contact.brand = "华为";
                }
                EscapeCallData.contacts.add(contact);
            }
        }

        // A new adapter and layout manager are set on every call, even when the contact list was
        // already filled.
        adapter = new ContactAdapter(context, EscapeCallData.contacts);
        contactList.setLayoutManager(new LinearLayoutManager(context));

        contactList.setAdapter(adapter);
    }

    @Override
    public void onResult(boolean granted, String path, String selectedVoiceList) {
        EscapeCallData.ringtonePath = path;
    }
}

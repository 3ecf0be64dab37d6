/*
 * Shows the player and role fields saved in CustomServiceBean's SharedPreferences as one formatted
 * text, under a title bar whose background the caller chooses.
 */
package com.qk.plugin.customservice.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.utils.QKResourceUtil;

/**
 * Shows the saved player and role, with the title bar in the chat's colour ("currentColor").
 */
public class UserDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QKResourceUtil.getLayoutId(this, "qk_cs_activity_user_detail"));
        // "currentColor" goes to setBackgroundResource, so the caller must send a resource id, not
        // a colour value. Without the extra, the dark blue colour resource is used.
        findViewById(QKResourceUtil.getID(this, "rl_user_detail_title")).setBackgroundResource(
                getIntent().getIntExtra("currentColor", QKResourceUtil.getColorId(this, "qk_cs_dark_blue")));
        findViewById(QKResourceUtil.getID(this, "btn_user_detail_back")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        // The eight values fill the "qk_cs_user_detail" string's placeholders in this order: uid,
        // user name, role name, role id, server, party, VIP level, balance.
        CustomServiceBean bean = CustomServiceBean.getFromSharedPreferences(this);
        ((TextView) findViewById(QKResourceUtil.getID(this, "txt_user_detail"))).setText(getString(
                QKResourceUtil.getStringId(this, "qk_cs_user_detail"), bean.getUid(), bean.getUsername(),
                bean.getRoleName(), bean.getRoleId(), bean.getRoleServerName(), bean.getRolePartyName(),
                bean.getVipLevel(), bean.getRoleBalance()));
    }
}

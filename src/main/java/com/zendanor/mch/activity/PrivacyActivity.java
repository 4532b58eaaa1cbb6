package com.zendanor.mch.activity;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.meltafen.mvplibrary.utils.XToastUtils;
import com.zendanor.mch.App;
import com.zendanor.mch.R;
import com.zendanor.mch.activity.login.LoginActivity;
import com.zendanor.mch.utils.xui.SettingSPUtils;
import com.zendanor.mch.utils.xui.Utils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.app.ActivityUtils;

public class PrivacyActivity extends AppCompatActivity {

    private CheckBox privacy_checkbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        TitleBar titleBar = findViewById(R.id.privacy_titlebar);
        titleBar.setLeftVisible(false);
        privacy_checkbox = findViewById(R.id.privacy_checkbox);
        findViewById(R.id.yonghuxieyi).setOnClickListener(v -> Utils.goWeb(this, "https://app.example/agreement_mch.html"));
        findViewById(R.id.yinsizhengce).setOnClickListener(v -> Utils.goWeb(this, "https://app.example/privacy_mch.html"));
        findViewById(R.id.agreement).setOnClickListener(v -> {
            if (!privacy_checkbox.isChecked()) {
                XToastUtils.info("请先勾选选项");
                return;
            }
            SettingSPUtils.getInstance().setIsAgreePrivacy(true);
            if (!SettingSPUtils.getInstance().isLogin()) {
                ActivityUtils.startActivity(LoginActivity.class);
                finish();
            } else {
                ActivityUtils.startActivity(SplashActivity.class);
                finish();
            }
        });
        findViewById(R.id.disagree).setOnClickListener(view -> App.getActivityManager().exitApp());
    }

}

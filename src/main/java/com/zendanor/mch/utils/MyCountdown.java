/*
 * Countdown timer that disables a button and shows the seconds left on each tick, then re-enables
 * the button with retry text when time runs out.
 */
package com.zendanor.mch.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class MyCountdown extends CountDownTimer {

    private Button mButton;

    public MyCountdown(Button button ,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
    }

    @Override
    public void onFinish() {
        setButtonEnable();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        setButtonUnEnable(millisUntilFinished);
    }

    //还原按钮原样
    private void setButtonEnable() {
        mButton.setEnabled(true);
        mButton.setText("重新获取");
    }

    //防重复点击
    public void setButtonUnEnable(long millisUntilFinished) {
        mButton.setEnabled(false);//设置按钮不可点击
        // Integer division drops the fraction, so 59,999 ms left shows 59.
        mButton.setText("重新获取("+millisUntilFinished / 1000+")秒");
    }
}

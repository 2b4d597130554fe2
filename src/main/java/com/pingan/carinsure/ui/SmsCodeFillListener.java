package com.pingan.carinsure.ui;

import android.view.View;

import java.util.regex.Pattern;

final class SmsCodeFillListener implements View.OnClickListener {
    private final String text;
    final ErrorDialogHandler outer;
    
    SmsCodeFillListener(final ErrorDialogHandler outer, final String text) {
        this.outer = outer;
        this.text = text;
    }
    
    @Override
    public final void onClick(final View view) {
        // Keep only the digits that appear before the "2分钟" part of the message
        this.outer.activity.etMsgCode.setText(Pattern.compile("[^0-9]").matcher(this.text.substring(0, this.text.indexOf("2分钟"))).replaceAll(""));
    }
}

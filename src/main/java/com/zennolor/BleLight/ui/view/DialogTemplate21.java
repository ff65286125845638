/*
 * Shows the service agreement and privacy policy prompt as a DialogFragment with cancel and
 * confirm buttons. onCreateDialog blocks outside touches and the back key, so the user has to
 * answer with a button. onCreateView inflates the layout, turns the two policy names in the
 * welcome text into coloured clickable spans and wires up both buttons. Every click is forwarded
 * to the DialogCallback set by setCallback; with no callback set, clicks do nothing, and no code
 * here dismisses the dialog.
 */
package com.zennolor.BleLight.ui.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zennolor.BleLight.R;

/**
 * 协议详情
 */
public class DialogTemplate21 extends DialogFragment {
    private DialogCallback callback;

    /**
     * Dialog 回调接口
     */
    public interface DialogCallback {
        void onCancel();
        void onConfirm();
        void onAgreementClick();
        void onPrivacyClick();
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        // isBackKey returns true for the back key's down event, which marks it as handled so back
        // does not dismiss the dialog.
        dialog.setOnKeyListener(DialogTemplate21::isBackKey);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_template_21, container);
        TextView messageView = view.findViewById(R.id.message);
        setupAgreementText(messageView);

        Button btRight = view.findViewById(R.id.btRight);
        btRight.setOnClickListener(this::onConfirmClicked);

        Button btLeft= view.findViewById(R.id.btLeft);
        btLeft.setOnClickListener(this::onCancelClicked);

        return view;
    }

    private void onConfirmClicked(View view) {
        if (callback != null) {
            callback.onConfirm();
        }
    }

    private void onCancelClicked(View view) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void setupAgreementText(TextView messageView) {
        String text = getContext().getString(R.string.welcome_agreement);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        
        // 可点击区域-服务协议
        int serviceStartIndex = text.indexOf("服务协议");
        // Both spans are fixed at four characters: the welcome text must contain "服务协议", and the
        // privacy phrase is assumed to start one character after it. For example, if indexOf
        // returns 10, the service span covers 10 to 14 and the privacy span 15 to 19, end
        // exclusive.
        int serviceEndIndex = serviceStartIndex + 4;

        // 可点击区域-隐私政策
        int privacyStartIndex = serviceEndIndex + 1;
        int privacyEndIndex = privacyStartIndex + 4;

        spannableStringBuilder.append(text);

        // 设置服务协议点击事件
        ClickableSpan clickServiceSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.d("CustomizeDialog", "点击服务协议 。");
                if (callback != null) {
                    callback.onAgreementClick();
                }
            }
        };
        spannableStringBuilder.setSpan(clickServiceSpan, serviceStartIndex, serviceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置隐私政策点击事件
        ClickableSpan clickPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.d("CustomizeDialog", "点击隐私政策 。");
                if (callback != null) {
                    callback.onPrivacyClick();
                }
            }
        };
        spannableStringBuilder.setSpan(clickPrivacySpan, privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置可点击区域字体色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2252FF"));
        // A span object can occupy only one range in a Spannable, so the privacy range gets its
        // own ForegroundColorSpan instance.
        spannableStringBuilder.setSpan(colorSpan, serviceStartIndex, serviceEndIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#2252FF")), privacyStartIndex, privacyEndIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 使可点击区域响应点击
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        messageView.setText(spannableStringBuilder);
    }

    /**
     * 拦截返回键按下事件
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the down event of back is consumed; the up event and all other keys return false
        // and pass through.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
    }

}

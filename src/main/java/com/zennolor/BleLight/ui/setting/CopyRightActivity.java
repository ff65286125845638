package com.zennolor.BleLight.ui.setting;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;

import com.zennolor.BleLight.databinding.ActivityCopyrightBinding;
import com.zennolor.BleLight.ui.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CopyRightActivity extends BaseActivity {
    private ActivityCopyrightBinding binding;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Cached file text. It stays null until the first successful read, after which setupViews
     * reuses it.
     */
    private String copyrightText=null;
    @Override
    protected void setupViews() {
        if (TextUtils.isEmpty(copyrightText)) {
            InputStream mInputStream = null;
            try {
                // The asset is decoded as UTF-8 and read in chunks of up to 1024 characters until
                // read returns -1. Only the underlying asset stream is closed in the finally
                // block.
                mInputStream = CopyRightActivity.this.getResources().getAssets().open("copyright.txt");
                InputStreamReader inputReader = new InputStreamReader(mInputStream, StandardCharsets.UTF_8);
                BufferedReader bufReader = new BufferedReader(inputReader);
                StringBuilder stringBuffer = new StringBuilder();
                char[] data = new char[1024];
                int count;
                while ((count = bufReader.read(data)) >= 0) {
                    stringBuffer.append(data, 0, count);
                    Arrays.fill(data, '\0');
                }
                copyrightText = stringBuffer.toString();
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                if (mInputStream != null) {
                    try {
                        mInputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        SpannableString spannableString = new SpannableString(copyrightText);
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        // Linkify has added a URLSpan for each web address, and a colour span is laid over the
        // range of each one.
        URLSpan[] urlSpans = spannableString.getSpans(0, copyrightText.length(), URLSpan.class);
        for (int i = 0; i < urlSpans.length; i++) {
            int textColor = binding.textView.getCurrentTextColor();
            // Links at indexes 0 and 3 of the span array turn blue. The rest keep the view's
            // current text colour, so they look like plain text but can still be tapped.
            if (i == 0 || i == 3) {
                textColor = Color.BLUE;
            }
            spannableString.setSpan(new ForegroundColorSpan(textColor), spannableString.getSpanStart(urlSpans[i]),
                    spannableString.getSpanEnd(urlSpans[i]),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // LinkMovementMethod lets taps on the URL spans open their links.
        binding.textView.setMovementMethod(LinkMovementMethod.getInstance());
        binding.textView.setText(spannableString);
    }

    @Override
    protected void setupData() {
        binding.titleBar.setBackListener(v -> onBackClick(v));
    }

    @Override
    protected View createContentView() {
        binding = ActivityCopyrightBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}

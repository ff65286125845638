/*
 * Shows the privacy policy HTML bundled in the app assets in a WebView. setupData uses the binding
 * stored by createContentView. Text zoom is fixed at 100%, pinch zoom is off and the scroll bars
 * are hidden. A plain WebViewClient keeps link navigation inside the view instead of handing it to
 * a browser.
 */
package com.zennolor.BleLight.ui.start;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.zennolor.BleLight.databinding.ActivityPrivacyPolicyBinding;
import com.zennolor.BleLight.ui.base.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {
    ActivityPrivacyPolicyBinding binding;
    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupData() {
        binding.webView.setWebViewClient(new WebViewClient());

        WebSettings settings = binding.webView.getSettings();
        settings.setTextZoom(100);
        settings.setSupportZoom(false);

        binding.webView.setVerticalScrollBarEnabled(false);
        binding.webView.setHorizontalScrollBarEnabled(false);

        binding.webView.loadUrl("file:///android_asset/privacy_policy.htm");
    }

    @Override
    protected View createContentView() {
        binding = ActivityPrivacyPolicyBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}

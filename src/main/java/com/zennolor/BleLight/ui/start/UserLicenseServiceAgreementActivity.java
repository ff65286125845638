/*
 * Shows the user agreement HTML bundled in the app assets in a WebView. setupData uses the binding
 * stored by createContentView. Text zoom is reduced to 80%, pinch zoom is off and the scroll bars
 * are hidden. A plain WebViewClient keeps link navigation inside the view instead of handing it to
 * a browser.
 */
package com.zennolor.BleLight.ui.start;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.zennolor.BleLight.databinding.ActivityUserLicenseServiceAgreementBinding;
import com.zennolor.BleLight.ui.base.BaseActivity;

public class UserLicenseServiceAgreementActivity extends BaseActivity {
    private ActivityUserLicenseServiceAgreementBinding binding;

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupData() {
        binding.webView.setWebViewClient(new WebViewClient());

        WebSettings settings = binding.webView.getSettings();
        settings.setTextZoom(80);
        settings.setSupportZoom(false);

        binding.webView.setVerticalScrollBarEnabled(false);
        binding.webView.setHorizontalScrollBarEnabled(false);

        binding.webView.loadUrl("file:///android_asset/user_agreement.htm");
    }

    @Override
    protected View createContentView() {
        binding = ActivityUserLicenseServiceAgreementBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}

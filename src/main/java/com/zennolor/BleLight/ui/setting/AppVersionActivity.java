package com.zennolor.BleLight.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.databinding.ActivityAppVersionBinding;
import com.zennolor.BleLight.ui.base.BaseActivity;

public class AppVersionActivity extends BaseActivity {
    private ActivityAppVersionBinding binding;

    private void onBackClick(View view) {
        finish();
    }

    private void onLicenseClick(View view) {
        Intent intent = new Intent(this, CopyRightActivity.class);
        startActivity(intent);
    }
    /**
     * Looks up this package's label resource and resolves it. Any exception, including a missing
     * resource id, is printed and null is returned. Because the method is static and synchronized,
     * it locks on the class object.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the package's version name, or an empty string if the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            Context applicationContext = context.getApplicationContext();
            PackageManager packageManager = applicationContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void setupViews() {
        binding.secondText.setText(getResources().getString(R.string.application_name) + " " + getAppName(AppVersionActivity.this));
        
        binding.thirdText.setText(getResources().getString(R.string.app_version) + " " + getVersionName(AppVersionActivity.this));
        String str = getResources().getString(R.string.license_agreement);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.settings_txt_color, null));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        UnderlineSpan underLineSpan = new UnderlineSpan();
        // The offsets are fixed character positions in the localized string. The colour runs from
        // index 10 to the end, and the underline covers indices 13 and 14, so the string needs at
        // least 15 characters or setSpan throws. SPAN_INCLUSIVE_INCLUSIVE makes text inserted at
        // either edge take the span.
        spannableStringBuilder.setSpan(span, 10, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(underLineSpan, 13, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        binding.firstText.setText(spannableStringBuilder);
    }

    @Override
    protected void setupData() {
        binding.titleBar.setBackListener(v -> onBackClick(v));
        // The whole text view is the click target, not only the underlined part.
        binding.firstText.setOnClickListener(v -> onLicenseClick(v));
    }

    @Override
    protected View createContentView() {
        binding = ActivityAppVersionBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}

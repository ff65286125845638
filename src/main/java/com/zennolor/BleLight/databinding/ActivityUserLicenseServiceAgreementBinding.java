/*
 * Inflates the user license service agreement layout, checks three required children and exposes
 * the ConstraintLayout root and the WebView. inflate creates the tree and passes it to bind. bind
 * looks up each child by literal id in order and throws a NullPointerException naming the first
 * missing one, so a binding exists only when all three were found.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.R;

public final class ActivityUserLicenseServiceAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The one looked-up child kept as a field; the other two are checked in bind only.
   */
  @NonNull
  public final WebView webView;

  private ActivityUserLicenseServiceAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull TextView tvButton, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserLicenseServiceAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserLicenseServiceAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root is returned; addView attaches it when asked.
    View root = inflater.inflate(R.layout.activity_user_license_service_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserLicenseServiceAgreementBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      id = 2131296445;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = 2131296939;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      // Checked last, so if the WebView and an earlier child are both missing, the message names
      // the earlier one.
      id = 2131297037;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityUserLicenseServiceAgreementBinding((ConstraintLayout) rootView, clBottom,
          tvButton, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an inflated LinearLayout that must contain two EditTexts, thirteen Buttons, three
 * TextViews and a TitleBarView. Callers use either inflate overload, which creates the view
 * detached, attaches it on request and passes it to bind. bind fetches the nineteen children one
 * by one in a fixed order and gives up at the first one that is absent. Only when all are found
 * does it call the private constructor, which keeps the root and two TextViews. A missing child
 * ends in a NullPointerException carrying its resource name.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.ui.weight.TitleBarView;

public final class ActivityBleTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * Receives all nineteen looked-up children plus the root, but keeps only the root and the two
   * TextViews that are exposed as fields.
   */
  private ActivityBleTestBinding(@NonNull LinearLayout rootView,
      @NonNull EditText firstEditText, @NonNull EditText secondEditText,
      @NonNull Button firstButton, @NonNull Button secondButton, @NonNull Button thirdButton,
      @NonNull Button fourthButton, @NonNull Button fifthButton, @NonNull Button sixthButton,
      @NonNull Button seventhButton, @NonNull Button eighthButton, @NonNull Button ninthButton,
      @NonNull Button tenthButton, @NonNull Button eleventhButton, @NonNull Button twelfthButton,
      @NonNull Button thirteenthButton, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TitleBarView titleBar, @NonNull TextView write9309) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when non-null, only supplies layout params during inflation; attachToParent true
    // adds the view afterwards and needs a non-null parent.
    View root = inflater.inflate(2131492896, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Nineteen lookups run in this order: two EditTexts, thirteen Buttons, two TextViews, the
      // TitleBarView and a final TextView. A missing view ends the sequence, so views later in the
      // order are never fetched.
      id = 2131296360;
      EditText firstEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstEditText == null) {
        break missingId;
      }

      id = 2131296361;
      EditText secondEditText = ViewBindings.findChildViewById(rootView, id);
      if (secondEditText == null) {
        break missingId;
      }

      // Each Button is fetched and null-checked on its own, so id always names the exact view that
      // failed rather than a whole group.
      id = 2131296369;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131296370;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131296371;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = 2131296372;
      Button fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = 2131296373;
      Button fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = 2131296374;
      Button sixthButton = ViewBindings.findChildViewById(rootView, id);
      if (sixthButton == null) {
        break missingId;
      }

      id = 2131296375;
      Button seventhButton = ViewBindings.findChildViewById(rootView, id);
      if (seventhButton == null) {
        break missingId;
      }

      id = 2131296376;
      Button eighthButton = ViewBindings.findChildViewById(rootView, id);
      if (eighthButton == null) {
        break missingId;
      }

      id = 2131296377;
      Button ninthButton = ViewBindings.findChildViewById(rootView, id);
      if (ninthButton == null) {
        break missingId;
      }

      id = 2131296378;
      Button tenthButton = ViewBindings.findChildViewById(rootView, id);
      if (tenthButton == null) {
        break missingId;
      }

      id = 2131296379;
      Button eleventhButton = ViewBindings.findChildViewById(rootView, id);
      if (eleventhButton == null) {
        break missingId;
      }

      id = 2131296380;
      Button twelfthButton = ViewBindings.findChildViewById(rootView, id);
      if (twelfthButton == null) {
        break missingId;
      }

      id = 2131296381;
      Button thirteenthButton = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthButton == null) {
        break missingId;
      }

      id = 2131296382;
      // firstText and secondText are the only children that this binding keeps as fields.
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131296383;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131296936;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131296959;
      // The last lookup stores a TextView under the local name write9309; it must exist too, or
      // the binding fails with its id.
      TextView write9309 = ViewBindings.findChildViewById(rootView, id);
      if (write9309 == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a root of another type throws ClassCastException
      // instead of building the binding.
      return new ActivityBleTestBinding((LinearLayout) rootView, firstEditText, secondEditText,
          firstButton, secondButton, thirdButton, fourthButton, fifthButton, sixthButton,
          seventhButton, eighthButton, ninthButton, tenthButton, eleventhButton, twelfthButton,
          thirteenthButton, firstText, secondText, titleBar, write9309);
    }
    // Reached only through a break, so id holds the lookup that returned null; getResourceName
    // converts it to a resource name, so the message identifies the view rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

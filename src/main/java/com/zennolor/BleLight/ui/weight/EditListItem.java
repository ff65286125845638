/*
 * Builds a settings-style list row by inflating its layout into itself. Styled attributes, read
 * once in the constructor, fill the title and subtitle and set the visibility of the title and
 * outer layout. Later calls change the icon, the background, the trailing arrow or check mark, and
 * the subtitle text.
 */
package com.zennolor.BleLight.ui.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zennolor.BleLight.R;

public class EditListItem extends RelativeLayout {
    private final Context context;
    private ImageView icon;
    private TextView subtitleView;
    private RelativeLayout bgLayout;
    private ImageView arrowImage;
    private ImageView checkImage;

    @SuppressLint("ResourceAsColor")
    public EditListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // attachToRoot is true, so the inflated views become children of this row and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(2131493000, this, true);
        TextView titleView = findViewById(R.id.title_layout);
        icon = findViewById(R.id.pic);
        RelativeLayout outerLayout = findViewById(R.id.edit_list_layout);
        bgLayout = findViewById(R.id.layout_edit_item);
        subtitleView = findViewById(R.id.subtitle);
        arrowImage = findViewById(R.id.right_arrow);
        checkImage = findViewById(R.id.checkbox);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditListItem);
        titleView.setText(typedArray.getString(4));
        subtitleView.setText(typedArray.getString(2));
        // Both visibility attributes default to true, so the title and outer layout show unless
        // the attribute is set to false.
        if (typedArray.getBoolean(5, true)) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (typedArray.getBoolean(6, true)) {
            outerLayout.setVisibility(View.VISIBLE);
        } else {
            outerLayout.setVisibility(View.GONE);
        }
        // recycle hands the array back for reuse, so every read must happen before it.
        typedArray.recycle();
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        if (!enable) {
            bgLayout.setBackgroundResource(2131230825);
        }
    }

    public void setImg(int resId) {
        icon.setImageResource(resId);
    }

    public void setRelative(boolean isUp) {
        if (isUp) {
            bgLayout.setBackground(ContextCompat.getDrawable(context, 2131230867));
        } else {
            bgLayout.setBackground(ContextCompat.getDrawable(context, 2131230868));
        }
    }

    /**
     * true shows the check mark and hides the arrow, and false does the reverse, so exactly one of
     * the two is visible.
     */
    public void setRightImg(boolean isArrow) {
        if (isArrow) {
            arrowImage.setVisibility(View.GONE);
            checkImage.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            checkImage.setVisibility(View.GONE);
        }
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }
}

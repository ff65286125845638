/*
 * Shows a non-cancelable dialog with no header, whose content frame fills its parent and holds
 * only the builder's title in white. After the base inflation, inflateContent hides the header,
 * sets both frame dimensions to MATCH_PARENT and fills the title view.
 */
package com.zennolor.BleLight.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseDialog;

public class DialogTemplate9 extends BaseDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View inflateContent() {

        contentView = super.inflateContent();

        /* ウィンドウのサイズ変更 */
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        /* ヘッダ削除 */
        headerLayout.setVisibility(View.GONE);
        /* サイズ指定 */
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // With both dimensions set to MATCH_PARENT, the setLayoutParams call below makes the frame
        // take all the space its parent gives it.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        /* 適応 */
        frameLayout.setLayoutParams(layoutParams);
        /* 上部のdescriptionのテキストを変更 */
        TextView textView = contentView.findViewById(R.id.title_description_text);
        textView.setTextColor(context.getColor(R.color.white));
        // titleRes comes from setTitle below; getString throws if the id does not name a string
        // resource.
        textView.setText(context.getString(builder.titleRes));

        return contentView;
    }

    public static class Builder extends DialogBuilder {

        @Override
        public DialogBuilder setTheme(int themeId) {
            // ignore
            return this;
        }

        /**
         * Returns Builder rather than DialogBuilder, so chained calls stay on this builder. The id
         * is only stored here and is read at inflation.
         */
        @Override
        public Builder setTitle(int id) {
            titleRes = id;
            return this;
        }

        @Override
        public DialogTemplate9 build() {
            // The constructor is private, which leaves build() as the only way to get this dialog;
            // it gets empty arguments and is marked not cancelable.
            DialogTemplate9 dialog = new DialogTemplate9(this);
            dialog.setArguments(new Bundle());
            dialog.setNotCancelable();
            return dialog;
        }
    }

    private DialogTemplate9(Builder builder) {
        super(builder);
        this.builder = builder;
    }

    /**
     * - content layoutを変更
     */
    @Override
    protected int getLayoutResId() { return R.layout.dialog_template_9; }
}

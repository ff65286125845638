/*
 * Dialog whose layout is a single resource id given through LayoutBuilder; built dialogs get an
 * empty arguments Bundle and cannot be cancelled.
 */
package com.zennolor.BleLight.ui.base;

import android.os.Bundle;

/**
 * 快速使用的实现类
 * 适用于id
 */
public class BaseLayoutDialog extends BaseDialog {
    public BaseLayoutDialog(BaseDialog.DialogBuilder builder) {
        super(builder);
    }

    @Override
    protected int getLayoutResId() {
        // The cast holds only when the dialog was built from a LayoutBuilder; layoutRes is 0 if
        // setLayoutRes was never called.
        return ((LayoutBuilder) builder).layoutRes;
    }

    public static class LayoutBuilder extends BaseDialog.DialogBuilder {
        private int layoutRes;

        @Override
        public BaseLayoutDialog build() {
            BaseLayoutDialog dialog = new BaseLayoutDialog(this);
            dialog.setArguments(new Bundle());
            dialog.setNotCancelable();
            return dialog;
        }

        public LayoutBuilder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /**
         * Title and theme values are ignored here and the builder is returned unchanged.
         */
        @Override
        public BaseDialog.DialogBuilder setTitle(int title) {
            return this;
        }



        @Override
        public BaseDialog.DialogBuilder setTheme(int themeRes) {
            return this;
        }
    }
}

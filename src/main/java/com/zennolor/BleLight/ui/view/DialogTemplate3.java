/*
 * Builds a non-cancelable dialog that shows one message string and, when two more string ids
 * resolve to non-empty text, a two-line detail block. The nested builder only collects resource
 * ids. `build` creates the dialog with an empty argument bundle. When the base class inflates the
 * content, `inflateContent` casts `builder` back to this builder type to read those ids.
 * `setTitle` is overridden to drop the title id.
 */
package com.zennolor.BleLight.ui.view;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseDialog;

public class DialogTemplate3 extends BaseDialog {

    /**
     * Adds nothing of its own; it behaves exactly like its parent builder.
     */
    public static class DialogTemplate3Variant extends DialogTemplate3Builder {

    }

    public static class DialogTemplate3Builder extends DialogBuilder {

        /**
         * Read in `inflateContent` with no zero check, unlike the two part ids, so it must hold a
         * real string id before the view is built.
         */
        protected int messageId;
        /**
         * A value of 0 means unset: `inflateContent` turns it into null instead of calling
         * `getString`.
         */
        protected int firstPartId;
        protected int secondPartId;

        @Override
        public DialogTemplate3 build() {
            // The constructor is private, so this method is the only way to obtain an instance.
            DialogTemplate3 template3Dialog = new DialogTemplate3(this);
            template3Dialog.setArguments(new Bundle());
            template3Dialog.setNotCancelable();
            return template3Dialog;
        }

        /**
         * The id is not stored. The return type is `DialogBuilder`, so the template-specific
         * setters must be chained before this call, or the result must be cast.
         */
        @Override
        public DialogBuilder setTitle(int titleId) {
            return this;
        }

        public DialogTemplate3Builder setMessageId(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public DialogTemplate3Builder setFirstPartId(int firstPartId) {
            this.firstPartId = firstPartId;
            return this;
        }

        public DialogTemplate3Builder setSecondPartId(int secondPartId) {
            this.secondPartId = secondPartId;
            return this;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_template3;
    }

    @Override
    protected View inflateContent() {
        View contentView = super.inflateContent();
        TextView messageText = contentView.findViewById(R.id.message);
        // Only this text is set unconditionally; the detail view is touched only when both parts
        // are present.
        messageText.setText(context.getString(((DialogTemplate3Builder) builder).messageId));

        int firstPartId = ((DialogTemplate3Builder) builder).firstPartId;
        int secondPartId = ((DialogTemplate3Builder) builder).secondPartId;
        // `TextUtils.isEmpty` treats null as empty. For example, `firstPartId` set and
        // `secondPartId` = 0 gives `secondPartContent` = null, so nothing is appended and
        // `message_dtl` keeps its layout text.
        String firstPartContent = firstPartId != 0 ? context.getString(firstPartId) : null;
        String secondPartContent = secondPartId != 0 ? context.getString(secondPartId) : null;
        if (!TextUtils.isEmpty(firstPartContent) && !TextUtils.isEmpty(secondPartContent)) {
            // The first three characters of each part get their own color
            SpannableStringBuilder ssbPayLoad = new SpannableStringBuilder(firstPartContent);
            // Span end 3 requires each part to be at least three characters long, or `setSpan`
            // throws. For example, "ABCdef" gets [0,3) = "ABC" in the first color and [3,6) =
            // "def" in `fl_black`.
            ssbPayLoad.setSpan(new ForegroundColorSpan(context.getColor(2131099736)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbPayLoad.setSpan(new ForegroundColorSpan(context.getColor(R.color.fl_black)), 3, firstPartContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView messageDtlText = contentView.findViewById(R.id.message_dtl);
            // `append` keeps any text already in `message_dtl`. The newline puts the second part
            // on its own line.
            messageDtlText.append(ssbPayLoad);
            messageDtlText.append("\n");

            SpannableStringBuilder ssbEndPoint = new SpannableStringBuilder(secondPartContent);
            ssbEndPoint.setSpan(new ForegroundColorSpan(context.getColor(2131099736)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbEndPoint.setSpan(new ForegroundColorSpan(context.getColor(R.color.fl_black)), 3, secondPartContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageDtlText.append(ssbEndPoint);
        }

        return contentView;
    }


    /**
     * The builder is also kept in the inherited field so `inflateContent` can cast it back and
     * read the ids.
     */
    private DialogTemplate3(DialogTemplate3Builder builder) {
        super(builder);
        this.builder = builder;
    }
}

/*
 * Runs a CountDownTimer, created in inflateContent, that rewrites the message on each tick and at
 * the end sets the finished flag that onPositiveClick reads to choose its action code. build
 * routes the builder's right-button listener to this dialog's onPositiveClick, so the caller's
 * positive listener receives only the action code. onDestroyView cancels the timer, so it stops
 * writing to a discarded view and does not call the finish listener after the dialog's view is
 * gone.
 */
package com.zennolor.BleLight.ui.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseDialog;

/**
 * Edit-mode (file lock) timeout count-down. It counts the given milliseconds down by the second;
 * at zero the count-down listener is told (the lock is given up) and the text changes to the
 * timed-out notice. The right button reports action 1 (give up the lock now) while counting and
 * action 2 (return to the home screen) once the time is over.
 */
public class DialogTemplate12 extends BaseDialog {

    /**
     * Action code passed to the positive listener while time remains.
     */
    public static final int ACTION_RELEASE_LOCK = 1;
    /**
     * Action code passed to the positive listener once the time is over.
     */
    public static final int ACTION_RETURN_HOME = 2;

    /**
     * Stays null when the dialog opens with no time left, which is why onDestroyView checks it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set in inflateContent before any text is shown, since showSecondsLeft and showFinished both
     * write to it.
     */
    private TextView messageView;
    /**
     * True once the time is over, including a dialog opened with no time left.
     */
    private boolean finished;

    public interface PositiveButtonListener {
        void onPositiveClick(int action);
    }

    public interface CountDownListener {
        void onCountDownFinish();
    }

    public static class DialogTemplate12Variant extends DialogTemplate12Builder {

    }

    public static class DialogTemplate12Builder extends DialogBuilder {

        /**
         * Optional; when null, clicks on the right button report nothing.
         */
        protected PositiveButtonListener positiveButtonListener;
        /**
         * Optional; when null, the end of the count-down is only shown, not reported.
         */
        protected CountDownListener countDownListener;
        /**
         * Milliseconds left; 0 or less means the time is already over.
         */
        protected int countDownTime;

        @Override
        public DialogTemplate12 build() {
            DialogTemplate12 dialogTemplate12 = new DialogTemplate12(this);
            dialogTemplate12.setArguments(new Bundle());
            dialogTemplate12.setNotCancelable();
            // Replaces the builder's right-button listener, so when one builder builds twice, the
            // button of each dialog calls the most recently built one.
            setRightButtonListener(dialogTemplate12::onPositiveClick);
            return dialogTemplate12;
        }

        public DialogTemplate12Builder setPositiveButtonListener(PositiveButtonListener positiveButtonListener) {
            this.positiveButtonListener = positiveButtonListener;
            return this;
        }

        public DialogTemplate12Builder setCountDownListener(CountDownListener countDownListener) {
            this.countDownListener = countDownListener;
            return this;
        }

        public DialogTemplate12Builder setCountDownTime(int countDownTime) {
            this.countDownTime = countDownTime;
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
        return R.layout.dialog_template_12;
    }

    @Override
    protected View inflateContent() {
        View view = super.inflateContent();
        messageView = view.findViewById(R.id.message);
        int time = ((DialogTemplate12Builder) builder).countDownTime;
        // With no time left, the dialog goes straight to the timed-out text without starting a
        // timer, and the count-down listener is not called in this case.
        if (time <= 0) {
            showFinished();
        } else {
            // Shows the full time at once, before the timer's first tick.
            showSecondsLeft(time);
            // Ticks once per second; for 60000 ms the text steps down from 60 toward 1 and then
            // onFinish runs.
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    showSecondsLeft(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // The flag is set before the listener runs, so a click handled after this
                    // point reports ACTION_RETURN_HOME.
                    showFinished();
                    CountDownListener listener = ((DialogTemplate12Builder) builder).countDownListener;
                    if (listener != null) {
                        listener.onCountDownFinish();
                    }
                }
            }.start();
        }
        return view;
    }

    /**
     * Whole seconds, rounded up: 1 ms and 1000 ms both read 1, and 1001 ms reads 2, so the text
     * shows 0 only after onFinish.
     */
    private void showSecondsLeft(long millis) {
        // Rounded up, so 59,500 ms left reads 60.
        long seconds = (millis + 999) / 1000;
        // The seconds value is passed as a format argument of the count-down string.
        messageView.setText(context.getString(R.string.dialog_msg_lock_count_down, seconds));
    }

    private void showFinished() {
        finished = true;
        messageView.setText(context.getString(R.string.dialog_msg_lock_time_out));
    }

    private void onPositiveClick() {
        PositiveButtonListener listener = ((DialogTemplate12Builder) builder).positiveButtonListener;
        if (listener != null) {
            // The action is chosen when the click happens, so it follows whether the timer has
            // already finished.
            listener.onPositiveClick(finished ? ACTION_RETURN_HOME : ACTION_RELEASE_LOCK);
        }
    }

    @Override
    public void onDestroyView() {
        // Null when no timer was started because the time was already over.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Private, so dialogs are made only through build(), which also wires up the right button.
     */
    private DialogTemplate12(DialogTemplate12Builder builder) {
        super(builder);
        this.builder = builder;
    }
}

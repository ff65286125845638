/*
 * Provides a base DialogFragment that wraps every dialog in one shared frame (left and right
 * buttons, divider, header, title, content container and footer) and inflates a subclass's layout
 * into its content container. A DialogBuilder carries the configuration, and create(DialogType)
 * returns a new builder preset with title, icon, button texts and priority for each type it
 * handles. show(Context) has to run first because it stores the context. The fragment machinery
 * then calls onCreateDialog to apply the style and key handling, and onCreateView binds the frame
 * views, schedules the optional timeout and calls inflateContent. Button clicks dismiss the dialog
 * and then call the builder's listeners, and the showing flag is updated in show, dismiss and
 * onDismiss.
 */
package com.zennolor.BleLight.ui.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.home.HomeActivity;
import com.zennolor.BleLight.ui.view.DialogTemplate1;
import com.zennolor.BleLight.ui.view.DialogTemplate10;
import com.zennolor.BleLight.ui.view.DialogTemplate11;
import com.zennolor.BleLight.ui.view.DialogTemplate12;
import com.zennolor.BleLight.ui.view.DialogTemplate13;
import com.zennolor.BleLight.ui.view.DialogTemplate14;
import com.zennolor.BleLight.ui.view.DialogTemplate15;
import com.zennolor.BleLight.ui.view.DialogTemplate16;
import com.zennolor.BleLight.ui.view.DialogTemplate2;
import com.zennolor.BleLight.ui.view.DialogTemplate20;
import com.zennolor.BleLight.ui.view.DialogTemplate3;
import com.zennolor.BleLight.ui.view.DialogTemplate4;
import com.zennolor.BleLight.ui.view.DialogTemplate5;
import com.zennolor.BleLight.ui.view.DialogTemplate6;
import com.zennolor.BleLight.ui.view.DialogTemplate7;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.zennolor.BleLight.ui.view.DialogTemplate9;

/**
 * Implements View.OnClickListener so the two frame buttons can be routed to onClick, which tells
 * them apart by view id.
 */
public abstract class BaseDialog extends DialogFragment implements View.OnClickListener
{

	/**
	 * Public fields bound in onCreateView; they stay null until the view has been created.
	 */
	public Button leftButton;
	public Button rightButton;
	public View divider;
	LinearLayout buttonBar;
	/**
	 * Used as the fragment tag on both show attempts in show(Context).
	 */
	private final String tag = this.getClass().getSimpleName();
	/**
	 * Read only by onKey; setNotCancelable clears it and nothing in this class sets it back to
	 * true.
	 */
	private boolean cancelable = true;
	/**
	 * Set after a successful attempt in show(Context), and cleared in dismiss and onDismiss.
	 */
	private boolean showing = false;
	/**
	 * Holds what inflateContent returns, which is the root of the whole frame hierarchy and not
	 * the subclass layout's own root.
	 */
	protected View contentView;

	/**
	 * Kept by reference from the constructor and read when the view is built, so changes made to
	 * the builder before the view exists still take effect.
	 */
	protected DialogBuilder builder;
	public FrameLayout frameLayout;
	LinearLayout contentContainer;
	public LinearLayout headerLayout;
	public TextView titleView;
	public LinearLayout footerLayout;
	/**
	 * Assigned only in show(Context); inflateContent uses it for inflation, drawables and strings.
	 */
	protected Context context;
	/**
	 * Replaced on each scheduleTimeout call, so onPause can only clear callbacks posted on the
	 * latest handler.
	 */
	protected Handler handler;

	/**
	 * Consumes the back key's down event whether or not the dialog is cancelable, so a
	 * non-cancelable dialog ignores back presses. Any other key, and the back key's up event,
	 * return false and go to the dialog's default handling.
	 */
	private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (cancelable) {
				dismiss();
			}
			return true;
		}
		return false;
	}

	/**
	 * Runs on the handler after the delay. It only calls the listener and does not dismiss; with
	 * no listener nothing happens.
	 */
	private void runTimeout()
	{
		if (builder.timeoutListener != null) {
			builder.timeoutListener.onTimeout();
		}
	}

	/**
	 * A value of 0 means no timeout. Example: with timeoutMillis 5000, runTimeout fires 5 seconds
	 * after onCreateView unless onPause clears the handler first.
	 */
	private void scheduleTimeout()
	{
		long timeoutMillis;
		// The no-argument Handler binds to the looper of the calling thread, which here is the
		// thread running onCreateView.
		handler = new Handler();
		if ((timeoutMillis = builder.timeoutMillis) != 0) {
			handler.postDelayed(this::runTimeout, timeoutMillis);
		}
	}

	/**
	 * Layout resource that inflateContent adds to the content container.
	 */
	protected abstract int getLayoutResId();

	/**
	 * Mutable configuration with public fields; each setter returns this so calls can be chained.
	 * Because the default left and right text resources are non-zero, both buttons appear unless a
	 * setter passes 0.
	 */
	public static class DialogBuilder
	{
		public int iconResId;
		public int titleRes;
		/**
		 * Non-zero defaults; passing 0 to the matching setter hides that button in inflateContent.
		 */
		public int rightTextRes = 2131755074;
		public int leftTextRes = 2131755064;
		/**
		 * Passed to resultListener after a right-button click; no setter exists, so callers assign
		 * the field directly.
		 */
		public int resultCode;
		public LeftClickListener leftListener;
		public RightClickListener rightListener;
		public TimeoutListener timeoutListener;
		public ResultListener resultListener;
		/**
		 * Has no setter here; assign the field directly to enable runTimeout.
		 */
		public long timeoutMillis = 0;
		/**
		 * Set by create() for each type; this class never reads it.
		 */
		public Priority priority = Priority.PRIORITY_LOW;
		/**
		 * The DialogFragment style and theme the window is made with; templates may ignore them.
		 */
		public int style = DialogFragment.STYLE_NO_TITLE;
		/**
		 * With 0, DialogFragment chooses its default theme for the given style.
		 */
		public int themeRes = 0;

		public DialogBuilder setStyle(int style)
		{
			this.style = style;
			return this;
		}

		public DialogBuilder setTheme(int themeRes)
		{
			this.themeRes = themeRes;
			return this;
		}

		/**
		 * The icon is applied only when this value is greater than 0, and the content layout must
		 * then contain dialog_template_icon.
		 */
		public DialogBuilder setIconResId(int iconRes)
		{
			this.iconResId = iconRes;
			return this;
		}

		/**
		 * Returns an anonymous BaseDialog whose content layout is one fixed resource. Each call
		 * creates a new fragment that shares this builder.
		 */
		public BaseDialog build()
		{

			return new BaseDialog(this)
			{

				@Override
				protected int getLayoutResId()
				{
					return 2131492961;
				}
			};
		}

		public DialogBuilder setTitle(int titleRes)
		{
			this.titleRes = titleRes;
			return this;
		}

		/**
		 * Passing 0 hides both the left button and the divider.
		 */
		public DialogBuilder setLeftButtonText(int textRes)
		{
			this.leftTextRes = textRes;
			return this;
		}

		public DialogBuilder setLeftButtonListener(LeftClickListener leftListener)
		{
			this.leftListener = leftListener;
			return this;
		}

		/**
		 * Passing 0 hides the right button only; the divider stays visible.
		 */
		public DialogBuilder setRightButtonText(int textRes)
		{
			this.rightTextRes = textRes;
			return this;
		}

		public DialogBuilder setRightButtonListener(RightClickListener rightListener)
		{
			this.rightListener = rightListener;
			return this;
		}

		/**
		 * Called on a right-button click after rightListener, with the builder's resultCode.
		 */
		public DialogBuilder setResultListener(ResultListener resultListener)
		{
			this.resultListener = resultListener;
			return this;
		}

		public DialogBuilder setPriority(Priority prior)
		{
			this.priority = prior;
			return this;
		}
	}

	/**
	 * Levels assigned by create(); they have no effect inside this class.
	 */
	public enum Priority
	{
		PRIORITY_HIGH, PRIORITY_NORMAL, PRIORITY_LOW
	}

	/**
	 * Called from the handler posted in scheduleTimeout, on the looper of the thread that created
	 * the view.
	 */
	public interface TimeoutListener
	{
		void onTimeout();
	}

	/**
	 * Called after the dialog has been dismissed; a left click never reaches ResultListener.
	 */
	public interface LeftClickListener
	{
		void onLeftClick();
	}

	public interface RightClickListener
	{
		void onRightClick();
	}

	/**
	 * Receives builder.resultCode, and only after a right-button click.
	 */
	public interface ResultListener
	{
		void onResult(int code);
	}

	/**
	 * A builder of this type makes show(Context) return without showing anything.
	 */
	public static class SilentDialogBuilder extends DialogBuilder
	{
	}

	/**
	 * @param builder
	 *            对话框模板，使用{@link #create(DialogType)}获取Builder。
	 */
	public BaseDialog(DialogBuilder builder)
	{
		// Only stores the builder; views, context and handler are all set later, in show and
		// onCreateView.
		super();

		this.builder = builder;
	}

	/**
	 * buttonBar is null before onCreateView, so calling this earlier does nothing.
	 */
	protected void invalidateButtonBar()
	{
		if (buttonBar != null) {
			buttonBar.invalidate();
		}
	}

	/**
	 * One-way switch that only affects the back key in onKey; outside taps are already disabled in
	 * onCreateDialog.
	 */
	public void setNotCancelable()
	{
		cancelable = false;
	}

	/**
	 * Shows the dialog unless the builder is a SilentDialogBuilder, in which case nothing happens
	 * and isShowing stays false. The context must be a BaseActivity, or the cast throws
	 * ClassCastException. In this class, context is assigned only here, and inflateContent needs
	 * it, so the dialog has to be shown through show(Context).
	 */
	public void show(Context context)
	{
		// Returns before the context is stored, so a silent dialog keeps a null context.
		if (builder instanceof SilentDialogBuilder) {
			return;
		}
		this.context = context;
		FragmentManager supportFragmentManager = ((BaseActivity) context).getSupportFragmentManager();
		try {
			// showNow commits at once and must run on the main thread. Other threads use show,
			// which only schedules the commit, so showing becomes true before the dialog actually
			// appears.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				showNow(supportFragmentManager, tag);
			} else {
				show(supportFragmentManager, tag);
			}
			// Set on this path and again if the fallback below succeeds.
			showing = true;
		} catch (IllegalStateException e) {
			// A commit can throw IllegalStateException, for example after the activity has saved
			// its state. The error is logged and a second attempt is made.
			e.printStackTrace();
			try {
				// Only a HomeActivity switches to its current fragment's child manager; any other
				// context retries on the same manager.
				if (context instanceof HomeActivity) {
					supportFragmentManager = ((HomeActivity) context).getCurrentFragment().getChildFragmentManager();
				}
				if (Looper.myLooper() == Looper.getMainLooper()) {
					showNow(supportFragmentManager, tag);
				} else {
					show(supportFragmentManager, tag);
				}
				showing = true;
			} catch (IllegalStateException error) {
				error.printStackTrace();
			}
		}
	}

	/**
	 * 工厂方法.
	 * 
	 * @param type
	 *            对话框类型.
	 * @return
	 *         对话框的Builder，您可以通过修改Builder来配置。
	 */
	public static DialogBuilder create(DialogType type)
	{
		switch (type) {
		// Cases without setLeftButtonText(0) keep both default buttons; cases that pass 0 show
		// only the right button.
		case TYPE_BLUE_TOOTH_NOT_OPEN_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755111)
					.setIconResId(2131558423)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_POSITIONING_NOT_OPEN_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755185)
					.setIconResId(2131558426)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_WIFI_NOT_OPEN_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755242)
					.setIconResId(2131558428)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_PERMISSION_RATIONALE_STORAGE_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755363)
					.setIconResId(2131558426)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_PERMISSION_RATIONALE_LOCATION_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755362)
					.setIconResId(2131558426)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_USER_DROP_MODIFY_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755145)
					.setIconResId(2131558425)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_DEVICE_LABEL_NOT_EMPTY_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755137)
					.setIconResId(2131558419)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_DEVICE_NAME_NOT_EMPTY_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755138)
					.setIconResId(2131558419)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_LABEL_NAME_NOT_EMPTY_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755173)
					.setIconResId(2131558419)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_USER_NAME_NOT_EMPTY_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755240)
					.setIconResId(2131558419)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_SAVE_SUCCESS_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755079)
					.setIconResId(2131558539)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_SAVE_FAIL_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755078)
					.setIconResId(2131558538)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_EDIT_SUCCESS_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755208)
					.setIconResId(2131558539)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_EDIT_FAIL_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755207)
					.setIconResId(2131558538)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_NAME_NOT_INVALID_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755180)
					.setIconResId(2131558425)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_DROP_MODIFY_UNBIND_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755146)
					.setIconResId(2131558425)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_LABEL_LIMIT_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755172)
					.setIconResId(2131558513)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_SLEEP_GROUP_LIMIT_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755430)
					.setIconResId(2131558514)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_AWAKE_GROUP_LIMIT_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755047)
					.setIconResId(2131558514)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_LABEL_NOT_SELECT_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755174)
					.setIconResId(2131558514)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_SLEEP_GROUP_DELETE_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755211)
					.setIconResId(2131558415)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_AWAKE_GROUP_DELETE_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755106)
					.setIconResId(2131558415)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_DEVICE_DELETE_CONFIRM_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755135)
					.setIconResId(2131558415)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_DELETE_SUCCESS:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755133)
					.setIconResId(2131558417)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_DEVICE_DELETE_FAIL_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755136)
					.setIconResId(2131558416)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_COMM_FAIL_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755116)
					.setIconResId(2131558412)
					.setPriority(Priority.PRIORITY_LOW)
					.setLeftButtonText(0);
		case TYPE_SCENE_UNDER_LABEL_LIMIT_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755206)
					.setIconResId(2131558542)
					.setPriority(Priority.PRIORITY_LOW)
					.setLeftButtonText(0);
		case TYPE_DROP_SCENE_EDIT_CONFIRM_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755147)
					.setIconResId(2131558415)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_SCENE_REPEAT_UNDER_LABEL_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755200)
					.setIconResId(2131558542)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_LINKAGE_SCENE_LIMIT_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755175)
					.setIconResId(2131558542)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_UN_LINKAGE_SCENE_LIMIT_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755224)
					.setIconResId(2131558542)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_SCENE_NAME_EMPTY_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755199)
					.setIconResId(2131558542)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_SCENE_NOT_SELECT_LABEL_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755195)
					.setIconResId(2131558543)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_SCENE_DELETE_CONFIRM_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755190)
					.setIconResId(2131558415)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_SCENE_DELETE_FAIL_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755191)
					.setIconResId(2131558416)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_SCENE_DELETE_SUCCESS_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755192)
					.setIconResId(2131558417)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_SCENE_SWITCH_DELETE_FAIL_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755204)
					.setIconResId(2131558416)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_BOARD_DELETE_FAIL_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755113)
					.setIconResId(2131558416)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_SCENE_LIMIT_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755198)
					.setIconResId(2131558542)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_ENTER_FILE_LOCK_CONFIRM_DIALOG_1:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755149)
					.setIconResId(2131558429)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_ENTER_FILE_LOCK_CONFIRM_DIALOG_2:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755150)
					.setIconResId(2131558429)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_CONFIG_FILE_DOWNLOAD_CONFIRM_DIALOG:
			// One of the few DialogTemplate1 cases with high priority; it is also single-button.
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755117)
					.setIconResId(2131558413)
					.setLeftButtonText(0)
					.setPriority(Priority.PRIORITY_HIGH);
		case TYPE_FILE_LOCK_FAIL_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755152)
					.setIconResId(2131558432)
					.setLeftButtonText(0)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_PHONE_TOO_MANY_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setTitle(2131755122)
					.setIconResId(2131558432)
					.setLeftButtonText(0)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_USER_OVER_LIMIT_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755239)
					.setIconResId(2131558427)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_FIRM_UPDATE_DIALOG:
			// Replaces the right button's text and keeps the default left button, so the dialog
			// has two buttons.
			return new DialogTemplate1.DialogTemplate1Builder().setTitle(2131755154)
					.setRightButtonText(2131755081)
					.setIconResId(2131558434)
					.setPriority(Priority.PRIORITY_HIGH);
		case TYPE_UNDEFINE_DIALOG:
			// Sets no title, so titleRes stays 0 unless the caller sets one before building.
			return new DialogTemplate1.DialogTemplate1Builder()
					.setIconResId(2131558419)
					.setPriority(Priority.PRIORITY_LOW);
		case TYPE_UNDEFINE_DIALOG_NO:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setIconResId(2131558419)
					.setPriority(Priority.PRIORITY_LOW)
					.setLeftButtonText(0);
		case TYPE_GATE_WAY_TOO_MANY_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setIconResId(2131558437)
					.setTitle(2131755156)
					.setLeftButtonText(0)
					.setPriority(Priority.PRIORITY_LOW);
		case TYPE_COMM_TIMEOUT_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setIconResId(2131558428)
					.setTitle(2131755223)
					.setLeftButtonText(0)
					.setPriority(Priority.PRIORITY_LOW);
		case TYPE_COMM_FW_UPDATE:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setIconResId(2131558427)
					.setTitle(2131755155)
					.setLeftButtonText(0)
					.setPriority(Priority.PRIORITY_LOW);
		case TYPE_COMM_LOGIN_FREQUENTLY:
			return new DialogTemplate1.DialogTemplate1Builder()
					.setIconResId(2131558427)
					.setTitle(2131755179)
					.setLeftButtonText(0)
					.setPriority(Priority.PRIORITY_LOW);
		case TYPE_JSON_FORMAT_ERR_DIALOG:
			return new DialogTemplate1.DialogTemplate1Builder().setIconResId(2131558512)
					.setTitle(2131755167)
					.setPriority(Priority.PRIORITY_LOW)
					.setLeftButtonText(0);
		case TYPE_USER_DELETE_DIALOG:
			return new DialogTemplate2.DialogTemplate2Builder().setTitle(2131755236)
					.setIconResId(2131558415)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_LABEL_DELETE_DIALOG:
			return new DialogTemplate2.DialogTemplate2Builder().setTitle(2131755169)
					.setIconResId(2131558415)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_LABEL_DELETE_FAIL_DIALOG:
			return new DialogTemplate2.DialogTemplate2Builder().setTitle(2131755171)
					.setIconResId(2131558416)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_UPLOAD_NEEDED_DIALOG:
			return new DialogTemplate2.DialogTemplate2Builder().setTitle(2131755232)
					.setIconResId(2131558591)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_UPLOAD_NOT_NEEDED_DIALOG:
			return new DialogTemplate2.DialogTemplate2Builder().setTitle(2131755234)
					.setIconResId(2131558591)
					.setPriority(Priority.PRIORITY_NORMAL)
					.setLeftButtonText(0);
		case TYPE_GATE_WAY_NOT_FOUND_DIALOG:
			// Template-specific setters come first in the chain, before the shared setters that
			// return DialogBuilder.
			return new DialogTemplate3.DialogTemplate3Builder().setMessageId(
					2131755182)
					.setFirstPartId(2131755157)
					.setSecondPartId(2131755158)
					.setIconResId(2131558424)
					.setPriority(Priority.PRIORITY_LOW);
		case TYPE_UPLOAD_GROUP_DIALOG:
			// Upload and download share DialogTemplate4 and differ only in the value passed to
			// setType.
			return new DialogTemplate4.DialogTemplate4Builder().setType(16)
					.setPriority(Priority.PRIORITY_HIGH);
		case TYPE_DOWNLOAD_GROUP_DIALOG:
			return new DialogTemplate4.DialogTemplate4Builder().setType(32)
					.setPriority(Priority.PRIORITY_HIGH);
		case TYPE_WIFI_CONNECT_GROUP_DIALOG:
			return new DialogTemplate5.DialogTemplate5Builder().setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_DELETE_ALL_DATA_GROUP_DIALOG:
			return new DialogTemplate6.DialogTemplate6Builder().setTitle(2131755126)
					.setIconResId(2131558415)
					.setPriority(Priority.PRIORITY_HIGH);
		case TYPE_SLEEP_REMOVE_DEVICE_FAIL_DIALOG:
			return new DialogTemplate7.DeviceListBuilder().setTitle(2131755132)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_AWAKE_REMOVE_DEVICE_FAIL_DIALOG:
			return new DialogTemplate7.DeviceListBuilder().setTitle(2131755129)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_SLEEP_ADD_DEVICE_FAIL_DIALOG:
			return new DialogTemplate7.DeviceListBuilder().setTitle(2131755105)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_AWAKE_ADD_DEVICE_FAIL_DIALOG:
			return new DialogTemplate7.DeviceListBuilder().setTitle(2131755104)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_WAITING_DIALOG:
			// Sets both button texts to 0, which hides both buttons and the divider.
			return new DialogTemplate8.Builder().setTitle(2131755209)
					.setPriority(Priority.PRIORITY_LOW)
					.setLeftButtonText(0)
					.setRightButtonText(0);
		case TYPE_WAITING_FULL_DIALOG:
			return new DialogTemplate9.Builder().setTitle(2131755188)
					.setPriority(Priority.PRIORITY_LOW);
		case TYPE_CURTAIN_SET_DIALOG:
			return new DialogTemplate10.DialogTemplate10Builder().setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_ON_SAVE_DIALOG:
			return new DialogTemplate11.DialogTemplate11Builder().setIconResId(2131558509)
					.setLeftButtonText(0)
					.setTitle(2131755209)
					.setPriority(Priority.PRIORITY_LOW);
		case TYPE_DEL_DEVICE_SCENCE_SLEEP:
			return new DialogTemplate14.DialogTemplate14Builder()
					.setPriority(Priority.PRIORITY_LOW)
					.setLeftButtonText(0);
		case TYPE_DEL_DEVICE_SMART_PANEL:
			return new DialogTemplate15.DialogTemplate15Builder()
					.setPriority(Priority.PRIORITY_LOW)
					.setLeftButtonText(0);
		case TYPE_LOCK_COUNT_DOWN_DIALOG:
			return new DialogTemplate12.DialogTemplate12Builder()
					.setPriority(Priority.PRIORITY_HIGH)
					.setLeftButtonText(0);
		case TYPE_GATE_BLUETOOTH_NOT_TO_NETWORK_DIALOG:
			// Here the content comes from a layout resource set on the builder instead of a fixed
			// template.
			return new BaseLayoutDialog.LayoutBuilder().setLayoutRes(2131492957)
					.setLeftButtonText(0)
					.setPriority(Priority.PRIORITY_LOW);
		case TYPE_GATE_BEEN_RESET_DIALOG:
			return new BaseLayoutDialog.LayoutBuilder().setLayoutRes(2131492958)
					.setLeftButtonText(0)
					.setPriority(Priority.PRIORITY_LOW);
		case TYPE_GATE_BUSY_DIALOG:
			return new BaseLayoutDialog.LayoutBuilder().setLayoutRes(2131492956)
					.setLeftButtonText(0)
					.setPriority(Priority.PRIORITY_LOW);
		case TYPE_CONFIG_FILE_SYNC_DIALOG:
			return new BaseLayoutDialog.LayoutBuilder().setLayoutRes(2131492955)
					.setLeftButtonText(0)
					.setPriority(Priority.PRIORITY_NORMAL);
		case TYPE_DEVICE_BLUETOOTH_COMM_ERR_DIALOG:
			return new DialogTemplate13.DialogTemplate13Builder().setPriority(Priority.PRIORITY_LOW);
		case TYPE_SYNC_WITH_GATE:
			return new DialogTemplate16.DialogTemplate16Builder().setPriority(Priority.PRIORITY_HIGH);
		case TYPE_GW_DEVICE_CHANGE:
			return new DialogTemplate20.DialogTemplate20Builder().setIconResId(2131558419)
					.setPriority(Priority.PRIORITY_HIGH);
		// Reached by every DialogType constant that has no case above.
		default:
			return null;
		}
	}

	/**
	 * create() matches these constants by name, so their order does not matter there. A new
	 * constant needs its own case in create, or create returns null for it.
	 */
	public enum DialogType
	{
		TYPE_BLUE_TOOTH_NOT_OPEN_DIALOG,
		TYPE_POSITIONING_NOT_OPEN_DIALOG,
		TYPE_WIFI_NOT_OPEN_DIALOG,

		TYPE_PERMISSION_RATIONALE_LOCATION_DIALOG,
		TYPE_PERMISSION_RATIONALE_STORAGE_DIALOG,
		TYPE_GATE_WAY_NOT_FOUND_DIALOG,

		TYPE_USER_OVER_LIMIT_DIALOG,
		TYPE_USER_DROP_MODIFY_DIALOG,

		TYPE_DEVICE_LABEL_NOT_EMPTY_DIALOG,
		TYPE_DEVICE_NAME_NOT_EMPTY_DIALOG,

		TYPE_USER_NAME_NOT_EMPTY_DIALOG,
		TYPE_LABEL_NAME_NOT_EMPTY_DIALOG,

		TYPE_SAVE_SUCCESS_DIALOG,
		TYPE_SAVE_FAIL_DIALOG,
		TYPE_EDIT_SUCCESS_DIALOG,
		TYPE_EDIT_FAIL_DIALOG,
		TYPE_NAME_NOT_INVALID_DIALOG,

		TYPE_UPLOAD_GROUP_DIALOG,
		TYPE_UPLOAD_NOT_NEEDED_DIALOG,
		TYPE_DOWNLOAD_GROUP_DIALOG,
		TYPE_DOWNLOAD_NOT_NEEDED_DIALOG,
		TYPE_UPLOAD_NEEDED_DIALOG,

		TYPE_LABEL_DELETE_DIALOG,
		TYPE_LABEL_LIMIT_DIALOG,
		TYPE_LABEL_DELETE_FAIL_DIALOG,

		TYPE_WIFI_CONNECT_GROUP_DIALOG,

		TYPE_USER_DELETE_DIALOG,

		TYPE_DELETE_ALL_DATA_GROUP_DIALOG,

		TYPE_SLEEP_GROUP_LIMIT_DIALOG,
		TYPE_AWAKE_GROUP_LIMIT_DIALOG,
		TYPE_SLEEP_ADD_DEVICE_FAIL_DIALOG,
		TYPE_AWAKE_ADD_DEVICE_FAIL_DIALOG,
		TYPE_SLEEP_REMOVE_DEVICE_FAIL_DIALOG,
		TYPE_AWAKE_REMOVE_DEVICE_FAIL_DIALOG,
		TYPE_DEVICE_BLUE_COMM_ERROR_DIALOG,
		TYPE_SLEEP_GROUP_DELETE_DIALOG,
		TYPE_AWAKE_GROUP_DELETE_DIALOG,
		TYPE_DEVICE_DELETE_CONFIRM_DIALOG,
		TYPE_DELETE_SUCCESS,
		TYPE_DEVICE_DELETE_FAIL_DIALOG,

		TYPE_COMM_FAIL_DIALOG,

		TYPE_SCENE_UNDER_LABEL_LIMIT_DIALOG,
		TYPE_DROP_SCENE_EDIT_CONFIRM_DIALOG,
		TYPE_SCENE_REPEAT_UNDER_LABEL_DIALOG,
		TYPE_LINKAGE_SCENE_LIMIT_DIALOG,
		TYPE_UN_LINKAGE_SCENE_LIMIT_DIALOG,
		TYPE_SCENE_NAME_EMPTY_DIALOG,
		TYPE_SCENE_NOT_SELECT_LABEL_DIALOG,
		TYPE_SCENE_DELETE_CONFIRM_DIALOG,
		TYPE_SCENE_DELETE_FAIL_DIALOG,
		TYPE_SCENE_DELETE_SUCCESS_DIALOG,
		TYPE_SCENE_SWITCH_DELETE_FAIL_DIALOG,
		TYPE_BOARD_DELETE_FAIL_DIALOG,
		TYPE_SCENE_LIMIT_DIALOG,

		TYPE_DROP_MODIFY_UNBIND_DIALOG,

		TYPE_FIRM_UPDATE_DIALOG,

		TYPE_LABEL_NOT_SELECT_DIALOG,

		TYPE_ENTER_FILE_LOCK_CONFIRM_DIALOG_1,
		TYPE_ENTER_FILE_LOCK_CONFIRM_DIALOG_2,

		TYPE_CONFIG_FILE_DOWNLOAD_CONFIRM_DIALOG,

		TYPE_FILE_LOCK_FAIL_DIALOG,

		TYPE_WAITING_DIALOG,
		TYPE_WAITING_FULL_DIALOG,

		TYPE_UNDEFINE_DIALOG,
		TYPE_UNDEFINE_DIALOG_NO,

		TYPE_CURTAIN_SET_DIALOG,

		TYPE_ON_SAVE_DIALOG,
		TYPE_GATE_WAY_TOO_MANY_DIALOG,
		TYPE_GATE_BLUETOOTH_NOT_TO_NETWORK_DIALOG,
		TYPE_GATE_BEEN_RESET_DIALOG,
		TYPE_GATE_BUSY_DIALOG,
		TYPE_COMM_TIMEOUT_DIALOG,
		TYPE_LOCK_COUNT_DOWN_DIALOG,
		TYPE_SETTING_CONFIG_DOWNLOAD_FAIL_DIALOG,
		TYPE_SETTING_CONFIG_DOWNLOAD_FAIL_NO_PERMISSION_DIALOG,
		TYPE_SETTING_CONFIG_SYNC_FAIL_DIALOG,
		TYPE_CONFIG_FILE_SYNC_DIALOG,
		TYPE_DEVICE_BLUETOOTH_COMM_ERR_DIALOG,
		TYPE_JSON_FORMAT_ERR_DIALOG,
		TYPE_PHONE_TOO_MANY_DIALOG,
		TYPE_SETTING_CONFIG_UPLOAD_FAIL_DIALOG,
		TYPE_UPLOAD_EXPORT_MESH_ERROR,
		TYPE_UPLOAD_EXPORT_DB_ERROR,
		TYPE_DOWNLOAD_EXPORT_MESH_ERROR,
		TYPE_DEL_DEVICE_SCENCE_SLEEP,

		TYPE_DEL_DEVICE_SMART_PANEL,
		TYPE_SYNC_WITH_GATE,
		TYPE_COMM_FW_UPDATE,
		TYPE_COMM_LOGIN_FREQUENTLY,
		TYPE_GW_DEVICE_CHANGE;

	}

	/**
	 * Clears showing first, so isShowing reports false even when the steps below fail.
	 * requireDialog throws IllegalStateException when no Dialog exists yet; that is logged, and
	 * super.dismiss is still attempted in finally, with its errors logged as well.
	 */
	@Override
	public void dismiss()
	{
		try {
			showing = false;
			Dialog dialog = requireDialog();
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (IllegalStateException error) {
			error.printStackTrace();
		} finally {
			try {
				super.dismiss();
			} catch (Exception error) {
				error.printStackTrace();
			}
		}
	}

	/**
	 * Removes the Dialog's dismiss and cancel listeners, so closing the Dialog object directly no
	 * longer reports to this fragment through them. The showing flag is then cleared by the
	 * dismiss override.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (getDialog() != null) {
			try {
				getDialog().setOnDismissListener(null);
				getDialog().setOnCancelListener(null);
			} catch (Exception error) {
				error.printStackTrace();
			}
		}
	}

	/**
	 * Dismisses before calling any listener, so a listener that opens another dialog does so after
	 * this one has closed. Clicks on any other view do nothing.
	 */
	@Override
	public void onClick(View view)
	{
		int viewId = view.getId();
		if (viewId == R.id.dialog_template_button_left) {
			// 左侧按钮。
			dismiss();
			// 回调处理结果。
			if (builder.leftListener != null) {
				builder.leftListener.onLeftClick();
			}
		} else if (viewId == R.id.dialog_template_button_right) {
			// 右侧按钮。
			dismiss();
			// 回调处理结果。
			if (builder.rightListener != null) {
				builder.rightListener.onRightClick();
			}
			// 返回结果码。
			if (builder.resultListener != null) {
				builder.resultListener.onResult(builder.resultCode);
			}
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
	{
		// Must come before super.onCreateDialog, which builds the Dialog with the style and theme
		// stored here.
		setStyle(builder.style, builder.themeRes);
		Dialog result = super.onCreateDialog(savedInstanceState);
		// Outside taps never close the dialog; only the back key through onKey or a button click
		// does.
		result.setCanceledOnTouchOutside(false);
		result.setOnKeyListener((dialog, keyCode, event) -> this.onKey(dialog, keyCode, event));
		return result;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		// The shared frame layout; the ids looked up below must exist in it.
		View view = inflater.inflate(2131492954, container);

		// The buttons and divider must be bound before inflateContent, which sets their text and
		// visibility.
		leftButton = view.findViewById(R.id.dialog_template_button_left);
		leftButton.setOnClickListener(this);

		divider = view.findViewById(R.id.dialog_divider);

		rightButton = view.findViewById(R.id.dialog_template_button_right);
		rightButton.setOnClickListener(this);

		contentContainer = view.findViewById(R.id.dialog_template_contentContainer);
		buttonBar = view.findViewById(R.id.dialog_template_preference_buttonBar);
		frameLayout = view.findViewById(R.id.dialog_template_frameLayout);
		headerLayout = view.findViewById(R.id.dialog_template_headerLayout);
		titleView = view.findViewById(R.id.dialog_template_title);
		footerLayout = view.findViewById(R.id.dialog_template_footerLayout);

		// The timeout is counted from view creation and is scheduled again each time the view is
		// recreated.
		scheduleTimeout();
		contentView = inflateContent();
		invalidateButtonBar();

		return view;
	}

	/**
	 * Clears showing when the fragment's own dismissal path calls this.
	 */
	@Override
	public void onDismiss(@NonNull DialogInterface dialog)
	{
		super.onDismiss(dialog);
		showing = false;
	}

	/**
	 * Once paused, the dialog never fires its timeout unless the view is created again; resuming
	 * does not reschedule it.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		if (handler != null) {
			// 清空未执行的超时任务。
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Needs context from show(Context) and the views bound in onCreateView. Because inflate with
	 * attachToRoot true returns the parent, the local contentView here is contentContainer itself,
	 * so the icon lookup searches the container.
	 */
	@SuppressLint("UseCompatLoadingForDrawables")
	protected View inflateContent()
	{
		// 1. 将自定义布局加入预设置的布局中
		int layoutResId = getLayoutResId();

		View contentView = LayoutInflater.from(context).inflate(layoutResId, contentContainer, true);
		if (builder.iconResId > 0 && contentView != null) {
			ImageView iconResView = contentView.findViewById(R.id.dialog_template_icon);
			iconResView.setBackground(context.getDrawable(builder.iconResId));
		}
		// 2. 无标题样式
		setStyle(builder.style, builder.themeRes);

		// 3.弹出框透明背景
		if (getDialog().getWindow() != null) {
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}

		// 4. 设置按钮
		int titleRes = builder.leftTextRes;

		if (titleRes != 0) {
			String text = context.getString(titleRes);
			leftButton.setText(text);
		} else {
			leftButton.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

		titleRes = builder.rightTextRes;
		if (titleRes != 0) {
			String text = context.getString(titleRes);
			rightButton.setText(text);
		} else {
			rightButton.setVisibility(View.GONE);
		}
		// Walks up from the container to the topmost parent, which is the frame view inflated in
		// onCreateView, since the hierarchy is not yet attached to a window.
		return contentView.getRootView();
	}

	/**
	 * Returns this class's own flag, not Dialog.isShowing, so it can be true while an
	 * off-main-thread show is still pending.
	 */
	public boolean isShowing()
	{
		return showing;
	}
}

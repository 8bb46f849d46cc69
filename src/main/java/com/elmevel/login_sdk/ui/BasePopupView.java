package com.elmevel.login_sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base for the picker views shown in a BottomPopupWindow. A subclass inflates its layout into
 * itself in initView, which the constructor calls, and reports the picked value with getValue.
 */
public abstract class BasePopupView extends LinearLayout {

	/**
	 * The view that initView inflates.
	 */
	protected View contentView;

	/**
	 * The window that shows this view.
	 */
	protected final BottomPopupWindow popupWindow;

	/**
	 * The listener for the view's buttons.
	 */
	protected final View.OnClickListener listener;

	public BasePopupView(Context context, BottomPopupWindow popupWindow,
			View.OnClickListener listener) {
		super(context);
		this.popupWindow = popupWindow;
		this.listener = listener;
		initView();
	}

	protected abstract void initView();

	public abstract String getValue();
}

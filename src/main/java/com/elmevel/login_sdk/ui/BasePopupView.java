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

	public BasePopupView(Context context, BottomPopupWindow popupWindow,
			View.OnClickListener listener) {
		super(context);
		initView();
	}

	protected abstract void initView();

	public abstract String getValue();
}

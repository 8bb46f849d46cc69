package com.elmevel.login_sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elmevel.login_sdk.R;
import com.elmevel.login_sdk.util.Utils;

/**
 * A column of buttons that slides up from the bottom of the screen over a dimmed backdrop. The
 * caller adds buttons, gives each an id and a listener, and shows the window; touching the
 * backdrop or the cancel button dismisses it.
 */
public class BottomPopupWindow {

	private final Context context;

	private final PopupWindow popupWindow;

	/**
	 * The button column of login_bottom_popupwindow_contentview.
	 */
	private final LinearLayout contentLayout;

	public BottomPopupWindow(Context context) {
		this.context = context;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.login_bottom_popupwindow_contentview, null);
		contentLayout = (LinearLayout) contentView
				.findViewById(R.id.login_bottom_popup_view_content_layout);
		contentView.findViewById(R.id.login_bottom_popup_view_content_imageview)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancelPopupWindow();
					}
				});

		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// With a background set, the back key also dismisses the window.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.login_BottomPopupWindowAnimationStyle);
	}

	/**
	 * Adds a full-width button below the ones added before. The caller sets its id and listener.
	 */
	public Button addButton(int background, String text) {
		Button button = new Button(context, null, 0, R.style.login_BottomButton);
		button.setBackgroundResource(background);
		button.setText(text);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = Utils.convertDip2Pixels(context, 8);
		contentLayout.addView(button, params);
		return button;
	}

	/**
	 * Adds a button that only dismisses the window.
	 */
	public Button addCancelButton(int background, String text) {
		Button button = addButton(background, text);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelPopupWindow();
			}
		});
		return button;
	}

	public void cancelPopupWindow() {
		popupWindow.dismiss();
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * Shows the window at the bottom of the anchor's window.
	 */
	public void showPopupWindow(View anchor) {
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}

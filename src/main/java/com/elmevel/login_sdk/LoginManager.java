package com.elmevel.login_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用来显示登陆界面,该类包含有关主题的设置
 */
public class LoginManager {
	/**
	 * 实例
	 */
	private static LoginManager instance;
	/**
	 * 文字颜色
	 */
	private int textColour;
	/**
	 * 背景颜色
	 */
	private int bgColour = R.color.login_bg_action_bar;
	/**
	 * 按钮正常状态时颜色
	 */
	private int buttonNormalColor = R.color.login_bg_action_bar;
	/**
	 * 按钮点击时颜色
	 */
	private int buttonPressedColor = R.color.login_bg_list_item_pressed;
	
	/**
	 * 标题文字大小
	 */
	private int titleTextSize;
		/**
	 * 按钮文字大小
	 */
	private int buttonTextSize;
	
	/**
	 * 自定义View对象
	 */
	private View customView;

	/**
	 * 单例模式，不可实例化
	 */
	private LoginManager() {
	}

	/**
	 * 获取当前对象
	 * 
	 * @return 当前对象
	 */
	public static LoginManager getInstance() {
		// Locking on the class lets concurrent first calls create only one instance. Theme values
		// set on it last for the whole process.
		synchronized (LoginManager.class) {
			if (instance == null) {
				instance = new LoginManager();
			}
		}
		return instance;
	}

	/**
	 * @return the bgColour
	 */
	public int getBgColour() {
		return bgColour;
	}

	/**
	 * @return the buttonNormalColor
	 */
	public int getButtonNormalColor() {
		return buttonNormalColor;
	}

	/**
	 * @return the buttonPressedColor
	 */
	public int getButtonPressedColor() {
		return buttonPressedColor;
	}

	/**
	 * @return the buttonTextSize
	 */
	public int getButtonTextSize() {
		return buttonTextSize;
	}
	
	/**
	 * @return the customView
	 */
	public View getCustomView() {
		return customView;
	}

	/**
	 * @return the textColour
	 */
	public int getTextColour() {
		return textColour;
	}

	/**
	 * @return the titleTextSize
	 */
	public int getTitleTextSize() {
		return titleTextSize;
	}

	/**
	 * 显示登录页面
	 * @param context 需要传入的Context对象
	 */
	public void login(Context context) {
		// A missing or empty user id means not logged in, so LoginActivity opens. Otherwise the
		// account page opens.
		if (TextUtils.isEmpty(LoginPreferences.getInstance(context).getUserId())) {// 如果没有登录
			final Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.login_slide_right_in, R.anim.login_slide_left_out);
		} else {
			final Intent intent = new Intent(context, AccountActivity.class);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.login_slide_right_in, R.anim.login_slide_left_out);
		}
	}
	

	/**
	 * Sets all six action-bar values at once. Colours and sizes are all ints, so argument order
	 * matters.
	 */
	public void setActionBarStyle(int bgColour, int textColour,
			int titleTextSize, int buttonTextSize, int buttonNormalColor,
			int buttonPressedColor) {
		this.setBgColour(bgColour);
		this.setTextColour(textColour);
		this.setTitleTextSize(titleTextSize);
		this.setButtonTextSize(buttonTextSize);
		this.setButtonNormalColor(buttonNormalColor);
		this.setButtonPressedColor(buttonPressedColor);
	}

	/**
	 * @param bgColour the bgColour to set
	 */
	public void setBgColour(int bgColour) {
		this.bgColour = bgColour;
	}

	/**
	 * @param buttonNormalColor the buttonNormalColor to set
	 */
	public void setButtonNormalColor(int buttonNormalColor) {
		this.buttonNormalColor = buttonNormalColor;
	}

	/**
	 * @param buttonPressedColor the buttonPressedColor to set
	 */
	public void setButtonPressedColor(int buttonPressedColor) {
		this.buttonPressedColor = buttonPressedColor;
	}

	/**
	 * @param buttonTextSize the buttonTextSize to set
	 */
	public void setButtonTextSize(int buttonTextSize) {
		this.buttonTextSize = buttonTextSize;
	}

	/**
	 * 设置自定义的View
	 * @param customView 自定义的视图
	 */
	public void setCustomView(View customView) {
		// Removes the old view from any layout holding it so it stops being shown. The new view is
		// only stored, not attached here. Passing null just clears it.
		if (this.customView != null) {
			if (this.customView.getParent() != null) {
			((ViewGroup) this.customView.getParent()).removeView(this.customView);
			}
		}
		this.customView = customView;
	}

	/**
	 * @param textColour the textColour to set
	 */
	public void setTextColour(int textColour) {
		this.textColour = textColour;
	}
	

	/**
	 * @param titleTextSize the titleTextSize to set
	 */
	public void setTitleTextSize(int titleTextSize) {
		this.titleTextSize = titleTextSize;
	}
	
}

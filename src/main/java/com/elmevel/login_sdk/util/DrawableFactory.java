/*
 * Builds rounded-corner state-list backgrounds for buttons from colour resource ids. When an id is
 * -1, it uses the login manager's background colour instead. getSelector makes a normal shape and
 * a pressed shape and maps view states to them. setButtonDrawable passes in the manager's button
 * colours and treats radio buttons as checkable. One shared instance holds the context used to
 * read resources and convert sizes.
 */
package com.elmevel.login_sdk.util;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.widget.Button;
import android.widget.RadioButton;

import com.elmevel.login_sdk.LoginManager;
import com.elmevel.login_sdk.ui.ShapeView;

/**
 * Drawable工厂类
 */
public class DrawableFactory {

	/**
	 * Comes from the first getInstance call; contexts passed on later calls are ignored.
	 */
	private Context context;

	private static DrawableFactory instance;

	/**
	 * 获取工具类实例
	 */
	public static DrawableFactory getInstance(Context context) {
		synchronized (DrawableFactory.class) {
			if (instance == null) {
				instance = new DrawableFactory(context);
			}
		}
		return instance;
	}

	private DrawableFactory(Context context) {
		this.context = context;
	}

	/**
	 * 获取button的Selector类型Drawable
	 * 
	 * @param normal 正常时颜色
	 * @param pressColor 点击后颜色
	 * @param isCheckBox 如果为单选/复选框则为true
	 */
	public StateListDrawable getSelector(int normal, int pressColor,
			boolean isCheckBox) {
		StateListDrawable drawable = new StateListDrawable();
		
		// A value of -1 means the colour is unset, so either colour may become the background
		// colour resource.
		int bgColour = LoginManager.getInstance().getBgColour();
		if (-1 == normal) {
			normal = bgColour;
		}
		if (-1 == pressColor) {
			pressColor = bgColour;
		}

		//定义圆角效果
		int roundPX = Utils.convertDip2Pixels(context, 6);
		// The eight values are the x and y radii of the four corners, all 6dp.
		float[] radius = new float[] { roundPX, roundPX, roundPX, roundPX,
				roundPX, roundPX, roundPX, roundPX };

		ShapeView normalView = new ShapeView(new RoundRectShape(radius, null, null));
		normalView.getPaint().setColor(context.getResources().getColor(normal));

		ShapeView pressView = new ShapeView(new RoundRectShape(radius, null, null));
		// This compares resource ids, so it also holds when pressColor was -1 and was replaced
		// above.
		if (bgColour == pressColor) {
			// Adds 80 to the blue channel, at most 0xFF, e.g. 0xFF336699 becomes 0xFF3366E9.
			int pressed = context.getResources().getColor(pressColor);
			pressView.getPaint().setColor((pressed & 0xFFFFFF00) | Math.min((pressed & 0xFF) + 80, 0xFF));
		} else {
			pressView.getPaint().setColor(context.getResources().getColor(pressColor));
		}

		//如果为单选/复选框
		if (isCheckBox) {
			// For checkable views, this replaces the tinted colour with the plain pressColor.
			pressView.getPaint().setColor(context.getResources().getColor(pressColor));
			// StateListDrawable uses the first entry whose states match, so the order of these
			// entries decides which shape is drawn. A checked view that matches no earlier entry
			// falls through to the empty set and shows the pressed shape.
			drawable.addState(
					new int[] { android.R.attr.state_checked,
							android.R.attr.state_focused,
							-android.R.attr.state_pressed }, pressView);
			drawable.addState(
					new int[] { -android.R.attr.state_checked,
							android.R.attr.state_focused,
							-android.R.attr.state_pressed }, normalView);
			drawable.addState(new int[] { -android.R.attr.state_checked }, normalView);
			drawable.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, pressView);
			drawable.addState(new int[] {}, pressView);
		} else {
			// A pressed view shows pressView; the empty set catches every other state.
			drawable.addState(new int[] { android.R.attr.state_pressed },
					pressView);
			drawable.addState(new int[] {}, normalView);
		}

		return drawable;
	}

	/**
	 * 为button设置Selector类型背景
	 */
	public void setButtonDrawable(Button button) {
		LoginManager manager = LoginManager.getInstance();
		button.setBackgroundDrawable(getSelector(manager.getButtonNormalColor(), manager.getButtonPressedColor(), button instanceof RadioButton));
	}
}

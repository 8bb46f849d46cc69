package com.elmevel.login_sdk.ui;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * A drawable that fills its shape with its paint. DrawableFactory sets the paint colour and uses
 * it as one state of a selector.
 */
public class ShapeView extends ShapeDrawable {

	public ShapeView(Shape shape) {
		super(shape);
	}
}

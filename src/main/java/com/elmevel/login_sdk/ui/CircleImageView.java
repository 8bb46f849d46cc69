package com.elmevel.login_sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its bitmap as a circle: the bitmap is scaled to cover the largest
 * circle that fits in the view and centred in it. Drawables that are not bitmaps are drawn as
 * usual.
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Matrix matrix = new Matrix();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || width <= 0 || height <= 0) {
			super.onDraw(canvas);
			return;
		}

		float diameter = Math.min(width, height);
		float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
		float centreX = getPaddingLeft() + width / 2f;
		float centreY = getPaddingTop() + height / 2f;
		matrix.setScale(scale, scale);
		matrix.postTranslate(centreX - bitmap.getWidth() * scale / 2f, centreY - bitmap.getHeight() * scale / 2f);

		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(centreX, centreY, diameter / 2f, paint);
	}
}

package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture is cut to the shape of a mask drawable (for avatars, the round
 * placeholder_mask_* shapes): only the pixels where the mask is opaque are drawn.
 */
public class ImageViewWithMask extends AppCompatImageView {

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Drawable mask;

	public ImageViewWithMask(Context context) {
		super(context);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public ImageViewWithMask(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public ImageViewWithMask(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	/**
	 * 0 removes the mask, so the whole picture is drawn.
	 */
	public void setMask(@DrawableRes int maskRes) {
		mask = maskRes != 0 ? AppCompatResources.getDrawable(getContext(), maskRes) : null;
		invalidate();
	}

	public Drawable getMask() {
		return mask;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mask == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		// The picture goes into a layer; the mask is then composited over it with DST_IN, which
		// keeps the picture only where the mask is drawn.
		int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);
		mask.setBounds(0, 0, getWidth(), getHeight());
		mask.draw(canvas);
		canvas.restoreToCount(count);
	}
}

package com.syrovo.vidplayer.PhotoView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import lib.media.core.photo.OnPhotoTapListener;
import lib.media.core.photo.PhotoViewAttacher;

/**
 * A zoomable ImageView.  See {@link PhotoViewAttacher} for most of the details.
 */
public class PhotoView extends AppCompatImageView {

	public PhotoViewAttacher attacher;

	/**
	 * This field has no initializer on purpose. setScaleType can run from the superclass
	 * constructor and store a value here, and an initializer would wipe it after super() returns.
	 */
	public ScaleType pendingScaleType;

	public PhotoView(Context context, AttributeSet attr) {
		super(context, attr, 0);
		attacher = new PhotoViewAttacher(this);

		//We always pose as a Matrix scale type, though we can change to another scale type
		//via the attacher
		super.setScaleType(ScaleType.MATRIX);

		//apply a pending scale type if it was set before the attacher
		//was initialized
		if (pendingScaleType != null) {
			setScaleType(pendingScaleType);
			pendingScaleType = null;
		}
	}

	@Override
	public Matrix getImageMatrix() {
		// The attacher's matrix is returned, not the one ImageView holds.
		return attacher.imageMatrix;
	}

	@Override
	public ScaleType getScaleType() {
		return attacher.scaleType;
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		// Clicks are routed through the attacher, so the listener is stored there rather than on
		// the View.
		attacher.onClickListener = onClickListener;
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		attacher.onLongClickListener = l;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
		attacher.photoTapListener = onPhotoTapListener;

	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		if (attacher == null) {
			// attacher is still null while the superclass constructor runs; the constructor
			// applies this value afterwards.
			pendingScaleType = scaleType;
		} else {
			// null is ignored, MATRIX is rejected
			boolean supported = true;
			if (scaleType == null) {
				supported = false;
			} else if (scaleType == ScaleType.MATRIX) {
				throw new IllegalStateException("Matrix scale type is not supported");
			}
			if (supported && scaleType != attacher.scaleType) {
				attacher.scaleType = scaleType;
				attacher.update();
			}
		}
	}

	@Override
	public boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		if (changed) {
			attacher.update();
		}
		return changed;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// setImageBitmap calls through to this method

		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);

		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);

		if (attacher != null) {
			attacher.update();
		}
	}

}

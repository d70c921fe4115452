/*
 * Holds one set of display options and forwards each IImageLoader call to the shared ImageBase,
 * passing itself so that displayImage can read the options through getOptions.
 */
package com.mivevio.android.wealth88.api.imageload;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

class ImageBuilder implements IImageLoader {
	
	private ImageBase mImageEngine;
	private DisplayImageOptions mOptions;
	
	ImageBuilder(ImageBase imageEngine, DisplayImageOptions options) {
		mImageEngine = imageEngine;
		mOptions = options;
	}
	
	DisplayImageOptions getOptions() {
		return mOptions;
	}

	@Override
	public boolean showImageView(String url, ImageView viewForDisplay, boolean force) {
		return mImageEngine.displayImage(url, viewForDisplay, this, force, null);
	}
	@Override
	public boolean showImageView(String url, ImageView viewForDisplay, boolean force, OnImageShowListener listener) {
		// The listener overload loads nothing and returns false when the listener is null; use the
		// three-argument form instead.
		if (listener == null) {
			return false;
		}
		return mImageEngine.displayImage(url, viewForDisplay, this, force, listener);
	}
	@Override
	public void clearImageCache() {
		// Recycles the bitmaps for every URL tracked by ImageBase, including those shown through
		// other builders.
		mImageEngine.release();
	}
	@Override
	public File getCacheImageFile(String url) {
		return mImageEngine.getImageFile(url);
	}
}

package com.mivevio.android.wealth88.api.imageload;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Callbacks for asynchronous loads; none of them are called when the image comes straight from the
 * memory cache.
 */
public interface OnImageShowListener {

	/**
	 * Is called when image loading task was started
	 * @param imageUri
	 * @param view
	 */
	void onLoadingStarted(String imageUri, View view);
	
	/**
	 * Is called when an error was occurred during image loading
	 * @param imageUri The URI of decoded image
	 * @param view
	 * @param failInfo The details of fail info
	 */
	void onLoadingFailed(String imageUri, View view, ImageBase.FailInfo failInfo);
	
	/**
	 * Is called when image is loaded successfully and displayed in ImageView.
	 * If image is loaded and displayed from memory, this listener is not
	 * called
	 * @param imageUri The URI of decoded image
	 * @param view
	 * @param loadedImage The result of decoded image
	 */
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
	
	/**
	 * Is called when image loading task was cancelled
	 * @param imageUri The URI of decoded image
	 * @param view
	 */
	void onLoadingCancelled(String imageUri, View view);
}

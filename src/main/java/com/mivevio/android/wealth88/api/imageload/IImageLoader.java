package com.mivevio.android.wealth88.api.imageload;

import android.widget.ImageView;

import java.io.File;

/**
 * Shows images in views through a shared cache; showImageView returns false when nothing was shown
 * or queued, such as for an empty url or a download that is not allowed.
 */
public interface IImageLoader {
     /**
      * Show image to {@link android.widget.ImageView ImageView}
      * @param url The url of image
      * @param viewForDisplay The container of view to display
      * @param force If false and network is disable, image can't load
      */
     boolean showImageView(String url, ImageView viewForDisplay, boolean force);
     
     /**
      * Show image to {@link android.widget.ImageView ImageView} and callback
      * @param url The url of image
      * @param viewForDisplay The container of view to display
      * @param force If false and network is disable, image can't load
      * @param listener The show image callback listener
      * @return If true, then show image success, else show image fail
      */
     boolean showImageView(String url, ImageView viewForDisplay, boolean force, OnImageShowListener listener);
     
     /**
      * Get image file from cache
      * @param url The url of image
      * @return If null, the image is not in cache, else image file
      */
     File getCacheImageFile(String url);
     
     /**
      * Recycle the shown bitmaps held in memory cache
      */
     void clearImageCache();
}

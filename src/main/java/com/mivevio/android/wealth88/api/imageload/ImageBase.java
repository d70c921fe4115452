/*
 * A singleton that wraps the Universal Image Loader. Its constructor sets up a disk cache under
 * the app's own cache directory, an 8 MB frequency-limited memory cache and LIFO task order, then
 * initializes the global ImageLoader. getInstance also registers the singleton with
 * NetStateEngine, which keeps mNetType current. createImageLoader builds display options into an
 * ImageBuilder. The ImageBuilder forwards calls back here to displayImage, release and
 * getImageFile. displayImage records the URLs of bitmaps it shows, and release recycles those
 * bitmaps.
 */
package com.mivevio.android.wealth88.api.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.api.engine.NetStateEngine;
import com.mivevio.android.wealth88.api.engine.NetStateObserver;
import com.mivevio.android.wealth88.util.ILog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageBase extends Base implements NetStateObserver {
	public static final String TAG = "ImageBase";
	/**
	 * Image file cache path
	 */
	public static final String PATH_CACHE = "zkc/images";
	
	/**
	 * Codes that FailInfo.convetor assigns from the loader's FailReason types.
	 */
	public static final int ERROR_TYPE_IO = 1;
	public static final int ERROR_TYPE_NOT_DECODE = 2;
	public static final int ERROR_TYPE_DOWNLOAD_DENIED = 3;
	public static final int ERROR_TYPE_OUT_OF_MEMORY = 4;
	public static final int ERROR_TYPE_OTHER = 5;
	
	private static ImageBase instance;
	
	public class FailInfo {
		int failType;
		String failInfo;
		
		/**
		 * Maps one FailReason type to a code and a readable message, for example NETWORK_DENIED
		 * becomes 3 and "Downloads are denied".
		 */
		void convetor(FailReason failReason) {
			switch(failReason.getType()) {
			case IO_ERROR:
				failType = ERROR_TYPE_IO;
				failInfo = "Input/Output error";
				break;
			case DECODING_ERROR:
				failType = ERROR_TYPE_NOT_DECODE;
				failInfo = "Image can't be decoded";
				break;
			case NETWORK_DENIED:
				failType = ERROR_TYPE_DOWNLOAD_DENIED;
				failInfo = "Downloads are denied";
				break;
			case OUT_OF_MEMORY:
				failType = ERROR_TYPE_OUT_OF_MEMORY;
				failInfo = "Out Of Memory error";
				break;
			case UNKNOWN:
				failType = ERROR_TYPE_OTHER;
				failInfo = "Unknown error";
				break;
			}
		}
	}
	
	/**
	 * A URL is added each time it is shown from memory or loaded with a listener, so it can appear
	 * more than once; release walks the list and then clears it.
	 */
	private List<String> mUrls = new ArrayList<String>();
	
	private boolean m3GDownloadEnable = true;
	/**
	 * The newType from the last network change callback; it is 0 until the first callback arrives.
	 */
	private int mNetType;
	private ImageLoader mImageLoader;
	
	private ImageBase(Context context) {
		super(context);
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, PATH_CACHE);
		// The memory cache limit is 8*1024*1024 = 8388608 bytes, and loader threads run at
		// priority NORM_PRIORITY-2 = 3. With LIFO, the most recently requested images load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.memoryCache(new UsingFreqLimitedMemoryCache(8 * 1024 * 1024))
		.diskCache(new UnlimitedDiscCache(cacheDir)).build();
		// The global ImageLoader is initialized once, when the singleton is created, and the field
		// keeps a reference to it.
		ImageLoader.getInstance().init(config);
		mImageLoader = ImageLoader.getInstance();
	}
	
	public void set3GDownloadEnable(boolean enable) {
		m3GDownloadEnable = enable;
	}
	
	public boolean Is3GDownloadEnable() {
		return m3GDownloadEnable;
	}

	/**
	 * Only the first call creates the instance and attaches the network observer; that call's
	 * context is the one kept, and later contexts are ignored.
	 */
	public static ImageBase getInstance(Context context) {
		if (instance == null) {
			instance = new ImageBase(context);
			NetStateEngine mNetStateEngine = NetStateEngine.getInstance();
			mNetStateEngine.attachIStateObserver(instance);
		}
		return instance;
	}
	
	/**
	 * When config is null, bitmaps decode as RGB_565. Both memory and disk caching are turned on
	 * for every loader created here.
	 */
	public IImageLoader createImageLoader(int loadingImageId, int emptyUrlImageId, int errorImageId, Config config) {
		DisplayImageOptions options =  new DisplayImageOptions.Builder()
		.showImageOnLoading(loadingImageId)
		.showImageForEmptyUri(emptyUrlImageId)
		.showImageOnFail(errorImageId)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(config == null ? Config.RGB_565 : config).build();
		return new ImageBuilder(this, options);
	}
	
	/**
	 * Same as the other overload, but bitmaps are drawn through a RoundedBitmapDisplayer using
	 * round as the corner radius.
	 */
	public IImageLoader createImageLoader(int loadingImageId, int emptyUrlImageId, int errorImageId, Config config, int round) {
		DisplayImageOptions options =  new DisplayImageOptions.Builder()
		.showImageOnLoading(loadingImageId)
		.showImageForEmptyUri(emptyUrlImageId)
		.showImageOnFail(errorImageId)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(config == null ? Config.RGB_565 : config)
		.displayer(new RoundedBitmapDisplayer(round))
		.build();
		return new ImageBuilder(this, options);
	}
	
	/**
	 * Returns true when a bitmap was set from the memory cache or a load was queued. It returns
	 * false for a null or blank URL, for a null builder, or when the download gate below blocks
	 * the load. A true result does not mean the image has finished loading.
	 */
	boolean displayImage(String url, final ImageView viewForDisplay, ImageBuilder builder, boolean force, final OnImageShowListener listener) {
		boolean result = false;
		if(url!=null&&!url.trim().equals("")){
			if (builder == null) {
				ILog.e(TAG, "please display image after create Image builder");
				return result;
			}
			// Memory cache hits are shown at once, without going through the loader or its
			// listener callbacks.
			Bitmap bitmap = mImageLoader.getMemoryCache().get(url);
			if (bitmap != null) {
				viewForDisplay.setImageBitmap(bitmap);
				mUrls.add(url);
				result = true;
			} else {
				File file = DiskCacheUtils.findInCache(url, mImageLoader.getDiskCache());
				// The load goes ahead if any one of these holds: the file is on disk, 3G download
				// is enabled, force is set, or mNetType is not 0. Because m3GDownloadEnable
				// defaults to true, a load is skipped only after set3GDownloadEnable(false), with
				// force false, no disk file and mNetType 0.
				if(file != null || m3GDownloadEnable || force || mNetType != 0 ) {
					mImageLoader.displayImage(url, viewForDisplay, builder.getOptions(), new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							if (listener != null) {
								listener.onLoadingStarted(imageUri, view);
							}
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							if (listener != null) {
								FailInfo info = new FailInfo();
								info.convetor(failReason);
								listener.onLoadingFailed(imageUri, view, info);
							}
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (listener != null) {
								// A finished load's URL is tracked only when a listener was given
								// and a bitmap for it is in the memory cache; loads without a
								// listener are not recorded for release.
								List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(imageUri, mImageLoader.getMemoryCache());
								if (!bitmaps.isEmpty()) {
									mUrls.add(imageUri);
								}
								listener.onLoadingComplete(imageUri, view, loadedImage);
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							if (listener != null) {
								listener.onLoadingCancelled(imageUri, view);
							}
						}
					});
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}
	
	/**
	 * Recycles every bitmap in the memory cache for each tracked URL, whichever size it was cached
	 * at, and then empties the list.
	 */
	void release() {
		MemoryCache memoryCache = mImageLoader.getMemoryCache();
		for (String url : mUrls) {
			for (Bitmap cached : MemoryCacheUtils.findCachedBitmapsForImageUri(url, memoryCache)) {
				if (cached != null && !cached.isRecycled()) {
					cached.recycle();
				}
			}
		}
		mUrls.clear();
	}
	
	/**
	 * Asks the disk cache for url's file directly, unlike the findInCache lookup in displayImage.
	 */
	File getImageFile(String url) {
		DiskCache diskCache = mImageLoader.getDiskCache();
		return diskCache.get(url);
	}
	
	@Override
	public void onNetStateChanged(boolean isConnect, int oldType, int newType) {
		// Only the new type is kept; the connection flag and the old type are not stored.
		mNetType = newType;
	}
}

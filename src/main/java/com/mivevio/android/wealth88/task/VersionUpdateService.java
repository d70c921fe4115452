/*
 * Downloads an APK from a URL passed in the start intent, shows download progress in a
 * notification, and then opens the package installer. onStartCommand stores the URL, and
 * downLoadApk starts a worker thread that runs downloadApkFile. That method streams the HTTP body
 * to a file on external storage and reports progress, success or failure through sendMsg to the
 * handler. The handler runs on the thread that built the service; it redraws the notification only
 * when the percent rises. On success it cancels the notification, launches the installer and stops
 * the service; on failure it shows a toast, stops the service and cancels the notification.
 * mApkFileLocalPath is written on the worker thread before the success message is posted, and the
 * handler reads it afterwards.
 */
package com.mivevio.android.wealth88.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.util.ILog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionUpdateService extends Service {
	private final String TAG = VersionUpdateService.class.getSimpleName();
	private final String APK_NAME = "88Wealth.apk";
	private final int MSG_LOADING = 1;
	private final int MSG_LOAD_SUCCESS = 2;
	private final int MSG_LOAD_FAILED = 3;

	/**
	 * The action and extra key that startService puts on the intent; the extra carries the
	 * download URL.
	 */
	public static final String SERVICE_ACTION = "com.mivevio.android.wealth88.task.versionupdate";
	public static final String APK_URL = "apk_url";

	private String mApkUrl;

	private int mLoadingProcess;

	/**
	 * Highest percent already drawn; any progress message at or below it is ignored.
	 */
	private int mOldProcess = 0;

	private NotificationManager mNotifiManager;

	private Notification notification;
	private RemoteViews contentView;

	private String mApkFileLocalPath;

	public static void startService(Context context, String url) {
		Intent intent = new Intent(context, VersionUpdateService.class);
		intent.setAction(SERVICE_ACTION);
		intent.putExtra(APK_URL, url);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Any exception while reading the intent or starting the download stops the service at once.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			mApkUrl = intent.getStringExtra(APK_URL);

			downLoadApk();
		} catch (Exception e) {
			e.printStackTrace();
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void downLoadApk() {
		mNotifiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Percent 0 is not greater than mOldProcess (0), so this message draws nothing; the
		// notification first appears at 1%.
		sendMsg(MSG_LOADING, 0);// 初始化 下载进度
        new Thread() {
            public void run() {
                ILog.d(TAG, "download start...");
                downloadApkFile();
            }
        }.start();
	}

	/** 状态栏 显示下载进度百分比 */
	private void displayNotificationMessage(int p) {
		// The notification and its RemoteViews are built once, on the first progress update, and
		// reused for each later percent.
		if (notification == null) {
			Intent notificationIntent = new Intent(this, getClass());
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			notification = new Notification();
			notification.icon = R.drawable.logo_ico;// 设置图标
			notification.tickerText = getResources().getString(R.string.update_version_ticker);// 通知滚动提示文字
			notification.when = System.currentTimeMillis(); // 发出消息的时间
			notification.flags |= Notification.FLAG_ONGOING_EVENT;// 将此通知放到通知栏的"Ongoing"即"正在运行"组中
			notification.flags |= Notification.FLAG_NO_CLEAR;// 表明在点击了通知栏中的"清除通知"后，此通知不清除，经常与FLAG_ONGOING_EVENT一起使用
			contentView = new RemoteViews(getPackageName(), R.layout.version);
			contentView.setTextViewText(R.id.n_title, getResources().getString(R.string.update_version_title));
			notification.contentIntent = contentIntent;
		}
		contentView.setProgressBar(R.id.n_progress, 100, p, false);
		contentView.setTextViewText(R.id.n_text, getResources().getString(R.string.update_version_percent) + p + "% ");
		notification.contentView = contentView;
		// Id 0 is the same id the handler cancels on success or failure.
		mNotifiManager.notify(0, notification);
	}

	/**
	 * Runs on the worker thread. A non-200 response, unmounted external storage or any exception
	 * each post MSG_LOAD_FAILED.
	 */
	private void downloadApkFile() {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(mApkUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.connect();
			if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
				is = conn.getInputStream();
				ILog.d(TAG, "Content-Length:"+conn.getHeaderField("Content-Length"));
				int total = conn.getContentLength();
				if (is != null) {
					boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
					if (isSDCardExist) {
						String downDir = Environment.getExternalStorageDirectory().getAbsolutePath();
						File file = createNewFile(downDir + "/88Wealth", APK_NAME);
						mApkFileLocalPath = file.getAbsolutePath();
						fos = new FileOutputStream(file, false);
						byte[] buffer = new byte[1024];
						int ra;
						float loadedBytes = 0.0F;
						float perc = 0.0F;
						while ((ra = is.read(buffer)) != -1) {
							fos.write(buffer, 0, ra);
							loadedBytes += ra;
							// The percent is cumulative and is truncated by the int cast: with
							// total 2048, the first 1024-byte chunk gives 50.0, sent as 50.
							perc = (loadedBytes * 100.0F / total);
							sendMsg(MSG_LOADING, (int) perc);
						}
						fos.flush();
						// Posted only after the flush, so the installer opens a complete file; the
						// finally block closes it.
						sendMsg(MSG_LOAD_SUCCESS, 0);
					} else {
						// Returning here skips disconnect, but the finally block still closes the
						// input stream.
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
						return;
					}
				}
				conn.disconnect();
			} else {
				handler.sendEmptyMessage(MSG_LOAD_FAILED);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(MSG_LOAD_FAILED);
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deletes any existing file of the same name, so each download starts from an empty file;
	 * creates the directory if it is missing.
	 */
	public File createNewFile(String dir, String fileName) throws IOException {
		File fileDir = new File(dir);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File file = new File(dir, fileName);
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		return file;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the service, so
	 * these UI calls do not run on the download thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case MSG_LOADING:
					mLoadingProcess = msg.arg1;
					// Many chunks truncate to the same percent, so this check limits redraws to
					// about one per percent.
					if (mLoadingProcess > mOldProcess) {
						displayNotificationMessage(mLoadingProcess);
						mOldProcess = mLoadingProcess;
					}
					break;
				case MSG_LOAD_SUCCESS:
					mNotifiManager.cancel(0);// 取消通知
					Intent intent = new Intent(Intent.ACTION_VIEW);
					ILog.d(TAG, mApkFileLocalPath);
					// Opens the downloaded file with the APK MIME type so the system package
					// installer handles it.
					intent.setDataAndType(Uri.fromFile(new File(mApkFileLocalPath)), "application/vnd.android.package-archive");
					// Needed because startActivity is called from a service, not from an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					stopSelf();
					break;
				case MSG_LOAD_FAILED:
					Toast.makeText(VersionUpdateService.this, getResources().getString(R.string.update_version_failed), Toast.LENGTH_SHORT).show();
					stopSelf();
					mNotifiManager.cancel(0);
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The message type goes in what and the percent in arg1; only MSG_LOADING reads arg1.
	 */
	private void sendMsg(int flag, int percent) {
		Message msg = new Message();
		msg.what = flag;
		msg.arg1 = percent;
		handler.sendMessage(msg);
	}

	/**
	 * Binding is not supported, so the service can only be started through an intent.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

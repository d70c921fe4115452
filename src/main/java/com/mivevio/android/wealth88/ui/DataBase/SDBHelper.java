/*
 * Builds a folder path on external storage for database files. When the class is first loaded, it
 * waits for storage to be mounted and then creates that folder.
 */
package com.mivevio.android.wealth88.ui.DataBase;

import android.os.Environment;

import java.io.File;

/**
 * SQLite数据库存放在SD卡中
 * 
 */
public class SDBHelper {
	public static final String DB_DIR = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "FinancialData"
			+ File.separator
			+ SDBHelper.class.getPackage().getName();

	/*
	 * 静态操作块，用于检查SD卡是否存在，DB_DIR路径是否存在
	 */
	static {

		String sdCard = Environment.MEDIA_MOUNTED;
		// 若SD卡不存在，等待500ms，重新检测
		while (!Environment.getExternalStorageState().equals(sdCard)) {
			try {
				Thread.sleep(500);
				continue;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Reached only when the sleep is interrupted, which ends the wait even if storage is
			// still not mounted.
			break;
		}

		// 在SD卡中，为此程序创建存放数据库的目录
		File tempDBDir = new File(DB_DIR);
		if (!tempDBDir.exists()) {
			tempDBDir.mkdirs();
		}
	}
}

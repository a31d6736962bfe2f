/*
 * Stores downloaded images as files in a folder on external storage, one file per key, and deletes
 * the oldest ones when the folder grows too big. A lazily created single instance makes the
 * folders. getCacheFile names the file that a download writes, loadBitmap decodes that same file,
 * and the static trimCache prunes files by age.
 */
package com.lorsatix.sg.treasures.base.ui.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.lorsatix.sg.treasures.base.ui.OverlayApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiskCache {

	private static DiskCache instance;
	private static final String cacheDirPath = "/Android/data/" + OverlayApplication.getAppPackageName() + "/image/";
	private static final String roundedDirPath = cacheDirPath + "rounded/";
	private static File cacheDir = new File(Environment.getExternalStorageDirectory().toString(), cacheDirPath);
	private static File roundedDir = new File(Environment.getExternalStorageDirectory().toString(), roundedDirPath);

	private static int maxCacheMb = 50;

	private DiskCache() {
		Log.v("NewCacheStore", cacheDirPath);
		if (!cacheDir.exists()) {
			makeDirs();
		} else if (!roundedDir.exists()) {
			roundedDir.mkdirs();
		}
	}

	public void makeDirs() {
		cacheDir.mkdirs();
		roundedDir.mkdirs();
	}

	/**
	 * Deletes the oldest cached files once the cache grows beyond its limit,
	 * until it is back to half of that limit.
	 */
	public static void trimCache() {
		if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
			File[] files = cacheDir.listFiles();
			int cacheSize = totalSize(files) / 1048576;
			int thisMaxMb = maxCacheMb;
			int availSpace = (int) (cacheDir.getFreeSpace() / 1048576);
			// Example: with 40 MB free the limit drops to 10 MB and the target below to 5 MB; with
			// 200 MB free it stays 50 MB, with a target of 25 MB.
			if (availSpace < thisMaxMb) {
				thisMaxMb = availSpace / 4;
			}
			if (cacheSize > thisMaxMb) {
				int targetMbSize = thisMaxMb / 2;
				new FileSorter().sort(files);
				List<File> tempList = new ArrayList<File>();
				// FileSorter leaves the files oldest first; inserting each at the front reverses
				// that, so the oldest file is last and is deleted first below.
				for (File item : files) {
					tempList.add(0, item);
				}
				while (cacheSize > targetMbSize) {
					tempList.get(tempList.size() - 1).delete();
					tempList.remove(tempList.size() - 1);
					// Sizes are whole megabytes by integer division, so the loop stops once the
					// remaining total rounds down to the target or below.
					cacheSize = totalSize(tempList) / 1048576;
				}
				tempList.clear();
			}

		}
	}

	private static int totalSize(List<File> fileList) {
		int totalSize = 0;
		for (File file : fileList) {
			totalSize += file.length();
		}
		return totalSize;
	}

	private static int totalSize(File[] files) {
		int totalSize = 0;
		for (File file : files) {
			totalSize += file.length();
		}
		return totalSize;
	}

	/**
	 * Synchronized so that threads which both see null in getInstance still create just one
	 * instance.
	 */
	private synchronized static void createInstance() {
		if (instance == null) {
			instance = new DiskCache();
		}
	}

	public static DiskCache getInstance() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	public File getCacheFile(String urlOrKey) {
		urlOrKey.replace("\\", "");
		// The name is the key's hashCode plus ".PNG" and can be negative, such as "-42.PNG";
		// loadBitmap builds the same name, so it reads what a download wrote here.
		String fileName = String.valueOf(urlOrKey.hashCode()) + ".PNG";
		File outFile = new File(cacheDir.toString(), fileName);
		return outFile;
	}

	public Bitmap loadBitmap(String urlOrKey) {
		if (urlOrKey == null) {
			urlOrKey = "";
		}

		urlOrKey.replace("\\", "");
		String fileName = String.valueOf(urlOrKey.hashCode()) + ".PNG";

		File file = new File(cacheDir.toString(), fileName);
		if (!file.exists()) {
			return null;
		}
		Bitmap result = null;
		// Returns null if decoding fails or runs out of memory.
		try {
			result = BitmapFactory.decodeFile(file.toString());
		} catch (OutOfMemoryError err) {

		}

		return result;

	}

}

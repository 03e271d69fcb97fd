/*
 * Stores and reads back DataStore's JSON strings and show position, then round-trips one bitmap
 * through DisplayCache on external storage and through MemoryCache, printing each result. The
 * image URL serves as the key for both caches.
 */
package com.solriTor.football.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Uses DataStore, DisplayCache and MemoryCache inside Robolectric and prints what comes back. */
public class GameUtilExample {

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void run() {
			Context ctx = RuntimeEnvironment.getApplication();
			// Printed before anything is stored, so it shows the defaults.
			System.out.println("DataStore before: new='" + DataStore.getNewJsonString(ctx) + "' position=" + DataStore.getShowPosition(ctx));
			DataStore.storeNewJsonString(ctx, "[{\"id\":1}]");
			DataStore.storeAllJsonString(ctx, "[{\"id\":1},{\"id\":2}]");
			DataStore.storeShowPosition(ctx, 2);
			System.out.println("DataStore after: new=" + DataStore.getNewJsonString(ctx) + " all=" + DataStore.getAllJsonString(ctx)
					+ " position=" + DataStore.getShowPosition(ctx));

			String url = "http://ads.example.com/img/banner.png";
			Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			// External storage is reported as mounted before the disk cache is used; the line
			// below prints the Temp folder under it.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			DisplayCache disk = new DisplayCache();
			disk.cacheBitmapToDisk(ctx, url, bitmap);
			System.out.println("DisplayCache saved: exists=" + disk.checkFileExist(url) + " in " + Environment.getExternalStorageDirectory() + "/Temp");
			// Read back by URL alone; the printout gives the decoded size and config.
			Bitmap back = disk.getBitmapFromDisk(url);
			System.out.println("DisplayCache read back: " + back.getWidth() + "x" + back.getHeight() + " " + back.getConfig());
			disk.clearDisplayCache();
			System.out.println("DisplayCache after clear: exists=" + disk.checkFileExist(url));
			disk.destory();

			MemoryCache memory = new MemoryCache();
			memory.cacheBitmapToMemory(url, bitmap);
			// A second bitmap is cached under the same key, and the identity check below prints
			// whether the first one was kept.
			memory.cacheBitmapToMemory(url, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
			System.out.println("MemoryCache first put kept: " + (memory.getBitmapFromMemory(url) == bitmap));
			memory.clearCache();
		}
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Run.class);
		result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}

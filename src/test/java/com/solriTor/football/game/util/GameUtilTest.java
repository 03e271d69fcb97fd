/*
 * Checks the game util storage helpers. DataStore keeps strings and an int in preferences and
 * returns empty defaults. DisplayCache writes bitmaps to a file named by flattening the URL, on
 * external storage when it is mounted and in the app's files directory otherwise. MemoryCache
 * keeps the first bitmap put under a key.
 */
package com.solriTor.football.game.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GameUtilTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Holds a colon, slashes, dots, query marks and a percent escape so that the flattened file
	 * name can be checked.
	 */
	private static final String URL = "http://ads.example.com/img/a.png?id=7&s=%20";

	@Test
	public void dataStoreKeepsValuesWithEmptyDefaults() {
		assertEquals("", DataStore.getNewJsonString(ctx));
		assertEquals("", DataStore.getAllJsonString(ctx));
		assertEquals(0, DataStore.getShowPosition(ctx));

		DataStore.storeNewJsonString(ctx, "[1]");
		DataStore.storeAllJsonString(ctx, "[1,2]");
		DataStore.storeShowPosition(ctx, 3);
		assertEquals("[1]", DataStore.getNewJsonString(ctx));
		assertEquals("[1,2]", DataStore.getAllJsonString(ctx));
		assertEquals(3, DataStore.getShowPosition(ctx));
		// The new JSON is stored under the key new in the json preferences file.
		assertEquals("[1]", ctx.getSharedPreferences("json", Context.MODE_PRIVATE).getString("new", null));
	}

	@Test
	public void displayCacheSavesUnderExternalTempWithFlatName() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DisplayCache cache = new DisplayCache();
		assertFalse(cache.checkFileExist(URL));

		cache.cacheBitmapToDisk(ctx, URL, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// In this URL each run of non-alphanumeric characters became one plus: "://" gives a
		// single plus, and "=%20" gives "+20".
		File saved = new File(Environment.getExternalStorageDirectory(), "Temp/http+ads+example+com+img+a+png+id+7+s+20");
		assertTrue(saved.isFile());
		assertTrue(cache.checkFileExist(URL));
		assertNotNull(cache.getBitmapFromDisk(URL));

		// Clearing deletes the saved file, after which reads return null.
		cache.clearDisplayCache();
		assertFalse(saved.exists());
		assertNull(cache.getBitmapFromDisk(URL));
	}

	@Test
	public void displayCacheFallsBackToFilesDir() {
		// With external storage removed, the file goes to getFilesDir, and checkFileExist finds it
		// there too.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		DisplayCache cache = new DisplayCache();
		cache.cacheBitmapToDisk(ctx, "a/b", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		assertTrue(new File(ctx.getFilesDir(), "a+b").isFile());
		assertTrue(cache.checkFileExist("a/b"));
	}

	@Test
	public void memoryCacheFirstPutWins() {
		MemoryCache cache = new MemoryCache();
		Bitmap first = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		cache.cacheBitmapToMemory("k", first);
		// The second put under k is ignored, so the 1x1 bitmap stays.
		cache.cacheBitmapToMemory("k", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		assertSame(first, cache.getBitmapFromMemory("k"));
		assertNull(cache.getBitmapFromMemory("other"));
	}
}

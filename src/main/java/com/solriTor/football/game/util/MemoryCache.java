/*
 * Keeps bitmaps in a concurrent map behind soft references, so the collector may reclaim them
 * under memory pressure, and later lookups then miss.
 */
package com.solriTor.football.game.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryCache {
	
	private ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache;
	
	protected int LruCacheSize = 14;
	
	public MemoryCache(){
		// LruCacheSize / 2 gives only an initial capacity of 7. The map has no size limit.
		mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(LruCacheSize / 2);
	}
	
	public void cacheBitmapToMemory(String key, Bitmap value) {
		// The first bitmap stored for a key wins while its entry lasts.
		if(!mSoftBitmapCache.containsKey(key)){
			Log.i("XTAD","--putToCacheMemory---");
			mSoftBitmapCache.put(key, new SoftReference<Bitmap>(value));
		}
	}

	public Bitmap getBitmapFromMemory(String key) {
		SoftReference<Bitmap> reference = mSoftBitmapCache.get(key);
		if(reference != null){
			Bitmap bitmap = reference.get();
			if(bitmap != null){
				Log.i("XTAD","-getFromCacheMemory--success-");
				return bitmap;
			}else{
				mSoftBitmapCache.remove(key);
			}
		}
		return null;
	}
	
	public void clearCache(){
		if(mSoftBitmapCache != null){
			mSoftBitmapCache.clear();
			// The map is now null, so any later call on this instance throws NullPointerException.
			mSoftBitmapCache = null;
		}
	}
}

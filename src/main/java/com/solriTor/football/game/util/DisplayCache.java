/*
 * Saves bitmaps as PNG files in a cache directory and reads them back, with each file named after
 * a key such as an image URL. Every write, read and existence check builds its path through
 * getFilePath, so a key maps to the same file while cacheDir is unchanged. cacheDir is a Temp
 * folder on mounted external storage; otherwise it stays null until the Context overload of
 * cacheBitmapToDisk sets it to the internal files directory.
 */
package com.solriTor.football.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

public class DisplayCache {
	
	private File cacheDir;
	
	protected ExecutorService writeThread;
	
	public DisplayCache() {
    	// When storage is not mounted, cacheDir stays null and new File(null, name) makes paths
    	// relative to the process's working directory.
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory() + "/Temp/");
            if(cacheDir != null && !cacheDir.exists()) {
            	cacheDir.mkdir();
            }
    	}
    } 

	public void cacheBitmapToDisk(String key, Bitmap value) {
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(new File(getFilePath(key))), 1024);
			Log.i("XTAD","--putToDisplayMemory---");
			// PNG is lossless, so 100 has no effect. Only FileNotFoundException is caught, and
			// finally flushes and closes the stream whenever it was opened.
			value.compress(Bitmap.CompressFormat.PNG, 100, bos);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void cacheBitmapToDisk(final Context ctx, final String key, final Bitmap value) {
			    // Fall back to internal storage when no external directory is available
			    if(cacheDir == null) {
			        // The change stays on the instance, so later reads and the key-only overload
			        // also use the internal directory.
			        cacheDir = ctx.getFilesDir();
			    }
				BufferedOutputStream bos = null;
				try {
					bos = new BufferedOutputStream(new FileOutputStream(new File(getFilePath(key))), 1024);
					Log.i("XTAD","--putToDisplayMemory---");
					value.compress(Bitmap.CompressFormat.PNG, 100, bos);
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (bos != null) {
						try {
							bos.flush();
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
	}


	public Bitmap getBitmapFromDisk(String key) {
		
		Bitmap bitmap = null;

		String path = getFilePath(key);
		File file = new File(path);
		if(file.exists()) {
			// RGB_565 uses two bytes per pixel and has no alpha, so transparency in the saved PNG
			// is lost. A missing file gives null.
			bitmap = getImageFromSDsFile(path, 1, Bitmap.Config.RGB_565);
			Log.i("XTAD","getBitmapFromDisk--success--");
		} else {
			Log.i("XTAD","etBitmapFromDisk--faile--");
		}
		return bitmap;
	}
	
	public boolean checkFileExist(String key) {
		
		String path = getFilePath(key);
		File file = new File(path);
		
		return file.exists();
		
	}
	
	
	private String getFilePath(String url) {
		String fileName = "";
		if (url == null) {
			url = "";
		}
		// Turn the url into a flat file name inside the cache directory
		fileName = url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
        File cacheFile = new File(cacheDir, fileName);
		
		return cacheFile.getAbsolutePath();
	}


	public void clearDisplayCache() {
        try{

            if(cacheDir != null && cacheDir.exists()) {
                // A null listing or any other failure is caught and only printed.
                File files[]=cacheDir.listFiles();  

                for(File f : files){
                    f.delete();
                }
            } 
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    
    public void destory() {
    	
    	if(writeThread != null && !writeThread.isShutdown()) {
    		writeThread.shutdown();
    		writeThread = null;
    	}
    	
    	 if(cacheDir != null) {
         	// With cacheDir null, the next Context write falls back to the internal directory
         	// again.
         	cacheDir = null;
         } 
    }
    
    private  Bitmap getImageFromSDsFile(String fileName,int sample, Bitmap.Config config) {
		Bitmap bitmap = null;
        File file = new File(fileName); 
        if (file.exists()) {
        	try {
	            InputStream is = new FileInputStream(file);

	            BufferedInputStream bi=new BufferedInputStream(is);
	            // A first pass reads only the image size, and the full decode then reuses the same
	            // options.
	            BitmapFactory.Options options= getOptionFromFileName(fileName);
	            int width = options.outWidth, height =options.outHeight;
	            Rect region = new Rect(0, 0, width, height);
	            options.inDensity = DisplayMetrics.DENSITY_HIGH;
	            options.inJustDecodeBounds=false;
	            options.inPurgeable = true;
	            options.inInputShareable = true;
	            options.inPreferredConfig = config;
	            bitmap = BitmapFactory.decodeStream(bi,region,options);
	            bi.close();
	            
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        
        return bitmap;
    }
    
    private BitmapFactory.Options getOptionFromFileName(String absFilePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and normally
        // returns null, which recycleBitmap allows.
        Bitmap bitmap = BitmapFactory.decodeFile(absFilePath, options);
        recycleBitmap(bitmap);
        return options;
    }
    
    private void recycleBitmap(Bitmap bitmap) { 
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
        }
    }
}

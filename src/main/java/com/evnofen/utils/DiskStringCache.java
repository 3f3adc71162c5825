/*
 * Stores strings in an on-disk LRU cache under the app's cache directory, keyed by the MD5 hex
 * digest of the caller's key. Each entry holds two values: index 0 is
 * "writeTimeMillis#expiresMillis" and index 1 is the Base64 of the string's bytes. getString
 * parses index 0 and deletes the entry once its lifetime has passed, with -1 meaning it never
 * expires. putString, getString and remove lock on the instance. The cache is opened once in the
 * constructor with the app version code, so a different version code makes DiskLruCache discard
 * old entries.
 */
package com.evnofen.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Base64;

import com.jakewharton.disklrucache.DiskLruCache;
import com.pgyersdk.crash.PgyCrashManager;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskStringCache {    
	private DiskLruCache mDiskCache;    
	private Context mContext;
	
	/**
	 * 8 MiB cap; DiskLruCache evicts least recently used entries beyond it.
	 */
	private static final int MAX_DISKSIZE = 8 * 1024 * 1024;    
    /**
     * Two values per entry: the timing metadata and the encoded payload.
     */
    private static final int VALUE_COUNT = 2;
    
    public DiskStringCache(Context context, String diskName) {
    	mContext = context;   
    	try {
    		File cacheDir = getDiskCacheDir(mContext, diskName);
    		// If opening fails, mDiskCache stays null: puts are swallowed by the catch blocks,
    		// gets return null and containsKey returns false.
    		mDiskCache = DiskLruCache.open(cacheDir, getAppVersionCode(mContext), VALUE_COUNT, MAX_DISKSIZE);
		} catch (IOException e) {
			e.printStackTrace();
			PgyCrashManager.reportCaughtException(e);
		}        
    }
    
    public void putString(String key, String value) {
    	// An expiry of -1 means the entry never expires.
    	this.putString(key, value, -1);
    }
    
    public void putString(String key, String value, long expires) {
		key = Md5(key);
        synchronized (DiskStringCache.this) {
        	DiskLruCache.Editor mEditor = null;
        	try {
        		// edit returns null while another edit on the same key is open, and the write is
        		// then dropped.
        		mEditor = mDiskCache.edit(key);
        		if (mEditor != null) {        			
        			// For example, a write at time 1000 with expires 500 stores "1000#500".
        			mEditor.set(0, System.currentTimeMillis() + "#" + expires);
        			mEditor.set(1, Base64.encodeToString(value.getBytes(), Base64.DEFAULT));
        			mDiskCache.flush();
        			mEditor.commit();
        		}
			} catch (IOException e) {				
				try {
					if (mEditor != null) {
						mEditor.abort();
					}
				} catch (IOException e1) {					
				}	
			} catch (Exception e) {
				try {
					if (mEditor != null) {
						mEditor.abort();
					}
				} catch (IOException e1) {}	
			}        	
        }
    }
    
    public String getString(String key) {   	    	    	
		key = Md5(key);
        synchronized (DiskStringCache.this) {                               
        	DiskLruCache.Snapshot snapShot = null;
        	try {
        		snapShot = mDiskCache.get(key);
        		if (snapShot == null) {
        			return null;
        		}
        		//判断是否过期
    			long current = System.currentTimeMillis();    			
    			// With "1000#500", a read at 1600 gives 1600 - 1000 = 600 >= 500, so the entry is
    			// removed and null returned, while a read at 1400 returns the value.
    			String[] expiress = snapShot.getString(0).split("#");    			
    			long time = Long.valueOf(expiress[0]);
    			long expires = Long.valueOf(expiress[1]);
    			//若过期，则删除。
    			if (expires != -1 && current - time >= expires) {
    				mDiskCache.remove(key);
    				mDiskCache.flush();
    				return null;
    			}                    
        		// Decoding uses the platform default charset, matching the getBytes call in
        		// putString.
        		return new String(Base64.decode(snapShot.getString(1), Base64.DEFAULT));
        		
        	} catch (IOException e) {
        		e.printStackTrace();
        		return null;
        	} catch (Exception e) {
        		e.printStackTrace();
        		return null;
        	} finally {
        		// Closing in finally releases the snapshot's streams on every return path,
        		// including the early expiry return.
        		if (snapShot != null) {
        			snapShot.close();
        		}
        	}
        } 		              
    }
    
    public void remove(String key) {
    	String hashedKey = Md5(key);
    	synchronized (DiskStringCache.this) {
    		// containsKey hashes the key itself, so the raw key is passed here.
    		if (this.containsKey(key)) {    			
        		try {
        			mDiskCache.remove(hashedKey);
        			mDiskCache.flush();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
    		}    		
    	}
    }
    
    /**
     * This method does not lock and ignores expiry, so an expired entry still counts as present
     * until getString removes it.
     */
    public boolean containsKey(String key) {
    	if (mDiskCache == null) return false;
    	key = Md5(key);
    	DiskLruCache.Snapshot snapShot = null;
    	try {
    		snapShot = mDiskCache.get(key);
    		return snapShot != null;
    	} catch (IOException e) {
    		e.printStackTrace();    		
    	} finally {
        	if (snapShot != null) {
        		snapShot.close();
        	}
        }
    	return false;
    }   
        
    private File getDiskCacheDir(Context context, String uniqueName) {        
        String cachePath;        
    	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
            	cachePath = context.getExternalCacheDir().getPath();
            } catch (Exception e) {
            	//外部缓存目录不可用时，使用内部缓存目录。
    			cachePath = context.getCacheDir().getPath();
    		}
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        // The uniqueName subdirectory keeps separate caches apart.
        return new File(cachePath + File.separator + uniqueName);
    }
    
	private String Md5(String strKey) {
		String cacheKey;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(strKey.getBytes());
			cacheKey = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			// The fallback key is the decimal hashCode, which may be negative.
			cacheKey = String.valueOf(strKey.hashCode());
		}
		return cacheKey;
	}

	private String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff" and 5
			// gives "5", which is padded to "05".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
	
	public int getAppVersionCode(Context context) {
		// Stays 1 if the package lookup fails.
		int versionCode = 1;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();				
		}
		return versionCode;
	}     
}

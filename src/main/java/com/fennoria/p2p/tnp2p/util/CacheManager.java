/*
 * Keeps one process-wide map of arbitrary objects behind a lazily created single instance, with
 * readers that turn stored values into strings or ints. release empties the map and drops both the
 * map and the instance, so the next getInstance builds a fresh one. put and getInt rebuild a
 * dropped map through getCacheMap; get and release do not.
 */
package com.fennoria.p2p.tnp2p.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CacheManager {
	private static CacheManager instance;
	private Map<String,Object> cache = null;

	private CacheManager(){
		cache = new HashMap<String, Object>();
	}

	private Map<String,Object> getCacheMap(){
		if(cache == null){
			cache = Collections.synchronizedMap(new HashMap<String, Object>());
		}
		return cache;
	}

	public static CacheManager getInstance(){
		if(instance == null){
			instance = new CacheManager();
		}        
		return instance;
	}

	/**
	 * get and release assume cache is non-null; after release, calls on a stale reference throw
	 * NullPointerException.
	 */
	public Object get(String key){
		return cache.get(key);
	}

	/**
	 * Returns null both when the map has been dropped and when the key is absent; any other value
	 * comes back through String.valueOf.
	 */
	public String getString(String key) {
		return cache != null && cache.get(key)!=null?String.valueOf(cache.get(key)):null;
	}

	public int getInt(String key) {
		int result = 0;
		try {
			// A missing key becomes the text "null" and fails parsing, so it yields 0, as does
			// "3.5"; a stored Integer 7 or the string "7" both give 7.
			result = Integer.parseInt(String.valueOf(getCacheMap().get(key)));
		} catch (NumberFormatException e) {
			// 非数字时返回0
		}
		return result;
	}


	public Object remove(String key){
		return cache==null?null:cache.remove(key);
	}

	public void clear(){
		if(cache != null)
			cache.clear();
	}

	public void put(String key,Object value){
		getCacheMap().put(key, value);
	}
	public void release(){
		cache.clear();
		cache = null;
		instance = null;
	}

}

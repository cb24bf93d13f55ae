/*
 * Lazily created singleton that maps a plain name plus extension to a file in the image cache
 * directory, which FileCache creates on demand.
 */
package com.nordavio.base;

import java.io.File;

/**
 * 图片缓存目录中的文件
 */
public class ImageCache {
	private static ImageCache instance;

	public static synchronized ImageCache getInstance() {
		if (instance == null)
			instance = new ImageCache();
		return instance;
	}

	/** 以 name + ext 为文件名（不做 md5）的缓存文件 */
	public File getFileForKeyWithoutMd5(String name, String ext) {
		return new File(FileCache.getAppImageCacheDirectory(), name + ext);
	}
}

/*
 * Serves bitmaps and files through a memory cache of soft references keyed by string, falling back
 * to files under the SD card path and then to a download. getImageByUrl hashes the URL into a key,
 * checks imageCache, then the local file via getImageCache and getLocalBitmap, and only when no
 * entry exists starts download on the shared pool. downloadImage decodes or fetches the file,
 * optionally builds a scaled "_zoom" variant, caches both and calls listeners stored by hashCode
 * of the Context or FileRequest. Listeners must be registered before the background task finishes,
 * and isDownload keeps one task per URL key at a time.
 */
package com.talriza.kit.utils.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.exception.SDCardNotFoundException;
import com.talriza.kit.utils.util.MCryptoUtils;
import com.talriza.kit.utils.util.MFileUtils;
import com.talriza.kit.utils.util.MImageUtils;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileLoader {
	/**
	 * Suffix appended to a cache key or file path to name the scaled variant of the same image.
	 */
	public static final String _zoom = "_zoom";
	/**
	 * 缓存处理的线程池
	 */
	static final int max = Integer.parseInt(Talriza.getInstance().config
			.getValue(KitConfig.CONFIG.THREAD_COUNT).toString());
	/**
	 * The pool size comes from the THREAD_COUNT config once, at class load; a non-numeric value
	 * makes parseInt throw. Uploads and downloads share this one pool.
	 */
	private static ExecutorService workPool = Executors.newFixedThreadPool(max);

	// 实例对象
	public static FileLoader self = null;

	// 使用软引用
	public Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());// 图片缓存，下载线程与UI线程共用
	// 请求监听堆栈
	public SparseArray<ImageContextDownloadListener> imageStack = new SparseArray<ImageContextDownloadListener>();
	/**
	 * Keyed by FileRequest.hashCode(), so the same request object must be passed when registering
	 * and when downloading.
	 */
	public SparseArray<ImageRequestDownloadListener> imageRStack = new SparseArray<ImageRequestDownloadListener>();

	/**
	 * Per-URL-key flag; true while a download task for that key is queued or running.
	 */
	public Map<String, Boolean> isDownload = Collections.synchronizedMap(new HashMap<String, Boolean>());
	public FileType fileType = FileType.Normal;// 默认要下载的文件类型

	private FileLoader() {
	}

	public void putImageContextListener(Context context,
			ImageContextDownloadListener listener) {
		imageStack.put(context.hashCode(), listener);
	}

	public void putRequestImageListener(FileRequest request,
			ImageRequestDownloadListener listener) {
		imageRStack.put(request.hashCode(), listener);
	}

	public void removeImageListener(FileRequest request) {
		imageRStack.remove(request.hashCode());
	}
	public void removeImageListener(Context context) {
		imageStack.remove(context.hashCode());
	}

	/**
	 * 图片放入缓存
	 * 
	 * @param key
	 * @param bitmap
	 */
	public void putImage(String key, Bitmap bitmap) {
		if (bitmap != null)// 空图不缓存，下次读取时重新加载
			imageCache.put(key, new SoftReference<Bitmap>(bitmap));
	}

	/**
	 * 从缓存或本地获取图片并返回bitmap
	 * 
	 * @param key
	 * @return
	 */
	public Bitmap getImage(String key) {
		// A missing entry, or one whose bitmap was reclaimed, falls back to the SD card.
		Bitmap bitmap = null;
		SoftReference<Bitmap> srBmp = imageCache.get(key);
		if (srBmp != null) {
			bitmap = srBmp.get();
		}
		if (bitmap == null) {
			bitmap = getLocalBitmap(key);
		}
		return bitmap;
	}

	/**
	 * Tries the cached scaled bitmap first, then scales the cached source, then scales the file
	 * read from disk. For key "ab" the scaled entry is looked up as "ab_zoom". The scaled result
	 * is not put into the cache here.
	 */
	public Bitmap getZoomImage(String key) {
		Bitmap bitmap = null;
		String zoomKey = getZoomName(key);
		SoftReference<Bitmap> srBmp = imageCache.get(zoomKey);
		if (srBmp != null) {// 缓存
			bitmap = srBmp.get();
		}
		if (bitmap == null) {// 无缓存或已释放
			SoftReference<Bitmap> srcBmp = imageCache.get(key);
			if (srcBmp != null && srcBmp.get() != null) {// 有源文件,无缩放文件，进行缩放处理。
				bitmap = MImageUtils.imageZoom(srcBmp.get());
			} else {// 无缓存文件，从本地获取，并且进行缩放处理。
				bitmap = MImageUtils.imageZoom(getLocalBitmap(key));
			}
		}
		return bitmap;
	}

	/**
	 * The file path is the SD card root, "/", then addPathName(path, key). With no SD card this
	 * returns null without touching the cache; a decoded bitmap is cached under key.
	 */
	public Bitmap getLocalBitmap(String key, String path) {
		Bitmap bitmap = null;
		String allPath = null;
		try {
			allPath = new StringBuilder().append(MSysUtils.getSDCardPath())
					.append("/").append(MFileUtils.addPathName(path, key))
					.toString();
		} catch (SDCardNotFoundException e) {

			e.printStackTrace();
			return null;
		}
		Out.d("getLocalBitmap", "key:" + key + ",path:" + allPath);
		if (MFileUtils.isFileExist(new File(allPath))) {
			bitmap = MImageUtils.getBitmap(new File(allPath));
			if (bitmap != null) {
				Out.i("fileloader:", "文件已经存在");
				Out.d("fileloader", "isBigPicture" + MImageUtils.isBigPicture(allPath));
				putImage(key, bitmap);
			} else {
				Out.w("fileloader:", "文件不存在,从内存拿不到图片");
			}
		} else {
			Out.w("fileloader:", "Sd卡中无缓存文件!!!");
		}
		return bitmap;
	}

	/**
	 * Reads the image directory from the IMAGE_CACHE config on every call.
	 */
	public Bitmap getLocalBitmap(String key) {
		String path = Talriza.getInstance().config
				.getValue(KitConfig.CONFIG.IMAGE_CACHE).toString();
		Out.d("getLocalBitmap CONFIG.IMAGE_CACHE", "" + path);
		return getLocalBitmap(key, path);
	}

	/**
	 * downloadImage names the file with the same hash when the request has no file name, so this
	 * key matches the file it saves.
	 */
	public Bitmap getImageByUrl(FileRequest fr) {
		String key = MCryptoUtils.md5(fr.getUrl());
		return getImageByKey(key, fr);
	}

	public Bitmap getImageZoomByUrl(FileRequest fr) {
		String key = MCryptoUtils.md5(fr.getUrl());
		return getZoomImageByKey(key, fr);
	}

	/**
	 * A live cached bitmap is returned directly. An entry whose bitmap was reclaimed is reloaded
	 * from disk without downloading. With no entry at all, a disk miss starts a download.
	 */
	private Bitmap getImageByKey(String key, FileRequest fr) {

		Bitmap bitmap = null;
		SoftReference<Bitmap> srBmp = imageCache.get(key);
		if (srBmp != null) {// 获取缓存
			Bitmap bmp = srBmp.get();
			if (bmp != null) {
				Out.d("内存缓存有头像缓存,bitmap存在");
				bitmap = srBmp.get();
			} else {
				Out.e("内存缓存有头像缓存,但已经释放bitmap");
				bitmap = getImageCache(fr, key, false);
			}
		} else {// 无缓存
			Out.d("内存没有缓存头像,从本地获取");
			bitmap = getImageCache(fr, key, true);
		}

		return bitmap;
	}

	private Bitmap getZoomImageByKey(String key, FileRequest fr) {
		String zoomKey = getZoomName(key);
		return getImageByKey(zoomKey, fr);
	}

	/**
	 * With reload true the download runs in the background and this returns null at once; the
	 * caller learns of the result through a listener. With reload false a disk miss yields the
	 * error drawable as a bitmap, or null.
	 */
	public Bitmap getImageCache(FileRequest fr, String key, boolean reload) {
		Bitmap bmp = getLocalBitmap(key);
		if (bmp == null) {// 加载失败
			if (reload) {
				Out.d("从本地获取不到头像,重新从网络下载");
				download(fr);// 重新加载
			} else {
				if (fr.getErrDrawable() != null) {
					Out.d("从本地获取不到头像,获取加载失败的图片");
					bmp = MImageUtils.drawable2Bitmap(fr.getErrDrawable());
				} else {
					Out.w("从本地获取不到头像,未设置获取加载失败的图片,程序将不再去网络下载");
					bmp = null;
				}
			}
		}

		return bmp;
	}

	/**
	 * 获取File实例
	 * 
	 * @return
	 */
	public static FileLoader getInstance() {
		if (self == null) {
			self = new FileLoader();
		}
		return self;
	}

	/**
	 * 文件上传
	 * 
	 * @param upLoader
	 */
	public void upLoad(final FormFile upLoader) {
		// Returns immediately; the result of the upload is not reported back to the caller.
		workPool.submit(new Runnable() {
			public void run() {
				SocketHttpRequester.HttpURLConnectionPost(upLoader);
			}
		});
	}

	/**
	 * 文件下载
	 * 
	 * @param fr 下载文件请求信息
	 */
	public void download(final FileRequest fr) {
		if (MTextUtils.isEmpty(fr.getUrl())) {
			Out.w("URL is null.");
		} else {
			final String key = MCryptoUtils.md5(fr.getUrl());
			// A key never seen before has no flag and counts as not downloading.
			boolean isDown = isDownload.get(key) == null ? false : isDownload
					.get(key);
			// While the flag is true, further calls for the same URL are dropped with only a
			// warning.
			if (!isDown) {// 防止多余的线程下载同一项
				isDownload.put(MCryptoUtils.md5(fr.getUrl()), true); // 标识当前项正在下载
				workPool.submit(new Runnable() {
					public void run() {
						try {
							// File types outside the three cases do nothing, but the finally block
							// still clears the flag.
							switch (fr.getFileType()) {
							case Normal:
								downloadNormal(fr);
								break;
							case Image:
								downloadImage(fr);
								break;
							case Icon:
								downloadIcon(fr);
								break;
							default:
								break;
							}
						} finally {
							// Cleared when the download finishes, so requests for the same URL
							// meanwhile are not downloaded again.
							isDownload.put(key, false); // 清除下载标识
						}
					};
				});
			} else {
				Out.w("this URL is downloading.");
			}
		}
	}

	/**
	 * 普通文件下载
	 * 
	 * @param fr
	 * @return
	 */
	private File downloadNormal(FileRequest fr) {

		File file = null;

		// Any request type other than the two POST cases, including an unknown one, falls through
		// to GET.
		switch (fr.getRequestType()) {
		case httpClientGet:
		case httpConnGet:
		default:
			file = DownloadHttpUtils.httpConnectionGet(fr);
			break;
		case httpClientPost:
		case httpConnPost:
			file = DownloadHttpUtils.httpConnectionPost(fr);
			break;
		}

		if (file == null) {
			Out.w("file is null.");
		} else {
			Out.d("file isn't null.");
		}

		if (MFileUtils.isFileExist(file)) {
			Out.d("FileLoader", "文件下载成功:" + file.getName());
		} else {
			Out.e("FileLoader", "文件下载失败.");
		}
		return file;

	}

	/**
	 * Works on the background thread: it resolves the file name, reuses or downloads the file,
	 * decodes it, optionally builds the scaled copy, then notifies listeners.
	 */
	private void downloadImage(FileRequest fr) {
		Out.i("downloadImage start.");
		Bitmap bitmap = null;
		boolean isSuccess = false;
		boolean isPicSuccess = false;

		/*
		 * 确定缓存文件名,未指定时使用url的md5
		 */
		String name = fr.getFileName();
		if (MTextUtils.notEmpty(name)) {
			Out.i("name:" + name);
		} else {
			name = MCryptoUtils.md5(fr.getUrl());
			Out.i("url:" + fr.getUrl() + ",md5 name:" + name);
			// Writing the hash back into the request keeps later uses of its file name consistent
			// with this cache key.
			fr.setFileName(name);
		}
		/*
		 * 文件不在内存中 去硬盘中寻找
		 */
		String path;
		try {
			path = new StringBuilder().append(MSysUtils.getSDCardPath())
					.append("/").append(MFileUtils.addPathName(fr.getPath(), name))
					.toString();
			Out.i("缓存路径", path + "");
		} catch (SDCardNotFoundException e) {
			
			e.printStackTrace();
			return;
		}
		File file = new File(path);
		// An existing file is decoded without going to the network.
		if (MFileUtils.isFileExist(file)) {// 文件存在
			bitmap = MImageUtils.getBitmap(file);
			Out.i("fileloader:" , "文件已经存在,bmp is null ? " + (bitmap == null));
			if (bitmap == null) { // 加载失败
				/*
				 * 从文件获取的bitmap is null 执行删除操作 下次再读取时,会重新下载图片
				 */
				bitmap = doErrorPic(fr, bitmap, file);
			} else {
				isPicSuccess = true;
			}
			// When decoding fails and no error drawable is set, putImage caches nothing, so
			// getImageByKey finds no entry and downloads the image again.
			putImage(name, bitmap);

		} else {// 文件不存在 重新下载
			file = downloadNormal(fr);
			if (MFileUtils.isFileExist(file)) {
				// isSuccess is set only here, so listeners receive false when the image came from
				// a file already on disk.
				isSuccess = true;
				bitmap = MImageUtils.getBitmap(file);
				Out.i("fileloader:" , "文件不存在且重新下载执行结果:bmp is null ? " + (bitmap == null));
				if (bitmap == null) {// 加载失败
					/*
					 * 从文件获取的bitmap is null 执行删除操作 下次再读取时,会重新下载图片
					 */
					bitmap = doErrorPic(fr, bitmap, file);
				} else {
					isPicSuccess = true;
				}
				putImage(name, bitmap);
			}
		}
		// An existing scaled file is decoded; otherwise the main bitmap is scaled. The scaled copy
		// is written to disk only when the main image decoded correctly, so a scaled error image
		// never lands on disk.
		if (fr.isPicZoom()) {
			String zoomName = getZoomName(name);
			// The scaled file sits next to the main file, its path ending in "_zoom".
			File fileZoom = new File(getZoomName(path));
			Bitmap bitmapZoom = null;
			if (MFileUtils.isFileExist(fileZoom)) {// 文件存在
				bitmapZoom = MImageUtils.getBitmap(fileZoom);
				Out.i("fileloader:" , "缩放 文件已经存在,zoombmp is null ? " + (bitmap == null));
				if (bitmapZoom == null) {// 加载失败
					/*
					 * 从文件获取的bitmap is null 执行删除操作 下次再读取时,会重新下载图片
					 */
					bitmapZoom = doErrorPic(fr, bitmapZoom, fileZoom);
				}
				putImage(zoomName, bitmapZoom);
			} else {// 缩放文件不存在 重新缩放
				Out.i("fileloader:" , "缩放 文件不存在,重新进行缩放处理bitmap is null ? " + (bitmap == null));
				if (bitmap != null) {
					bitmapZoom = MImageUtils.imageZoom(bitmap);
					if (isPicSuccess) { // 如果图片加载正常 保存缩放图
						Out.d("已下载正确的图片", "保存缩放");
						MFileUtils.saveBitmap(fileZoom, bitmapZoom);
					} else {
						// 不保存缩放图,等待下次加载
						Out.w("下载的图片不可加载", "不保存缩放，显示失败图片");
					}
					putImage(zoomName, bitmapZoom);
				} else {
					Out.e("fileloader:" , "bmp is null ? " + (bitmap == null) +" 重新缩放处理失败 bitmap 为空");
				}
			}

		}
		// Without a Context no listener is called, even one stored for this request. Both
		// listeners may fire, and neither is removed here.
		if (fr.getContext() != null) {
			ImageContextDownloadListener listener = imageStack.get(fr
					.getContext().hashCode());
			ImageRequestDownloadListener rlistener = imageRStack.get(fr
					.hashCode());
			if (listener != null) {// 通知监听器
				listener.onImageComplete(isSuccess, name);
				Out.i("ImageContextDownloadListener callback:"
						+ fr.getContext().hashCode());
			}
			if (rlistener != null) {// 通知监听器
				rlistener.onImageComplete(isSuccess, name);
				Out.i("ImageRequestDownloadListener callback:"
						+ fr.hashCode());
			}
		}
		Out.i("downloadImage end.");
	}

	/**
	 * Only the two connection request types fetch anything; the file is neither decoded, cached
	 * nor reported to listeners.
	 */
	private void downloadIcon(FileRequest fr) {
		File file = null;

		switch (fr.getRequestType()) {
		case httpConnGet:
			file = DownloadHttpUtils.httpConnectionGet(fr);
			break;
		case httpConnPost:
			file = DownloadHttpUtils.httpConnectionPost(fr);
			break;
		default:
			Out.w("头像下载请求类型未指定");
			break;
		}

		if (MFileUtils.isFileExist(file)) {
			Out.i("头像下载成功:" + file.getName());
		} else {
			Out.i("头像下载失败.");
		}

	}

	public static String getZoomName(String name) {
		// String.valueOf turns a null name into "null_zoom"; "ab" becomes "ab_zoom".
		return new StringBuilder(String.valueOf(name)).append(_zoom).toString();
	}

	public static boolean isZoomName(String name) {
		boolean is = false;
		Out.d(name, "indexOf(_zoom):  " + name.indexOf(_zoom) + "");
		// Matches "_zoom" anywhere in the name, so "a_zoomx" also counts as scaled.
		if (name.indexOf(_zoom) != -1) {
			is = true;
		}
		return is;
	}

	/**
	 * Deleting the undecodable file means the next request finds no file and downloads it again.
	 * Returns the error drawable as a bitmap when one is set, else the bitmap passed in.
	 */
	private Bitmap doErrorPic(FileRequest fr, Bitmap bitmap, File file) {
		boolean isdeleted = file.delete();
		Out.e("fileloader:" , "图片已下载，加载不出来");
		Out.w("fileloader:",
				"由于从文件获取的bitmap is null 执行删除操作:" + isdeleted);
		if (fr.getErrDrawable() != null) {// 获取加载失败的图片
			bitmap = MImageUtils.drawable2Bitmap(fr.getErrDrawable());
		} else {
			Out.w("fileloader bitmapZoom:", "未设置默认加载失败后显示的图片");
		}
		return bitmap;
	}
}

package org.fenmenix.utils;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * 下载文件的类型（HttpDownload.download 的参数）
	 */
	public enum FileType {
		/** 安装包 */
		APK
	}
}

package org.fenmenix.http;

import java.io.File;

import org.fenmenix.utils.FileUtils;

/**
 * 文件下载类
 */
public interface HttpDownload {
	public void download(final String url, FileUtils.FileType fileType,
			final String saveDir, HttpDownloadListener httpDownloadListener);
	
	public void setCancel(boolean cancelled);

	/**
	 * Callbacks for a download: its size and name, the bytes read so far, the saved file, or an
	 * error message.
	 */
	public interface HttpDownloadListener {
		public void onFinish(File file);

		public void onError(String error);

		public void onStatus(int fileSize, String fileName);

		public void onProgress(int downloaded);

	}

}

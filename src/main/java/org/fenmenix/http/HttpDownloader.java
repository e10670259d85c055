/*
 * Each download call starts a new thread. The thread opens the URL, reports the content length and
 * file name, copies the body into saveDir in 8 KB chunks with a progress report after each chunk,
 * then reports finish or error. Every report goes through the activity's runOnUiThread. The
 * volatile cancelled flag is shared by all downloads of one instance and stays set until
 * setCancel(false) is called.
 */
package org.fenmenix.http;

import android.app.Activity;

import org.fenmenix.utils.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP on its own thread into saveDir, reporting to the listener on the
 * activity's UI thread.
 */
public class HttpDownloader implements HttpDownload {
	private final Activity activity;
	private volatile boolean cancelled;

	public HttpDownloader(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void download(final String url, FileUtils.FileType fileType,
			final String saveDir, final HttpDownloadListener httpDownloadListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream in = null;
				FileOutputStream out = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength gives -1 when the server sends no length, and onStatus
					// receives that -1 as is.
					final int size = conn.getContentLength();
					// The file name is everything after the last '/'; for example, ".../app/x.apk"
					// gives "x.apk". A URL ending in '/' gives an empty name, so the file path is
					// saveDir itself, the open fails, and onError is reported.
					final String name = url.substring(url.lastIndexOf('/') + 1);
					post(new Runnable() {
						@Override
						public void run() {
							httpDownloadListener.onStatus(size, name);
						}
					});
					final File file = new File(saveDir, name);
					in = conn.getInputStream();
					out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					int n;
					int read = 0;
					while (!cancelled && (n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						// Each posted Runnable needs its own final copy of the running total;
						// chunks of 8192 and 3000 bytes report 8192, then 11192.
						final int downloaded = read += n;
						post(new Runnable() {
							@Override
							public void run() {
								httpDownloadListener.onProgress(downloaded);
							}
						});
					}
					// Closing here, before onFinish is posted, means the file is fully written
					// when the listener gets it. The second close in finally is then a no-op.
					out.close();
					in.close();
					// A cancelled download reports neither finish nor error, and the partial file
					// stays in saveDir.
					if (!cancelled) {
						post(new Runnable() {
							@Override
							public void run() {
								httpDownloadListener.onFinish(file);
							}
						});
					}
				} catch (final Exception e) {
					// Any failure, from a malformed URL to an I/O error mid-copy, ends here.
					// onStatus and some onProgress calls may already have been delivered.
					post(new Runnable() {
						@Override
						public void run() {
							httpDownloadListener.onError(e.toString());
						}
					});
				} finally {
					closeQuietly(out);
					closeQuietly(in);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	private void post(Runnable r) {
		// runOnUiThread runs the task at once when called on the UI thread and otherwise queues
		// it. Reports therefore arrive in the order they were posted.
		activity.runOnUiThread(r);
	}

	@Override
	public void setCancel(boolean cancelled) {
		this.cancelled = cancelled;
	}
}

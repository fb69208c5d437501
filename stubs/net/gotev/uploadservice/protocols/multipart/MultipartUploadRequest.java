// Stand-in for net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest of gotev
// android-upload-service (not obtainable here). It sends the parameters and files as one
// multipart/form-data request over HttpURLConnection on a background thread, and hands progress
// and result to the observer on the main thread. Files are local paths ("file://" prefix allowed)
// or content:// URIs. No notification is posted.
package net.gotev.uploadservice.protocols.multipart;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

public final class MultipartUploadRequest {

	private static final int CHUNK = 8192;

	private final Context context;
	private final String serverUrl;
	private final String uploadId = UUID.randomUUID().toString();
	private final List<String[]> parameters = new ArrayList<>();
	private final List<String[]> files = new ArrayList<>();
	private String method = "POST";
	private UploadNotificationConfig notificationConfig;

	public MultipartUploadRequest(Context context, String serverUrl) {
		this.context = context.getApplicationContext();
		this.serverUrl = serverUrl;
	}

	public MultipartUploadRequest setMethod(String method) {
		this.method = method;
		return this;
	}

	public MultipartUploadRequest addParameter(String name, String value) {
		parameters.add(new String[]{name, value});
		return this;
	}

	public MultipartUploadRequest addFileToUpload(String filePath, String parameterName) {
		files.add(new String[]{filePath, parameterName});
		return this;
	}

	/**
	 * The config is only stored and never read here, so no notification appears, unlike the
	 * library, whose upload service shows progress and result notifications from this config.
	 */
	public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
		this.notificationConfig = config;
		return this;
	}

	/**
	 * Starts the upload. The delegate is called with the given context, on the main thread, as long
	 * as the owner (may be null) is not destroyed; once it is, only onCompletedWhileNotObserving
	 * runs at the end.
	 */
	public void subscribe(final Context context, final LifecycleOwner owner, final RequestObserverDelegate delegate) {
		// This stub runs each upload on a plain thread and returns nothing, unlike the library,
		// which runs uploads in its own foreground service, can retry them and returns an observer
		// from subscribe.
		new Thread(() -> upload(context, owner, delegate), "upload-" + uploadId).start();
	}

	private void upload(final Context observerContext, final LifecycleOwner owner, final RequestObserverDelegate delegate) {
		final Handler main = new Handler(Looper.getMainLooper());
		String boundary = "----UploadBoundary" + UUID.randomUUID().toString().replace("-", "");
		List<byte[]> parts = new ArrayList<>();
		long total = 0;
		long sent = 0;
		ServerResponse response = null;
		Throwable failure = null;
		try {
			for (String[] parameter : parameters) {
				parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + quote(parameter[0])
						+ "\"\r\n\r\n" + (parameter[1] == null ? "" : parameter[1]) + "\r\n"));
			}
			for (String[] file : files) {
				String name = fileName(file[0]);
				String type = URLConnection.guessContentTypeFromName(name);
				parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + quote(file[1])
						+ "\"; filename=\"" + quote(name) + "\"\r\nContent-Type: "
						+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n"));
				// This stub reads each whole file into memory before it sends anything, unlike the
				// library, which streams file contents into the request.
				parts.add(read(file[0]));
				parts.add(bytes("\r\n"));
			}
			parts.add(bytes("--" + boundary + "--\r\n"));
			for (byte[] part : parts) {
				total += part.length;
			}

			HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
			try {
				connection.setDoOutput(true);
				connection.setRequestMethod(method);
				connection.setFixedLengthStreamingMode(total);
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				int lastPercent = -1;
				try (OutputStream out = connection.getOutputStream()) {
					for (byte[] part : parts) {
						for (int offset = 0; offset < part.length; offset += CHUNK) {
							int length = Math.min(CHUNK, part.length - offset);
							out.write(part, offset, length);
							sent += length;
							final UploadInfo progress = new UploadInfo(uploadId, sent, total);
							// Progress is posted at each change of whole percent, unlike the
							// library, which spaces progress updates by a time interval.
							if (progress.getProgressPercent() != lastPercent) {
								lastPercent = progress.getProgressPercent();
								main.post(() -> {
									if (observing(owner)) {
										delegate.onProgress(observerContext, progress);
									}
								});
							}
						}
					}
				}
				int code = connection.getResponseCode();
				InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
				response = new ServerResponse(code, in == null ? null : readAll(in));
				if (code >= 400) {
					// A status of 400 or more becomes a plain IOException here, unlike the
					// library, whose error object carries the server response.
					failure = new IOException("Upload failed: HTTP " + code);
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException | RuntimeException e) {
			failure = e;
		}

		final UploadInfo info = new UploadInfo(uploadId, sent, total);
		final ServerResponse result = response;
		final Throwable error = failure;
		main.post(() -> {
			if (!observing(owner)) {
				delegate.onCompletedWhileNotObserving();
				return;
			}
			if (error == null) {
				delegate.onSuccess(observerContext, info, result);
			} else {
				delegate.onError(observerContext, info, error);
			}
			delegate.onCompleted(observerContext, info);
		});
	}

	private static boolean observing(LifecycleOwner owner) {
		return owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
	}

	private byte[] read(String path) throws IOException {
		if (path == null) {
			throw new FileNotFoundException("no file to upload");
		}
		if (path.startsWith("content://")) {
			InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
			if (in == null) {
				throw new FileNotFoundException(path);
			}
			return readAll(in);
		}
		return readAll(new FileInputStream(new File(path.startsWith("file://") ? Uri.parse(path).getPath() : path)));
	}

	private static String fileName(String path) {
		String name = path == null ? "" : path;
		if (name.startsWith("content://")) {
			name = Uri.parse(name).getLastPathSegment();
		}
		name = name == null ? "" : name.substring(name.lastIndexOf('/') + 1);
		return name.isEmpty() ? "file" : name;
	}

	private static String quote(String value) {
		return value.replace("\"", "%22").replace("\r", "").replace("\n", "");
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[CHUNK];
			int n;
			while ((n = input.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}

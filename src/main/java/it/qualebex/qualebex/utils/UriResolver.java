package it.qualebex.qualebex.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns picked uris into files the upload can read: a file uri gives its path, any other uri is
 * copied into the app's external files directory. The work runs on a background thread; the paths
 * (of the uris that could be read, in order) go to the listener on the main thread.
 */
public class UriResolver {

	public interface UriResolverListener {
		void onUriResolved(ArrayList<String> paths);
	}

	public static class UriContent {
		public final boolean isVideo;
		public final Uri uri;

		public UriContent(boolean isVideo, Uri uri) {
			this.isVideo = isVideo;
			this.uri = uri;
		}
	}

	public final Context context;
	public final UriResolverListener listener;
	public final List<UriContent> uris = new ArrayList<>();

	public UriResolver(Context context, UriResolverListener listener) {
		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	public void addUri(UriContent... contents) {
		uris.addAll(Arrays.asList(contents));
	}

	public void execute() {
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			ArrayList<String> paths = new ArrayList<>();
			for (UriContent content : uris) {
				String path = resolve(content);
				if (path != null)
					paths.add(path);
			}
			main.post(() -> listener.onUriResolved(paths));
		}).start();
	}

	public String resolve(UriContent content) {
		if (content.uri == null)
			return null;
		if ("file".equals(content.uri.getScheme()))
			return content.uri.getPath();
		String name = content.uri.getLastPathSegment();
		File file = new File(context.getExternalFilesDir(null), System.nanoTime() + "_" + (name == null ? "media" : new File(name).getName()));
		try (InputStream in = context.getContentResolver().openInputStream(content.uri); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			return file.getPath();
		} catch (Exception e) {
			Log.d(UriResolver.class.getSimpleName(), "Failed to read " + content.uri + ": " + e);
			return null;
		}
	}
}

package it.qualebex.qualebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;

/**
 * Loads pictures into image views with Glide. The "WithMask" loads cut the picture to the shape of
 * the mask drawable, which is also shown while the picture loads.
 */
public class ImageLoader {

	public static final String TAG = "ImageLoader";

	/**
	 * The longest side of a compressed picture, in pixels.
	 */
	public static final int MAX_SIZE = 1080;

	@DrawableRes
	public static final int DEFAULT_MASK = R.drawable.placeholder_mask_80;

	public interface ImageLoadListener {
		void onSuccess();

		void onError();
	}

	public static void load(String url, ImageView imageView) {
		Glide.with(imageView).load(url).into(imageView);
	}

	/**
	 * A picture that fails to load is replaced by the error drawable.
	 */
	public static void loadUrlWithMask(String url, @DrawableRes int mask, @DrawableRes int error, ImageViewWithMask imageView) {
		imageView.setMask(mask);
		Glide.with(imageView).load(url).placeholder(mask).error(error).into(imageView);
	}

	/**
	 * The listener hears, on the main thread, whether the picture was shown; a null url fails.
	 */
	public static void loadUrlWithMask(String url, @DrawableRes int mask, ImageViewWithMask imageView, ImageLoadListener listener) {
		imageView.setMask(mask);
		Glide.with(imageView).load(url).placeholder(mask).listener(new ListenerAdapter<>(listener)).into(imageView);
	}

	/**
	 * A local file, such as one made by {@link #compress}, cut to the mask the view already has
	 * (the round DEFAULT_MASK if it has none).
	 */
	public static void loadPathWithMask(String path, ImageViewWithMask imageView) {
		if (imageView.getMask() == null) imageView.setMask(DEFAULT_MASK);
		Glide.with(imageView).load(path != null ? new File(path) : null).into(imageView);
	}

	/**
	 * Loads the picture into the view and also saves it as a JPEG file, whose path is returned at
	 * once; the file exists once the picture has loaded.
	 */
	public static String loadUrlToFileWithMask(String url, @DrawableRes int mask, @DrawableRes int error, ImageViewWithMask imageView) {
		File file = new File(imageView.getContext().getCacheDir(), "image_" + Integer.toHexString(String.valueOf(url).hashCode()) + ".jpg");
		imageView.setMask(mask);
		Glide.with(imageView).asBitmap().load(url).placeholder(mask).error(error)
				.listener(new BitmapSaver(file)).into(imageView);
		return file.getAbsolutePath();
	}

	/**
	 * Reads the picture at uri, scales it so its longest side is at most MAX_SIZE pixels and saves
	 * it as a JPEG file in the cache. Returns the file's path, or null when the picture can't be
	 * read.
	 */
	public static String compress(Context context, Uri uri) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			try (InputStream in = context.getContentResolver().openInputStream(uri)) {
				BitmapFactory.decodeStream(in, null, bounds);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
				options.inSampleSize *= 2;
			}
			Bitmap bitmap;
			try (InputStream in = context.getContentResolver().openInputStream(uri)) {
				bitmap = BitmapFactory.decodeStream(in, null, options);
			}
			if (bitmap == null) return null;
			int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (longest > MAX_SIZE) {
				float scale = (float) MAX_SIZE / longest;
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
			}
			File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
			save(bitmap, file);
			return file.getAbsolutePath();
		} catch (IOException | SecurityException e) {
			Log.e(TAG, "compress " + uri, e);
			return null;
		}
	}

	private static void save(Bitmap bitmap, File file) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		}
	}

	/**
	 * Passes Glide's outcome to an ImageLoadListener; Glide then shows the result as usual.
	 */
	public static final class ListenerAdapter<R> implements RequestListener<R> {

		public final ImageLoadListener listener;

		public ListenerAdapter(ImageLoadListener listener) {
			this.listener = listener;
		}

		@Override
		public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<R> target, boolean isFirstResource) {
			if (listener != null) listener.onError();
			return false;
		}

		@Override
		public boolean onResourceReady(@NonNull R resource, @NonNull Object model, Target<R> target, @NonNull DataSource dataSource, boolean isFirstResource) {
			if (listener != null) listener.onSuccess();
			return false;
		}
	}

	/**
	 * Writes the loaded picture to the file.
	 */
	public static final class BitmapSaver implements RequestListener<Bitmap> {

		public final File file;

		public BitmapSaver(File file) {
			this.file = file;
		}

		@Override
		public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
			Log.w(TAG, "not loaded: " + model, e);
			return false;
		}

		@Override
		public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
			try {
				save(resource, file);
			} catch (IOException e) {
				Log.e(TAG, "not saved: " + file, e);
			}
			return false;
		}
	}
}

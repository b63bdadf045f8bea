/*
 * Decodes image files at sample sizes bounded by a heap-dependent side limit, rescales in-memory
 * bitmaps by re-encoding them, saves bitmaps as JPEG files, and reads and applies EXIF rotation.
 * decodeScaled calls computeMaxSize first, which sets the shared static maxSize once.
 * calcSampleSize then reads that value, so calling it earlier would compare against zero. Failures
 * are logged or turned into null results rather than thrown, except an out-of-memory error on the
 * retried decode.
 */
package tb.base.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	/**
	 * Largest allowed image side in pixels. Zero means it has not been computed yet.
	 */
	private static int maxSize = 0;

	/**
	 * Holds the bitmap, the source size from the bounds pass, the size after the full decode, and
	 * the sample size actually used.
	 */
	public static class BitmapResult {
		public Bitmap bitmap;
		public int sampleSize;
		public int srcWidth, srcHeight, decodedWidth, decodedHeight;
	}

	public static BitmapResult decodeScaled(String path, int expectWidth,
			int expectHeight) {
		return decodeScaled(false, path, expectWidth, expectHeight);
	}

	public static BitmapResult decodeScaled(boolean cache, String path,
			int expectWidth, int expectHeight) {

		// Must run before calcSampleSize, which divides by maxSize.
		computeMaxSize();

		Bitmap bitmap = null;

		BitmapResult result = new BitmapResult();

		Options options = new Options();
		// 是否只测量图片边框
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, options);

		result.srcWidth = options.outWidth;
		result.srcHeight = options.outHeight;

		// 测算出压缩比
		options.inSampleSize = calcSampleSize(options, expectWidth,
				expectHeight);
		// 解析图片
		options.inJustDecodeBounds = false;

		try {
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			// On out-of-memory the decode is retried once at double the sample, for example 4
			// becomes 8. A second failure propagates to the caller.
			options.inSampleSize *= 2;
			bitmap = BitmapFactory.decodeFile(path, options);

		}
		// After a full decode these hold the sampled size, for example a 4000x3000 source at
		// sample 2 gives 2000x1500.
		result.decodedWidth = options.outWidth;
		result.decodedHeight = options.outHeight;
		result.sampleSize = options.inSampleSize;

		result.bitmap = bitmap;

		return result;
	}

	private static void computeMaxSize() {
		if (maxSize == 0) {
			// The heap limit in megabytes picks the tier. For example, a 128 MB heap falls in the
			// 80 to 149 range and gets 2000.
			int memClass = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
			if (memClass < 80) {
				maxSize = 1400;
			} else if (memClass >= 80 && memClass < 150) {
				maxSize = 2000;
			} else {
				maxSize = 2400;
			}
		}
	}

	/**
	 * 加载拍照后的显示
	 * 
	 * @param bitmap
	 *            原始的bitmap
	 * @param maxWidth
	 *            显示容器宽度
	 * @param maxHeight
	 *            显示的容器高度
	 * @return 等比例的bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
		return scaleBitmap(bitmap, maxWidth, maxHeight, 3);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth,
			int maxHeight, int scale) {
		int samplesize = scale;
		if (TextUtils.isEmpty(String.valueOf(samplesize))) {
			samplesize = 1;
		}

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Full-quality JPEG encoding lets the pixels be decoded again with a sample size, and any
		// alpha channel is lost.
		bitmap.compress(CompressFormat.JPEG, 100, os);
		byte[] afterByte = os.toByteArray();
		InputStream byteIs = new ByteArrayInputStream(afterByte);
		// 设置解码参数
		Options opt = new Options();
		// 设为ture,只测量出信息而不用加载到内存
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(byteIs, null, opt);
		opt.inJustDecodeBounds = false;

		int outWidth = opt.outWidth;
		int outHeight = opt.outHeight;
		// Only the longer side is checked against its limit, for example 3000x2000 with maxWidth
		// 1000 gives sample 3, which BitmapFactory rounds down to 2. A square image, or one whose
		// longer side fits, keeps the passed-in scale, which is 3 from the three-argument
		// overload.
		if (outWidth > outHeight && outWidth > maxWidth) {
			// 按照宽度进行等比缩放
			samplesize = opt.outWidth / maxWidth;
		} else if (outWidth < outHeight && outHeight > maxHeight) {
			// 按照高度进行等比缩放
			samplesize = opt.outHeight / maxHeight;
		}

		// Clamps a zero or negative scale argument to 1.
		opt.inSampleSize = samplesize > 0 ? samplesize : 1;

		Bitmap after = BitmapFactory.decodeStream(new ByteArrayInputStream(
				afterByte), null, opt);

		return after;
	}

	private static int calcSampleSize(Options options, int expectWidth,
			int expectHeight) {
		int sampleSize = 1;
		final int height = options.outHeight;
		// The image is left unreduced unless a side exceeds maxSize. Otherwise the larger side
		// ratio picks the sample: up to 2 gives 2, up to 3 gives 4, up to 4 gives 8, and above
		// that 16. For example, 4000x3000 with maxSize 2000 has ratio 2.0 and gets sample 2.
		if (options.outWidth > maxSize || height > maxSize) {
			float tmpW = options.outWidth / (maxSize * 1.0f);
			float tmpH = options.outHeight / (maxSize * 1.0f);
			float tmp = tmpW > tmpH ? tmpW : tmpH;

			if (tmp <= 1) {
				sampleSize = 1;
			} else if (tmp > 1 && tmp <= 2) {
				sampleSize = 2;
			} else if (tmp > 2 && tmp <= 3) {
				sampleSize = 4;
			} else if (tmp > 3 && tmp <= 4) {
				sampleSize = 8;
			} else {
				sampleSize = 16;
			}

		}

		return sampleSize;
	}

	/**
	 * @param cacheDir
	 *            不是文件路径，仅仅目录
	 * @param fileName
	 * @param bitmap
	 */
	public static void saveBitmap(String cacheDir, String fileName, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}

		// fileName is joined to the directory with the platform separator.
		File file = new File(cacheDir + File.separator + fileName);
		// 如果文件已存在则先删除
		if (file.exists()) {
			file.delete();
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// If the file can't be opened, the error is logged and nothing is written.
		if (fos == null) {
			return;
		}

		bitmap.compress(CompressFormat.JPEG, 100, fos);

		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取拍照图片的EXIF方向，返回需要旋转的角度
	 * 
	 * @param filePath
	 *            图片路径
	 * @return 旋转角度
	 */
	public static int readRotationDegrees(String filePath) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to degrees. Flips, transposes, a missing tag and a
			// read error all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;

			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 按照指定的角度旋转图片
	 * 
	 * @param bitmap
	 *            需要旋转的图片
	 * @param degree
	 *            旋转的角度
	 * @return 旋转后的图片，内存不足时为null
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		// 以图片中心为旋转点
		matrix.setRotate(degree, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
		Bitmap rotated = null;
		try {
			// For 90 or 270 degrees the result has width and height swapped, and filter true
			// interpolates the pixels.
			rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			
		}
		
		return rotated;
	}
}

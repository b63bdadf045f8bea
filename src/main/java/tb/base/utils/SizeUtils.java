/*
 * Computes target dimensions: a 4:3 frame cut from a given size, or a size with the destination's
 * aspect ratio cropped from a source.
 */
package tb.base.utils;

public class SizeUtils {

	public static class Size {
		public int width;
		public int height;

		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public Size() {
		}
	}

	public static Size fitFourThree(int realWidth, int realHeight) {
		int fitWidth = realWidth;
		int fitHeight = realHeight;

		// When the full width at 4:3 is shorter than the height, the width is rounded down to a
		// multiple of 8 and the height is derived from it, for example 1081x2000 gives 1080x810.
		// Otherwise the width comes from the height, for example 2000x900 gives 1200x900.
		if (fitWidth * 3 / 4 < realHeight) {
			if ((fitWidth % 8) != 0) {
				fitWidth = fitWidth - fitWidth % 8;
			}
			fitHeight = fitWidth * 3 /4;
		} else {
			fitWidth = fitHeight * 4 / 3;
		}

		return new Size(fitWidth, fitHeight);
	}

	public static Size fitInside(int srcWidth, int srcHeight, int dstWidth,
			int dstHeight) {
		Size size = null;
		// Any zero dimension returns null.
		if (srcWidth != 0 && srcHeight != 0 && dstWidth != 0 && dstHeight != 0) {
			
			// The relatively longer side is shortened, for example a 1000x500 source fitted to
			// 400x400 gets width 500, giving 500x500. Integer division can reach 0, so each side
			// is raised to at least 1.
			if ((srcWidth * 1.0f / dstWidth) > (srcHeight *1.0f / dstHeight)) {
				srcWidth = dstWidth * srcHeight / dstHeight;
			} else {
				srcHeight = dstHeight * srcWidth / dstWidth;
			}

			if (srcWidth == 0)
				srcWidth = 1;
			if (srcHeight == 0)
				srcHeight = 1;
			size = new Size(srcWidth, srcHeight);
		}
		return size;
	}
}

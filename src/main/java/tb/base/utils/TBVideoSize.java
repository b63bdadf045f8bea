/*
 * Computes video display sizes. The container is the largest 4:3 area derived from the screen, and
 * the local preview is scaled to fill it while keeping its own aspect ratio.
 */
package tb.base.utils;

/**
 * 局部视频尺寸计算工具类
 *
 */
public class TBVideoSize {
	
	public static class Size{
		public int width;
		public int height;
		
		public Size(int w, int h){
			width = w;
			height = h;
		}
		
		public Size(){
			
		}
	}
	
	// ====================================================================================================
	// 计算容器尺寸（客户端显示分辨率）
	// ====================================================================================================
	
	public static Size calculateSizeOfContainerSize(int screenWidth,int screenHeight){
		int iScreenWidth;
		int iScreenHeight;

		// For example, 1080x1920 gives 810 < 1920, so the result is 1080x810. 1920x1080 gives 1440
		// >= 1080, so the result is 1440x1080.
		if(screenWidth * 3 / 4 < screenHeight){
			// 宽高比小于4：3，宽度取8的倍数
			if (screenWidth % 8 != 0){
				// This floors the width to a multiple of 8, for example 1084 becomes 1080.
				screenWidth -= (screenWidth % 8);
			}
			
			iScreenWidth = screenWidth;
			iScreenHeight = ((screenWidth * 3)/4);
			
		}else{
			// 宽屏，宽高比不小于4：3
			iScreenWidth = ((screenHeight * 4)/3);
			iScreenHeight = screenHeight;
			
		}

		return new Size(iScreenWidth, iScreenHeight);
	}
	
	// ====================================================================================================
	// 计算本地视频尺寸
	// ====================================================================================================
	
	/**
	 * 
	 * @param containerWidth 容器宽
	 * @param containerHeight 容器高
	 * @param previewWith 预览宽
	 * @param previewHeight 预览高
	 * @return 视频尺寸，任一参数为0时返回null
	 */
	public static Size calculateSizeOfLocalVideo(int containerWidth, int containerHeight, int previewWith, int previewHeight){
		
		// A zero value would make a scale factor divide by zero.
		if(containerWidth == 0 || containerHeight == 0 || previewWith == 0 || previewHeight == 0) return null;
		
		float scaleW = containerWidth * 1.0f / previewWith;
		float scaleH = containerHeight * 1.0f / previewHeight;
		// 尺寸
		int newWidth = 0;
		int newHeight = 0;
		// 根据容器尺寸，计算预览尺寸
		if(scaleW > scaleH){
			// 将视频高度拉满，计算整屏尺寸
			newWidth = (previewWith * containerHeight / previewHeight);
			// For example, a 1000x500 container with a 640x480 preview gives scaleW 1.56 > scaleH
			// 1.04. The height fills at 500 and the width becomes 640*500/480 = 666 by integer
			// division.
			newHeight = containerHeight;
		}else{
			// 将视频宽度拉满，计算整屏尺寸
			newWidth = containerWidth;
			newHeight = (previewHeight * containerWidth / previewWith);
		}
		// Integer truncation can produce 0 for extreme aspect ratios. Clamping to 1 keeps both
		// sides positive.
		if(newWidth == 0){
			newWidth = 1;
		}
		if(newHeight == 0){
			newHeight = 1;
		}
		
		return new Size(newWidth, newHeight);
	}

}

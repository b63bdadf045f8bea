/*
 * Shows a tap-to-dismiss, full-screen guide image once per screen name. The image is placed over a
 * view whose parent is a FrameLayout. Names already shown are kept in one SharedPreferences string
 * joined with "|". setGuidePage checks that string before adding the overlay. Tapping the overlay
 * fades it, removes it and appends the name, so the guide is skipped on later calls.
 */
package tb.base.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GuideViewUtil {
	private static final String GUIDE_FILE  = "preference_guide";
	private static final String GUIDE_KEY  = "guide_activity";
	private static final String TAG  = "GuidePage";
	
	/*** 
	 * 检查该Activity或者Fragment是否被设置为引导过 
	 * activityName如果为Fragment那么activityName包含了 Fragment的TAG 
	 *  
	 */  
	private boolean _isActivityGuided(Context context, String activityName) {  
		
		final boolean _RETURN_FALSE = false;
		
		// A null context or an empty or null name never counts as guided.
		if (context==null || activityName==null||activityName.equalsIgnoreCase(""))
			return _RETURN_FALSE;
		
		// 取得引导过的Activity的集合  
		String guides = context.getSharedPreferences(GUIDE_FILE, Context.MODE_PRIVATE).getString(GUIDE_KEY, "String");
		// For example, a stored value of "|Main|Login" splits into "", "Main" and "Login". Names
		// are compared without regard to case.
		String[] activities = guides.split("\\|");  
		for (String activity : activities) {  
			if (activity.equalsIgnoreCase(activityName)) {  
				return true;  
			}  
		}  
		return _RETURN_FALSE;  
	}  

	/*** 
	 * 保存该Activity已经被引导过 
	 */  
	private void _setActivityGuided(Context context, String activityName) {  
		if (context==null || activityName==null||activityName.equalsIgnoreCase(""))
			return;
		String tmpActivity = context.getSharedPreferences(GUIDE_FILE, Context.MODE_PRIVATE).getString(GUIDE_KEY, "");
		// The name is appended without a duplicate check. The first save leaves a leading "|", and
		// the empty-name guard keeps that empty token from ever matching.
		StringBuilder sb = new StringBuilder(tmpActivity).append("|").append(activityName);  
		// commit() writes synchronously, so a later _isActivityGuided call already sees the name.
		context.getSharedPreferences(GUIDE_FILE, Context.MODE_PRIVATE).edit().putString(GUIDE_KEY, sb.toString()).commit();  
	}  

	/*** 
	 * 设置引导页 
	 * @param context 上下文 
	 * @param className 该Activity或者Fragment的类名 
	 * @param _Resourse_id 资源文件的ID 
	 */  
	public void setGuidePage(final Context context, final String className, View view ,int _Resourse_id) {  
		Log.i(TAG,"第一次登陆引导 ");
		if (view == null) {
			Log.i(TAG,"View为空");
			return;
		}
		// Resource id 0 is never valid, so there is no image to show.
		if(_Resourse_id == 0){
			Log.i(TAG,"引导图资源不存在");
			return;
		}
		if (_isActivityGuided(context, className)) {
			Log.i(TAG,"该Activity或者Fragment已经被引导了");
			return;
		}

		ViewParent parent = view.getParent();  
		// If the parent is not a FrameLayout, nothing is shown and nothing is recorded, so the
		// check repeats on the next call.
		if (parent instanceof FrameLayout) {  
			final FrameLayout viewGroup = (FrameLayout) parent;  
			// The overlay fills the parent and is added last, so it is drawn above the existing
			// children and receives taps first.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);  
			final ImageView guideIv = new ImageView(context);  
			guideIv.setLayoutParams(params);  
			guideIv.setScaleType(ImageView.ScaleType.FIT_XY);  
			guideIv.setImageResource(_Resourse_id);  
			guideIv.setOnClickListener(new View.OnClickListener() {  
				@Override  
				public void onClick(View v) {  
					AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);  
					alphaAnimation.setDuration(500);  
					guideIv.startAnimation(alphaAnimation);  
					viewGroup.removeView(guideIv);  
					// The name is recorded only on tap. Leaving the screen without tapping shows
					// the guide again next time.
					_setActivityGuided(context, className);  
				}  
			});  
			viewGroup.addView(guideIv); // 将引导页添加到视图上  
		}  
	} 
}

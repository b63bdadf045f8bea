/*
 * Interpolator that gives a bouncing easing curve, chosen by EasingType.Type. out builds the
 * bounce from four parabolic arcs. in mirrors out in time and value, and inout plays in over the
 * first half and out over the second half, each scaled to half the output range.
 */
package com.dorraria.ant.panel;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator{
    
    private EasingType.Type type;
    
    public BounceInterpolator(EasingType.Type type){
    	
    	this.type=type;
    	
    }

    @Override
    public float getInterpolation(float input) {
    	// Any other type, including null, gives 0 for every input, so the animation never moves.
    	return type==EasingType.Type.IN ? in(input) :
            type==EasingType.Type.OUT ? out(input) :
            type==EasingType.Type.INOUT ? inout(input) :
            0f;
    }
    
    private float out(float t){
        float result = 0;
        // 各段弹跳的分界点
        double hPoint1 = 1/2.75;
        double hPoint2 = 2/2.75;
        double hPoint3 = 2.5/2.75;
        
        // Each arc is 7.5625·(t−c)² + k, with c the middle of its segment. The coefficient makes
        // every arc reach 1 at both segment ends: at t = 1, (1 − 0.9545)² · 7.5625 = 0.015625, and
        // adding 0.984375 gives exactly 1.
        if(t < hPoint1){
            result = 7.5625f*t*t;
        }else if(t < hPoint2){
            t -= (hPoint1 + hPoint2)/2;
            result = 7.5625f*t*t + 0.75f;
        }else if(t < hPoint3){
            t -= (hPoint2 + hPoint3)/2;
            result = 7.5625f*t*t + 0.9375f;
        }else{
            t -= (hPoint3 + 1)/2;
            result = 7.5625f*t*t + 0.984375f;
        }
        
        return result;
    }
    
    private float in(float t){
        return 1-out(1-t);
    }
    
    private float inout(float t){
        // For t = 0.25, in(0.5)·0.5 is used; for t = 0.75, out(0.5)·0.5 + 0.5 is used, so the
        // curve is continuous at 0.5 with a value of 0.5.
        return t < 0.5f ? in(t*2)*0.5f : out(t*2 - 1)*0.5f + 0.5f;
    }
    
}

/*
 * Lays out its first two children as two panes whose sizes and positions depend on an integer
 * mode. Depending on the mode, the panes sit side by side, or one fills the view while the other
 * is measured at 1 pixel and given empty bounds, or both are hidden. switchFirstPane and
 * switchSecondPane toggle the mode between fixed pairs and record the switched state in splitFlag
 * and the bits of splitFlags. setSplitScreenMode applies a new mode and, when a switch is pending,
 * reads the StateFlags object to decide whether to re-apply it, so setConfSplitScreenEvent must be
 * called first.
 */
package com.dorraria.base.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorraria.helpers.StateFlags;

import tb.base.utils.SizeUtils;

public class SplitScreenLayout extends ViewGroup{
	private int screenWidth,screenHeight;
	private SizeUtils.Size left,right;
	private View leftView,rightView;
	/**
	 * Read only by setSplitScreenMode while a switch is pending, so it must be set before then.
	 */
	private StateFlags splitScreenEvent;
	// bit 0x1: first pane switched, bit 0x2: second pane switched
	private int splitFlags=0;
	/**
	 * True while a pane switch is in effect; both switch methods share it, and setSplitScreenMode
	 * uses it to tell whether any switch is pending.
	 */
	private boolean splitFlag=false;
	/**
	 * -1 matches no case, so until a mode is set neither child is measured or laid out.
	 */
	private int splitMode=-1;

	public SplitScreenLayout(Context context) {
		this(context, null);				
	}	
	
	public SplitScreenLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);				
	}
	
	public SplitScreenLayout(Context context, AttributeSet attrs) {
		super(context, attrs);			
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are captured once, on the first measure that finds a child. At least two
		// children must exist by then, since most modes measure rightView unconditionally.
		if(leftView==null&&getChildAt(0)!=null) {
			leftView=getChildAt(0);
			rightView=getChildAt(1);
		}
		screenWidth = MeasureSpec.getSize(widthMeasureSpec);
		screenHeight = MeasureSpec.getSize(heightMeasureSpec);
		// left fits half the width by the full height, and right fits the full width by half the
		// height; only their width fields are used below.
		left=SizeUtils.fitFourThree(screenWidth /2,screenHeight);					
		right=SizeUtils.fitFourThree(screenWidth ,screenHeight /2);	
		switch (splitMode) {					
            case 1:
            case 7:
            case 8:
            case 10:
        		// EXACTLY plus a size below 2^30 equals MeasureSpec.makeMeasureSpec(size,
        		// EXACTLY). The first pane gets right.width and the second pane gets the rest:
        		// with screenWidth 1200 and right.width 533, the second pane is 667 wide.
        		leftView.measure(MeasureSpec.EXACTLY + right.width,
        				MeasureSpec.EXACTLY + screenHeight);
        		rightView.measure(MeasureSpec.EXACTLY + (screenWidth - right.width),
        				MeasureSpec.EXACTLY + screenHeight);
                break;	        
            case 2:
            case 3:
            case 9:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 25:
        		// A 1-pixel measure hides the pane, and onLayout gives it empty bounds at the
        		// origin.
        		leftView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
        		rightView.measure(MeasureSpec.EXACTLY + screenWidth,
        				MeasureSpec.EXACTLY + screenHeight);
            	break;
            case 4:
            case 23:
    			leftView.measure(MeasureSpec.EXACTLY + screenWidth, MeasureSpec.EXACTLY + screenHeight);
    			rightView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
            	break;
            case 5:
    			leftView.measure(MeasureSpec.EXACTLY + screenWidth, MeasureSpec.EXACTLY + screenHeight);
    			rightView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
            	break;
            case 6:
            case 11:
    			leftView.measure(MeasureSpec.EXACTLY + screenWidth, MeasureSpec.EXACTLY + screenHeight);
    			rightView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
            	break;
            case 17:
    			leftView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
    			rightView.measure(MeasureSpec.EXACTLY + screenWidth, MeasureSpec.EXACTLY + screenHeight);
            	break;
            case 18:
            	// The width comes from left.width, the fit against half the screen width; the
            	// second pane takes what remains, and onLayout centers the first pane vertically.
            	leftView.measure(MeasureSpec.EXACTLY + left.width, MeasureSpec.EXACTLY + screenHeight);
            	rightView.measure(MeasureSpec.EXACTLY + (screenWidth - left.width), MeasureSpec.EXACTLY + screenHeight);
            	break;
            case 19:
    			leftView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
    			rightView.measure(MeasureSpec.EXACTLY + screenWidth, MeasureSpec.EXACTLY + screenHeight);
            	break;
            case 20:
    			leftView.measure(MeasureSpec.EXACTLY + screenWidth, MeasureSpec.EXACTLY + screenHeight);
    			rightView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
            	break;
            case 21:
            	leftView.measure(MeasureSpec.EXACTLY + left.width, MeasureSpec.EXACTLY + screenHeight);
            	rightView.measure(MeasureSpec.EXACTLY + (screenWidth - left.width), MeasureSpec.EXACTLY + screenHeight);
            	break;
            case 22:
    			leftView.measure(MeasureSpec.EXACTLY + screenWidth, MeasureSpec.EXACTLY + screenHeight);
    			rightView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
            	break;
            case 24:
            	leftView.measure(MeasureSpec.EXACTLY + left.width, MeasureSpec.EXACTLY + screenHeight);
            	rightView.measure(MeasureSpec.EXACTLY + (screenWidth - left.width), MeasureSpec.EXACTLY + screenHeight);
            	break;
            case 27:
            case 28:
            case 29:
    			leftView.measure(MeasureSpec.EXACTLY + screenWidth, MeasureSpec.EXACTLY + screenHeight);
    			rightView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
            	break;
            case 30:
    			leftView.measure(MeasureSpec.EXACTLY + screenWidth, MeasureSpec.EXACTLY + screenHeight);
    			rightView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
            	break;
            case 31:
    			leftView.measure(MeasureSpec.EXACTLY + screenWidth, MeasureSpec.EXACTLY + screenHeight);
    			rightView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
            	break;
            case 32:
    			leftView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
    			rightView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
            	break;
            case 33:
            case 36:
    			leftView.measure(MeasureSpec.EXACTLY + screenWidth, MeasureSpec.EXACTLY + screenHeight);
    			rightView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
            	break;
            case 34:
    			leftView.measure(MeasureSpec.EXACTLY + screenWidth, MeasureSpec.EXACTLY + screenHeight);
    			// Mode 34 measures the second pane with size 0 rather than 1.
    			rightView.measure(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
            	break;
            case 35:
    			leftView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
    			rightView.measure(MeasureSpec.EXACTLY + 1, MeasureSpec.EXACTLY + 1);
            	break;
            default:
            	break;
		}	
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int leftWidth =leftView.getMeasuredWidth();
		int leftHeight =leftView.getMeasuredHeight();					
		int rightWidth =rightView.getMeasuredWidth();
		int rightHeight =rightView.getMeasuredHeight();					
		switch (splitMode) {					
			case 1:
			case 7:
			case 8:
			case 10:
				// Side by side: the first pane spans the full height, and the second starts at the
				// first pane's width and runs to the right edge at its own measured height.
				leftView.layout(0,0, leftWidth,getMeasuredHeight());
				rightView.layout(leftWidth,0, getMeasuredWidth(),rightHeight);
				break;        
			case 2:
			case 3:
			case 9:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 25:
				leftView.layout(0,0,0,0);rightView.layout(0,0,rightWidth,rightHeight);
				break;
			case 4:
				leftView.layout(0,0, getMeasuredWidth(),getMeasuredHeight());	
				rightView.layout(0,0,0,0);
				break;
			case 5:
				leftView.layout(0,0, getMeasuredWidth(),getMeasuredHeight());	
				rightView.layout(0,0,0,0);
				break;
			case 6:
			case 11:
				leftView.layout(0,0, getMeasuredWidth(),getMeasuredHeight());	
				rightView.layout(0,0,0,0);
				break;
			case 17:
				leftView.layout(0,0,0,0);rightView.layout(0,0,rightWidth,rightHeight);
				break;
			case 18:
				// Centers the first pane vertically: with height 800 and leftHeight 600, the top
				// is 100 and the bottom is 700.
				leftView.layout(0,(getMeasuredHeight()-leftHeight)/2,
						leftWidth,leftHeight+(getMeasuredHeight()-leftHeight)/2);	
				rightView.layout(leftWidth,0, getMeasuredWidth(),rightHeight);
				break;
			case 19:
				leftView.layout(0,0,0,0);rightView.layout(0,0,rightWidth,rightHeight);
				break;
			case 20:
				// Centers the first pane horizontally in the same way, using the widths.
				leftView.layout((getMeasuredWidth()-leftWidth)/2,0, leftWidth
						+(getMeasuredWidth()-leftWidth)/2,leftHeight);	
				rightView.layout(0,0,0,0);
				break;
			case 21:
				leftView.layout(0,(getMeasuredHeight()-leftHeight)/2,
						leftWidth,leftHeight+(getMeasuredHeight()-leftHeight)/2);	
				// The second pane's bounds start at the view width minus leftWidth: with 1200 and
				// 500 they span 700 to 1200.
				rightView.layout((getMeasuredWidth()-leftWidth),0, getMeasuredWidth(),getMeasuredHeight());		
				break;
			case 22:
				leftView.layout(0,0, getMeasuredWidth(),getMeasuredHeight());
				rightView.layout(0,0,0,0);
				break;
			case 23:
				leftView.layout((getMeasuredWidth()-leftWidth)/2,0, leftWidth
						+(getMeasuredWidth()-leftWidth)/2,leftHeight);	
				rightView.layout(0,0,0,0);
				break;
			case 24:
				// Unlike modes 18 and 21, this mode places the first pane at the top instead of
				// centering it.
				leftView.layout(0,0, leftWidth,leftHeight);		
				rightView.layout((getMeasuredWidth()-leftWidth),0, getMeasuredWidth(),getMeasuredHeight());		
				break;
			case 27:
			case 28:
			case 29:
				leftView.layout(0,0, getMeasuredWidth(),getMeasuredHeight());
				rightView.layout(0,0,0,0);
				break;
			case 30:
				leftView.layout(0,0, getMeasuredWidth(),getMeasuredHeight());
				rightView.layout(0,0,0,0);
				break;
			case 31:
				leftView.layout(0,0, getMeasuredWidth(),getMeasuredHeight());
				rightView.layout(0,0,0,0);
				break;
			case 32:
				leftView.layout(0,0,0,0);
				rightView.layout(0,0,0,0);
				break;
			case 33:
			case 36:
				leftView.layout(0,0, getMeasuredWidth(),getMeasuredHeight());
				rightView.layout(0,0,0,0);
				break;
			case 34:
				leftView.layout(0,0, getMeasuredWidth(),getMeasuredHeight());
				rightView.layout(0,0,0,0);
				break;
			case 35:
				// Mode 35 measures the left pane at 1 pixel and gives it empty bounds, like the
				// right pane.
				leftView.layout(0,0,0,0);
				rightView.layout(0,0,0,0);
				break;
			default:
				break;
		}	
	}
	
	
	/**
	 * Toggles between the pairs 1 and 31, 4 and 36, 7 and 30, 8 and 27, and 24 and 32, setting
	 * splitFlag toward the switched side. Any other mode leaves both the mode and splitFlag as
	 * they were.
	 */
	public void switchFirstPane(boolean switchFlag) {
		switch (splitMode) {
		case 1:
			this.splitFlag = true;
			splitMode = 31;
			break;
		case 4:
			splitMode = 36;
			this.splitFlag = true;
			break;
		case 7:
			this.splitFlag = true;
			splitMode = 30;
			break;
		case 8:
			this.splitFlag = true;
			splitMode = 27;
			break;
		case 24:
			this.splitFlag = true;
			splitMode = 32;
			break;
		case 27:
			this.splitFlag = false;
			splitMode = 8;
			break;
		case 30:
			this.splitFlag = false;
			splitMode = 7;
			break;
		case 31:
			this.splitFlag = false;
			splitMode = 1;
			break;
		case 32:
			this.splitFlag = false;
			splitMode = 24;
			break;
		case 36:
			this.splitFlag = false;
			splitMode = 4;
			break;
		default:
			break;
		}
          // Bit 0x1 is copied from the shared splitFlag, so in a mode outside the table it takes
          // whatever splitFlag held, possibly from a second-pane switch.
          if(this.splitFlag) {
           splitFlags |=0x1;
           }else {
        	splitFlags &=(~0x1);
          }
        // With false, only the state changes; the view is not laid out again until something else
        // requests it.
        if(switchFlag) {
        	  this.requestLayout();
          }
	     }  
	     
	     
	/**
	 * Uses the same scheme for the second pane, with the pairs 1 and 14, 7 and 12, 8 and 13, 10
	 * and 15, and 18 and 25, tracked in bit 0x2.
	 */
	public void switchSecondPane(boolean switchFlag) {
		switch (splitMode) {
		case 1:
		this.splitFlag = true;
		splitMode = 14; 
		break;
		case 7:
		this.splitFlag = true;
		splitMode = 12; 
		break;
		case 8:
		this.splitFlag = true;
		splitMode = 13;
		break;
		case 10:
		this.splitFlag = true;
		splitMode = 15;
		break;
		case 12:
		this.splitFlag = false;
		splitMode = 7;
		break;
		case 13:
		this.splitFlag = false;
		splitMode = 8;
		break;
		case 14:
		this.splitFlag = false;
		splitMode = 1;
		break;
		case 15:
		this.splitFlag = false;
		splitMode = 10;
		break;
		case 18:
		this.splitFlag = true;
		splitMode = 25;
		break;
		case 25:
		this.splitFlag = false;
		splitMode = 18;
		break;
		default:
		break;
		}
          if(this.splitFlag) {
           splitFlags |=0x2;
           }else {
        	splitFlags &=(~0x2);
          }
        if(switchFlag) {
        	  this.requestLayout();
          }
	}

	/**
	 * The new mode is applied first; a pending switch may then map it again to its switched form.
	 */
	public void setSplitScreenMode(int mode) {
		// Example: switchFirstPane turns mode 1 into 31 and sets splitFlag and bit 0x1. A later
		// call with mode 7, while hasLocalVideoOnly is true and getConfDataFlags is nonzero,
		// clears the bits, and switchFirstPane then maps 7 to 30.
		splitMode=mode;
		if(this.splitFlag) {
			if((splitFlags & 0x1)!=0&&splitScreenEvent.hasLocalVideoOnly()) { 
				splitFlags=0;
				// With no conf data flags and no local and remote video, the pending switch is
				// dropped and the new mode is shown unswitched.
				if(splitScreenEvent.getConfDataFlags()==0&&!splitScreenEvent.hasLocalAndRemoteVideo()) {
					splitFlag=false;									
					requestLayout();
					return;	
				}						
				switchFirstPane(true);
				return;
			}else if((splitFlags & 0x2)!=0&&splitScreenEvent.getConfDataFlags()!=0) {						
				splitFlags=0;	 	
				if(splitScreenEvent.hasLocalVideoOnly()) {
					switchSecondPane(true);										
				}else {
					splitFlag=false;										
					requestLayout();
				}				
				return;
			}else {
				// A pending switch whose conditions no longer hold is dropped.
				splitFlag=false;		
			}
		}
		// Reached only when nothing was re-applied; the bits are cleared so the next switch starts
		// fresh.
		splitFlags=0;
		requestLayout();	
	}
	
	/**
	 * The set includes the second-pane forms 12 to 15 and 25, which measure the first pane at 1
	 * pixel, but none of the first-pane forms 27, 30, 31, 32 and 36.
	 */
	public boolean isSplitMode() {
        switch(splitMode) {
       case 1:
       case 7:
       case 8:
       case 10:
       case 12:
       case 13:
       case 14:
       case 15:
       case 18:
       case 25:
    	   return true;
       default:
    	   return false;
        }
	}
	
	public void  clearPending() {
		// Only splitFlag is cleared; the bits stay until setSplitScreenMode, which then skips the
		// pending branch and zeroes them.
		this.splitFlag=false;
	}
	
	public void setConfSplitScreenEvent(StateFlags confSplitEvent) {
		splitScreenEvent=confSplitEvent;
	}

}

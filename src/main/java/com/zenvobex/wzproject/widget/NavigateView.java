/*
 * Text-only breadcrumb entry for one office in a navigation trail. setDepartment binds the model,
 * shows its name shortened to five characters and installs a click handler that reports the model
 * to the listener. setEnd switches between a linked look with a next arrow and a plain last-entry
 * look that ignores clicks.
 */
package com.zenvobex.wzproject.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.work.model.ScheduleAllOfficeModel;

public class NavigateView extends TextView {

    private onNavigateItemClickListener listener;
    private ScheduleAllOfficeModel contact;
    private Context context;
    boolean isEnd;
    public NavigateView(Context context) {
        super(context);
        this.context=context;
    }
    public boolean isEnd() {
        return isEnd;
    }
    public void setDepartment(ScheduleAllOfficeModel contact) {

        this.contact = contact;
        String name = contact.getOfficeName();
        // Names longer than five characters become their first five plus "...", e.g. "Engineering"
        // shows as "Engin..."; a name of exactly five characters is kept whole.
        if (name!=null&&name.length()>5){
            name = name.substring(0, 5) + "...";
        }
        setText(name);
        setTextSize(14);
        // Ripple drawables only exist from API 21, so older devices keep the default background.
        if(Build.VERSION.SDK_INT>20){
            setBackgroundResource(R.drawable.icon_ripple_effect_click_white);
        }
        // Each bind resets the view to the linked state, so setEnd(true) has to come after
        // setDepartment.
        setnormal();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so the listener can be set before or after binding, and
                // an end entry swallows clicks.
                if (listener == null||isEnd){
                    return;
                }
                listener.onNavigateClick(NavigateView.this.contact);
            }
        });
    }

    private void setnormal(){
        isEnd=false;
        Drawable right = ImageUtil.getBoundedDrawable(context,R.drawable.icon_next);
        setCompoundDrawables(null, null,right, null);
        setTextColor(getResources().getColor(R.color.colorScrollBarBlue));
    }

    private void setEnd(){
        isEnd=true;
        setCompoundDrawables(null, null,null, null);
        setTextColor(getResources().getColor(R.color.text_content_normal_color));
    }

    public void setEnd(boolean end){
        if (end){
            setEnd();
        }else {
            setnormal();
        }
    }

    public void setNavigateItemClickListener(onNavigateItemClickListener listener){
        this.listener=listener;
    }

    public interface onNavigateItemClickListener{
        void onNavigateClick(ScheduleAllOfficeModel contact);
    }

}

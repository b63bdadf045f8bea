/*
 * Base fragment that holds the parts its subclasses share: a loading dialog made on first use,
 * references to the title bar text views, and a search bar that opens BASearchActivity. A subclass
 * must call initTitleViews and initSearchView with its own inflated views before using those
 * fields, or they stay null. Nothing here calls them by itself.
 */
package com.bellelin.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.im.R;
import com.bellelin.im.ui.view.BASearchActivity;
import com.bellelin.im.ui.widget.LoadingDialog;

/**
 * the base fragment
 */
public class BABaseFragment extends Fragment {

    /**
     * Created once by obtainDialog and then reused for the life of the fragment.
     */
    private LoadingDialog dialog;

    /**
     * Filled only by initTitleViews, and each one is null if the layout has no view with that id.
     */
    protected TextView titleName;
    protected TextView titleSubName;
    protected TextView titleBack;
    protected TextView titleLeftFun;
    protected TextView titleRightFun1;
    protected TextView titleRightFun2;

    /**
     * Set by initSearchView.
     */
    protected LinearLayout searchLayout;
    protected TextView searchName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Returns null if no dialog exists yet and the fragment has no activity, so callers must check
     * the result.
     */
    protected LoadingDialog obtainDialog(){
        if(dialog==null&&getActivity()!=null){
            dialog=new LoadingDialog(getActivity());
        }
        return dialog;
    }

    /**
     * Looks up the title views inside the given root only, not the whole fragment view, and
     * returns the root unchanged. A null root leaves every title field as it was.
     */
    protected View initTitleViews(View root) {
        if(root==null){
            return null;
        }
        titleName = (TextView) root.findViewById(R.id.tv_title_name);
        titleSubName = (TextView) root.findViewById(R.id.tv_title_sub_name);
        titleBack=(TextView)root.findViewById(R.id.tv_title_back);
        titleLeftFun = (TextView) root.findViewById(R.id.tv_title_left_fun);
        titleRightFun1 = (TextView) root.findViewById(R.id.tv_title_right_fun1);
        titleRightFun2 = (TextView) root.findViewById(R.id.tv_title_right_fun2);

        return root;
    }

    /**
     * The search type and mode are captured when the listener is made, so every tap opens
     * BASearchActivity with the same SEARCH_TYPE and SEARCH_MODE extras.
     */
    protected void initSearchView(View view,final int searchType,final int searchMode){
        if(view==null){
            return ;
        }
        searchLayout=(LinearLayout)view.findViewById(R.id.rl_search_view);
        searchName=(TextView)view.findViewById(R.id.tv_search_name);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getActivity(), BASearchActivity.class);
                myIntent.putExtra("SEARCH_TYPE", searchType);
                myIntent.putExtra("SEARCH_MODE", searchMode);
                startActivity(myIntent);
            }
        });
    }

    /**
     * Returns false here, and a subclass can override it.
     */
    public boolean isSearchEnabled(){
        return false;
    }
}

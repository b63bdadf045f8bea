package com.zenvobex.wzproject.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvobex.wzproject.R;

/**
 * A work list fragment with a search bar above its layout: a keyword goes to getForKeyWord, an
 * emptied field to getForRefresh.
 */
public abstract class BaseSearchFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.work_base_search_fragment, container, false);
        inflater.inflate(getLayoutResource(), (ViewGroup) root.findViewById(R.id.work_base_content), true);
        new SearchBar() {
            @Override
            void onKeyWord(String keyWord) {
                getForKeyWord(keyWord);
            }

            @Override
            void onRefresh() {
                getForRefresh();
            }
        }.bind(root.findViewById(R.id.work_base_search_bar));
        return root;
    }

    protected abstract void getForRefresh();

    protected abstract void getForKeyWord(String keyWord);
}

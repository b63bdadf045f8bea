package com.zenvobex.wzproject.base;

import android.view.View;

/**
 * A work screen with a search bar under its title: a keyword goes to getForKeyWord, an emptied
 * field to getForRefresh.
 */
public abstract class BaseSearchActivity extends BaseActivity {

    @Override
    void initSearchBar(View searchBar) {
        new SearchBar() {
            @Override
            void onKeyWord(String keyWord) {
                getForKeyWord(keyWord);
            }

            @Override
            void onRefresh() {
                getForRefresh();
            }
        }.bind(searchBar);
    }

    protected abstract void getForRefresh();

    protected abstract void getForKeyWord(String keyWord);
}

package com.zenvobex.wzproject.base;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvobex.wzproject.R;

/**
 * The search bar the search screens and lists share: the search key (or the search button) asks
 * for the keyword, emptying the field asks for the full list again.
 */
abstract class SearchBar {

    void bind(View searchBar) {
        searchBar.setVisibility(View.VISIBLE);
        final EditText editText = (EditText) searchBar.findViewById(R.id.work_base_search_text);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onKeyWord(editText.getText().toString());
                    return true;
                }
                return false;
            }
        });
        searchBar.findViewById(R.id.work_base_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyWord(editText.getText().toString());
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    onRefresh();
                }
            }
        });
    }

    abstract void onKeyWord(String keyWord);

    abstract void onRefresh();
}

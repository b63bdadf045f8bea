/*
 * Previews a list of local image file paths in a swipeable pager and lets the user delete images
 * from it. The paths come from the "imgUrls" extra and the first page from "current". imgUrls and
 * views are parallel lists with one PhotoView per path, and Glide loads a file only when its page
 * is shown. Going back, or deleting the only image, returns the remaining paths as "select_result"
 * with RESULT_OK.
 */
package com.bellelin.im.personSelectActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bellelin.im.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrePhotoActivity extends AppCompatActivity {
    private ViewPager mViewPager;
    /**
     * Index i of imgUrls is shown by index i of views, so a deletion must remove the same index
     * from both lists.
     */
    private List<String> imgUrls = new ArrayList<>();
    private List<String> mDeltUrls = new ArrayList<>();
    private List<PhotoView> views = new ArrayList<>();
    /**
     * Zero-based index of the page shown; it sets the title and chooses the image to delete.
     */
    private int currrentItem = 0;
    private TextView mTitle;
    private Button mDelte;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_choose);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imgUrls = bundle.getStringArrayList("imgUrls");
            currrentItem = bundle.getInt("current");

        }
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        ImageView mIgBack = (ImageView) findViewById(R.id.btn_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mDelte = (Button) findViewById(R.id.detele);
        // The title counts from 1; starting at index 0 of 3 images it reads "1/3".
        mTitle.setText((currrentItem + 1) + "/" + imgUrls.size());
        mIgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The list came from getStringArrayList, which returns an ArrayList, so the cast
                // holds; the result carries the paths left after any deletions.
                data.putStringArrayListExtra("select_result", (ArrayList<String>) imgUrls);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mDelte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the last image left clears the list and returns an empty result instead
                // of showing an empty pager.
                if (imgUrls.size() == 1) {
                    removeImgs();
                    Intent data = new Intent();
                    data.putStringArrayListExtra("select_result", (ArrayList<String>) imgUrls);
                    setResult(RESULT_OK, data);
                    finish();
                    finish();
                } else {
                    removeImg(currrentItem);
                    // Removing the path and its view, then notifying with getItemPosition
                    // returning POSITION_NONE, makes the pager rebuild its pages from the
                    // shortened views list.
                    mViewPager.removeAllViews();
                    myAdapter.removeView(currrentItem);
                    myAdapter.notifyDataSetChanged();
                    // After deleting the last page the index equals the new size and no page is
                    // loaded. For example, with 3 images, deleting index 2 leaves size 2 and
                    // currrentItem 2.
                    if (currrentItem < imgUrls.size()) {
                        showPage(currrentItem);
                    }

                }
            }
        });

        // Creates one view per path up front; images are only loaded into them by showPage or the
        // initial load below.
        for (int i = 0; i < imgUrls.size(); i++) {
            PhotoView photoView = new PhotoView(this);
            photoView.enable();
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            views.add(photoView);
        }

        myAdapter = new MyAdapter();
        mViewPager.setAdapter(myAdapter);
        mViewPager.setCurrentItem(currrentItem);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currrentItem = position;
                Log.v("Imgurl", imgUrls.get(position));
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The page listener is added after setCurrentItem, so the first page is never selected
        // through it and has to be loaded here.
        File file = new File(imgUrls.get(currrentItem));
        Glide.with(this).load(file).into(views.get(currrentItem));
    }

    private void showPage(int position) {
        mTitle.setText((position + 1) + "/" + imgUrls.size());
        File file = new File(imgUrls.get(position));
        Glide.with(PrePhotoActivity.this).load(file).into(views.get(position));
    }

    private void removeImgs() {
        imgUrls.clear();
    }

    private void removeImg(int location) {
        if ((location + 1) <= imgUrls.size()) {
            imgUrls.remove(location);
            mDeltUrls.addAll(imgUrls);
        }
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View view, int position) {
            // addView throws if the view already has a parent; the exception is printed and the
            // same view is still returned as the page object.
            try {
                ((ViewPager) view).addView(views.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return views.get(position);
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page,
            // which the shifted indexes after a deletion need.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the PhotoView itself, so identity is enough to match them.
            return view == object;
        }

        public void removeView(int position) {
            if ((position + 1) <= views.size()) {
                views.remove(position);
            }
        }
    }
}

// Stand-in for me.nereo:multi-image-selector (JCenter only): the builder that starts MultiImageSelectorActivity
// with the library's extras.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {
    private boolean showCamera = true;
    private int maxCount = 9;
    private int mode = MultiImageSelectorActivity.MODE_MULTI;
    private ArrayList<String> originData;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public MultiImageSelector count(int count) {
        maxCount = count;
        return this;
    }

    public MultiImageSelector multi() {
        mode = MultiImageSelectorActivity.MODE_MULTI;
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        originData = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
        if (originData != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, originData);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}

// Stand-in for me.nereo:multi-image-selector's picker screen (JCenter only; the device gallery is not here):
// it answers at once with the images it was given as already selected ("default_list"), up to the maximum
// count, as "select_result"; with none it is cancelled.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        int max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        if (selected == null || selected.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> result = new ArrayList<>(selected.subList(0, Math.min(max, selected.size())));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        }
        finish();
    }
}

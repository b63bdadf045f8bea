// Stand-in for com.uuzuche:lib_zxing's CaptureFragment (JCenter only). The camera is not here: it shows the
// layout it was given and decodes each frame handed to onFrame(Bitmap) (what the camera preview would deliver)
// with zxing, then calls the AnalyzeCallback.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args != null ? args.getInt(CodeUtils.LAYOUT_ID, -1) : -1;
        return layoutId != -1 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** A camera frame: decoded, and the result handed to the callback. */
    public void onFrame(Bitmap frame) {
        if (analyzeCallback == null) return;
        String text = CodeUtils.decode(frame);
        if (text != null) analyzeCallback.onAnalyzeSuccess(frame, text);
        else analyzeCallback.onAnalyzeFailed();
    }
}

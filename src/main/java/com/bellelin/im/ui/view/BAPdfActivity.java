/*
 * Shows a local PDF whose path arrives in the "path" extra, using the file name as the screen
 * title and opening the viewer on a default page.
 */
package com.bellelin.im.ui.view;

import android.os.Bundle;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.bellelin.im.R;

import java.io.File;

public class BAPdfActivity extends BABaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_pdf);
        View titleBar = findViewById(R.id.pdfTitle);
        initTitleBar(titleBar);
        PDFView pdfView = (PDFView) findViewById(R.id.pdfView);
        String filePath = getIntent().getStringExtra("path");
        // The "path" extra must be present. For "/sdcard/docs/report.pdf" the last slash gives a
        // title of "report.pdf". A path with no slash gives -1, so the whole path becomes the
        // title.
        int begin = filePath.lastIndexOf("/");
        titleView.setText(filePath.substring(begin + 1));
        pdfView.fromFile(new File(filePath)).defaultPage(1).load();
    }
}

// Stand-in for com.github.barteksc:android-pdf-viewer (its renderer is the native pdfium, which can't load here):
// a view that takes the file and page to show; load() reads the file and keeps its page count (from the PDF's
// "/Type /Page" objects) instead of rendering.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private int currentPage;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private final File source;
        private int defaultPage;

        Configurator(File source) {
            this.source = source;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public void load() {
            currentPage = defaultPage;
            pageCount = 0;
            try (FileInputStream in = new FileInputStream(source)) {
                byte[] data = new byte[(int) source.length()];
                int n = 0;
                while (n < data.length) {
                    int r = in.read(data, n, data.length - n);
                    if (r < 0) break;
                    n += r;
                }
                Matcher m = Pattern.compile("/Type\\s*/Page(?!s)").matcher(new String(data, 0, n, "ISO-8859-1"));
                while (m.find()) pageCount++;
            } catch (IOException e) {
                pageCount = 0;
            }
            invalidate();
        }
    }
}

/*
 * Renders the daily question for a date into a circular or rectangular bitmap and can store it as
 * a PNG under a per-date name. Callers can later look up that file's path instead of rendering
 * again. The shared instance needs init with a context before use, since rendering and path lookup
 * both use the stored application context. Writes run on a background executor, while question
 * loads pass straight through to the repository.
 */
package com.minovex.business.dc.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.minovex.App;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.business.game.view.SimpleNonogramView;
import com.minovex.adsdk.common.BackgroundExecutor;
import com.minovex.common.utils.FileUtils;
import com.minovex.repository.GameRepository;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;

import org.joda.time.DateTime;

public class DcImageCache {
    /**
     * The holder delays building the single instance until getInstance first runs, and class
     * initialization makes that happen exactly once.
     */
    @SuppressLint("StaticFieldLeak")
    private static class InstanceHolder {
        private final static DcImageCache instance = new DcImageCache();
    }

    public static DcImageCache getInstance() {
        return InstanceHolder.instance;
    }

    private Context appContext;
    private boolean initialized;

    /**
     * Assigned from within the package, as DcCacheBinder does; both load methods use it without a
     * null check.
     */
    GameRepository repository;


    private String buildFileName(String dateId) {
        return "DcImageFolder" + "/dc_" + dateId + ".png";
    }


    public Observable<Bitmap> loadBitmap(DateTime date, int width, int height, boolean saveCache, boolean circle) {
        return repository.loadDailyQuestion(date).map(questionBean -> {
            // In RxJava 2 a null from map becomes an error, so a question without a color map
            // reaches subscribers through onError rather than as a value.
            if (questionBean.getColorMap() == null) {
                return null;
            }
            Bitmap b;
            if (circle) {
                b = SimpleNonogramView.ViewBitmaps.createCircleBitmap(appContext, width, height, questionBean);
            } else {
                b = SimpleNonogramView.ViewBitmaps.createRectBitmap(appContext, width, height, questionBean);
            }

            // This is the same yyyy_MM_dd key that getCachedPath builds, so the saved file is
            // found by later lookups for this day.
            String shortDate = date.toString("yyyy_MM_dd");
            if (saveCache) {
                saveBitmap(shortDate, b);
            }
            return b;
        });
    }

    @Nullable
    public String getCachedPath(DateTime date) {
        String shortDate = date.toString("yyyy_MM_dd");
        final String cacheFileName = buildFileName(shortDate);
        return FileUtils.getFilePath(appContext, cacheFileName, false);
    }

    public Observable<QuestionBean> loadQuestion(DateTime date) {
        return repository.loadDailyQuestion(date);
    }


    public void init(Context context) {
        // Later calls return at once, so the first context passed in is the one kept.
        if (initialized) {
            return;
        }

        App.getInstance().getSdk().inject(this);

        this.appContext = context.getApplicationContext();
        this.initialized = true;
    }

    /**
     * A null bitmap is skipped. The write runs later on the background executor, so a path from
     * getCachedPath may not exist yet right after this returns. Failures are printed and the
     * stream is still closed.
     */
    public void saveBitmap(String dayId, final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        BackgroundExecutor.execute(() -> {
            final String cacheFileName = buildFileName(dayId);
            String path = FileUtils.getFilePath(appContext, cacheFileName, false);
            final File file = FileUtils.createFile(path);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(fos);
            }
        });
    }

}

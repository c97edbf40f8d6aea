/*
 * Shows the text collected by LogBuffer and can save it to a file in the app's external files
 * directory. onCreate takes a single snapshot of the buffer, so lines logged later appear only
 * when the screen is opened again. startDownload writes that snapshot on an IO thread and reports
 * the file path on the main thread.
 */
package com.minovex.adsdk.debug;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.minovex.adsdk.LayoutRes;
import com.minovex.adsdk.ViewIds;
import com.minovex.adsdk.common.util.LogBuffer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class AdLogActivity extends AppCompatActivity {

    private TextView fileText;
    private String logContent;
    private boolean downloading;

    // 下载日志文件
    @SuppressLint("CheckResult")
    private void startDownload() {
        // Nothing happens for an empty snapshot. The downloading flag refuses a second write until
        // the first finishes or fails, and both result handlers clear it.
        if (TextUtils.isEmpty(logContent)) {
            return;
        }

        if (downloading) {
            Toast.makeText(this, "下载中，请稍后. . .", Toast.LENGTH_SHORT).show();
            return;
        }

        downloading = true;
        Observable.<File>create(e -> {
            // The file name is fixed, so each download overwrites the previous file. Any exception
            // here, including from getExternalFilesDir or the stream, reaches the error handler
            // and shows a failure toast.
            String fileName = getExternalFilesDir("").getPath() + "/minovex_ad_log.txt";
            File file = new File(fileName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                bos.write(logContent.getBytes());
                bos.flush();
            } finally {
                bos.close();
            }

            e.onNext(file);
            e.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    downloading = false;
                    fileText.setText("已下载，文件位置为：" + file.getAbsolutePath());
                }, throwable -> {
                    Toast.makeText(this, "下载失败：" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    downloading = false;
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_ad_log);
        fileText = findViewById(ViewIds.log_file_tv);

        logContent = LogBuffer.getLogContent();

        findViewById(ViewIds.back_tv).setOnClickListener(v -> finish());

        TextView logText = findViewById(ViewIds.log_tv);
        logText.setText(logContent);

        findViewById(ViewIds.download_tv).setOnClickListener(v -> startDownload());
    }
}

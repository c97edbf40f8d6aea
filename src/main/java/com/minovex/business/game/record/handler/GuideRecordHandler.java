/*
 * Records the guide flow. Stored names get a GuideRecord/ prefix. While recording, saveRecord sets
 * the store's key from a path built from the user id and screen size. It then either stamps the
 * record with "1" or logs a GuideRecordData holding the language code and A/B config, along with
 * the screen info and install version.
 */
package com.minovex.business.game.record.handler;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppConfig;
import com.minovex.abtest.AbTestConfig;
import com.minovex.business.game.record.bean.GuideRecordData;
import com.minovex.data.bean.GameData;
import com.minovex.k.f.ScreenInfoBean;
import com.minovex.record.manager.RecordManager;
import com.minovex.record.util.RecordUtils;

public class GuideRecordHandler extends BaseRecordHandler {
    /**
     * RecordFactory and RecordRegistry match on this value, and it is also the stored name prefix,
     * so changing it changes both.
     */
    public static final String RECORD_TYPE = "GuideRecord";

    public GuideRecordHandler(@NonNull Activity activity) {
        super(activity);
        // For example, the name abc is stored as GuideRecord/abc.
        this.store.setNameProvider(name -> RECORD_TYPE + "/" + name);
    }

    /**
     * Gives the local path of record/<userId>_<width>_<height>_<density>_quiz, for example
     * record/u1_1080_1920_440_quiz, the file the record is written to. Any exception gives null.
     */
    @Nullable
    private String loadRecord(int widthPixels, int heightPixels, int screenDensity) {
        try {
            String key = RecordManager.Companion.getInstance().getUserId()
                    + "_" + widthPixels
                    + "_" + heightPixels
                    + "_" + screenDensity
                    + "_quiz";
            return RecordUtils.INSTANCE.getRecordDir(activity, "record/" + key);
        } catch (Exception e) {
        }
        return null;
    }

    @Nullable
    private String loadRecordIfEnabled(int widthPixels, int heightPixels, int screenDensity) {
        // Returns null during playback; called from saveRecord, which has already returned in that
        // case, it always loads the path.
        return this.isEnabled() ? null : loadRecord(widthPixels, heightPixels, screenDensity);
    }

    @Override
    public void saveRecord(GameData data, boolean hasMoreWorks, int widthPixels,
                           int heightPixels, int screenDensity, int safeTopHeight) {
        if (isEnabled()) {
            return;
        }
        String text = loadRecordIfEnabled(widthPixels, heightPixels, screenDensity);
        // The key is set even when the path is null after an exception.
        this.store.setKeyProvider(new GuideKeyProvider(text));
        // When more work follows, only the stamp "1" is written, and no screen or language data is
        // logged.
        if (hasMoreWorks) {
            this.store.stampRecord("1");
            return;
        }

        ScreenInfoBean screenInfoModel = new ScreenInfoBean();
        screenInfoModel.setScreenWidth(widthPixels);
        screenInfoModel.setScreenHeight(heightPixels);
        screenInfoModel.setSafeTopHeight(safeTopHeight);
        screenInfoModel.setScreenDensity(screenDensity);

        GuideRecordData gameRecordData = new GuideRecordData();
        gameRecordData.setName(activity.getResources().getString(R.string.languageCode));
        gameRecordData.setAbTestConfig(AbTestConfig.getInstance().getJson());

        store.logRecord(gameRecordData, screenInfoModel, AppConfig.INSTANCE.getInstallVersionName());
    }
}

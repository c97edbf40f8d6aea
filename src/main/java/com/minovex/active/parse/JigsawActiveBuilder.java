/*
 * Builds the jigsaw activity bean: an ActiveInfoExtraBean that the shared populate fills first and
 * that then gets two extra lists of per-page image paths.
 */
package com.minovex.active.parse;

import android.content.Context;

import com.minovex.business.active.bean.ActiveInfoBean;
import com.minovex.business.active.bean.ActiveInfoExtraBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JigsawActiveBuilder extends BaseActiveBuilder {

    public JigsawActiveBuilder(Context context) {
        super(context);
    }

    @Override
    protected ActiveInfoBean createBean() {
        return new ActiveInfoExtraBean();
    }

    @Override
    protected void populate(JSONObject jsonObject) {

        // Runs first so that pageFiles is set and activeBean is filled before the page loop below.
        super.populate(jsonObject);

        List<String> tags = new ArrayList<>();
        List<String> electrifyUrls = new ArrayList<>();
        // Each page prefers active_jigsaw_background.png and otherwise uses active_background.png
        // without checking that it exists, while the activity background path always uses the .jpg
        // name. The cast below holds because createBean returns an ActiveInfoExtraBean.
        for (File file : pageFiles) {
            String realImagePath = file.getAbsolutePath() + "/active_jigsaw_background.png";
            File realImageFile = new File(realImagePath);
            if (!realImageFile.exists()) {
                realImagePath = file.getAbsolutePath() + "/active_background.png";
            }
            tags.add(realImagePath);

            electrifyUrls.add(file.getAbsolutePath() + "/active_activity_background.jpg");
        }

        ActiveInfoExtraBean infoExtra = (ActiveInfoExtraBean) activeBean;
        infoExtra.setBonusTags(electrifyUrls);
        infoExtra.setRewardTags(tags);

    }

    @Override
    public File[] listPageFiles() {
        return super.listPageFiles();
    }
}

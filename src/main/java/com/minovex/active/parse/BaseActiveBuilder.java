/*
 * Builds an ActiveInfoBean from one activity config and the files unpacked under active/<id>/. The
 * constructor creates the bean through createBean, and populate fills it with asset paths,
 * per-page question groups and trophy paths, language texts from active_language and colors from
 * style.json. getActiveBean then hands the bean out. Subclasses override createBean to pick the
 * bean class and may extend populate after calling super, reading the pageFiles that populate
 * sets.
 */
package com.minovex.active.parse;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import base.util.log.Logger;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppInfo;
import com.minovex.business.active.bean.ActiveQuestionBean;
import com.minovex.business.active.bean.ActiveInfoBean;
import com.minovex.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseActiveBuilder {

    protected Context context;
    protected String activeDirPath;
    protected int activeId;
    protected ActiveInfoBean activeBean;
    protected File[] pageFiles;

    public BaseActiveBuilder(Context context) {
        this.context = context;
        // createBean runs from this constructor, before any subclass field initializers, so
        // overrides must not depend on their own instance fields.
        activeBean = createBean();
    }

    protected abstract ActiveInfoBean createBean();

    protected void populate(JSONObject jsonObject) {
        activeDirPath = FileUtils.getPath(context, "active", false);

        if (TextUtils.isEmpty(activeDirPath)) {
            return;
        }
        // The trailing slash lets the later paths be formed as activeDirPath + id + "/file".
        activeDirPath += "/";
        activeId = jsonObject.optInt("id");

        String dialogTitleImagePath = activeDirPath + activeId + "/active_over_dialog.png";
        String entrancePlayImagePath = activeDirPath + activeId + "/coming_soon_countTime_bg.png";
        String entranceTitleImagePath = activeDirPath + activeId + "/coming_soon_countTime_img.png";
        String entranceAreaBgImagePath = activeDirPath + activeId + "/coming_full_screen_img.png";
        String activeStylePath = activeDirPath + activeId + "/style.json";
        String languageDirPath = activeDirPath + activeId + "/active_language";
        String newGameEnterImagePath = activeDirPath + activeId + "/coming_dialog.png";
        String newGameEnterBgImagePath = activeDirPath + activeId + "/coming_full_screen_img.png";
        String activeShowBgPath = activeDirPath + activeId + "/active_guide.png";

        // 奖章配置
        JSONArray configArray = jsonObject.optJSONArray("medal_icons");

        // pageFiles must be set before the loop below, and subclasses read it after super.populate
        // returns.
        pageFiles = listPageFiles();

        // 活动多语言文本
        ArrayMap<String, String> languageMap = loadLanguageMap(languageDirPath);
        // 活动对应的颜色配置
        ArrayMap<String, JSONObject> colorConfigMap = parseActiveColors(activeStylePath);

        // 每个页面一组题目
        List<List<ActiveQuestionBean>> questionBeansList = new ArrayList<>();
        List<String> trophyUrlList = new ArrayList<>();
        // Each page adds one question group and one trophy path, in page order, so index i of both
        // lists refers to the same page. A page without a readable question file adds null to the
        // groups.
        for (File file : pageFiles) {
            File jsonFile = new File(file, "active_question.json");
            if (!jsonFile.exists()) {
                jsonFile = new File(file, "active_question.json");
            }
            questionBeansList.add(parseQuestions(jsonFile));

            trophyUrlList.add(file.getAbsolutePath() + "/active_trophy_img.png");
        }

        activeBean.setQuestionGroups(questionBeansList);
        activeBean.setTags(trophyUrlList); // 奖杯

        activeBean.setConfigArray(configArray); // 奖章
        activeBean.setRulesText(activeDirPath);
        activeBean.setReminderTime(jsonObject.optLong("release_end_at")); // 结束时间
        activeBean.setEndTime(jsonObject.optLong("release_start_at")); // 上线时间
        activeBean.setStartTime(jsonObject.optLong("will_start_at")); // 即将上线时间
        activeBean.setSubjectType(jsonObject.optString("theme")); // 主题

        // The config id doubles as the sort index, and the type string is stored as the active id.
        activeBean.setSortIndex(jsonObject.optInt("id"));
        activeBean.setActiveId(jsonObject.optString("type"));

        activeBean.setButtonUrl(entranceTitleImagePath);
        activeBean.setShareText(dialogTitleImagePath);

        activeBean.setColorConfig(colorConfigMap);
        activeBean.setCoverUrl(newGameEnterImagePath);

        activeBean.setTexts(languageMap);
        activeBean.setBgUrl(entrancePlayImagePath);
        activeBean.setBannerUrl(activeShowBgPath);

        activeBean.setUnusedTitle(newGameEnterBgImagePath);
        activeBean.setTrophyUrl(entranceAreaBgImagePath);
    }

    @Nullable
    private ArrayMap<String, String> loadLanguageMap(String languageDirPath) {
        if (TextUtils.isEmpty(languageDirPath)) {
            return null;
        }

        String languageCode = context.getResources().getString(R.string.languageCode);
        String languageFilePath = languageDirPath + "/" + languageCode + "/";
        File file = new File(languageFilePath + "active_language.json");
        if (!file.exists()) {
            // 没有当前语言时使用英文
            file = new File(languageDirPath + "/" + "en" + "/active_language.json");
        }

        ArrayMap<String, String> dictionary = new ArrayMap<>();
        try {
            String json = FileUtils.readFile(file);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                dictionary.put(jsonObject.optString("key"), jsonObject.optString("value"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dictionary;
    }

    @Nullable
    private ArrayMap<String, JSONObject> parseActiveColors(String activeColorPath) {
        if (TextUtils.isEmpty(activeColorPath)) {
            return null;
        }

        final ArrayMap<String, JSONObject> data = new ArrayMap<>();

        try {
            String colorStr = FileUtils.readFile(new File(activeColorPath));
            if (TextUtils.isEmpty(colorStr)) {
                return null;
            }

            JSONObject jsonObject = new JSONObject(colorStr);

            data.put("dialogTitleColors", jsonObject.optJSONObject("dialogTitleColors"));
            data.put("entrancePlayButtonColors", jsonObject.optJSONObject("entrancePlayButtonColors"));
            data.put("entranceTitleColors", jsonObject.optJSONObject("entranceTitleColors"));
            data.put("newGameEnterTextColors", jsonObject.optJSONObject("newGameEnterTextColors"));
        } catch (Exception e) {
            if (AppInfo.isDebugMode()) {
                Logger.log("ActiveManager", "parseActiveColor error " + e.getMessage());
            }
            e.printStackTrace();
            return null;
        }

        return data;
    }

    public ActiveInfoBean getActiveBean() {
        return activeBean;
    }

    /**
     * Page folders are the subfolders of active/<id> whose names start with page_, sorted in plain
     * string order, so page_10 comes before page_2. When there are no page folders, or the folder
     * cannot be listed, the activity folder itself becomes the single page.
     */
    public File[] listPageFiles() {
        String pageDirPath = activeDirPath + activeId;
        File dir = new File(pageDirPath);
        File[] files = dir.listFiles(pathname -> pathname.getName().startsWith("page_"));
        if (files == null || files.length == 0) {
            return new File[]{dir};
        }
        Arrays.sort(files, (o1, o2) -> o1.getName().compareTo(o2.getName()));
        return files;
    }

    /**
     * Returns null rather than an empty list for a missing or malformed file. An empty gameMode or
     * gameQuestion is left unset on the bean, and a missing id becomes 0 through optInt.
     */
    public List<ActiveQuestionBean> parseQuestions(File jsonFile) {
        if (jsonFile == null || !jsonFile.exists()) {
            return null;
        }
        List<ActiveQuestionBean> list = new ArrayList<>();
        try {
            String json = FileUtils.readFile(jsonFile);
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);

                int id = jo.optInt("id");
                String gameMode = jo.optString("gameMode");
                String gameQuestion = jo.optString("gameQuestion");

                ActiveQuestionBean bean = new ActiveQuestionBean();
                if (!TextUtils.isEmpty(gameMode)) {
                    bean.setGameMode(gameMode);
                }
                if (!TextUtils.isEmpty(gameQuestion)) {
                    bean.setGameQuestion(gameQuestion);
                }
                bean.setId(id);

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }
}

/*
 * Holds a fixed table of locale entries, each paired with a label string, and a routine that
 * formats a set of string resources under every one of those locales. logLocaleStrings walks the
 * table from getSupportedLanguages. For each entry it switches the context's resource
 * configuration to that locale and then fetches each resource ID from the two private ID lists,
 * passing format arguments. LanguageItem is the immutable pair stored in the table.
 */
package com.minovex.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.beatles.puzzle.nonogram.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocaleUtil {
    /**
     * Builds a new ArrayList of 75 entries on every call, so callers can reorder or modify the
     * result without affecting later calls. Entries are ordered by language code, and some
     * languages appear more than once with different countries.
     */
    public static List<LanguageItem> getSupportedLanguages() {
        List<LanguageItem> languages = new ArrayList<>();
        // Entries with no specific region pass "-" as the country, so getCountry() returns "-" for
        // them rather than an empty string.
        languages.add(new LanguageItem(new Locale("af", "-"), "南非荷兰语"));
        languages.add(new LanguageItem(new Locale("am", "-"), "阿姆哈拉语"));
        languages.add(new LanguageItem(new Locale("ar", "AE"), "阿拉伯语"));
        languages.add(new LanguageItem(new Locale("ar", "EG"), "阿拉伯语"));
        languages.add(new LanguageItem(new Locale("ar", "LB"), "阿拉伯语"));
        languages.add(new LanguageItem(new Locale("ar", "MA"), "阿拉伯语"));
        languages.add(new LanguageItem(new Locale("ar", "OM"), "阿拉伯语"));
        languages.add(new LanguageItem(new Locale("ar", "SA"), "阿拉伯语"));
        languages.add(new LanguageItem(new Locale("ar", "TN"), "阿拉伯语"));
        languages.add(new LanguageItem(new Locale("az", "-"), "阿塞拜疆语"));
        languages.add(new LanguageItem(new Locale("be", "-"), "白俄罗斯"));
        languages.add(new LanguageItem(new Locale("bn", "-"), "孟加拉语"));
        languages.add(new LanguageItem(new Locale("bs", "-"), "波斯尼亚"));
        languages.add(new LanguageItem(new Locale("ca", "-"), "加泰罗尼亚语"));
        languages.add(new LanguageItem(new Locale("cs", "-"), "捷克语"));
        languages.add(new LanguageItem(new Locale("da", "-"), "丹麦语"));
        languages.add(new LanguageItem(new Locale("de", "-"), "德语"));
        languages.add(new LanguageItem(new Locale("el", "-"), "希腊语"));
        languages.add(new LanguageItem(new Locale("en", "-"), "英语"));
        languages.add(new LanguageItem(new Locale("es", "-"), "西班牙语"));
        languages.add(new LanguageItem(new Locale("es", "ES"), "西班牙语"));
        languages.add(new LanguageItem(new Locale("es", "MX"), "西班牙语"));
        languages.add(new LanguageItem(new Locale("es", "US"), "西班牙语"));
        languages.add(new LanguageItem(new Locale("fa", "-"), "波斯语"));
        languages.add(new LanguageItem(new Locale("fi", "-"), "芬兰语"));
        languages.add(new LanguageItem(new Locale("fr", "-"), "法语"));
        languages.add(new LanguageItem(new Locale("fr", "CA"), "法语"));
        languages.add(new LanguageItem(new Locale("gu", "-"), "古吉拉特语"));
        languages.add(new LanguageItem(new Locale("hi", "-"), "北印度语"));
        languages.add(new LanguageItem(new Locale("hr", "-"), "克罗地亚语"));
        languages.add(new LanguageItem(new Locale("hu", "-"), "匈牙利语"));
        // The codes "in" and "iw" are used as given here. Code that compares against this table
        // must use the same codes.
        languages.add(new LanguageItem(new Locale("in", "-"), "印度尼西亚语"));
        languages.add(new LanguageItem(new Locale("is", "-"), "冰岛语"));
        languages.add(new LanguageItem(new Locale("it", "-"), "意大利语"));
        languages.add(new LanguageItem(new Locale("iw", "-"), "希伯来语"));
        languages.add(new LanguageItem(new Locale("ja", "-"), "日语"));
        languages.add(new LanguageItem(new Locale("kk", "-"), "哈萨克语"));
        languages.add(new LanguageItem(new Locale("km", "-"), "高棉语"));
        languages.add(new LanguageItem(new Locale("kn", "-"), "卡纳达语"));
        languages.add(new LanguageItem(new Locale("ko", "-"), "韩语"));
        languages.add(new LanguageItem(new Locale("lo", "-"), "老挝语"));
        languages.add(new LanguageItem(new Locale("lt", "-"), "立陶宛语"));
        languages.add(new LanguageItem(new Locale("mk", "-"), "马其顿语"));
        languages.add(new LanguageItem(new Locale("ml", "-"), "马拉雅拉姆语"));
        languages.add(new LanguageItem(new Locale("mn", "-"), "蒙古语"));
        languages.add(new LanguageItem(new Locale("mr", "-"), "马拉地语"));
        languages.add(new LanguageItem(new Locale("ms", "-"), "马来语"));
        languages.add(new LanguageItem(new Locale("ne", "-"), "尼泊尔语"));
        languages.add(new LanguageItem(new Locale("nl", "NL"), "荷兰语"));
        languages.add(new LanguageItem(new Locale("no", "-"), "挪威语"));
        languages.add(new LanguageItem(new Locale("pa", "-"), "旁遮普语"));
        // This language code has three letters and is passed through unchanged like the others.
        languages.add(new LanguageItem(new Locale("phi", "-"), "英语(菲律宾共和国)"));
        languages.add(new LanguageItem(new Locale("pl", "-"), "波兰语"));
        languages.add(new LanguageItem(new Locale("pt", "-"), "葡萄牙语"));
        languages.add(new LanguageItem(new Locale("pt", "BR"), "葡萄牙语"));
        languages.add(new LanguageItem(new Locale("pt", "PT"), "葡萄牙语"));
        languages.add(new LanguageItem(new Locale("ro", "-"), "罗马尼亚语"));
        languages.add(new LanguageItem(new Locale("ru", "-"), "俄语"));
        languages.add(new LanguageItem(new Locale("si", "-"), "僧伽罗语"));
        languages.add(new LanguageItem(new Locale("sk", "-"), "斯洛伐克语"));
        languages.add(new LanguageItem(new Locale("sl", "-"), "斯洛文尼亚语"));
        languages.add(new LanguageItem(new Locale("sr", "-"), "塞尔维亚语"));
        languages.add(new LanguageItem(new Locale("sv", "-"), "瑞典语"));
        languages.add(new LanguageItem(new Locale("sw", "-"), "斯瓦希里语"));
        languages.add(new LanguageItem(new Locale("ta", "-"), "坦米尔语"));
        languages.add(new LanguageItem(new Locale("te", "-"), "印度语"));
        languages.add(new LanguageItem(new Locale("th", "-"), "泰语"));
        languages.add(new LanguageItem(new Locale("tl", "-"), "塔加拉族语"));
        languages.add(new LanguageItem(new Locale("tr", "-"), "土耳其语"));
        languages.add(new LanguageItem(new Locale("uk", "-"), "乌克兰语"));
        languages.add(new LanguageItem(new Locale("ur", "-"), "巴基斯坦语"));
        languages.add(new LanguageItem(new Locale("uz", "-"), "乌兹别克斯坦语"));
        languages.add(new LanguageItem(new Locale("vi", "-"), "越南语"));
        // The two Chinese entries differ only by country, which is the only field that tells them
        // apart.
        languages.add(new LanguageItem(new Locale("zh", "CN"), "中文"));
        languages.add(new LanguageItem(new Locale("zh", "TW"), "中文-繁体"));
        return languages;
    }

    /**
     * The lint check is suppressed because the IDs below are formatted with a fixed number of
     * arguments that lint cannot match against each resource.
     */
    @SuppressLint("StringFormatInvalid")
    public static void logLocaleStrings(Context context) {
        // The configuration object is reused and mutated on every iteration rather than copied.
        // updateConfiguration then applies it together with the current display metrics.
        Configuration configuration = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        List<LocaleUtil.LanguageItem> supportedLocales = LocaleUtil.getSupportedLanguages();
        for (int i = 0; i < supportedLocales.size(); i++) {
            LocaleUtil.LanguageItem languageItem = supportedLocales.get(i);
            Locale locale = languageItem.getLocale();
            // For entries whose country is "-", this text ends with " country:-".
            String text = "language:" + locale.getDisplayLanguage() + " - " + locale.getDisplayName()
                    + " country:" + locale.getCountry();
            // This changes the context's resources for every later lookup, not just within this
            // method. After the loop the resources stay set to the last table entry (zh, TW).
            configuration.setLocale(locale);
            context.getResources().updateConfiguration(configuration, dm);

            // Counts the position within the single-argument ID list, so index 0 is the first ID
            // returned by getLocalizedStringIds.
            int index = 0;
            // level
            int[] levels = getLocalizedStringIds();
            for (int level : levels) {
                String text2 = "index: " + (index);
                // Reads the raw string first, with no arguments, so the unformatted text is
                // fetched for every locale.
                String text3 = "--language origin: " + context.getString(level);
                // Supplies exactly one argument. String.format throws if a translation of this
                // resource has a placeholder that needs a second argument, so a mismatched
                // translation fails here under that locale.
                String text4 = "language p1: " + context.getString(level, "100");

                index += 1;
            }

            // challenge
            int[] challenges = getChallengeStringIds();
            // The loop variable keeps the name level even though these IDs come from the challenge
            // list.
            for (int level : challenges) {
                // Supplies two arguments for resources whose text takes two placeholders. Extra
                // arguments are ignored by formatting, but missing ones throw.
                String text4 = "language p2: " + context.getString(level, "100", "200");
            }
        }
    }

    /**
     * These IDs are formatted with one argument in logLocaleStrings. Moving an ID here whose text
     * needs two arguments would make that call throw.
     */
    private static int[] getLocalizedStringIds() {
        return new int[]{
                R.string.beat_score,
                R.string.week_sub_text,
                R.string.seven_day_free,
                R.string.watch_rewarded_get_3hints,
                R.string.watch_rewarded_bonus_3hints,
                R.string.key_achievement_dc_continuous,
                R.string.key_achievement_winning_streak,
                R.string.key_achievement_complete_easy,
                R.string.key_achievement_complete_medium,
                R.string.key_achievement_complete_hard,
                R.string.key_achievement_complete_expert,
                R.string.key_achievement_total_days,
                R.string.key_achievement_medium_perfect,
                R.string.key_achievement_hard_perfect,
                R.string.key_achievement_expert_perfect,
                R.string.nonogram_smart_hint_step1,
                R.string.nonogram_smart_hint_step4,
                R.string.share_beat,
                R.string.guide_new_step1_text_1,
                R.string.guide_new_step1_text_2,
                R.string.guide_new_step1_highlight_text,
                R.string.guide_new_step2_text,
                R.string.guide_new_step2_highlight_text,
                R.string.guide_new_step3_text,
                R.string.guide_new_step3_highlight_text,
                R.string.guide_new_step4_text_1,
                R.string.guide_new_step4_highlight_text_1,
                R.string.guide_new_step4_text_2,
                R.string.guide_new_step4_highlight_text_2,
                R.string.challenge_stage_text
        };
    }

    /**
     * These IDs are formatted with two arguments.
     */
    private static int[] getChallengeStringIds() {
        return new int[]{
                R.string.challenge_level_up_text
        };
    }

    /**
     * Immutable pair of a Locale and its label, as listed by getSupportedLanguages.
     */
    public static class LanguageItem {
        private final Locale locale;
        /**
         * The label passed to the constructor, returned unchanged by getLanguageName.
         */
        private final String languageName;

        public LanguageItem(Locale locale, String languageName) {
            this.locale = locale;
            this.languageName = languageName;
        }

        public String getLanguageName() {
            return languageName;
        }

        public Locale getLocale() {
            return locale;
        }
    }
}

/*
 * Carries one main-game record: game type and mode, question string, hint and mistake counts,
 * classic and replay flags, date string, language code (in the inherited name), A/B test config
 * and level. MainRecordHandler fills it before logging, and openRecord reads it back through the
 * getters to rebuild a BeginGameMsg. parse and toString use the same eleven JSON keys, so the two
 * sides agree.
 */
package com.minovex.business.game.record.bean;

import org.json.JSONException;
import org.json.JSONObject;

import com.minovex.k.f.BaseBean;

public class MainRecordData extends BaseBean {
    /**
     * MainRecordHandler sets this only for GameType.DC games, so otherwise it stays null;
     * toString's put then leaves the key out.
     */
    private String dcDate;
    /**
     * isClassic, hintNumber and mistakeNumber have setters but no getters here, so they leave the
     * object only through toString.
     */
    private boolean isClassic;
    private int hintNumber;
    private int mistakeNumber;
    private boolean isReply;
    private int gameType;
    private String questionStr;
    private int gameMode;
    private String abTestConfig;
    private int level;

    @Override
    public MainRecordData parse(JSONObject json) {
        // Builds a fresh object; missing keys fall back to the opt defaults of false, 0 or an
        // empty string, so a record without dcDate yields "" rather than null.
        MainRecordData data = new MainRecordData();
        data.setClassic(json.optBoolean("isClassic"));
        data.setGameType(json.optInt("gameType"));
        data.setGameMode(json.optInt("gameMode"));
        data.setQuestionStr(json.optString("questionStr"));
        data.setHintNumber(json.optInt("hintNumber"));
        data.setMistakeNumber(json.optInt("mistakeNumber"));
        data.setReply(json.optBoolean("isReply"));
        data.setDcDate(json.optString("dcDate"));
        // The language code goes through the inherited setName, matching getName in toString.
        data.setName(json.optString("languageCode"));
        data.setAbTestConfig(json.optString("abTestConfig"));
        data.setLevel(json.optInt("level"));
        return data;
    }

    public String getAbTestConfig() {
        return abTestConfig;
    }

    public String getDcDate() {
        return dcDate;
    }

    public int getGameMode() {
        return gameMode;
    }

    public int getGameType() {
        return gameType;
    }

    public int getLevel() {
        return level;
    }

    public String getQuestionStr() {
        return questionStr;
    }

    public boolean isReply() {
        return isReply;
    }

    public void setAbTestConfig(String abTestConfig) {
        this.abTestConfig = abTestConfig;
    }

    public void setClassic(boolean classic) {
        isClassic = classic;
    }

    public void setDcDate(String dcDate) {
        this.dcDate = dcDate;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setHintNumber(int hintNumber) {
        this.hintNumber = hintNumber;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMistakeNumber(int mistakeNumber) {
        this.mistakeNumber = mistakeNumber;
    }

    public void setQuestionStr(String questionStr) {
        this.questionStr = questionStr;
    }

    public void setReply(boolean reply) {
        isReply = reply;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("gameType", gameType);
            json.put("gameMode", gameMode);
            json.put("questionStr", questionStr);
            json.put("mistakeNumber", mistakeNumber);
            json.put("hintNumber", hintNumber);
            json.put("isClassic", isClassic);
            json.put("isReply", isReply);
            json.put("dcDate", dcDate);
            json.put("languageCode", getName());
            json.put("abTestConfig", abTestConfig);
            json.put("level", level);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}

/*
 * Serializable data for one puzzle question. Its fields are marked for Gson exposure and it can
 * rebuild its JSON form. createQuestionJSONString writes the basic fields at the top level, and
 * the colors string together with the colorMap entries under a nested "image" object. getColorList
 * Base64-decodes colors and keeps one unsigned byte value out of every bytes bytes, caching the
 * list for later calls.
 */
package com.minovex.business.game.question.bean;

import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.minovex.business.game.GameMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionBean implements Serializable {
    @Expose
    private int bytes; //采样数
    @Expose
    private String colors; //颜色值
    @Expose
    private GameMode gameMode;
    @Expose
    private int height;
    @Expose
    private int id;
    @Expose
    private int multiple;
    @Expose
    private String name;
    @Expose
    private String question;
    @Expose
    private int width;
    @Expose
    private Map<String, String> colorMap;

    /**
     * Not exposed to Gson. It is filled on the first getColorList call, and the setters do not
     * clear it, so colors and bytes must be set before that call.
     */
    private List<String> colorList;

    /**
     * Width and height are written as "w" and "h". A null colorMap gives an empty "def" object,
     * and any JSONException makes the method return null.
     */
    public String createQuestionJSONString() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject()
                    .put("id", id)
                    .put("w", width)
                    .put("h", height)
                    .put("question", question)
                    .put("name", name)
                    .put("multiple", multiple)
                    .put("bytes", bytes);
            JSONObject imageJson = new JSONObject();
            imageJson.put("colors", colors);
            JSONObject defJson = new JSONObject();

            if (colorMap != null) {
                Set<Map.Entry<String, String>> entries = colorMap.entrySet();

                for (Map.Entry<String, String> entry : entries) {
                    defJson.put(entry.getKey(), entry.getValue());
                }
            }

            imageJson.put("def", defJson);
            jsonObject.put("image", imageJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    @Deprecated
    public int getBytes() {
        return bytes;
    }

    /**
     * A null cache means the list has not been built yet; an existing list is returned as is.
     */
    public List<String> getColorList() {
        if (colorList != null) {
            return colorList;
        }
        byte[] decode = Base64.decode(colors, Base64.DEFAULT);
        colorList = new ArrayList<>();

        // take every bytes-th value as one color
        for (int i = 0; i < decode.length; i += bytes) {
            // Masking gives values from 0 to 255; for example, the byte -1 becomes "255". With
            // bytes set to 3 and six decoded bytes, indices 0 and 3 produce two colors.
            colorList.add(String.valueOf(decode[i] & 0xff));
        }

        return colorList;
    }

    public Map<String, String> getColorMap() {
        return colorMap;
    }

    public String getColors() {
        return colors;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public int getMultiple() {
        return multiple;
    }

    public String getName() {
        return name;
    }

    public String getQuestion() {
        return question;
    }

    public int getWidth() {
        return width;
    }

    public void setBytes(int bytes) {
        this.bytes = bytes;
    }

    public void setColorMap(Map<String, String> colorMap) {
        this.colorMap = colorMap;
    }

    public void setColors(String colors) {
        this.colors = colors;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}

/*
 * Size holder whose constructor ignores its arguments; getDefault passes 1080 by 1920.
 */
package com.minovex.adsdk.common;

// 尺寸参数不会被保存
public class ScreenSize {

    public static ScreenSize getDefault() {
        return new ScreenSize(1080, 1920);
    }

    public ScreenSize(float width, float height) {

    }
}

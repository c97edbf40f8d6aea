/*
 * Click listener that runs the subclass's onButtonClick first and then plays the button sound; if
 * onButtonClick throws, no sound plays.
 */
package com.minovex.crash.ui;

import android.view.View;

import com.minovex.common.utils.SoundUtil;

public abstract class ButtonClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        onButtonClick(view);
        SoundUtil.play(SoundUtil.SoundType.SOUND_BUTTON);

    }

    public abstract void onButtonClick(View view);
}

/*
 * Once a wave hint animation finishes, resets the cell's background overlay to transparent and
 * redraws its view, so the cell does not keep the last animated color.
 */
package com.minovex.business.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

class HintEndListener extends AnimatorListenerAdapter {

  final CellRenderer cell;

  HintEndListener(WaveHintPlayer waveHintPlayer, CellRenderer cell) {
    this.cell = cell;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    cell.setBackgroundColor(Color.TRANSPARENT);
    cell.getView().invalidate();
  }
}

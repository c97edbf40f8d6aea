/*
 * On every tap, plays the fill-error sound and a vibration when the tapped cell's filled number
 * differs from its answer, except in classic mode. It reads the cell as it stands when this
 * listener runs, and it does nothing without game data.
 */
package com.minovex.business.game.nonogram.assist;

import com.minovex.common.utils.SoundUtil;
import com.minovex.common.utils.VibrationHelper;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;

public class FillErrorFeedback extends BaseGameEventListener {

	@Override
	public void onCellTapped(ActionTag tag, int row, int col, int color) {
		CellData cellData = control.getBoard().getCell(row, col);
		GameData gameData = control.getGameData();
		if (gameData == null) {
			return;
		}
		if (cellData.getFilledNum() != cellData.getAnswerNum() && !gameData.isClassicMode()) {
			SoundUtil.play(SoundUtil.SoundType.SOUND_FILL_ERROR);
			VibrationHelper.vibratePattern();
		}
	}
}

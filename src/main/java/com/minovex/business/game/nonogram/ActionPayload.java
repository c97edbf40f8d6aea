package com.minovex.business.game.nonogram;

import com.minovex.data.bean.GameData;

/**
 * The message handed to {@link NonogramControl#dispatch}: the game to start or resume, the cell
 * and value of a fill, the source tag of a fill, a flag whose meaning depends on the action, and
 * where the game was started from.
 */
public class ActionPayload {
    public GameData gameData;
    public int row;
    public int col;
    public int value;
    public String tag;
    public boolean flag;
    public String from;
}

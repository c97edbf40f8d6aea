package com.minovex.business.game.nonogram.questionbank;

/**
 * Which way a question bank's difficulty layer moves after a game.
 */
public enum LayerState {
    ADD,
    SUBTRACT,
    NO_CHANGE
}

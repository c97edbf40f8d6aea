package com.minovex.business.smarthint.bean;

/**
 * How one cell of a smart-hint line is shown: LOW_* is a cell already known, NORMAL_* a cell the
 * hint deduces, HIGH_O a deduced fill shown stronger, QUESTION_MARK a cell still open.
 */
public enum SmartHintStepType {
    DEFAULT,
    LOW_O,
    LOW_X,
    NORMAL_O,
    NORMAL_X,
    HIGH_O,
    QUESTION_MARK
}

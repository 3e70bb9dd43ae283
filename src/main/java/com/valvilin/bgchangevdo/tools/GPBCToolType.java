/*
 * The editing tools, declared in the order the tool strip shows its cells.
 */
package com.valvilin.bgchangevdo.tools;

public enum GPBCToolType {
    BRUSH,
    TEXT,
    ERASER,
    FILTER,
    EMOJI,
    STICKER
}

/*
 * A mutable holder that is passed in and read back, so one call can return both the new text and
 * the new caret.
 */
package com.zenbevio.secure.util;

/**
 * The text of an input and its caret position, reformatted in place by TextFormatter.
 */
public class TextEditState {

    public String text;
    public int selection;

    public TextEditState(String text, int selection) {
        this.text = text;
        this.selection = selection;
    }
}

/*
 * Both public methods hand format a list of break positions counted in the text with its spaces
 * removed. format strips the spaces and counts the characters that lay before the caret. It then
 * rebuilds the text with a space before each break and puts the caret after that same count of
 * characters.
 */
package com.zenbevio.secure.util;

/**
 * Groups the digits of a card or phone number with spaces as they are typed, keeping the caret
 * after the same digit it followed.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    /**
     * Card numbers in groups of four: "6222 0212 3456 7890".
     */
    public static void formatCardNumber(TextEditState state) {
        // Digits after the 16th get no further spaces.
        format(state, new int[] {4, 8, 12, 16});
    }

    /**
     * Mobile numbers as 3-4-4: "138 1234 5678".
     */
    public static void formatPhoneNumber(TextEditState state) {
        format(state, new int[] {3, 7});
    }

    private static void format(TextEditState state, int[] breaks) {
        String text = state.text == null ? "" : state.text;
        int caret = Math.max(0, Math.min(state.selection, text.length()));
        // characters (spaces left out) before the caret
        int kept = 0;
        StringBuilder raw = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                continue;
            }
            if (i < caret) {
                kept++;
            }
            raw.append(c);
        }
        StringBuilder out = new StringBuilder();
        int newCaret = 0;
        int b = 0;
        for (int i = 0; i < raw.length(); i++) {
            if (b < breaks.length && i == breaks[b]) {
                out.append(' ');
                b++;
            }
            out.append(raw.charAt(i));
            // Example: typing "12345" with the caret at 5 keeps 5 characters. A space goes in
            // before index 4, giving "1234 5", and the caret lands after '5' at 6.
            if (i < kept) {
                newCaret = out.length();
            }
        }
        state.text = out.toString();
        state.selection = kept == 0 ? 0 : newCaret;
    }
}

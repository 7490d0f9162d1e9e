/*
 * Converts a pattern list to its digit string and back. For example, the cells (0,1), (1,1), (2,2)
 * give "148", and stringToPattern rebuilds them with n / 3 for the row and n % 3 for the column.
 */
package com.zenbevio.secure.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A gesture pattern as text: one digit per cell in drawing order, row * 3 + column ("0" top left
 * to "8" bottom right).
 */
public final class LockPatternUtil {

    private LockPatternUtil() {
    }

    public static String patternToString(List pattern) {
        StringBuilder sb = new StringBuilder();
        for (Object o : pattern) {
            LockPatternView.Cell cell = (LockPatternView.Cell) o;
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }

    public static List stringToPattern(String text) {
        List<LockPatternView.Cell> cells = new ArrayList<LockPatternView.Cell>();
        for (int i = 0; i < text.length(); i++) {
            // Takes the digit's value from its character code: '7' gives 7, which is row 2, column
            // 1.
            int n = text.charAt(i) - '0';
            cells.add(LockPatternView.Cell.of(n / 3, n % 3));
        }
        return cells;
    }
}

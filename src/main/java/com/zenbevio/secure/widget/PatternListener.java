/*
 * LockPatternView reports through these callbacks, in order: a touch's start, each newly added
 * cell, the finished pattern, and a clear.
 */
package com.zenbevio.secure.widget;

import java.util.List;

/**
 * Events of the gesture pattern view; the lists hold LockPatternView.Cell in drawing order.
 */
public interface PatternListener {

    void onPatternStart();

    void onPatternCleared();

    void onPatternCellAdded(List pattern);

    void onPatternDetected(List pattern);
}

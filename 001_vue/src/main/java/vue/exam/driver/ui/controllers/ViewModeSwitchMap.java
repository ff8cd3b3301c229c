/*
 * Maps each ViewMode ordinal to a fixed case number: 1 for CANDIDATE, 2 for REVIEWER, 3 for
 * AUTHOR, and 0 for every other constant. A NoSuchFieldError is caught per entry, so a missing
 * constant leaves its slot at 0.
 */
package vue.exam.driver.ui.controllers;

import vue.exam.core.content.ViewMode;

class ViewModeSwitchMap {

    static final int[] viewModeOrdinals;

    static {
        viewModeOrdinals = new int[ViewMode.values().length];
        try {
            viewModeOrdinals[ViewMode.CANDIDATE.ordinal()] = 1;
        } catch (java.lang.NoSuchFieldError ignored) {

        }
        try {
            viewModeOrdinals[ViewMode.REVIEWER.ordinal()] = 2;
        } catch (java.lang.NoSuchFieldError ignored) {

        }
        try {
            viewModeOrdinals[ViewMode.AUTHOR.ordinal()] = 3;
        } catch (java.lang.NoSuchFieldError ignored) {

        }
    }
}

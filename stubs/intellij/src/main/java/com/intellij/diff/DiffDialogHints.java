// Stand-in for the IntelliJ Platform: where a diff is shown.
package com.intellij.diff;

public class DiffDialogHints {
    public static final DiffDialogHints DEFAULT = new DiffDialogHints();
    public static final DiffDialogHints FRAME = new DiffDialogHints();
}

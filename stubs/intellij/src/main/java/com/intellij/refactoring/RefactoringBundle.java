// Stand-in for the IntelliJ Platform: the refactoring messages (keys stand for themselves).
package com.intellij.refactoring;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;

public final class RefactoringBundle {
    private RefactoringBundle() {}

    /**
     * The key itself is the pattern here; the IntelliJ Platform looks the key up in its message
     * bundle first.
     */
    public static @NotNull String message(@NotNull String key, Object @NotNull ... params) { return MessageFormat.format(key, params); }

    public static @NotNull String getCannotRefactorMessage(String message) { return "Cannot perform refactoring.\n" + message; }

    public static @NotNull String getVisibilityPublic() { return "public"; }

    public static @NotNull String getVisibilityPrivate() { return "private"; }

    public static @NotNull String getVisibilityAsIs() { return "as is"; }

    public static @NotNull String getEscalateVisibility() { return "escalate"; }
}

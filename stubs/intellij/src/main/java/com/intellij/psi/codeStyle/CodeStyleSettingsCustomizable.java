// Stand-in for the IntelliJ Platform: the sink a language registers its code style options with.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CodeStyleSettingsCustomizable {
    enum OptionAnchor { NONE, BEFORE, AFTER }

    /** End of line, next line if wrapped, next line, next line shifted, next line each shifted (the order of the options' texts). */
    int[] BRACE_PLACEMENT_VALUES = {1, 5, 2, 3, 4};

    default void showStandardOptions(String @NotNull ... optionNames) {}

    default void showCustomOption(@NotNull Class<? extends CustomCodeStyleSettings> settingsClass, @NotNull String fieldName,
                                  @NotNull String title, @Nullable String groupName, Object @NotNull ... options) {}

    default void showCustomOption(@NotNull Class<? extends CustomCodeStyleSettings> settingsClass, @NotNull String fieldName,
                                  @NotNull String title, @Nullable String groupName, @Nullable OptionAnchor anchor,
                                  @Nullable String anchorFieldName, Object @NotNull ... options) {}
}

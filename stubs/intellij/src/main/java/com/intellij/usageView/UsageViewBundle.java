// Stand-in for the IntelliJ Platform: the usage view messages.
package com.intellij.usageView;

import org.jetbrains.annotations.NotNull;

public final class UsageViewBundle {
    private UsageViewBundle() {}

    public static @NotNull String getReferencesString(int usagesCount, int filesCount) {
        return " (" + usagesCount + (usagesCount == 1 ? " reference" : " references") + " in " + filesCount + (filesCount == 1 ? " file)" : " files)");
    }
}

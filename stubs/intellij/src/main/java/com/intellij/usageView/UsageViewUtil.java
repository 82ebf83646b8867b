// Stand-in for the IntelliJ Platform: usage view helpers.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UsageViewUtil {
    private UsageViewUtil() {}

    public static UsageInfo @NotNull [] removeDuplicatedUsages(UsageInfo @NotNull [] usages) {
        Map<Object, UsageInfo> unique = new LinkedHashMap<>();
        for (UsageInfo usage : usages) {
            PsiElement element = usage.getElement();
            unique.putIfAbsent(element == null ? usage : element.getContainingFile() + ":" + element.getTextRange(), usage);
        }
        return unique.values().toArray(UsageInfo.EMPTY_ARRAY);
    }

    /**
     * Returns the PSI class's simple name, where the platform gives a readable type description.
     */
    public static @NotNull String getType(@NotNull PsiElement element) { return element.getClass().getSimpleName(); }
}

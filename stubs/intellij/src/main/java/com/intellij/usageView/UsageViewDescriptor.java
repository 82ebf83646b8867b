// Stand-in for the IntelliJ Platform: describes the usages a refactoring shows.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface UsageViewDescriptor {
    PsiElement @NotNull [] getElements();

    String getProcessedElementsHeader();

    @NotNull String getCodeReferencesText(int usagesCount, int filesCount);
}

// Stand-in for the IntelliJ Platform: knows which PSI files are injected into which hosts.
package com.intellij.lang.injection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class InjectedLanguageManager {
    public static InjectedLanguageManager getInstance(@NotNull Project project) { return project.getService(InjectedLanguageManager.class); }

    public abstract boolean isInjectedFragment(@NotNull PsiFile file);

    public abstract @Nullable PsiLanguageInjectionHost getInjectionHost(@NotNull PsiElement injectedElement);

    public abstract @NotNull PsiFile getTopLevelFile(@NotNull PsiElement element);

    public abstract @Nullable List<Pair<PsiElement, TextRange>> getInjectedPsiFiles(@NotNull PsiElement host);
}

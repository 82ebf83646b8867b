// Stand-in for the IntelliJ Platform: the registry of concatenation-aware injectors of a project.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * One shared instance serves every project, unlike the platform's per-project service, and the
 * adapter's getLanguagesToInject injects nothing here.
 */
public class ConcatenationInjectorManager {
    private static final ConcatenationInjectorManager INSTANCE = new ConcatenationInjectorManager();

    public static ConcatenationInjectorManager getInstance(@NotNull Project project) { return INSTANCE; }

    public abstract static class BaseConcatenation2InjectorAdapter implements MultiHostInjector {
        protected BaseConcatenation2InjectorAdapter(@NotNull Project project) {}

        protected abstract Pair<PsiElement, PsiElement[]> computeAnchorAndOperands(@NotNull PsiElement context);

        @Override
        public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context) {}
    }
}

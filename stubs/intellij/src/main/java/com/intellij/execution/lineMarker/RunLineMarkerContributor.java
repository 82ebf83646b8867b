// Stand-in for the IntelliJ Platform: gives the gutter run icon, tooltip and run actions of an element.
package com.intellij.execution.lineMarker;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import com.intellij.util.Function;

public abstract class RunLineMarkerContributor {
    public abstract @Nullable Info getInfo(@NotNull PsiElement element);

    public static class Info {
        public final Icon icon;
        public final Function<? super PsiElement, String> tooltipProvider;
        public final AnAction[] actions;

        public Info(Icon icon, Function<? super PsiElement, String> tooltipProvider, AnAction... actions) {
            this.icon = icon;
            this.tooltipProvider = tooltipProvider;
            this.actions = actions;
        }
    }
}

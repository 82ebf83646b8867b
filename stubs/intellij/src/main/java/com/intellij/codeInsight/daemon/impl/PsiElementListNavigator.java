// Stand-in for the IntelliJ Platform: navigates to one target, or lets the user choose among several.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.psi.NavigatablePsiElement;
import org.jetbrains.annotations.NotNull;

import javax.swing.ListCellRenderer;
import java.util.Arrays;

public final class PsiElementListNavigator {
    private PsiElementListNavigator() {}

    public static void openTargets(@NotNull Editor editor, NavigatablePsiElement @NotNull [] targets, String title, String findUsagesTitle,
                                   ListCellRenderer<? super NavigatablePsiElement> listRenderer) {
        if (targets.length == 0) return;
        if (targets.length == 1) {
            targets[0].navigate(true);
            return;
        }
        // findUsagesTitle is ignored in this stub, while the platform uses it for the usage view
        // the chooser can open.
        JBPopupFactory.getInstance().createPopupChooserBuilder(Arrays.asList(targets))
                .setTitle(title)
                .setRenderer(listRenderer)
                .setItemChosenCallback(target -> target.navigate(true))
                .createPopup()
                .showInBestPositionFor(editor);
    }
}

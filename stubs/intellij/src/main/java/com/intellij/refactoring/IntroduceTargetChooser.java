// Stand-in for the IntelliJ Platform: lets the user pick the expression to introduce from the nested candidates at the caret.
package com.intellij.refactoring;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Pass;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.function.Function;

public final class IntroduceTargetChooser {
    private IntroduceTargetChooser() {}

    public static <T extends PsiElement> void showChooser(@NotNull Editor editor, @NotNull List<? extends T> expressions, @NotNull Pass<? super T> callback,
                                                          @NotNull Function<? super T, String> renderer) {
        if (expressions.size() == 1) {
            callback.pass(expressions.get(0));
            return;
        }
        // This stub does not highlight candidates in the editor, unlike the IntelliJ Platform,
        // which highlights the expression under selection.
        JBPopupFactory.getInstance().createPopupChooserBuilder(expressions)
                .setTitle("Expressions")
                .setNamerForFiltering(renderer::apply)
                .setItemChosenCallback(callback::pass)
                .createPopup()
                .showInBestPositionFor(editor);
    }
}

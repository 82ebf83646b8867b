// Stand-in for the IntelliJ Platform: asks whether to replace only the selected occurrence or all of them.
package com.intellij.refactoring.introduce.inplace;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Pass;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public class OccurrencesChooser<T> {
    /**
     * The platform enum also has a NO_WRITE choice, which this stub leaves out.
     */
    public enum ReplaceChoice {
        NO("Replace this occurrence only"), ALL("Replace all occurrences");

        private final String description;

        ReplaceChoice(String description) { this.description = description; }

        public boolean isAll() { return this == ALL; }
    }

    private final Editor editor;

    private OccurrencesChooser(@NotNull Editor editor) { this.editor = editor; }

    public static @NotNull OccurrencesChooser<PsiElement> simpleChooser(@NotNull Editor editor) { return new OccurrencesChooser<>(editor); }

    /** With one occurrence the choice is NO at once; otherwise the user picks. */
    public void showChooser(T selectedOccurrence, @NotNull List<? extends T> allOccurrences, @NotNull Pass<? super ReplaceChoice> callback) {
        if (allOccurrences.size() <= 1) {
            callback.pass(ReplaceChoice.NO);
            return;
        }
        // This popup, unlike the platform's, does not highlight the occurrences while a choice is
        // selected.
        JBPopupFactory.getInstance().createPopupChooserBuilder(List.of(ReplaceChoice.values()))
                .setTitle("Multiple occurrences found")
                .setNamerForFiltering(choice -> choice.description)
                .setItemChosenCallback(callback::pass)
                .createPopup()
                .showInBestPositionFor(editor);
    }
}

// Stand-in for the IntelliJ Platform: lists the conflicts a refactoring found and asks whether to go on.
package com.intellij.refactoring.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.MultiMap;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class ConflictsDialog extends DialogWrapper {
    private final MultiMap<PsiElement, String> conflicts;

    public ConflictsDialog(@NotNull Project project, @NotNull MultiMap<PsiElement, String> conflicts) {
        super(project, true);
        this.conflicts = conflicts;
        setTitle("Problems Detected");
        init();
    }

    /** Whether the user asked to see the conflicts in the usage view (no such view here). */
    public boolean isShowConflicts() { return false; }

    @Override
    protected JComponent createCenterPanel() { return new JScrollPane(new JList<>(conflicts.values().toArray(new String[0]))); }
}

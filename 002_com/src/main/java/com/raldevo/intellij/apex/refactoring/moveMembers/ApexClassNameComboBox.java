/*
 * Editable combo box for typing an Apex class name, backed by an Apex code fragment so names can
 * be resolved against the given context element. Recent entries stored under the key become its
 * history, and the starting name is placed first.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.psi.impl.ApexCodeFragment;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.ui.EditorComboBox;
import com.intellij.ui.RecentsManager;
import com.intellij.ui.TextAccessor;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexClassNameComboBox extends EditorComboBox implements TextAccessor {

    public ApexClassNameComboBox(@NotNull Project project, @NotNull String className, @Nullable String recentsKey, @Nullable PsiElement context) {
        // The fragment's text starts as className, and its document becomes the editor document of
        // the combo box.
        super(PsiDocumentManager.getInstance(project).getDocument(new ApexCodeFragment(project,
                ApexClassNameComboBox.class.getSimpleName() + ".apex", className, context)), project, AnonymousApexFileType.INSTANCE);

        if (recentsKey != null) {
            //noinspection unchecked
            List<String> recentEntries = RecentsManager.getInstance(project).getRecentEntries(recentsKey);
            if (!ContainerUtil.isEmpty(recentEntries)) {
                setHistory(recentEntries.toArray(new String[0]));
            }
        }
        // Added after the history is set, so the starting class name appears ahead of any recent
        // entries.
        prependItem(className);
    }
}

/*
 * Base for quick fixes that rename a named PSI element. Subclasses supply the element and the
 * target name through the constructor, and applying the fix passes both to
 * IcRefactoringUtil.rename.
 */
package com.raldevo.intellij.apex.inspection.fileContents;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.common.refactoring.IcRefactoringUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.NotNull;

abstract class AbstractRenameElementQuickFix<T extends PsiNamedElement> extends AbstractApexLocalQuickFix<T> {
    
    /**
     * Target name handed unchanged to the rename; subclasses also show it in their fix titles.
     */
    protected final String newName;

    protected AbstractRenameElementQuickFix(@NotNull T element, @NotNull String newName) {
        super(element);
        this.newName = newName;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        IcRefactoringUtil.rename(getElement(), newName);
    }
}

// Stand-in for the IntelliJ Platform: the dialog choosing the callers a new parameter is propagated to.
package com.intellij.refactoring.changeSignature;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiElement;

public abstract class CallerChooserBase<M extends PsiElement> extends DialogWrapper {
    protected CallerChooserBase(Project project) { super(project); }
}

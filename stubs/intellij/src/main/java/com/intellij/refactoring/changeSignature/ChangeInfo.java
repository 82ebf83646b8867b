// Stand-in for the IntelliJ Platform: the changes a Change Signature refactoring makes to a method.
package com.intellij.refactoring.changeSignature;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface ChangeInfo {
    ParameterInfo @NotNull [] getNewParameters();

    boolean isParameterSetOrOrderChanged();

    boolean isParameterTypesChanged();

    boolean isParameterNamesChanged();

    boolean isNameChanged();

    boolean isReturnTypeChanged();

    PsiElement getMethod();

    String getNewName();

    Language getLanguage();
}

// Stand-in for the IntelliJ Platform: maps elements to qualified names (Copy Reference) and back.
package com.intellij.ide.actions;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface QualifiedNameProvider {
    @Nullable PsiElement adjustElementToCopy(PsiElement element);

    @Nullable String getQualifiedName(PsiElement element);

    @Nullable PsiElement qualifiedNameToElement(String fqn, Project project);
}

// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSResolvedTypeInfo.
package com.intellij.lang.javascript.psi.types;

import java.util.List;
import com.intellij.psi.PsiElement;

public interface JSResolvedTypeInfo {
    List<PsiElement> getDeclarations();
}

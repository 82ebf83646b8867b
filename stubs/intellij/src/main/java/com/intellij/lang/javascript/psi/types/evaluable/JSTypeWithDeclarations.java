// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSTypeWithDeclarations.
package com.intellij.lang.javascript.psi.types.evaluable;

import java.util.Collection;
import com.intellij.psi.PsiElement;
import com.intellij.lang.javascript.psi.JSType;

public interface JSTypeWithDeclarations extends JSType {
    Collection<? extends PsiElement> getDeclarations();
}

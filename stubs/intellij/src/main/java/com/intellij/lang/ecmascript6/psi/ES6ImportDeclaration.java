// Stand-in for the IntelliJ Platform: the JavaScript plug-in's ES6ImportDeclaration.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.psi.PsiElement;

public interface ES6ImportDeclaration extends PsiElement {
    ES6FromClause getFromClause();
}

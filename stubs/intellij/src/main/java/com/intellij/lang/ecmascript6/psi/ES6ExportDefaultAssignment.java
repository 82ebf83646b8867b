// Stand-in for the IntelliJ Platform: an export default statement.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.psi.PsiElement;

public interface ES6ExportDefaultAssignment extends PsiElement {
    JSNamedElement getNamedElement();
}

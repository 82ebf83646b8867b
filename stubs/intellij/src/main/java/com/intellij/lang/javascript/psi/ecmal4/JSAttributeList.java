// Stand-in for the IntelliJ Platform: the modifiers and decorators of a JavaScript declaration.
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.psi.PsiElement;

public interface JSAttributeList extends PsiElement {
    ES6Decorator[] getDecorators();

    enum AccessType { PACKAGE_LOCAL, PUBLIC, PROTECTED, PRIVATE }
}

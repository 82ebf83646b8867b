// Stand-in for the IntelliJ Platform: a named JavaScript declaration.
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.psi.PsiNameIdentifierOwner;

public interface JSQualifiedNamedElement extends PsiNameIdentifierOwner {
    JSAttributeList.AccessType getAccessType();

    String getQualifiedName();

    JSAttributeList getAttributeList();
}

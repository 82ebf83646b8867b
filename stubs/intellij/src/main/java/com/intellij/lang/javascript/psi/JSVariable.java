// Stand-in for the IntelliJ Platform: a JavaScript variable.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

public interface JSVariable extends JSQualifiedNamedElement, JSTypeOwner {
}

// Stand-in for the IntelliJ Platform: a JavaScript class.
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSField;

public interface JSClass extends JSQualifiedNamedElement {
    JSClass[] EMPTY_ARRAY = new JSClass[0];

    JSReferenceList getExtendsList();

    JSField[] getFields();

    JSFunction[] getFunctions();

    JSClass[] getSuperClasses();
}

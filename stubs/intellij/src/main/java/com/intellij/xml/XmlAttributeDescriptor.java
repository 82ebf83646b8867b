// Stand-in for the IntelliJ Platform: describes an attribute that completion and highlighting know.
package com.intellij.xml;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlElement;

public interface XmlAttributeDescriptor {
    XmlAttributeDescriptor[] EMPTY = new XmlAttributeDescriptor[0];

    boolean isRequired();

    boolean isFixed();

    boolean hasIdType();

    boolean hasIdRefType();

    String getDefaultValue();

    boolean isEnumerated();

    String[] getEnumeratedValues();

    /** An error message for the value, or null when it is valid. */
    String validateValue(XmlElement context, String value);

    String getName(PsiElement context);

    String getName();

    void init(PsiElement element);

    default PsiElement getDeclaration() { return null; }

    default Object[] getDependencies() { return new Object[0]; }
}

// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSRecordType.
package com.intellij.lang.javascript.psi;

import java.util.List;
import com.intellij.psi.PsiElement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;

public interface JSRecordType extends JSType {
    List<PropertySignature> getProperties();

    interface PropertySignature {
        String getMemberName();

        JSType getJSType();

        JSAttributeList.AccessType getAccessType();

        MemberSource getMemberSource();
    }

    interface MemberSource {
        PsiElement getSingleElement();
    }
}

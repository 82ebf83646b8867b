// Stand-in for the IntelliJ Platform: a JavaScript type.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.types.JSTypeSource;

public interface JSType {
    String getTypeText(TypeTextFormat format);

    String getTypeText();

    String getResolvedTypeText();

    JSTypeSource getSource();

    JSRecordType asRecordType();

    enum TypeTextFormat { CODE, PRESENTABLE }
}

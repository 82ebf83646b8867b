// Stand-in for the IntelliJ Platform: finds JavaScript classes by qualified name (none here).
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;

public class JSClassResolver {
    private static final JSClassResolver INSTANCE = new JSClassResolver();

    public static JSClassResolver getInstance() { return INSTANCE; }

    public PsiElement findClassByQName(String qName, PsiElement context) { return null; }
}

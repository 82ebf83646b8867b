// Stand-in for the IntelliJ Platform: creates JavaScript type sources.
package com.intellij.lang.javascript.psi.types;

import com.intellij.psi.PsiElement;

public final class JSTypeSourceFactory {
    private JSTypeSourceFactory() {}

    public static JSTypeSource createTypeSource(PsiElement source, boolean explicitlyDeclared) {
        return new JSTypeSource();
    }
}

// Stand-in for the IntelliJ Platform: a Java class type (Java plugin, not present here).
package com.intellij.psi;

public abstract class PsiClassType {
    public static final PsiClassType[] EMPTY_ARRAY = new PsiClassType[0];

    public abstract String getClassName();
}

// Stand-in for the IntelliJ Platform: thrown when an invalid PSI element is used.
package com.intellij.psi;

public class PsiInvalidElementAccessException extends RuntimeException {
    public PsiInvalidElementAccessException(PsiElement element) { this(element, (String) null); }

    public PsiInvalidElementAccessException(PsiElement element, String message) { super(message); }
}

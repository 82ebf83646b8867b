// Stand-in for the IntelliJ Platform: a JSON value.
package com.intellij.json.psi;

import com.intellij.psi.PsiElement;

public interface JsonValue extends PsiElement {
}

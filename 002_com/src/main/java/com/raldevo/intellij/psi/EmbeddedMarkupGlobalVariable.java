/*
 * Shared supertype of the global-variable nodes; as a PsiNamedElement, each of them exposes a
 * name.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiNamedElement;

public interface EmbeddedMarkupGlobalVariable extends PsiNamedElement {

}

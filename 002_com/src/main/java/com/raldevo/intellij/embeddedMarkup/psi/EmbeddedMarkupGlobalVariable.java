/*
 * Named-element supertype shared by the global variable node interfaces, such as the field set,
 * iframe resource and label variables, letting them be treated alike where a name is enough.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiNamedElement;

public interface EmbeddedMarkupGlobalVariable extends PsiNamedElement {

}

// Stand-in for the IntelliJ Platform: the JavaScript plug-in's ES6ImportedBinding.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.psi.PsiNamedElement;

public interface ES6ImportedBinding extends PsiNamedElement {
    ES6ImportDeclaration getDeclaration();
}

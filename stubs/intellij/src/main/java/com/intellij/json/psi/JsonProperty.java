// Stand-in for the IntelliJ Platform: a property of a JSON object.
package com.intellij.json.psi;

import com.intellij.psi.PsiNamedElement;

public interface JsonProperty extends PsiNamedElement {
    String getName();

    JsonValue getValue();
}

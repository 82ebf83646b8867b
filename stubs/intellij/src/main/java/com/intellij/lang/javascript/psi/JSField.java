// Stand-in for the IntelliJ Platform: a JavaScript class field.
package com.intellij.lang.javascript.psi;

public interface JSField extends JSVariable {
}

// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSParameter.
package com.intellij.lang.javascript.psi;

public interface JSParameter extends JSParameterListElement, JSVariable {
}

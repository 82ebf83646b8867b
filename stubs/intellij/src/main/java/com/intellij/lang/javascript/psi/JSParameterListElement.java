// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSParameterListElement.
package com.intellij.lang.javascript.psi;

public interface JSParameterListElement extends JSTypeOwner {
    JSParameterListElement[] EMPTY_ARRAY = new JSParameterListElement[0];
}

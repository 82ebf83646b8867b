// Stand-in for the IntelliJ Platform: where a JavaScript type comes from.
package com.intellij.lang.javascript.psi.types;

public class JSTypeSource {
}

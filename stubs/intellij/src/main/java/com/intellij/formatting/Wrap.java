// Stand-in for the IntelliJ Platform: where a formatting block may be wrapped.
package com.intellij.formatting;

public class Wrap {
}

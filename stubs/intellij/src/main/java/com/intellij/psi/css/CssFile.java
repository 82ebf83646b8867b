// Stand-in for the IntelliJ Platform: a CSS file.
package com.intellij.psi.css;

public interface CssFile extends StylesheetFile {
}

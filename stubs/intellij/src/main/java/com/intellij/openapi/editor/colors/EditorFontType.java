// Stand-in for the IntelliJ Platform: the styles of the editor font.
package com.intellij.openapi.editor.colors;

public enum EditorFontType { PLAIN, BOLD, ITALIC, BOLD_ITALIC }

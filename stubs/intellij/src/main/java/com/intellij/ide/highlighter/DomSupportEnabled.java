// Stand-in for the IntelliJ Platform: marks a file type whose XML is read through DOM descriptions.
package com.intellij.ide.highlighter;

public interface DomSupportEnabled {
}

// Stand-in for the IntelliJ Platform: a key or mouse shortcut.
package com.intellij.openapi.actionSystem;

public abstract class Shortcut {
}

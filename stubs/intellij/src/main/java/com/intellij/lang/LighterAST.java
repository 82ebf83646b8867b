// Stand-in for the IntelliJ Platform: a light-weight syntax tree.
package com.intellij.lang;

public abstract class LighterAST {
}

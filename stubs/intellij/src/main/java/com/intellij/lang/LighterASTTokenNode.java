// Stand-in for the IntelliJ Platform: a leaf of a light-weight syntax tree.
package com.intellij.lang;

public interface LighterASTTokenNode extends LighterASTNode {
}

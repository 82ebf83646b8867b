// Stand-in for the IntelliJ Platform: the root AST node of a file.
package com.intellij.lang;

public interface FileASTNode extends ASTNode {
}

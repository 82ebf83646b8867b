// Stand-in for the IntelliJ Platform: the registry of AST factories per language (<lang.ast.factory>).
package com.intellij.lang;

public final class LanguageASTFactory extends LanguageExtension<ASTFactory> {
    public static final LanguageASTFactory INSTANCE = new LanguageASTFactory();

    private LanguageASTFactory() { super("com.intellij.lang.ast.factory"); }
}

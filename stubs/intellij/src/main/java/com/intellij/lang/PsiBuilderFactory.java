// Stand-in for the IntelliJ Platform: creates PsiBuilders.
package com.intellij.lang;

import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;

public class PsiBuilderFactory {
    private static final PsiBuilderFactory INSTANCE = new PsiBuilderFactory();

    /**
     * A fixed static singleton in this stub, where the platform gets the factory as an application
     * service.
     */
    public static PsiBuilderFactory getInstance() { return INSTANCE; }

    public PsiBuilder createBuilder(ParserDefinition definition, Lexer lexer, CharSequence text) {
        return new PsiBuilderImpl(null, definition, lexer, text);
    }

    public PsiBuilder createBuilder(Project project, ParserDefinition definition, Lexer lexer, CharSequence text) {
        return new PsiBuilderImpl(project, definition, lexer, text);
    }
}

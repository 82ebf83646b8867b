/*
 * Defines the forr postfix template, which builds a descending index loop over an expression's
 * size(), starting at size() - 1 and ending after index 0.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexForrPostfixTemplate extends AbstractApexForPostfixTemplate {
    private static final String TEMPLATE_ID = "forr";
    /**
     * For a list of 3 elements the index takes the values 2, 1 and 0; an empty list starts at -1,
     * so the body never runs.
     */
    private static final String TEMPLATE_TEXT = "for (Integer $NAME$ = $EXPR$.size() - 1; $NAME$ >= 0; $NAME$--) {\n" +
            "    $END$\n" +
            "}";
    private static final String EXAMPLE_TEXT = "for (Integer i = expr.size() - 1; i >= 0; i--)";

    public ApexForrPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        super(provider, TEMPLATE_ID, TEMPLATE_TEXT, EXAMPLE_TEXT);
    }
}

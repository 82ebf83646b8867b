/*
 * Defines the fori postfix template, which turns an expression that has a size() method into an
 * ascending index loop from 0 to size minus one.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexForiPostfixTemplate extends AbstractApexForPostfixTemplate {
    private static final String TEMPLATE_ID = "fori";
    /**
     * $NAME$ appears four times, and live template variables with the same name are mirrored, so
     * renaming the index once updates every use.
     */
    private static final String TEMPLATE_TEXT = "for (Integer $NAME$ = 0; $NAME$ < $EXPR$.size(); $NAME$++) {\n" +
            "    $END$\n" +
            "}";
    private static final String EXAMPLE_TEXT = "for (Integer i = 0; i < expr.size(); i++)";

    public ApexForiPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        super(provider, TEMPLATE_ID, TEMPLATE_TEXT, EXAMPLE_TEXT);
    }
}

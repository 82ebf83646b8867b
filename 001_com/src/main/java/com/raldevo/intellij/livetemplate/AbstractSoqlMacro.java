package com.raldevo.intellij.livetemplate;

import com.intellij.codeInsight.template.TemplateContextType;

/**
 *
 * An implementation of {@link AbstractRaldeVoMacro} that provides a "soql" prefix for macro names and
 * restricts the execution context of its subclasses to SOQL.
 *
 */
public abstract class AbstractSoqlMacro extends AbstractRaldeVoMacro {
    /**
     * Prepended to every subclass macro name, so all of them start with "soql".
     */
    private static final String MACRO_NAME_PREFIX = "soql";

    /**
     * Constructor.
     */
    protected AbstractSoqlMacro() {
        super(MACRO_NAME_PREFIX);
    }
    /**
     * Returns true if the specified context is an SOQL context.
     *
     * @param context the context to test.
     *
     * @return true if the specified context is an SOQL context.
     */
    public boolean isAcceptableInContext(final TemplateContextType context){
        // Subclass macros are offered only inside SOQL live template contexts.
        return context instanceof SoqlLiveTemplateContext;
    }
}

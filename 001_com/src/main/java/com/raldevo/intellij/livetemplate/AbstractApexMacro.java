package com.raldevo.intellij.livetemplate;

import com.intellij.codeInsight.template.TemplateContextType;

/**
 *
 * An implementation of {@link AbstractRaldeVoMacro} that provides an "apex" prefix for macro names and 
 * restricts the execution context of its subclasses to Apex. 
 *
 */
public abstract class AbstractApexMacro extends AbstractRaldeVoMacro {
    /**
     * Prepended to every subclass macro name, e.g. "className" becomes "apexClassName".
     */
    private static final String MACRO_NAME_PREFIX = "apex";

    /**
     * Constructor.
     */
    protected AbstractApexMacro() {
        super(MACRO_NAME_PREFIX);
    }
    
    /**
     * Returns true if the specified context is an Apex context.
     *
     * @param context the context to test.
     *
     * @return true if the specified context is an Apex context.
     */
    public boolean isAcceptableInContext(final TemplateContextType context){
        // Subclass macros are offered only inside Apex live template contexts.
        return context instanceof ApexLiveTemplateContext;
    }
}

/*
 * Base for Apex macros: their names get the apex prefix, and they are offered only where the base
 * check passes and the template context is an Apex one.
 */
package com.raldevo.intellij.livetemplate;

import com.intellij.codeInsight.template.TemplateContextType;

public abstract class AbstractApexMacro extends AbstractRaldeVoMacro {

    private final static String MACRO_NAME_PREFIX = "apex";

    protected AbstractApexMacro() {
        super(MACRO_NAME_PREFIX);
    }

    @Override
    public boolean isAcceptableInContext(TemplateContextType context) {
        return super.isAcceptableInContext(context) && context instanceof ApexLiveTemplateContext;
    }
}

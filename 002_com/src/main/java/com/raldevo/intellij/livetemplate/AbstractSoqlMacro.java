/*
 * Base for SOQL macros: their names get the soql prefix, and they are offered only where the base
 * check passes and the template context is a SOQL one.
 */
package com.raldevo.intellij.livetemplate;

import com.intellij.codeInsight.template.TemplateContextType;

public abstract class AbstractSoqlMacro extends AbstractRaldeVoMacro {

    private final static String MACRO_NAME_PREFIX = "soql";

    protected AbstractSoqlMacro() {
        super(MACRO_NAME_PREFIX);
    }

    @Override
    public boolean isAcceptableInContext(TemplateContextType context) {
        return super.isAcceptableInContext(context) && context instanceof SoqlLiveTemplateContext;
    }
}

/*
 * Base for macros offered only in SOQL live-template contexts, registered under the "soql" name
 * prefix passed to the shared superclass.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.common.completion.liveTemplate.AbstractRaldeVoMacro;
import com.intellij.codeInsight.template.TemplateContextType;

public abstract class AbstractSoqlMacro extends AbstractRaldeVoMacro {

    private static final String MACRO_NAME_PREFIX = "soql";

    protected AbstractSoqlMacro() {
        super(MACRO_NAME_PREFIX);
    }

    @Override
    public boolean isAcceptableInContext(TemplateContextType context) {
        // Both checks must hold.
        return super.isAcceptableInContext(context) && context instanceof SoqlLiveTemplateContext;
    }
}

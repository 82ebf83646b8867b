/*
 * Base for macros offered only in Apex live-template contexts, registered under the "apex" name
 * prefix passed to the shared superclass.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.common.completion.liveTemplate.AbstractRaldeVoMacro;
import com.intellij.codeInsight.template.TemplateContextType;

public abstract class AbstractApexMacro extends AbstractRaldeVoMacro {

    private static final String MACRO_NAME_PREFIX = "apex";

    protected AbstractApexMacro() {
        super(MACRO_NAME_PREFIX);
    }

    @Override
    public boolean isAcceptableInContext(TemplateContextType context) {
        // Both checks must hold.
        return super.isAcceptableInContext(context) && context instanceof ApexLiveTemplateContext;
    }
}

/*
 * Narrows the LWC context to JavaScript files, layering a file-type check on the inherited bundle,
 * base-context and comment/string checks, for the JavaScript class and statement contexts.
 */
package com.raldevo.intellij.lwc.completion.liveTemplate;

import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.intellij.codeInsight.template.TemplateActionContext;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.openapi.util.NlsContexts;

import org.jetbrains.annotations.NotNull;

class AbstractLightningWebComponentsES6ContextType extends AbstractLightningWebComponentsContextType {

    protected AbstractLightningWebComponentsES6ContextType(@NotNull String id,
                                                        @NotNull @NlsContexts.Label String presentableName,
                                                        @NotNull Class<? extends TemplateContextType> baseContextType) {
        super(id, presentableName, baseContextType);
    }

    @Override
    public boolean isInContext(@NotNull final TemplateActionContext context) {
        // The inherited check runs first, so the file-type test is reached only when every LWC
        // rule already passed.
        return super.isInContext(context) && IcJavaScriptUtil.isJavaScriptFile(context.getFile());
    }
}

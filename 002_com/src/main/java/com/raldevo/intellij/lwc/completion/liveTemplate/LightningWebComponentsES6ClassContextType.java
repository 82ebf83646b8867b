/*
 * Registers an LWC live template context with the id LWC_ES6_CLASS, which applies where the
 * JavaScript class context does, but only in JavaScript files of LWC bundles.
 */
package com.raldevo.intellij.lwc.completion.liveTemplate;

import com.intellij.lang.javascript.liveTemplates.javascript.JSClassContextType;
import com.intellij.openapi.util.NlsContexts.Label;

public class LightningWebComponentsES6ClassContextType extends AbstractLightningWebComponentsES6ContextType {

    private static final String ID = "LWC_ES6_CLASS";
    private static final @Label String PRESENTABLE_NAME = "Class/Interface (Lightning Web Components only)";

    public LightningWebComponentsES6ClassContextType() {
        super(ID, PRESENTABLE_NAME, JSClassContextType.class);
    }

}

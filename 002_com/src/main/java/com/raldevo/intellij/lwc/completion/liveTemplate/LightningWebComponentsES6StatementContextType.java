/*
 * Registers an LWC live template context with the id LWC_ES6_STATEMENT, matching where a
 * JavaScript statement fits, limited to JavaScript files in LWC bundles.
 */
package com.raldevo.intellij.lwc.completion.liveTemplate;

import com.intellij.lang.javascript.JSStatementContextType;
import com.intellij.openapi.util.NlsContexts.Label;

public class LightningWebComponentsES6StatementContextType extends AbstractLightningWebComponentsES6ContextType {
    private static final String ID = "LWC_ES6_STATEMENT";
    private static final @Label String PRESENTABLE_NAME = "Statement (Lightning Web Components only)";

    public LightningWebComponentsES6StatementContextType() {
        super(ID, PRESENTABLE_NAME, JSStatementContextType.class);
    }

}

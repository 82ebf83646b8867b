/*
 * Registers an LWC live template context for HTML text, based on the HTML context and limited to
 * HTML files in LWC bundles outside comments and string literals.
 */
package com.raldevo.intellij.lwc.completion.liveTemplate;

import com.intellij.codeInsight.template.HtmlContextType;
import com.intellij.codeInsight.template.TemplateActionContext;
import com.intellij.openapi.util.NlsContexts.Label;
import com.intellij.xml.util.HtmlUtil;

import org.jetbrains.annotations.NotNull;

public class LightningWebComponentsHtmlContextType extends AbstractLightningWebComponentsContextType {
    private static final String ID = "LWC_HTML_TEXT";
    private static final @Label String PRESENTABLE_NAME = "HTML Text (Lightning Web Components only)";

    public LightningWebComponentsHtmlContextType() {
        super(ID, PRESENTABLE_NAME, HtmlContextType.class);
    }

    @Override
    public boolean isInContext(@NotNull TemplateActionContext context) {
        // Adds the HTML file check only after the shared LWC rules pass, mirroring the JavaScript
        // subclass.
        return super.isInContext(context) && HtmlUtil.isHtmlFile(context.getFile());
    }
}

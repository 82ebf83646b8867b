/*
 * Base for assert postfix templates: the template id also serves as the template name, and the
 * subclass's condition decides which expressions the template applies to.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

abstract class AbstractApexAssertPostfixTemplate<T extends ApexPostfixTemplateExpressionCondition> extends ApexExpressionPostfixTemplate<T> {


    protected AbstractApexAssertPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider, @NotNull String templateId,@NotNull  String templateText,
                                                @NotNull String exampleText, @NotNull T condition) {
        super(templateId, templateId, createTemplate(templateText), exampleText, condition, true, provider);
    }
}

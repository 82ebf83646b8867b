// Stand-in for the IntelliJ Platform: an editable postfix template restricted by expression conditions.
package com.intellij.codeInsight.template.postfix.templates.editable;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/**
 * The composite condition accepts an element when there are no conditions or any one of them
 * accepts it; the topmost flag is only stored here.
 */
public abstract class EditablePostfixTemplateWithMultipleExpressions<ConditionType extends PostfixTemplateExpressionCondition<?>> extends EditablePostfixTemplate {
    protected final @NotNull Set<? extends ConditionType> myExpressionConditions;
    protected final boolean myUseTopmostExpression;

    protected EditablePostfixTemplateWithMultipleExpressions(@NotNull String templateId, @NotNull String templateName, @NotNull TemplateImpl liveTemplate,
                                                             @NotNull String example, @NotNull Set<? extends ConditionType> expressionConditions,
                                                             boolean useTopmostExpression, @NotNull PostfixTemplateProvider provider) {
        super(templateId, templateName, liveTemplate, example, provider);
        myExpressionConditions = expressionConditions;
        myUseTopmostExpression = useTopmostExpression;
    }

    protected static @NotNull TemplateImpl createTemplate(@NotNull String templateText) {
        TemplateImpl template = new TemplateImpl("fakeKey", templateText, "");
        template.setToReformat(true);
        return template;
    }

    protected abstract @NotNull PsiElement getTopmostExpression(@NotNull PsiElement element);

    public @NotNull Set<? extends ConditionType> getExpressionConditions() { return myExpressionConditions; }

    @SuppressWarnings("unchecked")
    protected @NotNull Condition<PsiElement> getExpressionCompositeCondition() {
        return element -> {
            if (myExpressionConditions.isEmpty()) return true;
            for (ConditionType condition : myExpressionConditions) {
                if (((Condition<PsiElement>) condition).value(element)) return true;
            }
            return false;
        };
    }

    public boolean isUseTopmostExpression() { return myUseTopmostExpression; }
}

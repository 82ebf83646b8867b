// Stand-in for the IntelliJ Platform: reads and writes user-defined postfix templates.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.postfix.templates.editable.EditablePostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.editable.EditablePostfixTemplateWithMultipleExpressions;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Function;

/**
 * Saves an editable template as a template child holding its raw text, plus, for multi-expression
 * ones, a topmost attribute and a conditions child with one id per condition; other templates are
 * skipped, and each read method recovers one part.
 */
public final class PostfixTemplatesUtils {
    private PostfixTemplatesUtils() {}

    public static @Nullable TemplateImpl readExternalLiveTemplate(@NotNull Element template, @NotNull PostfixTemplateProvider provider) {
        Element liveTemplate = template.getChild("template");
        return liveTemplate == null ? null : new TemplateImpl("", liveTemplate.getText(), "");
    }

    public static <T extends PostfixTemplateExpressionCondition<?>> @NotNull Set<T> readExternalConditions(@NotNull Element template,
                                                                                                          @NotNull Function<Element, T> conditionFactory) {
        Set<T> result = new LinkedHashSet<>();
        Element conditions = template.getChild("conditions");
        if (conditions != null) {
            for (Object child : conditions.getChildren("condition")) {
                T condition = conditionFactory.apply((Element) child);
                if (condition != null) result.add(condition);
            }
        }
        return result;
    }

    public static boolean readExternalTopmostAttribute(@NotNull Element template) {
        return Boolean.parseBoolean(template.getAttributeValue("topmost"));
    }

    public static void writeExternalTemplate(@NotNull PostfixTemplate template, @NotNull Element parentElement) {
        if (!(template instanceof EditablePostfixTemplate)) return;
        parentElement.addContent(new Element("template").setText(((EditablePostfixTemplate) template).getLiveTemplate().getTemplateText()));
        if (template instanceof EditablePostfixTemplateWithMultipleExpressions<?> t) {
            parentElement.setAttribute("topmost", String.valueOf(t.isUseTopmostExpression()));
            Element conditions = new Element("conditions");
            for (PostfixTemplateExpressionCondition<?> condition : t.getExpressionConditions()) {
                conditions.addContent(new Element("condition").setAttribute("id", condition.getId()));
            }
            parentElement.addContent(conditions);
        }
    }
}

/*
 * Getter-only handler: the base is configured with the dialog title and getter-only flags, and
 * this class decides which fields to skip and builds the getter source text. For each field,
 * generateMembers returns an empty list when no getter is requested. Otherwise it returns one
 * string made of an optional ApexDoc block, the visibility keyword, an optional static keyword,
 * the field type, the getter name and a body returning the field.
 */
package com.raldevo.intellij.apex.generation.getterSetter;

import com.raldevo.intellij.apex.apexdoc.ApexDocTag;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration.Visibility;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class ApexGenerateGetterHandler extends ApexGenerateGetterSetterHandlerBase {

    ApexGenerateGetterHandler() {
        super("Select Fields to Generate Getters", true, false);
    }

    @Override
    protected String getHelpId() {
        return "Generate_Getter_Dialog";
    }

    @Override
    protected boolean shouldExclude(@NotNull ApexVariableDeclaration field) {
        // Excludes a field when accessors are reported for it and the pair's first element is
        // non-null.
        Pair<?, ?> accessors = ApexDeclarationUtil.getFieldAccessors(field);
        return accessors != null && accessors.getFirst() != null;
    }

    @Override
    @NotNull
    protected List<String> generateMembers(@NotNull ApexClassDeclaration classDeclaration, @NotNull ApexVariableDeclaration field,
                                           boolean generateGetter, boolean generateSetter, @NotNull Visibility visibility, boolean comment, boolean oneLiner) {
        List<String> result = new LinkedList<>();
        if (generateGetter) {
            Project project = field.getProject();
            // A static field gets a static getter so the generated method can still reach it.
            boolean isStatic = field.hasModifier(ApexTypes.STATIC);
            String fieldName = field.getName();
            String fieldTypeName = field.getExpressionType().toTypeName(field);
            String getterMethodName = ApexDeclarationUtil.getGetterMethodName(field);
            // The doc block holds only the RETURN tag followed by a space, with nothing after it.
            String docComment = comment ? "/**\n * " + ApexDocTag.RETURN.getTagForm() + " \n */\n" : "";
            // One-liner mode swaps both line breaks for spaces but keeps the four-space indent,
            // giving "{     return name; }" on one line.
            String lineDelimeter = oneLiner ? " " : "\n";
            // Keywords come from ApexLanguageElement.getApexForm with the project rather than
            // literals, so their spelling follows that lookup.
            String getterMethodSignature = docComment + ApexLanguageElement.getApexForm(project, visibility.getElementType()) + " " + (isStatic ? ApexLanguageElement.getApexForm(project, ApexTypes.STATIC) + " " : "") + fieldTypeName + " " + getterMethodName + "() {" + lineDelimeter + "    " + ApexLanguageElement.getApexForm(project, ApexTypes.RETURN) + " " + fieldName + ";" + lineDelimeter + "}";

            result.add(getterMethodSignature);
        }

        return result;
    }

    @Override
    @NotNull
    protected String getNothingFoundMessage() {
        return "No fields have been found to generate getters for";
    }
}

/*
 * Expands to the list of queryable fields of a type, for use in SOQL templates. The first argument
 * names the type. It is either an ApexExpressionTypeResult, as produced by typeOfVariable, or
 * plain text that is resolved as a type name. An optional second argument sets the delimiter.
 * getFields resolves the type and keeps its accessible field declarations, leaving out class
 * fields, collections, SObjectType and SObjectTypeFields values, and references to other sobject
 * types. It then sorts them. calculateResult wraps each field in an ApexDeclarationResult and
 * joins them into one list result. It falls back to "Id" when nothing is found.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexDeclarationComparator;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.ListResult;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SoqlFields Macro Implementation
 * <p/>
 */
public class SoqlFieldsMacro extends AbstractSoqlMacro {

    /**
     * Used only to report a field that threw while being inspected, so one bad field does not
     * abort the expansion.
     */
    private static final Logger LOG = Logger.getInstance(SoqlFieldsMacro.class);

    @Override
    @NotNull
    protected String getMacroName() {
        return "fields";
    }

    @Override
    public String getPresentableName() {
        // The delimiter in brackets is optional; calculateResult defaults it to comma plus space.
        return getName() + "(sobject[, delimiter])";
    }

    @NotNull
    public String getDefaultValue() {
        // Also the fallback text when the type yields no fields or cannot be resolved.
        return "Id";
    }

    @Override
    @Nullable
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        List<ApexVariableDeclaration> fields = getFields(params, context);
        if (!ContainerUtil.isEmpty(fields)) {
            // An absent argument, a non-text result or empty text all keep the default delimiter.
            String delimiter = ", ";
            if (params.length > 1) {
                Result result = params[1].calculateResult(context);
                if (result instanceof TextResult) {
                    TextResult textResult = (TextResult) result;
                    if (StringUtil.isNotEmpty(textResult.getText())) {
                        delimiter = textResult.getText();
                    }
                }
            }

            PsiElement element = getCurrentElement(context);
            final String finalDelimiter = delimiter;

            // Wrap each field in a result and join them with the delimiter when rendered as text
            List<Result> fieldResults = new ArrayList<Result>(fields.size());
            // Each field result is tied to the caret element, the same pairing ApexVariableMacro
            // uses for its result.
            for (ApexVariableDeclaration field : fields) {
                fieldResults.add(new ApexDeclarationResult(field, element));
            }
            // Overriding toString makes the list render as one string: for example, with a
            // delimiter of " | ", three fields render as their three texts separated by " | ".
            return new ListResult(fieldResults) {
                @Override
                public String toString() {
                    return StringUtil.join((Iterable) getComponents(), finalDelimiter);
                }
            };
        } else {
            // A template field therefore never ends up empty; it shows "Id" instead.
            return new TextResult(getDefaultValue());
        }
    }

    @NotNull
    private List<ApexVariableDeclaration> getFields(@NotNull Expression[] params, ExpressionContext context) {
        List<ApexVariableDeclaration> fields = new LinkedList<ApexVariableDeclaration>();

        // Without a type argument there is nothing to inspect and the list stays empty.
        if (params.length > 0) {
            ApexTypeDeclaration typeDeclaration = null;
            PsiElement element = getCurrentElement(context);

            Result result = params[0].calculateResult(context);
            // This branch accepts the typed result of typeOfVariable, so a template can nest
            // fields(typeOfVariable(x)) without spelling out the type name.
            if (result instanceof ApexExpressionTypeResult) {
                ApexExpressionTypeResult expressionTypeResult = (ApexExpressionTypeResult) result;
                ApexExpressionType expressionType = expressionTypeResult.getExpressionType();
                // If the type has no resolvable declaration, typeDeclaration is null and no fields
                // are gathered.
                typeDeclaration = expressionType.getTypeDeclaration();
            } else if (result instanceof TextResult) {
                TextResult textResult = (TextResult) result;
                String typeName = textResult.getText();
                // Plain text is resolved as a type name from the caret's element.
                typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(typeName, element);
            }

            if (typeDeclaration != null) {
                // Only members accessible from the caret element are considered, so inaccessible
                // fields are never emitted.
                List<ApexDeclaration> bodyDeclarations = typeDeclaration.getAccessibleBodyDeclarations(element);
                for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                    if (bodyDeclaration instanceof ApexVariableDeclaration) {
                        // Any exception while inspecting a single field is logged and only that
                        // field is skipped; the loop continues with the rest.
                        try {
                            ApexVariableDeclaration field = (ApexVariableDeclaration) bodyDeclaration;
                            // Keeps field declarations only, leaving out the fields ApexLanguage
                            // classes as class fields.
                            if (field.isFieldDeclaration() && !ApexLanguage.isClassField(field)) {
                                ApexExpressionType expressionType = field.getExpressionType();
                                // Drops collection-typed fields, SObjectType and SObjectTypeFields
                                // values, and fields whose type is itself an sobject type, so only
                                // scalar columns remain.
                                if (!expressionType.isCollectionType() && expressionType.getDataType() != ApexDataType.SOBJECTTYPE && expressionType.getDataType() != ApexDataType.SOBJECTTYPEFIELDS && !ApexLanguage.isSObjectType(expressionType.getTypeDeclaration())) {
                                    fields.add(field);
                                }
                            }
                        } catch (Exception e) {
                            // Just protect against bugs
                            LOG.warn("Failed to add field " + bodyDeclaration.getFullName() + ".", e);
                        }
                    }
                }
                // Sorting gives a stable field order between expansions.
                fields.sort(ApexDeclarationComparator.INSTANCE);
            }
        }
        return fields;
    }

}

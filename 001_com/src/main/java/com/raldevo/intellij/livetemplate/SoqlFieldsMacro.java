/*
 * Expands to the scalar fields of an Apex type, joined by a delimiter, for SOQL templates. The
 * first argument may be an ApexExpressionTypeResult, as typeOfVariable produces, or a type name as
 * text. getFields resolves that type and keeps its accessible field declarations that are not
 * class fields and whose types are not collections, SObjectType values or sObject types, then
 * sorts them. calculateResult wraps each field in an ApexDeclarationResult inside a ListResult
 * whose text joins them with the delimiter. It falls back to "Id" when nothing is found.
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
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.ListResult;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoqlFieldsMacro extends AbstractSoqlMacro {
    /**
     * Records members that throw while they are inspected, so they are skipped instead of aborting
     * the expansion.
     */
    private static final Logger LOG = Logger.getInstance(SoqlFieldsMacro.class);

    @Override
    @NotNull
    protected String getMacroName() {
        return "fields";
    }

    @Override
    public String getPresentableName() {
        //noinspection DialogTitleCapitalization
        return getName() + "(sobject[, delimiter])";
    }

    @NotNull
    public String getDefaultValue() {
        // The same value is returned as text when no fields are found.
        return "Id";
    }

    @Override
    @Nullable
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        List<ApexVariableDeclaration> fields;
        if (!ContainerUtil.isEmpty(fields = getFields(params, context))) {
            // ", " is used unless a second argument evaluates to non-empty text; an empty second
            // argument keeps the default.
            String delimiter = ", ";
            Result delimiterResult;
            TextResult textResult;
            if (params.length > 1 && (delimiterResult = params[1].calculateResult(context)) instanceof TextResult &&
                    StringUtil.isNotEmpty((textResult = (TextResult)delimiterResult).getText())) {
                delimiter = textResult.getText();
            }
            final PsiElement element = getCurrentElement(context);
            // Final copies are needed for capture by the anonymous ListResult below.
            final String finalDelimiter = delimiter;
            // Results follow the sorted field order, one per field.
            List<Result> results = new ArrayList<Result>(fields.size());
            for (ApexVariableDeclaration f : fields) {
                results.add(new ApexDeclarationResult(f, element));
            }
            // Overriding toString makes the text form the joined components; three components with
            // the default delimiter read as the three strings separated by ", ".
            return new ListResult(results) {
                @Override
                public String toString() {
                    return StringUtil.join(getComponents(), finalDelimiter);
                }
            };
        }
        // Returns text rather than null, so the template still gets "Id" when the type is
        // unresolved or has no matching fields.
        return new TextResult(getDefaultValue());
    }

    @NotNull
    private List<ApexVariableDeclaration> getFields(@NotNull Expression[] params, ExpressionContext context) {
        List<ApexVariableDeclaration> fields = new LinkedList<ApexVariableDeclaration>();
        if (params.length > 0) {
            Result typeResult;
            ApexTypeDeclaration type = null;
            PsiElement element = getCurrentElement(context);
            // A type result already carries the resolved declaration, so no name lookup is needed.
            if ((typeResult = params[0].calculateResult(context)) instanceof ApexExpressionTypeResult) {
                ApexExpressionTypeResult typeTextResult = (ApexExpressionTypeResult)typeResult;
                ApexExpressionType typeName = typeTextResult.getExpressionType();
                // Despite its name, typeName is an ApexExpressionType here; if it yields no
                // declaration, no fields are collected.
                type = typeName.getTypeDeclaration();
            }
            else if (typeResult instanceof TextResult) {
                TextResult typeTextResult = (TextResult)typeResult;
                String typeName = typeTextResult.getText();
                // Text is resolved as a type name relative to the caret element.
                type = ApexDeclarationUtil.findTypeDeclaration(typeName, element);
            }
            if (type != null) {
                // Only members accessible from the caret element are considered.
                List<ApexDeclaration> members = type.getAccessibleBodyDeclarations(element);
                for (final ApexDeclaration m : members) {
                    if (m instanceof ApexVariableDeclaration) {
                        // The try sits inside the loop, so a member that throws is logged and
                        // skipped while the others are still checked.
                        try {
                            ApexVariableDeclaration field = (ApexVariableDeclaration)m;
                            // Only field declarations pass, minus those ApexLanguage classifies as
                            // class fields.
                            if (field.isFieldDeclaration() && !ApexLanguage.isClassField(field)) {
                                // Just select scalars and no data type fields
                                ApexExpressionType t = field.getExpressionType();
                                // Collections, SObjectType values and fields whose type is itself
                                // an sObject are rejected, leaving scalar fields.
                                if (!t.isCollectionType() && t.getDataType() != ApexDataType.SOBJECTTYPE &&
                                        !ApexLanguage.isSObjectType(t.getTypeDeclaration())) {
                                    fields.add(field);
                                }
                            }
                        }
                        catch (Exception e) {
                            LOG.warn("Failed to add field " + m.getFullName() + ".", e);
                        }
                    }
                }
                // Fields are sorted with the same comparator used for variables, so the joined
                // order follows it.
                Collections.sort(fields, ApexDeclarationComparator.INSTANCE);
            }
        }
        return fields;
    }
}

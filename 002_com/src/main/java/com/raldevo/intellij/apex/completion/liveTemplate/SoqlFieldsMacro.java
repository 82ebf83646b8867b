/*
 * Expands a live-template macro named "fields" into a delimited list of an SObject's plain fields
 * for use in SOQL. calculateResult asks getFields for the fields of the type given by the first
 * parameter, wraps each one in an ApexDeclarationResult tied to the caret element, and joins them
 * with the optional second parameter as delimiter. getFields collects the type's accessible field
 * declarations and drops collections, untyped fields, the OBJECT, SOBJECTTYPE and
 * SOBJECTTYPEFIELDS data types and SObject references. When the Tooling API applies, it also drops
 * FULLNAME and METADATA for objects that have a name-like field or are Flow. If no field survives,
 * the macro yields "Id".
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationComparator;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.SoqlUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.ListResult;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.sobject.Flow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoqlFieldsMacro extends AbstractSoqlMacro {
    private static final Logger LOG = Logger.getInstance(SoqlFieldsMacro.class);

    /**
     * Keys in getFields' map are upper-cased field names, so these constants must stay upper case
     * for the containsKey and remove lookups to match.
     */
    private static final String TOOLING_API_DEVELOPER_NAME_FIELD_NAME       = "DEVELOPERNAME";
    private static final String TOOLING_API_NAME_FIELD_NAME                 = "NAME";
    private static final String TOOLING_API_NAMESPACE_PREFIX_FIELD_NAME     = "NAMESPACEPREFIX";
    private static final String TOOLING_API_FULL_NAME_FIELD_NAME            = "FULLNAME";
    private static final String TOOLING_API_METADATA_FIELD_NAME             = "METADATA";

    @NotNull
    @Override
    protected String getMacroName() {
        return "fields";
    }

    @Override
    public String getPresentableName() {
        // Shown in the macro list; the delimiter argument is optional and defaults to a comma
        // followed by a space.
        return getName() + "(sobject, delimiter?)";
    }

    @NotNull
    @Override
    public String getDefaultValue() {
        // Returned as the result when no fields are found, so the expansion is never empty.
        return "Id";
    }

    @Nullable
    @Override
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        List<ApexVariableDeclaration> fields = getFields(params, context);
        if (!ContainerUtil.isEmpty(fields)) {
            String delimiter = ", ";
            // Only a second parameter that evaluates to non-empty text replaces the default; a
            // non-text or empty result keeps ", ".
            if (params.length > 1) {
                Result delimiterResult = params[1].calculateResult(context);
                if (delimiterResult instanceof TextResult) {
                    TextResult textDelimiterResult = (TextResult)delimiterResult;
                    if (StringUtil.isNotEmpty(textDelimiterResult.getText())) {
                        delimiter = textDelimiterResult.getText();
                    }
                }
            }

            // Copied into a final local so the anonymous ListResult below can capture it.
            final String finalDelimiter = delimiter;
            final PsiElement currentElement = getCurrentElement(context);
            List<ApexDeclarationResult> results = new ArrayList<>(fields.size());
            for (ApexVariableDeclaration field : fields) {
                results.add(new ApexDeclarationResult(field, currentElement));
            }

            // toString is overridden so the list renders as one string: each component's text
            // joined by the delimiter, e.g. Id and Name with ", " give "Id, Name".
            return new ListResult(results) {
                @Override
                public String toString() {
                    return StringUtil.join(getComponents(), finalDelimiter);
                }
            };
        } else {
            return new TextResult(getDefaultValue());
        }
    }

    @NotNull
    private List<ApexVariableDeclaration> getFields(@NotNull Expression[] params, ExpressionContext context) {
        List<ApexVariableDeclaration> fields = new LinkedList<>();
        // Without a first parameter there is no type to inspect, so an empty list is returned.
        if (params.length > 0) {
            ApexTypeDeclaration sObjectDecl = null;
            final PsiElement currentElement = getCurrentElement(context);
            Result typeResult = params[0].calculateResult(context);
            // An expression-type result gives its type declaration directly, and text is resolved
            // as a type name relative to the caret element. Any other result leaves sObjectDecl
            // null and yields no fields.
            if (typeResult instanceof ApexExpressionTypeResult) {
                sObjectDecl = ((ApexExpressionTypeResult)typeResult).getExpressionType().getTypeDeclaration();
            } else if (typeResult instanceof TextResult) {
                sObjectDecl = ApexDeclarationSearch.findTypeDeclaration(((TextResult) typeResult).getText(), currentElement);
            }

            if (sObjectDecl != null) {
                // Keyed by upper-cased name, so a later declaration with the same name overwrites
                // an earlier one, and the Tooling API checks below match names regardless of case.
                Map<String, ApexVariableDeclaration> sobjFields = new HashMap<>();
                for (ApexDeclaration bDecl : sObjectDecl.getAccessibleBodyDeclarations(currentElement)) {
                    if (ApexDeclarationUtil.isFieldVariableDeclaration(bDecl) && !ApexDeclarationUtil.isClassField(bDecl)) {
                        // A failure while inspecting one declaration is logged and skipped, so the
                        // remaining fields are still offered.
                        try {
                            ApexVariableDeclaration field = (ApexVariableDeclaration) bDecl;
                            ApexExpressionType expressionType = field.getExpressionType();
                            // Keeps only single-valued fields with a known data type. It rejects
                            // the generic OBJECT type, the two SObject-describe types, and any
                            // field whose type is itself an SObject.
                            if (!expressionType.isCollectionType() &&
                                    expressionType.getDataType() != null &&
                                    expressionType.getDataType() != ApexDataType.OBJECT &&
                                    expressionType.getDataType() != ApexDataType.SOBJECTTYPE &&
                                    expressionType.getDataType() != ApexDataType.SOBJECTTYPEFIELDS &&
                                    !SObjectUtil.isSObjectType(expressionType.getTypeDeclaration())) {
                                sobjFields.put(field.getName().toUpperCase(), field);
                            }
                        } catch (Exception e) {
                            LOG.warn("Failed to add field " + bDecl.getFullName() + ".", e);
                        }
                    }
                }

                if (SoqlUtil.isUseToolingApi(currentElement)) {
                    // If a name field is present on the object (or it is a Flow), remove the fullname and metadata fields.
                    if (sobjFields.containsKey(TOOLING_API_DEVELOPER_NAME_FIELD_NAME) || sobjFields.containsKey(TOOLING_API_NAME_FIELD_NAME) ||
                            sobjFields.containsKey(TOOLING_API_NAMESPACE_PREFIX_FIELD_NAME) || Flow.class.getSimpleName().equalsIgnoreCase(sObjectDecl.getName())) {
                        sobjFields.remove(TOOLING_API_FULL_NAME_FIELD_NAME);
                        sobjFields.remove(TOOLING_API_METADATA_FIELD_NAME);
                    }
                }

                // HashMap iteration order is arbitrary, so the list is sorted with
                // ApexDeclarationComparator to give a stable field order.
                fields.addAll(sobjFields.values());
                fields.sort(ApexDeclarationComparator.INSTANCE);
            }
        }

        return fields;
    }
}

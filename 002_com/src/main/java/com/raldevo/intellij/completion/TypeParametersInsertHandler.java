/*
 * Inserts type-parameter and array-bound text for an Apex expression type at the caret once a
 * completion item has been accepted. The text comes from the type's own string methods. A callback
 * passed to those methods shortens each type name by stripping its namespace prefix, but only when
 * `ApexLanguage.includeNamespace` says that namespace need not be written from the namespace of
 * the file being edited.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;

public class TypeParametersInsertHandler implements InsertHandler {
    /**
     * Set once by the constructor and read on every insert; if it is null, `getTypeParameters`
     * returns an empty string and the insert adds nothing.
     */
    private final ApexExpressionType collectionExpressionType;

    public TypeParametersInsertHandler(ApexExpressionType collectionExpressionType) {
        this.collectionExpressionType = collectionExpressionType;
    }

    @Override
    public void handleInsert(final InsertionContext context, LookupElement lookupElement) {
        final Editor editor = context.getEditor();
        final Document document = editor.getDocument();
        final CaretModel caretModel = editor.getCaretModel();
        final ApexExpressionType expressionType = collectionExpressionType;
        // The text is computed in full before the document is touched, so the edit is a single
        // string insertion.
        final String typeParams = getTypeParameters(context, expressionType);

        // The lookup element is not used; the text always goes at the current caret offset,
        // whatever item was chosen.
        document.insertString(caretModel.getOffset(), typeParams);
    }

    @NotNull
    private String getTypeParameters(final InsertionContext context, final ApexExpressionType expressionType) {
        String typeParams = "";

        if (expressionType != null) {
            // Read once per insert and captured by the callback, so every type name is compared
            // against the same file namespace.
            final String currentNamespace = ApexLanguage.getNamespace(context.getFile());

            typeParams += expressionType.typeParametersToString(new Function<String, String>() {
                @Override
                public String fun(String typeName) {
                    // Each type name is looked up on its own at project level, so the parameters
                    // of one generic type can belong to different namespaces.
                    String namespace = ApexLanguage.getNamespace(context.getProject(), typeName);

                    if (!ApexLanguage.includeNamespace(currentNamespace, namespace)) {
                        String apexNamespacePrefix = namespace + ".";

                        // The dotted form is checked first and case is ignored; with namespace
                        // "ns", "NS.Foo" becomes "Foo".
                        if (StringUtil.startsWithIgnoreCase(typeName, apexNamespacePrefix)) {
                            return typeName.substring(apexNamespacePrefix.length());
                        }

                        // The double-underscore form handles prefixed names such as "ns__Item__c",
                        // which becomes "Item__c"; a name that matches neither prefix is returned
                        // unchanged.
                        String sobjectNamespacePrefix = namespace + "__";

                        if (StringUtil.startsWithIgnoreCase(typeName, sobjectNamespacePrefix)) {
                            return typeName.substring(sobjectNamespacePrefix.length());
                        }
                    }

                    return typeName;
                }
            }, false);

            // Array bounds are appended after the parameters, and only when an expression type
            // exists.
            typeParams += expressionType.arrayBoundsToString();
        }

        return typeParams;
    }
}

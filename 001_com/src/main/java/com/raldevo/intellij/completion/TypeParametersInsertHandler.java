/*
 * Inserts the type parameters and array bounds of a collection type at the caret once a completion
 * has been accepted. getTypeParameters renders the stored type through
 * ApexExpressionType.typeParametersToString and passes a callback that may shorten each qualified
 * type name. The callback drops a namespace that the current file's namespace would not include.
 * The array bounds are appended after the parameters. With no stored type the result is empty, so
 * the document is left unchanged.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.intellij.codeInsight.completion.DefaultInsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;

public class TypeParametersInsertHandler extends DefaultInsertHandler {

    /**
     * May be null; getTypeParameters then returns an empty string.
     */
    private final ApexExpressionType collectionExpressionType;

    public TypeParametersInsertHandler(ApexExpressionType collectionExpressionType) {
        this.collectionExpressionType = collectionExpressionType;
    }

    @Override
    public void handleInsert(InsertionContext context, LookupElement item) {
        final Editor editor = context.getEditor();
        final Document document = editor.getDocument();
        CaretModel caretModel = editor.getCaretModel();

        String text = getTypeParameters(context, collectionExpressionType);
        // The text goes at the current caret, right after the completed name, and the caret is not
        // moved here.
        document.insertString(caretModel.getOffset(), text);
    }

    @NotNull
    private String getTypeParameters(InsertionContext context, ApexExpressionType type) {
        String typeParametersString = "";

        if (type != null) {
            // This is resolved once per insertion, and each name passed to the callback is
            // compared against it.
            final String localNamespace = ApexLanguage.getNamespace(context.getFile());

            typeParametersString += type.typeParametersToString(new Function<String, String>() {
                @Override
                public String fun(String qualifiedName) {
                    // drop the namespace from type names when the current file's namespace would not include it
                    String namespace = ApexLanguage.getNamespace(context.getProject(), qualifiedName);

                    // The qualified name keeps its prefix when ApexLanguage reports the namespace
                    // should be included; otherwise the name is shortened.
                    if (!ApexLanguage.includeNamespace(localNamespace, namespace)) {
                        // see if the qualified name can be shortened, if it starts with the namespace + __ or . then strip off the namespace
                        final String dotPrefix = namespace + '.';
                        // The match ignores case, so with namespace "ns", both "ns.Foo" and
                        // "NS.Foo" become "Foo".
                        if (StringUtil.startsWithIgnoreCase(qualifiedName, dotPrefix)) {
                            return qualifiedName.substring(dotPrefix.length());
                        }

                        // The double-underscore form is tried only after the dot form failed; for
                        // example, "ns__Item__c" becomes "Item__c".
                        final String underscorePrefix = namespace + "__";
                        if (StringUtil.startsWithIgnoreCase(qualifiedName, underscorePrefix)) {
                            return qualifiedName.substring(underscorePrefix.length());
                        }
                    }

                    // Names with no matching prefix, and names whose namespace must be included,
                    // come back unchanged.
                    return qualifiedName;
                }
            }, false);

            // The bounds are appended after the parameters, so both pieces form one inserted
            // string.
            typeParametersString += type.arrayBoundsToString();
        }

        return typeParametersString;
    }
}

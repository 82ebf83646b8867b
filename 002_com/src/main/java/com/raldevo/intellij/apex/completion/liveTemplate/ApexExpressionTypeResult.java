/*
 * Turns an Apex expression type into the text a template inserts, and into code-completion lookup
 * items. The constructor computes that text once. A declaration-backed type uses its name as seen
 * from the type's reference element, plus parameters for collections. Any other type uses its own
 * string form, with a leading namespace removed when it matches the referencing code's namespace
 * or is implicit there. The static factory builds a lookup item whose inserted text, shown text,
 * tail text and icon come from the same type.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Result;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class ApexExpressionTypeResult implements Result {

    @NotNull
    private final ApexExpressionType expressionType;
    /**
     * Set once in the constructor; read by equalsToText and toString.
     */
    private String expressionTypeText;

    public ApexExpressionTypeResult(@NotNull ApexExpressionType expressionType) {
        this.expressionType = expressionType;
        ApexTypeDeclaration declaration = expressionType.getTypeDeclaration();
        if (declaration != null) {
            PsiElement fromElement = expressionType.getReferenceElement();
            expressionTypeText = ApexNameUtil.getDeclarationName(declaration, fromElement, fromElement);
            // Collection types get their parameter text appended to the declaration name when that
            // text is non-empty.
            if (expressionType.isCollectionType()) {
                String typeParametersString = expressionType.typeParametersToString(null, false);
                if (StringUtil.isNotEmpty(typeParametersString)) {
                    expressionTypeText += typeParametersString;
                }
            }
        } else {
            expressionTypeText = expressionType.toString();
            Project project = expressionType.getProject();
            String namespace = NamespaceUtil.getNamespace(project, expressionTypeText);
            if (StringUtil.isNotEmpty(namespace)) {
                PsiElement fromElement = expressionType.getReferenceElement();
                String fromNamespace = NamespaceUtil.getNamespace(fromElement);
                if (StringUtil.equalsIgnoreCase(fromNamespace, namespace) || ApexSystemNamespace.isImplicitNamespace(namespace, fromElement)) {
                    // Removes only the first occurrence of the namespace followed by "." or "__";
                    // e.g. "ns__Widget__c" used from code in namespace "ns" becomes "Widget__c".
                    expressionTypeText = expressionTypeText.replaceFirst(namespace + "(?:\\.|__)", "");
                }
            }
        }
    }

    @NotNull
    public ApexExpressionType getExpressionType() {
        return expressionType;
    }

    public void handleFocused(PsiFile file, Document document, int start, int defaultOffset) {

    }

    public boolean equalsToText(String text, PsiElement context) {
        // Exact, case-sensitive comparison with the precomputed text; the context element is
        // ignored.
        return StringUtil.equals(text, expressionTypeText);
    }

    @Override
    public String toString() {
        return expressionTypeText;
    }

    @NotNull
    public static LookupElementBuilder createLookupElement(@NotNull ApexExpressionType expressionType, @NotNull PsiElement referenceElement) {
        // typeName is the text inserted on completion, while the presentable text set below is
        // only what the list shows.
        String typeName = expressionType.toTypeName(referenceElement);
        String typeParametersText = null;
        if (expressionType.isCollectionType()) {
            typeParametersText = expressionType.typeParametersToString(null, false);
            // When no parameters are known, each defaults to the preferred form of OBJECT: one for
            // LIST and SET, two for MAP.
            if (StringUtil.isEmpty(typeParametersText)) {
                ApexDataType collectionType = expressionType.getCollectionType();
                if (collectionType == ApexDataType.LIST || collectionType == ApexDataType.SET) {
                    typeParametersText = "<" + ApexDataType.OBJECT.getPreferredForm() + ">";
                } else if (collectionType == ApexDataType.MAP) {
                    typeParametersText = "<" + ApexDataType.OBJECT.getPreferredForm() + ", " + ApexDataType.OBJECT.getPreferredForm() + ">";
                }
            }
        }
        // Parameters are appended only when the name has no "<" yet, so they are never doubled.
        if (StringUtil.isNotEmpty(typeParametersText) && !StringUtil.contains(typeName, "<")) {
            typeName += typeParametersText;
        }
        ApexTypeDeclaration expressionTypeDeclaration = expressionType.getTypeDeclaration();
        LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(expressionType, typeName);
        if (expressionTypeDeclaration != null) {
            String fullName = expressionTypeDeclaration.getFullName();
            if (StringUtil.isNotEmpty(typeParametersText)) {
                fullName += typeParametersText;
            }
            String namespace = expressionTypeDeclaration.getNamespace();
            // A namespaced declaration shows its name without the prefix and the namespace as grey
            // tail text; e.g. full name "ns.Widget" with namespace "ns" shows as "Widget (ns)".
            if (StringUtil.isNotEmpty(namespace)) {
                lookupElementBuilder = lookupElementBuilder
                        .withPresentableText(fullName.replaceFirst("^(?i)" + namespace + ".", ""))
                        .withTailText(" (" + namespace + ")", true);
            } else {
                lookupElementBuilder = lookupElementBuilder.withPresentableText(fullName);
            }
            lookupElementBuilder = lookupElementBuilder.withIcon(expressionTypeDeclaration.getElementIcon());
        } else {
            // Types without a declaration show their string form, with parameters added if absent,
            // and a generic class icon.
            String expressionTypeText = expressionType.toString();
            if (StringUtil.isNotEmpty(typeParametersText) && !StringUtil.contains(expressionTypeText, "<")) {
                expressionTypeText += typeParametersText;
            }
            lookupElementBuilder = lookupElementBuilder
                    .withIcon(AllIcons.Nodes.Class)
                    .withPresentableText(expressionTypeText);
        }
        return lookupElementBuilder;
    }
}

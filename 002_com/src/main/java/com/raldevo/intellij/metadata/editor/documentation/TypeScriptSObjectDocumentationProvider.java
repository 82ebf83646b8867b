/*
 * Supplies quick documentation for SObject types and fields declared in TypeScript files listed in
 * the offline symbol table. getCustomDocumentationElement picks the element to document, and the
 * HTML itself comes from the stock TypeScript provider with its trailing sections table cut off.
 * The inherited offline-documentation path uses getFullName to build a schema-qualified name,
 * getUrlFor to decide on a link, and transformOfflineDocumentation to keep only the field-data
 * sections. Each public entry point except generateDoc returns null while the product is disabled.
 */
package com.raldevo.intellij.metadata.editor.documentation;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.common.editor.documentation.AbstractDocumentationProvider;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.typescript.documentation.TypeScriptDocumentationProvider;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptSObjectDocumentationProvider extends AbstractDocumentationProvider {

    private static final TypeScriptDocumentationProvider DEFAULT_DOCUMENTATION_PROVIDER = new TypeScriptDocumentationProvider();

    @Override
    public @Nullable PsiElement getCustomDocumentationElement(@NotNull Editor editor, @NotNull PsiFile file, @Nullable PsiElement contextElement, int targetOffset) {
        // A disabled product, a non-TypeScript file, or a file missing from the offline symbol
        // table all return null, so other documentation providers handle those cases.
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        if (!Objects.equals(TypeScriptFileType.INSTANCE, file.getFileType())) {
            return null;
        }

        if (!OfflineSymbolTable.contains(IcPsiUtil.getVirtualFile(file))) {
            return null;
        }

        // The reference at the caret wins over the context element when it resolves. If it does
        // not resolve, the original context element is kept.
        final PsiReference reference = file.findReferenceAt(targetOffset);
        if (reference != null) {
            PsiElement element = reference.resolve();

            if (element != null) {
                contextElement = element;
            }
        }

        // Climbs from the chosen element to the nearest JSNamedElement, so a caret inside a field
        // or class body still documents that declaration.
        return IcPsiUtil.getParentOfType(contextElement, JSNamedElement.class, false);
    }

    @Override
    protected String getFullName(PsiElement element, PsiElement originalElement) {
        // The name is built from the enclosing class, so a field inside the class Account gets the
        // schema prefix followed by ".Account".
        final JSClass jsClass = IcPsiUtil.getParentOfType(element, JSClass.class, false);

        if (jsClass != null) {
            String className = jsClass.getName();

            // Class names containing "__" or recognised as custom SObjects get no standard schema
            // name and return null. For example, "Invoice__c" yields null, while "Contact" is
            // qualified.
            return className.contains("__")
                    || SObjectUtil.isCustomSObjectName(className)
                    ? null
                    : ApexSystemNamespace.SCHEMA.getPreferredForm() + "." + className;
        }

        return null;
    }

    @Override
    public List<String> getUrlFor(PsiElement element, PsiElement originalElement) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        final JSField field = IcPsiUtil.getParentOfType(element, JSField.class, false);
        // Custom fields get no documentation URL; only standard fields fall through to the
        // inherited lookup.
        if (field != null && SObjectUtil.isCustomSObjectFieldName(field.getName())) {
            return null;
        }

        return super.getUrlFor(element, originalElement);
    }

    @Override
    protected String getGeneratedDoc(PsiElement element, String originalElement) {
        // Not used; documentation is produced by generateDoc instead
        return null;
    }

    @Override
    @Nullable
    public @Nls String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
        // The stock TypeScript provider produces the HTML. A null result passes through unchanged
        // because indexOf is skipped and i stays -1.
        String doc = DEFAULT_DOCUMENTATION_PROVIDER.generateDoc(element, originalElement);
        // Strip the sections table appended by the TypeScript documentation provider
        int i = doc != null ? doc.indexOf("<table class='sections'>") : -1;
        if (i > -1) {
            // The cut ends at i - 1, so one character before the table is dropped as well as the
            // table itself.
            doc = doc.substring(0, i - 1);
        }
        return doc;
    }

    @Override
    protected String transformOfflineDocumentation(PsiElement element, PsiElement originalElement, String rawDoc) {
        String result = super.transformOfflineDocumentation(element, originalElement, rawDoc);

        // After the inherited transform, only the sections named in FIELD_DATA_TITLES are kept.
        return extractSubset(element, originalElement, result, FIELD_DATA_TITLES, false);
    }
}

/*
 * Links Apex class names written in profile and permission set files to their class declarations.
 * Only text directly inside an apexClass tag whose parent is classAccesses is considered.
 * Resolution goes through the base class's createClassDeclarationResult, whose result stays cached
 * per element until the declaration changes.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.filetype.PermissionSetFileType;
import com.raldevo.intellij.filetype.ProfileFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlToken;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/**
 * References Apex Classes in the Profile and Permission Set
 */
public class ProfilePermissionSetReferenceProvider extends RaldeVoXmlReferenceProvider {

    /**
     * Matched ignoring case against the enclosing tags, innermost apexClass first, then
     * classAccesses.
     */
    private static final String CLASS_ACCESSES_TAG = "classAccesses";
    private static final String APEX_CLASS_TAG = "apexClass";

    @NotNull
    @Override
    public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        // Tested before the cache lookup, so turning the product off takes effect even for
        // elements that already have a cached result.
        if (LicenseValidator.isProductDisabled()) {
            return PsiReference.EMPTY_ARRAY;
        }

        return CachedValuesManager.getCachedValue(element, () -> {
            final Project project = element.getProject();
            final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(element);
            // Either file type qualifies; any other XML file gets the empty result.
            if (ProfileFileType.isInstance(project, virtualFile) || PermissionSetFileType.isInstance(project, virtualFile)) {
                final XmlText xmlText = getXmlText(element);
                if (xmlText != null && hasAncestor(xmlText, APEX_CLASS_TAG, CLASS_ACCESSES_TAG)) {
                    // The whole text value is used as the class name as it stands, with no
                    // trimming or removal of the completion dummy identifier.
                    final String className = xmlText.getValue();
                    for (PsiElement child : xmlText.getChildren()) {
                        // Each character-data token is tried in turn and the first one that
                        // resolves is returned.
                        if (child instanceof XmlToken && ((XmlToken) child).getTokenType() == XmlTokenType.XML_DATA_CHARACTERS) {
                            final CachedValueProvider.Result<PsiReference[]> result = createClassDeclarationResult(child, className);
                            if (result != null) {
                                return result;
                            }
                        }
                    }
                }
            }

            return ApexPsiUtil.createEmptyResult(element);
        });
    }
}

/*
 * Builds references from Apex class names in profile and permission set XML, and caches each
 * element's result through CachedValuesManager. Text qualifies only inside the expected tags, and
 * its first character-data token is handed to the inherited createClassDeclarationResult.
 */
package com.raldevo.intellij.metadata.navigation;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.PermissionSetFileType;
import com.raldevo.intellij.metadata.fileType.ProfileFileType;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlToken;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ProcessingContext;

import lombok.val;

import org.jetbrains.annotations.NotNull;

/**
 * This class provides reference declaration of assignment of permission sets and
 * profiles to Apex classes.
 */
public class ProfilePermissionSetReferenceProvider extends RaldeVoXmlReferenceProvider {
    /**
     * Tag names given to the inherited hasAncestor check, which decides whether the text
     * qualifies.
     */
    private static final String CLASS_ACCESSES_TAG = "classAccesses";
    private static final String APEX_CLASS_TAG = "apexClass";

    @NotNull
    @Override
    public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
        // Checked before the cache, so a disabled product neither reads nor fills it.
        if (LicenseValidator.isProductDisabled()) return PsiReference.EMPTY_ARRAY;

        PsiReference[] cachedValue = CachedValuesManager.getCachedValue(element, () -> {
            val project = element.getProject();
            val virtualFile = IcPsiUtil.getVirtualFile(element);
            if (ProfileFileType.isInstance(project, virtualFile) || PermissionSetFileType.isInstance(project, virtualFile)) {
                val xmlText = getXmlText(element);
                if (xmlText != null && hasAncestor(xmlText, APEX_CLASS_TAG, CLASS_ACCESSES_TAG)) {
                    val className = xmlText.getValue();
                    for (val child : xmlText.getChildren()) {
                        // Only character-data tokens are tried, and the first one that yields a
                        // result wins, even though className is the whole text value.
                        if (child instanceof XmlToken && ((XmlToken) child).getTokenType() == XmlTokenType.XML_DATA_CHARACTERS) {
                            val providerResult = createClassDeclarationResult(child, className);
                            if (providerResult != null) {
                                return providerResult;
                            }
                        }
                    }
                }
            }
            // Non-matching files, text outside the tags and tokens without results also get a
            // cached empty result.
            return IcCacheUtil.createEmptyResult(element);
        });
        return cachedValue;
    }


}

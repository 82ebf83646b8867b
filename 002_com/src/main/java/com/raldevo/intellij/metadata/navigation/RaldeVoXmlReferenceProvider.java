/*
 * Base class for the XML reference providers, giving them tag-structure checks and builders for
 * Apex declaration references. Subclasses call getXmlText and getAncestor to confirm a text node
 * sits in the expected tags, then call the create methods. Those methods return a cached result or
 * null, and null tells the caller to try another token or fall back to an empty result.
 */
package com.raldevo.intellij.metadata.navigation;

import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RaldeVoXmlReferenceProvider extends PsiReferenceProvider {

    @Nullable
    protected final XmlText getXmlText(@NotNull final PsiElement element) {
        // Returns null when no enclosing XmlText is found.
        return IcPsiUtil.getParentOfType(element, XmlText.class);
    }

    // Walks up the tag hierarchy, requiring each successive ancestor tag to have the given name
    @Nullable
    protected final XmlTag getAncestor(@NotNull final PsiElement element, @NotNull final String... ids) {
        // Returns the outermost matched tag. For ids members then types, on text inside members
        // inside types, the result is the types tag. A mismatch at any step gives null, and an
        // empty ids array also gives null.
        XmlTag ancestor = null;
        PsiElement toUseForParent = element;
        for (String id : ids) {
            ancestor = IcPsiUtil.getParentOfType(toUseForParent, XmlTag.class, true);
            if (ancestor == null || !StringUtil.equalsIgnoreCase(id, ancestor.getName())) {
                return null;
            }
            // The next search starts from the matched tag, so each id must name the tag that
            // directly encloses the previous one.
            toUseForParent = ancestor;
        }
        return ancestor;
    }

    protected final boolean hasAncestor(@NotNull final PsiElement element, @NotNull final String... ids) {
        return (getAncestor(element, ids) != null);
    }

    @Nullable
    protected final CachedValueProvider.Result<PsiReference[]> createClassDeclarationResult(@NotNull PsiElement element, @Nullable String apexClassName) {
        // A null or empty name returns null without any search.
        if (StringUtil.isNotEmpty(apexClassName)) {
            final ApexTypeDeclaration declaration = ApexDeclarationSearch.findTypeDeclaration(apexClassName, element);
            // Only class declarations produce a reference; any other type declaration found under
            // the name yields null.
            if (declaration instanceof ApexClassDeclaration) {
                // The range covers the whole token text. The cache depends on the declaration, so
                // the reference refreshes when the declaration changes.
                final ApexDeclarationReference psiReference = new ApexDeclarationReference(element, TextRange.create(0, element.getTextLength()), Collections.singleton(declaration));
                return CachedValueProvider.Result.create(new PsiReference[] {psiReference}, IcCacheUtil.getCacheDependencies(declaration));
            }
        }
        return null;
    }

    @Nullable
    protected final CachedValueProvider.Result<PsiReference[]> createTriggerDeclarationResult(@NotNull PsiElement element, @Nullable String apexTriggerName) {
        if (StringUtil.isNotEmpty(apexTriggerName)) {
            final Project project = element.getProject();
            final GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(element);
            // Declarations are looked up by short name in the index, within the element's search
            // scope.
            final List<ApexDeclaration> declarations = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(apexTriggerName, project, searchScope);
            // Exactly one match is required, so a name shared by several declarations, or matching
            // none, returns null; that single match must also be a trigger.
            if (declarations.size() == 1) {
                final ApexDeclaration firstItem = ContainerUtil.getFirstItem(declarations);
                if (firstItem instanceof ApexTriggerDeclaration) {
                    final ApexTriggerDeclaration triggerDeclaration = (ApexTriggerDeclaration) firstItem;
                    final ApexDeclarationReference psiReference = new ApexDeclarationReference(element, TextRange.create(0, element.getTextLength()), Collections.singleton(triggerDeclaration));
                    return CachedValueProvider.Result.create(new PsiReference[]{psiReference}, IcCacheUtil.getCacheDependencies(triggerDeclaration));
                }
            }
        }
        return null;
    }
}

/*
 * Shared base for the XML reference providers. It finds the text node around an element, checks
 * the chain of tags enclosing it, and turns a class or trigger name into a cached result that
 * holds one declaration reference. Subclasses call getXmlText first, then getAncestor or
 * hasAncestor to confirm the tag path, then a create method on each character-data token. A null
 * from the create methods means the name did not resolve, and the caller tries the next token or
 * falls back to an empty result.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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
    protected final XmlText getXmlText(@NotNull PsiElement element) {
        return ApexPsiUtil.getParentOfType(element, XmlText.class);
    }

    @Nullable
    protected final XmlTag getAncestor(@NotNull PsiElement element, @NotNull String... ancestorTagNames) {
        XmlTag tag = null;
        PsiElement current = element;

        for (String tagName : ancestorTagNames) {
            if ((tag = ApexPsiUtil.getParentOfType(current, XmlTag.class, true)) == null || !StringUtil.equalsIgnoreCase(tagName, tag.getName())) {
                return null;
            }
            current = tag;
        }

        return tag;
    }

    protected final boolean hasAncestor(@NotNull PsiElement element, @NotNull String... ancestorTagNames) {
        return getAncestor(element, ancestorTagNames) != null;
    }

    /**
     * A null or empty name returns null at once, as does any declaration that is not a class. The
     * reference spans the token's full text, from 0 to its length, and the cache depends on the
     * declaration.
     */
    @Nullable
    protected final CachedValueProvider.Result<PsiReference[]> createClassDeclarationResult(@NotNull PsiElement element, @Nullable String className) {
        if (StringUtil.isNotEmpty(className)) {
            final ApexTypeDeclaration declaration = ApexDeclarationUtil.findTypeDeclaration(className, element);
            if (declaration instanceof ApexClassDeclaration) {
                final ApexDeclarationReference reference = new ApexDeclarationReference(element, TextRange.create(0, element.getTextLength()), Collections.singleton(declaration));
                return CachedValueProvider.Result.create(new PsiReference[]{reference}, ApexPsiUtil.getCacheDependencies(declaration));
            }
        }
        return null;
    }

    /**
     * A null or empty name returns null. The name is looked up in the short-name index within the
     * element's search scope.
     */
    @Nullable
    protected final CachedValueProvider.Result<PsiReference[]> createTriggerDeclarationResult(@NotNull PsiElement element, @Nullable String triggerName) {
        if (StringUtil.isNotEmpty(triggerName)) {
            final Project project = element.getProject();
            final GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(element);
            final List<ApexDeclaration> declarations = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(triggerName, project, searchScope);
            // No match, or several declarations with the same name, gives null even if one of them
            // is a trigger; a single match must also be a trigger.
            if (declarations.size() == 1) {
                final ApexDeclaration firstItem = ContainerUtil.getFirstItem(declarations);
                if (firstItem instanceof ApexTriggerDeclaration) {
                    final ApexTriggerDeclaration declaration = (ApexTriggerDeclaration) firstItem;
                    final ApexDeclarationReference reference = new ApexDeclarationReference(element, TextRange.create(0, element.getTextLength()), Collections.singleton(declaration));
                    return CachedValueProvider.Result.create(new PsiReference[]{reference}, ApexPsiUtil.getCacheDependencies(declaration));
                }
            }
        }
        return null;
    }

}

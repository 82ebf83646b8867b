/*
 * Base for quick fixes that insert an inner type declaration into an existing parent type. The
 * template it builds writes a newline, the visibility, any subclass modifiers, the type keyword,
 * the name and an empty brace body, and leaves the caret inside the braces.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.intellij.codeInsight.template.Template;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nls.Capitalization;
import org.jetbrains.annotations.NotNull;

abstract class AbstractApexCreateUnresolvableInnerTypeQuickFix extends AbstractApexCreateUnresolvableDeclarationQuickFix {
    private final String typeKeyword;

    protected AbstractApexCreateUnresolvableInnerTypeQuickFix(@NotNull PsiReferenceCacheHolder referenceCacheHolder, @NotNull ApexUnresolvableDeclarationType unresolvableDeclarationType, @NotNull ApexTypeDeclaration parentTypeDeclaration, @NotNull IElementType typeElementType) {
        super(referenceCacheHolder, unresolvableDeclarationType, parentTypeDeclaration);
        // The keyword text is looked up once from the element type for this project, so every
        // template this fix builds reuses it.
        this.typeKeyword = ApexLanguageElement.getApexForm(this.getProject(), typeElementType);
    }

    @Override
    @Nls(
            capitalization = Capitalization.Sentence
    )
    @NotNull
    public final String getName() {
        ApexTypeDeclaration parentTypeDeclaration = this.getParentTypeDeclaration();
        // Adds the parent's name to the inherited label; a parent named Outer gives the super
        // label followed by in 'Outer'.
        String actionName = super.getName() + " in '" + parentTypeDeclaration.getName() + "'";

        return actionName;
    }

    @Override
    protected final void buildDeclarationTemplate(@NotNull Template template) {
        template.addTextSegment("\n");
        this.addVisibilityVariable(template);
        this.addModifiers(template);
        template.addTextSegment(this.typeKeyword + " " + this.getIdentifierName() + " {\n");
        // The end variable puts the caret on the empty line between the braces once the template
        // finishes.
        template.addEndVariable();
        template.addTextSegment("\n");
        template.addTextSegment("}\n");
    }

    protected void addModifiers(@NotNull Template template) {
        // No modifiers by default; subclasses add their own.
    }
}

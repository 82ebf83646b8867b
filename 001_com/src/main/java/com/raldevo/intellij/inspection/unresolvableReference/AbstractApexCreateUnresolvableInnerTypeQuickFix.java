/*
 * Builds a live template that declares a nested type inside an existing type declaration, headed
 * by a keyword supplied by the subclass. The inherited members supply the parent declaration, the
 * identifier and the visibility variable. An overridable hook is called between the visibility and
 * the keyword so subclasses can insert modifiers.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.intellij.codeInsight.template.Template;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Quick fix for creating unresolvable inner type declaration
 */
abstract class AbstractApexCreateUnresolvableInnerTypeQuickFix extends AbstractApexCreateUnresolvableDeclarationQuickFix {

    /**
     * Text written just before the identifier in the generated header.
     */
    private final String typeKeyword;

    protected AbstractApexCreateUnresolvableInnerTypeQuickFix(@NotNull PsiReferenceCacheHolder referenceCacheHolder,
                                                              @NotNull ApexUnresolvableDeclarationType unresolvableDeclarationType,
                                                              @NotNull ApexTypeDeclaration parentTypeDeclaration,
                                                              @NotNull String typeKeyword) {
        super(referenceCacheHolder, unresolvableDeclarationType, parentTypeDeclaration);
        this.typeKeyword = typeKeyword;
    }

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public final String getName() {
        ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();
        // Adds the enclosing type to the inherited label, so a label L with a parent named Outer
        // becomes L in 'Outer'.
        return super.getName() + " in '" + parentTypeDeclaration.getName() + '\'';
    }

    @Override
    protected final void buildDeclarationTemplate(@NotNull Template template) {
        // The leading newline keeps the new declaration off the line where insertion starts.
        template.addTextSegment("\n");

        // visibility
        addVisibilityVariable(template);

        // modifiers
        addModifiers(template);

        // type keyword and name
        template.addTextSegment(typeKeyword + ' ' + getIdentifierName() + " {\n");

        // cursor position
        template.addEndVariable();
        // The end variable sits between this newline and the closing brace, so the cursor lands on
        // an empty line inside the new body.
        template.addTextSegment("\n");

        template.addTextSegment("}\n");
    }

    /**
     * Does nothing by default, so the template goes straight from visibility to the type keyword
     * unless a subclass writes modifiers here.
     */
    protected void addModifiers(@NotNull Template template) {}
}

/*
 * Base class for quick fixes that create a missing member inside an Apex type declaration. It adds
 * optional visibility, static and final modifiers to the declaration template before the
 * superclass appends the rest. It also qualifies the fix name with the target type and, when there
 * is one, the type that contains it. Subclasses choose the modifiers through the constructors, and
 * the flags never change after construction.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.intellij.codeInsight.template.Template;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

abstract class AbstractApexCreateUnresolvableBodyDeclarationQuickFix extends AbstractApexCreateUnresolvableDeclarationQuickFix {
    private final boolean includeVisibility;
    private final boolean isStatic;
    private final boolean isFinal;

    protected AbstractApexCreateUnresolvableBodyDeclarationQuickFix(@NotNull PsiReferenceCacheHolder referenceCacheHolder,
                                                                    @NotNull ApexUnresolvableDeclarationType unresolvableDeclarationType,
                                                                    @NotNull ApexTypeDeclaration parentTypeDeclaration,
                                                                    boolean isStatic,
                                                                    boolean isFinal) {
        // Convenience constructor that always includes the visibility variable.
        this(referenceCacheHolder, unresolvableDeclarationType, parentTypeDeclaration, true, isStatic, isFinal);
    }

    protected AbstractApexCreateUnresolvableBodyDeclarationQuickFix(@NotNull PsiReferenceCacheHolder referenceCacheHolder,
                                                                    @NotNull ApexUnresolvableDeclarationType unresolvableDeclarationType,
                                                                    @NotNull ApexTypeDeclaration parentTypeDeclaration,
                                                                    boolean includeVisibility,
                                                                    boolean isStatic,
                                                                    boolean isFinal) {
        super(referenceCacheHolder, unresolvableDeclarationType, parentTypeDeclaration);

        this.includeVisibility = includeVisibility;
        this.isStatic = isStatic;
        this.isFinal = isFinal;
    }

    /**
     * Public, unlike the other flag getters, so code outside the subclasses can ask whether a
     * visibility choice will be offered.
     */
    public boolean isIncludeVisibility() {
        return includeVisibility;
    }

    protected boolean isStatic() {
        return isStatic;
    }

    protected boolean isFinal() {
        return isFinal;
    }

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public final String getName() {
        ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();
        // For a parent type "Inner" nested in "Outer", the result is the base name followed by "
        // in 'Inner' in 'Outer'". Only one level of containing type is added, however deeply the
        // parent is nested.
        String name = super.getName() + " in '" + parentTypeDeclaration.getName() + "'";
        ApexTypeDeclaration containingTypeDeclaration = parentTypeDeclaration.getContainingTypeDeclaration();

        if (containingTypeDeclaration != null) {
            name += " in '" + containingTypeDeclaration.getName() + "'";
        }

        return name;
    }

    /**
     * Segments are added in a fixed order: visibility, then static, then final, then whatever the
     * superclass adds. Moving a segment changes the modifier order in the generated code.
     */
    @Override
    protected void buildDeclarationTemplate(@NotNull Template template) {
        if (this.includeVisibility) {
            addVisibilityVariable(template);
        }

        if (this.isStatic) {
            // The keyword text comes from getApexForm for the project rather than a literal. The
            // trailing space keeps it apart from the next segment.
            template.addTextSegment(ApexLanguageElement.getApexForm(getProject(), ApexTypes.STATIC) + " ");
        }

        if (this.isFinal) {
            template.addTextSegment(ApexLanguageElement.getApexForm(getProject(), ApexTypes.FINAL) + " ");
        }

        super.buildDeclarationTemplate(template);
    }
}

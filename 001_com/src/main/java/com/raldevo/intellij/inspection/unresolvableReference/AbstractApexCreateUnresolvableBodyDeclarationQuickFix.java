/*
 * Serves as an abstract base for quick fixes that create a missing member inside a given type
 * declaration. It stores whether the generated declaration gets a visibility variable and static
 * or final modifiers. Its name adds the target type and, if there is one, that type's containing
 * type. Its template puts visibility first, then static, then final, and lets the parent class
 * append the rest of the declaration.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.intellij.codeInsight.template.Template;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

abstract class AbstractApexCreateUnresolvableBodyDeclarationQuickFix extends AbstractApexCreateUnresolvableDeclarationQuickFix {
    protected AbstractApexCreateUnresolvableBodyDeclarationQuickFix(@NotNull PsiReferenceCacheHolder referenceCacheHolder,
                                                                    @NotNull ApexUnresolvableDeclarationType unresolvableDeclarationType,
                                                                    @NotNull ApexTypeDeclaration parentTypeDeclaration,
                                                                    final boolean isStatic,
                                                                    final boolean isFinal) {
        // This shorter constructor always includes the visibility variable. Subclasses that must
        // omit it use the six-argument form.
        this(referenceCacheHolder, unresolvableDeclarationType, parentTypeDeclaration, true, isStatic, isFinal);
    }

    protected AbstractApexCreateUnresolvableBodyDeclarationQuickFix(@NotNull PsiReferenceCacheHolder referenceCacheHolder,
                                                                    @NotNull ApexUnresolvableDeclarationType unresolvableDeclarationType,
                                                                    @NotNull ApexTypeDeclaration parentTypeDeclaration,
                                                                    final boolean includeVisibility,
                                                                    final boolean isStatic,
                                                                    final boolean isFinal) {
        super(referenceCacheHolder, unresolvableDeclarationType, parentTypeDeclaration);
        this.includeVisibility = includeVisibility;
        this.isStatic = isStatic;
        this.isFinal = isFinal;
    }

    private final boolean includeVisibility;

    public boolean isIncludeVisibility() {
        return this.includeVisibility;
    }

    private final boolean isStatic;

    protected boolean isStatic() {
        return this.isStatic;
    }

    /**
     * The keyword text comes from the language element's preferred Apex form, so it is looked up
     * once and shared by all instances.
     */
    private static final String STATIC_KEYWORD = ApexLanguageElement.getInstance(ApexTypes.STATIC).getPreferredApexForm();

    private final boolean isFinal;

    protected boolean isFinal() {
        return this.isFinal;
    }

    /**
     * FINAL_KEYWORD is read the same way as the static keyword.
     */
    private static final String FINAL_KEYWORD = ApexLanguageElement.getInstance(ApexTypes.FINAL).getPreferredApexForm();

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public final String getName() {
        ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();
        // For example, a base name of "Create method 'foo'" with parent "Inner" inside "Outer"
        // gives "Create method 'foo' in 'Inner' in 'Outer'". Only one enclosing level is added.
        String quickFixName = super.getName() + " in '" + parentTypeDeclaration.getName() + "'";

        ApexTypeDeclaration grandParentTypeDeclaration = parentTypeDeclaration.getContainingTypeDeclaration();

        if (grandParentTypeDeclaration != null) {
            quickFixName += " in '" + grandParentTypeDeclaration.getName() + "'";
        }

        return quickFixName;

    }

    @Override
    protected void buildDeclarationTemplate(@NotNull Template template) {
        // Segments are added in order, so a static final member with visibility reads as the
        // visibility choice, then "static ", then "final ".
        if (includeVisibility) {
            addVisibilityVariable(template);
        }

        if (isStatic) {
            template.addTextSegment(STATIC_KEYWORD + " ");
        }

        if (isFinal) {
            template.addTextSegment(FINAL_KEYWORD + " ");
        }

        // The parent class adds the remaining declaration segments after these modifiers, so this
        // call must come last.
        super.buildDeclarationTemplate(template);
    }
}

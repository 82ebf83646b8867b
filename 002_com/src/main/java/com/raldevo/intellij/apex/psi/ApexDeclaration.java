/*
 * Defines the shared contract for named, navigable Apex declarations in the PSI tree: naming and
 * full names, declared and expression types, the owner and containing type, base and derived
 * declarations, annotations, modifiers, presentation and structure view entries. The nested
 * Visibility enum pairs each of four visibility keyword element types with a constant and maps
 * element types back to constants. The shared VISIBILITY_MODIFIER_ELEMENT_TYPES set lists those
 * same four keyword types.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexDeclaration extends ItemPresentation, NavigatablePsiElement, PsiNameIdentifierOwner, PsiNamedElement {
    /**
     * Insertion-ordered set of the four visibility keyword types, so iteration runs global,
     * public, protected, private, the reverse of the Visibility enum's declaration order.
     */
    Set<IElementType> VISIBILITY_MODIFIER_ELEMENT_TYPES = ContainerUtil.newLinkedHashSet(new IElementType[]{ApexTypes.GLOBAL, ApexTypes.PUBLIC, ApexTypes.PROTECTED, ApexTypes.PRIVATE});

    boolean isMemberDeclaration();

    boolean isLocalDeclaration();

    String getDeclarationTypeName();

    ApexTypeDeclaration getContainingTypeDeclaration();

    ApexDeclarationOwner getDeclarationOwner();

    ApexType getType();

    String getRawType();

    ApexExpressionType getExpressionType();

    ApexIdentifierType getIdentifierType();

    String getNamespace();

    String getFullName();

    String getUniqueFullName();

    String getFullTypeName();

    ApexTypeDeclaration getTypeDeclaration();

    List<? extends ApexDeclaration> getBaseDeclarations();

    List<? extends ApexDeclaration> getDerivedDeclarations();

    @Override
    ApexNameIdentifier getNameIdentifier();

    PsiElement getAnnotationsElement();

    Set<IElementType> getAnnotationElementTypes();

    PsiElement getModifiersElement();

    boolean hasAnnotation(IElementType elementType);

    Set<IElementType> getModifierElementTypes();

    boolean hasModifier(IElementType elementType);

    String getLocationStringNoPrefixSuffix();

    Icon getElementIcon();

    StructureViewTreeElement createStructureViewTreeElement(ApexDeclaration declaration);


    @Nullable
    PsiElement getVisibilityModifierElement();

    /**
     * Never null, unlike getVisibilityModifierElement just above, so an implementation must return
     * a constant even when no visibility keyword element is present.
     */
    @NotNull
    Visibility getVisibility();

    /**
     * Finds preceding standalone comments
     *
     * @return The list of preceding standalone comments.
     */
    @NotNull
    List<PsiElement> getPrecedingComments();

    @NotNull
    String getDummyDeclarationCodeSnippet(@NotNull String imports);

    /**
     * Constants are declared from private to global, so ordinal rises in that order, for example
     * PRIVATE is 0 and GLOBAL is 3; each constant holds its keyword element type.
     */
    enum Visibility {
        PRIVATE(ApexTypes.PRIVATE),
        PROTECTED(ApexTypes.PROTECTED),
        PUBLIC(ApexTypes.PUBLIC),
        GLOBAL(ApexTypes.GLOBAL),;

        public static final Visibility DEFAULT = PRIVATE;

        @NotNull
        private final IElementType elementType;

        Visibility(@NotNull IElementType elementType) {
            this.elementType = elementType;
        }

        @NotNull
        public IElementType getElementType() {
            return elementType;
        }

        @NotNull
        public String getPreferredForm() {
            // Lower-cases the constant name with the default locale, so PROTECTED gives protected
            // with no project involved, unlike getApexForm.
            return name().toLowerCase();
        }

        @Nullable
        public String getApexForm(@Nullable Project project) {
            // Delegates to ApexLanguageElement with the given project and this constant's element
            // type; the result may be null.
            return ApexLanguageElement.getApexForm(project, elementType);
        }

        @Nullable
        public static Visibility forElementType(@Nullable IElementType elementType) {
            if (elementType == ApexTypes.PRIVATE) {
                return Visibility.PRIVATE;
            } else if (elementType == ApexTypes.PROTECTED) {
                return Visibility.PROTECTED;
            } else if (elementType == ApexTypes.PUBLIC) {
                return Visibility.PUBLIC;
            } else if (elementType == ApexTypes.GLOBAL) {
                return Visibility.GLOBAL;
            } else {
                return null;
            }
        }
    }

}

/*
 * Synthetic field declaration kept only in memory and backed by a StubLeafPsiElement, answering
 * the field declaration API from constructor values instead of parsed source. Instances come only
 * from getInstance, which caches them per module in user data and replaces an entry once its
 * parent element turns invalid. Modifier and annotation elements are null; modifiers come from the
 * stored set.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.ApexFieldDeclarationImpl;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StubApexFieldDeclaration extends ApexFieldDeclarationImpl {

    private final PsiElement parentElement;
    private final ApexTypeDeclaration parentTypeDeclaration;
    private final ApexTypeDeclaration typeDeclaration;
    /**
     * LinkedHashSet keeps modifiers in the given order and drops duplicates.
     */
    private final Set<IElementType> modifierElementTypes = new LinkedHashSet<>();
    private final String name;
    private final String fullName;

    private static final Key<Map<String, StubApexFieldDeclaration>> STUB_APEX_FIELDS_KEY = RaldeVoKeyUtil.createModuleKey("STUB_APEX_FIELDS");

    /**
     * Returns null when parentElement has no module. A result may be shared with earlier callers
     * using the same key, and then the modifiers passed now are ignored.
     */
    @Nullable
    public static StubApexFieldDeclaration getInstance(@NotNull final PsiElement parentElement,
                                                       final ApexTypeDeclaration parentTypeDeclaration,
                                                       final ApexTypeDeclaration typeDeclaration,
                                                       final String name,
                                                       final IElementType... modifierElementTypes) {
        StubApexFieldDeclaration stubApexFieldDeclaration = null;
        Module module;

        if ((module = ApexPsiUtil.findModuleForPsiElement(parentElement)) != null) {

            Map<String, StubApexFieldDeclaration> stubApexFieldDeclarationMap;

            // Double-checked creation: the second lookup inside the lock stops two threads from
            // each installing a map and losing entries.
            if ((stubApexFieldDeclarationMap = module.getUserData(STUB_APEX_FIELDS_KEY)) == null) {
                synchronized (StubApexFieldDeclaration.class) {
                    if ((stubApexFieldDeclarationMap = module.getUserData(STUB_APEX_FIELDS_KEY)) == null) {
                        module.putUserData(STUB_APEX_FIELDS_KEY, (stubApexFieldDeclarationMap = new HashMap<>()));
                    }
                }
            }

            // Stub fields are cached per module, keyed case-insensitively by owner, name and type
            final String fullName = parentTypeDeclaration.getFullName() + "." + name + ":" + typeDeclaration.getFullName();
            // Both type declarations must be non-null since getFullName is called on each; owner
            // Shape, name area and type Decimal give Shape.area:Decimal and key
            // SHAPE.AREA:DECIMAL.
            final String key = fullName.toUpperCase();

            // A cached field whose parent element is invalid is replaced rather than returned.
            if ((stubApexFieldDeclaration = stubApexFieldDeclarationMap.get(key)) == null || !stubApexFieldDeclaration.isValid()) {
                synchronized (StubApexFieldDeclaration.class) {
                    if (stubApexFieldDeclaration == null || !stubApexFieldDeclaration.isValid()) {
                        // The original-case fullName is stored for getUniqueFullName; only the map
                        // key is upper-cased.
                        stubApexFieldDeclaration = new StubApexFieldDeclaration(parentElement, parentTypeDeclaration, typeDeclaration, name, fullName, modifierElementTypes);
                        stubApexFieldDeclarationMap.put(key, stubApexFieldDeclaration);
                    }
                }
            }
        }

        return stubApexFieldDeclaration;
    }

    private StubApexFieldDeclaration(final PsiElement parentElement,
                                     final ApexTypeDeclaration parentTypeDeclaration,
                                     final ApexTypeDeclaration typeDeclaration,
                                     final String name,
                                     final String fullName,
                                     final IElementType... modifierElementTypes) {
        super(StubLeafPsiElement.create(FIELD_DECLARATION, name, parentElement));

        this.parentElement = parentElement;
        this.parentTypeDeclaration = parentTypeDeclaration;
        this.typeDeclaration = typeDeclaration;

        this.name = name;
        this.fullName = fullName;

        // An explicit null varargs array leaves the modifier set empty.
        if (modifierElementTypes != null) {
            this.modifierElementTypes.addAll(Arrays.asList(modifierElementTypes));
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUniqueFullName() {
        return fullName;
    }

    @Override
    public PsiElement getParent() {
        return parentElement;
    }

    @Override
    public ApexTypeDeclaration getContainingTypeDeclaration() {
        return parentTypeDeclaration;
    }

    @NotNull
    @Override
    public PsiFile getContainingFile() {
        // Throws IllegalStateException rather than breaking the @NotNull contract when
        // parentElement is null or no file is found.
        PsiFile psiFile = (parentElement != null ? ApexPsiUtil.getContainingFile(parentElement) : null);

        if (psiFile == null) {
            throw new IllegalStateException();
        }

        return psiFile;
    }

    @Override
    public boolean isValid() {
        // This is the check getInstance uses to decide whether a cached field can be reused.
        return parentElement != null && parentElement.isValid();
    }

    @NotNull
    @Override
    public ApexType getType() {
        // Built anew on each call, wrapping typeDeclaration in an ApexExpressionType tied to
        // parentElement.
        final StubApexType type = (parentElement != null ?
                new StubApexType(parentElement, new ApexExpressionType(parentElement, typeDeclaration)) :
                null);

        if (type == null) {
            throw new IllegalStateException();
        }

        return type;
    }

    @Override
    public Set<IElementType> getModifierElementTypes() {
        // Returns the live set, so a caller's changes reach the shared cached instance.
        return modifierElementTypes;
    }

    @Override
    public ApexNameIdentifier getNameIdentifier() {
        return new StubApexNameIdentifier(this, this, name);
    }

    @Override
    protected PsiElement getModifiersElement() {
        // A synthetic field has no modifier or annotation elements to return.
        return null;
    }

    @Override
    protected PsiElement getAnnotationsElement() {
        return null;
    }
}

/*
 * Builds non-physical field declarations with a given name, declared type and modifier set,
 * attached to a parent element and an owning type. They are cached per module under an upper-cased
 * "Owner.name:Type" key. There is no project fallback, so getInstance returns null when no module
 * is found. A cached field stays in use only while its parent element, owning type, declared type
 * and optional navigation target are all valid; otherwise the next lookup replaces it. getType
 * wraps the declared type in a StubApexType each time it is asked.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexFieldDeclarationImpl;
import com.raldevo.intellij.common.psi.stub.StubLeafPsiElement;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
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

public class StubApexFieldDeclaration extends ApexFieldDeclarationImpl implements StubApexDeclaration {

    private static final Logger LOG = Logger.getInstance(StubApexFieldDeclaration.class);

    /**
     * PSI parent of the field; it can differ from the owning type and is used for the containing
     * file and as context in getType.
     */
    private final PsiElement parentElement;
    private final ApexTypeDeclaration parentTypeDeclaration;
    private final ApexTypeDeclaration typeDeclaration;
    /**
     * LinkedHashSet keeps modifiers in the order given and drops duplicates.
     */
    private final Set<IElementType> modifierElementTypes = new LinkedHashSet<>();
    private final String name;
    private final String fullName;
    private final PsiElement navigationElement;

    /**
     * Per-module user-data key mapping upper-cased field keys to cached instances.
     */
    private static final Key<Map<String, StubApexFieldDeclaration>> STUB_APEX_FIELDS_KEY = IcKeyUtil
            .createModuleKey("STUB_APEX_FIELDS");

    @Nullable
    public static StubApexFieldDeclaration getInstance(@NotNull PsiElement parent,
            @NotNull ApexTypeDeclaration parentTypeDeclaration,
            @NotNull ApexTypeDeclaration type,
            @NotNull String name,
            @NotNull IElementType... modifierElementTypes) {
        // Same as the full overload with no navigation target.
        return getInstance(parent, parentTypeDeclaration, type, name, null, modifierElementTypes);
    }

    /**
     * Returns the cached field for owner, name and type, creating and storing a new one when
     * absent or invalid.
     */
    @Nullable
    public static StubApexFieldDeclaration getInstance(@NotNull PsiElement parent,
            @NotNull ApexTypeDeclaration parentTypeDeclaration,
            @NotNull ApexTypeDeclaration type,
            @NotNull String name,
            @Nullable PsiElement navigator,
            @NotNull IElementType... modifierElementTypes) {
        StubApexFieldDeclaration declaration = null;

        // Without a module the method skips the cache and returns null.
        Module module = IcPsiUtil.findModuleForPsiElement(parent);
        if (module != null) {
            // One class-wide lock makes the read, create and put on the shared HashMap atomic
            // across threads.
            synchronized (StubApexFieldDeclaration.class) {
                Map<String, StubApexFieldDeclaration> declarations = module.getUserData(STUB_APEX_FIELDS_KEY);
                if (declarations == null) {
                    declarations = new HashMap<>();
                    module.putUserData(STUB_APEX_FIELDS_KEY, declarations);
                }

                // For owner ns.Account, field Total and type Decimal, fullName is
                // ns.Account.Total:Decimal and the key is NS.ACCOUNT.TOTAL:DECIMAL; modifiers and
                // navigator are not part of the key, so a valid cached entry wins even if they
                // differ.
                String fullName = parentTypeDeclaration.getFullName() + "." + name + ":" + type.getFullName();
                String key = fullName.toUpperCase();

                declaration = declarations.get(key);

                if (declaration == null || !declaration.isValid()) {
                    if (LOG.isDebugEnabled() && declaration != null && !declaration.isValid()) {
                        LOG.debug("Stub apex field has become invalid. Replacing it in the cache.");
                    }

                    // The original-case fullName is stored for getUniqueFullName, while the map
                    // uses the upper-cased key.
                    declaration = new StubApexFieldDeclaration(parent, parentTypeDeclaration, type, name,
                            fullName, navigator, modifierElementTypes);
                    declarations.put(key, declaration);
                }
            }
        }

        return declaration;
    }

    private StubApexFieldDeclaration(@NotNull PsiElement parent,
            @NotNull ApexTypeDeclaration parentTypeDeclaration,
            @NotNull ApexTypeDeclaration type,
            @NotNull String name,
            @NotNull String fullName,
            @Nullable PsiElement navigator,
            @NotNull IElementType... modifierElementTypes) {
        super(StubLeafPsiElement.create(FIELD_DECLARATION, name, parent));
        parentElement = parent;
        this.parentTypeDeclaration = parentTypeDeclaration;
        typeDeclaration = type;
        this.name = name;
        this.fullName = fullName;
        navigationElement = navigator;
        // Guards against a caller passing an explicit null array in place of the varargs.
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

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
        // Uses the given navigator when one was supplied, else the inherited navigation element.
        PsiElement navigator = (navigationElement != null) ? navigationElement : super.getNavigationElement();
        return navigator;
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
        PsiFile containingFile = parentElement != null ? IcPsiUtil.getContainingFile(parentElement) : null;
        return containingFile;
    }

    @Override
    public boolean isValid() {
        // All three referenced declarations must be non-null and valid; a navigator equal to this
        // object counts as invalid, and a null navigator is allowed.
        return parentElement != null
                && parentElement.isValid()
                && parentTypeDeclaration != null
                && parentTypeDeclaration.isValid()
                && typeDeclaration != null
                && typeDeclaration.isValid()
                && (navigationElement == null ||
                    (navigationElement != this && navigationElement.isValid()));
    }

    @NotNull
    @Override
    public ApexType getType() {
        // A fresh StubApexType is built on each call, pairing the parent element as context with
        // the declared type.
        StubApexType type = parentElement != null
                ? new StubApexType(parentElement, new ApexExpressionType(parentElement, typeDeclaration))
                : null;
        return type;
    }

    @Override
    public Set<IElementType> getModifierElementTypes() {
        return modifierElementTypes;
    }

    @Override
    public ApexNameIdentifier getNameIdentifier() {
        // A new identifier object is created on every call.
        return new StubApexNameIdentifier(this, this, name);
    }

    @Override
    public PsiElement getAnnotationsElement() {
        return null;
    }

    @Override
    public PsiElement getModifiersElement() {
        return null;
    }

    @Override
    public boolean isPhysical() {
        return false;
    }

}

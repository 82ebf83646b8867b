/*
 * Builds in-memory field declarations that have no source text, placing each under a given parent
 * element and containing type. Instances are cached per module in a user-data map keyed by a
 * case-insensitive full name. getInstance returns the cached instance while it stays valid, and
 * otherwise builds and stores a replacement. Most PSI queries are answered from the constructor's
 * fields instead of a syntax tree: parent, containing file, type, modifiers and name identifier
 * are all derived from them, and the element reports itself as non-physical.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.ApexFieldDeclarationImpl;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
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

    private final PsiElement parentElement;
    private final ApexTypeDeclaration parentTypeDeclaration;
    private final ApexTypeDeclaration typeDeclaration;
    private final Set<IElementType> modifierElementTypes = new LinkedHashSet<>();
    private final String name;
    private final String fullName;
    private final PsiElement navigationElement;

    /**
     * Per-module cache of instances keyed by the upper-cased full name, created lazily on first
     * use in getInstance.
     */
    private static final Key<Map<String, StubApexFieldDeclaration>> STUB_APEX_FIELDS_KEY = RaldeVoKeyUtil.createModuleKey("STUB_APEX_FIELDS");

    /**
     * Same as the full overload but with no navigation element, so navigation falls back to the
     * superclass.
     */
    @Nullable
    public static StubApexFieldDeclaration getInstance(@NotNull PsiElement parentElement, ApexTypeDeclaration parentTypeDeclaration, ApexTypeDeclaration typeDeclaration, String name, IElementType... modifierElementTypes) {
        return StubApexFieldDeclaration.getInstance(parentElement, parentTypeDeclaration, typeDeclaration, name, null, modifierElementTypes);
    }

    /**
     * Returns null when no module is found for the parent element, since the cache lives on the
     * module. parentTypeDeclaration and typeDeclaration must be non-null, because their full names
     * form the key.
     */
    @Nullable
    public static StubApexFieldDeclaration getInstance(@NotNull PsiElement parentElement, ApexTypeDeclaration parentTypeDeclaration, ApexTypeDeclaration typeDeclaration, String name, PsiElement navigationElement, IElementType... modifierElementTypes) {
        StubApexFieldDeclaration instance = null;

        Module module = ApexPsiUtil.findModuleForPsiElement(parentElement);
        if (module != null) {
            Map<String, StubApexFieldDeclaration> instanceMap = module.getUserData(STUB_APEX_FIELDS_KEY);
            // Double-checked creation: the map is read again under the class lock so that two
            // threads cannot each install a different map.
            if (instanceMap == null) {
                synchronized (StubApexFieldDeclaration.class) {
                    instanceMap = module.getUserData(STUB_APEX_FIELDS_KEY);
                    if (instanceMap == null) {
                        instanceMap = new HashMap<>();
                        module.putUserData(STUB_APEX_FIELDS_KEY, instanceMap);
                    }
                }
            }

            // For example, parent type Account, name Amount and field type Decimal give
            // Account.Amount:Decimal, which is looked up as ACCOUNT.AMOUNT:DECIMAL, so names that
            // differ only in case share one entry.
            String fullName = parentTypeDeclaration.getFullName() + "." + name + ":" + typeDeclaration.getFullName();
            String fieldKey = fullName.toUpperCase();
            instance = instanceMap.get(fieldKey);
            // A valid cached instance is returned as is, so the navigation element and modifiers
            // passed by a later call with the same key are not applied; an invalid instance is
            // replaced.
            if (instance == null || !instance.isValid()) {
                synchronized (StubApexFieldDeclaration.class) {
                    if (instance == null || !instance.isValid()) {
                        if (LOG.isDebugEnabled() && instance != null && !instance.isValid()) {
                            LOG.debug("Stub apex field has become invalid. Replacing it in the cache.");
                        }

                        instance = new StubApexFieldDeclaration(parentElement,
                                parentTypeDeclaration,
                                typeDeclaration,
                                name,
                                fullName,
                                navigationElement,
                                modifierElementTypes);
                        instanceMap.put(fieldKey, instance);
                    }
                }
            }
        }
        return instance;
    }

    private StubApexFieldDeclaration(PsiElement parentElement,
                                     ApexTypeDeclaration parentTypeDeclaration,
                                     ApexTypeDeclaration typeDeclaration,
                                     String name,
                                     String fullName,
                                     PsiElement navigationElement,
                                     IElementType... modifierElementTypes) {
        // The superclass is given a leaf node of field-declaration type whose text is the name,
        // since no real syntax node exists.
        super(StubLeafPsiElement.create(ApexTypes.FIELD_DECLARATION, name, parentElement));
        this.parentElement = parentElement;
        this.parentTypeDeclaration = parentTypeDeclaration;
        this.typeDeclaration = typeDeclaration;
        this.name = name;
        this.fullName = fullName;
        this.navigationElement = navigationElement;
        // Null varargs leave the modifier set empty; the linked set keeps the given order and
        // drops repeats.
        if (modifierElementTypes != null) {
            this.modifierElementTypes.addAll(Arrays.asList(modifierElementTypes));
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getUniqueFullName() {
        return this.fullName;
    }

    /**
     * Falls back to the superclass when no navigation element was given.
     */
    @NotNull
    @Override
    public PsiElement getNavigationElement() {
        return this.navigationElement != null ? this.navigationElement : super.getNavigationElement();
    }

    @Override
    public PsiElement getParent() {
        return this.parentElement;
    }

    @Override
    public ApexTypeDeclaration getContainingTypeDeclaration() {
        return this.parentTypeDeclaration;
    }

    @NotNull
    @Override
    public PsiFile getContainingFile() {
        return this.parentElement != null ? ApexPsiUtil.getContainingFile(this.parentElement) : null;
    }

    /**
     * Valid only while the parent, containing type and field type are all present and valid. A
     * navigation element is optional, but it may not be this element, because asking it for
     * validity would then call this method again without end.
     */
    @Override
    public boolean isValid() {
        return this.parentElement != null && this.parentElement.isValid()
                && this.parentTypeDeclaration != null && this.parentTypeDeclaration.isValid()
                && this.typeDeclaration != null && this.typeDeclaration.isValid()
                && (this.navigationElement == null || (this.navigationElement != this && this.navigationElement.isValid()));
    }

    /**
     * Builds a fresh type wrapper on each call from the parent element and the field type.
     */
    @NotNull
    @Override
    public ApexType getType() {
        return this.parentElement != null ? new StubApexType(this.parentElement, new ApexExpressionType(this.parentElement, this.typeDeclaration)) : null;
    }

    @Override
    public Set<IElementType> getModifierElementTypes() {
        return this.modifierElementTypes;
    }

    /**
     * A new name identifier is made on each call, with this element as both its parent and its
     * declaration.
     */
    @Override
    public ApexNameIdentifier getNameIdentifier() {
        return new StubApexNameIdentifier(this, this, this.name);
    }

    /**
     * No annotation or modifier syntax exists; modifiers come only from the set passed to
     * getInstance.
     */
    @Override
    protected PsiElement getAnnotationsElement() {
        return null;
    }

    @Override
    protected PsiElement getModifiersElement() {
        return null;
    }

    /**
     * Reported as non-physical because no source text backs it.
     */
    @Override
    public boolean isPhysical() {
        return false;
    }
}

/*
 * Builds synthetic method declarations that need not exist in source. They are cached per module,
 * or per project when no module is found, so the same signature yields the same object while it
 * stays valid. getInstance computes a case-insensitive signature key and reuses a valid cached
 * entry or constructs a new one. The constructor wires up stub children for the return type, name
 * identifier and parameter list, each pointing back to this declaration. Modifier element types
 * fix the visibility once at construction.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexDeclarationMixin;
import com.raldevo.intellij.apex.psi.impl.ApexMethodDeclarationImpl;
import com.raldevo.intellij.common.psi.stub.StubLeafPsiElement;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An APEX method declaration that doesn't necessarily represent a well-formed existing method and may not point back
 * to a real element in the source code.
 *
 */
public class StubApexMethodDeclaration extends ApexMethodDeclarationImpl implements StubApexDeclaration {
    private static final Logger LOG = Logger.getInstance(StubApexMethodDeclaration.class);
    /**
     * Key for the signature-to-stub map kept as user data on a module or project.
     */
    private static final Key<Map<String, StubApexMethodDeclaration>> STUB_APEX_METHODS_KEY = IcKeyUtil.createModuleKey("STUB_APEX_METHODS");

    private final PsiElement parentElement;
    private final ApexTypeDeclaration parentTypeDeclaration;
    private final ApexType type;
    private final ApexExpressionType returnExpressionType;
    private final Set<IElementType> modifierElementTypes;
    /**
     * Computed once in the constructor from the modifier set, so it cannot drift from
     * getModifierElementTypes.
     */
    private final ApexDeclaration.Visibility visibility;

    private final String name;
    private final String fullName;
    private final StubApexNameIdentifier nameIdentifier;
    private final PsiElement navigationElement;
    private final StubApexFormalParameters formalParameters;

    @Nullable
    public static StubApexMethodDeclaration getInstance(@NotNull PsiElement parentElement, @NotNull ApexTypeDeclaration parentTypeDeclaration, @NotNull ApexExpressionType returnExpressionType, @NotNull String name, @NotNull List<StubApexFormalParameter> formalParameters, @Nullable IElementType... modifierElementTypes) {
        // This overload passes the type declaration as the navigation element, so navigating to
        // the stub lands on its containing type.
        return getInstance(parentElement, parentTypeDeclaration, returnExpressionType, name, parentTypeDeclaration, formalParameters, modifierElementTypes);
    }

    @Nullable
    public static StubApexMethodDeclaration getInstance(@NotNull PsiElement parentElement, @NotNull ApexTypeDeclaration parentTypeDeclaration, @NotNull ApexExpressionType returnExpressionType, @NotNull String name, @Nullable PsiElement navigationElement, @NotNull List<StubApexFormalParameter> formalParameters, @Nullable IElementType... modifierElementTypes) {
        StubApexMethodDeclaration method = null;
        UserDataHolder userDataHolder = IcPsiUtil.findModuleForPsiElement(parentElement);
        if (userDataHolder == null) {
            // fall back on the project if module wasn't found. It's weaker but better than nothing
            userDataHolder = parentElement.getProject();
        }
        // With no holder at all, nothing is built or cached and null is returned.
        if (userDataHolder != null) {
            // Locking on the class serializes every lookup across all modules and projects, so the
            // lazily created plain HashMap is neither created twice nor changed concurrently.
            synchronized (StubApexMethodDeclaration.class) {
                Map<String, StubApexMethodDeclaration> methodCache = userDataHolder.getUserData(STUB_APEX_METHODS_KEY);
                if (methodCache == null) {
                    methodCache = new HashMap<>();
                    userDataHolder.putUserData(STUB_APEX_METHODS_KEY, methodCache);
                }

                // Example: type "Outer.Util", method "doIt", parameters of full types String and
                // Integer, return Boolean give "Outer.Util.doIt(String,Integer):Boolean", which
                // becomes "OUTER.UTIL.DOIT(STRING,INTEGER):BOOLEAN".
                String key = parentTypeDeclaration.getFullName() + "." + name + "(";
                if (!ContainerUtil.isEmpty(formalParameters)) {
                    // Each parameter must be an ApexDeclarationMixin, since it is cast to read its
                    // full type name; parameter names are not part of the key.
                    key += StringUtil.join(formalParameters, param -> ((ApexDeclarationMixin)param).getFullTypeName(), ",");
                }
                key += ")";
                key += ":" + returnExpressionType.getFullTypeName();
                // Upper-casing makes the lookup case-insensitive. Parent element, navigation
                // element and modifiers are not in the key, so a later call differing only in
                // those gets the earlier stub back.
                key = key.toUpperCase();
                method = methodCache.get(key);
                // A cached stub that has become invalid is rebuilt from the current arguments and
                // overwrites its map entry.
                if (method == null || !method.isValid()) {
                    if (LOG.isDebugEnabled() && method != null && !method.isValid()) {
                        LOG.debug("Stub apex method has become invalid. Replacing it in the cache.");
                    }
                    // The unique full name is the type's full name, a dot and the method name,
                    // with no parameters, so overloads share it.
                    method = new StubApexMethodDeclaration(parentElement, parentTypeDeclaration, returnExpressionType, name, parentTypeDeclaration.getFullName() + "." + name, navigationElement, formalParameters, modifierElementTypes);
                    methodCache.put(key, method);
                }
            }
        }
        return method;
    }

    private StubApexMethodDeclaration(@NotNull PsiElement parentElement, @NotNull ApexTypeDeclaration parentTypeDeclaration, @NotNull ApexExpressionType returnExpressionType, @NotNull String name, @NotNull String fullName, @Nullable PsiElement navigationElement, @NotNull List<StubApexFormalParameter> formalParameters, @Nullable IElementType... modifierElementTypes) {
        super(StubLeafPsiElement.create(METHOD_DECLARATION, name, parentElement));
        this.modifierElementTypes = new LinkedHashSet<>();
        this.parentElement = parentElement;
        this.parentTypeDeclaration = parentTypeDeclaration;
        // The return type is wrapped in a stub type under the parent element; it is null only when
        // there is no parent.
        this.type = parentElement != null ? new StubApexType(parentElement, returnExpressionType) : null;
        this.returnExpressionType = returnExpressionType;
        this.name = name;
        this.fullName = fullName;
        // The name identifier gets this declaration as both parent and navigation target, so
        // navigating from the name goes through getNavigationElement here.
        this.nameIdentifier = new StubApexNameIdentifier(this, this, name);
        this.navigationElement = navigationElement;
        // Parented to this declaration, so the parameter list's file and validity follow this
        // stub.
        this.formalParameters = new StubApexFormalParameters(this, formalParameters);
        if (modifierElementTypes != null) {
            // LinkedHashSet keeps the caller's order and drops repeats; the order matters because
            // inferVisibility takes the first match.
            this.modifierElementTypes.addAll(Arrays.asList(modifierElementTypes));
        }
        this.visibility = inferVisibility(this.modifierElementTypes);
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
    @NotNull
    public PsiElement getNavigationElement() {
        // Without an explicit target, the inherited navigation behaviour applies.
        return navigationElement != null ? navigationElement : super.getNavigationElement();
    }

    @Override
    public PsiElement getParent() {
        return parentElement;
    }

    @Override
    public ApexTypeDeclaration getContainingTypeDeclaration() {
        return parentTypeDeclaration;
    }

    @Override
    @NotNull
    public PsiFile getContainingFile() {
        return parentElement != null ? IcPsiUtil.getContainingFile(parentElement) : null;
    }

    @Override
    public boolean isValid() {
        // Requires the parent, containing type and return type to be valid, plus the navigation
        // element when one is set and is not this stub. Parameters are not checked here, and a
        // re-entrant call yields null, which counts as valid.
        final Boolean valid = RecursionManager.doPreventingRecursion("StubApexMethodDeclaration.isValid", true, () -> parentElement != null && parentElement.isValid()
                && parentTypeDeclaration != null && parentTypeDeclaration.isValid()
                && returnExpressionType != null && returnExpressionType.isValid()
                && (navigationElement == null || (navigationElement != this && navigationElement.isValid())));
        return valid != null ? valid : true;
    }

    @Override
    @NotNull
    public ApexType getType() {
        return type;
    }

    @Override
    public ApexExpressionType getExpressionType() {
        return returnExpressionType;
    }

    @Override
    public Set<IElementType> getModifierElementTypes() {
        return modifierElementTypes;
    }

    @NotNull
    private static ApexDeclaration.Visibility inferVisibility(@NotNull Set<IElementType> modifierElementTypes) {
        // The first modifier, in construction order, that maps to a visibility wins. For example,
        // a modifier with no visibility followed by one with a visibility gives the second one's
        // visibility. With no match, DEFAULT is used.
        for (IElementType type : modifierElementTypes) {
            ApexDeclaration.Visibility foundVisibility = ApexDeclaration.Visibility.forElementType(type);
            if (foundVisibility != null) {
                return foundVisibility;
            }
        }
        return ApexDeclaration.Visibility.DEFAULT;
    }

    @Override
    @NotNull
    public ApexDeclaration.Visibility getVisibility() {
        return visibility;
    }

    @Override
    @NotNull
    public ApexNameIdentifier getNameIdentifier() {
        return nameIdentifier;
    }

    @Override
    @NotNull
    public ApexFormalParameters getFormalParameters() {
        return formalParameters;
    }

    @Override
    public PsiElement getAnnotationsElement() {
        // There is no source text, so annotations and modifier elements are absent; modifier
        // information is available only through getModifierElementTypes.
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

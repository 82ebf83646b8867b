/*
 * Builds non-physical constructor declarations for an Apex class from the class and a list of stub
 * parameters, and caches them per module, or per project when no module is found, under an
 * upper-cased signature key. Repeated requests get the same object while it stays valid. Callers
 * go through getInstance, and the private constructor derives the name and display signature and
 * wraps the parameters in StubApexFormalParameters. Parent, containing type, file, visibility and
 * expression type all come from the class. Validity depends on the class and on the optional
 * navigation target.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.impl.ApexConstructorDeclarationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexDeclarationMixin;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StubApexConstructorDeclaration extends ApexConstructorDeclarationImpl implements StubApexDeclaration {

    private static final Logger LOG = Logger.getInstance(StubApexConstructorDeclaration.class);

    /**
     * User-data key under which each module or project keeps its map from upper-cased constructor
     * signature to cached instance.
     */
    private static final Key<Map<String, StubApexConstructorDeclaration>> STUB_APEX_CONSTRUCTORS_KEY = IcKeyUtil
            .createModuleKey("STUB_APEX_CONSTRUCTORS");

    /**
     * Optional element that navigation jumps to; when null, getNavigationElement falls back to the
     * inherited behaviour.
     */
    private final PsiElement navigationElement;
    private final ApexClassDeclaration parentClassDeclaration;
    private final StubApexFormalParameters formalParameters;
    private final String name;
    private final String fullName;

    @Nullable
    public static StubApexConstructorDeclaration getInstance(@NotNull ApexClassDeclaration parentClassDeclaration) {
        // Shortcut for the no-argument constructor, which navigates to the class itself.
        return getInstance(parentClassDeclaration, parentClassDeclaration, Collections.emptyList());
    }

    /**
     * Returns the cached constructor for this class and parameter list, creating and storing one
     * when absent or invalid; returns null only if neither a module nor a project holder is
     * available.
     */
    @Nullable
    public static StubApexConstructorDeclaration getInstance(@NotNull ApexClassDeclaration parentClassDeclaration,
            @Nullable PsiElement navigator, @NotNull List<StubApexFormalParameter> formalParameters) {
        StubApexConstructorDeclaration constructor = null;

        UserDataHolder holder = IcPsiUtil.findModuleForPsiElement(parentClassDeclaration);
        if (holder == null) {
            // If we can't find a module for the PsiElement, fall back to using the project
            holder = parentClassDeclaration.getProject();
        }

        if (holder != null) {
            // The lookup, create and put on the shared HashMap run under one class-wide lock so
            // two threads cannot both create and store an entry for the same key.
            synchronized (StubApexConstructorDeclaration.class) {
                Map<String, StubApexConstructorDeclaration> declarations = holder.getUserData(STUB_APEX_CONSTRUCTORS_KEY);
                if (declarations == null) {
                    declarations = new HashMap<>();
                    holder.putUserData(STUB_APEX_CONSTRUCTORS_KEY, declarations);
                }

                // Key is full name, dot, simple name, then the parameter types joined by commas;
                // for a class with full name ns.Account, name Account, and parameters typed String
                // and Integer, it becomes NS.ACCOUNT.ACCOUNT(STRING,INTEGER).
                StringBuilder key = new StringBuilder();
                key.append(parentClassDeclaration.getFullName())
                        .append(".")
                        .append(parentClassDeclaration.getName())
                        .append("(");

                // An empty or null list leaves the key ending in "()".
                if (!ContainerUtil.isEmpty(formalParameters)) {
                    // The cast requires each parameter to be an ApexDeclarationMixin, or it throws
                    // ClassCastException.
                    key.append(StringUtil.join(formalParameters, parameter -> ((ApexDeclarationMixin) parameter).getFullTypeName(), ","));
                }

                key.append(")");
                // Upper-casing makes the lookup case-insensitive, so differently cased spellings
                // of the same signature share one entry.
                String stringKey = key.toString().toUpperCase();

                constructor = declarations.get(stringKey);

                // Only the signature is compared, so a valid cached entry is returned as is even
                // when a different navigator is passed.
                if (constructor == null || !constructor.isValid()) {
                    if (LOG.isDebugEnabled() && constructor != null && !constructor.isValid()) {
                        LOG.debug("Stub apex constructor has become invalid. Replacing it in the cache.");
                    }

                    constructor = new StubApexConstructorDeclaration(parentClassDeclaration, navigator, formalParameters);
                    declarations.put(stringKey, constructor);
                }
            }
        }


        return constructor;
    }

    private StubApexConstructorDeclaration(@NotNull ApexClassDeclaration parentClassDeclaration,
            @Nullable PsiElement navigator, @NotNull List<StubApexFormalParameter> formalParameters) {
        // The backing leaf node carries the class name and is created under the class element.
        super(StubLeafPsiElement.create(CONSTRUCTOR_DECLARATION, parentClassDeclaration.getName(), parentClassDeclaration));
        name = parentClassDeclaration.getName();

        // Unlike the cache key, this keeps the original case and uses ", " between types, for
        // example ns.Account.Account(String, Integer); an empty list yields "()".
        StringBuilder fullName = new StringBuilder();
        fullName.append(parentClassDeclaration.getFullName())
                .append(".")
                .append(parentClassDeclaration.getName())
                .append("(")
                .append(StringUtil.join(formalParameters,
                        parameter -> ((ApexDeclarationMixin) parameter).getFullTypeName(), ", "))
                .append(")");
        this.fullName = fullName.toString();

        this.parentClassDeclaration = parentClassDeclaration;
        navigationElement = navigator;
        this.formalParameters = new StubApexFormalParameters(this, formalParameters);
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
        PsiElement navigator = (navigationElement != null) ? navigationElement : super.getNavigationElement();
        return navigator;
    }

    /**
     * Reports the class directly as parent.
     */
    @Override
    public PsiElement getParent() {
        return parentClassDeclaration;
    }

    @Override
    public ApexClassDeclaration getContainingTypeDeclaration() {
        return parentClassDeclaration;
    }

    @NotNull
    @Override
    public PsiFile getContainingFile() {
        PsiFile containingFile = parentClassDeclaration != null ? IcPsiUtil.getContainingFile(parentClassDeclaration) : null;
        return containingFile;
    }

    /**
     * doPreventingRecursion returns null when this check re-enters itself on the same thread, and
     * that case counts as valid so mutually dependent checks cannot loop forever; a navigator
     * pointing back at this object counts as invalid.
     */
    @Override
    public boolean isValid() {
        // A recursive validity check is treated as valid
        Boolean isValid = RecursionManager.doPreventingRecursion("StubApexConstructorDeclaration.isValid",
                true, () -> parentClassDeclaration != null && parentClassDeclaration.isValid() &&
                        (navigationElement == null ||
                            (navigationElement != this && navigationElement.isValid())));
        return isValid != null ? isValid : true;
    }

    @Override
    public ApexExpressionType getExpressionType() {
        // A constructor's expression type is the class itself, both as type and as context.
        return parentClassDeclaration != null ?
                new ApexExpressionType(parentClassDeclaration, parentClassDeclaration) : null;
    }

    @Override
    public Set<IElementType> getModifierElementTypes() {
        return Collections.emptySet();
    }

    @NotNull
    @Override
    public ApexNameIdentifier getNameIdentifier() {
        // A new identifier object is built on every call.
        return new StubApexNameIdentifier(this, this, name);
    }

    @NotNull
    @Override
    public ApexFormalParameters getFormalParameters() {
        return formalParameters;
    }

    @Override
    public PsiElement getAnnotationsElement() {
        return null;
    }

    @Override
    public PsiElement getModifiersElement() {
        return null;
    }

    @NotNull
    @Override
    public ApexDeclaration.Visibility getVisibility() {
        // Visibility is taken from the class, since a stub constructor has no modifiers of its
        // own.
        ApexDeclaration.Visibility visibility = parentClassDeclaration.getVisibility();
        return visibility;
    }

    @Override
    public boolean isPhysical() {
        return false;
    }

}

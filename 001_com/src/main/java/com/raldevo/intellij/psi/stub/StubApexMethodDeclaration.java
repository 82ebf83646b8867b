/*
 * Builds and caches non-physical method declarations that answer like parsed
 * ApexMethodDeclarationImpl nodes but take every property from constructor arguments. getInstance
 * keeps one map per module in the module's user data and returns the stored stub for a type,
 * method name and return type until that stub turns invalid, when it builds and stores a new one.
 * The name identifier, parameter list and type are created on demand. Validity depends on each
 * element the stub was built from, and that check decides when the cache replaces an entry.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.ApexMethodDeclarationImpl;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.intellij.lang.ASTNode;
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

/**
 * Only getInstance can create instances, so every stub passes through the per-module cache.
 */
public class StubApexMethodDeclaration extends ApexMethodDeclarationImpl {
    private static final Logger LOG = Logger.getInstance(StubApexMethodDeclaration.class);

    private final PsiElement parentElement;
    private final ApexTypeDeclaration parentTypeDeclaration;
    private final ApexExpressionType returnExpressionType;
    /**
     * LinkedHashSet keeps modifiers in the order given and drops repeats.
     */
    private final Set<IElementType> modifierElementTypes = new LinkedHashSet<IElementType>();
    private final String name;
    private final String fullName;
    private final PsiElement navigationElement;

    /**
     * The per-module map lives in module user data, so each module has its own cache and stubs are
     * not shared across modules.
     */
    private final static Key<Map<String, StubApexMethodDeclaration>> STUB_APEX_METHODS_KEY =
            RaldeVoKeyUtil.createModuleKey("STUB_APEX_METHODS");

    /**
     * Passes a null navigation element, so getNavigationElement falls back to the superclass
     * result.
     */
    @Nullable
    public static StubApexMethodDeclaration getInstance(@NotNull PsiElement parentElement,
                                                        ApexTypeDeclaration parentType,
                                                        ApexExpressionType returnExpressionType,
                                                        String methodName,
                                                        IElementType... modifierElementTypes) {
        return getInstance(parentElement, parentType, returnExpressionType, methodName, null, modifierElementTypes);
    }

    @Nullable
    public static StubApexMethodDeclaration getInstance(@NotNull PsiElement parentElement,
                                                        ApexTypeDeclaration parentType,
                                                        ApexExpressionType returnExpressionType,
                                                        String methodName,
                                                        PsiElement navigationElement,
                                                        IElementType... modifierElementTypes) {
        StubApexMethodDeclaration result = null;
        // With no module found for parentElement, nothing is cached and the method returns null.
        Module module = ApexPsiUtil.findModuleForPsiElement(parentElement);
        if (module != null) {
            Map<String, StubApexMethodDeclaration> stubApexMethods = module.getUserData(STUB_APEX_METHODS_KEY);
            if (stubApexMethods == null) {
                // Checks again under the class lock so two threads that both saw no map do not
                // each install one.
                synchronized (StubApexMethodDeclaration.class) {
                    stubApexMethods = module.getUserData(STUB_APEX_METHODS_KEY);
                    if (stubApexMethods == null) {
                        stubApexMethods = new HashMap<String, StubApexMethodDeclaration>();
                        module.putUserData(STUB_APEX_METHODS_KEY, stubApexMethods);
                    }
                }
            }

            // Cache key is case-insensitive: type, method name and return type
            String fullName = parentType.getFullName() + "." + methodName + ":" + returnExpressionType.getFullTypeName();
            // For type Account, method getName and return type String, fullName is
            // "Account.getName:String" and the key is "ACCOUNT.GETNAME:STRING", so lookups that
            // differ only in case share one entry and the stored fullName keeps the case of
            // whichever call created it.
            String key = fullName.toUpperCase();
            result = stubApexMethods.get(key);
            // While a cached stub stays valid it is returned as is, and the navigation element and
            // modifiers of later calls with the same key are ignored.
            if (result == null || !result.isValid()) {
                synchronized (StubApexMethodDeclaration.class) {
                    if (result == null || !result.isValid()) {
                        if (LOG.isDebugEnabled() && result != null && !result.isValid()) {
                            LOG.debug("Stub apex method has become invalid. Replacing it in the cache.");
                        }
                        // A new stub overwrites the old entry under the same key.
                        result = new StubApexMethodDeclaration(parentElement, parentType, returnExpressionType, methodName,
                                fullName, navigationElement, modifierElementTypes);
                        stubApexMethods.put(key, result);
                    }
                }
            }
        }
        return result;
    }

    private StubApexMethodDeclaration(PsiElement parentElement, ApexTypeDeclaration parentType,
                                      ApexExpressionType returnExpressionType, String methodName,
                                      String fullName, PsiElement navigationElement, IElementType... modifierElementTypes) {
        // The backing leaf has the METHOD_DECLARATION type, the method name as its text, and
        // parentElement as its parent.
        super(StubLeafPsiElement.create(METHOD_DECLARATION, methodName, parentElement));

        this.parentElement = parentElement;
        this.parentTypeDeclaration = parentType;
        this.returnExpressionType = returnExpressionType;
        this.name = methodName;
        this.fullName = fullName;
        this.navigationElement = navigationElement;
        // An explicit null array leaves the modifier set empty.
        if (modifierElementTypes != null) {
            this.modifierElementTypes.addAll(Arrays.asList(modifierElementTypes));
        }
    }

    @NotNull
    @Override
    public ASTNode getNode() {
        ASTNode node = super.getNode();
        if (node == null) {
            // A null node is turned into an IllegalStateException to keep the @NotNull contract.
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "com/raldevo/intellij/psi/stub/StubApexMethodDeclaration", "getNode"));
        }
        return node;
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
        // A navigation element given at creation takes priority over the superclass result.
        PsiElement result = navigationElement != null ? navigationElement : super.getNavigationElement();
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "com/raldevo/intellij/psi/stub/StubApexMethodDeclaration", "getNavigationElement"));
        }
        return result;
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
        // With no parent element there is no file, so this throws instead of returning null.
        PsiFile result = parentElement != null ? ApexPsiUtil.getContainingFile(parentElement) : null;
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "com/raldevo/intellij/psi/stub/StubApexMethodDeclaration", "getContainingFile"));
        }
        return result;
    }

    @Override
    public boolean isValid() {
        // Each element the stub depends on must be present and valid; this result is what
        // getInstance uses to decide whether to rebuild the cached stub.
        if (parentElement == null || !parentElement.isValid()) {
            return false;
        }

        if (parentTypeDeclaration == null || !parentTypeDeclaration.isValid()) {
            return false;
        }

        if (returnExpressionType == null || !returnExpressionType.isValid()) {
            return false;
        }

        // A self-referencing navigation element is treated as invalid
        if (navigationElement != null && (navigationElement == this || !navigationElement.isValid())) {
            return false;
        }

        return true;
    }

    @NotNull
    @Override
    public ApexType getType() {
        // A new StubApexType is made on every call, wrapping the stored return type under the
        // parent element.
        StubApexType result = parentElement != null ? new StubApexType(parentElement,
                returnExpressionType) : null;
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "com/raldevo/intellij/psi/stub/StubApexMethodDeclaration", "getType"));
        }
        return result;
    }

    @Override
    public Set<IElementType> getModifierElementTypes() {
        // Returns the live set, so changes made by a caller show up in later calls.
        return modifierElementTypes;
    }

    @NotNull
    @Override
    public ApexNameIdentifier getNameIdentifier_2() {
        // Each call makes a new identifier holding the stored name.
        return new StubApexNameIdentifier(this, this, name);
    }

    @NotNull
    @Override
    public ApexFormalParameters getFormalParameters() {
        // The new parameter list is parented on this stub, so it stays valid exactly as long as
        // this stub does.
        return new StubApexFormalParameters(this);
    }

    @Override
    protected PsiElement getAnnotationsElement() {
        // There is no annotations element and no modifiers element; modifiers come only from
        // getModifierElementTypes.
        return null;
    }

    @Override
    protected PsiElement getModifiersElement() {
        return null;
    }

    @Override
    public boolean isPhysical() {
        return false;
    }

    @NotNull
    @Override
    public PsiElement getNameIdentifier() {
        ApexNameIdentifier result = getNameIdentifier_2();
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "com/raldevo/intellij/psi/stub/StubApexMethodDeclaration", "getNameIdentifier"));
        }
        return result;
    }
}

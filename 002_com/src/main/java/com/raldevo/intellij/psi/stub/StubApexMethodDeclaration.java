/*
 * Builds and caches non-physical method declarations for a type declaration, keyed per module by
 * signature, so repeated requests for one method return one instance. getInstance finds the
 * module, creates the module's cache map on first use, builds a case-insensitive signature key and
 * reuses the cached stub unless it has become invalid. The stub then answers name, return type,
 * parameters, modifiers and navigation from its constructor values. Its name identifier and type
 * are new stub elements built on each call.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexDeclarationMixin;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.ApexMethodDeclarationImpl;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.RecursionManager;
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

public class StubApexMethodDeclaration extends ApexMethodDeclarationImpl implements StubApexDeclaration
{
    /**
     * Used only to log, at debug level, that an invalid cached stub is being replaced.
     */
    private static final Logger LOG = Logger.getInstance(StubApexMethodDeclaration.class);

    private final PsiElement                parentElement;
    private final ApexTypeDeclaration       parentTypeDeclaration;
    private final ApexExpressionType        returnExpressionType;
    /**
     * Insertion-ordered, so modifiers keep the order given while duplicates collapse to one entry.
     */
    private final Set<IElementType>         modifierElementTypes = new LinkedHashSet<>();
    private final String                    name;
    /**
     * Type full name plus method name without parameters, so overloads share this value;
     * getUniqueFullName returns it.
     */
    private final String                    fullName;
    /**
     * Optional; when null, getNavigationElement falls back to the superclass result.
     */
    private final PsiElement                navigationElement;
    private final StubApexFormalParameters  formalParameters;

    /**
     * Per-module cache kept as user data on the module, mapping upper-cased signature keys to
     * stubs.
     */
    private static final Key<Map<String, StubApexMethodDeclaration>> STUB_APEX_METHODS_KEY =
            RaldeVoKeyUtil.createModuleKey("STUB_APEX_METHODS");

    @Nullable
    public static StubApexMethodDeclaration getInstance(@NotNull final PsiElement parentElement,
                                                        final ApexTypeDeclaration parentTypeDeclaration,
                                                        final ApexExpressionType returnExpressionType,
                                                        final String name,
                                                        final List<StubApexFormalParameter> formalParameters,
                                                        final IElementType ... modifierElementTypes) {
        // Same as the full overload with a null navigation element.
        return getInstance(parentElement,
                           parentTypeDeclaration,
                           returnExpressionType,
                           name,
                           null,
                           formalParameters,
                           modifierElementTypes);
    }

    @Nullable
    public static StubApexMethodDeclaration getInstance(@NotNull final PsiElement parentElement,
                                                        final ApexTypeDeclaration parentTypeDeclaration,
                                                        final ApexExpressionType returnExpressionType,
                                                        final String name,
                                                        final PsiElement navigationElement,
                                                        final List<StubApexFormalParameter> formalParameters, final IElementType ... modifierElementTypes) {
        // Stays null only when no module is found; every path through the module branch assigns a
        // stub.
        StubApexMethodDeclaration stubMethod = null;

        final Module module = ApexPsiUtil.findModuleForPsiElement(parentElement);
        if (module != null) {
            Map<String, StubApexMethodDeclaration> stubMethods = module.getUserData(STUB_APEX_METHODS_KEY);
            if (stubMethods == null) {
                // Double-checked creation: the map is read without the lock, then read again under
                // the class lock so two threads cannot each install a map and lose the other's
                // entries.
                synchronized (StubApexMethodDeclaration.class) {
                    stubMethods = module.getUserData(STUB_APEX_METHODS_KEY);
                    if (stubMethods == null) {
                        stubMethods = new HashMap<>();
                        module.putUserData(STUB_APEX_METHODS_KEY, stubMethods);
                    }
                }
            }

            // Example: type full name Outer, method format, parameter type names String and
            // Integer, return type String gives Outer.format(String,Integer):String, then
            // OUTER.FORMAT(STRING,INTEGER):STRING.
            String methodKey = parentTypeDeclaration.getFullName() + "." + name + "(";
            if (!ContainerUtil.isEmpty(formalParameters)) {
                // Each parameter is cast to ApexDeclarationMixin for its full type name; a null or
                // empty list leaves the parentheses empty, as in OUTER.RUN():VOID.
                methodKey += StringUtil.join(formalParameters, formalParameter -> ((ApexDeclarationMixin) formalParameter).getFullTypeName(), ",");
            }
            methodKey += "):" + returnExpressionType.getFullTypeName();
            // Upper-casing makes lookups case-insensitive, in line with Apex names, so Outer.run
            // and OUTER.RUN share one entry.
            methodKey = methodKey.toUpperCase();
            // Modifiers and the navigation element are not part of the key, so a later call with
            // the same signature gets the cached stub with its earlier values.
            stubMethod = stubMethods.get(methodKey);
            // An invalid cached stub, such as one whose parent element became invalid, is rebuilt
            // here and replaces its entry in the map.
            if (stubMethod == null || !stubMethod.isValid()) {
                synchronized (StubApexMethodDeclaration.class) {
                    if (stubMethod == null || !stubMethod.isValid()) {
                        if (LOG.isDebugEnabled() && stubMethod != null && !stubMethod.isValid()) {
                            LOG.debug("Stub apex method has become invalid. Replacing it in the cache.");
                        }
                        stubMethod = new StubApexMethodDeclaration(parentElement,
                                                                   parentTypeDeclaration,
                                                                   returnExpressionType,
                                                                   name,
                                                                   parentTypeDeclaration.getFullName() + "." + name,
                                                                   navigationElement,
                                                                   formalParameters,
                                                                   modifierElementTypes);
                        stubMethods.put(methodKey, stubMethod);
                    }
                }
            }
        }

        return stubMethod;
    }

    private StubApexMethodDeclaration(final PsiElement             parentElement,
                                      final ApexTypeDeclaration    parentTypeDeclaration,
                                      final ApexExpressionType     returnExpressionType,
                                      final String                 name,
                                      final String                 fullName,
                                      final PsiElement             navigationElement,
                                      final List<StubApexFormalParameter> formalParameters,
                                      final IElementType ... modifierElementTypes) {
        super(StubLeafPsiElement.create(METHOD_DECLARATION, name, parentElement));
        this.parentElement        = parentElement;
        this.parentTypeDeclaration = parentTypeDeclaration;
        this.returnExpressionType  = returnExpressionType;
        this.name                  = name;
        this.fullName              = fullName;
        this.navigationElement     = navigationElement;
        // Parameters are wrapped with this declaration as their owner.
        this.formalParameters      = new StubApexFormalParameters(this, formalParameters);
        // A caller can pass a null array for the varargs; no modifiers are stored then.
        if (modifierElementTypes != null) {
            this.modifierElementTypes.addAll(Arrays.asList(modifierElementTypes));
        }
    }

    @NotNull
    @Override
    public ASTNode getNode()
    {
    	@NotNull
		final ASTNode node = super.getNode();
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
    public PsiElement getNavigationElement()
    {
    	// Prefers the element given at construction, so navigation can lead to a real declaration
    	// elsewhere.
    	@NotNull
		final PsiElement element = navigationElement != null ? navigationElement : super.getNavigationElement();
        return element;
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
    public PsiFile getContainingFile()
    {
    	@NotNull
		final PsiFile file = parentElement != null ? ApexPsiUtil.getContainingFile(parentElement) : null;
        return file;
    }

	@Override
	public boolean isValid() {
		// Checks the parent, containing type, return type and optional navigation target;
		// navigationElement != this keeps a self-targeting stub from recursing, and the guard
		// turns any nested isValid on this stub into null, read as valid.
		final Boolean validRef = RecursionManager.doPreventingRecursion("StubApexMethodDeclaration.isValid", true, () ->
			parentElement != null && parentElement.isValid() && parentTypeDeclaration != null && parentTypeDeclaration.isValid() && returnExpressionType != null && returnExpressionType.isValid() && (navigationElement == null || (navigationElement != this && navigationElement.isValid()))
		);
		return validRef != null ? validRef : true;
	}

    @NotNull
    @Override
    public ApexType getType()
    {
    	// A fresh StubApexType per call, parented to the declaration's parent element rather than
    	// to this stub.
    	@NotNull
		final StubApexType type = parentElement != null ? new StubApexType(parentElement, returnExpressionType) : null;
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
    @Override
    public ApexNameIdentifier getNameIdentifier() {
    	// This declaration is both parent and navigation item, so navigating from the name goes to
    	// the declaration.
    	final StubApexNameIdentifier identifier = new StubApexNameIdentifier(this, this, name);
        return identifier;
    }

    @NotNull
    @Override
    public ApexFormalParameters getFormalParameters() {
    	final StubApexFormalParameters formalParameters = this.formalParameters;
        return formalParameters;
    }

    @Override
    protected PsiElement getAnnotationsElement() {
        // A stub has no annotations or modifiers element; its modifiers are reported through
        // getModifierElementTypes instead.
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
}

/*
 * In-memory, non-physical Apex class declaration built on a leaf element created under a given
 * parent, rather than parsed from text. getInstance keeps one instance per module in a map keyed
 * by the upper-cased full name, reuses it until isValid fails, and reads or fills the map only
 * while holding the class lock. Each instance answers name, parent, file, base class and
 * navigation queries from fields fixed at creation. Field declarations can be set later through
 * setFieldDeclarations and then appear among the body declarations outside lookup context.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.impl.ApexClassDeclarationImpl;
import com.raldevo.intellij.common.psi.stub.StubLeafPsiElement;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StubApexClassDeclaration extends ApexClassDeclarationImpl implements StubApexDeclaration {

    private static final Logger LOG = Logger.getInstance(StubApexClassDeclaration.class);

    /**
     * Nearest physical element at or above the given parent. It supplies the containing file and
     * must stay valid for this class to be valid.
     */
    private final PsiElement realElement;
    /**
     * Returned by getParent as given; it may itself be non-physical.
     */
    private final PsiElement parentElement;
    private final ApexClassDeclaration parentClassDeclaration;
    private final String namespace;
    private final String name;
    private final String fullName;
    private final ApexClassDeclaration baseClassDeclaration;
    /**
     * Optional navigation target that replaces the default one. isValid treats it as invalid if it
     * points back at this instance.
     */
    private final PsiElement navigationElement;
    /**
     * Modifier element types from the factory, kept in their given order with duplicates dropped.
     */
    private final Set<IElementType> modifierElementTypes;
    /**
     * setFieldDeclarations refills this same list and getFieldDeclarations returns it directly, so
     * callers holding it see later replacements.
     */
    private final List<ApexFieldDeclaration> fieldDeclarations;

    // Per-module cache of stub classes keyed by upper-cased full name
    private static final Key<Map<String, StubApexClassDeclaration>> STUB_APEX_CLASSES_KEY = IcKeyUtil.createModuleKey("STUB_APEX_CLASSES");

    /**
     * Same as the full factory with no navigation element, so navigation falls back to the
     * default.
     */
    @Nullable
    public static StubApexClassDeclaration getInstance(@NotNull PsiElement parent,
                                                       @Nullable ApexClassDeclaration parentClassDeclaration,
                                                       @Nullable String namespace,
                                                       @NotNull String name,
                                                       @Nullable ApexClassDeclaration baseClassDeclaration,
                                                       @NotNull IElementType... elementTypes) {
        return getInstance(parent, parentClassDeclaration, namespace, name, baseClassDeclaration, null, elementTypes);
    }

    @Nullable
    public static StubApexClassDeclaration getInstance(@NotNull PsiElement parent,
                                                       @Nullable ApexClassDeclaration parentClassDeclaration,
                                                       @Nullable String namespace,
                                                       @NotNull String name,
                                                       @Nullable ApexClassDeclaration baseClassDeclaration,
                                                       @Nullable PsiElement navigationElement,
                                                       @NotNull IElementType... elementTypes) {
        // Stays null, and is returned as null, when no module is found for the parent's physical
        // element.
        StubApexClassDeclaration stubClassDeclaration = null;
        Module module = IcPsiUtil.findModuleForPsiElement(findRealElement(parent));
        if (module != null) {
            // Every caller for a module shares one map, so reading, creating and replacing entries
            // all happen under a single lock on the class.
            synchronized (StubApexClassDeclaration.class) {
                Map<String, StubApexClassDeclaration> stubClassesByName = module.getUserData(STUB_APEX_CLASSES_KEY);
                // The map is created lazily on the first request for a module and stored in the
                // module's user data.
                if (stubClassesByName == null) {
                    stubClassesByName = new HashMap<>();
                    module.putUserData(STUB_APEX_CLASSES_KEY, stubClassesByName);
                }

                // Namespace, enclosing class full name and name are joined with dots, leaving out
                // absent parts. For example, namespace ns and name Foo with no enclosing class
                // give ns.Foo; no namespace and an enclosing class whose full name is Outer give
                // Outer.Inner for name Inner.
                String prefix = "";
                if (StringUtil.isNotEmpty(namespace)) {
                    prefix = prefix + namespace + ".";
                }
                if (parentClassDeclaration != null) {
                    prefix = prefix + parentClassDeclaration.getFullName() + ".";
                }
                String fullName = prefix + name;
                // Upper-casing makes the lookup case-insensitive, so Foo and FOO share one entry.
                // A later call with the same key but a different base class, navigation element or
                // modifiers gets the cached instance unchanged while it stays valid.
                String cacheKey = fullName.toUpperCase();

                stubClassDeclaration = stubClassesByName.get(cacheKey);
                // A cached instance that has gone invalid is rebuilt from this call's arguments
                // and overwrites the old entry.
                if (stubClassDeclaration == null || !stubClassDeclaration.isValid()) {
                    if (LOG.isDebugEnabled() && stubClassDeclaration != null && !stubClassDeclaration.isValid()) {
                        LOG.debug("Stub Apex class has become invalid. Replacing it in the cache.");
                    }
                    stubClassDeclaration = new StubApexClassDeclaration(parent, parentClassDeclaration, namespace, name,
                            fullName, baseClassDeclaration, navigationElement, elementTypes);
                    stubClassesByName.put(cacheKey, stubClassDeclaration);
                }
            }
        }
        return stubClassDeclaration;
    }

    private StubApexClassDeclaration(@NotNull PsiElement parent,
                                     @Nullable ApexClassDeclaration parentClassDeclaration,
                                     @Nullable String namespace,
                                     @NotNull String name,
                                     @NotNull String fullName,
                                     @Nullable ApexClassDeclaration baseClassDeclaration,
                                     @Nullable PsiElement navigationElement,
                                     @NotNull IElementType... elementTypes) {
        // Backed by a leaf element of type CLASS_DECLARATION that holds the name under the given
        // parent.
        super(StubLeafPsiElement.create(CLASS_DECLARATION, name, parent));
        modifierElementTypes = new LinkedHashSet<>();
        fieldDeclarations = new LinkedList<>();
        realElement = findRealElement(parent);
        parentElement = parent;
        this.parentClassDeclaration = parentClassDeclaration;
        this.namespace = namespace;
        this.name = name;
        this.fullName = fullName;
        this.baseClassDeclaration = baseClassDeclaration;
        this.navigationElement = navigationElement;
        // The varargs array can be passed explicitly as null, which leaves the set empty.
        if (elementTypes != null) {
            modifierElementTypes.addAll(Arrays.asList(elementTypes));
        }
    }

    // Nearest physical element, starting with the given one and walking up its parents
    @NotNull
    private static PsiElement findRealElement(@NotNull PsiElement element) {
        PsiElement parent;
        // Walks up through non-physical elements. For a stub class nested in another stub class,
        // getParent returns the outer stub's parent, so the walk reaches the element the outer
        // stub was built on.
        for (parent = element; parent != null && !parent.isPhysical(); parent = parent.getParent());

        return parent;
    }

    @Nullable
    @Override
    public String getNamespace() {
        return namespace;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUniqueFullName() {
        // Full name worked out in getInstance, including any namespace and enclosing class prefix.
        return fullName;
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
        // The stored navigation target wins when present; otherwise the inherited behaviour
        // applies.
        PsiElement retval = navigationElement != null ? navigationElement : super.getNavigationElement();

        return retval;
    }

    @Override
    public PsiElement getParent() {
        // Parent passed at creation, which may be another stub rather than a tree element.
        return parentElement;
    }

    @Override
    public ApexClassDeclaration getContainingTypeDeclaration() {
        return parentClassDeclaration;
    }

    @NotNull
    @Override
    public PsiFile getContainingFile() {
        // This instance belongs to no file itself, so the file comes from the nearest physical
        // element.
        PsiFile retval = IcPsiUtil.getContainingFile(realElement);

        return retval;
    }

    @Override
    public ApexClassDeclaration getBaseClassDeclaration() {
        return baseClassDeclaration;
    }

    @Override
    public String getBaseClassFullName() {
        // Null when there is no base class.
        return baseClassDeclaration != null ? baseClassDeclaration.getFullName() : null;
    }

    public void setFieldDeclarations(@NotNull Collection<ApexFieldDeclaration> fieldDeclarations) {
        // Clearing first makes repeated calls replace rather than append; null entries in the
        // input are dropped.
        this.fieldDeclarations.clear();
        ContainerUtil.addAllNotNull(this.fieldDeclarations, fieldDeclarations);
    }

    @Override
    public List<ApexFieldDeclaration> getFieldDeclarations() {
        return fieldDeclarations;
    }

    /**
     * Field declarations are appended to the inherited body declarations only when lookupContext
     * is false, so lookups in context see just the inherited ones.
     */
    protected List<ApexDeclaration> getLocalBodyDeclarations(boolean lookupContext) {
        List declarations = new LinkedList();
        ContainerUtil.addAllNotNull(declarations, super.getLocalBodyDeclarations(lookupContext));
        if (!lookupContext) {
            ContainerUtil.addAllNotNull(declarations, this.fieldDeclarations);
        }

        return declarations;
    }

    @Override
    public boolean isValid() {
        // Valid only while the physical element, the parent and every present related class are
        // valid. getInstance relies on this to decide when to rebuild a cached entry. A navigation
        // element equal to this instance counts as invalid, which also keeps the check from
        // calling itself.
        return realElement.isValid() && parentElement.isValid() && (parentClassDeclaration == null || parentClassDeclaration.isValid()) && (baseClassDeclaration == null || baseClassDeclaration.isValid()) && (navigationElement == null || navigationElement != this && navigationElement.isValid());
    }

    public Set<IElementType> getModifierElementTypes() {
        return modifierElementTypes;
    }

    public ApexNameIdentifier getNameIdentifier() {
        // A new identifier is built on each call, with this class as both its parent and its
        // navigation target.
        return new StubApexClassNameIdentifier(this, this, this.name);
    }

    /**
     * There is no annotation element; the same holds for modifiers, which exist only as element
     * types from getModifierElementTypes.
     */
    public PsiElement getAnnotationsElement() {
        return null;
    }

    public PsiElement getModifiersElement() {
        return null;
    }

    /**
     * Reporting non-physical lets findRealElement walk past this instance to a real element.
     */
    public boolean isPhysical() {
        return false;
    }

}

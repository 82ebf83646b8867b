/*
 * Static helpers over Apex PSI declarations. They walk inheritance in both directions, let the
 * user pick a root base method or the current one, prune duplicate declarations by where their
 * file lives, and decide whether one element may access a declaration. They also synthesize the
 * implicit static class field and the no-argument clone method, recognize test classes and
 * methods, recognize equals, hashCode, toString, getter and setter methods and pair fields with
 * them, and set visibility icons. Cached results are attached to the declaration, module or
 * project passed in, and the two override-check methods show Swing UI, so they belong on the UI
 * thread.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration.Visibility;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodAnnotations;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.stub.StubApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.stub.StubApexMethodDeclaration;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.ui.icons.RowIcon;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.EmptyIcon;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only constants and static methods with no instance state, so any caching is done through
 * CachedValuesManager on the objects callers pass in rather than in fields of this class.
 */
public class ApexDeclarationUtil {
    private static final Logger LOG = Logger.getInstance(ApexDeclarationUtil.class);

    public static final int MAX_TOP_LEVEL_DECLARATION_NAME_LENGTH = 40;

    public static final String EQUALS_METHOD_NAME = "equals";
    public static final String HASH_CODE_METHOD_NAME = "hashCode";
    public static final String TO_STRING_METHOD_NAME = "toString";
    private static final String CLASS_FIELD_NAME = "class";
    private static final String CLONE_METHOD_NAME = "clone";
    /**
     * Accessor prefixes are matched case-insensitively by isGetterMethod and isSetterMethod, and a
     * method named exactly a prefix, such as get or set, never counts as an accessor.
     */
    public static final String GETTER_METHOD_PREFIX = "get";
    public static final String BOOLEAN_GETTER_METHOD_PREFIX = "is";
    public static final String SETTER_METHOD_PREFIX = "set";
    public static final String BUILDER_STYLE_SETTER_METHOD_PREFIX = "with";
    /**
     * When isSetterMethod is given no explicit prefix it accepts exactly these two prefixes,
     * checking each of them separately.
     */
    public static final String[] SETTER_METHOD_PREFIXES = new String[]{SETTER_METHOD_PREFIX, BUILDER_STYLE_SETTER_METHOD_PREFIX};

    /**
     * Wider access has a higher number, and setVisibilityIcon switches on these same values (1 to
     * 4) to pick an icon.
     */
    public static final int ACCESS_LEVEL_GLOBAL = 4;
    public static final int ACCESS_LEVEL_PUBLIC = 3;
    public static final int ACCESS_LEVEL_PROTECTED = 2;
    public static final int ACCESS_LEVEL_PRIVATE = 1;

    /**
     * Separate keys let the Object class be cached per module and, for elements outside any
     * module, per project, without the two cache entries colliding.
     */
    private static final Key<CachedValue<ApexClassDeclaration>> PROJECT_OBJECT_CLASS_KEY = IcKeyUtil.createProjectKey("OBJECT_CLASS");
    private static final Key<CachedValue<ApexClassDeclaration>> MODULE_OBJECT_CLASS_KEY = IcKeyUtil.createModuleKey("OBJECT_CLASS");

    /**
     * Returns the declaration the operation should act on: the root-most base invokable if the
     * user answers Yes, null if the user cancels, and the given declaration otherwise or when it
     * overrides nothing invokable.
     */
    @Nullable
    public static ApexInvokableDeclaration checkForInvocationOnOverriddenDeclaration(@NotNull ApexInvokableDeclaration invokableDeclaration,
                                                                                     @NotNull String dialogTitle,
                                                                                     @NotNull String operationName) {
        ApexDeclaration parentDeclaration = null;
        // If the declaration has no bases, parentDeclaration stays null, the instanceof test below
        // fails, and the input is returned without any dialog.
        List<? extends ApexDeclaration> parentDeclarations = invokableDeclaration.getBaseDeclarations();

        // Walk up to the root-most base declaration
        while(!ContainerUtil.isEmpty(parentDeclarations)) {
            parentDeclaration = ContainerUtil.getFirstItem(parentDeclarations);
            parentDeclarations = parentDeclaration.getBaseDeclarations();
        }

        if (parentDeclaration instanceof ApexInvokableDeclaration) {
            ApexInvokableDeclaration parentInvokableDeclaration = (ApexInvokableDeclaration)parentDeclaration;
            String invokableUniqueName = parentInvokableDeclaration.getPresentableText(false);
            ApexTypeDeclaration typeDeclaration = parentInvokableDeclaration.getContainingTypeDeclaration();
            // The wording depends on the root's container: a method first declared in an interface
            // is said to be implemented, one from a class to be overridden.
            String inheritsOrOverrides = typeDeclaration instanceof ApexInterfaceDeclaration
                    ? "implements"
                    : "overrides";
            String operationMessage = "Do you want to " + operationName + " the base " + parentInvokableDeclaration.getDeclarationTypeName() + "?";
            String message = StringUtil.capitalize(invokableDeclaration.getDeclarationTypeName()) + " '" + invokableUniqueName + "' " + inheritsOrOverrides + " "
                    + parentInvokableDeclaration.getDeclarationTypeName() + " of " + typeDeclaration.getDeclarationTypeName()
                    + " '" + typeDeclaration.getFullName() + "'.\n" + operationMessage;
            // The IntelliJ dialog returns 0 for Yes and 2 for Cancel; any other result, such as
            // No, falls through to return the current declaration.
            switch(Messages.showYesNoCancelDialog(invokableDeclaration.getProject(), message, dialogTitle, Messages.getQuestionIcon())) {
                case 0:
                    return parentInvokableDeclaration;
                case 2:
                    return null;
            }
        }

        return invokableDeclaration;
    }

    /**
     * Callback form of the method above. It offers a popup with two actions instead of a modal
     * dialog and hands the chosen declaration to the processor, so the result arrives
     * asynchronously after this method returns.
     */
    public static void checkForInvocationOnOverriddenDeclaration(@NotNull ApexInvokableDeclaration invokableDeclaration,
                                                                 @NotNull String operationActionName,
                                                                 @NotNull Editor editor,
                                                                 @NotNull PsiElementProcessor<ApexInvokableDeclaration> invokableDeclarationConsumer) {
        ApexDeclaration parentDeclaration = null;
        List<? extends ApexDeclaration> parentDeclarations = invokableDeclaration.getBaseDeclarations();

        // Walk up to the root-most base declaration
        while(!ContainerUtil.isEmpty(parentDeclarations)) {
            parentDeclaration = ContainerUtil.getFirstItem(parentDeclarations);
            parentDeclarations = parentDeclaration.getBaseDeclarations();
        }

        if (parentDeclaration instanceof ApexInvokableDeclaration) {
            ApexInvokableDeclaration parentInvokableDeclaration = (ApexInvokableDeclaration)parentDeclaration;
            String invokableUniqueName = parentInvokableDeclaration.getPresentableText(false);
            ApexTypeDeclaration typeDeclaration = parentInvokableDeclaration.getContainingTypeDeclaration();
            String inheritsOrOverrides = typeDeclaration instanceof ApexInterfaceDeclaration ? "implements" : "overrides";
            String popupTitle = StringUtil.capitalize(invokableDeclaration.getDeclarationTypeName()) + " '" + invokableUniqueName + "' " + inheritsOrOverrides + " "
                    + parentInvokableDeclaration.getDeclarationTypeName() + " of " + typeDeclaration.getDeclarationTypeName()
                    + " '" + typeDeclaration.getFullName() + "'";
            String runOnBaseDeclarationAction = operationActionName + " base " + parentInvokableDeclaration.getDeclarationTypeName();
            String runOnDeclarationAction = operationActionName + " current " + invokableDeclaration.getDeclarationTypeName();
            // The consumer runs only when an item is chosen; the chosen string is compared with
            // the base action label to decide which declaration to pass.
            JBPopupFactory.getInstance()
                    .createPopupChooserBuilder(List.of(runOnBaseDeclarationAction, runOnDeclarationAction))
                    .setTitle(popupTitle)
                    .setMovable(false)
                    .setResizable(false)
                    .setRequestFocus(true)
                    .setItemChosenCallback((selectedValue) -> {
                        if (selectedValue.equals(runOnBaseDeclarationAction)) {
                            invokableDeclarationConsumer.execute(parentInvokableDeclaration);
                        } else {
                            invokableDeclarationConsumer.execute(invokableDeclaration);
                        }
                    })
                    .createPopup()
                    .showInBestPositionFor(editor);
        } else {
            // Without an invokable root base there is nothing to choose between, so the consumer
            // runs at once on the current declaration.
            invokableDeclarationConsumer.execute(invokableDeclaration);
        }
    }

    /**
     * Breadth-first collection of every transitive base. The insertion-ordered set keeps nearer
     * bases ahead of farther ones. For example, if A has bases [B, C] and both B and C extend D,
     * the result is B, C, D, with D added once.
     */
    @NotNull
    public static Set<? extends ApexDeclaration> getAllBaseDeclarations(@NotNull ApexDeclaration declaration) {
        Set<ApexDeclaration> baseDeclarations = new LinkedHashSet<>();
        List<? extends ApexDeclaration> immediateBaseDeclarations = declaration.getBaseDeclarations();

        do {
            List<ApexDeclaration> aggregatedDeclarations = new LinkedList<>();

            for(ApexDeclaration baseDeclaration : immediateBaseDeclarations) {
                // The contains check both removes duplicates reached along several paths and stops
                // the walk on inheritance cycles, because a declaration already seen never has its
                // bases queued again.
                if (!baseDeclarations.contains(baseDeclaration)) {
                    baseDeclarations.add(baseDeclaration);
                    ContainerUtil.addAllNotNull(aggregatedDeclarations, baseDeclaration.getBaseDeclarations());
                }
            }

            immediateBaseDeclarations = aggregatedDeclarations;
        } while(!ContainerUtil.isEmpty(immediateBaseDeclarations));

        return baseDeclarations;
    }

    /**
     * Mirror of getAllBaseDeclarations over derived declarations: breadth-first, insertion-ordered
     * and cycle-safe through the same contains check.
     */
    @NotNull
    public static Set<? extends ApexDeclaration> getAllDerivedDeclarations(@NotNull ApexDeclaration declaration) {
        Set<ApexDeclaration> derivedDeclarations = new LinkedHashSet<>();
        List<? extends ApexDeclaration> immediateDerivedDeclarations = declaration.getDerivedDeclarations();

        do {
            List<ApexDeclaration> aggregatedDeclarations = new LinkedList<>();

            for(ApexDeclaration derivedDeclaration : immediateDerivedDeclarations) {
                if (!derivedDeclarations.contains(derivedDeclaration)) {
                    derivedDeclarations.add(derivedDeclaration);
                    ContainerUtil.addAllNotNull(aggregatedDeclarations, derivedDeclaration.getDerivedDeclarations());
                }
            }

            immediateDerivedDeclarations = aggregatedDeclarations;
        } while(!ContainerUtil.isEmpty(immediateDerivedDeclarations));

        return derivedDeclarations;
    }

    /**
     * Convenience overload with no reference element, so the same-scratch-file test below never
     * matches on the reference's side.
     */
    public static void removeShadowingDeclarations(@NotNull Collection<? extends ApexDeclaration> declarations) {
        removeShadowingDeclarations(declarations, null);
    }

    /**
     * Prunes the given collection in place, so it must be mutable. Declarations are grouped
     * case-insensitively by unique full name into local, OST and other buckets. Other versions are
     * always removed, and OST versions are removed only when a local version of the same name
     * exists.
     */
    public static void removeShadowingDeclarations(@NotNull Collection<? extends ApexDeclaration> declarations,
                                                   @Nullable PsiElement referenceElement) {
        // Index and PSI lookups need read access, so the whole classification and removal runs
        // inside a read action.
        ApplicationManager.getApplication().runReadAction(() -> {
            IcIndexUtil indexUtil = IcIndexUtil.getInstance();
            MultiMap<String, ApexDeclaration> localVersions = MultiMap.createLinkedSet();
            MultiMap<String, ApexDeclaration> ostVersions = MultiMap.createLinkedSet();
            MultiMap<String, ApexDeclaration> otherVersions = MultiMap.createLinkedSet();

            for (ApexDeclaration declaration : declarations) {
                if (declaration != null) {
                    // Upper-casing the key makes names differing only in case land in the same
                    // group, so Foo and FOO shadow each other.
                    String uniqueFullName = declaration.getUniqueFullName().toUpperCase();
                    VirtualFile virtualFile = IcPsiUtil.getVirtualFile(declaration);
                    // A declaration is local if it comes from an anonymous Apex file, a project
                    // source file, or the same Apex scratch file as the reference element.
                    if (virtualFile != null && (AnonymousApexFileType.isInstance(virtualFile) ||
                            indexUtil.isSourceFile(virtualFile, false) ||
                            ApexUtil.isInSameApexScratchFile(virtualFile, referenceElement))) {
                        localVersions.putValue(uniqueFullName, declaration);
                    } else if (virtualFile != null && indexUtil.isSdkFile(virtualFile)) {
                        ostVersions.putValue(uniqueFullName, declaration);
                    } else {
                        otherVersions.putValue(uniqueFullName, declaration);
                    }
                }
            }

            Collection<ApexDeclaration> otherDeclarations = otherVersions.values();
            if (!otherDeclarations.isEmpty()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Found non-source root versions of '" + StringUtil.join(otherDeclarations, "', '") + "'. Removing them.");
                }

                // Other-bucket declarations are dropped whether or not a local or OST version of
                // the same name exists.
                declarations.removeAll(otherDeclarations);
            }

            for(Map.Entry<String, Collection<ApexDeclaration>> localVersion : localVersions.entrySet()) {
                String fullName = localVersion.getKey();
                Collection<ApexDeclaration> localDeclarations = localVersion.getValue();
                Collection<ApexDeclaration> ostDeclarations = ostVersions.get(fullName);
                // Example: with local Foo, OST Foo and OST Bar, only OST Foo is removed. Bar has
                // no local version and survives.
                if (!localDeclarations.isEmpty() && !ostDeclarations.isEmpty()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Found both local source root and OST versions of '" + fullName + "'. Removing other versions.");
                    }

                    declarations.removeAll(ostDeclarations);
                }
            }

        });
    }

    /**
     * Uses the declaration's own containing type and its own visibility.
     */
    public static boolean isAccessible(@Nullable PsiElement fromElement, @Nullable ApexDeclaration declaration) {
        return isAccessible(fromElement, declaration, null);
    }

    public static boolean isAccessible(@Nullable PsiElement fromElement, @Nullable ApexDeclaration declaration, @Nullable Visibility visibility) {
        return isAccessible(fromElement, declaration, null, visibility);
    }

    /**
     * Decides access in order: same file, then global, then public within the same namespace, the
     * organization namespace or an in-memory file, then protected-or-wider through subclassing,
     * then test-visible rules. Either side being invalid PSI yields false, while a null element or
     * declaration throws.
     */
    public static boolean isAccessible(@Nullable PsiElement fromElement,
                                       @Nullable ApexDeclaration declaration,
                                       @Nullable ApexTypeDeclaration fromTypeDeclaration,
                                       @Nullable Visibility visibility) {
        if (fromElement != null && declaration != null) {
            if (fromElement.isValid() && declaration.isValid() && (fromTypeDeclaration == null || fromTypeDeclaration.isValid())) {
                // An explicit fromTypeDeclaration overrides the declaration's own containing type,
                // both for the same-file test and for the subclass test further down.
                ApexTypeDeclaration accessTypeDeclaration = fromTypeDeclaration != null ? fromTypeDeclaration : declaration.getContainingTypeDeclaration();
                VirtualFile fromFile = IcPsiUtil.getVirtualFile(fromElement);
                // Anything declared in the same file as the accessing element is accessible
                // regardless of visibility. Top-level declarations with no container are compared
                // by their own file.
                if (Comparing.equal(fromFile, IcPsiUtil.getVirtualFile(accessTypeDeclaration != null ? accessTypeDeclaration : declaration))) {
                    return true;
                } else {
                    // A caller-supplied visibility takes precedence over the declaration's
                    // declared one.
                    Visibility actualVisibility = visibility != null ? visibility : declaration.getVisibility();
                    if (actualVisibility == Visibility.GLOBAL) {
                        return true;
                    } else if (actualVisibility == Visibility.PUBLIC
                            && StringUtil.equalsIgnoreCase(NamespaceUtil.getNamespace(fromElement), NamespaceUtil.getNamespace(declaration))) {
                        return true;
                    } else if (actualVisibility == Visibility.PUBLIC
                            && ApexSystemNamespace.isOrganizationNamespace(NamespaceUtil.getNamespace(declaration), fromElement)) {
                        return true;
                    } else if (actualVisibility == Visibility.PUBLIC && fromFile instanceof LightVirtualFile) {
                        return true;
                    } else {
                        // Reached for PROTECTED and for PUBLIC members that failed the namespace
                        // tests. The comparison uses Visibility's declared enum order, and the
                        // walk goes outward through enclosing classes, granting access if any of
                        // them has accessTypeDeclaration among its implemented types.
                        if (actualVisibility.compareTo(Visibility.PROTECTED) >= 0) {
                            ApexClassDeclaration fromClassDeclaration = ApexPsiUtil.getContainingClassDeclaration(fromElement, false);

                            while(fromClassDeclaration != null) {
                                if (fromClassDeclaration.getAllImplementedTypeDeclarations().contains(accessTypeDeclaration)) {
                                    return true;
                                }

                                fromClassDeclaration = fromClassDeclaration.getContainingTypeDeclaration();
                            }
                        }

                        // Test-visibility rules are judged against the top-level class of the
                        // accessing file, so an inner class of a test class is treated like the
                        // test class itself.
                        ApexClassDeclaration fromTypeContainer = IcPsiUtil.getParentOfType(fromElement, ApexClassDeclaration.class, false);
                        if (fromTypeContainer != null) {
                            PsiFile fromTypeFile = IcPsiUtil.getContainingFile(fromTypeContainer);
                            if (fromTypeFile instanceof ApexClassFile) {
                                ApexDeclaration topDeclaration = ((ApexClassFile)fromTypeFile).getTopLevelDeclaration();
                                if (topDeclaration instanceof ApexClassDeclaration) {
                                    fromTypeContainer = (ApexClassDeclaration)topDeclaration;
                                }
                            }

                            // From test code, a member annotated TestVisible is accessible, and so
                            // is a constructor whose containing type carries the annotation.
                            if (fromTypeContainer != null && fromTypeContainer.isTestClass() &&
                                    (declaration.hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION)
                                            || (declaration instanceof ApexConstructorDeclaration
                                                && declaration.getContainingTypeDeclaration() != null
                                                && declaration.getContainingTypeDeclaration().hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION)))) {
                                return true;
                            }

                            // An enum access type annotated TestVisible is accessible from inside
                            // any class, because this check is not gated on the test-class test
                            // above.
                            if (accessTypeDeclaration instanceof ApexEnumDeclaration && accessTypeDeclaration.hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION)) {
                                return true;
                            }
                        }

                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            // Despite the @Nullable parameters, null inputs are rejected here rather than answered
            // with false.
            throw new IllegalArgumentException("Current element and declaration must be non-null.");
        }
    }

    /**
     * Both predicates accept any PSI element and return false for anything that is not an
     * ApexVariableDeclaration, including null.
     */
    public static boolean isFieldVariableDeclaration(@Nullable PsiElement element) {
        return element instanceof ApexVariableDeclaration && ((ApexVariableDeclaration)element).isFieldDeclaration();
    }

    public static boolean isLocalVariableDeclaration(@Nullable PsiElement element) {
        return element instanceof ApexVariableDeclaration && ((ApexVariableDeclaration)element).isLocalVariableDeclaration();
    }

    /**
     * Synthesizes the implicit static final field named class for a type, with the type's own
     * visibility. The result is cached on the declaration and rebuilt when its cache dependencies
     * change.
     */
    @Nullable
    public static ApexFieldDeclaration getClassField(@NotNull ApexTypeDeclaration declaration) {
        return (ApexFieldDeclaration)CachedValuesManager.getCachedValue(declaration, () -> {
            // The field's type is the system Type declaration. If that cannot be found, the
            // declaration itself is used, so a field is always produced.
            ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findSystemTypeDeclaration(ApexDataType.TYPE, declaration);
            if (typeDeclaration == null) {
                typeDeclaration = declaration;
            }

            return CachedValueProvider.Result.create(StubApexFieldDeclaration.getInstance(declaration, declaration, typeDeclaration, "class", declaration.getVisibility().getElementType(), ApexTypes.STATIC, ApexTypes.FINAL), IcCacheUtil.getCacheDependencies(declaration));
        });
    }

    /**
     * Compares the name case-sensitively against the same literal that getClassField gives its
     * synthesized field.
     */
    public static boolean isClassField(@Nullable ApexDeclaration declaration) {
        return declaration instanceof ApexFieldDeclaration && StringUtil.equals("class", declaration.getName());
    }

    /**
     * True only for a simple reference whose selectors have a class selector and no array index,
     * invocation or new selector.
     */
    public static boolean isClassFieldReference(@Nullable ApexExpression expression) {
        ApexSimpleRefExpression refExpression = expression instanceof ApexSimpleRefExpression ? (ApexSimpleRefExpression)expression : null;
        ApexSelectors selectors = refExpression != null ? refExpression.getSelectors() : null;
        return selectors != null && selectors.getClassSelector() != null && ContainerUtil.isEmpty(selectors.getArrayIndexSelectorList()) && selectors.getInvocationSelector() == null && selectors.getNewSelector() == null;
    }

    /**
     * True for a simple reference carrying a new selector but neither a class selector nor an
     * invocation. Array index selectors are not examined here.
     */
    public static boolean isTriggerNewReference(@Nullable ApexExpression expression) {
        ApexSimpleRefExpression refExpression = expression instanceof ApexSimpleRefExpression ? (ApexSimpleRefExpression)expression : null;
        ApexSelectors selectors = refExpression != null ? refExpression.getSelectors() : null;
        return selectors != null && selectors.getNewSelector() != null && selectors.getClassSelector() == null && selectors.getInvocationSelector() == null;
    }

    /**
     * Produces the synthesized no-argument clone method that returns the class's own type. Classes
     * in a system namespace and SObject types get null instead.
     */
    @Nullable
    public static ApexMethodDeclaration getCustomClassCloneMethod(@NotNull ApexClassDeclaration classDeclaration) {
        return !ApexSystemNamespace.isSystemNamespace(NamespaceUtil.getNamespace(classDeclaration)) && !SObjectUtil.isSObjectType(classDeclaration)
                ? StubApexMethodDeclaration.getInstance(classDeclaration, classDeclaration, new ApexExpressionType(classDeclaration, classDeclaration), "clone", Collections.emptyList(), classDeclaration.getVisibility().getElementType())
                : null;
    }

    /**
     * Recognizes the synthesized clone: named clone ignoring case, not physical (not backed by
     * source text) and with no parameters. A null parameter list counts as empty.
     */
    public static boolean isCustomClassCloneMethod(@Nullable ApexDeclaration declaration) {
        if (declaration instanceof ApexMethodDeclaration && StringUtil.equalsIgnoreCase(CLONE_METHOD_NAME, declaration.getName()) && !declaration.isPhysical()) {
            ApexFormalParameters formalParameters = ((ApexMethodDeclaration)declaration).getFormalParameters();
            if (formalParameters == null || ContainerUtil.isEmpty(formalParameters.getFormalParameterList())) {
                return true;
            }
        }

        return false;
    }

    /**
     * A class counts as a test class only when it lives in a project source file and either
     * carries IsTest itself or has at least one method marked with the testmethod modifier or
     * IsTest. Library and SDK classes are always false.
     */
    public static boolean isTestClass(@Nullable ApexClassDeclaration classDeclaration) {
        if (classDeclaration == null) {
            return false;
        } else {
            VirtualFile declarationFile = IcPsiUtil.getVirtualFile(classDeclaration);
            if (declarationFile == null) {
                return false;
            } else if (!IcIndexUtil.getInstance().isSourceFile(declarationFile, false)) {
                return false;
            } else if (classDeclaration.hasAnnotation(ApexTypes.IS_TEST_ANNOTATION)) {
                return true;
            } else {
                List<ApexMethodDeclaration> methodDeclarations = classDeclaration.getMethodDeclarations();
                if (!ContainerUtil.isEmpty(methodDeclarations)) {
                    for (ApexMethodDeclaration methodDeclaration : methodDeclarations) {
                        if (methodDeclaration.hasModifier(ApexTypes.TESTMETHOD) || methodDeclaration.hasAnnotation(ApexTypes.IS_TEST_ANNOTATION)) {
                            return true;
                        }
                    }
                }

                return false;
            }
        }
    }

    /**
     * File-based variant. It requires a source file of the Apex class file type and resolves the
     * PSI inside a read action, because PsiManager lookups need read access.
     */
    public static boolean isTestClass(@Nullable Project project, @Nullable VirtualFile classFile) {
        if (project != null && classFile != null && IcIndexUtil.getInstance().isSourceFile(classFile, false) && ApexClassFileType.isInstance(classFile)) {
            PsiFile psiFile = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>)(() -> PsiManager.getInstance(project).findFile(classFile)));
            if (psiFile instanceof ApexClassFile) {
                ApexTypeDeclaration typeDeclaration = ((ApexClassFile)psiFile).getTypeDeclaration();
                if (typeDeclaration instanceof ApexClassDeclaration) {
                    return isTestClass((ApexClassDeclaration)typeDeclaration);
                }
            }
        }

        return false;
    }

    /**
     * Same source-file gate as isTestClass. A method qualifies through the testmethod modifier or
     * at least one IsTest annotation.
     */
    public static boolean isTestMethod(@Nullable ApexMethodDeclaration methodDeclaration) {
        if (methodDeclaration == null) {
            return false;
        } else {
            VirtualFile declarationFile = IcPsiUtil.getVirtualFile(methodDeclaration);
            if (declarationFile == null) {
                return false;
            } else if (!IcIndexUtil.getInstance().isSourceFile(declarationFile, false)) {
                return false;
            } else if (methodDeclaration.hasModifier(ApexTypes.TESTMETHOD)) {
                return true;
            } else {
                ApexMethodAnnotations methodAnnotations = methodDeclaration.getMethodAnnotations();
                return methodAnnotations != null && !ContainerUtil.isEmpty(methodAnnotations.getIsTestAnnotationList());
            }
        }
    }

    /**
     * True only for source-file methods with at least one TestSetup annotation. Null methods or
     * files yield false.
     */
    public static boolean isTestSetupMethod(@Nullable ApexMethodDeclaration methodDeclaration) {
        if (methodDeclaration == null) {
            return false;
        } else {
            VirtualFile declarationFile = IcPsiUtil.getVirtualFile(methodDeclaration);
            if (declarationFile == null) {
                return false;
            } else if (!IcIndexUtil.getInstance().isSourceFile(declarationFile, false)) {
                return false;
            } else {
                ApexMethodAnnotations methodAnnotations = methodDeclaration.getMethodAnnotations();
                return methodAnnotations != null && !ContainerUtil.isEmpty(methodAnnotations.getTestSetupAnnotationList());
            }
        }
    }

    /**
     * Class-name convention check: a class whose name ends, ignoring case, with the EXCEPTION data
     * type's preferred form. Interfaces and enums are never exception types here.
     */
    public static boolean isExceptionType(ApexTypeDeclaration typeDeclaration) {
        return typeDeclaration instanceof ApexClassDeclaration && StringUtil.endsWithIgnoreCase(typeDeclaration.getName(), ApexDataType.EXCEPTION.getPreferredForm());
    }

    /**
     * Resolves the Object class once per module, or per project for elements outside a module, and
     * caches it.
     */
    public static ApexClassDeclaration getObjectClassDeclaration(@NotNull PsiElement referenceElement) {
        Project project = referenceElement.getProject();
        ApexExpressionType objectExpressionType = new ApexExpressionType(referenceElement, ApexDataType.OBJECT);
        Module module = IcPsiUtil.findModuleForPsiElement(referenceElement);
        UserDataHolder holder = module != null ? module : project;
        Key<CachedValue<ApexClassDeclaration>> key = module != null ? MODULE_OBJECT_CLASS_KEY : PROJECT_OBJECT_CLASS_KEY;
        // The provider resolves through the expression type built from the element of whichever
        // call first computes the value; later calls in the same module or project reuse that
        // result.
        return (ApexClassDeclaration) CachedValuesManager.getManager(project).getCachedValue(holder, key, () -> {
            ApexClassDeclaration objectClass = (ApexClassDeclaration)objectExpressionType.getTypeDeclaration();
            // Returning null when Object cannot be resolved leaves nothing cached, so the next
            // call retries.
            return objectClass != null ? CachedValueProvider.Result.create(objectClass, IcCacheUtil.getCacheDependencies(objectClass)) : null;
        }, false);
    }

    /**
     * Case-insensitive test of whether referenceText names the declaration as seen from the
     * reference's namespace.
     */
    public static boolean isReferenceToDeclaration(@NotNull ApexDeclaration declaration, @NotNull String referenceText, @NotNull PsiElement referenceElement) {
        String namespace = NamespaceUtil.getNamespace(referenceElement);
        String declarationNamespace = NamespaceUtil.getNamespace(declaration);
        String declarationName = declaration.getName();
        String normalizedName = declarationName;
        String fullName = declarationName;
        // Types are named by their full name. Custom SObject fields get a namespace-relative short
        // name, and a full name formed as namespace plus two underscores plus that short name.
        if (declaration instanceof ApexTypeDeclaration) {
            fullName = declaration.getFullName();
        } else if (SObjectUtil.isCustomSObjectField(declaration)) {
            normalizedName = NamespaceUtil.toNamespaceRelativeName(declaration.getProject(), declarationName);
            fullName = StringUtil.isNotEmpty(declarationNamespace) ? declarationNamespace + "__" + normalizedName : normalizedName;
        }

        // From a different namespace that is not implicit, only the full name matches. Otherwise
        // either form matches. For a custom field N in namespace ns, a reference from another
        // namespace must read ns__N, while code in ns may use N or ns__N.
        return !StringUtil.equalsIgnoreCase(namespace, declarationNamespace)
                && !ApexSystemNamespace.isImplicitNamespace(declarationNamespace, referenceElement)
                ? StringUtil.equalsIgnoreCase(referenceText, fullName)
                : StringUtil.equalsIgnoreCase(referenceText, normalizedName) || StringUtil.equalsIgnoreCase(referenceText, fullName);
    }

    /**
     * Matches an instance method named equals, ignoring case, with exactly one parameter of data
     * type OBJECT.
     */
    public static boolean isEqualsMethod(@Nullable ApexInvokableDeclaration invokableDeclaration) {
        ApexMethodDeclaration methodDeclaration = invokableDeclaration instanceof ApexMethodDeclaration ? (ApexMethodDeclaration)invokableDeclaration : null;
        // Passing null to equalsIgnoreCase returns false, so static methods and non-methods exit
        // here, and methodDeclaration is known to be non-null in the else branch.
        if (!EQUALS_METHOD_NAME.equalsIgnoreCase(methodDeclaration != null && !methodDeclaration.hasModifier(ApexTypes.STATIC) ? methodDeclaration.getName() : null)) {
            return false;
        } else {
            List<ApexFormalParameter> parameterList = methodDeclaration.getParameters();
            ApexFormalParameter singleParameter = parameterList != null && parameterList.size() == 1 ? ContainerUtil.getFirstItem(parameterList) : null;
            ApexExpressionType parameterType = singleParameter != null ? singleParameter.getExpressionType() : null;
            return parameterType != null && parameterType.getDataType() == ApexDataType.OBJECT;
        }
    }

    /**
     * Instance method named hashCode, ignoring case, with no parameters. The && short-circuit
     * keeps getParameters from being called on null, and a null parameter list counts as empty.
     */
    public static boolean isHashCodeMethod(@Nullable ApexInvokableDeclaration invokableDeclaration) {
        ApexMethodDeclaration methodDeclaration = invokableDeclaration instanceof ApexMethodDeclaration ? (ApexMethodDeclaration)invokableDeclaration : null;
        return HASH_CODE_METHOD_NAME.equalsIgnoreCase(methodDeclaration != null && !methodDeclaration.hasModifier(ApexTypes.STATIC) ? methodDeclaration.getName() : null)
                && ContainerUtil.isEmpty(methodDeclaration.getParameters());
    }

    /**
     * Same pattern as isHashCodeMethod, applied to toString.
     */
    public static boolean isToStringMethod(@Nullable ApexInvokableDeclaration invokableDeclaration) {
        ApexMethodDeclaration methodDeclaration = invokableDeclaration instanceof ApexMethodDeclaration ? (ApexMethodDeclaration)invokableDeclaration : null;
        return TO_STRING_METHOD_NAME.equalsIgnoreCase(methodDeclaration != null && !methodDeclaration.hasModifier(ApexTypes.STATIC) ? methodDeclaration.getName() : null)
                && ContainerUtil.isEmpty(methodDeclaration.getParameters());
    }

    /**
     * A getter has no parameters and a name starting with get or is that is longer than the
     * prefix: getName qualifies, while get or a getName(x) taking one argument do not.
     */
    public static boolean isGetterMethod(@Nullable ApexMethodDeclaration methodDeclaration) {
        if (methodDeclaration != null) {
            String name = methodDeclaration.getName();
            return ((StringUtil.startsWithIgnoreCase(name, GETTER_METHOD_PREFIX) && !StringUtil.equalsIgnoreCase(name, GETTER_METHOD_PREFIX))
                    || (StringUtil.startsWithIgnoreCase(name, BOOLEAN_GETTER_METHOD_PREFIX) && !StringUtil.equalsIgnoreCase(name, BOOLEAN_GETTER_METHOD_PREFIX)))
                    && ContainerUtil.isEmpty(methodDeclaration.getParameters());
        } else {
            return false;
        }
    }

    /**
     * Booleans get the boolean-style getter name. The choice rests on the field's data type, and a
     * field with no resolvable type takes the non-boolean form.
     */
    @NotNull
    public static String getGetterMethodName(@NotNull ApexVariableDeclaration fieldDeclaration) {
        String fieldName = fieldDeclaration.getName();
        ApexExpressionType fieldTypeExpressionType = fieldDeclaration.getExpressionType();
        String result = ApexNameUtil.getGetterMethodName(fieldName, fieldTypeExpressionType != null && fieldTypeExpressionType.getDataType() == ApexDataType.BOOLEAN);

        return result;
    }

    public static boolean isSetterMethod(@Nullable ApexMethodDeclaration methodDeclaration) {
        return isSetterMethod(methodDeclaration, null);
    }

    /**
     * With a non-empty prefix, only that prefix is accepted. With null or empty, set and with are
     * both accepted. Exactly one parameter is also required. Example: withName(x) passes with no
     * prefix but fails when the prefix is set.
     */
    public static boolean isSetterMethod(@Nullable ApexMethodDeclaration methodDeclaration, @Nullable String setterMethodPrefix) {
        if (methodDeclaration != null) {
            String methodUniqueName = methodDeclaration.getName();
            if (StringUtil.isNotEmpty(setterMethodPrefix) && StringUtil.startsWithIgnoreCase(methodUniqueName, setterMethodPrefix)
                    && !StringUtil.equalsIgnoreCase(methodUniqueName, setterMethodPrefix)
                    || StringUtil.isEmpty(setterMethodPrefix)
                        && ((StringUtil.startsWithIgnoreCase(methodUniqueName, SETTER_METHOD_PREFIX) && !StringUtil.equalsIgnoreCase(methodUniqueName, SETTER_METHOD_PREFIX))
                            || (StringUtil.startsWithIgnoreCase(methodUniqueName, BUILDER_STYLE_SETTER_METHOD_PREFIX)
                                    && !StringUtil.equalsIgnoreCase(methodUniqueName, BUILDER_STYLE_SETTER_METHOD_PREFIX)))) {
                List<ApexFormalParameter> parameters = methodDeclaration.getParameters();

                return parameters != null && parameters.size() == 1;
            }
        }

        return false;
    }

    @NotNull
    public static String getSetterMethodName(@NotNull ApexVariableDeclaration fieldDeclaration, @NotNull String setterMethodPrefix) {
        String fieldName = fieldDeclaration.getName();
        String result = ApexNameUtil.getSetterMethodName(fieldName, setterMethodPrefix);

        return result;
    }

    /**
     * Derives the property name from the method's name alone, so it is the key that
     * getFieldsWithAccessors uses to pair methods with fields.
     */
    @NotNull
    public static String getPropertyName(@NotNull ApexMethodDeclaration methodDeclaration) {
        String methodUniqueName = methodDeclaration.getName();
        String propertyName = ApexNameUtil.getPropertyName(methodUniqueName);

        return propertyName;
    }

    /**
     * Uses the default setter prefixes, set and with.
     */
    @NotNull
    public static Map<ApexVariableDeclaration, Pair<ApexMethodDeclaration, Set<ApexMethodDeclaration>>> getFieldsWithAccessors(@NotNull ApexClassDeclaration classDeclaration) {
        return getFieldsWithAccessors(classDeclaration, null);
    }

    /**
     * Maps every physical field of the class to a pair of its getter, or null, and its setters.
     * Fields without accessors still get an entry with a null getter and an empty set. The result
     * is a HashMap, so its iteration order is unspecified.
     */
    @NotNull
    private static Map<ApexVariableDeclaration, Pair<ApexMethodDeclaration, Set<ApexMethodDeclaration>>> getFieldsWithAccessors(@NotNull ApexClassDeclaration classDeclaration, @Nullable String setterMethodPrefix) {
        Set<ApexVariableDeclaration> typeFields = new LinkedHashSet<>();
        MultiMap<String, ApexMethodDeclaration> accessors = MultiMap.createLinkedSet();

        ApexMethodDeclaration methodDeclaration;
        for(ApexDeclaration bodyDeclaration : classDeclaration.getBodyDeclarations()) {
            // Only declarations backed by source are considered, so synthesized members such as
            // the class field and clone method are left out.
            if (bodyDeclaration.isPhysical()) {
                if (bodyDeclaration instanceof ApexVariableDeclaration) {
                    typeFields.add((ApexVariableDeclaration)bodyDeclaration);
                } else if (bodyDeclaration instanceof ApexMethodDeclaration) {
                    methodDeclaration = (ApexMethodDeclaration)bodyDeclaration;
                    // Methods without a body are skipped, and the property name is upper-cased so
                    // that pairing with fields ignores case.
                    if (methodDeclaration.getCodeBlock() != null && (isGetterMethod(methodDeclaration) || isSetterMethod(methodDeclaration, setterMethodPrefix))) {
                        accessors.putValue(getPropertyName(methodDeclaration).toUpperCase(), methodDeclaration);
                    }
                }
            }
        }

        Map<ApexVariableDeclaration, Pair<ApexMethodDeclaration, Set<ApexMethodDeclaration>>> result = new HashMap<>();

        for(ApexVariableDeclaration typeField : typeFields) {
            boolean isFinal = typeField.hasModifier(ApexTypes.FINAL);
            methodDeclaration = null;
            Set<ApexMethodDeclaration> propertySetters = new LinkedHashSet<>();
            String fieldUniqueName = ApexNameUtil.getVariableName(typeField.getName());
            // Accessors are looked up by the field's variable name upper-cased, matching the keys
            // built above.
            Collection<ApexMethodDeclaration> possibleAccessors = accessors.get(fieldUniqueName.toUpperCase());
            if (!ContainerUtil.isEmpty(possibleAccessors)) {
                // The zero-parameter and one-parameter rules make getter and setter exclusive.
                // When several getters match, the last in declaration order wins.
                for(ApexMethodDeclaration possibleAccessor : possibleAccessors) {
                    if (isGetterMethod(possibleAccessor)) {
                        methodDeclaration = possibleAccessor;
                    } else if (!isFinal && isSetterMethod(possibleAccessor, setterMethodPrefix)) {
                        propertySetters.add(possibleAccessor);
                    }
                }
            }

            result.put(typeField, Pair.create(methodDeclaration, propertySetters));
        }

        return result;
    }

    /**
     * Returns null for non-field variables and for fields with no enclosing class. Each call
     * rebuilds the accessor map for the whole class.
     */
    @Nullable
    public static Pair<ApexMethodDeclaration, Set<ApexMethodDeclaration>> getFieldAccessors(@NotNull ApexVariableDeclaration fieldVariableDeclaration) {
        if (!fieldVariableDeclaration.isFieldDeclaration()) {
            return null;
        } else {
            ApexClassDeclaration classDeclaration = IcPsiUtil.getParentOfType(fieldVariableDeclaration, ApexClassDeclaration.class);
            return classDeclaration == null ? null : getFieldsWithAccessors(classDeclaration).get(fieldVariableDeclaration);
        }
    }

    /**
     * Places the icon for an access level in slot 1 of the row icon; flags are expected to be one
     * of the ACCESS_LEVEL_* values.
     */
    public static void setVisibilityIcon(int flags, @NotNull RowIcon baseIcon) {
        Icon visibilityIcon;
        switch(flags) {
            case 1:
                visibilityIcon = AllIcons.Nodes.C_private;
                break;
            case 2:
                visibilityIcon = AllIcons.Nodes.C_protected;
                break;
            case 3:
                // Case 3 is ACCESS_LEVEL_PUBLIC and case 4 is ACCESS_LEVEL_GLOBAL, so each level
                // maps to its own node icon.
                visibilityIcon = AllIcons.Nodes.C_plocal;
                break;
            case 4:
                visibilityIcon = AllIcons.Nodes.C_public;
                break;
            default:
                // Unknown levels get an empty icon the size of C_public, so the row icon keeps its
                // width and layout.
                visibilityIcon = EmptyIcon.create(AllIcons.Nodes.C_public);
        }

        baseIcon.setIcon(visibilityIcon, 1);
    }
}

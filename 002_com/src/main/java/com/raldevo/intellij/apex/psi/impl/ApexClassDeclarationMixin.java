/*
 * Backs the syntax-tree element for an Apex class declaration and answers structural questions
 * about it: its base class, implemented interfaces, constructors, members and inner types. When a
 * stub is available, most answers come straight from it. Otherwise they are read from the parsed
 * class body, and derived names and declarations are memoised with CachedValuesManager, using
 * dependencies from IcCacheUtil. Base-class lookup first searches the containing file, then does a
 * global search by full name, and finally falls back to the Object declaration. The constructor
 * list adds synthetic constructors where the language provides them implicitly. The full ancestry
 * walk is guarded by RecursionManager so that cyclic hierarchies terminate.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexBaseClass;
import com.raldevo.intellij.apex.psi.ApexClassBody;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexClassExtendsClause;
import com.raldevo.intellij.apex.psi.ApexClassImplementsClause;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexStaticInitializer;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.stub.ApexClassDeclarationStub;
import com.raldevo.intellij.apex.psi.stub.StubApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.stub.StubApexFormalParameter;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.TypedArrayFactory;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fills in the class-specific parts of the type-declaration contract, mostly by choosing between
 * stub data and the class body's child elements.
 */
public abstract class ApexClassDeclarationMixin extends ApexTypeDeclarationMixin<ApexClassDeclarationStub> implements ApexClassDeclaration {

    /**
     * Used only to debug-log unresolved base classes and interfaces, and to warn when asked to
     * resolve a base class on an invalid element.
     */
    private static final Logger LOG = Logger.getInstance(ApexClassDeclarationMixin.class);

    public ApexClassDeclarationMixin(@NotNull ASTNode node) {
        super(node);
    }

    public ApexClassDeclarationMixin(ApexClassDeclarationStub stub, IStubElementType type) {
        super(stub, type);
    }

    @Override
    public String getDeclarationTypeName() {
        return "class";
    }

    @Override
    public ApexClassDeclaration getContainingTypeDeclaration() {
        // Narrows the inherited container lookup to a class declaration; a null result passes
        // through the cast unchanged, so top-level classes yield null.
        return (ApexClassDeclaration) super.getContainingTypeDeclaration();
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.CLASS;
    }

    @Override
    public PsiElement getAnnotationsElement() {
        return getClassAnnotations();
    }

    @Override
    public PsiElement getModifiersElement() {
        return getClassModifiers();
    }

    @Override
    public Icon getElementIcon() {
        ApexClassDeclarationStub stub = getStub(this);
        // The stub carries a precomputed SObject flag, so the AST check runs only when no stub
        // exists. The order of checks sets precedence: the SObject icon wins over the exception
        // icon, which wins over the abstract-class icon.
        if (stub != null ? stub.isSObjectType() : SObjectUtil.isSObjectType(this)) {
            return SobjectFileType.INSTANCE.getIcon();
        } else if (ApexDeclarationUtil.isExceptionType(this)) {
            return AllIcons.Nodes.ExceptionClass;
        }
        return hasModifier(ABSTRACT) ? AllIcons.Nodes.AbstractClass : AllIcons.Nodes.Class;
    }

    @Override
    public String getNamespaceDelimiter() {
        String baseTypeFullName = getBaseClassFullName();
        // All three conditions must hold for "__": a non-empty base class name, that name being an
        // SObject type, and a namespace other than Schema. A class with no base name, or one in
        // the Schema namespace, gets ".".
        return StringUtil.isNotEmpty(baseTypeFullName) && ApexDataType.isInstance(baseTypeFullName, ApexDataType.SOBJECT)
                && !ApexSystemNamespace.SCHEMA.is(getNamespace()) ? "__" : ".";
    }

    @Override
    public ApexNameIdentifier getNameIdentifier() {
        return getClassNameIdentifier();
    }

    @Override
    public PsiElement getBodyElement() {
        return getClassBody();
    }

    @Override
    public boolean isTestClass() {
        // Reads the test flag stored in the stub when there is one; otherwise it is computed from
        // the element by ApexDeclarationUtil.
        ApexClassDeclarationStub stub = getStub(this);
        if (stub != null) {
            return stub.isTestClass();
        } else {
            return ApexDeclarationUtil.isTestClass(this);
        }
    }

    @Override
    public ApexBaseClass getBaseClass() {
        ApexClassExtendsClause classExtendsClause = getClassExtendsClause();
        // Null when the declaration has no extends clause; getBaseClassFullName then falls back to
        // an implicit Object base.
        return classExtendsClause != null ? classExtendsClause.getBaseClass() : null;
    }

    private ApexDeclaredType getBaseClassDeclaredType() {
        ApexBaseClass baseType = getBaseClass();
        // Null when there is no extends clause or the base class carries no declared type.
        return baseType != null ? baseType.getDeclaredType() : null;
    }

    @Override
    public String getBaseClassFullName() {
        // The stub stores the already-derived name; the AST branch derives it and caches it. An
        // explicit extends type wins. Otherwise every class except Object itself gets Object's
        // preferred full form as its implicit base. For Object the provider yields no result and
        // the method returns null.
        ApexClassDeclarationStub stub = getStub(this);
        if (stub != null) {
            return stub.getBaseClassFullName();
        } else {
            return CachedValuesManager.getCachedValue(this, () -> {
                String baseType = null;
                ApexDeclaredType declaredType = getBaseClassDeclaredType();
                if (declaredType != null) {
                    baseType = declaredType.getTypeName();
                } else if (!ApexDataType.isInstance(getName(), ApexDataType.OBJECT)) {
                    baseType = ApexDataType.OBJECT.getFullPreferredForm();
                }
                // Cached against this element's dependencies, so an edit to the extends clause
                // invalidates the name.
                return baseType != null
                        ? CachedValueProvider.Result.create(baseType, IcCacheUtil.getCacheDependencies(this))
                        : null;
            });
        }
    }

    @Nullable
    @Override
    public ApexClassDeclaration getBaseClassDeclaration() {
        // Resolution is attempted only on a valid element; an invalid one logs a warning and
        // yields null without touching the cache.
        if (isValid()) {
            return CachedValuesManager.getCachedValue(this, () -> {
                String baseClassFullName = getBaseClassFullName();
                if (StringUtil.isNotEmpty(baseClassFullName)) {
                    ApexClassDeclaration baseClassDeclaration = null;

                    // For inner classes, look for the base class among the classes of the containing file
                    ApexClassDeclaration containingClass = getContainingTypeDeclaration();
                    // Only nested classes take this path, because a top-level class has no
                    // containing class declaration.
                    if (containingClass != null) {
                        String clsName = containingClass.getFullName();
                        PsiFile containingFile = IcPsiUtil.getContainingFile(this);
                        if (containingFile instanceof ApexClassFile) {
                            for (ApexClassDeclaration classDeclaration : getClassDeclarations((ApexClassFile) containingFile)) {
                                String className = classDeclaration.getFullName();
                                // Strips the outer class's full name and dot from the front,
                                // ignoring case, so a base name written relative to the outer
                                // class also matches. For example, with clsName "Outer", className
                                // "Outer.Inner" becomes "Inner", which equals a base name of
                                // "Inner". The check on the next line also accepts the fully
                                // qualified "Outer.Inner".
                                String matchName = className.replaceFirst("(?i)^" + clsName + "\\.", "");
                                if (StringUtil.equalsIgnoreCase(baseClassFullName, matchName) ||
                                        StringUtil.equalsIgnoreCase(baseClassFullName, className)) {
                                    // The first match wins, in the order getClassDeclarations
                                    // yields: the top-level class, then its direct inner classes.
                                    // The found declaration is added as a dependency so edits to
                                    // it invalidate this cache entry.
                                    return CachedValueProvider.Result.create(classDeclaration, IcCacheUtil.getCacheDependencies(this,
                                            classDeclaration));
                                }
                            }
                        }
                    }

                    // If not found above, search for the class by full name
                    ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(baseClassFullName, this, true);
                    // An interface or enum found under the base name is treated as not found, just
                    // like no result at all.
                    if (typeDeclaration instanceof ApexClassDeclaration) {
                        baseClassDeclaration = (ApexClassDeclaration) typeDeclaration;
                    } else if (LOG.isDebugEnabled()) {
                        LOG.debug("Failed to find the declaration for base class "
                                + baseClassFullName
                                + " in "
                                + getContainingFile().getName());
                    }
                    // Caches the resolved declaration with both this element and the base
                    // declaration as dependencies.
                    if (baseClassDeclaration != null) {
                        return CachedValueProvider.Result.create(baseClassDeclaration, IcCacheUtil.getCacheDependencies(this,
                                baseClassDeclaration));
                    }
                }

                // If the class isn't Object itself...
                if (!ApexDataType.isInstance(this, ApexDataType.OBJECT)) {
                    // find the Object class declaration
                    ApexClassDeclaration objectDeclaration = ApexDeclarationUtil.getObjectClassDeclaration(this);
                    // Reached both when there is no base name and when a named base could not be
                    // resolved, so an unresolvable base class falls back to the Object declaration
                    // instead of null.
                    return objectDeclaration != null
                            ? CachedValueProvider.Result.create(objectDeclaration, IcCacheUtil.getCacheDependencies(this, objectDeclaration))
                            : null;
                }

                // Object itself has no base class
                return null;
            });
        } else {
            // Logged at warning level because callers receive null even though the element may
            // have a base class.
            LOG.warn("The class declaration element is invalid. Returning a null base class declaration.");
            return null;
        }
    }

    @NotNull
    private static List<ApexClassDeclaration> getClassDeclarations(@NotNull ApexClassFile file) {
        // Collects the file's top-level class followed by its direct inner classes, without going
        // deeper. A file whose top-level type is not a class yields an empty list.
        List<ApexClassDeclaration> declarations = new LinkedList<>();
        ApexTypeDeclaration typeDeclaration = file.getTypeDeclaration();
        if (typeDeclaration instanceof ApexClassDeclaration) {
            ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;
            declarations.add(classDeclaration);
            ContainerUtil.addAllNotNull(declarations, classDeclaration.getClassDeclarations());
        }
        return declarations;
    }

    @Override
    public ApexImplementedInterfaces getImplementedInterfaces() {
        ApexClassImplementsClause implementsClause = getClassImplementsClause();
        // Null when there is no implements clause.
        return implementsClause != null ? implementsClause.getImplementedInterfaces() : null;
    }

    @Override
    public List<String> getImplementedInterfaceFullNames() {
        // Taken from the stub when present. Otherwise each declared type name in the implements
        // clause is collected in source order, skipping null names. The AST branch returns an
        // empty list rather than null when there is no implements clause.
        ApexClassDeclarationStub stub = getStub(this);
        if (stub != null) {
            return stub.getImplementedInterfaceFullNames();
        } else {
            return CachedValuesManager.getCachedValue(this, () -> {
                List<String> namespaces = new LinkedList<>();
                ApexImplementedInterfaces interfaceList = getImplementedInterfaces();
                if (interfaceList != null) {
                    for (ApexDeclaredType declaredType : interfaceList.getDeclaredTypeList()) {
                        ContainerUtil.addIfNotNull(namespaces, declaredType.getTypeName());
                    }
                }
                return CachedValueProvider.Result.create(namespaces, IcCacheUtil.getCacheDependencies(this));
            });
        }
    }

    @Override
    public List<ApexInterfaceDeclaration> getImplementedInterfaceDeclarations() {
        // Resolves each implemented interface name separately. Names that resolve to nothing, or
        // to a non-interface type, are dropped with a debug message, so the result can be shorter
        // than the name list.
        List<ApexInterfaceDeclaration> declarations = new LinkedList<>();
        List<String> interfaceFullNames = getImplementedInterfaceFullNames();
        if (!ContainerUtil.isEmpty(interfaceFullNames)) {
            for (String interfaceName : interfaceFullNames) {
                ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(interfaceName, this);
                if (typeDeclaration instanceof ApexInterfaceDeclaration) {
                    declarations.add((ApexInterfaceDeclaration) typeDeclaration);
                } else if (LOG.isDebugEnabled()) {
                    LOG.debug("Failed to find the declaration for implemented interface "
                            + interfaceName
                            + " in "
                            + getContainingFile().getName());
                }
            }
        }
        return declarations;
    }

    @Override
    public List<ApexTypeDeclaration> getAllImplementedTypeDeclarations() {
        // The recursion key includes the upper-cased full name, so spellings that differ only in
        // case share one guard. If the walk re-enters the same class, as in A extends B extends A,
        // doPreventingRecursion returns null for the inner call; that inner call then contributes
        // an empty list while the outer call keeps what it already gathered.
        List<ApexTypeDeclaration> declarations = RecursionManager.doPreventingRecursion(ApexClassDeclarationMixin.class.getSimpleName()
                + ".getAllImplementedTypeDeclarations." + getFullName().toUpperCase(), true, () -> {
            List<ApexTypeDeclaration> implementedDeclarations = new LinkedList<>();
            if (LOG.isDebugEnabled()) {
                LOG.debug("Getting all implemented type declarations for " + getFullName());
            }
            implementedDeclarations.add(ApexClassDeclarationMixin.this);
            // Add the base class type declaration and all of its ancestors
            ApexClassDeclaration baseClassDeclaration = getBaseClassDeclaration();
            if (baseClassDeclaration != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Found base class declaration " + baseClassDeclaration.getFullName());
                }
                // Recurses through the base class's own ancestry walk, so the chain continues up
                // to Object through the fallback in getBaseClassDeclaration.
                implementedDeclarations.addAll(baseClassDeclaration.getAllImplementedTypeDeclarations());
            }
            // Add all the interfaces and their ancestors
            for (ApexInterfaceDeclaration interfaceDeclaration : getImplementedInterfaceDeclarations()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Found implemented interface declaration " + interfaceDeclaration.getFullName());
                }
                implementedDeclarations.addAll(interfaceDeclaration.getAllImplementedTypeDeclarations());
            }
            return implementedDeclarations;
        });
        return declarations != null ? declarations : Collections.emptyList();
    }

    @Override
    public List<String> getBaseDeclarationFullNames() {
        List<String> baseTypes = new LinkedList<>();
        // Because getBaseClassFullName supplies the implicit Object name, every class except
        // Object lists a base class name first, followed by the interface names.
        ContainerUtil.addIfNotNull(baseTypes, getBaseClassFullName());
        ContainerUtil.addAllNotNull(baseTypes, getImplementedInterfaceFullNames());
        return baseTypes;
    }

    @Override
    public List<? extends ApexTypeDeclaration> getBaseDeclarations() {
        List<ApexTypeDeclaration> baseDeclarations = new LinkedList<>();
        // This may be the Object declaration, either implicitly or as the fallback for an
        // unresolvable base class. Resolved interfaces follow in declaration order.
        ApexClassDeclaration baseClassDeclaration = getBaseClassDeclaration();
        if (baseClassDeclaration != null) {
            baseDeclarations.add(baseClassDeclaration);
        }
        baseDeclarations.addAll(getImplementedInterfaceDeclarations());
        return baseDeclarations;
    }

    @Override
    public List<ApexConstructorDeclaration> getConstructorDeclarations() {
        // Declared constructors come from the stub's children or from the class body. If none are
        // declared, a synthetic no-arg constructor is added. Exception types then receive
        // whichever of the four standard exception signatures are still missing.
        List<ApexConstructorDeclaration> constructorDeclarations = new LinkedList<>();
        ApexClassDeclarationStub declarationStub = getStub(this);
        if (declarationStub != null) {
            ApexConstructorDeclaration[] children = declarationStub.getChildrenByType(CONSTRUCTOR_DECLARATION,
                    TypedArrayFactory.getInstance(ApexConstructorDeclaration.class));
            ContainerUtil.addAllNotNull(constructorDeclarations, children);
        } else {
            ApexClassBody classBody = getClassBody();
            if (classBody != null) {
                ContainerUtil.addAllNotNull(constructorDeclarations, classBody.getConstructorDeclarationList());
            }
        }
        if (ContainerUtil.isEmpty(constructorDeclarations)) {
            // Add in the standard, empty no-arg constructor if no constructor is declared
            @Nullable
            ApexConstructorDeclaration declaration = getDefaultNoArgConstructorDeclaration();
            ContainerUtil.addIfNotNull(constructorDeclarations, declaration);
        }
        // If this is an exception type, add the standard Exception constructors
        if (ApexDeclarationUtil.isExceptionType(this)) {
            // The list passed in already holds any synthetic no-arg constructor added above, so
            // the scan below sees it before deciding whether to add another.
            ContainerUtil.addAllNotNull(constructorDeclarations, getStandardExceptionConstructorDeclarations(constructorDeclarations));
        }
        return constructorDeclarations;
    }

    @Nullable
    private ApexConstructorDeclaration getDefaultNoArgConstructorDeclaration() {
        // May be null, so every caller adds the result only when it is non-null.
        return StubApexConstructorDeclaration.getInstance(this);
    }

    @NotNull
    private List<ApexConstructorDeclaration> getStandardExceptionConstructorDeclarations(
            @NotNull List<ApexConstructorDeclaration> existingConstructorDeclarations) {
        // Scans the existing constructors for four signatures, comparing parameter data types by
        // enum identity: (), (String), (Exception) and (String, Exception). Any other parameter
        // list is ignored. For example, if only MyEx(String m) is declared, this adds (),
        // (Exception) and (String, Exception).
        List<ApexConstructorDeclaration> declarations = new ArrayList<>(4);
        boolean hasZeroArgConstructor = false;
        boolean hasMsgConstructor = false;
        boolean hasExConstructor = false;
        boolean hasMsgExConstructor = false;
        for (ApexConstructorDeclaration declaration : existingConstructorDeclarations) {
            List<ApexFormalParameter> parameters = declaration.getParameters();
            if (parameters.isEmpty()) {
                hasZeroArgConstructor = true;
            } else if (parameters.size() == 1) {
                ApexFormalParameter parameter = parameters.get(0);
                // A null parameter or unresolved type leaves the data type null, which matches
                // neither STRING nor EXCEPTION.
                ApexExpressionType expressionType = parameter != null ? parameter.getExpressionType() : null;
                ApexDataType dataType = expressionType != null ? expressionType.getDataType() : null;
                if (dataType == ApexDataType.STRING) {
                    hasMsgConstructor = true;
                } else if (dataType == ApexDataType.EXCEPTION) {
                    hasExConstructor = true;
                }
            } else if (parameters.size() == 2) {
                ApexFormalParameter parameter1 = parameters.get(0);
                ApexFormalParameter parameter2 = parameters.get(1);
                ApexExpressionType expressionType1 = parameter1 != null ? parameter1.getExpressionType() : null;
                ApexExpressionType expressionType2 = parameter2 != null ? parameter2.getExpressionType() : null;
                ApexDataType dataType1 = expressionType1 != null ? expressionType1.getDataType() : null;
                ApexDataType dataType2 = expressionType2 != null ? expressionType2.getDataType() : null;
                // The order matters: (Exception, String) does not count as the
                // message-plus-exception form.
                if (dataType1 == ApexDataType.STRING && dataType2 == ApexDataType.EXCEPTION) {
                    hasMsgExConstructor = true;
                }
            }
        }

        if (!hasZeroArgConstructor) {
            // Add a default no-arg constructor
            ApexConstructorDeclaration declaration = getDefaultNoArgConstructorDeclaration();
            if (declaration != null) {
                declarations.add(declaration);
            }
        }

        // Built only when a constructor that takes a message is missing, and shared between the
        // single-argument and two-argument synthetic constructors. Whenever either of those
        // constructors is generated, this parameter is non-null.
        StubApexFormalParameter msgParameter = !hasMsgConstructor || !hasMsgExConstructor
                ? new StubApexFormalParameter(this, new ApexExpressionType(this, ApexDataType.STRING), "msg")
                : null;
        if (!hasMsgConstructor) {
            // Add a msg constructor: `public ApexFoo(String msg) {}`
            ApexConstructorDeclaration declaration = StubApexConstructorDeclaration.getInstance(this, this,
                    Collections.singletonList(msgParameter));
            if (declaration != null) {
                declarations.add(declaration);
            }
        }

        // Built only when a constructor that takes an exception is missing, and shared in the same
        // way, so the (String, Exception) constructor reuses both parameter objects.
        StubApexFormalParameter exParameter = !hasExConstructor || !hasMsgExConstructor
                ? new StubApexFormalParameter(this, new ApexExpressionType(this, ApexDataType.EXCEPTION), "ex")
                : null;
        if (!hasExConstructor) {
            // Add an Exception constructor: `public ApexFoo(Exception ex) {}`
            ApexConstructorDeclaration declaration = StubApexConstructorDeclaration.getInstance(this, this,
                    Collections.singletonList(exParameter));
            if (declaration != null) {
                declarations.add(declaration);
            }
        }

        if (!hasMsgExConstructor) {
            // Add a msg Exception constructor: `public ApexFoo(String msg, Exception ex) {}`
            ApexConstructorDeclaration declaration = StubApexConstructorDeclaration.getInstance(this, this,
                    Arrays.asList(msgParameter, exParameter));
            if (declaration != null) {
                declarations.add(declaration);
            }
        }
        return declarations;
    }

    @Override
    public List<ApexMethodDeclaration> getMethodDeclarations() {
        ApexClassDeclarationStub declarationStub = getStub(this);
        if (declarationStub != null) {
            // The stub branch returns a fixed-size list backed by the child array. The AST branch
            // returns the class body's list, or an immutable empty list when there is no body.
            return Arrays.asList(declarationStub.getChildrenByType(METHOD_DECLARATION,
                    TypedArrayFactory.getInstance(ApexMethodDeclaration.class)));
        } else {
            ApexClassBody classBody = getClassBody();
            return classBody != null ? classBody.getMethodDeclarationList() : Collections.emptyList();
        }
    }

    @Override
    public List<ApexVariableDeclaration> getFieldVariableDeclarations() {
        // Each field declaration can declare several variables, so both branches flatten them into
        // one list in declaration order. The stub branch also skips null entries.
        ApexClassDeclarationStub declarationStub = getStub(this);
        if (declarationStub != null) {
            List<ApexVariableDeclaration> declarations = new LinkedList<>();
            List<ApexFieldDeclaration> fieldDeclarations = Arrays.asList(declarationStub.getChildrenByType(FIELD_DECLARATION,
                    TypedArrayFactory.getInstance(ApexFieldDeclaration.class)));
            if (!ContainerUtil.isEmpty(fieldDeclarations)) {
                for (ApexFieldDeclaration declaration : fieldDeclarations) {
                    ContainerUtil.addAllNotNull(declarations, declaration.getVariableDeclarations());
                }
            }
            return declarations;
        } else {
            List<ApexVariableDeclaration> declarations = new LinkedList<>();
            ApexClassBody classBody = getClassBody();
            if (classBody != null) {
                for (ApexFieldDeclaration fieldDeclaration : classBody.getFieldDeclarationList()) {
                    // Unlike the stub branch, entries are added without filtering out nulls.
                    declarations.addAll(fieldDeclaration.getVariableDeclarations());
                }
            }
            return declarations;
        }
    }

    @Override
    public List<ApexFieldDeclaration> getFieldDeclarations() {
        // Use a linked HashSet so the order of declarations is preserved and field declarations shared by
        // several variables appear only once.
        Set<ApexFieldDeclaration> uniqueResults = new LinkedHashSet<>();
        List<ApexVariableDeclaration> declarations = getFieldVariableDeclarations();
        for (ApexVariableDeclaration declaration : declarations) {
            // Field declarations that a variable cannot report are skipped, and the set collapses
            // repeats from multi-variable declarations.
            ContainerUtil.addIfNotNull(uniqueResults, declaration.getFieldDeclaration());
        }
        // Return a new list (we used a set earlier, so this is now distinct)
        return new ArrayList<>(uniqueResults);
    }

    @Override
    public List<ApexPropertyDeclaration> getPropertyDeclarations() {
        // Same choice as the other member getters: stub children by element type, else the body's
        // own list, else an empty list.
        ApexClassDeclarationStub declarationStub = getStub(this);
        if (declarationStub != null) {
            return Arrays.asList(declarationStub.getChildrenByType(PROPERTY_DECLARATION,
                    TypedArrayFactory.getInstance(ApexPropertyDeclaration.class)));
        } else {
            ApexClassBody classBody = getClassBody();
            return classBody != null ? classBody.getPropertyDeclarationList() : Collections.emptyList();
        }
    }

    @Override
    public List<ApexClassDeclaration> getClassDeclarations() {
        ApexClassDeclarationStub declarationStub = getStub(this);
        if (declarationStub != null) {
            // Lists only the inner classes reported for this class, from the stub or the class
            // body; getClassDeclarations(ApexClassFile) above relies on this for its second level.
            return Arrays.asList(declarationStub.getChildrenByType(CLASS_DECLARATION,
                    TypedArrayFactory.getInstance(ApexClassDeclaration.class)));
        } else {
            ApexClassBody classBody = getClassBody();
            return classBody != null ? classBody.getClassDeclarationList() : Collections.emptyList();
        }
    }

    @Override
    public List<ApexInterfaceDeclaration> getInterfaceDeclarations() {
        ApexClassDeclarationStub declarationStub = getStub(this);
        if (declarationStub != null) {
            // Interfaces declared inside this class, with the same stub-or-body fallback.
            return Arrays.asList(declarationStub.getChildrenByType(INTERFACE_DECLARATION,
                    TypedArrayFactory.getInstance(ApexInterfaceDeclaration.class)));
        } else {
            ApexClassBody classBody = getClassBody();
            return classBody != null ? classBody.getInterfaceDeclarationList() : Collections.emptyList();
        }
    }

    @Override
    public List<ApexEnumDeclaration> getEnumDeclarations() {
        ApexClassDeclarationStub declarationStub = getStub(this);
        if (declarationStub != null) {
            // Enums declared inside this class, with the same stub-or-body fallback.
            return Arrays.asList(declarationStub.getChildrenByType(ENUM_DECLARATION,
                    TypedArrayFactory.getInstance(ApexEnumDeclaration.class)));
        } else {
            ApexClassBody classBody = getClassBody();
            return classBody != null ? classBody.getEnumDeclarationList() : Collections.emptyList();
        }
    }

    @Override
    public List<? extends ApexTypeDeclaration> getInnerTypeDeclarations() {
        // Ordered classes first, then interfaces, then enums, each group in its getter's order.
        List<ApexTypeDeclaration> declarations = new LinkedList<>();
        declarations.addAll(getClassDeclarations());
        declarations.addAll(getInterfaceDeclarations());
        declarations.addAll(getEnumDeclarations());
        return declarations;
    }

    @Override
    protected List<ApexDeclaration> getLocalBodyDeclarations(boolean booleanBlock) {
        // Appends to the list produced by the superclass, in this order: constructors (including
        // synthetic ones), methods, the custom clone method, field variables, properties, then
        // inner types.
        List<ApexDeclaration> declarations = super.getLocalBodyDeclarations(booleanBlock);
        ContainerUtil.addAllNotNull(declarations, getConstructorDeclarations());
        ContainerUtil.addAllNotNull(declarations, getMethodDeclarations());
        if (!booleanBlock) {
            // The custom clone method is included only when booleanBlock is false, and only if
            // ApexDeclarationUtil returns one.
            ContainerUtil.addIfNotNull(declarations, ApexDeclarationUtil.getCustomClassCloneMethod(this));
        }
        ContainerUtil.addAllNotNull(declarations, getFieldVariableDeclarations());
        ContainerUtil.addAllNotNull(declarations, getPropertyDeclarations());
        ContainerUtil.addAllNotNull(declarations, getClassDeclarations());
        ContainerUtil.addAllNotNull(declarations, getInterfaceDeclarations());
        ContainerUtil.addAllNotNull(declarations, getEnumDeclarations());
        return declarations;
    }

    @Override
    public PsiElement[] getFoldableChildren() {
        List<PsiElement> foldableChildren = new ArrayList<>();
        // The superclass's foldable children come first; the code block of each static initializer
        // in the class body is added after them.
        Collections.addAll(foldableChildren, super.getFoldableChildren());

        ApexClassBody classBody = getClassBody();
        if (classBody != null) {
            List<ApexStaticInitializer> initializers = classBody.getStaticInitializerList();
            for (ApexStaticInitializer initializer : initializers) {
                foldableChildren.add(initializer.getCodeBlock());
            }
        }

        // The zero-length array argument lets toArray allocate a PsiElement array of the right
        // size.
        return foldableChildren.toArray(new PsiElement[0]);
    }
}

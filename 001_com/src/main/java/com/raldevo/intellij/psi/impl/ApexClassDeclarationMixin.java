/*
 * Supplies the class-specific behaviour of an Apex class declaration element on top of the shared
 * type-declaration base: its icon, namespace delimiter, test flag, base class, implemented
 * interfaces and member lists. Most queries first ask for a stub and read precomputed data from
 * it, and otherwise walk the parsed tree through the class body or the extends and implements
 * clauses. Names are resolved to declarations through ApexDeclarationUtil.findTypeDeclaration. The
 * base class lookup is cached per element and falls back to the Object class declaration.
 * getAllImplementedTypeDeclarations and getLocalBodyDeclarations build on these lookups to list
 * the whole supertype tree and every member declared in the body.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexBaseClass;
import com.raldevo.intellij.psi.ApexClassBody;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexClassExtendsClause;
import com.raldevo.intellij.psi.ApexClassImplementsClause;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexStaticInitializer;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.stub.ApexClassDeclarationStub;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexClassDeclarationMixin extends ApexTypeDeclarationMixin<ApexClassDeclarationStub> implements ApexClassDeclaration {

    /**
     * Shared by every instance; debug messages are wrapped in isDebugEnabled checks so their
     * strings are only built when debug logging is on.
     */
    static Logger LOG = Logger.getInstance(ApexClassDeclarationMixin.class);

    /**
     * Builds the element from a parsed tree node; the other constructor builds it from an index
     * stub.
     */
    public ApexClassDeclarationMixin(@NotNull ASTNode typeDeclaration) {
        super(typeDeclaration);
    }

    public ApexClassDeclarationMixin(ApexClassDeclarationStub apexTypeDeclarationStub, IStubElementType apexClassDeclarationStubType) {
        super(apexTypeDeclarationStub, apexClassDeclarationStubType);
    }

    @Override
    public String getDeclarationTypeName() {
        // The display word comes from the platform's message bundle rather than a plugin string.
        return LangBundle.message("java.terms.class");
    }


    @Override
    public ApexClassDeclaration getContainingTypeDeclaration()
    {
        // The cast expects the base to return a class declaration or null; null passes through the
        // cast unchanged.
        return (ApexClassDeclaration)super.getContainingTypeDeclaration();
    }


    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.CLASS;
    }

    @Override
    protected PsiElement getAnnotationsElement() {
        return getClassAnnotations();
    }

    @Override
    protected PsiElement getModifiersElement()
    {
        return getClassModifiers();
    }

    @Override
    public Icon getElementIcon() {
        ApexClassDeclarationStub stub;
        // Reads the SObject flag from the stub when one exists, so the tree does not have to be
        // examined.
        boolean sobjectType = (stub = getStub(this)) != null
                ? stub.isSObjectType()
                : ApexLanguage.isSObjectType(this);
        // The checks run in order of precedence: SObject type, then exception, then abstract, then
        // plain class, so an abstract exception class gets the exception icon.
        if (sobjectType)
            return RaldeVoIcons.SOBJECT_TYPE_ICON;

        if (ApexLanguage.isExceptionType(this))
            return RaldeVoIcons.EXCEPTION_CLASS_ICON;

        if(hasModifier(ABSTRACT))
            return RaldeVoIcons.ABSTRACT_CLASS_ICON;

        return RaldeVoIcons.CLASS_ICON;
    }

    /**
     * Returns the namespace delimiter based on the class type.
     *
     * @return The namespace delimiter for this class.
     */
    @Override
    public String getNamespaceDelimiter() {
        // If the class extends an SObject, the namespace delimiter
        // is '__'. Otherwise, use the default namespace delimiter ".".
        String baseClassFullName;
        // A class with no extends clause still gets "Object" from getBaseClassFullName, so it
        // takes the "." branch; only a base name that is an SObject instance yields "__".
        if (StringUtil.isNotEmpty(baseClassFullName = getBaseClassFullName())
                && ApexDataType.isInstance(baseClassFullName, ApexDataType.SOBJECT)) {
            return "__";
        }

        return ".";
    }

    @Override
    public PsiElement getBodyElement() {
        return getClassBody();
    }

    @Override
    public boolean isTestClass()
    {
        ApexClassDeclarationStub stub = getStub(this);

        // The stub's stored flag is used when present; otherwise the flag is worked out from the
        // element itself.
        return (stub != null) ? stub.isTestClass() : ApexLanguage.isTestClass(this);
    }

    @Override
    public ApexBaseClass getBaseClass() {
        ApexClassExtendsClause classExtendsClause = getClassExtendsClause();
        // Null when there is no extends clause; unlike getBaseClassFullName, this does not fall
        // back to Object.
        return classExtendsClause != null ? classExtendsClause.getBaseClass() : null;
    }

    private ApexDeclaredType getBaseClassDeclaredType()
    {
        ApexBaseClass baseClass = getBaseClass();
        // Null if either the extends clause or its declared type is missing.
        return (baseClass != null) ? baseClass.getDeclaredType() : null;
    }

    @Override
    public String getBaseClassFullName() {
        ApexClassDeclarationStub stub = getStub(this);
        if (stub != null) {
            // The stub keeps the name it computed at indexing time, including any Object default.
            return stub.getBaseClassFullName();
        }

        // If not stubbed, derive from the declared type.
        ApexDeclaredType baseClassDeclaredType;

        if ((baseClassDeclaredType = getBaseClassDeclaredType()) != null) {
            return baseClassDeclaredType.getTypeName();
        }

        // Object has no base class. All other classes that do not explicitly
        // set the base class have "Object" as their base class.
        return !ApexDataType.isInstance(getName(), ApexDataType.OBJECT) ? ApexDataType.OBJECT.getFullPreferredForm() : null;
    }

    @Override
    public ApexClassDeclaration getBaseClassDeclaration() {
        // An invalid element is rejected before the cache is touched, and a warning is logged.
        if(!isValid()) {
            LOG.warn("The class declaration element is invalid. Returning a null base class declaration.");
            return null;
        }

        Project project = getProject();
        CachedValuesManager cachedValuesManager = CachedValuesManager.getManager(project);

        ApexClassDeclaration baseClass =
        cachedValuesManager.getCachedValue(this, new CachedValueProvider<ApexClassDeclaration>() {
            @Nullable
            @Override
            public Result<ApexClassDeclaration> compute() {
                String baseClassFullName = getBaseClassFullName();
                if (StringUtil.isNotEmpty(baseClassFullName)) {
                    ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(baseClassFullName, ApexClassDeclarationMixin.this);
                    // A name that resolves to an interface or enum is not accepted here; control
                    // falls through to the Object fallback instead.
                    if (typeDeclaration instanceof ApexClassDeclaration) {
                        ApexClassDeclaration apexClassDeclaration = (ApexClassDeclaration) typeDeclaration;
                        return Result.create(apexClassDeclaration, ApexPsiUtil.getCacheDependencies(ApexClassDeclarationMixin.this, apexClassDeclaration));
                    }

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Failed to find the declaration for base class " + baseClassFullName + " in " + getContainingFile().getName());
                    }

                }

                // Deal with special cases. Check to see if the class is already the "Object".
                // Otherwise, fall back to the Object class declaration.
                if (!ApexDataType.isInstance(ApexClassDeclarationMixin.this, ApexDataType.OBJECT)) {
                    ApexClassDeclaration objectClassDeclaration = ApexLanguage.getObjectClassDeclaration(ApexClassDeclarationMixin.this);
                    if (objectClassDeclaration != null) {
                        return Result.create(objectClassDeclaration, ApexPsiUtil.getCacheDependencies(ApexClassDeclarationMixin.this, objectClassDeclaration));
                    }
                }

                // Reached only for the Object class itself or when no Object declaration can be
                // found.
                return null;
            }
        });
        return baseClass;
    }

    @Override
    public ApexImplementedInterfaces getImplementedInterfaces() {
        ApexClassImplementsClause classImplementsClause = getClassImplementsClause();
        // Null when the class has no implements clause.
        return classImplementsClause != null ? classImplementsClause.getImplementedInterfaces() : null;
    }

    @Override
    public List<String> getImplementedInterfaceFullNames()
    {
        ApexClassDeclarationStub stub;
        if ((stub = getStub(this)) != null) {
            // The stub returns the interface names it stored at indexing time.
            return stub.getImplementedInterfaceFullNames();
        }

        // If not stubbed, derive from the declared type list.
        List<String> interfaceFullNames = new LinkedList<String>();
        ApexImplementedInterfaces apexImplementedInterfaces;

        if ((apexImplementedInterfaces = getImplementedInterfaces()) != null) {

            for (ApexDeclaredType declaredType : apexImplementedInterfaces.getDeclaredTypeList()) {
                // Null type names, for example from an incomplete declared type, are skipped. With
                // no implements clause the method returns an empty mutable list.
                ContainerUtil.addIfNotNull(interfaceFullNames, declaredType.getTypeName());
            }
        }

        return interfaceFullNames;
    }

    @Override
    public List<ApexInterfaceDeclaration> getImplementedInterfaceDeclarations() {
        List<ApexInterfaceDeclaration> interfaceDeclarations = new LinkedList<ApexInterfaceDeclaration>();

        // Each name is resolved on its own; names that do not resolve, or that resolve to
        // something other than an interface, are left out and only logged.
        List<String> interfaceNames = getImplementedInterfaceFullNames();
        if (!ContainerUtil.isEmpty(interfaceNames)) {

            for (String interfaceName : interfaceNames) {
                // Get the declaration element for the interface name.
                ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(interfaceName, this);
                if (typeDeclaration instanceof ApexInterfaceDeclaration) {
                    interfaceDeclarations.add((ApexInterfaceDeclaration) typeDeclaration);
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Failed to find the declaration for implemented interface " + interfaceName + " in " + getContainingFile().getName());
                    }
                }
            }
        }

        return interfaceDeclarations;
    }

    @Override
    public List<ApexTypeDeclaration> getAllImplementedTypeDeclarations()
    {
        // The order is this class, then the full base chain through recursion, then each interface
        // followed by its supertypes. Duplicates are not removed. For example, class A extends B
        // implements I, where B has no extends clause, gives [A, B, Object, I, ...I's supertypes].
        List<ApexTypeDeclaration> declarations = new LinkedList<ApexTypeDeclaration>();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Getting all implemented type declarations for " + getFullName());
        }

        // Add this class.
        declarations.add(this);

        // Add the base class and all the base classes from the base class.
        ApexClassDeclaration apexClassDeclaration;
        if ((apexClassDeclaration = getBaseClassDeclaration()) != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Found base class declaration " + apexClassDeclaration.getFullName());
            }
            declarations.addAll(apexClassDeclaration.getAllImplementedTypeDeclarations());
        }

        // Add all the implemented interfaces and their super interfaces.
        for (ApexInterfaceDeclaration interfaceDeclaration : getImplementedInterfaceDeclarations()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Found implemented interface declaration " + interfaceDeclaration.getFullName());
            }
            declarations.addAll(interfaceDeclaration.getAllImplementedTypeDeclarations());
        }

        return declarations;
    }

    @Override
    public List<String> getBaseDeclarationFullNames() {
        List<String> baseDeclarations = new LinkedList<String>();

        // Base class
        ContainerUtil.addIfNotNull(baseDeclarations, getBaseClassFullName());

        // Interfaces
        ContainerUtil.addAllNotNull(baseDeclarations, getImplementedInterfaceFullNames());

        return baseDeclarations;
    }

    @Override
    public List<? extends ApexTypeDeclaration> getBaseDeclarations() {
        List<ApexTypeDeclaration> typeDeclarations = new LinkedList<ApexTypeDeclaration>();

        // Base class
        ApexClassDeclaration baseClass;
        // The resolved counterpart of getBaseDeclarationFullNames, in the same order: base class
        // first, then interfaces.
        if ((baseClass = getBaseClassDeclaration()) != null) {
            typeDeclarations.add(baseClass);
        }

        // Interfaces
        typeDeclarations.addAll(getImplementedInterfaceDeclarations());

        return typeDeclarations;
    }

    @Override
    public List<ApexConstructorDeclaration> getConstructorDeclarations()
    {
        ApexClassDeclarationStub stub;
        // The stub path returns a fixed-size Arrays.asList view and the empty case returns an
        // immutable list, so callers must not add to the result.
        if ((stub = getStub(this)) != null)
            return Arrays.asList(stub.getChildrenByType(CONSTRUCTOR_DECLARATION,
                                                        TypedArrayFactory.getInstance(ApexConstructorDeclaration.class)));

        ApexClassBody classBody;
        if ((classBody = getClassBody()) != null)
            return classBody.getConstructorDeclarationList();

        // Reached when there is neither a stub nor a class body, for example in incomplete source.
        return Collections.emptyList();
    }

    @Override
    public List<ApexMethodDeclaration> getMethodDeclarations()
    {
        ApexClassDeclarationStub stub;
        // Follows the same stub-then-body pattern as getConstructorDeclarations, with the same
        // fixed-size and immutable results.
        if ((stub = getStub(this)) != null)
            return Arrays.asList(stub.getChildrenByType(METHOD_DECLARATION,
                                                        TypedArrayFactory.getInstance(ApexMethodDeclaration.class)));

        ApexClassBody classBody;
        if ((classBody = getClassBody()) != null)
            return classBody.getMethodDeclarationList();

        return Collections.emptyList();
    }

    @Override
    public List<ApexVariableDeclaration> getFieldVariableDeclarations()
    {
        // One field declaration can declare several variables, such as Integer a, b. Both paths
        // flatten them into a new mutable list, but only the stub path filters out null entries.
        List<ApexVariableDeclaration> variableDeclarations;

        ApexClassDeclarationStub stub;
        if ((stub = getStub(this)) != null) {
            variableDeclarations = new LinkedList<ApexVariableDeclaration>();
            List<ApexFieldDeclaration> fieldDeclarations;
            if (!ContainerUtil.isEmpty((fieldDeclarations =
                Arrays.asList(stub.getChildrenByType(FIELD_DECLARATION,
                                                     TypedArrayFactory.getInstance(ApexFieldDeclaration.class))))))
            {
                for (ApexFieldDeclaration declaration : fieldDeclarations)
                    ContainerUtil.addAllNotNull(variableDeclarations,
                                                declaration.getVariableDeclarations());
            }

            return variableDeclarations;
        }

        variableDeclarations = new LinkedList<ApexVariableDeclaration>();
        ApexClassBody classBody;
        if ((classBody = getClassBody()) != null) {
            for (ApexFieldDeclaration declaration : classBody.getFieldDeclarationList())
                variableDeclarations.addAll(declaration.getVariableDeclarations());
        }

        return variableDeclarations;
    }

    @Override
    public List<ApexPropertyDeclaration> getPropertyDeclarations()
    {
        ApexClassDeclarationStub stub;
        // Follows the same stub-then-body pattern; the result must not be modified.
        if ((stub = getStub(this)) != null)
            return Arrays.asList(stub.getChildrenByType(PROPERTY_DECLARATION,
                                                        TypedArrayFactory.getInstance(ApexPropertyDeclaration.class)));

        ApexClassBody classBody;
        if ((classBody = getClassBody()) != null)
            return classBody.getPropertyDeclarationList();

        return Collections.emptyList();
    }

    @Override
    public List<ApexClassDeclaration> getClassDeclarations() {
        ApexClassDeclarationStub stub;
        // Only classes declared directly in this body are returned, not classes nested more
        // deeply.
        if ((stub = getStub(this)) != null)
            return Arrays.asList(stub.getChildrenByType(CLASS_DECLARATION,
                                                        TypedArrayFactory.getInstance(ApexClassDeclaration.class)));

        ApexClassBody classBody;
        if ((classBody = getClassBody()) != null)
            return classBody.getClassDeclarationList();

        return Collections.emptyList();
    }

    @Override
    public List<ApexInterfaceDeclaration> getInterfaceDeclarations() {
        ApexClassDeclarationStub stub;
        // Follows the same stub-then-body pattern as getClassDeclarations.
        if ((stub = getStub(this)) != null)
            return Arrays.asList(stub.getChildrenByType(INTERFACE_DECLARATION,
                                                        TypedArrayFactory.getInstance(ApexInterfaceDeclaration.class)));

        ApexClassBody classBody;
        if ((classBody = getClassBody()) != null)
            return classBody.getInterfaceDeclarationList();

        return Collections.emptyList();
    }

    @Override
    public List<ApexEnumDeclaration> getEnumDeclarations() {
        ApexClassDeclarationStub stub;
        // Follows the same stub-then-body pattern as getClassDeclarations.
        if ((stub = getStub(this)) != null)
            return Arrays.asList(stub.getChildrenByType(ENUM_DECLARATION,
                                                        TypedArrayFactory.getInstance(ApexEnumDeclaration.class)));

        ApexClassBody classBody;
        if((classBody = getClassBody()) != null)
            return classBody.getEnumDeclarationList();

        return Collections.emptyList();
    }

    @Override
    public List<? extends ApexTypeDeclaration> getInnerTypeDeclarations() {
        // The list is ordered classes, then interfaces, then enums. It is a new mutable list.
        List<ApexTypeDeclaration> typeDeclarations = new LinkedList<ApexTypeDeclaration>();
        typeDeclarations.addAll(getClassDeclarations());
        typeDeclarations.addAll(getInterfaceDeclarations());
        typeDeclarations.addAll(getEnumDeclarations());
        return typeDeclarations;
    }

    @Override
    protected List<ApexDeclaration> getLocalBodyDeclarations()
    {
        // The base's list is extended in place, so the base must return a mutable list.
        List<ApexDeclaration> declarations = super.getLocalBodyDeclarations();

        // Constructors
        ContainerUtil.addAllNotNull(declarations, getConstructorDeclarations());

        // Methods
        ContainerUtil.addAllNotNull(declarations, getMethodDeclarations());

        // Variables
        ContainerUtil.addAllNotNull(declarations, getFieldVariableDeclarations());

        // Properties
        ContainerUtil.addAllNotNull(declarations, getPropertyDeclarations());

        // Class, Interface and Enum Declarations
        ContainerUtil.addAllNotNull(declarations, getClassDeclarations());
        // Nested types are added in the same order that getInnerTypeDeclarations uses.
        ContainerUtil.addAllNotNull(declarations, getInterfaceDeclarations());
        ContainerUtil.addAllNotNull(declarations, getEnumDeclarations());

        return declarations;
    }

    @Override
    public PsiElement[] getFoldableChildren()
    {
        List<PsiElement> foldableElements = new ArrayList<PsiElement>();

        // Starts from the base's foldable children, then adds the code block of each static
        // initializer. These come only from the parsed class body; there is no stub path.
        Collections.addAll(foldableElements, super.getFoldableChildren());

        // Find any static initializers blocks.
        ApexClassBody classBody;
        if ((classBody = getClassBody()) != null)
            for (ApexStaticInitializer staticInit : classBody.getStaticInitializerList())
                foldableElements.add(staticInit.getCodeBlock());

        // Copies the list into a correctly sized array.
        return foldableElements.toArray(new PsiElement[foldableElements.size()]);
    }
}

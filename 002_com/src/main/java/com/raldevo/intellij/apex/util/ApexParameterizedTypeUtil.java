/*
 * Works out concrete types for what a method returns and for its formal parameters, by putting the
 * receiving reference's type arguments into methods declared on built-in generic types (List, Map,
 * Set, Iterable, Iterator) and into classes that implement Comparator or Database.Batchable. Each
 * public entry point takes a reference (an Apex expression, an embedded markup expression, an
 * identifier or any PSI element) and infers the reference's expression type or types. It then
 * hands the work to private overloads that match on the method name and, for parameters, on the
 * parameter name. When the reference cannot be typed or no rule matches, the method's or
 * parameter's declared type is returned. All members are static and share no state.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExtendedInterface;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceExtendsClause;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeParameters;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.util.EmbeddedMarkupExpressionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helper holder; every lookup is recomputed from the PSI on each call and nothing is
 * cached.
 */
public class ApexParameterizedTypeUtil {

    /**
     * Built from the Database namespace's preferred form. It is only used upper-cased as a key
     * into the interface multimap, so a Batchable interface written in another qualified form will
     * not match.
     */
    public final static String DATABASE_BATCHABLE_TYPE_NAME = ApexSystemNamespace.DATABASE.getPreferredForm() + ".Batchable";

    /**
     * Private constructor so the utility is never instantiated.
     */
    private ApexParameterizedTypeUtil() {
    }

    /**
     * Collects every candidate receiver type and runs the substitution for each one, merging the
     * results in insertion order. For example, a receiver typed List<Account> calling get yields
     * {Account}. If the receiver has several candidate types, the result is their union.
     */
    @NotNull
    public static Set<ApexExpressionType> getReturnTypes(@NotNull ApexInvokableDeclaration methodDeclaration, @NotNull ApexExpression referenceExpression) {
        Set<ApexExpressionType> returnedExpressionTypes = new LinkedHashSet<>();

        // May be null or empty when the receiver cannot be typed. The loop is then skipped and
        // only the fallback below applies.
        Set<ApexExpressionType> referenceExpressionTypes = ApexExpressionUtil.getExpressionTypes(referenceExpression);
        if (!ContainerUtil.isEmpty(referenceExpressionTypes)) {
            for (ApexExpressionType referenceExpressionType : referenceExpressionTypes) {
                ContainerUtil.addAllNotNull(returnedExpressionTypes, getReturnTypes(methodDeclaration, referenceExpressionType));
            }
        }

        // Fall back to the declared return type
        if (ContainerUtil.isEmpty(returnedExpressionTypes)) {
            // If the method has no declared type either, the set stays empty. It is mutable and
            // never null.
            ContainerUtil.addIfNotNull(returnedExpressionTypes, methodDeclaration.getExpressionType());
        }

        return returnedExpressionTypes;
    }

    /**
     * Same algorithm as the ApexExpression overload, but the receiver is typed through the
     * embedded markup expression utilities, for expressions inside markup.
     */
    @NotNull
    public static Set<ApexExpressionType> getReturnTypes(@NotNull ApexInvokableDeclaration methodDeclaration, @NotNull EmbeddedMarkupExpression referenceExpression) {
        Set<ApexExpressionType> returnedExpressionTypes = new LinkedHashSet<>();

        Set<ApexExpressionType> referenceExpressionTypes = EmbeddedMarkupExpressionUtil.getExpressionTypes(referenceExpression);
        if (!ContainerUtil.isEmpty(referenceExpressionTypes)) {
            for (ApexExpressionType referenceExpressionType : referenceExpressionTypes) {
                ContainerUtil.addAllNotNull(returnedExpressionTypes, getReturnTypes(methodDeclaration, referenceExpressionType));
            }
        }

        // Fall back to the declared return type
        if (ContainerUtil.isEmpty(returnedExpressionTypes)) {
            ContainerUtil.addIfNotNull(returnedExpressionTypes, methodDeclaration.getExpressionType());
        }

        return returnedExpressionTypes;
    }

    /**
     * Handles a reference that is a bare identifier, possibly one segment of a dotted declared
     * type. Unlike the expression overloads, it infers a single receiver type. It may return an
     * immutable set (Set.of or the empty set), so callers must not add to the result.
     */
    @NotNull
    public static Set<ApexExpressionType> getReturnTypes(@NotNull ApexInvokableDeclaration methodDeclaration, @NotNull ApexIdentifier referenceIdentifier) {
        // Collect the qualified name parts up to and including the reference identifier
        List<ApexIdentifier> referenceIdentifiers = new LinkedList<>();
        PsiElement parent = referenceIdentifier.getParent();
        if (parent instanceof ApexDeclaredType) {
            ApexDeclaredType referenceDeclaredType = (ApexDeclaredType) parent;
            // Keeps the segments that precede the reference plus the reference itself. For a
            // declared type a.b.c referenced at b, the list becomes [a, b], so c is ignored.
            for (ApexIdentifier referenceDeclaredTypeIdentifier : referenceDeclaredType.getIdentifierList()) {
                // The identity comparison adds the reference identifier itself alongside the
                // segments before it.
                if (IcPsiUtil.isBefore(referenceDeclaredTypeIdentifier, referenceIdentifier) || referenceDeclaredTypeIdentifier == referenceIdentifier) {
                    referenceIdentifiers.add(referenceDeclaredTypeIdentifier);
                }
            }
        } else {
            referenceIdentifiers.add(referenceIdentifier);
        }

        // The whole collected name path is typed as one unit, so the receiver's type reflects its
        // qualifier.
        ApexExpressionType referenceExpressionType = ApexExpressionUtil.getExpressionType(referenceIdentifiers);

        Set<ApexExpressionType> returnedExpressionTypes;
        if (referenceExpressionType != null) {
            returnedExpressionTypes = getReturnTypes(methodDeclaration, referenceExpressionType);
        } else if (methodDeclaration.getExpressionType() != null) {
            // When the receiver cannot be typed, the method's declared type is used; if that is
            // null too, the empty set below is returned.
            returnedExpressionTypes = Set.of(methodDeclaration.getExpressionType());
        } else {
            returnedExpressionTypes = Collections.emptySet();
        }

        return returnedExpressionTypes;
    }

    /**
     * Core return-type substitution. It starts from the declared return type and replaces it only
     * when the declaring type is a built-in collection, the method name matches, and the receiver
     * carries the expected number of type arguments (two for Map, one otherwise). If any of these
     * fails, the declared type, or an empty set, is kept.
     */
    @NotNull
    private static Set<ApexExpressionType> getReturnTypes(@NotNull ApexInvokableDeclaration methodDeclaration, @NotNull ApexExpressionType referenceExpressionType) {
        Set<ApexExpressionType> returnedExpressionTypes;

        ApexExpressionType methodExpressionType = methodDeclaration.getExpressionType();

        if (methodExpressionType != null) {
            returnedExpressionTypes = Set.of(methodExpressionType);
        } else {
            returnedExpressionTypes = Collections.emptySet();
        }

        // New types are anchored on the declared return type's reference element. It is null when
        // the method has no declared type, yet a substitution can still produce a result.
        PsiElement referenceElement = methodExpressionType != null ? methodExpressionType.getReferenceElement() : null;

        // Substitute the type parameters of built-in collection types into their method return types
        ApexTypeDeclaration declaringTypeDeclaration = methodDeclaration.getContainingTypeDeclaration();
        if (declaringTypeDeclaration != null) {
            String methodName = methodDeclaration.getName();

            // List<T>: clone and deepClone give List<T>, iterator gives Iterator<T>, and get,
            // remove and one-argument add give T.
            if (ApexDataType.isInstance(declaringTypeDeclaration, ApexDataType.LIST)) {
                ApexExpressionType[] collectionTypes = referenceExpressionType.getTypeParameters();
                // A raw List, or one whose type arguments could not be inferred, has no single
                // argument and keeps the declared type.
                if (collectionTypes != null && collectionTypes.length == 1) {
                    ApexExpressionType collectionType = collectionTypes[0];
                    if (StringUtil.equals(methodName, "clone") || StringUtil.equals(methodName, "deepClone")) {
                        // Example: on a List<String> receiver, clone resolves to List<String>
                        // instead of the declared unparameterized list type.
                        returnedExpressionTypes = Set.of(new ApexExpressionType(
                                referenceElement,
                                ApexDataType.LIST
                        ).typeParameters(collectionType));
                    } else if (StringUtil.equals(methodName, "iterator")) {
                        returnedExpressionTypes = Set.of(new ApexExpressionType(
                                referenceElement,
                                ApexDataType.ITERATOR
                        ).typeParameters(collectionType));
                    } else if (StringUtil.equals(methodName, "get") ||
                            StringUtil.equals(methodName, "remove") ||
                            (StringUtil.equals(methodName, "add") && methodDeclaration.getParameters().size() == 1)) {
                        returnedExpressionTypes = Set.of(collectionType);
                    }
                }
            } else if (ApexDataType.isInstance(declaringTypeDeclaration, ApexDataType.MAP)) {
                ApexExpressionType[] mapKeyValueTypes = referenceExpressionType.getTypeParameters();
                if (mapKeyValueTypes != null && mapKeyValueTypes.length == 2) {
                    ApexExpressionType keyType = mapKeyValueTypes[0];
                    ApexExpressionType valueType = mapKeyValueTypes[1];
                    if (StringUtil.equals(methodName, "clone") || StringUtil.equals(methodName, "deepClone")) {
                        returnedExpressionTypes = Set.of(new ApexExpressionType(
                                referenceElement,
                                ApexDataType.MAP
                        ).typeParameters(keyType, valueType));
                    } else if (StringUtil.equals(methodName, "keySet")) {
                        returnedExpressionTypes = Set.of(new ApexExpressionType(
                                referenceElement,
                                ApexDataType.SET
                        ).typeParameters(keyType));
                    } else if (StringUtil.equals(methodName, "values")) {
                        // values is the only case with two candidates, so it builds a mutable
                        // ordered set holding List<V> first and then V.
                        returnedExpressionTypes = new LinkedHashSet<>();

                        returnedExpressionTypes.add(new ApexExpressionType(
                                referenceElement,
                                ApexDataType.LIST
                        ).typeParameters(valueType));

                        returnedExpressionTypes.add(valueType);
                    } else if (StringUtil.equals(methodName, "get") ||
                            StringUtil.equals(methodName, "put") ||
                            StringUtil.equals(methodName, "remove")) {
                        // Example: on a Map<Id, Account> receiver, get, put and remove all resolve
                        // to Account.
                        returnedExpressionTypes = Set.of(valueType);
                    }
                }
            } else if (ApexDataType.isInstance(declaringTypeDeclaration, ApexDataType.SET)) {
                ApexExpressionType[] collectionTypes = referenceExpressionType.getTypeParameters();
                if (collectionTypes != null && collectionTypes.length == 1) {
                    ApexExpressionType collectionType = collectionTypes[0];
                    if (StringUtil.equals(methodName, "clone")) {
                        returnedExpressionTypes = Set.of(new ApexExpressionType(
                                referenceElement,
                                ApexDataType.SET
                        ).typeParameters(collectionType));
                    } else if (StringUtil.equals(methodName, "iterator")) {
                        returnedExpressionTypes = Set.of(new ApexExpressionType(
                                referenceElement,
                                ApexDataType.ITERATOR
                        ).typeParameters(collectionType));
                    }
                }
            } else if (ApexDataType.isInstance(declaringTypeDeclaration, ApexDataType.ITERABLE)) {
                ApexExpressionType[] collectionTypes = referenceExpressionType.getTypeParameters();
                if (collectionTypes != null && collectionTypes.length == 1) {
                    ApexExpressionType collectionType = collectionTypes[0];
                    if (StringUtil.equals(methodName, "iterator")) {
                        returnedExpressionTypes = Set.of(new ApexExpressionType(
                                referenceElement,
                                ApexDataType.ITERATOR
                        ).typeParameters(collectionType));
                    }
                }
            } else if (ApexDataType.isInstance(declaringTypeDeclaration, ApexDataType.ITERATOR)) {
                ApexExpressionType[] collectionTypes = referenceExpressionType.getTypeParameters();
                if (collectionTypes != null && collectionTypes.length == 1) {
                    ApexExpressionType collectionType = collectionTypes[0];
                    if (StringUtil.equals(methodName, "next")) {
                        returnedExpressionTypes = Set.of(collectionType);
                    }
                }
            }
        }

        return returnedExpressionTypes;
    }

    /**
     * Dispatches on the kind of PSI element given as the reference. Simple reference expressions
     * and identifiers go to the more specific overloads. Anything else, including null, yields the
     * parameter's declared type, which may itself be null.
     */
    public static ApexExpressionType getFormalParameterType(@NotNull ApexFormalParameter formalParameter, @Nullable PsiElement referenceExpression) {
        ApexExpressionType formalParameterType = null;

        if (referenceExpression instanceof ApexSimpleRefExpression) {
            ApexSimpleRefExpression referenceRefExpression = (ApexSimpleRefExpression) referenceExpression;
            formalParameterType = getFormalParameterType(formalParameter, referenceRefExpression);
        } else if (referenceExpression instanceof ApexIdentifier) {
            ApexIdentifier referenceIdentifier = (ApexIdentifier) referenceExpression;
            formalParameterType = getFormalParameterType(formalParameter, referenceIdentifier);
        } else {
            formalParameterType = formalParameter.getExpressionType();
        }

        return formalParameterType;
    }

    /**
     * Substitutes only when exactly one receiver type is inferred. Zero or several candidates are
     * treated as ambiguous and fall back to the declared parameter type. The emptiness check also
     * covers a null set before size() is called.
     */
    public static ApexExpressionType getFormalParameterType(@NotNull ApexFormalParameter formalParameter, @NotNull ApexExpression referenceExpression) {
        Set<ApexExpressionType> referenceExpressionTypes = ApexExpressionUtil.getExpressionTypes(referenceExpression);
        if (!ContainerUtil.isEmpty(referenceExpressionTypes) && referenceExpressionTypes.size() == 1) {
            return getFormalParameterType(formalParameter, ContainerUtil.getFirstItem(referenceExpressionTypes));
        } else {
            return formalParameter.getExpressionType();
        }
    }

    /**
     * Identifier form of parameter typing. It builds the same dotted prefix as the identifier
     * return-type overload and falls back to the declared type when that prefix cannot be typed.
     */
    private static ApexExpressionType getFormalParameterType(@NotNull ApexFormalParameter formalParameter, @NotNull ApexIdentifier referenceIdentifier) {
        // Collect the qualified name parts up to and including the reference identifier
        List<ApexIdentifier> referenceIdentifiers = new LinkedList<>();
        PsiElement parent = referenceIdentifier.getParent();
        if (parent instanceof ApexDeclaredType) {
            ApexDeclaredType referenceDeclaredType = (ApexDeclaredType) parent;
            for (ApexIdentifier referenceDeclaredTypeIdentifier : referenceDeclaredType.getIdentifierList()) {
                if (IcPsiUtil.isBefore(referenceDeclaredTypeIdentifier, referenceIdentifier) || referenceDeclaredTypeIdentifier == referenceIdentifier) {
                    referenceIdentifiers.add(referenceDeclaredTypeIdentifier);
                }
            }
        } else {
            referenceIdentifiers.add(referenceIdentifier);
        }

        ApexExpressionType referenceExpressionType = ApexExpressionUtil.getExpressionType(referenceIdentifiers);

        if (referenceExpressionType != null) {
            return getFormalParameterType(formalParameter, referenceExpressionType);
        } else {
            return formalParameter.getExpressionType();
        }
    }

    /**
     * Core parameter substitution. It finds the enclosing method declaration, then matches the
     * method name and parameter name for built-in collections. For other classes it hands off to
     * interface-based resolution. If none of these applies, the declared parameter type is
     * returned unchanged.
     */
    private static ApexExpressionType getFormalParameterType(@NotNull ApexFormalParameter formalParameter, @NotNull ApexExpressionType referenceExpressionType) {
        ApexExpressionType formalParameterType = formalParameter.getExpressionType();

        ApexMethodDeclaration methodDeclaration = IcPsiUtil.getParentOfType(formalParameter, ApexMethodDeclaration.class);
        if (methodDeclaration != null) {
            String methodName = methodDeclaration.getName();
            String formalParameterName = formalParameter.getName();

            // Substitute the type parameters of built-in collection types into their method parameter types
            ApexTypeDeclaration declaringTypeDeclaration = methodDeclaration.getContainingTypeDeclaration();
            if (declaringTypeDeclaration != null) {
                if (ApexDataType.isInstance(declaringTypeDeclaration, ApexDataType.LIST)) {
                    ApexExpressionType[] collectionTypes = referenceExpressionType.getTypeParameters();
                    if (collectionTypes != null && collectionTypes.length == 1) {
                        ApexExpressionType collectionType = collectionTypes[0];
                        // List<T>: the element parameter of add and the value parameter of set
                        // become T itself.
                        if ((StringUtil.equals(methodName, "add") && StringUtil.equals(formalParameterName, "element")) ||
                                (StringUtil.equals(methodName, "set") && StringUtil.equals(formalParameterName, "value"))) {
                            formalParameterType = collectionType;
                        } else if (StringUtil.equals(methodName, "addAll") && StringUtil.equals(formalParameterName, "elements")) {
                            // addAll keeps whatever collection kind the parameter was declared
                            // with and only supplies T. For example, elements declared as a List
                            // becomes List<Account> on a List<Account> receiver.
                            formalParameterType = new ApexExpressionType(
                                    formalParameterType.getReferenceElement(),
                                    formalParameterType.getCollectionType()
                            ).typeParameters(collectionType);
                        } else if (StringUtil.equals(methodName, "sort") && StringUtil.equals(formalParameterName, "values")) {
                            // sort's values parameter is typed as Comparator<T>, so a comparator
                            // passed to a List<Account> sort is expected to be
                            // Comparator<Account>.
                            formalParameterType = new ApexExpressionType(
                                    formalParameterType.getReferenceElement(),
                                    ApexDataType.COMPARATOR
                            ).typeParameters(collectionType);
                        }
                    }
                } else if (ApexDataType.isInstance(declaringTypeDeclaration, ApexDataType.MAP)) {
                    ApexExpressionType[] mapKeyValueTypes = referenceExpressionType.getTypeParameters();
                    if (mapKeyValueTypes != null && mapKeyValueTypes.length == 2) {
                        ApexExpressionType mapKeyType = mapKeyValueTypes[0];
                        ApexExpressionType mapValueType = mapKeyValueTypes[1];
                        // Map<K, V>: the key parameter of containsKey, get, put and remove becomes
                        // K.
                        if ((StringUtil.equals(methodName, "containsKey") && StringUtil.equals(formalParameterName, "key")) ||
                                (StringUtil.equals(methodName, "get") && StringUtil.equals(formalParameterName, "key")) ||
                                (StringUtil.equals(methodName, "put") && StringUtil.equals(formalParameterName, "key")) ||
                                (StringUtil.equals(methodName, "remove") && StringUtil.equals(formalParameterName, "key"))) {
                            formalParameterType = mapKeyType;
                        } else if (StringUtil.equals(methodName, "put") && StringUtil.equals(formalParameterName, "value")) {
                            formalParameterType = mapValueType;
                        } else if (StringUtil.equals(methodName, "putAll") && StringUtil.equals(formalParameterName, "entries")) {
                            // putAll's entries parameter is rebuilt according to its declared
                            // collection kind. A List becomes List<SObject> and a Map becomes
                            // Map<K, V>; any other kind is left as declared.
                            ApexDataType collectionType = formalParameterType.getCollectionType();
                            if (collectionType == ApexDataType.LIST) {
                                // The list element type is a fresh SObject type created from the
                                // project, not taken from the receiver's type arguments.
                                ApexExpressionType listTypeParameter = new ApexExpressionType(
                                        formalParameter.getProject(),
                                        ApexDataType.SOBJECT
                                );

                                formalParameterType = new ApexExpressionType(
                                        formalParameterType.getReferenceElement(),
                                        collectionType
                                ).typeParameters(listTypeParameter);
                            } else if (collectionType == ApexDataType.MAP) {
                                formalParameterType = new ApexExpressionType(
                                        formalParameterType.getReferenceElement(),
                                        collectionType
                                ).typeParameters(mapKeyType, mapValueType);
                            }
                        }
                    }
                } else if (ApexDataType.isInstance(declaringTypeDeclaration, ApexDataType.SET)) {
                    ApexExpressionType[] collectionTypes = referenceExpressionType.getTypeParameters();
                    if (collectionTypes != null && collectionTypes.length == 1) {
                        ApexExpressionType collectionType = collectionTypes[0];
                        // Set<T>: the element parameter of add, contains and remove becomes T.
                        if ((StringUtil.equals(methodName, "add") && StringUtil.equals(formalParameterName, "element")) ||
                                (StringUtil.equals(methodName, "contains") && StringUtil.equals(formalParameterName, "element")) ||
                                (StringUtil.equals(methodName, "remove") && StringUtil.equals(formalParameterName, "element"))) {
                            formalParameterType = collectionType;
                        } else if ((StringUtil.equals(methodName, "addAll") && StringUtil.equals(formalParameterName, "elements")) ||
                                (StringUtil.equals(methodName, "containsAll") && StringUtil.equals(formalParameterName, "elements")) ||
                                (StringUtil.equals(methodName, "removeAll") && StringUtil.equals(formalParameterName, "elements")) ||
                                (StringUtil.equals(methodName, "retainAll") && StringUtil.equals(formalParameterName, "elements"))) {
                            formalParameterType = new ApexExpressionType(
                                    formalParameterType.getReferenceElement(),
                                    formalParameterType.getCollectionType()
                            ).typeParameters(collectionType);
                        }
                    }
                } else if (declaringTypeDeclaration instanceof ApexClassDeclaration) {
                    formalParameterType = getFormalParameterType((ApexClassDeclaration) declaringTypeDeclaration, formalParameter, formalParameterType.getReferenceElement());
                }
            }
        }

        return formalParameterType;
    }

    /**
     * Types a parameter of a class method from the type argument the class supplies to an
     * interface it implements. Two shapes are covered: instance compare(a, b) on a Comparator
     * implementation and the second parameter of instance execute on a Database.Batchable
     * implementation. Every other case returns the declared parameter type.
     */
    @Nullable
    public static ApexExpressionType getFormalParameterType(@NotNull ApexClassDeclaration declaringTypeDeclaration, @NotNull ApexFormalParameter formalParameter, @Nullable PsiElement referenceExpression) {
        ApexInvokableDeclaration methodDeclaration = IcPsiUtil.getParentOfType(formalParameter, ApexInvokableDeclaration.class);
        if (methodDeclaration != null) {
            String methodName = methodDeclaration.getName();

            ApexFormalParameters formalParameters = methodDeclaration.getFormalParameters();
            List<ApexFormalParameter> methodFormalParameterList = formalParameters != null ? formalParameters.getFormalParameterList() : Collections.emptyList();
            // The index is -1 when the method has no parameters or the parameter is not in its
            // list; that value never matches the execute check below.
            int formalParameterIndex = !ContainerUtil.isEmpty(methodFormalParameterList) ? methodFormalParameterList.indexOf(formalParameter) : -1;

            // Gather all implemented/extended interfaces keyed by upper-cased type name
            MultiMap<String, ApexDeclaredType> declaringTypeDeclarationAllImplementedInterfaces = MultiMap.createLinkedSet();
            // Covers the whole type hierarchy: for each class its implements list is collected,
            // and for each interface its extends clause is collected.
            for (ApexTypeDeclaration declaringTypeDeclarationImplementedType : declaringTypeDeclaration.getAllImplementedTypeDeclarations()) {
                if (declaringTypeDeclarationImplementedType instanceof ApexClassDeclaration) {
                    ApexClassDeclaration declaringClassDeclaration = (ApexClassDeclaration) declaringTypeDeclarationImplementedType;

                    ApexImplementedInterfaces implementedInterfaces = declaringClassDeclaration.getImplementedInterfaces();
                    List<ApexDeclaredType> implementedInterfaceList = implementedInterfaces != null ? implementedInterfaces.getDeclaredTypeList() : Collections.emptyList();

                    for (ApexDeclaredType implementedInterfaceDeclaredType : implementedInterfaceList) {
                        declaringTypeDeclarationAllImplementedInterfaces.putValue(implementedInterfaceDeclaredType.getTypeName().toUpperCase(), implementedInterfaceDeclaredType);
                    }
                } else if (declaringTypeDeclarationImplementedType instanceof ApexInterfaceDeclaration) {
                    ApexInterfaceDeclaration declaringInterfaceDeclaration = (ApexInterfaceDeclaration) declaringTypeDeclarationImplementedType;

                    ApexInterfaceExtendsClause interfaceExtendsClause = declaringInterfaceDeclaration.getInterfaceExtendsClause();
                    ApexExtendedInterface extendedInterface = interfaceExtendsClause != null ? interfaceExtendsClause.getExtendedInterface() : null;
                    ApexDeclaredType implementedInterfaceDeclaredType = extendedInterface != null ? extendedInterface.getDeclaredType() : null;
                    if (implementedInterfaceDeclaredType != null) {
                        declaringTypeDeclarationAllImplementedInterfaces.putValue(implementedInterfaceDeclaredType.getTypeName().toUpperCase(), implementedInterfaceDeclaredType);
                    }
                }
            }

            // A class with no implemented or extended interfaces anywhere in its hierarchy goes
            // straight to the declared type.
            if (!declaringTypeDeclarationAllImplementedInterfaces.isEmpty()) {
                // Comparator<T>.compare(T, T)
                if (!methodDeclaration.hasModifier(ApexTypes.STATIC) && methodDeclaration.getParameters().size() == 2 && "compare".equalsIgnoreCase(methodName)) {
                    // Tries the fully qualified Comparator name first, then the preferred short
                    // form, so both spellings of the implements clause are found.
                    Collection<ApexDeclaredType> comparatorImplementedInterfaceDeclaredTypes = declaringTypeDeclarationAllImplementedInterfaces.get(ApexDataType.COMPARATOR.getFullForm().toUpperCase());
                    if (ContainerUtil.isEmpty(comparatorImplementedInterfaceDeclaredTypes)) {
                        comparatorImplementedInterfaceDeclaredTypes = declaringTypeDeclarationAllImplementedInterfaces.get(ApexDataType.COMPARATOR.getPreferredForm().toUpperCase());
                    }

                    // If the hierarchy implements Comparator more than once, the first one
                    // collected wins.
                    ApexDeclaredType comparatorImplementedInterfaceDeclaredType = ContainerUtil.getFirstItem(comparatorImplementedInterfaceDeclaredTypes);
                    if (comparatorImplementedInterfaceDeclaredType != null) {
                        ApexTypeParameters comparatorTypeParameters = comparatorImplementedInterfaceDeclaredType.getTypeParameters();

                        List<ApexType> comparatorTypeList = comparatorTypeParameters != null ? comparatorTypeParameters.getTypeList() : Collections.emptyList();
                        // Only a single type argument is accepted. A raw Comparator or one with a
                        // wrong argument count drops through to the declared type.
                        ApexType comparatorType = (comparatorTypeList != null && comparatorTypeList.size() == 1) ? ContainerUtil.getFirstItem(comparatorTypeList) : null;
                        if (comparatorType != null) {
                            String comparatorTypeParameterName = comparatorType.getFullName();
                            // The type argument's text is parsed in the context of the reference
                            // element. For example, implements Comparator<Account> types both
                            // compare parameters as Account.
                            ApexExpressionType comparatorTypeParameterExpressionType = ApexExpressionUtil.parseExpressionType(referenceExpression, comparatorTypeParameterName);
                            return new ApexExpressionType(
                                    referenceExpression,
                                    comparatorTypeParameterExpressionType
                            );
                        }
                    }
                }
                // Database.Batchable<T>.execute(context, List<T> scope)
                else if (!methodDeclaration.hasModifier(ApexTypes.STATIC) && methodDeclaration.getParameters().size() == 2 && formalParameterIndex == 1 && "execute".equalsIgnoreCase(methodName)) {
                    // Unlike Comparator, only one spelling of the interface name is looked up
                    // here.
                    Collection<ApexDeclaredType> batchableImplementedInterfaceDeclaredTypes = declaringTypeDeclarationAllImplementedInterfaces.get(DATABASE_BATCHABLE_TYPE_NAME.toUpperCase());

                    ApexDeclaredType batchableImplementedInterfaceDeclaredType = ContainerUtil.getFirstItem(batchableImplementedInterfaceDeclaredTypes);
                    if (batchableImplementedInterfaceDeclaredType != null) {
                        ApexTypeParameters batchableTypeParameters = batchableImplementedInterfaceDeclaredType.getTypeParameters();

                        List<ApexType> batchableTypeList = batchableTypeParameters != null ? batchableTypeParameters.getTypeList() : Collections.emptyList();
                        ApexType batchableType = (batchableTypeList != null && batchableTypeList.size() == 1) ? ContainerUtil.getFirstItem(batchableTypeList) : null;
                        if (batchableType != null) {
                            String batchableTypeParameterName = batchableType.getFullName();
                            ApexExpressionType batchableTypeParameterExpressionType = ApexExpressionUtil.parseExpressionType(referenceExpression, batchableTypeParameterName);
                            // The result wraps the Batchable type argument in a List. For example,
                            // Database.Batchable<Contact> types the execute scope parameter as
                            // List<Contact>.
                            return new ApexExpressionType(
                                    referenceExpression,
                                    ApexDataType.LIST
                            ).typeParameters(
                                    new ApexExpressionType(
                                            referenceExpression,
                                            batchableTypeParameterExpressionType
                                    )
                            );
                        }
                    }
                }
            }
        }

        // Reached when there is no enclosing invokable, no interface applies, or the type argument
        // cannot be read. The result may be null.
        return formalParameter.getExpressionType();
    }
}

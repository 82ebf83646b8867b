/*
 * Narrows the declared types of built-in collection methods and their parameters to the concrete
 * element types of the receiver they are called on. Each public entry point first resolves the
 * receiver's type from an expression, an embedded markup expression or an identifier inside a
 * declared type. It then hands that type to one of two private resolvers, which switch on whether
 * the method's declaring type is a List, Map, Set, Iterable or Iterator and on the method or
 * parameter name. Those resolvers read the receiver's type parameters and either build a new
 * parameterized type or return one of the parameters directly. When the receiver cannot be
 * resolved, or its type-parameter count does not fit, the declared type of the method or parameter
 * is returned unchanged.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.symtab.ApexDataType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Static helpers only; the class holds no state.
 */
public class ApexParameterizedTypeUtil {
    private ApexParameterizedTypeUtil() {
    }

    /**
     * Resolves every type the receiver expression may have and maps each one through the private
     * resolver, so a receiver with two candidate types can yield two return types. The
     * LinkedHashSet keeps them in candidate order and drops duplicates. Example: a receiver typed
     * Map<String, Integer> with method values gives the single entry List<Integer>.
     */
    @NotNull
    public static Set<ApexExpressionType> getReturnTypes(@NotNull ApexInvokableDeclaration methodDeclaration, @NotNull ApexExpression referenceExpression) {
        Set<ApexExpressionType> returnTypes = new LinkedHashSet<>();
        Set<ApexExpressionType> referenceExpressionTypes = ApexExpressionUtil.getExpressionTypes(referenceExpression);
        if (!ContainerUtil.isEmpty(referenceExpressionTypes)) {
            for (ApexExpressionType referenceExpressionType : referenceExpressionTypes) {
                ContainerUtil.addIfNotNull(returnTypes, getReturnType(methodDeclaration, referenceExpressionType));
            }
        }
        // Fallback when the receiver has no resolved types or every mapping gave null: use the
        // method's declared return type. The result is empty only if that declared type is also
        // null.
        if (ContainerUtil.isEmpty(returnTypes)) {
            ContainerUtil.addIfNotNull(returnTypes, methodDeclaration.getExpressionType());
        }
        return returnTypes;
    }

    /**
     * Same flow as the expression overload, but the receiver types come from
     * EmbeddedMarkupExpressionUtil, for calls written inside embedded markup expressions.
     */
    @NotNull
    public static Set<ApexExpressionType> getReturnTypes(@NotNull ApexInvokableDeclaration methodDeclaration, @NotNull EmbeddedMarkupExpression referenceExpression) {
        Set<ApexExpressionType> returnTypes = new LinkedHashSet<>();
        Set<ApexExpressionType> referenceExpressionTypes = EmbeddedMarkupExpressionUtil.getExpressionTypes(referenceExpression);
        if (!ContainerUtil.isEmpty(referenceExpressionTypes)) {
            for (ApexExpressionType referenceExpressionType : referenceExpressionTypes) {
                ContainerUtil.addIfNotNull(returnTypes, getReturnType(methodDeclaration, referenceExpressionType));
            }
        }
        if (ContainerUtil.isEmpty(returnTypes)) {
            ContainerUtil.addIfNotNull(returnTypes, methodDeclaration.getExpressionType());
        }
        return returnTypes;
    }

    /**
     * Resolves the return type when the receiver is named by an identifier rather than an
     * expression. If the identifier sits in a declared type, the receiver is the qualified prefix
     * ending at that identifier; otherwise it is the identifier alone.
     */
    public static ApexExpressionType getReturnType(@NotNull ApexMethodDeclaration methodDeclaration, @NotNull ApexIdentifier referenceIdentifier) {
        List<ApexIdentifier> identifiers = new LinkedList<>();
        PsiElement declaredTypeCandidate = referenceIdentifier.getParent();
        if (declaredTypeCandidate instanceof ApexDeclaredType) {
            ApexDeclaredType declaredType = (ApexDeclaredType) declaredTypeCandidate;
            for (ApexIdentifier identifier : declaredType.getIdentifierList()) {
                // Keeps the identifiers that come before the reference, plus the reference itself.
                // For a declared type written A.B.C with the reference at B, the list is [A, B],
                // so later segments play no part.
                if (ApexPsiUtil.isBefore(identifier, referenceIdentifier) || identifier == referenceIdentifier) {
                    identifiers.add(identifier);
                }
            }
        } else {
            identifiers.add(referenceIdentifier);
        }
        ApexExpressionType expressionType = ApexExpressionUtil.getExpressionType(identifiers);
        // A null here means the identifier prefix named no type, so no narrowing is attempted and
        // the declared return type is used.
        return expressionType != null ? getReturnType(methodDeclaration, expressionType) : methodDeclaration.getExpressionType();
    }

    /**
     * Starts from the declared return type and replaces it only when the declaring type, the
     * method name and the receiver's type-parameter count all match a known case. Any other
     * combination, including a null containing type, returns the declared type.
     */
    private static ApexExpressionType getReturnType(@NotNull ApexInvokableDeclaration methodDeclaration, ApexExpressionType referenceExpressionType) {
        ApexExpressionType expressionType = methodDeclaration.getExpressionType();
        ApexTypeDeclaration typeDeclaration = methodDeclaration.getContainingTypeDeclaration();
        if (typeDeclaration != null) {
            String methodName = methodDeclaration.getName();
            if (ApexDataType.isInstance(typeDeclaration, ApexDataType.LIST)) {
                ApexExpressionType[] typeParameters = referenceExpressionType.getTypeParameters();
                // A receiver without exactly one type parameter gives no element type, so the
                // declared type stays.
                if (typeParameters != null && typeParameters.length == 1) {
                    ApexExpressionType listExpressionType = typeParameters[0];
                    if (StringUtil.equals(methodName, "clone") || StringUtil.equals(methodName, "deepClone")) {
                        // Rebuilds the list type on the declared return type's reference element,
                        // using the receiver's element type; for example, clone on List<Account>
                        // yields List<Account>.
                        expressionType = new ApexExpressionType(expressionType.getReferenceElement(), ApexDataType.LIST).typeParameters(listExpressionType);
                    } else if (StringUtil.equals(methodName, "get") || StringUtil.equals(methodName, "remove") || StringUtil.equals(methodName, "add") && methodDeclaration.getParameters().size() == 1) {
                        expressionType = listExpressionType;
                    }
                }
            } else if (ApexDataType.isInstance(typeDeclaration, ApexDataType.MAP)) {
                ApexExpressionType[] typeParameters = referenceExpressionType.getTypeParameters();
                // Maps need exactly two type parameters, read as key then value.
                if (typeParameters != null && typeParameters.length == 2) {
                    ApexExpressionType keyExpressionType = typeParameters[0];
                    ApexExpressionType valueExpressionType = typeParameters[1];
                    if (StringUtil.equals(methodName, "clone") || StringUtil.equals(methodName, "deepClone")) {
                        expressionType = new ApexExpressionType(expressionType.getReferenceElement(), ApexDataType.MAP).typeParameters(keyExpressionType, valueExpressionType);
                    } else if (StringUtil.equals(methodName, "keySet")) {
                        // keySet on Map<String, Integer> yields Set<String>; values on the same
                        // map yields List<Integer> below.
                        expressionType = new ApexExpressionType(expressionType.getReferenceElement(), ApexDataType.SET).typeParameters(keyExpressionType);
                    } else if (StringUtil.equals(methodName, "values")) {
                        expressionType = new ApexExpressionType(expressionType.getReferenceElement(), ApexDataType.LIST).typeParameters(valueExpressionType);
                    } else if (StringUtil.equals(methodName, "get") || StringUtil.equals(methodName, "put") || StringUtil.equals(methodName, "remove")) {
                        // get, put and remove all return the value type, for example Integer for
                        // Map<String, Integer>.
                        expressionType = valueExpressionType;
                    }
                }
            } else if (ApexDataType.isInstance(typeDeclaration, ApexDataType.SET)) {
                ApexExpressionType[] typeParameters = referenceExpressionType.getTypeParameters();
                if (typeParameters != null && typeParameters.length == 1) {
                    ApexExpressionType setExpressionType = typeParameters[0];
                    // Only clone is narrowed for sets; every other set method keeps its declared
                    // return type.
                    if (StringUtil.equals(methodName, "clone")) {
                        expressionType = new ApexExpressionType(expressionType.getReferenceElement(), ApexDataType.SET).typeParameters(setExpressionType);
                    }
                }
            } else if (ApexDataType.isInstance(typeDeclaration, ApexDataType.ITERABLE)) {
                ApexExpressionType[] typeParameters = referenceExpressionType.getTypeParameters();
                if (typeParameters != null && typeParameters.length == 1) {
                    ApexExpressionType iterableExpressionType = typeParameters[0];
                    if (StringUtil.equals(methodName, "iterator")) {
                        // iterator on an Iterable<T> receiver yields Iterator<T>, which the
                        // Iterator branch below can narrow to T through next.
                        expressionType = new ApexExpressionType(expressionType.getReferenceElement(), ApexDataType.ITERATOR).typeParameters(iterableExpressionType);
                    }
                }
            } else if (ApexDataType.isInstance(typeDeclaration, ApexDataType.ITERATOR)) {
                ApexExpressionType[] typeParameters = referenceExpressionType.getTypeParameters();
                if (typeParameters != null && typeParameters.length == 1) {
                    ApexExpressionType iteratorExpressionType = typeParameters[0];
                    if (StringUtil.equals(methodName, "next")) {
                        expressionType = iteratorExpressionType;
                    }
                }
            }
        }
        return expressionType;
    }

    /**
     * Narrows a parameter's type from the receiver expression only when the receiver resolves to
     * exactly one type. With zero or several candidates there is no single element type to pick,
     * so the declared parameter type is returned.
     */
    public static ApexExpressionType getFormalParameterType(@NotNull ApexFormalParameter formalParameter, @NotNull ApexExpression referenceExpression) {
        Set<ApexExpressionType> referenceExpressionTypes = ApexExpressionUtil.getExpressionTypes(referenceExpression);
        if (!ContainerUtil.isEmpty(referenceExpressionTypes) && referenceExpressionTypes.size() == 1) {
            ApexExpressionType referenceExpressionType = ContainerUtil.getFirstItem(referenceExpressionTypes);
            return getFormalParameterType(formalParameter, referenceExpressionType);
        }
        return formalParameter.getExpressionType();
    }

    /**
     * Identifier-based counterpart of the expression overload; it builds the receiver from the
     * same qualified-prefix logic used for return types.
     */
    public static ApexExpressionType getFormalParameterType(@NotNull ApexFormalParameter formalParameter, @NotNull ApexIdentifier referenceIdentifier) {
        List<ApexIdentifier> identifiers = new LinkedList<>();
        PsiElement declaredTypeCandidate = referenceIdentifier.getParent();
        if (declaredTypeCandidate instanceof ApexDeclaredType) {
            ApexDeclaredType declaredType = (ApexDeclaredType) declaredTypeCandidate;
            for (ApexIdentifier identifier : declaredType.getIdentifierList()) {
                if (ApexPsiUtil.isBefore(identifier, referenceIdentifier) || identifier == referenceIdentifier) {
                    identifiers.add(identifier);
                }
            }
        } else {
            identifiers.add(referenceIdentifier);
        }
        ApexExpressionType expressionType = ApexExpressionUtil.getExpressionType(identifiers);
        // A null receiver type falls back to the declared parameter type.
        return expressionType != null ? getFormalParameterType(formalParameter, expressionType) : formalParameter.getExpressionType();
    }

    /**
     * Finds the enclosing method through the PSI parents, then matches on the declaring type,
     * method name and parameter name together. The parameter name matters because, for example,
     * Map.put has both a key and a value parameter, and they narrow differently.
     */
    private static ApexExpressionType getFormalParameterType(@NotNull ApexFormalParameter formalParameter, @NotNull ApexExpressionType referenceExpressionType) {
        ApexExpressionType expressionType = formalParameter.getExpressionType();
        // A parameter with no enclosing method declaration keeps its declared type.
        ApexMethodDeclaration methodDeclaration = ApexPsiUtil.getParentOfType(formalParameter, ApexMethodDeclaration.class);
        if (methodDeclaration != null) {
            String methodName = methodDeclaration.getName();
            String formalParameterName = formalParameter.getName();
            ApexTypeDeclaration typeDeclaration = methodDeclaration.getContainingTypeDeclaration();
            if (typeDeclaration != null) {
                if (ApexDataType.isInstance(typeDeclaration, ApexDataType.LIST)) {
                    ApexExpressionType[] typeParameters = referenceExpressionType.getTypeParameters();
                    if (typeParameters != null && typeParameters.length == 1) {
                        ApexExpressionType listExpressionType = typeParameters[0];
                        // Precedence pairs each name test with its own method: add(element) and
                        // set(value) both take the list's element type.
                        if (StringUtil.equals(methodName, "add") && StringUtil.equals(formalParameterName, "element") || StringUtil.equals(methodName, "set") && StringUtil.equals(formalParameterName, "value")) {
                            expressionType = listExpressionType;
                        } else if (StringUtil.equals(methodName, "addAll") && StringUtil.equals(formalParameterName, "elements")) {
                            // Keeps the declared collection kind of the elements parameter and
                            // substitutes only the element type; for example, a List parameter on
                            // List<Account>.addAll becomes List<Account>.
                            expressionType = new ApexExpressionType(expressionType.getReferenceElement(), expressionType.getCollectionType()).typeParameters(listExpressionType);
                        }
                    }
                } else if (ApexDataType.isInstance(typeDeclaration, ApexDataType.MAP)) {
                    ApexExpressionType[] typeParameters = referenceExpressionType.getTypeParameters();
                    if (typeParameters != null && typeParameters.length == 2) {
                        ApexExpressionType keyExpressionType = typeParameters[0];
                        ApexExpressionType valueExpressionType = typeParameters[1];
                        // Each key-taking map method listed here narrows its key parameter to the
                        // receiver's key type.
                        if (StringUtil.equals(methodName, "containsKey") && StringUtil.equals(formalParameterName, "key")
                                || StringUtil.equals(methodName, "get") && StringUtil.equals(formalParameterName, "key")
                                || StringUtil.equals(methodName, "put") && StringUtil.equals(formalParameterName, "key")
                                || StringUtil.equals(methodName, "remove") && StringUtil.equals(formalParameterName, "key")) {
                            expressionType = keyExpressionType;
                        } else if (StringUtil.equals(methodName, "put") && StringUtil.equals(formalParameterName, "value")) {
                            expressionType = valueExpressionType;
                        } else if (StringUtil.equals(methodName, "putAll") && StringUtil.equals(formalParameterName, "entries")) {
                            // The entries parameter of putAll is narrowed by its declared
                            // collection kind. A List becomes List<SObject>, a Map becomes Map<K,
                            // V> of the receiver, and any other kind stays as declared.
                            final ApexDataType currentCollectionType = expressionType.getCollectionType();
                            if (currentCollectionType == ApexDataType.LIST) {
                                // The list form uses the SObject type built for this project
                                // rather than the map's value type.
                                ApexExpressionType sobjectExpressionType = new ApexExpressionType(formalParameter.getProject(), ApexDataType.SOBJECT);
                                expressionType = new ApexExpressionType(expressionType.getReferenceElement(), currentCollectionType).typeParameters(sobjectExpressionType);
                            } else if (currentCollectionType == ApexDataType.MAP) {
                                expressionType = new ApexExpressionType(expressionType.getReferenceElement(), currentCollectionType).typeParameters(keyExpressionType, valueExpressionType);
                            }
                        }
                    }
                } else if (ApexDataType.isInstance(typeDeclaration, ApexDataType.SET)) {
                    ApexExpressionType[] typeParameters = referenceExpressionType.getTypeParameters();
                    if (typeParameters != null && typeParameters.length == 1) {
                        ApexExpressionType setExpressionType = typeParameters[0];
                        // Single-element set methods take the set's element type.
                        if (StringUtil.equals(methodName, "add") && StringUtil.equals(formalParameterName, "element")
                                || StringUtil.equals(methodName, "contains") && StringUtil.equals(formalParameterName, "element")
                                || StringUtil.equals(methodName, "remove") && StringUtil.equals(formalParameterName, "element")) {
                            expressionType = setExpressionType;
                        } else if (StringUtil.equals(methodName, "addAll") && StringUtil.equals(formalParameterName, "elements")
                                || StringUtil.equals(methodName, "containsAll") && StringUtil.equals(formalParameterName, "elements")
                                || StringUtil.equals(methodName, "removeAll") && StringUtil.equals(formalParameterName, "elements")
                                || StringUtil.equals(methodName, "retainAll") && StringUtil.equals(formalParameterName, "elements")) {
                            // Bulk set methods keep their parameter's declared collection kind but
                            // use the set's element type; for example, a Set parameter on
                            // Set<Id>.containsAll becomes Set<Id>.
                            expressionType = new ApexExpressionType(expressionType.getReferenceElement(), expressionType.getCollectionType()).typeParameters(setExpressionType);
                        }
                    }
                }
            }
        }
        return expressionType;
    }
}

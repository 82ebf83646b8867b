/*
 * Works out the concrete return type or parameter type of a built-in collection method (List, Map,
 * Set or System.Iterator) from the type arguments of the value it is invoked on. The public
 * overloads first reduce the receiver to a single ApexExpressionType. The receiver can be an
 * expression, an embedded markup expression or an identifier. If that reduction fails, they return
 * the declaration's own type. The private overloads then match the containing type and the method
 * name, and for parameters the parameter name as well. They substitute the element, key or value
 * type, or rebuild a collection type that carries those type arguments. The class keeps no state,
 * and every method is static.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexParameterizedTypeUtil {
    /**
     * System.Iterator has no ApexDataType constant to test against, so the containing type's full
     * name is compared with this name, ignoring case.
     */
    private static final String SYSTEM_ITERATOR_TYPE_NAME = "System.Iterator";

    private ApexParameterizedTypeUtil() {
    }

    public static ApexExpressionType getReturnType(@NotNull ApexMethodDeclaration methodDeclaration,
                                                   @NotNull ApexExpression referenceExpression) {
        Set<ApexExpressionType> expressionTypes;
        // Only an unambiguous receiver type is used. A null result, an empty set or several
        // candidate types all leave the declared return type unchanged.
        if ((expressionTypes = ApexExpressionUtil.getExpressionTypes(referenceExpression)) != null &&
                expressionTypes.size() == 1) {

            return ApexParameterizedTypeUtil.getReturnType(methodDeclaration, ContainerUtil.getFirstItem(expressionTypes));
        } else {
            return methodDeclaration.getExpressionType();
        }
    }

    public static ApexExpressionType getReturnType(@NotNull ApexMethodDeclaration methodDeclaration,
                                                   @NotNull EmbeddedMarkupExpression referenceExpression) {
        Set<ApexExpressionType> expressionTypes;
        if ((expressionTypes = EmbeddedMarkupExpressionUtil.getExpressionTypes(referenceExpression)) != null &&
                expressionTypes.size() == 1) {

            return ApexParameterizedTypeUtil.getReturnType(methodDeclaration, ContainerUtil.getFirstItem(expressionTypes));
        } else {
            return methodDeclaration.getExpressionType();
        }
    }

    public static ApexExpressionType getReturnType(@NotNull ApexMethodDeclaration methodDeclaration,
                                                   @NotNull ApexIdentifier referenceIdentifier) {
        // Builds the receiver path to resolve. When the identifier sits inside a dotted declared
        // type such as a.b.c and the reference is b, the path is a then b. Identifiers after the
        // reference are dropped.
        List<ApexIdentifier> identifiers = new LinkedList<ApexIdentifier>();
        PsiElement referenceParent;
        if ((referenceParent = referenceIdentifier.getParent()) instanceof ApexDeclaredType) {
            ApexDeclaredType declaredType;
            ApexIdentifier identifier;
            for (ApexIdentifier id : (declaredType = (ApexDeclaredType)referenceParent).getIdentifierList()) {
                // The reference itself is kept by identity, because isBefore alone does not
                // include it.
                if (ApexPsiUtil.isBefore(identifier = id, referenceIdentifier) || (identifier == referenceIdentifier)) {
                    identifiers.add(identifier);
                }
            }
        } else {
            // An identifier outside a declared type is resolved on its own.
            identifiers.add(referenceIdentifier);
        }

        ApexExpressionType referenceExpressionType;
        // A null here means the path could not be typed, so the unrefined declared type is
        // returned.
        if ((referenceExpressionType = ApexExpressionUtil.getExpressionType(identifiers)) != null) {
            return getReturnType(methodDeclaration, referenceExpressionType);
        } else {
            return methodDeclaration.getExpressionType();
        }
    }

    /**
     * Starts from the declared return type and replaces it only when three things hold: the method
     * belongs to a known container type, the receiver carries the expected number of type
     * arguments, and the method name is one listed below. In every other case the declared type is
     * returned as it is. For example, get on a receiver typed List<Account> yields Account.
     */
    private static ApexExpressionType getReturnType(@NotNull ApexMethodDeclaration methodDeclaration,
                                                    ApexExpressionType referenceExpressionType) {
        ApexExpressionType expressionType = methodDeclaration.getExpressionType();
        ApexClassDeclaration invokedTypeDeclaration;
        if ((invokedTypeDeclaration = methodDeclaration.getContainingTypeDeclaration()) != null) {
            String methodName = methodDeclaration.getName();
            ApexExpressionType[] typeParameters;
            if (ApexDataType.isInstance(invokedTypeDeclaration, ApexDataType.LIST)) {

                // A List receiver must have exactly one type argument. A raw or malformed receiver
                // leaves the declared type in place.
                if ((typeParameters = referenceExpressionType.getTypeParameters()) != null && typeParameters.length == 1) {
                    ApexExpressionType typeParameter = typeParameters[0];

                    if (StringUtil.equals(methodName, "clone") || StringUtil.equals(methodName, "deepClone")) {
                        // clone and deepClone give a new List type with the receiver's element
                        // type, reusing the declared type's reference element.
                        expressionType = new ApexExpressionType(expressionType.getReferenceElement(), ApexDataType.LIST).typeParameters(typeParameter);
                    } else if (StringUtil.equals(methodName, "get") || StringUtil.equals(methodName, "remove") ||
                            (StringUtil.equals(methodName, "add") && methodDeclaration.getParameters().size() == 1)) {
                        // Covers get, remove and the one-argument add. The two-argument add is
                        // excluded by the size check, so it keeps its declared return type.
                        expressionType = typeParameter;
                    }
                }
            } else if (ApexDataType.isInstance(invokedTypeDeclaration, ApexDataType.MAP)) {
                ApexExpressionType valueType;
                // The key type comes from index 0 and the value type from index 1. For Map<Id,
                // Contact>, keySet gives Set<Id>, values gives List<Contact>, and get, put and
                // remove give Contact.
                if ((typeParameters = referenceExpressionType.getTypeParameters()) != null && typeParameters.length == 2) {
                    ApexExpressionType keyType = typeParameters[0];
                    valueType = typeParameters[1];
                    if (StringUtil.equals(methodName, "clone") || StringUtil.equals(methodName, "deepClone")) {
                        expressionType = new ApexExpressionType(expressionType.getReferenceElement(), ApexDataType.MAP).
                                typeParameters(keyType, valueType);
                    } else if (StringUtil.equals(methodName, "keySet")) {
                        expressionType = new ApexExpressionType(expressionType.getReferenceElement(), ApexDataType.SET).
                                typeParameters(keyType);
                    } else if (StringUtil.equals(methodName, "values")) {
                        expressionType = new ApexExpressionType(expressionType.getReferenceElement(), ApexDataType.LIST).
                                typeParameters(valueType);
                    } else if (StringUtil.equals(methodName, "get") || StringUtil.equals(methodName, "put") ||
                            StringUtil.equals(methodName, "remove")) {
                        expressionType = valueType;
                    }
                }
            } else if (ApexDataType.isInstance(invokedTypeDeclaration, ApexDataType.SET)) {
                if ((typeParameters = referenceExpressionType.getTypeParameters()) != null && typeParameters.length == 1) {
                    ApexExpressionType typeParameter = typeParameters[0];
                    // For a Set only clone is refined. Every other Set method keeps its declared
                    // return type.
                    if (StringUtil.equals(methodName, "clone")) {
                        expressionType = new ApexExpressionType(expressionType.getReferenceElement(), ApexDataType.SET).
                                typeParameters(typeParameter);
                    }
                }
            } else if (StringUtil.equalsIgnoreCase(SYSTEM_ITERATOR_TYPE_NAME, invokedTypeDeclaration.getFullName()) &&
                    (typeParameters = referenceExpressionType.getTypeParameters()) != null && typeParameters.length == 1) {
                ApexExpressionType typeParameter = typeParameters[0];
                if (StringUtil.equals(methodName, "next")) {
                    expressionType = typeParameter;
                }
            }
        }

        return expressionType;
    }

    /**
     * Mirrors the return-type overload for a parameter. It falls back to the parameter's declared
     * type unless the receiver resolves to exactly one type.
     */
    public static ApexExpressionType getFormalParameterType(@NotNull ApexFormalParameter formalParameter,
                                                            @NotNull ApexExpression referenceExpression) {
        Set<ApexExpressionType> expressionTypes;
        if ((expressionTypes = ApexExpressionUtil.getExpressionTypes(referenceExpression)) != null &&
                expressionTypes.size() == 1) {

            return ApexParameterizedTypeUtil.getFormalParameterType(formalParameter, ContainerUtil.getFirstItem(expressionTypes));
        } else {
            return formalParameter.getExpressionType();
        }
    }

    public static ApexExpressionType getFormalParameterType(@NotNull ApexFormalParameter formalParameter,
                                                            @NotNull ApexIdentifier referenceIdentifier) {
        // Builds the receiver path the same way as the identifier overload of getReturnType.
        List<ApexIdentifier> identifiers = new LinkedList<ApexIdentifier>();
        PsiElement referenceParent;
        if ((referenceParent = referenceIdentifier.getParent()) instanceof ApexDeclaredType) {
            ApexDeclaredType declaredType;
            ApexIdentifier identifier;
            for (ApexIdentifier id : (declaredType = (ApexDeclaredType)referenceParent).getIdentifierList()) {
                if (ApexPsiUtil.isBefore(identifier = id, referenceIdentifier) || (identifier == referenceIdentifier)) {
                    identifiers.add(identifier);
                }
            }
        } else {
            identifiers.add(referenceIdentifier);
        }

        ApexExpressionType referenceExpressionType;
        if ((referenceExpressionType = ApexExpressionUtil.getExpressionType(identifiers)) != null) {
            return ApexParameterizedTypeUtil.getFormalParameterType(formalParameter, referenceExpressionType);
        } else {
            return formalParameter.getExpressionType();
        }
    }

    /**
     * The enclosing method is found by walking up from the parameter. If there is none, or it has
     * no containing type, the declared parameter type is returned. Matching needs both the method
     * name and the parameter name, so a parameter declared under another name is never refined.
     */
    private static ApexExpressionType getFormalParameterType(@NotNull ApexFormalParameter formalParameter,
                                                             @NotNull ApexExpressionType referenceExpressionType) {
        ApexExpressionType expressionType = formalParameter.getExpressionType();
        ApexExpressionType[] typeParameters;
        ApexMethodDeclaration methodDeclaration;
        ApexClassDeclaration invokedTypeDeclaration;
        if ((methodDeclaration = ApexPsiUtil.getParentOfType(formalParameter, ApexMethodDeclaration.class)) != null) {
            String methodName = methodDeclaration.getName();
            String formalName = formalParameter.getName();
            if ((invokedTypeDeclaration = methodDeclaration.getContainingTypeDeclaration()) != null) {
                if (ApexDataType.isInstance(invokedTypeDeclaration, ApexDataType.LIST)) {

                    if ((typeParameters = referenceExpressionType.getTypeParameters()) != null && typeParameters.length == 1) {
                        ApexExpressionType typeParameter = typeParameters[0];

                        // Single-element parameters take the element type. For List<String>, the
                        // element parameter of add and the value parameter of set both become
                        // String.
                        if ((StringUtil.equals(methodName, "add") && StringUtil.equals(formalName, "element")) ||
                                (StringUtil.equals(methodName, "set") && StringUtil.equals(formalName, "value"))) {
                            expressionType = typeParameter;
                        } else if (StringUtil.equals(methodName, "addAll") && StringUtil.equals(formalName, "elements")) {
                            // addAll keeps the declared parameter's collection kind but gives it
                            // the receiver's element type. For List<String> and a declared List
                            // parameter, the result is List<String>.
                            expressionType = new ApexExpressionType(expressionType.getReferenceElement(), expressionType.getCollectionType()).
                                    typeParameters(typeParameter);
                        }
                    }
                } else if (ApexDataType.isInstance(invokedTypeDeclaration, ApexDataType.MAP)) {

                    if ((typeParameters = referenceExpressionType.getTypeParameters()) != null && typeParameters.length == 2) {
                        ApexExpressionType keyType = typeParameters[0];
                        ApexExpressionType valueType = typeParameters[1];

                        // Each key-taking parameter of containsKey, get, put and remove becomes
                        // the receiver's key type.
                        if ((StringUtil.equals(methodName, "containsKey") && StringUtil.equals(formalName, "key")) ||
                                (StringUtil.equals(methodName, "get") && StringUtil.equals(formalName, "key")) ||
                                (StringUtil.equals(methodName, "put") && StringUtil.equals(formalName, "key")) ||
                                (StringUtil.equals(methodName, "remove") && StringUtil.equals(formalName, "key"))) {
                            expressionType = keyType;
                        } else if (StringUtil.equals(methodName, "put") && StringUtil.equals(formalName, "value")) {
                            expressionType = valueType;
                        } else if (StringUtil.equals(methodName, "putAll") && StringUtil.equals(formalName, "entries")) {
                            ApexDataType collectionType;
                            // The result of putAll depends on the declared parameter's collection
                            // kind. A List parameter becomes List<SObject> whatever the map's own
                            // types are. A Map parameter becomes Map<K, V> with the receiver's key
                            // and value types. Any other kind keeps the declared type.
                            if ((collectionType = expressionType.getCollectionType()) == ApexDataType.LIST) {
                                // The SObject type is built from the parameter's project rather
                                // than from a reference element.
                                ApexExpressionType typeParameter = new ApexExpressionType(formalParameter.getProject(), ApexDataType.SOBJECT);
                                expressionType = new ApexExpressionType(expressionType.getReferenceElement(), collectionType).typeParameters(typeParameter);
                            } else if (collectionType == ApexDataType.MAP) {
                                expressionType = new ApexExpressionType(expressionType.getReferenceElement(), collectionType).typeParameters(keyType, valueType);
                            }
                        }
                    }
                } else if (ApexDataType.isInstance(invokedTypeDeclaration, ApexDataType.SET)) {

                    if ((typeParameters = referenceExpressionType.getTypeParameters()) != null && typeParameters.length == 1) {
                        ApexExpressionType typeParameter = typeParameters[0];

                        // Single-element parameters of add, contains and remove take the Set's
                        // element type. For Set<Id> they become Id.
                        if ((StringUtil.equals(methodName, "add") && StringUtil.equals(formalName, "element")) ||
                                (StringUtil.equals(methodName, "contains") && StringUtil.equals(formalName, "element")) ||
                                (StringUtil.equals(methodName, "remove") && StringUtil.equals(formalName, "element"))) {
                            expressionType = typeParameter;
                        } else if ((StringUtil.equals(methodName, "addAll") && StringUtil.equals(formalName, "elements")) ||
                                (StringUtil.equals(methodName, "containsAll") && StringUtil.equals(formalName, "elements")) ||
                                (StringUtil.equals(methodName, "removeAll") && StringUtil.equals(formalName, "elements")) ||
                                (StringUtil.equals(methodName, "retainAll") && StringUtil.equals(formalName, "elements"))) {
                            // Bulk parameters of addAll, containsAll, removeAll and retainAll keep
                            // their declared collection kind, re-parameterised with the Set's
                            // element type.
                            expressionType = new ApexExpressionType(expressionType.getReferenceElement(), expressionType.getCollectionType()).
                                    typeParameters(typeParameter);
                        }
                    }
                }
            }
        }

        return expressionType;
    }
}

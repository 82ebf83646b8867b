/*
 * Works out which SObject type a piece of Apex code refers to: the type built by a constructor
 * call, the type named in a SOQL FROM clause or SOSL object type, the type reached through a
 * subquery's relationship field, or the type inferred from the variable that receives a query
 * result. getSObjectTypes is the main entry point. It runs a chain of checks in a fixed order, and
 * each check runs only while nothing has been found yet. Several checks replace the reference
 * element with an enclosing query node so that the later checks see that node. The types it finds
 * are swapped for their stub-index declarations when every one of them resolves. getSoqlFromType
 * and getGoverningSoqlQuery find the FROM type of the query that governs an element, and the
 * remaining public helpers classify SObject fields or look one up by name with namespace handling.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexEnhancedForControl;
import com.raldevo.intellij.psi.ApexEnhancedForInit;
import com.raldevo.intellij.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexForControl;
import com.raldevo.intellij.psi.ApexForStatement;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexQueryExpression;
import com.raldevo.intellij.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.psi.ApexSobjectReference;
import com.raldevo.intellij.psi.ApexSobjectReferenceRest;
import com.raldevo.intellij.psi.ApexSobjectType;
import com.raldevo.intellij.psi.ApexSoqlFromClause;
import com.raldevo.intellij.psi.ApexSoqlFromObject;
import com.raldevo.intellij.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.psi.ApexSoqlQuery;
import com.raldevo.intellij.psi.ApexSoqlSelectSubquery;
import com.raldevo.intellij.psi.ApexSoqlSubExpr;
import com.raldevo.intellij.psi.ApexSoqlSubquery;
import com.raldevo.intellij.psi.ApexSoqlValue;
import com.raldevo.intellij.psi.ApexSoslObjectType;
import com.raldevo.intellij.psi.ApexSoslObjectTypeFields;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static helpers and no state besides the logger.
 */
public class SObjectUtil {

    private static final Logger LOG = Logger.getInstance(SObjectUtil.class);

    /**
     * Returns a type only when the contextual lookup is unambiguous: zero matches and two or more
     * matches both give null, and the multi-match case is only logged at debug level. allForNone
     * is passed as false, so an unresolved SOQL query never widens to the fallback lookup of every
     * type.
     */
    @Nullable
    public static ApexTypeDeclaration getSObjectType(@NotNull PsiElement referenceElement) {
        List<ApexTypeDeclaration> sobjectTypes = getSObjectTypes(referenceElement, false);

        if (ContainerUtil.isEmpty(sobjectTypes)) {
            return null;

        } else if (sobjectTypes.size() == 1) {
            return ContainerUtil.getFirstItem(sobjectTypes);

        } else {
            if (LOG.isDebugEnabled()) {
                String message = "Expected zero or one contextually-derived SObject type but found " + sobjectTypes.size();
                if (referenceElement != null) {
                    message += " in " + referenceElement.getContainingFile().getName();
                }
                LOG.debug(message);
            }

            return null;
        }
    }

    /**
     * Each stage below runs only while sobjectTypes is still empty, so the first stage that finds
     * anything wins and the order of the stages matters. Stages that reassign referenceElement
     * hand a more general container to the stages after them. The returned list is always
     * non-null, though it may be empty, because both lists it can return are created here.
     */
    @Nullable
    public static List<ApexTypeDeclaration> getSObjectTypes(@NotNull PsiElement referenceElement, boolean allForNone) {
        List<ApexTypeDeclaration> sobjectTypes = new LinkedList<>();
        // Project and search scope come from the original element and are kept even after
        // referenceElement is reassigned, so every index lookup below uses the caller's scope.
        Project project = referenceElement.getProject();
        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(referenceElement);

        if (referenceElement instanceof ApexArguments) {
            // Arguments of a constructor call on an SObject type refer to that SObject type
            ApexArguments arguments = (ApexArguments) referenceElement;
            // Gives null when the arguments sit under no new expression or the constructed type is
            // not an SObject type, and then nothing is added.
            ApexTypeDeclaration sobjectType = getSObjectTypeFromArguments(arguments);
            ContainerUtil.addIfNotNull(sobjectTypes, sobjectType);
        }

        // The SOQL stages below match on the container's type, so a sub-expression must be lifted
        // first; otherwise none of the later instanceof checks would match it.
        if (ContainerUtil.isEmpty(sobjectTypes)) {
            if (referenceElement instanceof ApexSoqlSubExpr) {
                // The element is nested within a SOQL query or SOSL object type field list
                // Set the reference element to the actual container in order to get the SOQL FROM type
                PsiElement soqlQuery = ApexPsiUtil.getParentOfType(referenceElement, ApexSoqlQuery.class);
                // An enclosing SOQL query takes precedence over a SOSL field list. If neither
                // lookup finds a container, every later instanceof check fails and the list stays
                // empty.
                if (soqlQuery != null) {
                    referenceElement = soqlQuery;
                } else {
                    referenceElement = ApexPsiUtil.getParentOfType(referenceElement, ApexSoslObjectTypeFields.class);
                }
            }
        }

        if (ContainerUtil.isEmpty(sobjectTypes)) {
            if (referenceElement instanceof ApexSoqlQuery) {
                // Check if the query directly specifies an SObject type in its FROM clause
                ApexSoqlSelectSubquery selectSubquery = ApexPsiUtil.getParentOfType(referenceElement, ApexSoqlSelectSubquery.class);
                // A query nested in a select subquery is typed by the relationship it traverses
                // rather than by its own FROM text, so the subquery is handed to the
                // ApexSoqlSelectSubquery stage below.
                if (selectSubquery != null) {
                    // Resolve from the enclosing select subquery instead
                    referenceElement = selectSubquery;

                } else {
                    // For a top-level query, the FROM clause text is looked up in the short-name
                    // index first.
                    ApexSoqlQuery soqlQuery = (ApexSoqlQuery) referenceElement;
                    ApexTypeDeclaration sobjectType = getSObjectTypeFromSoqlQuery(soqlQuery);
                    ContainerUtil.addIfNotNull(sobjectTypes, sobjectType);

                    if (ContainerUtil.isEmpty(sobjectTypes)) {
                        // Failed to find an SObject type from within the query
                        // Attempt to infer at least one potential SObject type based on how the query is used
                        ApexQueryExpression queryExpression = ApexPsiUtil.getParentOfType(soqlQuery, ApexQueryExpression.class);
                        if (queryExpression != null) {
                            ContainerUtil.addIfNotNull(sobjectTypes, inferSObjectTypeFromContext(queryExpression));
                        }
                    }
                }
            }
        }

        if (ContainerUtil.isEmpty(sobjectTypes)) {
            if (referenceElement instanceof ApexSoqlSelectSubquery) {
                // The element is nested within a select subquery, so check for a relationship field
                ApexSoqlSelectSubquery selectSubquery = (ApexSoqlSelectSubquery) referenceElement;
                // Walks from subquery to query, FROM clause and FROM object, stopping at the first
                // missing link; relationshipField stays null on any gap.
                ApexSoqlSubquery soqlSubquery = selectSubquery.getSoqlSubquery();
                ApexSoqlQuery soqlQuery = soqlSubquery != null ? soqlSubquery.getSoqlQuery() : null;
                ApexSoqlFromClause fromClause = soqlQuery != null ? soqlQuery.getSoqlFromClause() : null;
                ApexSoqlFromObject fromObject = fromClause != null ? fromClause.getSoqlFromObject() : null;
                ApexVariableDeclaration relationshipField = fromObject != null ? getSoqlFromRelationshipField(fromObject) : null;

                // Get the referenced SObject type from the relationship field
                if (relationshipField != null) {
                    ApexExpressionType expressionType = relationshipField.getExpressionType();
                    if (expressionType != null) {
                        // Only a list-typed relationship field with exactly one type parameter
                        // yields a type. For example, a field typed List<Child__c> contributes
                        // Child__c, while a map or a non-collection type contributes nothing.
                        if (expressionType.getCollectionType() == ApexDataType.LIST) {
                            ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                            ApexExpressionType referencedExpressionType = typeParameters != null && typeParameters.length == 1 ? typeParameters[0] : null;

                            if (referencedExpressionType != null) {
                                ApexTypeDeclaration referencedSobjectType = referencedExpressionType.getTypeDeclaration();
                                ContainerUtil.addIfNotNull(sobjectTypes, referencedSobjectType);
                            }
                        }
                    }
                }

                if (ContainerUtil.isEmpty(sobjectTypes)) {
                    // Failed to get the SObject type from the relationship field
                    // Get the potential relationship fields from the parent SObject and check for a match
                    ApexTypeDeclaration parentSobjectType = getSoqlFromType(referenceElement);
                    if (parentSobjectType != null) {
                        // Candidates are limited to declarations accessible from the subquery
                        // element.
                        List<ApexDeclaration> bodyDeclarations = parentSobjectType.getAccessibleBodyDeclarations(referenceElement);
                        for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                            if (isOneToManyRelationshipField(bodyDeclaration)) {
                                ApexExpressionType expressionType = bodyDeclaration.getExpressionType();
                                if (expressionType.getCollectionType() == ApexDataType.LIST) {
                                    ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                                    ApexExpressionType referencedExpressionType = typeParameters != null && typeParameters.length == 1 ? typeParameters[0] : null;

                                    if (referencedExpressionType != null) {
                                        ApexTypeDeclaration referencedSobjectType = referencedExpressionType.getTypeDeclaration();
                                        ContainerUtil.addIfNotNull(sobjectTypes, referencedSobjectType);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (ContainerUtil.isEmpty(sobjectTypes)) {
            // Reached when the caller passes the query expression itself. The same two steps as
            // for a top-level query apply: FROM text first, then usage context.
            if (referenceElement instanceof ApexQueryExpression) {
                // Check if the expression directly specifies an SObject type in its FROM clause
                ApexQueryExpression queryExpression = (ApexQueryExpression) referenceElement;
                ApexSoqlQuery soqlQuery = queryExpression.getSoqlQuery();
                if (soqlQuery != null) {
                    ApexTypeDeclaration sobjectType = getSObjectTypeFromSoqlQuery(soqlQuery);
                    ContainerUtil.addIfNotNull(sobjectTypes, sobjectType);
                }

                if (ContainerUtil.isEmpty(sobjectTypes)) {
                    // Failed to find an SObject type from within the query
                    // Attempt to infer at least one potential SObject type based on how the query is used
                    ContainerUtil.addIfNotNull(sobjectTypes, inferSObjectTypeFromContext(queryExpression));
                }
            }
        }

        if (ContainerUtil.isEmpty(sobjectTypes)) {
            // Unlike the SOQL path, the SOSL object type name goes straight to the index and every
            // match is kept, so an ambiguous short name can return several types.
            if (referenceElement instanceof ApexSoslObjectTypeFields) {
                // The SOSL object type fields is nested within a SOSL query, so check for an SObject type
                ApexSoslObjectTypeFields objectTypeFields = (ApexSoslObjectTypeFields) referenceElement;
                ApexSoslObjectType objectType = ApexPsiUtil.getParentOfType(objectTypeFields, ApexSoslObjectType.class);
                if (objectType != null) {
                    ApexSobjectType sobjectType = objectType.getSobjectType();
                    if (sobjectType != null) {
                        String sobjectTypeName = sobjectType.getText();
                        if (StringUtil.isNotEmpty(sobjectTypeName)) {
                            ContainerUtil.addAllNotNull(sobjectTypes,
                                    ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(sobjectTypeName, project, searchScope));
                        }
                    }
                }
            }
        }

        // Only a SOQL query element qualifies. Instead of returning an empty list, it falls back
        // to findSObjectTypes with a null name.
        if (allForNone && ContainerUtil.isEmpty(sobjectTypes)) {
            if (referenceElement instanceof ApexSoqlQuery) {
                ContainerUtil.addAllNotNull(sobjectTypes,
                        ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(null, project, searchScope));
            }
        }

        // Stubs replace the found declarations only when each one resolves by full name; a single
        // miss keeps the original list so no type is dropped. For example, three found types with
        // only two stubs resolved returns the three originals.
        if (!ContainerUtil.isEmpty(sobjectTypes)) {
            // Attempt to return SObject type references as stubs
            List<ApexTypeDeclaration> sobjectStubs = new ArrayList<>(sobjectTypes.size());
            for (ApexTypeDeclaration sobjectType : sobjectTypes) {
                ContainerUtil.addIfNotNull(sobjectStubs,
                        ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(project, sobjectType.getFullName(), searchScope));
            }
            if (sobjectTypes.size() == sobjectStubs.size()) {
                // Only return SObject stubs if all of them could be resolved
                sobjectTypes = sobjectStubs;
            }
        }

        return sobjectTypes;
    }

    /**
     * Climbs from the argument list to the enclosing new expression, resolves the constructed
     * type's name relative to the arguments, and returns it only when ApexLanguage.isSObjectType
     * accepts it. Any missing link, or a constructor of a type that check rejects, gives null.
     */
    @Nullable
    private static ApexTypeDeclaration getSObjectTypeFromArguments(ApexArguments arguments) {
        ApexNewExpression newExpression = ApexPsiUtil.getParentOfType(arguments, ApexNewExpression.class);
        if (newExpression == null) {
            return null;
        }

        ApexDeclaredType declaredType = newExpression.getDeclaredType();
        if (declaredType == null) {
            return null;
        }

        String constructedTypeName = declaredType.getTypeName();
        ApexTypeDeclaration constructedTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(constructedTypeName, arguments);
        if (!ApexLanguage.isSObjectType(constructedTypeDeclaration)) {
            return null;
        }

        return constructedTypeDeclaration;
    }

    /**
     * Resolves only a FROM object written as a plain SObject type. A FROM object given as an
     * SObject reference falls through to null, and so does a query with no FROM clause or FROM
     * object.
     */
    @Nullable
    private static ApexTypeDeclaration getSObjectTypeFromSoqlQuery(ApexSoqlQuery soqlQuery) {
        Project project = soqlQuery.getProject();
        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(soqlQuery);
        ApexSoqlFromClause fromClause = soqlQuery.getSoqlFromClause();
        if (fromClause != null) {
            ApexSoqlFromObject fromObject = fromClause.getSoqlFromObject();
            if (fromObject != null) {
                ApexSobjectType fromObjectType = fromObject.getSobjectType();
                if (fromObjectType != null) {
                    // Remove the completion indicator and get SObject types matching the FROM object type text
                    String fromObjectTypeName = StringUtil.replace(fromObjectType.getText(), CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");
                    return getSObjectType(fromObjectTypeName, project, searchScope);
                } else {
                    ApexSobjectReference fromObjectReference = fromObject.getSobjectReference();
                    // TODO: Add support for an SObject reference to a SOQL FROM clause
                }
            }
        }

        return null;
    }

    /**
     * A single index hit is returned as it is. With several hits, the written name is split into a
     * namespace part and a namespace-relative part, and the first declaration matching both,
     * ignoring case, wins. Having no hit, or no matching declaration among several hits, gives
     * null.
     */
    @Nullable
    private static ApexTypeDeclaration getSObjectType(String fromObjectTypeName, Project project, GlobalSearchScope searchScope) {
        List<ApexClassDeclaration> sobjectTypes =
                ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(fromObjectTypeName, project, searchScope);
        if (!ContainerUtil.isEmpty(sobjectTypes)) {
            if (sobjectTypes.size() == 1) {
                // SObject type found
                ApexClassDeclaration sobjectType = ContainerUtil.getFirstItem(sobjectTypes);
                return sobjectType;

            } else {
                // Multiple SObject types matched the input name, so try to find a more exact match
                LOG.debug("Failed to find a unique SObject type named " + fromObjectTypeName + ". Trying to find exact match including namespace.");
                // Both expected parts are derived from the written name using the project's
                // namespace rules, so an unqualified name is compared against each declaration's
                // own namespace as ApexLanguage derives it.
                String expectedNamespace = ApexLanguage.getNamespace(project, fromObjectTypeName);
                String expectedName = ApexLanguage.toNamespaceRelativeName(project, fromObjectTypeName);
                for (ApexClassDeclaration sobjectType : sobjectTypes) {
                    String actualNamespace = sobjectType.getNamespace();
                    String actualName = sobjectType.getName();
                    if (StringUtil.equalsIgnoreCase(expectedNamespace, actualNamespace) &&
                            StringUtil.equalsIgnoreCase(expectedName, actualName)) {
                        return sobjectType;
                    }
                }
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Failed to find an SObject type named " + fromObjectTypeName);
            }
        }
        return null;
    }

    /**
     * Tries three contexts and uses the first enclosing one it finds: an assignment, then a
     * variable declaration initializer, then an enhanced for loop's variable. Only the nearest
     * assignment is checked. If an assignment encloses the query, the declaration and loop cases
     * are never tried, even when the assignment yields nothing.
     */
    private static ApexTypeDeclaration inferSObjectTypeFromContext(ApexQueryExpression queryExpression) {
        // Check if the query expression is assigned to a variable
        ApexAssignmentExpression assignmentExpression = ApexPsiUtil.getParentOfType(queryExpression, ApexAssignmentExpression.class);
        if (assignmentExpression != null) {
            ApexExpression lhsExpression = assignmentExpression.getLhsExpression();
            if (lhsExpression != null) {
                Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(lhsExpression);
                if (!ContainerUtil.isEmpty(expressionTypes)) {
                    // Several possible left-hand types are not merged; only the first one the set
                    // yields is used.
                    if (expressionTypes.size() > 1) {
                        LOG.warn("More than one expression type found for assignment to '" + lhsExpression.getText() + "'. Using the first one.");
                    }
                    ApexExpressionType expressionType = ContainerUtil.getFirstItem(expressionTypes);
                    return getSObjectType(expressionType);
                }
            }

        } else {
            // Check if the query expression initializes a variable declaration
            ApexVariableDeclaration variableDeclaration = ApexPsiUtil.getParentOfType(queryExpression, ApexVariableDeclaration.class);
            if (variableDeclaration != null) {
                ApexExpressionType expressionType = variableDeclaration.getExpressionType();
                // The variable's declared type is unwrapped by getSObjectType; for example,
                // List<Child__c> gives Child__c.
                return expressionType != null ? getSObjectType(expressionType) : null;

            } else {
                ApexForStatement forStatement = ApexPsiUtil.getParentOfType(queryExpression, ApexForStatement.class);
                // Uses the declared type of the enhanced-for loop variable. Any missing link in
                // the chain from the statement down to that variable makes expressionType null,
                // and the method returns null.
                if (forStatement != null) {
                    ApexForControl forControl = forStatement.getForControl();
                    ApexEnhancedForControl enhancedForControl = forControl != null ? forControl.getEnhancedForControl() : null;
                    ApexEnhancedForInit enhancedForInit = enhancedForControl != null ? enhancedForControl.getEnhancedForInit() : null;
                    ApexEnhancedForVariableDeclaration enhancedForVariableDeclaration = enhancedForInit != null ? enhancedForInit.getEnhancedForVariableDeclaration() : null;
                    ApexExpressionType expressionType = enhancedForVariableDeclaration != null ? enhancedForVariableDeclaration.getExpressionType() : null;
                    return expressionType != null ? getSObjectType(expressionType) : null;
                }
            }
        }

        return null;
    }

    /**
     * Unwraps an expression type to an SObject type. A list uses its single element type, a map
     * uses its value type, and a non-collection uses its own declaration. Any other collection
     * kind, a missing parameter array or the wrong parameter count gives null. The result must
     * also pass isRealSObjectType, so List<String> gives null while Map<Id, Child__c> gives
     * Child__c.
     */
    private static ApexTypeDeclaration getSObjectType(ApexExpressionType expressionType) {
        if (expressionType.isCollectionType()) {
            ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
            if (typeParameters == null) {
                LOG.warn("Trying to infer the SObject type from a collection expression type with no parameters.");
                return null;
            }

            ApexDataType collectionType = expressionType.getCollectionType();
            if (collectionType == ApexDataType.LIST) {
                if (typeParameters.length != 1) {
                    LOG.warn("Trying to infer the SObject type from a list expression type with " + typeParameters.length + " parameters (expected 1).");
                    return null;
                }
                ApexTypeDeclaration typeDeclaration = typeParameters[0].getTypeDeclaration();
                return ApexLanguage.isRealSObjectType(typeDeclaration) ? typeDeclaration : null;

            } else if (collectionType == ApexDataType.MAP) {
                if (typeParameters.length != 2) {
                    LOG.warn("Trying to infer the SObject type from a map expression type with " + typeParameters.length + " parameters (expected 2).");
                    return null;
                }

                // Assume that the second type parameter is the value type
                ApexTypeDeclaration typeDeclaration = typeParameters[1].getTypeDeclaration();
                return ApexLanguage.isRealSObjectType(typeDeclaration) ? typeDeclaration : null;

            } else {
                LOG.warn("Trying to infer the SObject type from a " + collectionType.getPreferredForm() + " expression type (expected list or map).");
                return null;
            }

        } else {
            // A plain, non-collection type such as Child__c is checked directly against
            // isRealSObjectType.
            ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
            return ApexLanguage.isRealSObjectType(typeDeclaration) ? typeDeclaration : null;
        }
    }

    /**
     * Finds the governing query, then collects the references of its FROM object: those of the
     * plain SObject type, or those of the rest part of an SObject reference. It resolves each
     * reference. A target that is a type counts directly, and a target that is a field contributes
     * the field's type, unwrapped from a one-parameter collection. A null element, a missing FROM
     * clause or anything other than exactly one collected type gives null.
     */
    @Nullable
    public static ApexTypeDeclaration getSoqlFromType(@Nullable PsiElement element) {
        if (element != null) {
            ApexSoqlQuery query = getGoverningSoqlQuery(element);
            if (query != null) {
                ApexSoqlFromClause fromClause = query.getSoqlFromClause();
                if (fromClause != null) {
                    ApexSoqlFromObject fromObject = fromClause.getSoqlFromObject();
                    if (fromObject != null) {
                        List<PsiReference> references = new LinkedList<>();
                        ApexSobjectType sobjectType = fromObject.getSobjectType();
                        if (sobjectType != null) {
                            ContainerUtil.addAllNotNull(references, sobjectType.getReferences());
                        } else {
                            ApexSobjectReference sobjectReference = fromObject.getSobjectReference();
                            if (sobjectReference != null) {
                                ApexSobjectReferenceRest sobjectReferenceRest = sobjectReference.getSobjectReferenceRest();
                                if (sobjectReferenceRest != null) {
                                    ContainerUtil.addAllNotNull(references, sobjectReferenceRest.getReferences());
                                }
                            }
                        }

                        List<ApexTypeDeclaration> fromTypes = new LinkedList<>();
                        for (PsiReference reference : references) {
                            // A reference that resolves to nothing, or to something other than a
                            // declaration, is skipped.
                            PsiElement target = reference.resolve();
                            if (target instanceof ApexDeclaration) {
                                ApexDeclaration declaration = (ApexDeclaration) target;
                                if (declaration instanceof ApexTypeDeclaration) {
                                    ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) declaration;
                                    fromTypes.add(typeDeclaration);

                                } else if (declaration instanceof ApexVariableDeclaration) {
                                    ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) declaration;
                                    // Only fields are followed; a local variable or parameter
                                    // contributes nothing.
                                    if (variableDeclaration.isFieldDeclaration()) {
                                        ApexExpressionType expressionType = variableDeclaration.getExpressionType();
                                        if (expressionType != null) {
                                            ApexTypeDeclaration typeDeclaration = null;
                                            // A field typed List<Child__c> gives Child__c. A
                                            // collection with a parameter count other than one,
                                            // such as a map, gives nothing and adds no entry.
                                            if (expressionType.isCollectionType()) {
                                                ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                                                if (typeParameters != null && typeParameters.length == 1) {
                                                    typeDeclaration = typeParameters[0].getTypeDeclaration();
                                                }
                                            } else {
                                                typeDeclaration = expressionType.getTypeDeclaration();
                                            }
                                            ContainerUtil.addIfNotNull(fromTypes, typeDeclaration);
                                        }
                                    }
                                }
                            }
                        }

                        // Requiring exactly one type means that two references resolving to
                        // different types give null rather than an arbitrary pick.
                        if (fromTypes.size() == 1) {
                            return ContainerUtil.getFirstItem(fromTypes);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Usually returns the nearest enclosing query. The exception is an identifier in a subquery's
     * FROM reference, such as the name in (SELECT Id FROM Children__r). There the name is resolved
     * against the query that encloses the subquery, so the query two levels up is returned.
     */
    @Nullable
    public static ApexSoqlQuery getGoverningSoqlQuery(@Nullable PsiElement element) {
        ApexSoqlQuery query = null;

        // Handle the case where the start element is an ApexSobjectIdentifier within an ApexSobjectReference
        // in the FROM object of a subquery; the governing query is then the query enclosing that subquery
        ApexSobjectIdentifier sobjectIdentifier = ApexPsiUtil.getParentOfType(element, ApexSobjectIdentifier.class, false);
        if (sobjectIdentifier != null) {
            ApexSobjectReference sobjectReference = ApexPsiUtil.getParentOfType(sobjectIdentifier, ApexSobjectReference.class, true);
            if (sobjectReference != null) {
                ApexSoqlFromObject fromObject = ApexPsiUtil.getParentOfType(sobjectReference, ApexSoqlFromObject.class, true);
                if (fromObject != null) {
                    ApexSoqlQuery subQuery = ApexPsiUtil.getParentOfType(fromObject, ApexSoqlQuery.class, true);
                    if (subQuery != null) {
                        query = ApexPsiUtil.getParentOfType(subQuery, ApexSoqlQuery.class, true);
                    }
                }
            }
        }

        // The fallback covers elements outside a subquery FROM reference, and also the case where
        // that subquery has no outer query.
        if (query == null) {
            query = ApexPsiUtil.getParentOfType(element, ApexSoqlQuery.class, false);
        }

        return query;
    }

    /**
     * Rebuilds a relationship path from nested queries and walks it field by field. The FROM names
     * of the query around element and of each enclosing query are collected innermost first, then
     * reversed so the outermost FROM type comes first. Each later name is matched against the
     * fields of the current type, and a match moves sobjectTypeName to that field's type so the
     * next name is looked up there.
     */
    private static ApexVariableDeclaration getSoqlFromRelationshipField(PsiElement element) {
        // Collect the FROM type names of the enclosing queries from the innermost query outward
        List<String> fromTypeNameComponents = new LinkedList<>();
        Project project = element.getProject();
        String currentNamespace = ApexLanguage.getNamespace(element);
        // PsiTreeUtil stops climbing at a query expression or SOQL value, so both this lookup and
        // the loop below stay inside one nested query tree and never reach queries outside it.
        ApexSoqlQuery ancestorSoqlQuery = PsiTreeUtil.getParentOfType(element, ApexSoqlQuery.class, false,
                ApexQueryExpression.class, ApexSoqlValue.class);
        if (ancestorSoqlQuery != null) {
            PsiElement queryContainer = ancestorSoqlQuery.getParent();
            // A query sitting directly in a parenthesized set value is excluded at once: no path
            // is built and null is returned.
            if (queryContainer instanceof ApexSoqlParenthesizedSetValue) {
                return null;
            }
        }
        for ( ;
             ancestorSoqlQuery != null;
             ancestorSoqlQuery = PsiTreeUtil.getParentOfType(ancestorSoqlQuery, ApexSoqlQuery.class, true,
                ApexQueryExpression.class, ApexSoqlValue.class)
        ) {
            ApexSoqlFromClause soqlFromClause = ancestorSoqlQuery != null ? ancestorSoqlQuery.getSoqlFromClause() : null;
            ApexSoqlFromObject soqlFromObject = soqlFromClause != null ? soqlFromClause.getSoqlFromObject() : null;
            ApexSobjectType sobjectType = soqlFromObject != null ? soqlFromObject.getSobjectType() : null;
            String sobjectTypeName = sobjectType != null ? sobjectType.getText() : null;
            // A query whose FROM object is not a plain SObject type, or whose type text is empty,
            // adds no component, so the path skips that level.
            if (StringUtil.isNotEmpty(sobjectTypeName)) {
                fromTypeNameComponents.add(sobjectTypeName);
            }
        }
        // For example, an outer FROM Parent__c and an inner FROM Children__r give [Parent__c,
        // Children__r], and Children__r is then sought among the fields of Parent__c.
        Collections.reverse(fromTypeNameComponents);

        ApexVariableDeclaration relationshipField = null;
        if (!fromTypeNameComponents.isEmpty()) {
            String sobjectTypeName = ContainerUtil.getFirstItem(fromTypeNameComponents);
            // With a single component there is nothing to dereference, the loop body never runs,
            // and null is returned.
            List<String> relationshipFieldNames = ContainerUtil.subList(fromTypeNameComponents, 1);
            for (String relationshipFieldName : relationshipFieldNames) {
                // The type is looked up again on each pass because sobjectTypeName changes after
                // every matched component.
                ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(sobjectTypeName, element);
                if (typeDeclaration instanceof ApexClassDeclaration) {
                    ApexClassDeclaration sobjectType = (ApexClassDeclaration) typeDeclaration;
                    String sobjectTypeNamespace = sobjectType.getNamespace();
                    List<ApexVariableDeclaration> fieldDeclarations = sobjectType.getFieldVariableDeclarations();
                    for (ApexVariableDeclaration fieldDeclaration : fieldDeclarations) {
                        String fieldName = fieldDeclaration.getName();
                        String namespaceQualifiedFieldName = fieldName;
                        // A field name without its own namespace is qualified with the SObject
                        // type's namespace. For example, field Kids__r on a type in namespace ns
                        // becomes ns__Kids__r, so a relationship written with its prefix can still
                        // match.
                        String fieldNamespace = ApexLanguage.getNamespace(project, fieldName);
                        if (StringUtil.isEmpty(fieldNamespace)) {
                            // Fall back to the SObject type's namespace
                            fieldNamespace = sobjectTypeNamespace;
                            if (StringUtil.isNotEmpty(fieldNamespace)) {
                                namespaceQualifiedFieldName = fieldNamespace + "__" + fieldName;
                            }
                        }

                        String namespaceRelativeFieldName = ApexLanguage.toNamespaceRelativeName(project, fieldName);
                        String namespaceRelativeRelationshipFieldName = ApexLanguage.toNamespaceRelativeName(project, relationshipFieldName);

                        // Verify that the fully-qualified field and relationship names match
                        // and dereference the relationship if they do
                        if ((StringUtil.equalsIgnoreCase(currentNamespace, fieldNamespace) &&
                                StringUtil.equalsIgnoreCase(namespaceRelativeFieldName, namespaceRelativeRelationshipFieldName)) ||
                                StringUtil.equalsIgnoreCase(namespaceQualifiedFieldName, relationshipFieldName)) {
                            relationshipField = fieldDeclaration;
                            ApexExpressionType expressionType = relationshipField.getExpressionType();
                            // The field's full type name becomes the type searched for the next
                            // path component.
                            sobjectTypeName = expressionType.getFullTypeName();
                            break;
                        }
                    }

                    if (relationshipField == null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Failed to find the declaration for " + StringUtil.join(fromTypeNameComponents, "."));
                        }
                    }
                }
            }
        }

        return relationshipField;
    }

    /**
     * A field counts as writable unless one of three things holds: its name ends in __r, its type
     * is a collection, or its name is in SYSTEM_FIELD_NAMES. For example, Contacts__r is not
     * mutable, and neither is a field typed List<Child__c>. A field with no expression type is not
     * treated as a collection.
     */
    public static boolean isMutableSObjectField(@NotNull ApexVariableDeclaration sobjectField) {
        boolean relationshipField = sobjectField.getName().endsWith("__r");
        ApexExpressionType expressionType = sobjectField.getExpressionType();
        boolean listTypeField = expressionType != null && expressionType.isCollectionType();
        boolean systemField = RaldeVoMetadataUtil.SYSTEM_FIELD_NAMES.contains(sobjectField.getName());
        return !relationshipField && !listTypeField && !systemField;
    }

    /**
     * Any collection-typed SObject field counts, whatever the collection kind or element type.
     * Non-variable declarations, members that isSObjectTypeOrField rejects, and fields with no
     * expression type all give false.
     */
    public static boolean isOneToManyRelationshipField(@NotNull ApexDeclaration declaration) {
        if (declaration instanceof ApexVariableDeclaration) {
            if (ApexLanguage.isSObjectTypeOrField(declaration)) {
                ApexVariableDeclaration sobjectField = (ApexVariableDeclaration) declaration;
                ApexExpressionType expressionType = sobjectField.getExpressionType();
                if (expressionType != null && expressionType.isCollectionType()) {
                    // Fields with collection types can handle one-to-many relationships to SObject types
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks through all body declarations, not only the accessible ones, and returns the first
     * variable declaration whose name equals fieldName, ignoring case. Failing that, a declaration
     * in the caller's own non-empty namespace also matches by its namespace-relative name, so a
     * field declared with that namespace prefix can be found by its unprefixed name. Methods and
     * nested types are skipped, and null means no match.
     */
    @Nullable
    public static ApexDeclaration getFieldDeclaration(@NotNull ApexTypeDeclaration sobjectType, @NotNull String fieldName,
                                                      @NotNull PsiElement referenceElement) {
        // Search for the field declaration by name, taking namespace into account
        Project project = referenceElement.getProject();
        String currentNamespace = ApexLanguage.getNamespace(referenceElement);
        List<ApexDeclaration> bodyDeclarations = sobjectType.getAllBodyDeclarations();
        for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
            if (bodyDeclaration instanceof ApexVariableDeclaration) {
                String bodyDeclarationName = bodyDeclaration.getName();
                // The declaration's namespace is parsed from its name rather than taken from the
                // owning type, so only names that carry a prefix can take part in the second
                // match.
                String bodyDeclarationNamespace = ApexLanguage.getNamespace(project, bodyDeclarationName);
                if (StringUtil.equalsIgnoreCase(fieldName, bodyDeclarationName) ||
                        (StringUtil.isNotEmpty(currentNamespace) && StringUtil.equalsIgnoreCase(currentNamespace, bodyDeclarationNamespace) &&
                                StringUtil.equalsIgnoreCase(fieldName, ApexLanguage.toNamespaceRelativeName(bodyDeclarationNamespace, bodyDeclarationName)))) {
                    return bodyDeclaration;
                }
            }
        }

        return null;
    }

}

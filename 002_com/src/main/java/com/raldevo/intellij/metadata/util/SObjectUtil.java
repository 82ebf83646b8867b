/*
 * Resolves which SObject type declarations an Apex, SOQL or SOSL PSI element relates to, and
 * classifies SObject types, fields and names by their name suffixes or stub data. getSObjectTypes
 * runs a chain of checks in order, and each later check runs only while no candidate has been
 * found. The chain covers constructor arguments, SOQL sub-expressions (redirected to their
 * enclosing query or SOSL field list), queries, relationship subqueries, query expressions
 * (through the assignment, declaration or loop they feed) and SOSL object types. The candidates
 * found are then re-resolved through the type declaration stub index in the caller's scope.
 * Separate helpers give the FROM type of a governing query, the types a TYPEOF ELSE branch can
 * see, partner API query records as maps, and a custom setting's type from its metadata XML.
 */
package com.raldevo.intellij.metadata.util;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexEnhancedForControl;
import com.raldevo.intellij.apex.psi.ApexEnhancedForInit;
import com.raldevo.intellij.apex.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexForControl;
import com.raldevo.intellij.apex.psi.ApexForStatement;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.apex.psi.ApexSobjectReference;
import com.raldevo.intellij.apex.psi.ApexSobjectReferenceRest;
import com.raldevo.intellij.apex.psi.ApexSobjectType;
import com.raldevo.intellij.apex.psi.ApexSoqlFromClause;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObject;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObjectAndAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectSubquery;
import com.raldevo.intellij.apex.psi.ApexSoqlSubExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlSubquery;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofClause;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofElseClause;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofWhenClause;
import com.raldevo.intellij.apex.psi.ApexSoqlValue;
import com.raldevo.intellij.apex.psi.ApexSoslObjectType;
import com.raldevo.intellij.apex.psi.ApexSoslObjectTypeFields;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.stub.ApexClassDeclarationStub;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.SoqlUtil;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
import com.raldevo.intellij.util.IcDomUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.partner.QueryResult;
import com.sforce.soap.partner.sobject.SObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;

/**
 * Holds only static helpers; the shared state is the logger plus the constants and compiled
 * pattern below, none of which change after class initialisation, so the methods can be called in
 * any order.
 */
public class SObjectUtil {

    private static final Logger LOG = Logger.getInstance(SObjectUtil.class);

    /**
     * Separator between a namespace prefix and a name; getSoqlFromRelationshipField uses it to
     * build a namespace-qualified field name when a field has no namespace of its own.
     */
    public static final String SOBJECT_NAME_DELIMITER = "__";
    private static final String TAG_OBJECT_SUFFIX = "__Tag";
    private static final String VERSION_HISTORY_OBJECT_SUFFIX = "__VersionHistory";
    private static final String FEED_OBJECT_SUFFIX = "__Feed";
    private static final String CHANGE_EVENT_OBJECT_SUFFIX = "__ChangeEvent";
    private static final String SHARE_OBJECT_SUFFIX = "__Share";
    private static final String HISTORY_OBJECT_SUFFIX = "__History";
    /**
     * Each letter is matched in either case through character classes, and the match is anchored
     * at the end, so Invoice__c and Order__KAV match but Invoice__Share does not.
     */
    public static final String CUSTOM_OBJECT_FIELD_SUFFIX_PATTERN = "__(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE]|[bB]|[kK][aA]|[kK][aA][vV])$";
    public static final String CUSTOM_RELATIONSHIP_SUFFIX = "__r";
    public static final String BIG_OBJECT_SUFFIX = "__b";
    public static final String PLATFORM_EVENT_SUFFIX = "__e";
    public static final String CUSTOM_METADATA_TYPE_SUFFIX = "__mdt";
    public static final String EXTERNAL_OBJECT_SUFFIX = "__x";
    public static final String CUSTOM_OBJECT_FIELD_SUFFIX = "__c";
    private static final String KNOWLEDGE_VOTE_STAT_VERSION_SUFFIX = "__VoteStat";
    private static final String KNOWLEDGE_VIEW_STAT_VERSION_SUFFIX = "__ViewStat";
    private static final String KNOWLEDGE_DATA_CATEGORY_SELECTION_VERSION_SUFFIX = "__DataCategorySelection";
    private static final String KNOWLEDGE_ARTICLE_VERSION_SUFFIX = "__kav";
    private static final String KNOWLEDGE_ARTICLE_SUFFIX = "__ka";
    /**
     * Suffixes of objects that exist alongside a base object; they feed the alternation in
     * FEATURE_OBJECT_SUFFIX_PATTERN. The knowledge article suffixes __ka and __kav are not in this
     * list.
     */
    public static final String[] FEATURE_OBJECT_SUFFIX_VARIATIONS = {
            HISTORY_OBJECT_SUFFIX,
            SHARE_OBJECT_SUFFIX,
            CHANGE_EVENT_OBJECT_SUFFIX,
            FEED_OBJECT_SUFFIX,
            VERSION_HISTORY_OBJECT_SUFFIX,
            TAG_OBJECT_SUFFIX,
            KNOWLEDGE_DATA_CATEGORY_SELECTION_VERSION_SUFFIX,
            KNOWLEDGE_VIEW_STAT_VERSION_SUFFIX,
            KNOWLEDGE_VOTE_STAT_VERSION_SUFFIX};
    /**
     * Builds a non-capturing alternation anchored at the end of the input, in the form
     * (?:__History|__Share|...)$.
     */
    public static final String FEATURE_OBJECT_SUFFIX_PATTERN =
            "(?:" + StringUtil.join(FEATURE_OBJECT_SUFFIX_VARIATIONS, "|") + ")$";
    /**
     * (?i) makes the whole match case-insensitive, and the reluctant .*? prefix lets matches()
     * accept any base name. For example, Account__history matches, while Account__c and
     * AccountHistory (no double underscore) do not.
     */
    private static final Pattern FEATURE_OBJECT_NAME_PATTERN =
            Pattern.compile("(?i).*?" + FEATURE_OBJECT_SUFFIX_PATTERN);
    /**
     * Map key under which getSObjects stores each record's id.
     */
    private static final String ID_FIELD_NAME = "Id";
    /**
     * Value of the customSettingsType tag that isHierarchicalCustomSetting compares against,
     * ignoring case, after trimming the tag text.
     */
    private static final String CUSTOM_SETTINGS_TYPE_HIERARCHY = "Hierarchy";

    /**
     * Attempts to find an SObject type declaration that is contextually related to the provided element.
     */
    @Nullable
    public static ApexTypeDeclaration getSObjectType(@NotNull PsiElement element) {

        // all is false, so a SOQL query whose type cannot be inferred yields no candidates rather
        // than every SObject type.
        List<ApexTypeDeclaration> sobjectTypes = getSObjectTypes(element, false);
        // getSObjectTypes is annotated nullable, and isEmpty covers both null and an empty list.
        if (ContainerUtil.isEmpty(sobjectTypes)) {
            return null;

        } else if (sobjectTypes.size() == 1) {
            return ContainerUtil.getFirstItem(sobjectTypes);

        } else {
            // An ambiguous result is treated like no match: the caller gets null, and the count is
            // only logged when debug logging is on.
            if (LOG.isDebugEnabled()) {
                String msg = "Expected zero or one contextually-derived SObject type but found " + sobjectTypes.size();
                if (element != null) {
                    msg += " in " + element.getContainingFile().getName();
                }
                LOG.debug(msg);
            }
            return null;
        }
    }

    /**
     * Returns a list of SObject types related to the provided element. If 'all' is true and the element is a SOQL
     * query, returns all SObject types if no related types can be inferred.
     */
    @Nullable
    public static List<ApexTypeDeclaration> getSObjectTypes(@NotNull PsiElement element, boolean all) {

        // We will build a list of candidate SObject types.
        List<ApexTypeDeclaration> candidateTypes = new LinkedList<ApexTypeDeclaration>();
        // Project and scope are taken from the original element before element may be reassigned
        // below, so all later index lookups use the caller's scope.
        Project project = element.getProject();
        GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(element);

        // Handles the arguments of a new expression: the constructed type is used if it is an
        // SObject type, so the arguments of new Account(Name = 'x') yield Account.
        if (element instanceof ApexArguments) {
            ContainerUtil.addIfNotNull(candidateTypes, getSObjectTypeFromArguments((ApexArguments) element));
        }

        // The sub-expression is swapped for its enclosing query, or failing that its enclosing
        // SOSL field list, so that the instanceof checks below handle it. If neither parent
        // exists, element becomes null, every later instanceof test fails, and an empty list is
        // returned.
        if (ContainerUtil.isEmpty(candidateTypes) && element instanceof ApexSoqlSubExpr) {
            // resolve from the enclosing SOQL query, or else from the enclosing SOSL object type fields
            ApexSoqlQuery soqlQuery = IcPsiUtil.getParentOfType(element, ApexSoqlQuery.class);
            if (soqlQuery != null) {
                element = soqlQuery;
            } else {
                element = IcPsiUtil.getParentOfType(element, ApexSoslObjectTypeFields.class);
            }
        }

        // A query nested in a select subquery is passed on to the subquery branch by reassigning
        // element. Otherwise the query's own first FROM type is tried, then the type expected by
        // the assignment, declaration or for loop around the query expression.
        if (ContainerUtil.isEmpty(candidateTypes) && element instanceof ApexSoqlQuery) {
            // If this query is nested in a select subquery, resolve from the subquery instead.
            ApexSoqlSelectSubquery selectSubquery = IcPsiUtil.getParentOfType(element, ApexSoqlSelectSubquery.class);
            if (selectSubquery != null) {
                element = selectSubquery;
            } else {
                ApexSoqlQuery soqlQuery = (ApexSoqlQuery) element;
                ContainerUtil.addIfNotNull(candidateTypes, getSObjectTypeFromSoqlQuery(soqlQuery));

                // If we didn't find it in this query, try to infer the type from the containing query expression.
                if (ContainerUtil.isEmpty(candidateTypes)) {
                    ApexQueryExpression queryExpression = IcPsiUtil.getParentOfType(soqlQuery, ApexQueryExpression.class);
                    if (queryExpression != null) {
                        ContainerUtil.addIfNotNull(candidateTypes, inferSObjectTypeFromContext(queryExpression));
                    }
                }
            }
        }

        // Resolves a relationship subquery such as (SELECT Id FROM Contacts) inside a query on
        // Account. The relationship field matched for the FROM name supplies the element type of
        // its list.
        if (ContainerUtil.isEmpty(candidateTypes) && element instanceof ApexSoqlSelectSubquery) {

            ApexSoqlSubquery ssq = ((ApexSoqlSelectSubquery) element).getSoqlSubquery();
            ApexSoqlQuery soqlQuery = ssq != null ? ssq.getSoqlQuery() : null;
            ApexSoqlFromClause fromClause = soqlQuery != null ? soqlQuery.getSoqlFromClause() : null;
            ApexSoqlFromObjectAndAlias fromObjectAndAlias =
                    (ApexSoqlFromObjectAndAlias) ContainerUtil.getFirstItem(
                            fromClause != null ? fromClause.getSoqlFromObjectAndAliasList() : Collections.<ApexSoqlFromObjectAndAlias>emptyList());
            ApexSoqlFromObject fromObject = fromObjectAndAlias != null ? fromObjectAndAlias.getSoqlFromObject() : null;
            // getSoqlFromRelationshipField follows the FROM names from the outermost query inward
            // through the fields of each type.
            ApexVariableDeclaration relationshipField = fromObject != null ? getSoqlFromRelationshipField(fromObject) : null;

            if (relationshipField != null) {
                // Use the element type of the list-typed relationship field.
                ApexExpressionType fieldExpressionType = relationshipField.getExpressionType();
                // Only List-typed fields with exactly one type parameter give a type; anything
                // else leaves the list empty so the fallback below runs.
                if (fieldExpressionType != null && fieldExpressionType.getCollectionType() == ApexDataType.LIST) {
                    ApexExpressionType[] typeParameters = fieldExpressionType.getTypeParameters();
                    ApexExpressionType typeParameter =
                            typeParameters != null && typeParameters.length == 1 ? typeParameters[0] : null;
                    if (typeParameter != null) {
                        ContainerUtil.addIfNotNull(candidateTypes, typeParameter.getTypeDeclaration());
                    }
                }
            }

            // If we didn't find it by inspecting the FROM clause, try to infer the type from the parent query FROM type.
            if (ContainerUtil.isEmpty(candidateTypes)) {
                // As a fallback, this adds the element type of every one-to-many relationship
                // field on the enclosing query's FROM type. It can therefore add several
                // candidates, and in that case getSObjectType(PsiElement) returns null.
                ApexTypeDeclaration fromTypeDeclaration = getSoqlFromType(element);
                if (fromTypeDeclaration != null) {
                    for (ApexDeclaration declaration : fromTypeDeclaration.getAccessibleBodyDeclarations(element)) {
                        if (isOneToManyRelationshipField(declaration)) {
                            ApexExpressionType fieldExpressionType = declaration.getExpressionType();
                            // isOneToManyRelationshipField has already ensured a non-null
                            // collection type; only lists are used here, so set- and map-typed
                            // fields add nothing.
                            if (fieldExpressionType.getCollectionType() == ApexDataType.LIST) {
                                ApexExpressionType[] typeParameters = fieldExpressionType.getTypeParameters();
                                ApexExpressionType typeParameter =
                                        (typeParameters != null && typeParameters.length == 1) ? typeParameters[0] : null;
                                if (typeParameter != null) {
                                    ContainerUtil.addIfNotNull(candidateTypes, typeParameter.getTypeDeclaration());
                                }
                            }
                        }
                    }
                }
            }
        }

        // A query expression whose FROM type cannot be resolved falls back to the type of the
        // target it feeds. For example, List<Contact> cs = [SELECT ...] gives Contact.
        if (ContainerUtil.isEmpty(candidateTypes) && element instanceof ApexQueryExpression) {
            ApexQueryExpression queryExpression = (ApexQueryExpression) element;
            ApexSoqlQuery soqlQuery = queryExpression.getSoqlQuery();
            if (soqlQuery != null) {
                ContainerUtil.addIfNotNull(candidateTypes, getSObjectTypeFromSoqlQuery(soqlQuery));
            }
            if (ContainerUtil.isEmpty(candidateTypes)) {
                ContainerUtil.addIfNotNull(candidateTypes, inferSObjectTypeFromContext(queryExpression));
            }
        }

        // For a SOSL RETURNING item, the object name written in the search is looked up by short
        // name in the index, which may return more than one type for a name; all of them are kept.
        if (ContainerUtil.isEmpty(candidateTypes) && element instanceof ApexSoslObjectTypeFields) {
            ApexSoslObjectType soslObjectType =
                    IcPsiUtil.getParentOfType((ApexSoslObjectTypeFields) element, ApexSoslObjectType.class);
            if (soslObjectType != null) {
                ApexSobjectType sobjectType = soslObjectType.getSobjectType();
                if (sobjectType != null) {
                    String sobjectTypeName = sobjectType.getText();
                    if (StringUtil.isNotEmpty(sobjectTypeName)) {
                        ContainerUtil.addAllNotNull(candidateTypes,
                                ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(
                                        sobjectTypeName, project, searchScope));
                    }
                }
            }
        }

        // With all set, a query that is still unresolved yields every SObject type the index
        // returns when findSObjectTypes is given a null name.
        if (all && ContainerUtil.isEmpty(candidateTypes) && element instanceof ApexSoqlQuery) {
            ContainerUtil.addAllNotNull(candidateTypes,
                    ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(null, project, searchScope));
        }

        // Each candidate is re-resolved by full name in the caller's scope, so the returned
        // declarations are the ones visible from that scope.
        if (!ContainerUtil.isEmpty(candidateTypes)) {
            // verify the declarations exist in this scope
            List<ApexTypeDeclaration> declarations = new ArrayList<>(candidateTypes.size());
            for (ApexTypeDeclaration candidate : candidateTypes) {
                ContainerUtil.addIfNotNull(declarations, ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(
                        project, candidate.getFullName(), searchScope));
            }
            // If all of the candidates were re-found in the current scope, use those declarations
            if (candidateTypes.size() == declarations.size()) {
                // The swap is all or nothing: if any candidate cannot be found again in the scope,
                // the original candidates are returned unchanged rather than a partial list.
                candidateTypes = declarations;
            }
        }

        return candidateTypes;
    }

    /**
     * Returns the type built by the new expression that encloses the arguments, resolved by name
     * relative to the arguments. It returns null when there is no enclosing new expression, no
     * declared type, or the type is not an SObject type.
     */
    @Nullable
    private static ApexTypeDeclaration getSObjectTypeFromArguments(@Nullable ApexArguments arguments) {

        ApexNewExpression newExpression = IcPsiUtil.getParentOfType(arguments, ApexNewExpression.class);
        if (newExpression == null) {
            return null;
        }

        ApexDeclaredType declaredType = newExpression.getDeclaredType();
        if (declaredType == null) {
            return null;
        }

        ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(
                declaredType.getTypeName(), arguments);
        // isSObjectType also rejects a null lookup result, so an unresolved type name ends here.
        if (!isSObjectType(typeDeclaration)) {
            return null;
        }

        return typeDeclaration;
    }

    /**
     * Only the first FROM entry is considered. A FROM written as an SObject reference instead of a
     * plain type name gives null.
     */
    @Nullable
    private static ApexTypeDeclaration getSObjectTypeFromSoqlQuery(@NotNull ApexSoqlQuery soqlQuery) {

        // use the first FROM object of the query to find the sobject type name
        ApexSoqlFromClause fromClause = soqlQuery.getSoqlFromClause();
        if (fromClause != null) {
            ApexSoqlFromObjectAndAlias firstFromObjectAndAlias =
                    (ApexSoqlFromObjectAndAlias) ContainerUtil.getFirstItem(
                            fromClause != null ? fromClause.getSoqlFromObjectAndAliasList() : Collections.<ApexSoqlFromObjectAndAlias>emptyList());
            ApexSoqlFromObject fromObject =
                    firstFromObjectAndAlias != null ? firstFromObjectAndAlias.getSoqlFromObject() : null;
            if (fromObject != null) {
                ApexSobjectType sobjectType = fromObject.getSobjectType();
                if (sobjectType != null) {
                    String sobjectTypeName = sobjectType.getText();
                    // Removes the completion placeholder that the IDE inserts while completing
                    // code, so a half-typed FROM name is looked up without it.
                    sobjectTypeName = StringUtil.replace(sobjectTypeName,
                            CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");
                    return getSObjectType(sobjectTypeName, soqlQuery);
                } else {
                    ApexSobjectReference sobjectReference = fromObject.getSobjectReference();
                    if (sobjectReference != null) {
                        // relationship object references are not traversed
                    }
                }
            }
        }

        return null;
    }

    /**
     * Finds the SObject type for a FROM name through the short-name index in the element's scope.
     * A single hit is returned as is; several hits are narrowed by namespace and relative name; no
     * hit gives null.
     */
    @Nullable
    private static ApexTypeDeclaration getSObjectType(@NotNull String fromObjectTypeName, @NotNull PsiElement element) {

        Project project = element.getProject();
        GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(element);

        // try to find the SObject type within this scope
        List<ApexClassDeclaration> sobjectTypes =
                ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(
                        fromObjectTypeName, project, searchScope);
        if (!ContainerUtil.isEmpty(sobjectTypes)) {
            // found a unique match in this scope; return it
            if (sobjectTypes.size() == 1) {
                return ContainerUtil.getFirstItem(sobjectTypes);

                // find the exact SObject type based on the parsed namespace and name from the SOQL
            } else {
                LOG.debug("Failed to find a unique SObject type named " + fromObjectTypeName +
                        ". Trying to find exact match including namespace.");
                // Splits the name written in the query into its namespace and its
                // namespace-relative part using the project's namespace rules.
                String ns = NamespaceUtil.getNamespace(project, fromObjectTypeName);
                String name = NamespaceUtil.toNamespaceRelativeName(project, fromObjectTypeName);
                for (ApexClassDeclaration sobjectType : sobjectTypes) {
                    String typeNamespace = sobjectType.getNamespace();
                    String relativeName = sobjectType.getName();
                    // A candidate qualifies when its namespace equals the parsed one, ignoring
                    // case. It also qualifies when the query gave no namespace, the candidate is
                    // in an implicit system namespace, and that namespace's Tooling API status
                    // matches whether this query uses the Tooling API. Its relative name must then
                    // match as well, and the first qualifying candidate in index order wins.
                    if (StringUtil.equalsIgnoreCase(ns, typeNamespace) ||

                            ApexSystemNamespace.isImplicitSystemNamespace(typeNamespace) && StringUtil.isEmpty(ns) &&
                                    SoqlUtil.isUseToolingApi(element) == ApexSystemNamespace.TOOLINGAPI.is(typeNamespace)) {
                        if (StringUtil.equalsIgnoreCase(name, relativeName)) {
                            return sobjectType;
                        }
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
     * Looks outward from the query expression, in order, for an enclosing assignment (its
     * left-hand type), else a variable declaration (its declared type), else a for statement (the
     * loop variable type). The type found is converted with getSObjectType(ApexExpressionType).
     * Once an assignment is found, declarations and loops are not tried, even if the assignment
     * yields nothing.
     */
    private static ApexTypeDeclaration inferSObjectTypeFromContext(@Nullable ApexQueryExpression queryExpr) {

        ApexAssignmentExpression assignmentExpression =
                IcPsiUtil.getParentOfType(queryExpr, ApexAssignmentExpression.class);
        if (assignmentExpression != null) {
            ApexExpression lhsExpr = assignmentExpression.getLhsExpression();
            if (lhsExpr != null) {
                Set<ApexExpressionType> lhsExpressionTypes = ApexExpressionUtil.getExpressionTypes(lhsExpr);
                if (!ContainerUtil.isEmpty(lhsExpressionTypes)) {
                    // Several possible left-hand types only cause a warning; the first one in the
                    // set's iteration order is used.
                    if (lhsExpressionTypes.size() > 1) {
                        LOG.warn("More than one expression type found for assignment to '" +
                                lhsExpr.getText() + "'. Using the first one.");
                    }
                    ApexExpressionType firstExprType = ContainerUtil.getFirstItem(lhsExpressionTypes);
                    return getSObjectType(firstExprType);
                }
            }
        } else {
            ApexVariableDeclaration varDeclaration =
                    IcPsiUtil.getParentOfType(queryExpr, ApexVariableDeclaration.class);
            if (varDeclaration != null) {
                ApexExpressionType expressionType = varDeclaration.getExpressionType();
                return expressionType != null ? getSObjectType(expressionType) : null;
            } else {
                // Only an enhanced for loop, such as for (Contact c : [SELECT ...]), supplies a
                // type; any link missing in the chain below yields null.
                ApexForStatement forStmt = IcPsiUtil.getParentOfType(queryExpr, ApexForStatement.class);
                if (forStmt != null) {
                    ApexForControl forCtrl = forStmt.getForControl();
                    ApexEnhancedForControl enhForCtrl =
                            forCtrl != null ? forCtrl.getEnhancedForControl() : null;
                    ApexEnhancedForInit enhForInit =
                            enhForCtrl != null ? enhForCtrl.getEnhancedForInit() : null;
                    ApexEnhancedForVariableDeclaration enhForVarDecl =
                            enhForInit != null ? enhForInit.getEnhancedForVariableDeclaration() : null;
                    ApexExpressionType exprType =
                            enhForVarDecl != null ? enhForVarDecl.getExpressionType() : null;
                    return exprType != null ? getSObjectType(exprType) : null;
                }
            }
        }

        return null;
    }

    /**
     * Unwraps the element type that a query result can be assigned to: List<T> gives T, Map<K, V>
     * gives V, and a plain type gives itself. Non-SObject types and AggregateResult give null, so
     * Map<Id, Account> yields Account.
     */
    private static ApexTypeDeclaration getSObjectType(@NotNull ApexExpressionType expressionType) {

        if (expressionType.isCollectionType()) {
            ApexExpressionType[] typeParams = expressionType.getTypeParameters();
            if (typeParams == null) {
                LOG.warn("Trying to infer the SObject type from a collection expression type with no parameters.");
                return null;
            }
            ApexDataType collectionType = expressionType.getCollectionType();
            if (collectionType == ApexDataType.LIST) {
                if (typeParams.length != 1) {
                    LOG.warn("Trying to infer the SObject type from a list expression type with " +
                            typeParams.length + " parameters (expected 1).");
                    return null;
                }
                ApexTypeDeclaration sobjectType = typeParams[0].getTypeDeclaration();
                return isRealSObjectType(sobjectType) ? sobjectType : null;

            } else if (collectionType == ApexDataType.MAP) {
                if (typeParams.length != 2) {
                    LOG.warn("Trying to infer the SObject type from a map expression type with " +
                            typeParams.length + " parameters (expected 2).");
                    return null;
                }
                ApexTypeDeclaration sobjectType = typeParams[1].getTypeDeclaration();
                return isRealSObjectType(sobjectType) ? sobjectType : null;

            } else {
                // Sets and any other collection kinds are rejected with a warning, since only
                // lists and maps are unwrapped.
                LOG.warn("Trying to infer the SObject type from a " + collectionType.getPreferredForm() +
                        " expression type (expected list or map).");
                return null;
            }
        } else {
            ApexTypeDeclaration sobjectType = expressionType.getTypeDeclaration();
            return isRealSObjectType(sobjectType) ? sobjectType : null;
        }
    }

    /**
     * Resolves the FROM type of the query that governs element. It picks the FROM entry that
     * contains element, or else the first entry, and resolves either its type name or the last
     * references of its SObject reference. A type is returned only when exactly one declaration
     * results.
     */
    @Nullable
    public static ApexTypeDeclaration getSoqlFromType(@Nullable PsiElement element) {

        if (element != null) {
            ApexSoqlQuery soqlQuery = getGoverningSoqlQuery(element);
            if (soqlQuery != null) {
                ApexSoqlFromClause fromClause = soqlQuery.getSoqlFromClause();
                if (fromClause != null) {
                    ApexSoqlFromObjectAndAlias objectAndAlias = null;
                    List<ApexSoqlFromObjectAndAlias> fromObjectAndAliases =
                            fromClause != null ? fromClause.getSoqlFromObjectAndAliasList() : Collections.<ApexSoqlFromObjectAndAlias>emptyList();
                    for (ApexSoqlFromObjectAndAlias fromObjectAndAlias : fromObjectAndAliases) {
                        // The ancestry test is non-strict, so an element that is itself a FROM
                        // entry selects that entry.
                        if (PsiTreeUtil.isAncestor(fromObjectAndAlias, element, false)) {
                            objectAndAlias = fromObjectAndAlias;
                            break;
                        }
                    }
                    if (objectAndAlias == null) {
                        objectAndAlias = ContainerUtil.getFirstItem(fromObjectAndAliases);
                    }
                    ApexSoqlFromObject fromObject = objectAndAlias != null ? objectAndAlias.getSoqlFromObject() : null;
                    if (fromObject != null) {
                        List<PsiReference> references = new LinkedList<>();
                        ApexSobjectType sobjectType = fromObject.getSobjectType();
                        if (sobjectType != null) {
                            ContainerUtil.addAllNotNull(references, sobjectType.getReferences());
                        } else {
                            // A FROM written as an SObject reference contributes the references of
                            // its rest part instead of a type name.
                            ApexSobjectReference sobjectReference = fromObject.getSobjectReference();
                            if (sobjectReference != null) {
                                ApexSobjectReferenceRest sobjectReferenceRest = sobjectReference.getSobjectReferenceRest();
                                if (sobjectReferenceRest != null) {
                                    ContainerUtil.addAllNotNull(references, sobjectReferenceRest.getReferences());
                                }
                            }
                        }
                        List<ApexTypeDeclaration> typeDeclarations = new LinkedList<>();
                        // Only the references kept by getLastReferences are resolved. A resolved
                        // type is used directly. A resolved field gives its declared type, or its
                        // single type parameter when it is a collection.
                        for (PsiReference reference : IcPsiUtil.getLastReferences(references)) {
                            PsiElement resolved = reference.resolve();
                            if (resolved instanceof ApexDeclaration) {
                                ApexDeclaration declaration = (ApexDeclaration) resolved;
                                if (declaration instanceof ApexTypeDeclaration) {
                                    typeDeclarations.add((ApexTypeDeclaration) declaration);
                                } else if (ApexDeclarationUtil.isFieldVariableDeclaration(declaration)) {
                                    ApexExpressionType expressionType = declaration.getExpressionType();
                                    if (expressionType != null) {
                                        ApexTypeDeclaration typeDeclaration = null;
                                        if (expressionType.isCollectionType()) {
                                            ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                                            if (typeParameters != null && typeParameters.length == 1) {
                                                typeDeclaration = typeParameters[0].getTypeDeclaration();
                                            }
                                        } else {
                                            typeDeclaration = expressionType.getTypeDeclaration();
                                        }
                                        ContainerUtil.addIfNotNull(typeDeclarations, typeDeclaration);
                                    }
                                }
                            }
                        }
                        // Zero or several resolved types give null, so an ambiguous FROM is never
                        // settled by picking one.
                        if (typeDeclarations.size() == 1) {
                            return ContainerUtil.getFirstItem(typeDeclarations);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * When element is inside an SObject identifier within a FROM reference, this returns the query
     * two levels out: the query holding that FROM, then the query around it. A subquery's
     * relationship FROM is thus resolved against its parent query. Otherwise, or if there is no
     * such outer query, it returns the nearest query containing element, including element itself.
     */
    @Nullable
    public static ApexSoqlQuery getGoverningSoqlQuery(@Nullable PsiElement element) {

        ApexSoqlQuery soqlQuery = null;
        ApexSobjectIdentifier sobjectIdentifier =
                IcPsiUtil.getParentOfType(element, ApexSobjectIdentifier.class, false);
        if (sobjectIdentifier != null) {
            ApexSobjectReference sobjectReference =
                    IcPsiUtil.getParentOfType(sobjectIdentifier, ApexSobjectReference.class, true);
            if (sobjectReference != null) {
                ApexSoqlFromObject fromObject = IcPsiUtil.getParentOfType(sobjectReference, ApexSoqlFromObject.class, true);
                if (fromObject != null) {
                    soqlQuery = IcPsiUtil.getParentOfType(fromObject, ApexSoqlQuery.class, true);
                    soqlQuery = soqlQuery != null ? IcPsiUtil.getParentOfType(soqlQuery, ApexSoqlQuery.class, true) : null;
                }
            }
        }
        if (soqlQuery == null) {
            soqlQuery = IcPsiUtil.getParentOfType(element, ApexSoqlQuery.class, false);
        }
        return soqlQuery;
    }

    /**
     * Maps a nested FROM to the relationship field it names. It collects the single-entry FROM
     * type names from this query outward and reverses them. Starting from the outermost type, it
     * matches each inner name against that type's fields and moves on to the matched field's
     * element type. It returns the field matched most recently, or null when none matched.
     */
    private static ApexVariableDeclaration getSoqlFromRelationshipField(PsiElement element) {

        List<String> fromTypeNames = new LinkedList<>();
        Project project = element.getProject();
        String ns = NamespaceUtil.getNamespace(element);

        // The search stops at a query expression or SOQL value, so the walk stays within the
        // queries of one statement.
        ApexSoqlQuery soqlQuery =
                PsiTreeUtil.getParentOfType(element, ApexSoqlQuery.class, false,
                        ApexQueryExpression.class, ApexSoqlValue.class);

        // Return null if the query is a parenthesized set value.
        if (soqlQuery != null && soqlQuery.getParent() instanceof ApexSoqlParenthesizedSetValue) {
            // A subquery used as a set value, as in WHERE Id IN (SELECT ...), selects its own
            // object rather than following a relationship, so there is no field to find.
            return null;
        }

        // get all of the FROM object names, starting with the most granular
        while (soqlQuery != null) {
            ApexSoqlFromClause fromClause = soqlQuery != null ? soqlQuery.getSoqlFromClause() : null;
            List<ApexSoqlFromObjectAndAlias> fromObjectAndAliases = fromClause != null ? fromClause.getSoqlFromObjectAndAliasList() : Collections.<ApexSoqlFromObjectAndAlias>emptyList();
            // A FROM with more than one entry, or one written as a reference instead of a plain
            // type name, adds no name, and the walk continues with the next outer query.
            ApexSoqlFromObjectAndAlias firstFromObjectAndAlias = fromObjectAndAliases.size() == 1 ? ContainerUtil.getFirstItem(fromObjectAndAliases) : null;
            ApexSoqlFromObject fromObject = firstFromObjectAndAlias != null ? firstFromObjectAndAlias.getSoqlFromObject() : null;
            ApexSobjectType sobjectType = fromObject != null ? fromObject.getSobjectType() : null;
            String fromTypeName = sobjectType != null ? sobjectType.getText() : null;
            if (StringUtil.isNotEmpty(fromTypeName)) {
                fromTypeNames.add(fromTypeName);
            }
            soqlQuery = PsiTreeUtil.getParentOfType(soqlQuery, ApexSoqlQuery.class, true,
                    ApexQueryExpression.class, ApexSoqlValue.class);
        }
        Collections.reverse(fromTypeNames); // order from the outermost query to the innermost

        // For example, SELECT Id, (SELECT Id FROM Contacts) FROM Account gives [Account,
        // Contacts]: Account is resolved as a type, and Contacts is matched against its fields.
        if (!fromTypeNames.isEmpty()) {
            ApexVariableDeclaration relationshipField = null;
            String fromTypeName = ContainerUtil.getFirstItem(fromTypeNames);
            List<String> relationshipNames = ContainerUtil.subList(fromTypeNames, 1);
            for (String relationshipName : relationshipNames) {
                ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(fromTypeName, element);
                if (typeDeclaration instanceof ApexClassDeclaration) {
                    // Match the relationship name against the fields of the current FROM type, then continue with
                    // the field's (element) type
                    ApexClassDeclaration typeClassDeclaration = (ApexClassDeclaration) typeDeclaration;
                    // The declaring type's namespace serves as the namespace of any field whose
                    // name carries none, except that the schema namespace counts as none.
                    String defaultNs = typeClassDeclaration.getNamespace();
                    if (ApexSystemNamespace.SCHEMA.is(defaultNs)) {
                        // treat the schema namespace as the 'default' namespace
                        defaultNs = null;
                    }
                    for (ApexVariableDeclaration fieldDeclaration : typeClassDeclaration.getFieldVariableDeclarations()) {
                        String fieldName = fieldDeclaration.getName();
                        String fullFieldName = fieldName;
                        // fullFieldName gains the default namespace and the delimiter only when
                        // the field name has no namespace of its own and a default namespace
                        // exists; otherwise it stays the bare field name.
                        String fieldNs = NamespaceUtil.getNamespace(project, fieldName);
                        if (StringUtil.isEmpty(fieldNs)) {
                            fieldNs = defaultNs;
                            if (StringUtil.isNotEmpty(fieldNs)) {
                                fullFieldName = fieldNs + SOBJECT_NAME_DELIMITER + fieldName;
                            }
                        }
                        String fieldRelName = NamespaceUtil.toNamespaceRelativeName(project, fieldName);
                        String relationshipRelName = NamespaceUtil.toNamespaceRelativeName(project, relationshipName);
                        // A field matches either by the query's namespace plus its relative name,
                        // both ignoring case, or by its full name against the name as written in
                        // the query.
                        if ((StringUtil.equalsIgnoreCase(ns, fieldNs) && StringUtil.equalsIgnoreCase(fieldRelName, relationshipRelName)) ||
                                StringUtil.equalsIgnoreCase(fullFieldName, relationshipName)) {
                            relationshipField = fieldDeclaration;
                            ApexExpressionType expressionType = relationshipField.getExpressionType();
                            // A list or array field steps into its single type parameter, so the
                            // next name is looked up on the element type. fromTypeName is replaced
                            // and the field loop stops at the first match.
                            if ((expressionType.getDataType() == ApexDataType.LIST) || expressionType.isArray()) {
                                ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                                if (typeParameters != null && typeParameters.length == 1) {
                                    expressionType = ArrayUtil.getFirstElement(typeParameters);
                                }
                            }
                            fromTypeName = expressionType.getFullTypeName();
                            break;
                        }
                    }
                }
            }
            // A miss is only logged. The walk joins all FROM names with dots so the failing path
            // can be seen.
            if (relationshipField == null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Failed to find the declaration for " + StringUtil.join(fromTypeNames, "."));
                }
            }
            return relationshipField;
        }

        return null;
    }

    /**
     * A field counts as writable only if it is an SObject field, its name does not end in __r (a
     * case-sensitive check here), its type is not a collection, and it is not one of
     * IcMetadataUtil's system field names.
     */
    public static boolean isMutableSObjectField(@NotNull ApexDeclaration sobjectField) {

        boolean isSObjectField = isSObjectField(sobjectField);
        boolean isRelationshipField = sobjectField.getName().endsWith(SObjectUtil.CUSTOM_RELATIONSHIP_SUFFIX);
        ApexExpressionType expressionType = sobjectField.getExpressionType();
        boolean isCollectionField = expressionType != null && expressionType.isCollectionType();
        boolean isSystemField = IcMetadataUtil.SYSTEM_FIELD_NAMES.contains(sobjectField.getName());
        boolean isMutableField = isSObjectField && !isRelationshipField && !isCollectionField && !isSystemField;
        return isMutableField;
    }

    /**
     * True for a variable declared in a file whose type is an SObject type and whose own type is a
     * collection; a missing expression type gives false.
     */
    public static boolean isOneToManyRelationshipField(@NotNull ApexDeclaration declaration) {
        if (declaration instanceof ApexVariableDeclaration && SObjectUtil.isSObjectTypeOrField(declaration)) {
            ApexExpressionType exprType = ((ApexVariableDeclaration) declaration).getExpressionType();
            return exprType != null && exprType.isCollectionType();
        }
        return false;
    }

    /**
     * Finds a field on sobjectType by name, ignoring case, across all its body declarations, and
     * returns the first match in declaration order, or null.
     */
    @Nullable
    public static ApexDeclaration getFieldDeclaration(@NotNull ApexTypeDeclaration sobjectType,
                                                      @NotNull String fieldName,
                                                      @NotNull PsiElement referenceElement) {
        Project project = referenceElement.getProject();
        String ns = NamespaceUtil.getNamespace(referenceElement);
        for (ApexDeclaration declaration : sobjectType.getAllBodyDeclarations()) {
            if (declaration instanceof ApexVariableDeclaration) {
                String declarationName = declaration.getName();
                String declarationNs = NamespaceUtil.getNamespace(project, declarationName);
                // An exact name match wins. Failing that, when the referencing code has a
                // namespace, a field in that same namespace also matches by its namespace-relative
                // name.
                if (StringUtil.equalsIgnoreCase(fieldName, declarationName)) {
                    return declaration;
                } else if (StringUtil.isNotEmpty(ns) && StringUtil.equalsIgnoreCase(ns, declarationNs)) {
                    String declRelName = NamespaceUtil.toNamespaceRelativeName(declarationNs, declarationName);
                    if (StringUtil.equalsIgnoreCase(fieldName, declRelName)) {
                        return declaration;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Computes the types an ELSE branch of a SOQL TYPEOF can see: every type the polymorphic
     * relationship field may point to, minus those named in WHEN clauses. Both sides are
     * uppercased, so the set difference ignores case.
     */
    @NotNull
    public static Set<ApexTypeDeclaration> getTypeofElseSObjectTypes(@NotNull ApexSoqlTypeofElseClause clause) {

        Set<ApexTypeDeclaration> sobjectTypes = new LinkedHashSet<ApexTypeDeclaration>();
        Set<String> possibleSObjectTypeNames = new LinkedHashSet<String>();

        ApexSoqlTypeofClause typeofClause = IcPsiUtil.getParentOfType(clause, ApexSoqlTypeofClause.class);
        ApexSobjectFieldName sobjectFieldName = typeofClause != null ? typeofClause.getSobjectFieldName() : null;
        ApexSobjectIdentifier sobjectIdentifier = sobjectFieldName != null ? sobjectFieldName.getSobjectIdentifier() : null;
        if (sobjectIdentifier != null) {
            // discover the possible SObject types that can be polymorphic on this relationship field
            final Map<String, List<String>> polymorphicFields = ApexExpressionUtil.getPolymorphicRelationshipFields(typeofClause.getProject());
            // Each declaration the identifier resolves to is looked up by its uppercased full name
            // in the polymorphic field map. The visitor returns true to keep visiting every
            // referenced declaration.
            ApexDeclarationReference.visitReferencedDeclarations(sobjectIdentifier,
                    (reference, declaration) -> {
                        List<String> possibleReferenceFields = polymorphicFields.get(
                                ((ApexVariableDeclaration) declaration).getFullName().toUpperCase());
                        if (!ContainerUtil.isEmpty(possibleReferenceFields)) {
                            for (String possibleReferenceField : possibleReferenceFields) {
                                possibleSObjectTypeNames.add(possibleReferenceField.toUpperCase());
                            }
                        }
                        return true;
                    });
        }
        Set<String> explicitSobjectTypeNames = new LinkedHashSet<String>();
        List<ApexSoqlTypeofWhenClause> typeofWhenClauses = typeofClause.getSoqlTypeofWhenClauseList();
        if (!ContainerUtil.isEmpty(typeofWhenClauses)) {
            for (ApexSoqlTypeofWhenClause eachClause : typeofWhenClauses) {
                ApexSobjectType sobjectType = eachClause.getSobjectType();
                if (sobjectType != null) {
                    explicitSobjectTypeNames.add(sobjectType.getText().toUpperCase());
                }
            }
        }
        // For example, possible types {ACCOUNT, CONTACT, LEAD} with WHEN Account leave {CONTACT,
        // LEAD}. If nothing is left, the single name Name is looked up instead.
        Set<String> defaultSobjectTypeNames = new LinkedHashSet<String>(possibleSObjectTypeNames);
        defaultSobjectTypeNames.removeAll(explicitSobjectTypeNames);
        if (ContainerUtil.isEmpty(defaultSobjectTypeNames)) {
            defaultSobjectTypeNames.add("Name");
        }
        for (String defaultSobjectTypeName : defaultSobjectTypeNames) {
            // Names that resolve to no declaration from the clause's position are skipped; the
            // LinkedHashSet keeps the order of the names and drops duplicate declarations.
            ContainerUtil.addIfNotNull(sobjectTypes, ApexDeclarationSearch.findTypeDeclaration(defaultSobjectTypeName, clause));
        }
        return sobjectTypes;
    }

    /**
     * Flattens partner API query records into ordered maps from field name to value, one per
     * record, in result order. The id is put first, under Id, when it is non-empty. Each DOM node
     * among the record's other values then adds its values through IcDomUtil, and putAll
     * overwrites any key already present.
     */
    @NotNull
    public static List<Map<String, String>> getSObjects(@NotNull QueryResult queryResult) {
        List<Map<String, String>> sobjects = new ArrayList<Map<String, String>>(queryResult.getRecords().size());
        for (SObject apiSobject : queryResult.getRecords()) {
            Map<String, String> sobject = new LinkedHashMap<String, String>();
            String sobjectId = apiSobject.getId();
            if (StringUtil.isNotEmpty(sobjectId)) {
                sobject.put(ID_FIELD_NAME, sobjectId);
            }
            // Entries that are not DOM nodes are skipped.
            for (Object field: apiSobject.getAny()) {
                if (field instanceof Node) {
                    sobject.putAll(IcDomUtil.getNodeValues((Node) field));
                }
            }
            sobjects.add(sobject);
        }
        return sobjects;
    }

    /**
     * Reads the SObject's metadata XML, found by file name in the type's scope. It returns true
     * only when exactly one such file exists, the file is XML, and the root's first
     * customSettingsType tag has the trimmed value Hierarchy, ignoring case. Non-SObject types, a
     * missing file, several files, or a missing tag give false.
     */
    public static boolean isHierarchicalCustomSetting(@NotNull ApexTypeDeclaration typeDeclaration) {

        if (isSObjectType(typeDeclaration)) {

            // first, get the metadata file
            Project project = typeDeclaration.getProject();
            GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(typeDeclaration);
            Module module = IcPsiUtil.findModuleForPsiElement(typeDeclaration);
            String metaFileName = SobjectFileType.getSobjectFilename(module, typeDeclaration.getName());
            // Several files with the same name in scope are treated as unknown, so none of them is
            // read.
            PsiFile[] metaFiles = FilenameIndex.getFilesByName(project, metaFileName, searchScope);
            if (metaFiles != null && metaFiles.length == 1 && metaFiles[0] instanceof XmlFile) {
                XmlFile metaFile = ((XmlFile) metaFiles[0]);

                // then, we can determine the custom settings type
                XmlTag rootTag = metaFile.getRootTag();
                if (rootTag != null) {
                    XmlTag customSettingsTypeTag = rootTag.findFirstSubTag("customSettingsType");
                    if (customSettingsTypeTag != null) {
                        XmlTagValue tagValue = customSettingsTypeTag.getValue();
                        if (tagValue != null && StringUtil.equalsIgnoreCase(
                                CUSTOM_SETTINGS_TYPE_HIERARCHY, tagValue.getTrimmedText())) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Checks the name against the compiled feature-suffix pattern; null gives false. For example,
     * Account__History is accepted, while FAQ__kav is not.
     */
    public static boolean isFeatureObject(@Nullable String sobjectName) {
        return sobjectName != null && FEATURE_OBJECT_NAME_PATTERN.matcher(sobjectName).matches();
    }

    /**
     * True for names ending in __c, __x, __mdt, __e or __b, ignoring case, or in any suffix that
     * isFeatureSObjectName accepts; null or empty gives false. For example, Invoice__C is custom
     * and Account is not.
     */
    public static boolean isCustomSObjectName(@Nullable String sobjectName) {
        return StringUtil.isNotEmpty(sobjectName) &&
                (StringUtil.endsWithIgnoreCase(sobjectName, CUSTOM_OBJECT_FIELD_SUFFIX) ||
                        StringUtil.endsWithIgnoreCase(sobjectName, EXTERNAL_OBJECT_SUFFIX) ||
                        StringUtil.endsWithIgnoreCase(sobjectName, CUSTOM_METADATA_TYPE_SUFFIX) ||
                        StringUtil.endsWithIgnoreCase(sobjectName, PLATFORM_EVENT_SUFFIX) ||
                        StringUtil.endsWithIgnoreCase(sobjectName, BIG_OBJECT_SUFFIX) ||
                        isFeatureSObjectName(sobjectName));
    }

    /**
     * Same suffix idea as isFeatureObject, but also accepts the knowledge suffixes through
     * isKnowledgeSObjectName, so FAQ__kav passes here although isFeatureObject rejects it.
     */
    public static boolean isFeatureSObjectName(@Nullable String sobjectName) {
        return StringUtil.isNotEmpty(sobjectName) &&
                (StringUtil.endsWithIgnoreCase(sobjectName, HISTORY_OBJECT_SUFFIX) ||
                        StringUtil.endsWithIgnoreCase(sobjectName, SHARE_OBJECT_SUFFIX) ||
                        StringUtil.endsWithIgnoreCase(sobjectName, CHANGE_EVENT_OBJECT_SUFFIX) ||
                        StringUtil.endsWithIgnoreCase(sobjectName, FEED_OBJECT_SUFFIX) ||
                        StringUtil.endsWithIgnoreCase(sobjectName, VERSION_HISTORY_OBJECT_SUFFIX) ||
                        StringUtil.endsWithIgnoreCase(sobjectName, TAG_OBJECT_SUFFIX) ||
                        isKnowledgeSObjectName(sobjectName));
    }

    /**
     * Case-insensitive check for the article (__ka) and article version (__kav) suffixes and the
     * three knowledge suffixes for category selection and statistics.
     */
    private static boolean isKnowledgeSObjectName(@Nullable String sobjectName) {
        return StringUtil.isNotEmpty(sobjectName) &&
                (StringUtil.endsWithIgnoreCase(sobjectName, KNOWLEDGE_ARTICLE_SUFFIX) ||
                        StringUtil.endsWithIgnoreCase(sobjectName, KNOWLEDGE_ARTICLE_VERSION_SUFFIX) ||
                        StringUtil.endsWithIgnoreCase(sobjectName, KNOWLEDGE_DATA_CATEGORY_SELECTION_VERSION_SUFFIX) ||
                        StringUtil.endsWithIgnoreCase(sobjectName, KNOWLEDGE_VIEW_STAT_VERSION_SUFFIX) ||
                        StringUtil.endsWithIgnoreCase(sobjectName, KNOWLEDGE_VOTE_STAT_VERSION_SUFFIX));
    }

    /**
     * Only __c counts, ignoring case; names ending in __r are handled by
     * isCustomSObjectRelationshipName.
     */
    public static boolean isCustomSObjectFieldName(@Nullable String fieldName) {
        return StringUtil.isNotEmpty(fieldName) && StringUtil.endsWithIgnoreCase(fieldName, CUSTOM_OBJECT_FIELD_SUFFIX);
    }

    /**
     * Ignoring case, true for a name ending in __r, such as Parent__R; null or empty gives false.
     */
    public static boolean isCustomSObjectRelationshipName(@Nullable String relationshipName) {
        return StringUtil.isNotEmpty(relationshipName) &&
                StringUtil.endsWithIgnoreCase(relationshipName, CUSTOM_RELATIONSHIP_SUFFIX);
    }

    /**
     * Only class declarations can qualify; every other declaration kind, and null, gives false.
     */
    public static boolean isSObjectType(@Nullable ApexTypeDeclaration typeDeclaration) {
        if (typeDeclaration instanceof ApexClassDeclaration) {
            ApexClassDeclaration sobjectDeclaration = (ApexClassDeclaration) typeDeclaration;
            ApexClassDeclarationStub declarationStub = (ApexClassDeclarationStub) sobjectDeclaration.getStub();
            // When a stub exists, the flag stored in it decides, without inspecting the type's
            // PSI.
            if (declarationStub != null) {
                return declarationStub.isSObjectType();
            }
            // without a stub, check the type and its base class against SObject and Tooling API SObject
            return ApexDataType.isInstance(sobjectDeclaration.getFullName(), ApexDataType.SOBJECT) ||
                    ApexDataType.isInstance(sobjectDeclaration.getBaseClassFullName(), ApexDataType.SOBJECT) ||
                    ApexDataType.isInstance(sobjectDeclaration.getFullName(), ApexDataType.TOOLING_SOBJECT) ||
                    ApexDataType.isInstance(sobjectDeclaration.getBaseClassFullName(), ApexDataType.TOOLING_SOBJECT);
        }
        return false;
    }

    /**
     * A Tooling API SObject is an SObject type whose namespace is the Tooling API system
     * namespace; isSObjectType rejects null before the namespace is read.
     */
    public static boolean isToolingSObjectType(@Nullable ApexTypeDeclaration typeDeclaration) {
        return isSObjectType(typeDeclaration) && ApexSystemNamespace.TOOLINGAPI.is(typeDeclaration.getNamespace());
    }

    /**
     * Excludes AggregateResult, compared by its preferred form ignoring case, so that type is
     * never inferred from a query's target variable.
     */
    private static boolean isRealSObjectType(@Nullable ApexTypeDeclaration sobjectType) {
        return isSObjectType(sobjectType) &&
                !StringUtil.equalsIgnoreCase(ApexDataType.AGGREGATERESULT.getPreferredForm(), sobjectType.getFullName());
    }

    /**
     * Tests the containing file rather than the declaration itself: true for any declaration in an
     * Apex class file whose type declaration is an SObject type, so both the type and each of its
     * members pass.
     */
    public static boolean isSObjectTypeOrField(@Nullable ApexDeclaration declaration) {
        PsiFile containingFile = IcPsiUtil.getContainingFile(declaration);
        if (containingFile instanceof ApexClassFile) {
            ApexTypeDeclaration typeDeclaration = ((ApexClassFile) containingFile).getTypeDeclaration();
            if (isSObjectType(typeDeclaration)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a field, or field-like variable, in an SObject type's file that is not a class
     * field. The SObjectType member (named by SOBJECTTYPE's field form and typed as SObjectType)
     * and the member named fields are excluded, with names compared ignoring case.
     */
    public static boolean isSObjectField(@Nullable ApexDeclaration declaration) {
        return (declaration instanceof ApexFieldDeclaration ||
                ApexDeclarationUtil.isFieldVariableDeclaration(declaration)) &&
                !ApexDeclarationUtil.isClassField(declaration) &&
                !(StringUtil.equalsIgnoreCase(ApexDataType.SOBJECTTYPE.getFieldForm(), declaration.getName()) &&
                        ApexDataType.isInstance(declaration.getFullTypeName(), ApexDataType.SOBJECTTYPE)) &&
                !StringUtil.equalsIgnoreCase("fields", declaration.getName()) &&
                SObjectUtil.isSObjectTypeOrField(declaration);
    }

    /**
     * A custom field is an SObject field whose name ends in __c or __r, ignoring case.
     */
    public static boolean isCustomSObjectField(@Nullable ApexDeclaration declaration) {
        return isSObjectField(declaration) &&
                (isCustomSObjectFieldName(declaration.getName()) || isCustomSObjectRelationshipName(declaration.getName()));
    }
}

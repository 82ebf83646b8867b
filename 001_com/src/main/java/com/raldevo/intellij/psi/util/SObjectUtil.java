/*
 * Works out which SObject type a piece of Apex or SOQL/SOSL code refers to, and reads field sets
 * and custom labels from XML metadata files. The public entry point getSObjectTypes tries a series
 * of strategies in a fixed order: constructor arguments, the query's FROM object, a subquery's
 * relationship field, the surrounding assignment, declaration or loop, and a SOSL object name.
 * Each strategy runs only while the result list is still empty. getSoqlFromRelationshipField walks
 * nested queries outward so that a subquery's FROM name can be resolved as a relationship field on
 * its parent object's type. The class holds no mutable state; every method is static and depends
 * on the PSI tree and the project indexes.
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
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SObjectUtil {
  private static final Logger LOG = Logger.getInstance(SObjectUtil.class);

  /**
   * Narrows getSObjectTypes to a single answer. It returns null both when nothing is derived and
   * when the context is ambiguous, so callers can't tell those two cases apart. It never asks for
   * the include-all fallback.
   */
  @Nullable
  public static ApexTypeDeclaration getSObjectType(@NotNull PsiElement referenceElement) {
    ApexTypeDeclaration sObjectType = null;
    List<ApexTypeDeclaration> sObjectTypes = SObjectUtil.getSObjectTypes(referenceElement, false);
    if (ContainerUtil.isEmpty(sObjectTypes)) {
      // No SObject type could be derived
    }

    else if (sObjectTypes.size() == 1) {
      sObjectType = ContainerUtil.getFirstItem(sObjectTypes);
    }

    else {
      // Two or more candidates count as failure rather than picking one; the only trace is a debug
      // message.
      if (LOG.isDebugEnabled()) {
        String msg = "Expected zero or one contextually-derived SObject type but found " + sObjectTypes.size();
        if (referenceElement != null) {
          msg += " in " + referenceElement.getContainingFile().getName();
        }
        LOG.debug(msg);
      }
    }

    return sObjectType;
  }

  /**
   * <p>Derives the SObject types from the context of the given element. When every derived type can be found in the
   * type declaration index, the indexed declarations are returned instead of the derived ones.</p>
   * <p>
   * The returned value is never {@code null}.
   * </p>
   *
   * @param referenceElement the element for which to find the contextual SObject types
   * @param includeAll whether all SObject types are returned for a SOQL query whose type can't be derived
   * @return the SObject types for the given expression
   */
  @Nullable
  public static List<ApexTypeDeclaration> getSObjectTypes(@NotNull PsiElement referenceElement, boolean includeAll) {
    // The list starts empty and is filled by at most one strategy, because every later block
    // checks that the list is still empty before it runs. The order of the blocks therefore sets
    // the precedence, and referenceElement may be reassigned on the way so that later blocks see
    // an ancestor instead.
    List<ApexTypeDeclaration> sObjectTypes = new LinkedList<>();
    Project project = referenceElement.getProject();
    GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(referenceElement);

    // Handles new expressions such as
    // " new List<Contract>([SELECT ...])" or
    // " new List<Contract>([FIND ...])"

    if (referenceElement instanceof ApexArguments) {
      ApexArguments args = (ApexArguments) referenceElement;
      // The constructor argument case comes first, so a query passed into a new expression takes
      // its type from the expression being constructed rather than from the query.
      ContainerUtil.addIfNotNull(sObjectTypes, getSObjectTypeFromArguments(args));
    }

    if (ContainerUtil.isEmpty(sObjectTypes)) {
      // A sub-expression inside a query is redirected to its enclosing SOQL query, or else to its
      // SOSL field list, so the query and SOSL blocks below handle it. If neither ancestor exists,
      // referenceElement becomes null and none of the later instanceof checks match.
      if (referenceElement instanceof ApexSoqlSubExpr) {
        ApexSoqlQuery soqlQuery = ApexPsiUtil.getParentOfType(referenceElement, ApexSoqlQuery.class);
        if (soqlQuery != null) {
          referenceElement = soqlQuery;
        }
        else {
          referenceElement = ApexPsiUtil.getParentOfType(referenceElement, ApexSoslObjectTypeFields.class);
        }
      }
    }

    if (ContainerUtil.isEmpty(sObjectTypes)) {
      if (referenceElement instanceof ApexSoqlQuery) {
        // A query nested in a SELECT-list subquery is handed on to the subquery block below,
        // because its FROM names a relationship and not an object type.
        ApexSoqlSelectSubquery subquery = ApexPsiUtil.getParentOfType(referenceElement, ApexSoqlSelectSubquery.class);
        if (subquery != null) {
          referenceElement = subquery;
        } else {
          ApexSoqlQuery soqlQuery = (ApexSoqlQuery) referenceElement;
          ContainerUtil.addIfNotNull(sObjectTypes, getSObjectTypeFromSoqlQuery(soqlQuery));

          // When the FROM object doesn't give a unique type, the type of the variable or
          // assignment that receives the query result is tried instead.
          if (ContainerUtil.isEmpty(sObjectTypes)) {
            ApexQueryExpression queryExpression = ApexPsiUtil.getParentOfType(soqlQuery, ApexQueryExpression.class);
            if (queryExpression != null) {
              ContainerUtil.addIfNotNull(sObjectTypes, inferSObjectTypeFromContext(queryExpression));
            }
          }
        }
      }
    }

    // A SELECT subquery's FROM names a child relationship, for example Contacts inside a query
    // FROM Account. That name is resolved to a field on the parent type, and the element type of
    // the field's List type is used, for example Contact for List<Contact>.
    if (ContainerUtil.isEmpty(sObjectTypes)) {
      if (referenceElement instanceof ApexSoqlSelectSubquery) {
        ApexSoqlSelectSubquery selectSubquery = (ApexSoqlSelectSubquery) referenceElement;
        ApexSoqlSubquery subquery = selectSubquery.getSoqlSubquery();
        ApexSoqlQuery subquery1 = subquery != null ? subquery.getSoqlQuery() : null;
        ApexSoqlFromClause fromClause = subquery1 != null ? subquery1.getSoqlFromClause() : null;
        ApexSoqlFromObject fromObject = fromClause != null ? fromClause.getSoqlFromObject() : null;
        ApexVariableDeclaration fromRelationshipField = fromObject != null ? getSoqlFromRelationshipField(fromObject) : null;
        if (fromRelationshipField != null) {
          ApexExpressionType expressionType = fromRelationshipField.getExpressionType();
          if (expressionType != null && expressionType.getCollectionType() == ApexDataType.LIST) {
            ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
            ApexExpressionType parameterType = typeParameters != null && typeParameters.length == 1 ? typeParameters[0] : null;
            if (parameterType != null) {
              ContainerUtil.addIfNotNull(sObjectTypes, parameterType.getTypeDeclaration());
            }
          }
        }

        // As a fallback, every list-typed one-to-many relationship field visible on the outer FROM
        // type adds its element type. This can yield several candidates, which is why
        // getSObjectType then reports no single answer.
        if (ContainerUtil.isEmpty(sObjectTypes)) {
          ApexTypeDeclaration soqlFromType = SObjectUtil.getSoqlFromType(referenceElement);
          if (soqlFromType != null) {
            for (ApexDeclaration bodyDeclaration : soqlFromType.getAccessibleBodyDeclarations(referenceElement)) {
              if (isOneToManyRelationshipField(bodyDeclaration)) {
                ApexExpressionType expressionType = bodyDeclaration.getExpressionType();
                if (expressionType.getCollectionType() == ApexDataType.LIST) {
                  ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                  ApexExpressionType parameterType = typeParameters != null && typeParameters.length == 1 ? typeParameters[0] : null;
                  if (parameterType != null) {
                    ContainerUtil.addIfNotNull(sObjectTypes, parameterType.getTypeDeclaration());
                  }
                }
              }
            }
          }
        }
      }
    }

    // A query expression is handled like a top-level query: first the FROM object, then the
    // receiving variable or assignment.
    if (ContainerUtil.isEmpty(sObjectTypes)) {
      if (referenceElement instanceof ApexQueryExpression) {
        ApexQueryExpression queryExpression = (ApexQueryExpression) referenceElement;
        ApexSoqlQuery soqlQuery = queryExpression.getSoqlQuery();
        if (soqlQuery != null) {
          ContainerUtil.addIfNotNull(sObjectTypes, getSObjectTypeFromSoqlQuery(soqlQuery));
        }

        if (ContainerUtil.isEmpty(sObjectTypes)) {
          ContainerUtil.addIfNotNull(sObjectTypes, inferSObjectTypeFromContext(queryExpression));
        }
      }
    }

    // SOSL object type fields resolve by the name of their enclosing object type
    if (ContainerUtil.isEmpty(sObjectTypes)) {
      if (referenceElement instanceof ApexSoslObjectTypeFields) {
        // The SOSL object name may match more than one indexed type, and every match is kept,
        // unlike the unique-match rule used for SOQL FROM objects.
        ApexSoslObjectType objectType = ApexPsiUtil.getParentOfType((ApexSoslObjectTypeFields) referenceElement, ApexSoslObjectType.class);
        if (objectType != null) {
          ApexSobjectType sobjectType = objectType.getSobjectType();

          String sObjName;
          if (sobjectType != null && StringUtil.isNotEmpty((sObjName = sobjectType.getText()))) {
            ContainerUtil.addAllNotNull(sObjectTypes,
                ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(sObjName, project, searchScope));
          }
        }
      }
    }

    // This fallback applies only to a SOQL query that nothing else could type, and it passes a
    // null name to the index lookup.
    if (includeAll && ContainerUtil.isEmpty(sObjectTypes)) {
      if (referenceElement instanceof ApexSoqlQuery) {
        ContainerUtil.addAllNotNull(sObjectTypes, ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(null, project, searchScope));
      }
    }

    // Each derived type is looked up again by full name in the type declaration stub index.
    if (!ContainerUtil.isEmpty(sObjectTypes)) {
      List<ApexTypeDeclaration> resolvedSObjectTypes = new ArrayList<ApexTypeDeclaration>(sObjectTypes.size());
      for (ApexTypeDeclaration sObjectType : sObjectTypes) {
        ApexTypeDeclaration resolvedType = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(project, sObjectType.getFullName(), searchScope);
        if (null != resolvedType) {
          resolvedSObjectTypes.add(resolvedType);
        }
      }
      // The swap is all or nothing: if even one type is missing from the index, the derived list
      // is returned unchanged, so the result never mixes indexed and derived entries.
      if (sObjectTypes.size() == resolvedSObjectTypes.size()) {
        sObjectTypes = resolvedSObjectTypes;
      }
    }

    return sObjectTypes;
  }

  /**
   * Resolves the declared type name of the enclosing new expression in the context of the
   * arguments. The result is kept only when ApexLanguage classes that declaration as an SObject
   * type; otherwise it returns null.
   */
  @Nullable
  private static ApexTypeDeclaration getSObjectTypeFromArguments(ApexArguments arguments) {
    ApexTypeDeclaration theSObjectTypeToReturn = null;
    ApexNewExpression newExpression = ApexPsiUtil.getParentOfType(arguments, ApexNewExpression.class);
    if (newExpression != null) {
      ApexDeclaredType newExpressionType = newExpression.getDeclaredType();
      if (newExpressionType != null) {
        String newExpressionTypeName = newExpressionType.getTypeName();
        ApexTypeDeclaration sObjectTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(newExpressionTypeName, arguments);
        if (ApexLanguage.isSObjectType(sObjectTypeDeclaration)) {
          theSObjectTypeToReturn = sObjectTypeDeclaration;
        }
      }
    }
    return theSObjectTypeToReturn;
  }

  @Nullable
  private static ApexTypeDeclaration getSObjectTypeFromSoqlQuery(ApexSoqlQuery soqlQuery) {
    Project project = soqlQuery.getProject();
    GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(soqlQuery);

    // Only the FROM clause's SObject type text is used. Any step that is missing along the clause,
    // object and type chain gives null.
    ApexSoqlFromClause soqlFromClause = soqlQuery.getSoqlFromClause();
    ApexSoqlFromObject soqlFromObject = null != soqlFromClause ? soqlFromClause.getSoqlFromObject() : null;
    if (null != soqlFromObject) {
      ApexSobjectType objectType = soqlFromObject.getSobjectType();
      if (null != objectType) {
        return getSObjectType(objectType.getText(), project, searchScope);
      }
      soqlFromObject.getSobjectReference();
    }
    return null;
  }

  @Nullable
  private static ApexTypeDeclaration getSObjectType(String sObjectName, Project project, GlobalSearchScope searchScope) {
    ApexTypeDeclaration sObjectTypeToReturn = null;

    List<ApexTypeDeclaration> sObjectTypes = ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(sObjectName, project, searchScope);
    if (!ContainerUtil.isEmpty(sObjectTypes)) {
      if (sObjectTypes.size() == 1) {
        sObjectTypeToReturn = ContainerUtil.getFirstItem(sObjectTypes);
      } else {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Failed to find a unique SObject type named " + sObjectName);
        }
      }
    } else {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Failed to find an SObject type named " + sObjectName);
      }
    }
    return sObjectTypeToReturn;
  }

  /**
   * Types a query from where its value goes. An enclosing assignment takes precedence; once an
   * assignment is found, the declaration and for-loop cases are not tried even if the assignment
   * yields nothing. For example, in List<Contact> cs = [SELECT ...] the declaration's type gives
   * Contact.
   */
  private static ApexTypeDeclaration inferSObjectTypeFromContext(ApexQueryExpression queryExpression) {
    ApexTypeDeclaration theSObjectTypeToReturn = null;

    ApexAssignmentExpression assignmentExpression = ApexPsiUtil.getParentOfType(queryExpression, ApexAssignmentExpression.class);
    if (null != assignmentExpression) {
      ApexExpression lhsExpression = assignmentExpression.getLhsExpression();
      Set<ApexExpressionType> expressionTypes;
      // If the left-hand side has several possible types, the first one from the set is used and a
      // warning is logged.
      if (null != lhsExpression && !ContainerUtil.isEmpty(expressionTypes = ApexExpressionUtil.getExpressionTypes(lhsExpression))) {
        if (expressionTypes.size() > 1) {
          LOG.warn(
              "More than one expression type found for assignment to '" + lhsExpression.getText() + "'. " +
                  "Using the first one.");
        }

        ApexExpressionType assignmentExpressionType = ContainerUtil.getFirstItem(expressionTypes);
        theSObjectTypeToReturn = getSObjectType(assignmentExpressionType);
      }
    }

    else {
      ApexVariableDeclaration varDecl = ApexPsiUtil.getParentOfType(queryExpression, ApexVariableDeclaration.class);
      if (null != varDecl) {
        ApexExpressionType expressionType = varDecl.getExpressionType();
        if (null != expressionType) {
          theSObjectTypeToReturn = getSObjectType(expressionType);
        }
      }

      else {
        // Only the enhanced for form is handled. The loop variable's type is the candidate, for
        // example Account in for (Account a : [SELECT ...]).
        ApexForStatement forStatement = ApexPsiUtil.getParentOfType(queryExpression, ApexForStatement.class);
        if (null != forStatement) {
          ApexForControl forControl = forStatement.getForControl();
          ApexEnhancedForControl enhancedForControl = null != forControl ? forControl.getEnhancedForControl() : null;
          ApexEnhancedForInit enhancedForInit = null != enhancedForControl ? enhancedForControl.getEnhancedForInit() : null;
          ApexEnhancedForVariableDeclaration forVariableDeclaration =
              null != enhancedForInit ? enhancedForInit.getEnhancedForVariableDeclaration() : null;
          ApexExpressionType expressionType = null != forVariableDeclaration ? forVariableDeclaration.getExpressionType() : null;
          if (null != expressionType) {
            theSObjectTypeToReturn = getSObjectType(expressionType);
          }
        }

      }
    }

    return theSObjectTypeToReturn;
  }

  /**
   * Maps an expression type to the SObject type its values hold. A List uses its single type
   * parameter, a Map uses its value parameter (Map<Id, Account> gives Account), and a
   * non-collection type is used directly. Other collections, or the wrong number of parameters,
   * log a warning and return null. A result is returned only when ApexLanguage.isRealSObjectType
   * accepts it.
   */
  private static ApexTypeDeclaration getSObjectType(ApexExpressionType expressionType) {
    ApexTypeDeclaration theSObjectTypeToReturn = null;

    if (expressionType.isCollectionType()) {
      ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
      if (null == typeParameters) {
        LOG.warn("Trying to infer the SObject type from a collection expression type with no parameters.");
      }

      else {
        ApexDataType collectionType = expressionType.getCollectionType();
        if (collectionType == ApexDataType.LIST) {
          if (typeParameters.length != 1) {
            LOG.warn("Trying to infer the SObject type from a list expression type with " + typeParameters.length
                + " parameters (expected 1).");
          }

          else {
            ApexTypeDeclaration parameterTypeDeclaration = typeParameters[0].getTypeDeclaration();
            if (ApexLanguage.isRealSObjectType(parameterTypeDeclaration)) {
              theSObjectTypeToReturn = parameterTypeDeclaration;
            }
          }
        }

        else if (collectionType == ApexDataType.MAP) {
          // The second parameter is used because map values, not keys, hold the records.
          if (typeParameters.length != 2) {
            LOG.warn("Trying to infer the SObject type from a map expression type with " + typeParameters.length
                + " parameters (expected 2).");
          }

          else {
            ApexTypeDeclaration parameterTypeDeclaration = typeParameters[1].getTypeDeclaration();
            if (ApexLanguage.isRealSObjectType(parameterTypeDeclaration)) {
              theSObjectTypeToReturn = parameterTypeDeclaration;
            }
          }
        }
        else {
          LOG.warn(
              "Trying to infer the SObject type from a " + collectionType.getPreferredForm() + " expression type (expected list or map).");
        }
      }

    } else {
      ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
      if (ApexLanguage.isRealSObjectType(typeDeclaration)) {
        theSObjectTypeToReturn = typeDeclaration;
      }
    }

    return theSObjectTypeToReturn;
  }

  /**
   * For an element within a FROM clause, find the
   * declaration type of the expression.
   */
  public static ApexTypeDeclaration getSoqlFromType(PsiElement element) {
    ApexVariableDeclaration variableDecl = getSoqlFromRelationshipField(element);
    ApexTypeDeclaration resolved = null;
    if (null != variableDecl) {
      ApexExpressionType expressionType = variableDecl.getExpressionType();
      if (null != expressionType) {
        resolved = getSObjectType(expressionType);
      }
    } else {
      // When no relationship field is found, the plain FROM type is used. The ApexSoqlQuery
      // overload is the public PsiElement one, so this resolves only when getSObjectTypes yields
      // exactly one type.
      ApexSoqlQuery query = ApexPsiUtil.getParentOfType(element, ApexSoqlQuery.class);
      if (null != query) {
        resolved = getSObjectType(query);
      } else {
        // Check to see if we are in a query expression
        ApexQueryExpression queryExpression = ApexPsiUtil.getParentOfType(element, ApexQueryExpression.class);
        if (null != queryExpression) {
          resolved = getSObjectType(queryExpression);
        }
      }
    }
    return resolved;

  }

  /**
   * Resolves the FROM of a nested query to the relationship field it names on the parent query's
   * object type. It returns null when the element isn't inside a query, when its query is a
   * parenthesized set value, or when no relationship name matches.
   */
  public static ApexVariableDeclaration getSoqlFromRelationshipField(PsiElement element) {
    ApexVariableDeclaration resolvedVariable = null;
    List<String> sobjectFields = new LinkedList<>();
    Project project = element.getProject();
    String nsSearch = ApexLanguage.getNamespace(element);
    // The search starts at the element itself (not strict) and stops at a query expression or SOQL
    // value boundary, so it never climbs out into an enclosing Apex expression or a value list.
    ApexSoqlQuery query = PsiTreeUtil.<ApexSoqlQuery>getParentOfType(element, ApexSoqlQuery.class, false,
            ApexQueryExpression.class, ApexSoqlValue.class);
    if ( null != query ) {
      PsiElement parent = query.getParent();
      if ( parent instanceof ApexSoqlParenthesizedSetValue ) {
        // A query used as a parenthesized set value doesn't resolve to a relationship field
        return null;
      }
    }
    // Collect the FROM object names from the innermost query outward
    do {
      // Each pass adds the FROM object name of the current query when it is non-empty, then moves
      // to the next enclosing query within the same boundaries.
      ApexSoqlFromClause fromClause = query != null ? query.getSoqlFromClause() : null;
      ApexSoqlFromObject fromObject = (null != fromClause) ? fromClause.getSoqlFromObject() : null;
      ApexSobjectType objType = (null != fromObject) ? fromObject.getSobjectType() : null;
      String sObjectName = (null != objType) ? objType.getText() : null;
      if ( StringUtil.isNotEmpty(sObjectName) ) {
        sobjectFields.add(sObjectName);
      }
      query = PsiTreeUtil.<ApexSoqlQuery>getParentOfType(query, ApexSoqlQuery.class, true, ApexQueryExpression.class,
              ApexSoqlValue.class);
    } while (null != query);

    // Collected innermost first, so reverse to start from the outermost query
    Collections.reverse(sobjectFields);

    // With no FROM names there is nothing to resolve. With exactly one name the loop below doesn't
    // run and the result stays null, because a top-level FROM is an object and not a relationship
    // field.
    if ( sobjectFields.isEmpty() ) {
      return null;
    }

    // Resolve the first field to an actual object
    String firstField = ContainerUtil.getFirstItem(sobjectFields);
    // Walk the relationship names, resolving each against the previously resolved type
    for ( String relation : ContainerUtil.subList(sobjectFields, 1) ) {
      // firstField starts as the outermost object name and after each match becomes the matched
      // field's full type name. Each relation is therefore looked up on the type reached by the
      // previous step, for example Account, then the type of Account's Contacts field.
      ApexTypeDeclaration parentType = ApexDeclarationUtil.findTypeDeclaration(firstField, element);
      if ( parentType instanceof ApexClassDeclaration ) {
        ApexClassDeclaration parentCls = (ApexClassDeclaration) parentType;
        String parentNSSearch = parentCls.getNamespace();
        for ( ApexVariableDeclaration varType : parentCls.getFieldVariableDeclarations() ) {
          String fieldName = varType.getName();
          String declName = fieldName;
          // A field whose name yields no namespace inherits the parent class's namespace. For a
          // parent namespace abc, the field Foo__c is then also compared as abc__Foo__c.
          String declNS = ApexLanguage.getNamespace(project, fieldName);
          if ( StringUtil.isEmpty(declNS) ) {
            declNS = parentNSSearch;
            if ( StringUtil.isNotEmpty(parentNSSearch) ) {
              declName = declNS + "__" + fieldName;
            }
          }
          // Both names are compared without their namespace prefix, so a relation written with or
          // without the prefix can match.
          String nameMatch = ApexLanguage.toNamespaceRelativeName(project, fieldName);
          String relatedMatch = ApexLanguage.toNamespaceRelativeName(project, relation);
          // A match needs either the element's namespace to equal the field's namespace with equal
          // relative names, or the fully qualified field name to equal the relation. Both tests
          // ignore case.
          if ( (StringUtil.equalsIgnoreCase(nsSearch, declNS) && StringUtil.equalsIgnoreCase(nameMatch, relatedMatch)) ||
              (StringUtil.equalsIgnoreCase(declName, relation)) ) {
            resolvedVariable = varType;
            firstField = varType.getExpressionType().getFullTypeName();
            break;
          }
        }
        // The debug message is written only while nothing has matched yet, and it prints the whole
        // dotted path, for example Account.Contacts.
        if ( resolvedVariable == null ) {
          if ( LOG.isDebugEnabled() ) {
            LOG.debug("Failed to find the declaration for " + StringUtil.join(sobjectFields, "."));
          }
        }
      }
    }
    return resolvedVariable;
  }

  /**
   * A field is read-only when its name ends in __r, when its type is a collection, or when its
   * name is one of SYSTEM_FIELD_NAMES. For example, Owner or Account__r gives false, while a
   * String field named Name gives true.
   */
  public static boolean isMutableSObjectField( @NotNull ApexVariableDeclaration sobjectField ) {
    boolean isMutable;

    boolean isCustomRelationshipField = sobjectField.getName().endsWith("__r");
    ApexExpressionType expressionType = sobjectField.getExpressionType();
    boolean isCollectionType = expressionType != null && expressionType.isCollectionType();
    // The set lookup is exact and case-sensitive, so createdbyid would not count as a system
    // field.
    boolean isStandardSystemField = SYSTEM_FIELD_NAMES.contains(sobjectField.getName());

    isMutable = !(isCustomRelationshipField || isCollectionType || isStandardSystemField);

    return isMutable;
  }

  /**
   * True only for a variable declaration that ApexLanguage classes as an SObject type or field and
   * whose expression type is a collection. A missing expression type gives false.
   */
  public static boolean isOneToManyRelationshipField( @NotNull ApexDeclaration declaration ) {
    boolean is1to1 = false;
    if (declaration instanceof ApexVariableDeclaration && ApexLanguage.isSObjectTypeOrField(declaration) ) {
      ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration)declaration;
      ApexExpressionType expressionType = variableDeclaration.getExpressionType();
      if ( null != expressionType && expressionType.isCollectionType() ) {
        is1to1 = true;
      }
    }
    return is1to1;
  }

  /**
   * The names are matched exactly as written here by isMutableSObjectField.
   */
  private static final Set<String> SYSTEM_FIELD_NAMES = new HashSet<String>(Arrays.asList(
      "CreatedBy",
      "CreatedById",
      "CreatedDate",
      "IsDeleted",
      "LastModifiedBy",
      "LastModifiedById",
      "LastModifiedDate",
      "Owner",
      "SObjectType",
      "SystemModStamp"
  ));

  /**
   * Returns the field sets defined in the SObject's .object metadata file, keyed by each set's
   * trimmed fullName. A null or empty name, a null element, or anything other than exactly one
   * matching XML file gives an empty map.
   */
  @NotNull
  public static Map<String, XmlTag> getFieldSets(@Nullable String sobjectName,
                                                                @Nullable PsiElement from) {
    Map<String, XmlTag> results = new HashMap<String, XmlTag>();

    if (StringUtil.isNotEmpty(sobjectName) && from != null) {
      Project project = from.getProject();
      // The namespace prefix is removed first because the metadata file is named after the
      // relative name, for example Foo__c.object.
      sobjectName = ApexLanguage.toNamespaceRelativeName(project, sobjectName);

      // Expect one and only one match
      PsiFile[] files = FilenameIndex.getFilesByName(project, sobjectName + ".object", ApexDeclarationUtil.getSearchScope(from));
      // If the search finds several files with that name, the result is treated as ambiguous and
      // no field sets are returned.
      if (null != files && files.length == 1 && files[0] instanceof XmlFile) {
        XmlFile xmlFile = (XmlFile) files[0];
        XmlTag rootTag = xmlFile.getRootTag();
        XmlTag[] fieldSetTags = (null != rootTag) ? rootTag.findSubTags("fieldSets") : null;
        if (fieldSetTags != null && fieldSetTags.length > 0) {
          for (XmlTag tag : fieldSetTags) {
            XmlTag fullNameTag = tag.findFirstSubTag("fullName");
            XmlTagValue tagValue = fullNameTag == null ? null : fullNameTag.getValue();
            String name = tagValue == null ? null : tagValue.getTrimmedText();
            if (!StringUtil.isEmpty(name)) {
              // A fieldSets tag with no fullName, or a blank one, is skipped. If two tags share a
              // name, the later one replaces the earlier one in the map.
              results.put(name, tag);
            }
          }
        }
      }
    }

    return results;
  }

  /**
   * Collects every labels tag from every XML file with the labels extension in the element's
   * search scope, keyed by the trimmed fullName. A null element gives an empty multimap.
   */
  @NotNull
  public static MultiMap<String, XmlTag> getCustomLabels(@Nullable PsiElement from) {
    MultiMap<String, XmlTag> results = new LinkedSetBasedMultiMap<String, XmlTag>();

    if (from != null) {
      Project project = from.getProject();
      Collection<VirtualFile> labelFiles =
              FilenameIndex.getAllFilesByExt(project, "labels", ApexDeclarationUtil.getSearchScope(from));
      if (!ContainerUtil.isEmpty(labelFiles)) {
        for (VirtualFile file : labelFiles) {
          // Files that the PSI manager doesn't load as XML are skipped.
          PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
          if (psiFile instanceof XmlFile) {
            XmlFile xmlFile = (XmlFile) psiFile;
            XmlTag rootTag = xmlFile.getRootTag();
            XmlTag[] labelTags = (null != rootTag) ? rootTag.findSubTags("labels") : null;
            if (labelTags != null && labelTags.length > 0) {
              for (XmlTag tag : labelTags) {
                XmlTag fullNameTag = tag.findFirstSubTag("fullName");
                XmlTagValue tagValue = fullNameTag == null ? null : fullNameTag.getValue();
                String name = tagValue == null ? null : tagValue.getTrimmedText();
                if (!StringUtil.isEmpty(name)) {
                  // A multimap is used so that a label name defined in several files keeps every
                  // one of its tags rather than only the last.
                  results.putValue(name, tag);
                }
              }
            }
          }
        }
      }
    }

    return results;
  }
}

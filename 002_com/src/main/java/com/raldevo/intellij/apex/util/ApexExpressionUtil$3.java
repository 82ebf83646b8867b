/*
 * Works out the result type of an inline query expression. A SOQL query with GROUP BY or any
 * aggregate select item yields Integer for a lone count() that has no field, and
 * List<AggregateResult> otherwise. Any other SOQL query yields both List<X> and X, where X is the
 * first FROM object, qualified with the Schema namespace when it is a non-custom object that has
 * no namespace. SOSL yields a nested List<List<SObject>>, and an expression with neither query
 * kind yields List<SObject>. Each of these results goes through adjustForSelectors.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexSobjectType;
import com.raldevo.intellij.apex.psi.ApexSoqlCountAggregate;
import com.raldevo.intellij.apex.psi.ApexSoqlFromClause;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObject;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObjectAndAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlGroupByClause;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectAggregate;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectClause;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectItems;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ApexExpressionUtil$3 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$3(IElementType... types) {
        super(types);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression contextExpression) {
        String sobjectTypeName;
        ApexQueryExpression queryExpression = (ApexQueryExpression) contextExpression;
        ApexSoqlQuery soqlQuery = queryExpression.getSoqlQuery();
        if (soqlQuery != null) {
            ApexSoqlSelectClause soqlSelectClause = soqlQuery.getSoqlSelectClause();
            if (soqlSelectClause != null) {
                ApexSoqlSelectItems selectItems = soqlSelectClause.getSoqlSelectItems();
                if (selectItems != null) {
                    ApexSoqlGroupByClause groupByClause = soqlQuery.getSoqlGroupByClause();
                    List<ApexSoqlSelectAggregate> aggregates = selectItems.getSoqlSelectAggregateList();
                    // Grouped or aggregate queries are typed by their aggregate rows, not by the
                    // queried object.
                    if (groupByClause != null || !ContainerUtil.isEmpty(aggregates)) {
                        Set<ApexExpressionType> types = new LinkedHashSet();
                        // Only a single aggregate item is checked. `SELECT count() FROM X` has a
                        // count aggregate with no field name and gives Integer, while `count(Id)`
                        // names a field and falls through to List<AggregateResult>.
                        if (aggregates.size() == 1) {
                            ApexSoqlCountAggregate soqlCountAggregate = ContainerUtil.getFirstItem(aggregates).getSoqlCountAggregate();
                            if (soqlCountAggregate != null && soqlCountAggregate.getSobjectFieldName() == null) {
                                types.add(new ApexExpressionType(contextExpression, ApexDataType.INTEGER));
                            }
                        }
                        // An empty set here means the bare count() case did not apply.
                        if (ContainerUtil.isEmpty(types)) {
                            types.add(new ApexExpressionType(contextExpression, ApexDataType.LIST).typeParameters(new ApexExpressionType(contextExpression, ApexDataType.AGGREGATERESULT)));
                        }
                        return adjustForSelectors(types, queryExpression.getSelectors());
                    }
                }
            }
            // The SObject full form is the default name, and it is kept when there is no FROM
            // clause, giving List<SObject> and SObject.
            String sobjectTypeName2 = ApexDataType.SOBJECT.getFullPreferredForm();
            ApexSoqlFromClause soqlFromClause = soqlQuery.getSoqlFromClause();
            if (soqlFromClause != null) {
                // Only the first FROM entry is used. A missing link anywhere in the chain from
                // entry to object type leaves sobjectType null, so the SObject default is kept.
                List<ApexSoqlFromObjectAndAlias> fromObjectAndAliasList = soqlFromClause != null ? soqlFromClause.getSoqlFromObjectAndAliasList() : Collections.emptyList();
                ApexSoqlFromObjectAndAlias objectAndAlias = (ApexSoqlFromObjectAndAlias) ContainerUtil.getFirstItem(fromObjectAndAliasList);
                ApexSoqlFromObject sobject = objectAndAlias != null ? objectAndAlias.getSoqlFromObject() : null;
                ApexSobjectType sobjectType = sobject != null ? sobject.getSobjectType() : null;
                PsiElement ident = sobjectType != null ? sobjectType.getIdent() : null;
                // The identifier text is preferred; failing that, the whole text of the
                // object-type node is used.
                if (ident != null) {
                    sobjectTypeName = ident.getText();
                } else {
                    sobjectTypeName = sobjectType != null ? sobjectType.getText() : sobjectTypeName2;
                }
                sobjectTypeName2 = sobjectTypeName;
                // A name is qualified only if it is non-empty, NamespaceUtil finds no namespace
                // for it, and SObjectUtil does not treat it as a custom object name. For example,
                // "Account" becomes the Schema preferred form followed by ".Account".
                if (StringUtil.isNotEmpty(sobjectTypeName2) && StringUtil.isEmpty(NamespaceUtil.getNamespace(contextExpression.getProject(), sobjectTypeName2)) && !SObjectUtil.isCustomSObjectName(sobjectTypeName2)) {
                    sobjectTypeName2 = ApexSystemNamespace.SCHEMA.getPreferredForm() + "." + sobjectTypeName2;
                }
            }
            // Both the list form and the single-record form are offered. A HashSet does not keep
            // their order.
            Set<ApexExpressionType> result = new HashSet<>();
            result.add(new ApexExpressionType(contextExpression, com.raldevo.intellij.apex.lang.ApexDataType.LIST).typeParameters(new ApexExpressionType(contextExpression, sobjectTypeName2)));
            result.add(new ApexExpressionType(contextExpression, sobjectTypeName2));
            return adjustForSelectors(result, queryExpression.getSelectors());
        } else if (queryExpression.getSoslQuery() != null) {
            // A SOSL query is typed as a list of lists of SObject.
            return adjustForSelectors(Collections.singleton(new ApexExpressionType(contextExpression, com.raldevo.intellij.apex.lang.ApexDataType.LIST).typeParameters(new ApexExpressionType(contextExpression, com.raldevo.intellij.apex.lang.ApexDataType.LIST).typeParameters(new ApexExpressionType(contextExpression, ApexDataType.SOBJECT.getFullPreferredForm())))), queryExpression.getSelectors());
        } else {
            // An expression with neither a SOQL nor a SOSL query is typed as List<SObject>.
            return adjustForSelectors(Collections.singleton(new ApexExpressionType(contextExpression, com.raldevo.intellij.apex.lang.ApexDataType.LIST).typeParameters(new ApexExpressionType(contextExpression, ApexDataType.SOBJECT.getFullPreferredForm()))), queryExpression.getSelectors());
        }
    }
}

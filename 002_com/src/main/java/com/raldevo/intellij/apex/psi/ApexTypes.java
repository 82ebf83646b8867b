/*
 * Defines one IElementType constant per Apex node kind and per token kind, and turns AST nodes
 * into their PSI wrapper objects. Node kinds are ApexElementType instances, except 18
 * declaration-like kinds built by ApexStubElementTypeFactory.create. Token kinds are ApexTokenType
 * instances, labelled by their symbol or by their own name. Factory.createElement reads a node's
 * element type, compares it by identity against the node constants in a fixed order, and wraps the
 * node in the matching Impl class. As interface fields the constants exist once each, which is
 * what lets those identity checks work; an unmatched type ends in an AssertionError.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.impl.ApexAndExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexArgumentImpl;
import com.raldevo.intellij.apex.psi.impl.ApexArgumentsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexArrayBoundImpl;
import com.raldevo.intellij.apex.psi.impl.ApexArrayBoundsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexArrayIndexSelectorImpl;
import com.raldevo.intellij.apex.psi.impl.ApexArrayInitializerImpl;
import com.raldevo.intellij.apex.psi.impl.ApexArrayInstanceInitializerImpl;
import com.raldevo.intellij.apex.psi.impl.ApexAssignmentExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexAssignmentOperatorImpl;
import com.raldevo.intellij.apex.psi.impl.ApexAuraEnabledAnnotationCacheableParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexAuraEnabledAnnotationContinuationParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexAuraEnabledAnnotationFormalParametersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexAuraEnabledAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexAuraEnabledAnnotationScopeParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexBaseClassImpl;
import com.raldevo.intellij.apex.psi.impl.ApexBitwiseAndExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexBitwiseOrExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexBooleanLiteralImpl;
import com.raldevo.intellij.apex.psi.impl.ApexBreakStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexCastExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexCatchBlockImpl;
import com.raldevo.intellij.apex.psi.impl.ApexCatchClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexCatchExceptionDeclarationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexCatchFormalParametersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexClassAnnotationsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexClassBodyImpl;
import com.raldevo.intellij.apex.psi.impl.ApexClassDeclarationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexClassExtendsClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexClassImplementsClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexClassModifiersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexClassNameIdentifierImpl;
import com.raldevo.intellij.apex.psi.impl.ApexClassSelectorImpl;
import com.raldevo.intellij.apex.psi.impl.ApexClassicForControlImpl;
import com.raldevo.intellij.apex.psi.impl.ApexClassicForInitImpl;
import com.raldevo.intellij.apex.psi.impl.ApexClassicForUpdateImpl;
import com.raldevo.intellij.apex.psi.impl.ApexCodeBlockAsStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexCodeBlockImpl;
import com.raldevo.intellij.apex.psi.impl.ApexCollectionTypeImpl;
import com.raldevo.intellij.apex.psi.impl.ApexCollectionTypeOnlyTypeImpl;
import com.raldevo.intellij.apex.psi.impl.ApexConstructorAnnotationsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexConstructorDeclarationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexConstructorModifiersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexConstructorNameIdentifierImpl;
import com.raldevo.intellij.apex.psi.impl.ApexContinueStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexDeclaredTypeImpl;
import com.raldevo.intellij.apex.psi.impl.ApexDeprecatedAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexDivideExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexDmlEventImpl;
import com.raldevo.intellij.apex.psi.impl.ApexDmlEventOperationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexDmlEventTimingImpl;
import com.raldevo.intellij.apex.psi.impl.ApexDmlStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexDoWhileConditionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexDoWhileStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexEnhancedForControlImpl;
import com.raldevo.intellij.apex.psi.impl.ApexEnhancedForInitImpl;
import com.raldevo.intellij.apex.psi.impl.ApexEnhancedForVariableDeclarationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexEnumAnnotationsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexEnumBodyImpl;
import com.raldevo.intellij.apex.psi.impl.ApexEnumConstantImpl;
import com.raldevo.intellij.apex.psi.impl.ApexEnumDeclarationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexEnumModifiersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexEqualsExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexExplicitConstructorInvocationStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexExpressionFragmentImpl;
import com.raldevo.intellij.apex.psi.impl.ApexExpressionStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexExtendedInterfaceImpl;
import com.raldevo.intellij.apex.psi.impl.ApexFieldAnnotationsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexFieldDeclarationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexFieldModifiersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexFinallyBlockImpl;
import com.raldevo.intellij.apex.psi.impl.ApexForControlImpl;
import com.raldevo.intellij.apex.psi.impl.ApexForStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexFormalParameterImpl;
import com.raldevo.intellij.apex.psi.impl.ApexFormalParametersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexFutureAnnotationCalloutParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexFutureAnnotationFormalParametersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexFutureAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexGreaterThanEqualsExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexGreaterThanExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexHttpDeleteAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexHttpGetAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexHttpPatchAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexHttpPostAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexHttpPutAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexIdentifierImpl;
import com.raldevo.intellij.apex.psi.impl.ApexIfConditionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexIfElseClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexIfStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexImplementedInterfacesImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInstanceOfExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInterfaceAnnotationsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInterfaceBodyImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInterfaceDeclarationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInterfaceExtendsClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInterfaceMethodAnnotationsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInterfaceMethodDeclarationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInterfaceModifiersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInvocableMethodAnnotationCalloutParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInvocableMethodAnnotationCategoryParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInvocableMethodAnnotationConfigurationEditorParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInvocableMethodAnnotationDescriptionParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInvocableMethodAnnotationFormalParametersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInvocableMethodAnnotationIconNameParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInvocableMethodAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInvocableMethodAnnotationLabelParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInvocableVariableAnnotationDescriptionParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInvocableVariableAnnotationFormalParametersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInvocableVariableAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInvocableVariableAnnotationLabelParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInvocableVariableAnnotationRequiredParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexInvocationSelectorImpl;
import com.raldevo.intellij.apex.psi.impl.ApexIsTestAnnotationFormalParametersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexIsTestAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexIsTestAnnotationIsParallelParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexIsTestAnnotationOnInstallParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexIsTestAnnotationSeeAllDataParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexJsonAccessAnnotationDeserializableParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexJsonAccessAnnotationFormalParametersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexJsonAccessAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexJsonAccessAnnotationSerializableParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexLessThanEqualsExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexLessThanExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexListCollectionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexListInstanceInitializerImpl;
import com.raldevo.intellij.apex.psi.impl.ApexLiteralExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexLocalVariableDeclarationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexLocalVariableDeclarationStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexLshiftExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexMapCollectionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexMapEntryInitializerImpl;
import com.raldevo.intellij.apex.psi.impl.ApexMapEntryInitializersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexMapInstanceInitializerImpl;
import com.raldevo.intellij.apex.psi.impl.ApexMethodAnnotationsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexMethodDeclarationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexMethodModifiersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexMinusExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexModuloExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexMultiplyExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexNameIdentifierImpl;
import com.raldevo.intellij.apex.psi.impl.ApexNamespaceAccessibleAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexNewExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexNewSelectorImpl;
import com.raldevo.intellij.apex.psi.impl.ApexNotEqualsExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexNullCoalescingExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexOrExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexPlusExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexPostDecrementExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexPostIncrementExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexPreDecrementExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexPreIncrementExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexPrimitiveTypeImpl;
import com.raldevo.intellij.apex.psi.impl.ApexPropertyAccessorCodeBlockImpl;
import com.raldevo.intellij.apex.psi.impl.ApexPropertyAccessorModifierImpl;
import com.raldevo.intellij.apex.psi.impl.ApexPropertyAnnotationsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexPropertyBodyImpl;
import com.raldevo.intellij.apex.psi.impl.ApexPropertyDeclarationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexPropertyModifiersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexPropertyReadAccessorImpl;
import com.raldevo.intellij.apex.psi.impl.ApexPropertyWriteAccessorImpl;
import com.raldevo.intellij.apex.psi.impl.ApexQueryExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexReadOnlyAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexRefExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexRemoteActionAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexRestResourceAnnotationFormalParametersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexRestResourceAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexRestResourceAnnotationUrlMappingParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexReturnStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexRshiftExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSelectorsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSetCollectionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSimpleRefExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSizedArrayBoundImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSizedArrayBoundsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSobjectFieldNameImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSobjectIdentifierImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSobjectReferenceImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSobjectReferenceRestImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSobjectTypeImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlAliasImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlAllRowsClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlAndExprImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlAvgAggregateImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlBindExprImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlCalendarMonthImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlCalendarQuarterImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlCalendarYearImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlConvertCurrencyImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlConvertTimezoneImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlCountAggregateImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlCountDistinctAggregateImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlDateConstantImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlDayInMonthImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlDayInWeekImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlDayInYearImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlDayOnlyImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlDistanceImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlEqualsExprRestImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlExcludesExprRestImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlExprLeftHandSideImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlFieldsArgumentImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlFieldsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlFilterScopeImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlFiscalMonthImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlFiscalQuarterImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlFiscalYearImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlForClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlFormatImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlFromClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlFromObjectAndAliasImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlFromObjectImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlFunctionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlGeolocationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlGreaterThanEqualsExprRestImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlGreaterThanExprRestImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlGroupByClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlGroupByCubeClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlGroupByFieldsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlGroupByRollupClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlGroupingImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlHavingClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlHourInDayImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlInExprRestImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlIncludesExprRestImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlLessThanEqualsExprRestImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlLessThanExprRestImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlLikeExprRestImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlLimitClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlMaxAggregateImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlMinAggregateImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlNotEqualsExprRestImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlNotInExprRestImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlOffsetClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlOrExprImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlOrderByClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlOrderByExprImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlOrderByFieldImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlParenthesizedSetValueImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlQueryImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlRelationalExprImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlSelectAggregateImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlSelectClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlSelectFieldImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlSelectFunctionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlSelectItemsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlSelectSubqueryImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlSubExprImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlSubqueryImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlSumAggregateImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlToLabelFieldsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlToLabelImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlTypeofClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlTypeofElseClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlTypeofEndImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlTypeofFieldImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlTypeofFieldsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlTypeofWhenClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlUnaryNotExprImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlUpdateClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlUsingScopeClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlValueImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlWeekInMonthImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlWeekInYearImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlWhereClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlWithClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlWithDataCategoryConditionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlWithDataCategoryValueImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlWithDataCategoryValuesImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlWithRecordVisibilityContextParamsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlWithRecordVisibilityContextSupportsDelegatesParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoqlWithRecordVisibilityContextSupportsDomainsParamImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslConvertCurrencyImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslFieldsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslFindClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslInClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslLimitClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslListViewNameImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslObjectTypeFieldsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslObjectTypeImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslObjectTypesImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslOffsetClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslQueryImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslReturningClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslReturningLimitClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslReturningOffsetClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslReturningOrderByClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslReturningUsingListviewClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslReturningWhereClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslSearchGroupImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslSearchQueryImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslToLabelFieldsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslToLabelImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslToLabelNoArgsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslUpdateClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslWithDataCategoryClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslWithDivisionClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslWithHighlightClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslWithNetworkClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslWithPricebookIdClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslWithSnippetClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslWithSnippetTargetLengthImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSoslWithSpellCorrectionClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexStaticInitializerImpl;
import com.raldevo.intellij.apex.psi.impl.ApexStrictEqualsExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexStrictNotEqualsExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSubExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSuperExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSuppressWarningsAnnotationFormalParametersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSuppressWarningsAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSwitchBodyImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSwitchEnumConstantImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSwitchLiteralImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSwitchSobjectDeclarationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSwitchStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSwitchWhenImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSystemRunAsArgumentsImpl;
import com.raldevo.intellij.apex.psi.impl.ApexSystemRunAsStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexTernaryExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexTestSetupAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexTestVisibleAnnotationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexThisExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexThrowStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexTriggerBodyImpl;
import com.raldevo.intellij.apex.psi.impl.ApexTriggerDeclarationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexTriggerDmlEventListImpl;
import com.raldevo.intellij.apex.psi.impl.ApexTryBlockImpl;
import com.raldevo.intellij.apex.psi.impl.ApexTryFinallyClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexTryStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexTypeImpl;
import com.raldevo.intellij.apex.psi.impl.ApexTypeParametersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexUnaryCompExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexUnaryMinusExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexUnaryNotExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexUnaryPlusExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexUrshiftExpressionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexVariableDeclarationImpl;
import com.raldevo.intellij.apex.psi.impl.ApexVariableModifiersImpl;
import com.raldevo.intellij.apex.psi.impl.ApexWhileClauseImpl;
import com.raldevo.intellij.apex.psi.impl.ApexWhileConditionImpl;
import com.raldevo.intellij.apex.psi.impl.ApexWhileStatementImpl;
import com.raldevo.intellij.apex.psi.impl.ApexXorExpressionImpl;
import static com.raldevo.intellij.apex.psi.stub.ApexStubElementTypeFactory.create;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * Interface fields are implicitly public static final, so each constant below is one shared
 * instance created when ApexTypes is first initialised. Callers reach them as ApexTypes.NAME or
 * through a static import. The compiler accepts a new node constant that has no Factory branch,
 * but a node of that kind will then fail in createElement, so a constant and its branch have to be
 * added together.
 */
public interface ApexTypes {

  /**
   * Node kinds start here, listed in ASCII order of their names, where the underscore (95) sorts
   * after every capital letter. That is why CLASSIC_FOR_CONTROL comes before CLASS_ANNOTATIONS: at
   * the sixth character, 'I' (73) is less than '_'. Each passes its own constant name as its
   * string. Lookup is by identity, so order has no effect on behaviour, but keeping it makes the
   * Factory chain easy to check line by line against this list.
   */
  IElementType AND_EXPRESSION = new ApexElementType("AND_EXPRESSION");
  /**
   * Singular and plural pairs such as ARGUMENT and ARGUMENTS, ARRAY_BOUND and ARRAY_BOUNDS, or
   * MAP_ENTRY_INITIALIZER and MAP_ENTRY_INITIALIZERS are distinct instances with distinct Impl
   * classes. A check against one never matches the other, so code that handles both levels must
   * name both.
   */
  IElementType ARGUMENT = new ApexElementType("ARGUMENT");
  IElementType ARGUMENTS = new ApexElementType("ARGUMENTS");
  /**
   * ARRAY_BOUND and ARRAY_BOUNDS have sized counterparts, SIZED_ARRAY_BOUND and
   * SIZED_ARRAY_BOUNDS, declared further down under S. These are separate types with separate Impl
   * classes, so code that wants every kind of array bound has to check both pairs.
   */
  IElementType ARRAY_BOUND = new ApexElementType("ARRAY_BOUND");
  IElementType ARRAY_BOUNDS = new ApexElementType("ARRAY_BOUNDS");
  /**
   * One of four selector kinds, together with CLASS_SELECTOR, INVOCATION_SELECTOR and
   * NEW_SELECTOR. SELECTORS is a fifth, separate type with its own Impl, so code that walks
   * selectors has to name each kind it cares about rather than rely on a shared type.
   */
  IElementType ARRAY_INDEX_SELECTOR = new ApexElementType("ARRAY_INDEX_SELECTOR");
  /**
   * ARRAY_INITIALIZER and ARRAY_INSTANCE_INITIALIZER are separate kinds. The latter sits alongside
   * LIST_INSTANCE_INITIALIZER and MAP_INSTANCE_INITIALIZER, each with its own branch and Impl in
   * Factory.
   */
  IElementType ARRAY_INITIALIZER = new ApexElementType("ARRAY_INITIALIZER");
  IElementType ARRAY_INSTANCE_INITIALIZER = new ApexElementType("ARRAY_INSTANCE_INITIALIZER");
  /**
   * Assignments have a single expression kind plus a separate ASSIGNMENT_OPERATOR node kind,
   * whereas each binary operator below (PLUS_EXPRESSION, LSHIFT_EXPRESSION, XOR_EXPRESSION and the
   * rest) has its own expression kind. Telling "+=" from "=" therefore cannot be done from the
   * expression's type alone; the compound tokens such as PLUSEQ, ANDEQ and URSHIFTEQ are the only
   * distinct markers among these constants.
   */
  IElementType ASSIGNMENT_EXPRESSION = new ApexElementType("ASSIGNMENT_EXPRESSION");
  IElementType ASSIGNMENT_OPERATOR = new ApexElementType("ASSIGNMENT_OPERATOR");
  /**
   * Annotations that take arguments come as a family: the annotation kind, an
   * _ANNOTATION_FORMAL_PARAMETERS kind, and one kind per named parameter, here cacheable,
   * continuation and scope. Each has its own Impl. Annotations without such a family, such as
   * DEPRECATED_ANNOTATION, READ_ONLY_ANNOTATION or HTTP_GET_ANNOTATION, have a single kind.
   */
  IElementType AURA_ENABLED_ANNOTATION = new ApexElementType("AURA_ENABLED_ANNOTATION");
  IElementType AURA_ENABLED_ANNOTATION_CACHEABLE_PARAM = new ApexElementType("AURA_ENABLED_ANNOTATION_CACHEABLE_PARAM");
  IElementType AURA_ENABLED_ANNOTATION_CONTINUATION_PARAM = new ApexElementType("AURA_ENABLED_ANNOTATION_CONTINUATION_PARAM");
  IElementType AURA_ENABLED_ANNOTATION_FORMAL_PARAMETERS = new ApexElementType("AURA_ENABLED_ANNOTATION_FORMAL_PARAMETERS");
  IElementType AURA_ENABLED_ANNOTATION_SCOPE_PARAM = new ApexElementType("AURA_ENABLED_ANNOTATION_SCOPE_PARAM");
  IElementType BASE_CLASS = new ApexElementType("BASE_CLASS");
  /**
   * BITWISE_AND_EXPRESSION and BITWISE_OR_EXPRESSION are separate from AND_EXPRESSION and
   * OR_EXPRESSION. The token constants draw the same line: AND and OR hold the single "&" and "|",
   * while ANDAND and OROR hold "&&" and "||". The token name AND alone therefore does not mean the
   * logical operator.
   */
  IElementType BITWISE_AND_EXPRESSION = new ApexElementType("BITWISE_AND_EXPRESSION");
  IElementType BITWISE_OR_EXPRESSION = new ApexElementType("BITWISE_OR_EXPRESSION");
  /**
   * BOOLEAN_LITERAL is its own kind, apart from the general LITERAL_EXPRESSION. The TRUE and FALSE
   * tokens pass their names rather than any lower-case spelling, so comparisons against them must
   * use the constants, not their strings.
   */
  IElementType BOOLEAN_LITERAL = new ApexElementType("BOOLEAN_LITERAL");
  /**
   * Statement kinds end in _STATEMENT and mostly share a stem with a keyword token, as
   * BREAK_STATEMENT with BREAK or THROW_STATEMENT with THROW. The generic STATEMENT kind further
   * down also has its own branch and Impl. A node of one statement kind is never matched by a
   * check for another.
   */
  IElementType BREAK_STATEMENT = new ApexElementType("BREAK_STATEMENT");
  IElementType CAST_EXPRESSION = new ApexElementType("CAST_EXPRESSION");
  /**
   * The try family spans CATCH_BLOCK, CATCH_CLAUSE, CATCH_FORMAL_PARAMETERS, FINALLY_BLOCK,
   * TRY_BLOCK, TRY_FINALLY_CLAUSE and TRY_STATEMENT, all plain ApexElementType instances. Of the
   * catch kinds, only CATCH_EXCEPTION_DECLARATION is built by create.
   */
  IElementType CATCH_BLOCK = new ApexElementType("CATCH_BLOCK");
  IElementType CATCH_CLAUSE = new ApexElementType("CATCH_CLAUSE");
  /**
   * First of the 18 kinds built with the statically imported create from
   * ApexStubElementTypeFactory rather than new ApexElementType. Each of them is a declaration,
   * parameter, enum constant or property accessor. Within this file their only difference is the
   * factory that builds them: Factory.createElement matches them by identity and hands the Impl
   * just the node, like every other kind.
   */
  IElementType CATCH_EXCEPTION_DECLARATION = create("CATCH_EXCEPTION_DECLARATION");
  IElementType CATCH_FORMAL_PARAMETERS = new ApexElementType("CATCH_FORMAL_PARAMETERS");
  /**
   * The for loop has three control kinds: the general FOR_CONTROL, CLASSIC_FOR_CONTROL with its
   * CLASSIC_FOR_INIT and CLASSIC_FOR_UPDATE parts, and ENHANCED_FOR_CONTROL with
   * ENHANCED_FOR_INIT. Each has its own Impl, so code that inspects loop headers must check every
   * kind it needs.
   */
  IElementType CLASSIC_FOR_CONTROL = new ApexElementType("CLASSIC_FOR_CONTROL");
  IElementType CLASSIC_FOR_INIT = new ApexElementType("CLASSIC_FOR_INIT");
  IElementType CLASSIC_FOR_UPDATE = new ApexElementType("CLASSIC_FOR_UPDATE");
  /**
   * Annotations are grouped per target: CLASS_, CONSTRUCTOR_, ENUM_, FIELD_, INTERFACE_,
   * INTERFACE_METHOD_, METHOD_ and PROPERTY_ANNOTATIONS are eight distinct kinds. Code that
   * gathers annotations from any member has to accept all eight, since none is a subtype of
   * another here.
   */
  IElementType CLASS_ANNOTATIONS = new ApexElementType("CLASS_ANNOTATIONS");
  IElementType CLASS_BODY = new ApexElementType("CLASS_BODY");
  /**
   * CLASS_DECLARATION is built by create, as are INTERFACE_DECLARATION, ENUM_DECLARATION and
   * TRIGGER_DECLARATION. Their bodies, modifiers and clauses (CLASS_BODY, CLASS_MODIFIERS,
   * CLASS_EXTENDS_CLAUSE and so on) stay plain ApexElementType instances, so only the declaration
   * node itself gets the create-built type.
   */
  IElementType CLASS_DECLARATION = create("CLASS_DECLARATION");
  IElementType CLASS_EXTENDS_CLAUSE = new ApexElementType("CLASS_EXTENDS_CLAUSE");
  IElementType CLASS_IMPLEMENTS_CLAUSE = new ApexElementType("CLASS_IMPLEMENTS_CLAUSE");
  /**
   * Modifiers are also split per target: CLASS_, CONSTRUCTOR_, ENUM_, FIELD_, INTERFACE_, METHOD_,
   * PROPERTY_ and VARIABLE_MODIFIERS, with PROPERTY_ACCESSOR_MODIFIER as a separate singular kind.
   * Keyword tokens such as PUBLIC, STATIC or VIRTUAL are shared among them.
   */
  IElementType CLASS_MODIFIERS = new ApexElementType("CLASS_MODIFIERS");
  /**
   * Identifier-like kinds are five separate types: CLASS_NAME_IDENTIFIER,
   * CONSTRUCTOR_NAME_IDENTIFIER, IDENTIFIER, NAME_IDENTIFIER and SOBJECT_IDENTIFIER. Each has its
   * own Impl, so finding the name of a class and of a constructor takes different type checks.
   */
  IElementType CLASS_NAME_IDENTIFIER = new ApexElementType("CLASS_NAME_IDENTIFIER");
  IElementType CLASS_SELECTOR = new ApexElementType("CLASS_SELECTOR");
  /**
   * CODE_BLOCK, CODE_BLOCK_AS_STATEMENT and PROPERTY_ACCESSOR_CODE_BLOCK are three unrelated
   * instances. A check for CODE_BLOCK does not catch a block used as a statement or a property
   * accessor's block.
   */
  IElementType CODE_BLOCK = new ApexElementType("CODE_BLOCK");
  IElementType CODE_BLOCK_AS_STATEMENT = new ApexElementType("CODE_BLOCK_AS_STATEMENT");
  /**
   * Type kinds include COLLECTION_TYPE, COLLECTION_TYPE_ONLY_TYPE, DECLARED_TYPE, PRIMITIVE_TYPE,
   * SOBJECT_TYPE, TYPE and TYPE_PARAMETERS, alongside LIST_COLLECTION, MAP_COLLECTION and
   * SET_COLLECTION. All are plain and each maps to its own Impl.
   */
  IElementType COLLECTION_TYPE = new ApexElementType("COLLECTION_TYPE");
  IElementType COLLECTION_TYPE_ONLY_TYPE = new ApexElementType("COLLECTION_TYPE_ONLY_TYPE");
  IElementType CONSTRUCTOR_ANNOTATIONS = new ApexElementType("CONSTRUCTOR_ANNOTATIONS");
  /**
   * No branch of Factory.createElement tests for CONSTRUCTOR_BODY, so a node of this kind must not
   * be passed to createElement: it would run past every branch to the AssertionError. The same
   * holds for ENUM_IMPLEMENTS_CLAUSE, EXPRESSION and SOQL_EXPR. Those are the four node kinds here
   * without a branch: 347 node constants against 343 branches.
   */
  IElementType CONSTRUCTOR_BODY = new ApexElementType("CONSTRUCTOR_BODY");
  /**
   * Built by create; the neighbouring CONSTRUCTOR_ANNOTATIONS, CONSTRUCTOR_MODIFIERS and
   * CONSTRUCTOR_NAME_IDENTIFIER stay plain ApexElementType instances.
   */
  IElementType CONSTRUCTOR_DECLARATION = create("CONSTRUCTOR_DECLARATION");
  IElementType CONSTRUCTOR_MODIFIERS = new ApexElementType("CONSTRUCTOR_MODIFIERS");
  IElementType CONSTRUCTOR_NAME_IDENTIFIER = new ApexElementType("CONSTRUCTOR_NAME_IDENTIFIER");
  IElementType CONTINUE_STATEMENT = new ApexElementType("CONTINUE_STATEMENT");
  /**
   * DECLARED_TYPE is one of several type kinds; PRIMITIVE_TYPE, SOBJECT_TYPE and the general TYPE
   * are separate instances, each with its own branch in Factory.
   */
  IElementType DECLARED_TYPE = new ApexElementType("DECLARED_TYPE");
  /**
   * Annotations with no parameter family have one kind each, as here and in
   * NAMESPACE_ACCESSIBLE_ANNOTATION, READ_ONLY_ANNOTATION, REMOTE_ACTION_ANNOTATION,
   * TEST_SETUP_ANNOTATION and TEST_VISIBLE_ANNOTATION. Their Impl receives only the node.
   */
  IElementType DEPRECATED_ANNOTATION = new ApexElementType("DEPRECATED_ANNOTATION");
  IElementType DIVIDE_EXPRESSION = new ApexElementType("DIVIDE_EXPRESSION");
  /**
   * DML_EVENT, DML_EVENT_OPERATION and DML_EVENT_TIMING are three node kinds, and
   * TRIGGER_DML_EVENT_LIST under T is a fourth. DML_STATEMENT is a separate statement kind, so a
   * check for DML_EVENT never matches a DML statement, or the reverse.
   */
  IElementType DML_EVENT = new ApexElementType("DML_EVENT");
  IElementType DML_EVENT_OPERATION = new ApexElementType("DML_EVENT_OPERATION");
  IElementType DML_EVENT_TIMING = new ApexElementType("DML_EVENT_TIMING");
  IElementType DML_STATEMENT = new ApexElementType("DML_STATEMENT");
  /**
   * DO_WHILE_CONDITION is distinct from WHILE_CONDITION, and DO_WHILE_STATEMENT from
   * WHILE_STATEMENT. Code that examines loop conditions must test both condition kinds.
   */
  IElementType DO_WHILE_CONDITION = new ApexElementType("DO_WHILE_CONDITION");
  IElementType DO_WHILE_STATEMENT = new ApexElementType("DO_WHILE_STATEMENT");
  /**
   * The enhanced-for kinds are ENHANCED_FOR_CONTROL, ENHANCED_FOR_INIT and
   * ENHANCED_FOR_VARIABLE_DECLARATION. Only the last is built by create; the other two are plain.
   */
  IElementType ENHANCED_FOR_CONTROL = new ApexElementType("ENHANCED_FOR_CONTROL");
  IElementType ENHANCED_FOR_INIT = new ApexElementType("ENHANCED_FOR_INIT");
  /**
   * Built by create, like the other variable-holding kinds: LOCAL_VARIABLE_DECLARATION,
   * VARIABLE_DECLARATION, FORMAL_PARAMETER, CATCH_EXCEPTION_DECLARATION, FIELD_DECLARATION and
   * SWITCH_SOBJECT_DECLARATION.
   */
  IElementType ENHANCED_FOR_VARIABLE_DECLARATION = create("ENHANCED_FOR_VARIABLE_DECLARATION");
  IElementType ENUM_ANNOTATIONS = new ApexElementType("ENUM_ANNOTATIONS");
  IElementType ENUM_BODY = new ApexElementType("ENUM_BODY");
  /**
   * ENUM_CONSTANT is built by create, while SWITCH_ENUM_CONSTANT further down is a plain
   * ApexElementType. The two are unrelated instances, so a check for one never matches the other.
   */
  IElementType ENUM_CONSTANT = create("ENUM_CONSTANT");
  /**
   * Built by create; ENUM_ANNOTATIONS, ENUM_BODY and ENUM_MODIFIERS stay plain ApexElementType
   * instances.
   */
  IElementType ENUM_DECLARATION = create("ENUM_DECLARATION");
  /**
   * Like CONSTRUCTOR_BODY, this kind has no Factory branch, whereas CLASS_IMPLEMENTS_CLAUSE has
   * one. A node marked ENUM_IMPLEMENTS_CLAUSE passed to createElement would end in the
   * AssertionError.
   */
  IElementType ENUM_IMPLEMENTS_CLAUSE = new ApexElementType("ENUM_IMPLEMENTS_CLAUSE");
  IElementType ENUM_MODIFIERS = new ApexElementType("ENUM_MODIFIERS");
  /**
   * Equality comes in four kinds: EQUALS_EXPRESSION, NOT_EQUALS_EXPRESSION,
   * STRICT_EQUALS_EXPRESSION and STRICT_NOT_EQUALS_EXPRESSION. Their names match the tokens EQEQ
   * "==", NOTEQ "!=", EQEQEQ "===" and NOTEQEQ "!==". SOQL comparisons use separate _EXPR_REST
   * kinds.
   */
  IElementType EQUALS_EXPRESSION = new ApexElementType("EQUALS_EXPRESSION");
  IElementType EXPLICIT_CONSTRUCTOR_INVOCATION_STATEMENT = new ApexElementType("EXPLICIT_CONSTRUCTOR_INVOCATION_STATEMENT");
  /**
   * EXPRESSION has no Factory branch either. The concrete expression kinds (AND_EXPRESSION,
   * PLUS_EXPRESSION, TERNARY_EXPRESSION and so on) each have their own kind and Impl, so a node
   * marked with this general kind would raise the AssertionError in createElement.
   */
  IElementType EXPRESSION = new ApexElementType("EXPRESSION");
  IElementType EXPRESSION_FRAGMENT = new ApexElementType("EXPRESSION_FRAGMENT");
  IElementType EXPRESSION_STATEMENT = new ApexElementType("EXPRESSION_STATEMENT");
  /**
   * Inheritance is spread over EXTENDED_INTERFACE, IMPLEMENTED_INTERFACES, CLASS_EXTENDS_CLAUSE,
   * CLASS_IMPLEMENTS_CLAUSE and INTERFACE_EXTENDS_CLAUSE, plus BASE_CLASS. All are plain types
   * with their own Impl classes.
   */
  IElementType EXTENDED_INTERFACE = new ApexElementType("EXTENDED_INTERFACE");
  IElementType FIELD_ANNOTATIONS = new ApexElementType("FIELD_ANNOTATIONS");
  /**
   * Built by create, as is PROPERTY_DECLARATION. Fields and properties are therefore two separate
   * declaration kinds, and code listing a class's members must check both.
   */
  IElementType FIELD_DECLARATION = create("FIELD_DECLARATION");
  IElementType FIELD_MODIFIERS = new ApexElementType("FIELD_MODIFIERS");
  IElementType FINALLY_BLOCK = new ApexElementType("FINALLY_BLOCK");
  /**
   * The singular FORMAL_PARAMETER is built by create. The plural FORMAL_PARAMETERS,
   * CATCH_FORMAL_PARAMETERS and every _ANNOTATION_FORMAL_PARAMETERS kind are plain ApexElementType
   * instances.
   */
  IElementType FORMAL_PARAMETER = create("FORMAL_PARAMETER");
  IElementType FORMAL_PARAMETERS = new ApexElementType("FORMAL_PARAMETERS");
  /**
   * FORMAL_PARAMETER precedes FOR_CONTROL in the ASCII order because at the fourth character 'M'
   * (77) is less than '_' (95). This is the same rule that puts SOQL_INCLUDES_EXPR_REST before
   * SOQL_IN_EXPR_REST.
   */
  IElementType FOR_CONTROL = new ApexElementType("FOR_CONTROL");
  IElementType FOR_STATEMENT = new ApexElementType("FOR_STATEMENT");
  /**
   * The FUTURE_ANNOTATION family has a single named parameter kind,
   * FUTURE_ANNOTATION_CALLOUT_PARAM. It is distinct from INVOCABLE_METHOD_ANNOTATION_CALLOUT_PARAM
   * even though both are named after the one CALLOUT token.
   */
  IElementType FUTURE_ANNOTATION = new ApexElementType("FUTURE_ANNOTATION");
  IElementType FUTURE_ANNOTATION_CALLOUT_PARAM = new ApexElementType("FUTURE_ANNOTATION_CALLOUT_PARAM");
  IElementType FUTURE_ANNOTATION_FORMAL_PARAMETERS = new ApexElementType("FUTURE_ANNOTATION_FORMAL_PARAMETERS");
  /**
   * Apex-side comparisons are GREATER_THAN_EQUALS_EXPRESSION, GREATER_THAN_EXPRESSION,
   * LESS_THAN_EQUALS_EXPRESSION and LESS_THAN_EXPRESSION, named after GTEQ ">=", GT ">", LTEQ "<="
   * and LT "<". The SOQL comparisons are the separate SOQL_*_EXPR_REST kinds.
   */
  IElementType GREATER_THAN_EQUALS_EXPRESSION = new ApexElementType("GREATER_THAN_EQUALS_EXPRESSION");
  IElementType GREATER_THAN_EXPRESSION = new ApexElementType("GREATER_THAN_EXPRESSION");
  /**
   * The five HTTP method annotations each have one plain kind and no parameter family. Their
   * tokens HTTPDELETE, HTTPGET, HTTPPATCH, HTTPPOST and HTTPPUT carry their own names.
   */
  IElementType HTTP_DELETE_ANNOTATION = new ApexElementType("HTTP_DELETE_ANNOTATION");
  IElementType HTTP_GET_ANNOTATION = new ApexElementType("HTTP_GET_ANNOTATION");
  IElementType HTTP_PATCH_ANNOTATION = new ApexElementType("HTTP_PATCH_ANNOTATION");
  IElementType HTTP_POST_ANNOTATION = new ApexElementType("HTTP_POST_ANNOTATION");
  IElementType HTTP_PUT_ANNOTATION = new ApexElementType("HTTP_PUT_ANNOTATION");
  /**
   * The node kind IDENTIFIER is unrelated to the token kind IDENT. Passing a token's type to
   * createElement would not match this branch and would end in the AssertionError.
   */
  IElementType IDENTIFIER = new ApexElementType("IDENTIFIER");
  /**
   * An if statement is split into IF_CONDITION, IF_ELSE_CLAUSE and IF_STATEMENT, each with its own
   * Impl.
   */
  IElementType IF_CONDITION = new ApexElementType("IF_CONDITION");
  IElementType IF_ELSE_CLAUSE = new ApexElementType("IF_ELSE_CLAUSE");
  IElementType IF_STATEMENT = new ApexElementType("IF_STATEMENT");
  IElementType IMPLEMENTED_INTERFACES = new ApexElementType("IMPLEMENTED_INTERFACES");
  /**
   * The node kind spells INSTANCE_OF with an underscore, while its token is INSTANCEOF without
   * one. Searching these constants by name therefore needs both spellings.
   */
  IElementType INSTANCE_OF_EXPRESSION = new ApexElementType("INSTANCE_OF_EXPRESSION");
  IElementType INTERFACE_ANNOTATIONS = new ApexElementType("INTERFACE_ANNOTATIONS");
  IElementType INTERFACE_BODY = new ApexElementType("INTERFACE_BODY");
  /**
   * Built by create; INTERFACE_BODY, INTERFACE_MODIFIERS and INTERFACE_EXTENDS_CLAUSE stay plain
   * ApexElementType instances.
   */
  IElementType INTERFACE_DECLARATION = create("INTERFACE_DECLARATION");
  IElementType INTERFACE_EXTENDS_CLAUSE = new ApexElementType("INTERFACE_EXTENDS_CLAUSE");
  IElementType INTERFACE_METHOD_ANNOTATIONS = new ApexElementType("INTERFACE_METHOD_ANNOTATIONS");
  /**
   * Built by create and kept apart from METHOD_DECLARATION. Code that handles methods in both
   * classes and interfaces has to check both kinds.
   */
  IElementType INTERFACE_METHOD_DECLARATION = create("INTERFACE_METHOD_DECLARATION");
  IElementType INTERFACE_MODIFIERS = new ApexElementType("INTERFACE_MODIFIERS");
  /**
   * The INVOCABLE_METHOD_ANNOTATION family has six named parameter kinds: callout, category,
   * configuration editor, description, icon name and label, plus its FORMAL_PARAMETERS kind.
   */
  IElementType INVOCABLE_METHOD_ANNOTATION = new ApexElementType("INVOCABLE_METHOD_ANNOTATION");
  IElementType INVOCABLE_METHOD_ANNOTATION_CALLOUT_PARAM = new ApexElementType("INVOCABLE_METHOD_ANNOTATION_CALLOUT_PARAM");
  IElementType INVOCABLE_METHOD_ANNOTATION_CATEGORY_PARAM = new ApexElementType("INVOCABLE_METHOD_ANNOTATION_CATEGORY_PARAM");
  IElementType INVOCABLE_METHOD_ANNOTATION_CONFIGURATION_EDITOR_PARAM = new ApexElementType("INVOCABLE_METHOD_ANNOTATION_CONFIGURATION_EDITOR_PARAM");
  IElementType INVOCABLE_METHOD_ANNOTATION_DESCRIPTION_PARAM = new ApexElementType("INVOCABLE_METHOD_ANNOTATION_DESCRIPTION_PARAM");
  IElementType INVOCABLE_METHOD_ANNOTATION_FORMAL_PARAMETERS = new ApexElementType("INVOCABLE_METHOD_ANNOTATION_FORMAL_PARAMETERS");
  IElementType INVOCABLE_METHOD_ANNOTATION_ICON_NAME_PARAM = new ApexElementType("INVOCABLE_METHOD_ANNOTATION_ICON_NAME_PARAM");
  IElementType INVOCABLE_METHOD_ANNOTATION_LABEL_PARAM = new ApexElementType("INVOCABLE_METHOD_ANNOTATION_LABEL_PARAM");
  /**
   * The INVOCABLE_VARIABLE_ANNOTATION family has description, label and required parameter kinds.
   * Its description and label kinds are separate instances from the same-named INVOCABLE_METHOD
   * ones.
   */
  IElementType INVOCABLE_VARIABLE_ANNOTATION = new ApexElementType("INVOCABLE_VARIABLE_ANNOTATION");
  IElementType INVOCABLE_VARIABLE_ANNOTATION_DESCRIPTION_PARAM = new ApexElementType("INVOCABLE_VARIABLE_ANNOTATION_DESCRIPTION_PARAM");
  IElementType INVOCABLE_VARIABLE_ANNOTATION_FORMAL_PARAMETERS = new ApexElementType("INVOCABLE_VARIABLE_ANNOTATION_FORMAL_PARAMETERS");
  IElementType INVOCABLE_VARIABLE_ANNOTATION_LABEL_PARAM = new ApexElementType("INVOCABLE_VARIABLE_ANNOTATION_LABEL_PARAM");
  IElementType INVOCABLE_VARIABLE_ANNOTATION_REQUIRED_PARAM = new ApexElementType("INVOCABLE_VARIABLE_ANNOTATION_REQUIRED_PARAM");
  IElementType INVOCATION_SELECTOR = new ApexElementType("INVOCATION_SELECTOR");
  /**
   * The IS_TEST_ANNOTATION family has is-parallel, on-install and see-all-data parameter kinds.
   * Both ISPARALLEL and PARALLEL exist as token kinds, so a check against one token does not cover
   * the other.
   */
  IElementType IS_TEST_ANNOTATION = new ApexElementType("IS_TEST_ANNOTATION");
  IElementType IS_TEST_ANNOTATION_FORMAL_PARAMETERS = new ApexElementType("IS_TEST_ANNOTATION_FORMAL_PARAMETERS");
  IElementType IS_TEST_ANNOTATION_IS_PARALLEL_PARAM = new ApexElementType("IS_TEST_ANNOTATION_IS_PARALLEL_PARAM");
  IElementType IS_TEST_ANNOTATION_ON_INSTALL_PARAM = new ApexElementType("IS_TEST_ANNOTATION_ON_INSTALL_PARAM");
  IElementType IS_TEST_ANNOTATION_SEE_ALL_DATA_PARAM = new ApexElementType("IS_TEST_ANNOTATION_SEE_ALL_DATA_PARAM");
  /**
   * The JSON_ACCESS_ANNOTATION family has deserializable and serializable parameter kinds, named
   * after the DESERIALIZABLE and SERIALIZABLE tokens.
   */
  IElementType JSON_ACCESS_ANNOTATION = new ApexElementType("JSON_ACCESS_ANNOTATION");
  IElementType JSON_ACCESS_ANNOTATION_DESERIALIZABLE_PARAM = new ApexElementType("JSON_ACCESS_ANNOTATION_DESERIALIZABLE_PARAM");
  IElementType JSON_ACCESS_ANNOTATION_FORMAL_PARAMETERS = new ApexElementType("JSON_ACCESS_ANNOTATION_FORMAL_PARAMETERS");
  IElementType JSON_ACCESS_ANNOTATION_SERIALIZABLE_PARAM = new ApexElementType("JSON_ACCESS_ANNOTATION_SERIALIZABLE_PARAM");
  IElementType LESS_THAN_EQUALS_EXPRESSION = new ApexElementType("LESS_THAN_EQUALS_EXPRESSION");
  IElementType LESS_THAN_EXPRESSION = new ApexElementType("LESS_THAN_EXPRESSION");
  /**
   * LIST_COLLECTION, MAP_COLLECTION and SET_COLLECTION are three separate kinds and also differ
   * from COLLECTION_TYPE. Each maps to its own Impl.
   */
  IElementType LIST_COLLECTION = new ApexElementType("LIST_COLLECTION");
  IElementType LIST_INSTANCE_INITIALIZER = new ApexElementType("LIST_INSTANCE_INITIALIZER");
  IElementType LITERAL_EXPRESSION = new ApexElementType("LITERAL_EXPRESSION");
  /**
   * Built by create, while the wrapping LOCAL_VARIABLE_DECLARATION_STATEMENT on the next line is
   * plain. The statement and the declaration it names are therefore two kinds with different
   * construction.
   */
  IElementType LOCAL_VARIABLE_DECLARATION = create("LOCAL_VARIABLE_DECLARATION");
  IElementType LOCAL_VARIABLE_DECLARATION_STATEMENT = new ApexElementType("LOCAL_VARIABLE_DECLARATION_STATEMENT");
  /**
   * The shift kinds LSHIFT_EXPRESSION, RSHIFT_EXPRESSION and URSHIFT_EXPRESSION share stems with
   * the tokens "<<", ">>" and ">>>". Those tokens differ from GT ">" and GTEQ ">=" only in length,
   * so the right-angle forms run to 1, 2 and 3 characters.
   */
  IElementType LSHIFT_EXPRESSION = new ApexElementType("LSHIFT_EXPRESSION");
  IElementType MAP_COLLECTION = new ApexElementType("MAP_COLLECTION");
  /**
   * Map literals use MAP_ENTRY_INITIALIZER for one entry and MAP_ENTRY_INITIALIZERS for the list,
   * under MAP_INSTANCE_INITIALIZER. All three are plain kinds with separate Impl classes.
   */
  IElementType MAP_ENTRY_INITIALIZER = new ApexElementType("MAP_ENTRY_INITIALIZER");
  IElementType MAP_ENTRY_INITIALIZERS = new ApexElementType("MAP_ENTRY_INITIALIZERS");
  IElementType MAP_INSTANCE_INITIALIZER = new ApexElementType("MAP_INSTANCE_INITIALIZER");
  IElementType METHOD_ANNOTATIONS = new ApexElementType("METHOD_ANNOTATIONS");
  /**
   * Built by create; METHOD_ANNOTATIONS and METHOD_MODIFIERS stay plain ApexElementType instances.
   */
  IElementType METHOD_DECLARATION = create("METHOD_DECLARATION");
  IElementType METHOD_MODIFIERS = new ApexElementType("METHOD_MODIFIERS");
  /**
   * Arithmetic has one kind per operator: MINUS_, MODULO_, MULTIPLY_, PLUS_ and DIVIDE_EXPRESSION.
   * UNARY_MINUS_EXPRESSION and UNARY_PLUS_EXPRESSION are further kinds, so the node kind, not the
   * MINUS or PLUS token, tells binary from unary use.
   */
  IElementType MINUS_EXPRESSION = new ApexElementType("MINUS_EXPRESSION");
  IElementType MODULO_EXPRESSION = new ApexElementType("MODULO_EXPRESSION");
  IElementType MULTIPLY_EXPRESSION = new ApexElementType("MULTIPLY_EXPRESSION");
  IElementType NAMESPACE_ACCESSIBLE_ANNOTATION = new ApexElementType("NAMESPACE_ACCESSIBLE_ANNOTATION");
  IElementType NAME_IDENTIFIER = new ApexElementType("NAME_IDENTIFIER");
  /**
   * NEW_EXPRESSION and NEW_SELECTOR are separate kinds sharing the NEW token stem; a check for one
   * does not match the other.
   */
  IElementType NEW_EXPRESSION = new ApexElementType("NEW_EXPRESSION");
  IElementType NEW_SELECTOR = new ApexElementType("NEW_SELECTOR");
  IElementType NOT_EQUALS_EXPRESSION = new ApexElementType("NOT_EQUALS_EXPRESSION");
  /**
   * Named after the QUESTIONQUESTION token "??", which sits beside QDOT "?." and QUESTION "?"
   * among the token kinds.
   */
  IElementType NULL_COALESCING_EXPRESSION = new ApexElementType("NULL_COALESCING_EXPRESSION");
  IElementType OR_EXPRESSION = new ApexElementType("OR_EXPRESSION");
  IElementType PLUS_EXPRESSION = new ApexElementType("PLUS_EXPRESSION");
  /**
   * Increment and decrement have four kinds, pre and post for each. The tokens are PLUSPLUS "++"
   * and MINUSMINUS "--", so the node kind is what carries the pre or post position.
   */
  IElementType POST_DECREMENT_EXPRESSION = new ApexElementType("POST_DECREMENT_EXPRESSION");
  IElementType POST_INCREMENT_EXPRESSION = new ApexElementType("POST_INCREMENT_EXPRESSION");
  IElementType PRE_DECREMENT_EXPRESSION = new ApexElementType("PRE_DECREMENT_EXPRESSION");
  IElementType PRE_INCREMENT_EXPRESSION = new ApexElementType("PRE_INCREMENT_EXPRESSION");
  IElementType PRIMITIVE_TYPE = new ApexElementType("PRIMITIVE_TYPE");
  /**
   * The property family covers accessor code blocks, accessor modifier, annotations, body,
   * declaration, modifiers and read and write accessors. Only the declaration and the two
   * accessors are built by create.
   */
  IElementType PROPERTY_ACCESSOR_CODE_BLOCK = new ApexElementType("PROPERTY_ACCESSOR_CODE_BLOCK");
  IElementType PROPERTY_ACCESSOR_MODIFIER = new ApexElementType("PROPERTY_ACCESSOR_MODIFIER");
  IElementType PROPERTY_ANNOTATIONS = new ApexElementType("PROPERTY_ANNOTATIONS");
  IElementType PROPERTY_BODY = new ApexElementType("PROPERTY_BODY");
  /**
   * Built by create, as are PROPERTY_READ_ACCESSOR and PROPERTY_WRITE_ACCESSOR just below.
   */
  IElementType PROPERTY_DECLARATION = create("PROPERTY_DECLARATION");
  IElementType PROPERTY_MODIFIERS = new ApexElementType("PROPERTY_MODIFIERS");
  /**
   * Built by create; it and PROPERTY_WRITE_ACCESSOR are the only accessor kinds here, and each has
   * its own branch in Factory.
   */
  IElementType PROPERTY_READ_ACCESSOR = create("PROPERTY_READ_ACCESSOR");
  IElementType PROPERTY_WRITE_ACCESSOR = create("PROPERTY_WRITE_ACCESSOR");
  /**
   * QUERY_EXPRESSION is the Apex-side expression kind for queries. The SOQL_ and SOSL_ kinds
   * further down are separate node kinds, each with its own Impl.
   */
  IElementType QUERY_EXPRESSION = new ApexElementType("QUERY_EXPRESSION");
  IElementType READ_ONLY_ANNOTATION = new ApexElementType("READ_ONLY_ANNOTATION");
  /**
   * REF_EXPRESSION and SIMPLE_REF_EXPRESSION are two kinds with two Impl classes, so a check for
   * one does not match the other.
   */
  IElementType REF_EXPRESSION = new ApexElementType("REF_EXPRESSION");
  IElementType REMOTE_ACTION_ANNOTATION = new ApexElementType("REMOTE_ACTION_ANNOTATION");
  /**
   * The REST_RESOURCE_ANNOTATION family has one named parameter kind,
   * REST_RESOURCE_ANNOTATION_URL_MAPPING_PARAM, named after the URLMAPPING token.
   */
  IElementType REST_RESOURCE_ANNOTATION = new ApexElementType("REST_RESOURCE_ANNOTATION");
  IElementType REST_RESOURCE_ANNOTATION_FORMAL_PARAMETERS = new ApexElementType("REST_RESOURCE_ANNOTATION_FORMAL_PARAMETERS");
  IElementType REST_RESOURCE_ANNOTATION_URL_MAPPING_PARAM = new ApexElementType("REST_RESOURCE_ANNOTATION_URL_MAPPING_PARAM");
  IElementType RETURN_STATEMENT = new ApexElementType("RETURN_STATEMENT");
  IElementType RSHIFT_EXPRESSION = new ApexElementType("RSHIFT_EXPRESSION");
  IElementType SELECTORS = new ApexElementType("SELECTORS");
  IElementType SET_COLLECTION = new ApexElementType("SET_COLLECTION");
  IElementType SIMPLE_REF_EXPRESSION = new ApexElementType("SIMPLE_REF_EXPRESSION");
  IElementType SIZED_ARRAY_BOUND = new ApexElementType("SIZED_ARRAY_BOUND");
  IElementType SIZED_ARRAY_BOUNDS = new ApexElementType("SIZED_ARRAY_BOUNDS");
  /**
   * The SObject kinds are SOBJECT_FIELD_NAME, SOBJECT_IDENTIFIER, SOBJECT_REFERENCE,
   * SOBJECT_REFERENCE_REST and SOBJECT_TYPE, all plain.
   */
  IElementType SOBJECT_FIELD_NAME = new ApexElementType("SOBJECT_FIELD_NAME");
  IElementType SOBJECT_IDENTIFIER = new ApexElementType("SOBJECT_IDENTIFIER");
  IElementType SOBJECT_REFERENCE = new ApexElementType("SOBJECT_REFERENCE");
  IElementType SOBJECT_REFERENCE_REST = new ApexElementType("SOBJECT_REFERENCE_REST");
  IElementType SOBJECT_TYPE = new ApexElementType("SOBJECT_TYPE");
  /**
   * SOQL node kinds start here, each prefixed SOQL_. The prefix is needed because interface field
   * names must be unique and tokens already use stems such as CALENDAR_MONTH, COUNT or GROUPING;
   * for example, SOQL_CALENDAR_MONTH is the node kind and CALENDAR_MONTH the token.
   */
  IElementType SOQL_ALIAS = new ApexElementType("SOQL_ALIAS");
  /**
   * Named after the ALL and ROWS tokens, which exist as two separate token kinds rather than one
   * combined token.
   */
  IElementType SOQL_ALL_ROWS_CLAUSE = new ApexElementType("SOQL_ALL_ROWS_CLAUSE");
  /**
   * SOQL_AND_EXPR is unrelated to AND_EXPRESSION, and its token SOQL_AND passes its own name,
   * unlike AND, which passes "&".
   */
  IElementType SOQL_AND_EXPR = new ApexElementType("SOQL_AND_EXPR");
  /**
   * Aggregate kinds are SOQL_AVG_, SOQL_COUNT_, SOQL_COUNT_DISTINCT_, SOQL_MAX_, SOQL_MIN_ and
   * SOQL_SUM_AGGREGATE. SOQL_SELECT_AGGREGATE is a further separate kind.
   */
  IElementType SOQL_AVG_AGGREGATE = new ApexElementType("SOQL_AVG_AGGREGATE");
  IElementType SOQL_BIND_EXPR = new ApexElementType("SOQL_BIND_EXPR");
  /**
   * Date-function kinds (calendar month, quarter and year, the day, week and hour variants, fiscal
   * month, quarter and year) each pair with a token of the same stem without the SOQL_ prefix, as
   * SOQL_FISCAL_YEAR with FISCAL_YEAR.
   */
  IElementType SOQL_CALENDAR_MONTH = new ApexElementType("SOQL_CALENDAR_MONTH");
  IElementType SOQL_CALENDAR_QUARTER = new ApexElementType("SOQL_CALENDAR_QUARTER");
  IElementType SOQL_CALENDAR_YEAR = new ApexElementType("SOQL_CALENDAR_YEAR");
  /**
   * SOQL_CONVERT_CURRENCY is separate from SOSL_CONVERT_CURRENCY. Both are named after the
   * CONVERTCURRENCY token, which is written without an underscore.
   */
  IElementType SOQL_CONVERT_CURRENCY = new ApexElementType("SOQL_CONVERT_CURRENCY");
  IElementType SOQL_CONVERT_TIMEZONE = new ApexElementType("SOQL_CONVERT_TIMEZONE");
  IElementType SOQL_COUNT_AGGREGATE = new ApexElementType("SOQL_COUNT_AGGREGATE");
  IElementType SOQL_COUNT_DISTINCT_AGGREGATE = new ApexElementType("SOQL_COUNT_DISTINCT_AGGREGATE");
  /**
   * Named for the relative date tokens: the LAST_, NEXT_, THIS_ and N_..._AGO families plus TODAY,
   * TOMORROW and YESTERDAY. Those tokens pass their own names.
   */
  IElementType SOQL_DATE_CONSTANT = new ApexElementType("SOQL_DATE_CONSTANT");
  IElementType SOQL_DAY_IN_MONTH = new ApexElementType("SOQL_DAY_IN_MONTH");
  IElementType SOQL_DAY_IN_WEEK = new ApexElementType("SOQL_DAY_IN_WEEK");
  IElementType SOQL_DAY_IN_YEAR = new ApexElementType("SOQL_DAY_IN_YEAR");
  IElementType SOQL_DAY_ONLY = new ApexElementType("SOQL_DAY_ONLY");
  /**
   * SOQL_DISTANCE and SOQL_GEOLOCATION are separate kinds, named after the DISTANCE and
   * GEOLOCATION tokens.
   */
  IElementType SOQL_DISTANCE = new ApexElementType("SOQL_DISTANCE");
  /**
   * Each SOQL comparison has its own _EXPR_REST kind: equals, not equals, the four ordering ones,
   * like, in, not in, includes and excludes. SOQL_NOTEQ passes "<>" while the Apex NOTEQ passes
   * "!=".
   */
  IElementType SOQL_EQUALS_EXPR_REST = new ApexElementType("SOQL_EQUALS_EXPR_REST");
  IElementType SOQL_EXCLUDES_EXPR_REST = new ApexElementType("SOQL_EXCLUDES_EXPR_REST");
  /**
   * SOQL_EXPR has no Factory branch. SOQL_AND_EXPR, SOQL_OR_EXPR, SOQL_RELATIONAL_EXPR,
   * SOQL_SUB_EXPR and SOQL_UNARY_NOT_EXPR each do, so a node marked with this general kind would
   * raise the AssertionError.
   */
  IElementType SOQL_EXPR = new ApexElementType("SOQL_EXPR");
  IElementType SOQL_EXPR_LEFT_HAND_SIDE = new ApexElementType("SOQL_EXPR_LEFT_HAND_SIDE");
  /**
   * SOQL_FIELDS and SOQL_FIELDS_ARGUMENT are separate from SOSL_FIELDS; all three are named after
   * the one FIELDS token.
   */
  IElementType SOQL_FIELDS = new ApexElementType("SOQL_FIELDS");
  IElementType SOQL_FIELDS_ARGUMENT = new ApexElementType("SOQL_FIELDS_ARGUMENT");
  /**
   * SOQL_FILTER_SCOPE and SOQL_USING_SCOPE_CLAUSE are separate kinds. Scope tokens such as
   * EVERYTHING, MINE, MINE_AND_MY_GROUPS, MY_TERRITORY and TEAM pass their own names.
   */
  IElementType SOQL_FILTER_SCOPE = new ApexElementType("SOQL_FILTER_SCOPE");
  IElementType SOQL_FISCAL_MONTH = new ApexElementType("SOQL_FISCAL_MONTH");
  IElementType SOQL_FISCAL_QUARTER = new ApexElementType("SOQL_FISCAL_QUARTER");
  IElementType SOQL_FISCAL_YEAR = new ApexElementType("SOQL_FISCAL_YEAR");
  IElementType SOQL_FORMAT = new ApexElementType("SOQL_FORMAT");
  IElementType SOQL_FOR_CLAUSE = new ApexElementType("SOQL_FOR_CLAUSE");
  /**
   * SOQL_FROM_CLAUSE, SOQL_FROM_OBJECT and SOQL_FROM_OBJECT_AND_ALIAS are three kinds; SOQL_ALIAS
   * is a fourth.
   */
  IElementType SOQL_FROM_CLAUSE = new ApexElementType("SOQL_FROM_CLAUSE");
  IElementType SOQL_FROM_OBJECT = new ApexElementType("SOQL_FROM_OBJECT");
  IElementType SOQL_FROM_OBJECT_AND_ALIAS = new ApexElementType("SOQL_FROM_OBJECT_AND_ALIAS");
  /**
   * SOQL_FUNCTION and SOQL_SELECT_FUNCTION are separate kinds with separate Impl classes.
   */
  IElementType SOQL_FUNCTION = new ApexElementType("SOQL_FUNCTION");
  IElementType SOQL_GEOLOCATION = new ApexElementType("SOQL_GEOLOCATION");
  IElementType SOQL_GREATER_THAN_EQUALS_EXPR_REST = new ApexElementType("SOQL_GREATER_THAN_EQUALS_EXPR_REST");
  IElementType SOQL_GREATER_THAN_EXPR_REST = new ApexElementType("SOQL_GREATER_THAN_EXPR_REST");
  /**
   * Grouping has SOQL_GROUPING, SOQL_GROUP_BY_CLAUSE, SOQL_GROUP_BY_CUBE_CLAUSE,
   * SOQL_GROUP_BY_FIELDS and SOQL_GROUP_BY_ROLLUP_CLAUSE. Cube and rollup are named after the CUBE
   * and ROLLUP tokens.
   */
  IElementType SOQL_GROUPING = new ApexElementType("SOQL_GROUPING");
  IElementType SOQL_GROUP_BY_CLAUSE = new ApexElementType("SOQL_GROUP_BY_CLAUSE");
  IElementType SOQL_GROUP_BY_CUBE_CLAUSE = new ApexElementType("SOQL_GROUP_BY_CUBE_CLAUSE");
  IElementType SOQL_GROUP_BY_FIELDS = new ApexElementType("SOQL_GROUP_BY_FIELDS");
  IElementType SOQL_GROUP_BY_ROLLUP_CLAUSE = new ApexElementType("SOQL_GROUP_BY_ROLLUP_CLAUSE");
  IElementType SOQL_HAVING_CLAUSE = new ApexElementType("SOQL_HAVING_CLAUSE");
  IElementType SOQL_HOUR_IN_DAY = new ApexElementType("SOQL_HOUR_IN_DAY");
  /**
   * SOQL_INCLUDES_EXPR_REST sorts before SOQL_IN_EXPR_REST because at the eighth character 'C'
   * (67) is less than '_' (95).
   */
  IElementType SOQL_INCLUDES_EXPR_REST = new ApexElementType("SOQL_INCLUDES_EXPR_REST");
  IElementType SOQL_IN_EXPR_REST = new ApexElementType("SOQL_IN_EXPR_REST");
  IElementType SOQL_LESS_THAN_EQUALS_EXPR_REST = new ApexElementType("SOQL_LESS_THAN_EQUALS_EXPR_REST");
  IElementType SOQL_LESS_THAN_EXPR_REST = new ApexElementType("SOQL_LESS_THAN_EXPR_REST");
  IElementType SOQL_LIKE_EXPR_REST = new ApexElementType("SOQL_LIKE_EXPR_REST");
  /**
   * Limit and offset exist as SOQL_LIMIT_CLAUSE and SOQL_OFFSET_CLAUSE, SOSL_LIMIT_CLAUSE and
   * SOSL_OFFSET_CLAUSE, and the SOSL_RETURNING_ variants. These are six separate kinds.
   */
  IElementType SOQL_LIMIT_CLAUSE = new ApexElementType("SOQL_LIMIT_CLAUSE");
  IElementType SOQL_MAX_AGGREGATE = new ApexElementType("SOQL_MAX_AGGREGATE");
  IElementType SOQL_MIN_AGGREGATE = new ApexElementType("SOQL_MIN_AGGREGATE");
  IElementType SOQL_NOT_EQUALS_EXPR_REST = new ApexElementType("SOQL_NOT_EQUALS_EXPR_REST");
  IElementType SOQL_NOT_IN_EXPR_REST = new ApexElementType("SOQL_NOT_IN_EXPR_REST");
  IElementType SOQL_OFFSET_CLAUSE = new ApexElementType("SOQL_OFFSET_CLAUSE");
  /**
   * Ordering uses SOQL_ORDER_BY_CLAUSE, SOQL_ORDER_BY_EXPR and SOQL_ORDER_BY_FIELD, with ASC,
   * DESC, NULLS, FIRST and LAST among the tokens. SOSL_RETURNING_ORDER_BY_CLAUSE is separate.
   */
  IElementType SOQL_ORDER_BY_CLAUSE = new ApexElementType("SOQL_ORDER_BY_CLAUSE");
  IElementType SOQL_ORDER_BY_EXPR = new ApexElementType("SOQL_ORDER_BY_EXPR");
  IElementType SOQL_ORDER_BY_FIELD = new ApexElementType("SOQL_ORDER_BY_FIELD");
  IElementType SOQL_OR_EXPR = new ApexElementType("SOQL_OR_EXPR");
  /**
   * SOQL_PARENTHESIZED_SET_VALUE is its own kind, separate from SOQL_VALUE.
   */
  IElementType SOQL_PARENTHESIZED_SET_VALUE = new ApexElementType("SOQL_PARENTHESIZED_SET_VALUE");
  /**
   * SOQL_QUERY, SOQL_SUBQUERY and SOQL_SELECT_SUBQUERY are three separate kinds, each with its own
   * Impl.
   */
  IElementType SOQL_QUERY = new ApexElementType("SOQL_QUERY");
  IElementType SOQL_RELATIONAL_EXPR = new ApexElementType("SOQL_RELATIONAL_EXPR");
  /**
   * The select clause kinds are SOQL_SELECT_AGGREGATE, SOQL_SELECT_CLAUSE, SOQL_SELECT_FIELD,
   * SOQL_SELECT_FUNCTION, SOQL_SELECT_ITEMS and SOQL_SELECT_SUBQUERY.
   */
  IElementType SOQL_SELECT_AGGREGATE = new ApexElementType("SOQL_SELECT_AGGREGATE");
  IElementType SOQL_SELECT_CLAUSE = new ApexElementType("SOQL_SELECT_CLAUSE");
  IElementType SOQL_SELECT_FIELD = new ApexElementType("SOQL_SELECT_FIELD");
  IElementType SOQL_SELECT_FUNCTION = new ApexElementType("SOQL_SELECT_FUNCTION");
  IElementType SOQL_SELECT_ITEMS = new ApexElementType("SOQL_SELECT_ITEMS");
  IElementType SOQL_SELECT_SUBQUERY = new ApexElementType("SOQL_SELECT_SUBQUERY");
  IElementType SOQL_SUBQUERY = new ApexElementType("SOQL_SUBQUERY");
  IElementType SOQL_SUB_EXPR = new ApexElementType("SOQL_SUB_EXPR");
  IElementType SOQL_SUM_AGGREGATE = new ApexElementType("SOQL_SUM_AGGREGATE");
  /**
   * SOQL_TO_LABEL and SOQL_TO_LABEL_FIELDS are separate from SOSL_TO_LABEL, SOSL_TO_LABEL_FIELDS
   * and SOSL_TO_LABEL_NO_ARGS; all five are named after the TOLABEL token.
   */
  IElementType SOQL_TO_LABEL = new ApexElementType("SOQL_TO_LABEL");
  IElementType SOQL_TO_LABEL_FIELDS = new ApexElementType("SOQL_TO_LABEL_FIELDS");
  /**
   * TYPEOF has six kinds: the clause, else clause, end, field, fields and when clause. Their
   * tokens TYPEOF, WHEN, THEN, ELSE and END are shared with the switch and other statements.
   */
  IElementType SOQL_TYPEOF_CLAUSE = new ApexElementType("SOQL_TYPEOF_CLAUSE");
  IElementType SOQL_TYPEOF_ELSE_CLAUSE = new ApexElementType("SOQL_TYPEOF_ELSE_CLAUSE");
  IElementType SOQL_TYPEOF_END = new ApexElementType("SOQL_TYPEOF_END");
  IElementType SOQL_TYPEOF_FIELD = new ApexElementType("SOQL_TYPEOF_FIELD");
  IElementType SOQL_TYPEOF_FIELDS = new ApexElementType("SOQL_TYPEOF_FIELDS");
  IElementType SOQL_TYPEOF_WHEN_CLAUSE = new ApexElementType("SOQL_TYPEOF_WHEN_CLAUSE");
  IElementType SOQL_UNARY_NOT_EXPR = new ApexElementType("SOQL_UNARY_NOT_EXPR");
  /**
   * SOQL_UPDATE_CLAUSE is distinct from SOSL_UPDATE_CLAUSE, and UPDATE is a single token kind
   * shared by both.
   */
  IElementType SOQL_UPDATE_CLAUSE = new ApexElementType("SOQL_UPDATE_CLAUSE");
  IElementType SOQL_USING_SCOPE_CLAUSE = new ApexElementType("SOQL_USING_SCOPE_CLAUSE");
  IElementType SOQL_VALUE = new ApexElementType("SOQL_VALUE");
  IElementType SOQL_WEEK_IN_MONTH = new ApexElementType("SOQL_WEEK_IN_MONTH");
  IElementType SOQL_WEEK_IN_YEAR = new ApexElementType("SOQL_WEEK_IN_YEAR");
  IElementType SOQL_WHERE_CLAUSE = new ApexElementType("SOQL_WHERE_CLAUSE");
  /**
   * The WITH clause has the data-category condition, value and values kinds, and
   * SOSL_WITH_DATA_CATEGORY_CLAUSE is yet another kind.
   */
  IElementType SOQL_WITH_CLAUSE = new ApexElementType("SOQL_WITH_CLAUSE");
  IElementType SOQL_WITH_DATA_CATEGORY_CONDITION = new ApexElementType("SOQL_WITH_DATA_CATEGORY_CONDITION");
  IElementType SOQL_WITH_DATA_CATEGORY_VALUE = new ApexElementType("SOQL_WITH_DATA_CATEGORY_VALUE");
  IElementType SOQL_WITH_DATA_CATEGORY_VALUES = new ApexElementType("SOQL_WITH_DATA_CATEGORY_VALUES");
  /**
   * The record visibility context has a params kind and three parameter kinds: max descriptor per
   * record, supports delegates and supports domains. Each is named after a single-word token such
   * as MAXDESCRIPTORPERRECORD.
   */
  IElementType SOQL_WITH_RECORD_VISIBILITY_CONTEXT_MAX_DESCRIPTOR_PER_RECORD_PARAM = new ApexElementType("SOQL_WITH_RECORD_VISIBILITY_CONTEXT_MAX_DESCRIPTOR_PER_RECORD_PARAM");
  IElementType SOQL_WITH_RECORD_VISIBILITY_CONTEXT_PARAMS = new ApexElementType("SOQL_WITH_RECORD_VISIBILITY_CONTEXT_PARAMS");
  IElementType SOQL_WITH_RECORD_VISIBILITY_CONTEXT_SUPPORTS_DELEGATES_PARAM = new ApexElementType("SOQL_WITH_RECORD_VISIBILITY_CONTEXT_SUPPORTS_DELEGATES_PARAM");
  IElementType SOQL_WITH_RECORD_VISIBILITY_CONTEXT_SUPPORTS_DOMAINS_PARAM = new ApexElementType("SOQL_WITH_RECORD_VISIBILITY_CONTEXT_SUPPORTS_DOMAINS_PARAM");
  /**
   * SOSL node kinds start here, each prefixed SOSL_. None shares a kind with its SOQL_ namesake,
   * so code covering both query languages must name both prefixes.
   */
  IElementType SOSL_CONVERT_CURRENCY = new ApexElementType("SOSL_CONVERT_CURRENCY");
  IElementType SOSL_FIELDS = new ApexElementType("SOSL_FIELDS");
  /**
   * SOSL_FIND_CLAUSE and SOSL_IN_CLAUSE are named after the FIND and IN tokens; IN is shared with
   * the SOQL in-comparison kinds.
   */
  IElementType SOSL_FIND_CLAUSE = new ApexElementType("SOSL_FIND_CLAUSE");
  IElementType SOSL_IN_CLAUSE = new ApexElementType("SOSL_IN_CLAUSE");
  IElementType SOSL_LIMIT_CLAUSE = new ApexElementType("SOSL_LIMIT_CLAUSE");
  IElementType SOSL_LIST_VIEW_NAME = new ApexElementType("SOSL_LIST_VIEW_NAME");
  IElementType SOSL_OBJECT_TYPE = new ApexElementType("SOSL_OBJECT_TYPE");
  IElementType SOSL_OBJECT_TYPES = new ApexElementType("SOSL_OBJECT_TYPES");
  IElementType SOSL_OBJECT_TYPE_FIELDS = new ApexElementType("SOSL_OBJECT_TYPE_FIELDS");
  IElementType SOSL_OFFSET_CLAUSE = new ApexElementType("SOSL_OFFSET_CLAUSE");
  IElementType SOSL_QUERY = new ApexElementType("SOSL_QUERY");
  /**
   * RETURNING has a clause kind plus five sub-clause kinds: limit, offset, order by, using
   * listview and where.
   */
  IElementType SOSL_RETURNING_CLAUSE = new ApexElementType("SOSL_RETURNING_CLAUSE");
  IElementType SOSL_RETURNING_LIMIT_CLAUSE = new ApexElementType("SOSL_RETURNING_LIMIT_CLAUSE");
  IElementType SOSL_RETURNING_OFFSET_CLAUSE = new ApexElementType("SOSL_RETURNING_OFFSET_CLAUSE");
  IElementType SOSL_RETURNING_ORDER_BY_CLAUSE = new ApexElementType("SOSL_RETURNING_ORDER_BY_CLAUSE");
  IElementType SOSL_RETURNING_USING_LISTVIEW_CLAUSE = new ApexElementType("SOSL_RETURNING_USING_LISTVIEW_CLAUSE");
  IElementType SOSL_RETURNING_WHERE_CLAUSE = new ApexElementType("SOSL_RETURNING_WHERE_CLAUSE");
  /**
   * SOSL_SEARCH_GROUP and SOSL_SEARCH_QUERY are separate from SOSL_QUERY. Search-group tokens such
   * as ALL, EMAIL, NAME, PHONE and SIDEBAR pass their own names.
   */
  IElementType SOSL_SEARCH_GROUP = new ApexElementType("SOSL_SEARCH_GROUP");
  IElementType SOSL_SEARCH_QUERY = new ApexElementType("SOSL_SEARCH_QUERY");
  IElementType SOSL_TO_LABEL = new ApexElementType("SOSL_TO_LABEL");
  IElementType SOSL_TO_LABEL_FIELDS = new ApexElementType("SOSL_TO_LABEL_FIELDS");
  IElementType SOSL_TO_LABEL_NO_ARGS = new ApexElementType("SOSL_TO_LABEL_NO_ARGS");
  IElementType SOSL_UPDATE_CLAUSE = new ApexElementType("SOSL_UPDATE_CLAUSE");
  /**
   * The SOSL WITH clauses are data category, division, highlight, network, pricebook id, snippet
   * and spell correction, each a separate kind.
   */
  IElementType SOSL_WITH_DATA_CATEGORY_CLAUSE = new ApexElementType("SOSL_WITH_DATA_CATEGORY_CLAUSE");
  IElementType SOSL_WITH_DIVISION_CLAUSE = new ApexElementType("SOSL_WITH_DIVISION_CLAUSE");
  IElementType SOSL_WITH_HIGHLIGHT_CLAUSE = new ApexElementType("SOSL_WITH_HIGHLIGHT_CLAUSE");
  IElementType SOSL_WITH_NETWORK_CLAUSE = new ApexElementType("SOSL_WITH_NETWORK_CLAUSE");
  IElementType SOSL_WITH_PRICEBOOK_ID_CLAUSE = new ApexElementType("SOSL_WITH_PRICEBOOK_ID_CLAUSE");
  IElementType SOSL_WITH_SNIPPET_CLAUSE = new ApexElementType("SOSL_WITH_SNIPPET_CLAUSE");
  /**
   * Named after the TARGET_LENGTH token, which keeps its underscore while most annotation and
   * clause tokens here are written as one word.
   */
  IElementType SOSL_WITH_SNIPPET_TARGET_LENGTH = new ApexElementType("SOSL_WITH_SNIPPET_TARGET_LENGTH");
  IElementType SOSL_WITH_SPELL_CORRECTION_CLAUSE = new ApexElementType("SOSL_WITH_SPELL_CORRECTION_CLAUSE");
  /**
   * The generic STATEMENT kind has its own branch and Impl, separate from every _STATEMENT kind.
   */
  IElementType STATEMENT = new ApexElementType("STATEMENT");
  IElementType STATIC_INITIALIZER = new ApexElementType("STATIC_INITIALIZER");
  /**
   * STRICT_EQUALS_EXPRESSION and STRICT_NOT_EQUALS_EXPRESSION are named after EQEQEQ "===" and
   * NOTEQEQ "!==", which differ from EQEQ and NOTEQ by one extra "=".
   */
  IElementType STRICT_EQUALS_EXPRESSION = new ApexElementType("STRICT_EQUALS_EXPRESSION");
  IElementType STRICT_NOT_EQUALS_EXPRESSION = new ApexElementType("STRICT_NOT_EQUALS_EXPRESSION");
  /**
   * SUB_EXPRESSION is unrelated to SOQL_SUB_EXPR; each has its own Impl.
   */
  IElementType SUB_EXPRESSION = new ApexElementType("SUB_EXPRESSION");
  /**
   * SUPER_EXPRESSION and THIS_EXPRESSION are separate from
   * EXPLICIT_CONSTRUCTOR_INVOCATION_STATEMENT, and each has its own branch.
   */
  IElementType SUPER_EXPRESSION = new ApexElementType("SUPER_EXPRESSION");
  /**
   * SUPPRESS_WARNINGS_ANNOTATION has a FORMAL_PARAMETERS kind but no named parameter kind of its
   * own.
   */
  IElementType SUPPRESS_WARNINGS_ANNOTATION = new ApexElementType("SUPPRESS_WARNINGS_ANNOTATION");
  IElementType SUPPRESS_WARNINGS_ANNOTATION_FORMAL_PARAMETERS = new ApexElementType("SUPPRESS_WARNINGS_ANNOTATION_FORMAL_PARAMETERS");
  /**
   * The switch family is body, enum constant, literal, sobject declaration, statement and when.
   * Only SWITCH_SOBJECT_DECLARATION is built by create.
   */
  IElementType SWITCH_BODY = new ApexElementType("SWITCH_BODY");
  IElementType SWITCH_ENUM_CONSTANT = new ApexElementType("SWITCH_ENUM_CONSTANT");
  IElementType SWITCH_LITERAL = new ApexElementType("SWITCH_LITERAL");
  /**
   * Built by create, unlike the rest of the switch family, so it is the one switch kind among the
   * 18 create-built types.
   */
  IElementType SWITCH_SOBJECT_DECLARATION = create("SWITCH_SOBJECT_DECLARATION");
  IElementType SWITCH_STATEMENT = new ApexElementType("SWITCH_STATEMENT");
  IElementType SWITCH_WHEN = new ApexElementType("SWITCH_WHEN");
  /**
   * SYSTEM_RUN_AS_ARGUMENTS and SYSTEM_RUN_AS_STATEMENT are named after the single
   * SYSTEM_DOT_RUNAS token, which exists alongside separate SYSTEM and RUNAS tokens.
   */
  IElementType SYSTEM_RUN_AS_ARGUMENTS = new ApexElementType("SYSTEM_RUN_AS_ARGUMENTS");
  IElementType SYSTEM_RUN_AS_STATEMENT = new ApexElementType("SYSTEM_RUN_AS_STATEMENT");
  /**
   * TERNARY_EXPRESSION has one kind. Its pieces are the QUESTION "?" and COLON ":" tokens, and
   * QUESTION is different from QDOT "?." and QUESTIONQUESTION "??".
   */
  IElementType TERNARY_EXPRESSION = new ApexElementType("TERNARY_EXPRESSION");
  IElementType TEST_SETUP_ANNOTATION = new ApexElementType("TEST_SETUP_ANNOTATION");
  IElementType TEST_VISIBLE_ANNOTATION = new ApexElementType("TEST_VISIBLE_ANNOTATION");
  IElementType THIS_EXPRESSION = new ApexElementType("THIS_EXPRESSION");
  IElementType THROW_STATEMENT = new ApexElementType("THROW_STATEMENT");
  /**
   * A trigger has TRIGGER_BODY, TRIGGER_DECLARATION and TRIGGER_DML_EVENT_LIST. Only the
   * declaration is built by create.
   */
  IElementType TRIGGER_BODY = new ApexElementType("TRIGGER_BODY");
  /**
   * Built by create, like the class, enum and interface declarations.
   */
  IElementType TRIGGER_DECLARATION = create("TRIGGER_DECLARATION");
  IElementType TRIGGER_DML_EVENT_LIST = new ApexElementType("TRIGGER_DML_EVENT_LIST");
  IElementType TRY_BLOCK = new ApexElementType("TRY_BLOCK");
  IElementType TRY_FINALLY_CLAUSE = new ApexElementType("TRY_FINALLY_CLAUSE");
  IElementType TRY_STATEMENT = new ApexElementType("TRY_STATEMENT");
  /**
   * TYPE is the general type kind; COLLECTION_TYPE, DECLARED_TYPE, PRIMITIVE_TYPE and SOBJECT_TYPE
   * are separate from it.
   */
  IElementType TYPE = new ApexElementType("TYPE");
  IElementType TYPE_PARAMETERS = new ApexElementType("TYPE_PARAMETERS");
  /**
   * The unary kinds are UNARY_COMP_EXPRESSION for COMP "~", UNARY_MINUS_EXPRESSION,
   * UNARY_NOT_EXPRESSION for NOT "!", and UNARY_PLUS_EXPRESSION.
   */
  IElementType UNARY_COMP_EXPRESSION = new ApexElementType("UNARY_COMP_EXPRESSION");
  IElementType UNARY_MINUS_EXPRESSION = new ApexElementType("UNARY_MINUS_EXPRESSION");
  IElementType UNARY_NOT_EXPRESSION = new ApexElementType("UNARY_NOT_EXPRESSION");
  IElementType UNARY_PLUS_EXPRESSION = new ApexElementType("UNARY_PLUS_EXPRESSION");
  IElementType URSHIFT_EXPRESSION = new ApexElementType("URSHIFT_EXPRESSION");
  /**
   * Built by create; VARIABLE_MODIFIERS on the next line is plain.
   */
  IElementType VARIABLE_DECLARATION = create("VARIABLE_DECLARATION");
  IElementType VARIABLE_MODIFIERS = new ApexElementType("VARIABLE_MODIFIERS");
  /**
   * The while loop is split into WHILE_CLAUSE, WHILE_CONDITION and WHILE_STATEMENT, separate from
   * the DO_WHILE_ kinds.
   */
  IElementType WHILE_CLAUSE = new ApexElementType("WHILE_CLAUSE");
  IElementType WHILE_CONDITION = new ApexElementType("WHILE_CONDITION");
  IElementType WHILE_STATEMENT = new ApexElementType("WHILE_STATEMENT");
  /**
   * XOR_EXPRESSION is last in the list and also the last branch in Factory, so it takes 343
   * comparisons to reach there.
   */
  IElementType XOR_EXPRESSION = new ApexElementType("XOR_EXPRESSION");

  /**
   * Token kinds start here, all ApexTokenType instances and none handled by Factory. Operator and
   * punctuation constants pass their symbol, as AND "&" or ARROW "=>". The rest, including
   * SOQL_AND and SOQL_AT, pass their own names. The string therefore cannot be used to find a
   * keyword constant by its source spelling.
   */
  IElementType ABOVE = new ApexTokenType("ABOVE");
  IElementType ABOVE_OR_BELOW = new ApexTokenType("ABOVE_OR_BELOW");
  IElementType ABSTRACT = new ApexTokenType("ABSTRACT");
  IElementType ACTIVATE = new ApexTokenType("ACTIVATE");
  IElementType AFTER = new ApexTokenType("AFTER");
  IElementType ALL = new ApexTokenType("ALL");
  IElementType ALLPRIVATE = new ApexTokenType("ALLPRIVATE");
  /**
   * AND is the single "&" and ANDAND the double "&&", while ANDEQ is "&="; the logical operator is
   * ANDAND, not AND.
   */
  IElementType AND = new ApexTokenType("&");
  IElementType ANDAND = new ApexTokenType("&&");
  IElementType ANDEQ = new ApexTokenType("&=");
  IElementType ANY = new ApexTokenType("ANY");
  IElementType APEX_CLASS = new ApexTokenType("APEX_CLASS");
  IElementType ARRAY = new ApexTokenType("ARRAY");
  /**
   * ARROW holds "=>", distinct from GTEQ ">=", which has the same two characters in the other
   * order.
   */
  IElementType ARROW = new ApexTokenType("=>");
  IElementType AS = new ApexTokenType("AS");
  IElementType ASC = new ApexTokenType("ASC");
  IElementType AS_SYSTEM = new ApexTokenType("AS_SYSTEM");
  IElementType AS_USER = new ApexTokenType("AS_USER");
  /**
   * AT holds "@", while SOQL_AT passes its own name, so these are two separate token kinds.
   */
  IElementType AT = new ApexTokenType("@");
  IElementType AURAENABLED = new ApexTokenType("AURAENABLED");
  IElementType AUTONOMOUS = new ApexTokenType("AUTONOMOUS");
  IElementType AVG = new ApexTokenType("AVG");
  IElementType BEFORE = new ApexTokenType("BEFORE");
  IElementType BEGIN = new ApexTokenType("BEGIN");
  IElementType BELOW = new ApexTokenType("BELOW");
  IElementType BIGDECIMAL = new ApexTokenType("BIGDECIMAL");
  IElementType BLOB = new ApexTokenType("BLOB");
  /**
   * Comment token kinds (BLOCK_COMMENT, DOC_COMMENT, LINE_COMMENT) and EOL are ordinary
   * ApexTokenType constants here; no set grouping them is declared in this interface.
   */
  IElementType BLOCK_COMMENT = new ApexTokenType("BLOCK_COMMENT");
  IElementType BOOLEAN = new ApexTokenType("BOOLEAN");
  IElementType BREAK = new ApexTokenType("BREAK");
  IElementType BULK = new ApexTokenType("BULK");
  IElementType BY = new ApexTokenType("BY");
  IElementType BYTE = new ApexTokenType("BYTE");
  IElementType CACHEABLE = new ApexTokenType("CACHEABLE");
  IElementType CALENDAR_MONTH = new ApexTokenType("CALENDAR_MONTH");
  IElementType CALENDAR_QUARTER = new ApexTokenType("CALENDAR_QUARTER");
  IElementType CALENDAR_YEAR = new ApexTokenType("CALENDAR_YEAR");
  IElementType CALLOUT = new ApexTokenType("CALLOUT");
  IElementType CASE = new ApexTokenType("CASE");
  IElementType CAST = new ApexTokenType("CAST");
  IElementType CATCH = new ApexTokenType("CATCH");
  IElementType CATEGORY = new ApexTokenType("CATEGORY");
  IElementType CHAR = new ApexTokenType("CHAR");
  IElementType COLLECT = new ApexTokenType("COLLECT");
  /**
   * COLON ":" is shared: it appears in TERNARY_EXPRESSION's pieces and is one of the punctuation
   * tokens passing its symbol.
   */
  IElementType COLON = new ApexTokenType(":");
  IElementType COMMA = new ApexTokenType(",");
  IElementType COMMIT = new ApexTokenType("COMMIT");
  /**
   * COMP holds "~", the token matching UNARY_COMP_EXPRESSION.
   */
  IElementType COMP = new ApexTokenType("~");
  IElementType CONFIGURATIONEDITOR = new ApexTokenType("CONFIGURATIONEDITOR");
  IElementType CONST = new ApexTokenType("CONST");
  IElementType CONTINUATION = new ApexTokenType("CONTINUATION");
  IElementType CONTINUE = new ApexTokenType("CONTINUE");
  IElementType CONVERTCURRENCY = new ApexTokenType("CONVERTCURRENCY");
  IElementType CONVERTTIMEZONE = new ApexTokenType("CONVERTTIMEZONE");
  IElementType COUNT = new ApexTokenType("COUNT");
  IElementType COUNT_DISTINCT = new ApexTokenType("COUNT_DISTINCT");
  IElementType CUBE = new ApexTokenType("CUBE");
  /**
   * Literal classes such as CURRENCY_LITERAL, DATE_LITERAL, DATE_TIME_LITERAL,
   * FLOATING_POINT_LITERAL, INTEGER_LITERAL and STRING_LITERAL pass their names, not any literal
   * text.
   */
  IElementType CURRENCY_LITERAL = new ApexTokenType("CURRENCY_LITERAL");
  IElementType CUSTOM = new ApexTokenType("CUSTOM");
  IElementType DATA = new ApexTokenType("DATA");
  IElementType DATE = new ApexTokenType("DATE");
  IElementType DATETIME = new ApexTokenType("DATETIME");
  IElementType DATE_LITERAL = new ApexTokenType("DATE_LITERAL");
  IElementType DATE_TIME_LITERAL = new ApexTokenType("DATE_TIME_LITERAL");
  IElementType DAY_IN_MONTH = new ApexTokenType("DAY_IN_MONTH");
  IElementType DAY_IN_WEEK = new ApexTokenType("DAY_IN_WEEK");
  IElementType DAY_IN_YEAR = new ApexTokenType("DAY_IN_YEAR");
  IElementType DAY_ONLY = new ApexTokenType("DAY_ONLY");
  IElementType DECIMAL = new ApexTokenType("DECIMAL");
  IElementType DEFAULT = new ApexTokenType("DEFAULT");
  IElementType DELEGATED = new ApexTokenType("DELEGATED");
  IElementType DELETE = new ApexTokenType("DELETE");
  IElementType DEPRECATED = new ApexTokenType("DEPRECATED");
  IElementType DESC = new ApexTokenType("DESC");
  IElementType DESCRIPTION = new ApexTokenType("DESCRIPTION");
  IElementType DESERIALIZABLE = new ApexTokenType("DESERIALIZABLE");
  IElementType DISTANCE = new ApexTokenType("DISTANCE");
  /**
   * DIV holds "/" and DIVEQ "/="; MOD "%" and MULT "*" follow the same single and "="-suffixed
   * pattern.
   */
  IElementType DIV = new ApexTokenType("/");
  IElementType DIVEQ = new ApexTokenType("/=");
  IElementType DIVISION = new ApexTokenType("DIVISION");
  IElementType DO = new ApexTokenType("DO");
  IElementType DOC_COMMENT = new ApexTokenType("DOC_COMMENT");
  IElementType DOT = new ApexTokenType(".");
  IElementType DOUBLE = new ApexTokenType("DOUBLE");
  IElementType ELSE = new ApexTokenType("ELSE");
  IElementType EMAIL = new ApexTokenType("EMAIL");
  IElementType END = new ApexTokenType("END");
  IElementType ENUM = new ApexTokenType("ENUM");
  IElementType EOL = new ApexTokenType("EOL");
  /**
   * EQ "=", EQEQ "==" and EQEQEQ "===" are three token kinds differing only by length, one to
   * three characters.
   */
  IElementType EQ = new ApexTokenType("=");
  IElementType EQEQ = new ApexTokenType("==");
  IElementType EQEQEQ = new ApexTokenType("===");
  IElementType EVERYTHING = new ApexTokenType("EVERYTHING");
  IElementType EXCEPTION = new ApexTokenType("EXCEPTION");
  IElementType EXCLUDES = new ApexTokenType("EXCLUDES");
  IElementType EXIT = new ApexTokenType("EXIT");
  IElementType EXPORT = new ApexTokenType("EXPORT");
  IElementType EXTENDS = new ApexTokenType("EXTENDS");
  IElementType FALSE = new ApexTokenType("FALSE");
  IElementType FIELDS = new ApexTokenType("FIELDS");
  IElementType FINAL = new ApexTokenType("FINAL");
  IElementType FINALLY = new ApexTokenType("FINALLY");
  IElementType FIND = new ApexTokenType("FIND");
  IElementType FIRST = new ApexTokenType("FIRST");
  IElementType FISCAL_MONTH = new ApexTokenType("FISCAL_MONTH");
  IElementType FISCAL_QUARTER = new ApexTokenType("FISCAL_QUARTER");
  IElementType FISCAL_YEAR = new ApexTokenType("FISCAL_YEAR");
  IElementType FLOAT = new ApexTokenType("FLOAT");
  IElementType FLOATING_POINT_LITERAL = new ApexTokenType("FLOATING_POINT_LITERAL");
  IElementType FOR = new ApexTokenType("FOR");
  IElementType FORMAT = new ApexTokenType("FORMAT");
  IElementType FROM = new ApexTokenType("FROM");
  IElementType FUTURE = new ApexTokenType("FUTURE");
  IElementType GEOLOCATION = new ApexTokenType("GEOLOCATION");
  IElementType GET = new ApexTokenType("GET");
  IElementType GLOBAL = new ApexTokenType("GLOBAL");
  IElementType GOTO = new ApexTokenType("GOTO");
  IElementType GROUP = new ApexTokenType("GROUP");
  IElementType GROUPING = new ApexTokenType("GROUPING");
  /**
   * GT ">" and GTEQ ">=" share their first character with RSHIFT ">>", RSHIFTEQ ">>=", URSHIFT
   * ">>>" and URSHIFTEQ ">>>=".
   */
  IElementType GT = new ApexTokenType(">");
  IElementType GTEQ = new ApexTokenType(">=");
  IElementType HAVING = new ApexTokenType("HAVING");
  IElementType HIGHLIGHT = new ApexTokenType("HIGHLIGHT");
  IElementType HINT = new ApexTokenType("HINT");
  IElementType HOUR_IN_DAY = new ApexTokenType("HOUR_IN_DAY");
  IElementType HTTPDELETE = new ApexTokenType("HTTPDELETE");
  IElementType HTTPGET = new ApexTokenType("HTTPGET");
  IElementType HTTPPATCH = new ApexTokenType("HTTPPATCH");
  IElementType HTTPPOST = new ApexTokenType("HTTPPOST");
  IElementType HTTPPUT = new ApexTokenType("HTTPPUT");
  IElementType ICONNAME = new ApexTokenType("ICONNAME");
  /**
   * ID and IDENT are two separate token kinds; neither matches the IDENTIFIER node kind.
   */
  IElementType ID = new ApexTokenType("ID");
  IElementType IDENT = new ApexTokenType("IDENT");
  IElementType IF = new ApexTokenType("IF");
  IElementType IMPLEMENTS = new ApexTokenType("IMPLEMENTS");
  IElementType IMPORT = new ApexTokenType("IMPORT");
  IElementType IN = new ApexTokenType("IN");
  IElementType INCLUDES = new ApexTokenType("INCLUDES");
  /**
   * INHERITED_SHARING, WITH_SHARING and WITHOUT_SHARING are combined token kinds, while SHARING,
   * WITH and WITHOUT also exist as separate kinds.
   */
  IElementType INHERITED_SHARING = new ApexTokenType("INHERITED_SHARING");
  IElementType INNER = new ApexTokenType("INNER");
  IElementType INSERT = new ApexTokenType("INSERT");
  IElementType INSTANCEOF = new ApexTokenType("INSTANCEOF");
  IElementType INT = new ApexTokenType("INT");
  IElementType INTEGER = new ApexTokenType("INTEGER");
  IElementType INTEGER_LITERAL = new ApexTokenType("INTEGER_LITERAL");
  IElementType INTERFACE = new ApexTokenType("INTERFACE");
  IElementType INTO = new ApexTokenType("INTO");
  IElementType INVOCABLEMETHOD = new ApexTokenType("INVOCABLEMETHOD");
  IElementType INVOCABLEVARIABLE = new ApexTokenType("INVOCABLEVARIABLE");
  IElementType ISPARALLEL = new ApexTokenType("ISPARALLEL");
  IElementType ISTEST = new ApexTokenType("ISTEST");
  IElementType JOIN = new ApexTokenType("JOIN");
  IElementType JSONACCESS = new ApexTokenType("JSONACCESS");
  IElementType LABEL = new ApexTokenType("LABEL");
  IElementType LAST = new ApexTokenType("LAST");
  /**
   * The LAST_ date tokens are fixed periods such as LAST_90_DAYS and LAST_MONTH, plus the LAST_N_
   * forms. These sit alongside NEXT_, THIS_ and N_..._AGO.
   */
  IElementType LAST_90_DAYS = new ApexTokenType("LAST_90_DAYS");
  IElementType LAST_FISCAL_QUARTER = new ApexTokenType("LAST_FISCAL_QUARTER");
  IElementType LAST_FISCAL_YEAR = new ApexTokenType("LAST_FISCAL_YEAR");
  IElementType LAST_MONTH = new ApexTokenType("LAST_MONTH");
  IElementType LAST_N_DAYS = new ApexTokenType("LAST_N_DAYS");
  IElementType LAST_N_FISCAL_QUARTERS = new ApexTokenType("LAST_N_FISCAL_QUARTERS");
  IElementType LAST_N_FISCAL_YEARS = new ApexTokenType("LAST_N_FISCAL_YEARS");
  IElementType LAST_N_MONTHS = new ApexTokenType("LAST_N_MONTHS");
  IElementType LAST_N_QUARTERS = new ApexTokenType("LAST_N_QUARTERS");
  IElementType LAST_N_WEEKS = new ApexTokenType("LAST_N_WEEKS");
  IElementType LAST_N_YEARS = new ApexTokenType("LAST_N_YEARS");
  IElementType LAST_QUARTER = new ApexTokenType("LAST_QUARTER");
  IElementType LAST_WEEK = new ApexTokenType("LAST_WEEK");
  IElementType LAST_YEAR = new ApexTokenType("LAST_YEAR");
  /**
   * LBRACE "{", LBRACK "[" and LPAREN "(" pair with RBRACE, RBRACK and RPAREN further down.
   */
  IElementType LBRACE = new ApexTokenType("{");
  IElementType LBRACK = new ApexTokenType("[");
  IElementType LIKE = new ApexTokenType("LIKE");
  IElementType LIMIT = new ApexTokenType("LIMIT");
  IElementType LINE_COMMENT = new ApexTokenType("LINE_COMMENT");
  IElementType LIST = new ApexTokenType("LIST");
  IElementType LISTVIEW = new ApexTokenType("LISTVIEW");
  IElementType LONG = new ApexTokenType("LONG");
  IElementType LOOP = new ApexTokenType("LOOP");
  IElementType LPAREN = new ApexTokenType("(");
  /**
   * LSHIFT "<<" and LSHIFTEQ "<<=" share their first character with LT "<" and LTEQ "<=".
   */
  IElementType LSHIFT = new ApexTokenType("<<");
  IElementType LSHIFTEQ = new ApexTokenType("<<=");
  IElementType LT = new ApexTokenType("<");
  IElementType LTEQ = new ApexTokenType("<=");
  IElementType MAP = new ApexTokenType("MAP");
  IElementType MAX = new ApexTokenType("MAX");
  IElementType MAXDESCRIPTORPERRECORD = new ApexTokenType("MAXDESCRIPTORPERRECORD");
  IElementType MERGE = new ApexTokenType("MERGE");
  IElementType MIN = new ApexTokenType("MIN");
  IElementType MINE = new ApexTokenType("MINE");
  IElementType MINE_AND_MY_GROUPS = new ApexTokenType("MINE_AND_MY_GROUPS");
  /**
   * MINUS "-", MINUSEQ "-=" and MINUSMINUS "--" follow the same single, assignment and doubled
   * pattern as PLUS, PLUSEQ and PLUSPLUS.
   */
  IElementType MINUS = new ApexTokenType("-");
  IElementType MINUSEQ = new ApexTokenType("-=");
  IElementType MINUSMINUS = new ApexTokenType("--");
  IElementType MOD = new ApexTokenType("%");
  IElementType MODEQ = new ApexTokenType("%=");
  IElementType MULT = new ApexTokenType("*");
  IElementType MULTEQ = new ApexTokenType("*=");
  IElementType MYTEAMTERRITORY = new ApexTokenType("MYTEAMTERRITORY");
  IElementType MYTERRITORY = new ApexTokenType("MYTERRITORY");
  IElementType MY_TEAM_TERRITORY = new ApexTokenType("MY_TEAM_TERRITORY");
  IElementType MY_TERRITORY = new ApexTokenType("MY_TERRITORY");
  IElementType NAMESPACEACCESSIBLE = new ApexTokenType("NAMESPACEACCESSIBLE");
  IElementType NETWORK = new ApexTokenType("NETWORK");
  IElementType NEW = new ApexTokenType("NEW");
  /**
   * The NEXT_ date tokens mirror the LAST_ ones, including NEXT_90_DAYS and the NEXT_N_ forms.
   */
  IElementType NEXT_90_DAYS = new ApexTokenType("NEXT_90_DAYS");
  IElementType NEXT_FISCAL_QUARTER = new ApexTokenType("NEXT_FISCAL_QUARTER");
  IElementType NEXT_FISCAL_YEAR = new ApexTokenType("NEXT_FISCAL_YEAR");
  IElementType NEXT_MONTH = new ApexTokenType("NEXT_MONTH");
  IElementType NEXT_N_DAYS = new ApexTokenType("NEXT_N_DAYS");
  IElementType NEXT_N_FISCAL_QUARTERS = new ApexTokenType("NEXT_N_FISCAL_QUARTERS");
  IElementType NEXT_N_FISCAL_YEARS = new ApexTokenType("NEXT_N_FISCAL_YEARS");
  IElementType NEXT_N_MONTHS = new ApexTokenType("NEXT_N_MONTHS");
  IElementType NEXT_N_QUARTERS = new ApexTokenType("NEXT_N_QUARTERS");
  IElementType NEXT_N_WEEKS = new ApexTokenType("NEXT_N_WEEKS");
  IElementType NEXT_N_YEARS = new ApexTokenType("NEXT_N_YEARS");
  IElementType NEXT_QUARTER = new ApexTokenType("NEXT_QUARTER");
  IElementType NEXT_WEEK = new ApexTokenType("NEXT_WEEK");
  IElementType NEXT_YEAR = new ApexTokenType("NEXT_YEAR");
  /**
   * NOT "!", NOTEQ "!=" and NOTEQEQ "!==" are three kinds, with the SOQL negation as the separate
   * SOQL_NOT.
   */
  IElementType NOT = new ApexTokenType("!");
  IElementType NOTEQ = new ApexTokenType("!=");
  IElementType NOTEQEQ = new ApexTokenType("!==");
  IElementType NULL = new ApexTokenType("NULL");
  IElementType NULLS = new ApexTokenType("NULLS");
  IElementType NUMBER = new ApexTokenType("NUMBER");
  /**
   * The N_..._AGO tokens cover days, fiscal quarters and years, months, quarters, weeks and years.
   */
  IElementType N_DAYS_AGO = new ApexTokenType("N_DAYS_AGO");
  IElementType N_FISCAL_QUARTERS_AGO = new ApexTokenType("N_FISCAL_QUARTERS_AGO");
  IElementType N_FISCAL_YEARS_AGO = new ApexTokenType("N_FISCAL_YEARS_AGO");
  IElementType N_MONTHS_AGO = new ApexTokenType("N_MONTHS_AGO");
  IElementType N_QUARTERS_AGO = new ApexTokenType("N_QUARTERS_AGO");
  IElementType N_WEEKS_AGO = new ApexTokenType("N_WEEKS_AGO");
  IElementType N_YEARS_AGO = new ApexTokenType("N_YEARS_AGO");
  IElementType OF = new ApexTokenType("OF");
  IElementType OFFSET = new ApexTokenType("OFFSET");
  IElementType ON = new ApexTokenType("ON");
  IElementType ONINSTALL = new ApexTokenType("ONINSTALL");
  /**
   * OR is the single "|" and OROR the double "||", while OREQ is "|="; this mirrors AND, ANDAND
   * and ANDEQ.
   */
  IElementType OR = new ApexTokenType("|");
  IElementType ORDER = new ApexTokenType("ORDER");
  IElementType OREQ = new ApexTokenType("|=");
  IElementType OROR = new ApexTokenType("||");
  IElementType OUTER = new ApexTokenType("OUTER");
  IElementType OVERRIDE = new ApexTokenType("OVERRIDE");
  IElementType PACKAGE = new ApexTokenType("PACKAGE");
  IElementType PARALLEL = new ApexTokenType("PARALLEL");
  IElementType PHONE = new ApexTokenType("PHONE");
  IElementType PLUS = new ApexTokenType("+");
  IElementType PLUSEQ = new ApexTokenType("+=");
  IElementType PLUSPLUS = new ApexTokenType("++");
  IElementType PRAGMA = new ApexTokenType("PRAGMA");
  IElementType PRICEBOOKID = new ApexTokenType("PRICEBOOKID");
  IElementType PRIVATE = new ApexTokenType("PRIVATE");
  IElementType PROTECTED = new ApexTokenType("PROTECTED");
  IElementType PUBLIC = new ApexTokenType("PUBLIC");
  /**
   * QDOT "?.", QUESTION "?" and QUESTIONQUESTION "??" are three separate kinds.
   */
  IElementType QDOT = new ApexTokenType("?.");
  IElementType QUESTION = new ApexTokenType("?");
  IElementType QUESTIONQUESTION = new ApexTokenType("??");
  IElementType QUEUE = new ApexTokenType("QUEUE");
  IElementType RBRACE = new ApexTokenType("}");
  IElementType RBRACK = new ApexTokenType("]");
  IElementType READONLY = new ApexTokenType("READONLY");
  IElementType RECENT = new ApexTokenType("RECENT");
  IElementType RECORDVISIBILITYCONTEXT = new ApexTokenType("RECORDVISIBILITYCONTEXT");
  IElementType REMOTEACTION = new ApexTokenType("REMOTEACTION");
  IElementType REQUIRED = new ApexTokenType("REQUIRED");
  IElementType RESTRESOURCE = new ApexTokenType("RESTRESOURCE");
  IElementType RETRIEVE = new ApexTokenType("RETRIEVE");
  IElementType RETURN = new ApexTokenType("RETURN");
  IElementType RETURNING = new ApexTokenType("RETURNING");
  IElementType ROLLBACK = new ApexTokenType("ROLLBACK");
  IElementType ROLLUP = new ApexTokenType("ROLLUP");
  IElementType ROWS = new ApexTokenType("ROWS");
  IElementType RPAREN = new ApexTokenType(")");
  IElementType RSHIFT = new ApexTokenType(">>");
  IElementType RSHIFTEQ = new ApexTokenType(">>=");
  IElementType RUNAS = new ApexTokenType("RUNAS");
  IElementType SAVEPOINT = new ApexTokenType("SAVEPOINT");
  IElementType SCOPE = new ApexTokenType("SCOPE");
  IElementType SEARCH = new ApexTokenType("SEARCH");
  IElementType SECURITY_ENFORCED = new ApexTokenType("SECURITY_ENFORCED");
  IElementType SEEALLDATA = new ApexTokenType("SEEALLDATA");
  IElementType SELECT = new ApexTokenType("SELECT");
  IElementType SEMICOLON = new ApexTokenType(";");
  IElementType SERIALIZABLE = new ApexTokenType("SERIALIZABLE");
  IElementType SET = new ApexTokenType("SET");
  IElementType SHARING = new ApexTokenType("SHARING");
  IElementType SHORT = new ApexTokenType("SHORT");
  IElementType SIDEBAR = new ApexTokenType("SIDEBAR");
  IElementType SNIPPET = new ApexTokenType("SNIPPET");
  /**
   * The SOQL keyword tokens SOQL_AND, SOQL_AT, SOQL_NOT, SOQL_OR and SOQL_REFERENCE pass their
   * names. SOQL_NOTEQ is the exception, passing "<>".
   */
  IElementType SOQL_AND = new ApexTokenType("SOQL_AND");
  IElementType SOQL_AT = new ApexTokenType("SOQL_AT");
  IElementType SOQL_NOT = new ApexTokenType("SOQL_NOT");
  IElementType SOQL_NOTEQ = new ApexTokenType("<>");
  IElementType SOQL_OR = new ApexTokenType("SOQL_OR");
  IElementType SOQL_REFERENCE = new ApexTokenType("SOQL_REFERENCE");
  IElementType SORT = new ApexTokenType("SORT");
  IElementType SOSL_NAME = new ApexTokenType("SOSL_NAME");
  IElementType SPELL_CORRECTION = new ApexTokenType("SPELL_CORRECTION");
  IElementType STANDARD = new ApexTokenType("STANDARD");
  IElementType STAT = new ApexTokenType("STAT");
  IElementType STATIC = new ApexTokenType("STATIC");
  IElementType STRING = new ApexTokenType("STRING");
  IElementType STRING_LITERAL = new ApexTokenType("STRING_LITERAL");
  IElementType SUM = new ApexTokenType("SUM");
  IElementType SUPER = new ApexTokenType("SUPER");
  IElementType SUPPORTSDELEGATES = new ApexTokenType("SUPPORTSDELEGATES");
  IElementType SUPPORTSDOMAINS = new ApexTokenType("SUPPORTSDOMAINS");
  IElementType SUPPRESSWARNINGS = new ApexTokenType("SUPPRESSWARNINGS");
  IElementType SWITCH = new ApexTokenType("SWITCH");
  IElementType SYNCHRONIZED = new ApexTokenType("SYNCHRONIZED");
  IElementType SYSTEM = new ApexTokenType("SYSTEM");
  /**
   * SYSTEM_DOT_RUNAS is one token kind, separate from SYSTEM and RUNAS.
   */
  IElementType SYSTEM_DOT_RUNAS = new ApexTokenType("SYSTEM_DOT_RUNAS");
  IElementType SYSTEM_MODE = new ApexTokenType("SYSTEM_MODE");
  IElementType TARGET_LENGTH = new ApexTokenType("TARGET_LENGTH");
  IElementType TEAM = new ApexTokenType("TEAM");
  IElementType TESTMETHOD = new ApexTokenType("TESTMETHOD");
  IElementType TESTSETUP = new ApexTokenType("TESTSETUP");
  IElementType TESTVISIBLE = new ApexTokenType("TESTVISIBLE");
  IElementType THEN = new ApexTokenType("THEN");
  IElementType THIS = new ApexTokenType("THIS");
  /**
   * The THIS_ date tokens cover fiscal quarter and year, month, quarter, week and year; they are
   * unrelated to the THIS keyword token.
   */
  IElementType THIS_FISCAL_QUARTER = new ApexTokenType("THIS_FISCAL_QUARTER");
  IElementType THIS_FISCAL_YEAR = new ApexTokenType("THIS_FISCAL_YEAR");
  IElementType THIS_MONTH = new ApexTokenType("THIS_MONTH");
  IElementType THIS_QUARTER = new ApexTokenType("THIS_QUARTER");
  IElementType THIS_WEEK = new ApexTokenType("THIS_WEEK");
  IElementType THIS_YEAR = new ApexTokenType("THIS_YEAR");
  IElementType THROW = new ApexTokenType("THROW");
  IElementType THROWS = new ApexTokenType("THROWS");
  IElementType TIME = new ApexTokenType("TIME");
  IElementType TODAY = new ApexTokenType("TODAY");
  IElementType TOLABEL = new ApexTokenType("TOLABEL");
  IElementType TOMORROW = new ApexTokenType("TOMORROW");
  IElementType TRACKING = new ApexTokenType("TRACKING");
  IElementType TRANSACTION = new ApexTokenType("TRANSACTION");
  IElementType TRANSIENT = new ApexTokenType("TRANSIENT");
  IElementType TRIGGER = new ApexTokenType("TRIGGER");
  IElementType TRUE = new ApexTokenType("TRUE");
  IElementType TRY = new ApexTokenType("TRY");
  IElementType TYPEOF = new ApexTokenType("TYPEOF");
  IElementType TYPEX = new ApexTokenType("TYPEX");
  IElementType UNDELETE = new ApexTokenType("UNDELETE");
  IElementType UPDATE = new ApexTokenType("UPDATE");
  IElementType UPSERT = new ApexTokenType("UPSERT");
  IElementType URLMAPPING = new ApexTokenType("URLMAPPING");
  /**
   * URSHIFT ">>>" and URSHIFTEQ ">>>=" are the longest forms of the ">" family.
   */
  IElementType URSHIFT = new ApexTokenType(">>>");
  IElementType URSHIFTEQ = new ApexTokenType(">>>=");
  IElementType USER_MODE = new ApexTokenType("USER_MODE");
  IElementType USING = new ApexTokenType("USING");
  IElementType VALUE = new ApexTokenType("VALUE");
  IElementType VIEW = new ApexTokenType("VIEW");
  IElementType VIEWSTAT = new ApexTokenType("VIEWSTAT");
  IElementType VIRTUAL = new ApexTokenType("VIRTUAL");
  IElementType VOID = new ApexTokenType("VOID");
  IElementType WEBSERVICE = new ApexTokenType("WEBSERVICE");
  IElementType WEEK_IN_MONTH = new ApexTokenType("WEEK_IN_MONTH");
  IElementType WEEK_IN_YEAR = new ApexTokenType("WEEK_IN_YEAR");
  IElementType WHEN = new ApexTokenType("WHEN");
  IElementType WHERE = new ApexTokenType("WHERE");
  IElementType WHILE = new ApexTokenType("WHILE");
  IElementType WITH = new ApexTokenType("WITH");
  IElementType WITHOUT = new ApexTokenType("WITHOUT");
  IElementType WITHOUT_SHARING = new ApexTokenType("WITHOUT_SHARING");
  IElementType WITH_SHARING = new ApexTokenType("WITH_SHARING");
  /**
   * XOR holds "^" and XOREQ "^=".
   */
  IElementType XOR = new ApexTokenType("^");
  IElementType XOREQ = new ApexTokenType("^=");
  IElementType YESTERDAY = new ApexTokenType("YESTERDAY");

  /**
   * Nested in an interface, so the class is implicitly public and static, and callers reach it as
   * ApexTypes.Factory.createElement. It holds no state, only the one static method.
   */
  class Factory {
      /**
       * Returns the PSI object for one node by reading its element type once and walking the
       * if-else chain in list order. The first branch whose constant is identical to that type
       * builds the matching Impl from the same node, and that object is the result. AND_EXPRESSION
       * matches on the first comparison, while XOR_EXPRESSION needs all 343. A token type, or one
       * of the four node kinds without a branch, passes every test and reaches the AssertionError.
       * A null node throws NullPointerException at getElementType before any comparison.
       */
      public static PsiElement createElement(final ASTNode node) {
          // The type is read into a local once so that every branch compares against the same
          // value instead of calling getElementType again.
          final IElementType type = node.getElementType();
          // The comparison uses == rather than equals. This works because each constant is a
          // single instance held in an interface field, so a node of a given kind carries that
          // same object.
          if (type == AND_EXPRESSION) {
              return new ApexAndExpressionImpl(node);
          }
          else if (type == ARGUMENT) {
              return new ApexArgumentImpl(node);
          }
          else if (type == ARGUMENTS) {
              return new ApexArgumentsImpl(node);
          }
          else if (type == ARRAY_BOUND) {
              return new ApexArrayBoundImpl(node);
          }
          else if (type == ARRAY_BOUNDS) {
              return new ApexArrayBoundsImpl(node);
          }
          else if (type == ARRAY_INDEX_SELECTOR) {
              return new ApexArrayIndexSelectorImpl(node);
          }
          else if (type == ARRAY_INITIALIZER) {
              return new ApexArrayInitializerImpl(node);
          }
          else if (type == ARRAY_INSTANCE_INITIALIZER) {
              return new ApexArrayInstanceInitializerImpl(node);
          }
          else if (type == ASSIGNMENT_EXPRESSION) {
              return new ApexAssignmentExpressionImpl(node);
          }
          else if (type == ASSIGNMENT_OPERATOR) {
              return new ApexAssignmentOperatorImpl(node);
          }
          else if (type == AURA_ENABLED_ANNOTATION) {
              return new ApexAuraEnabledAnnotationImpl(node);
          }
          else if (type == AURA_ENABLED_ANNOTATION_CACHEABLE_PARAM) {
              return new ApexAuraEnabledAnnotationCacheableParamImpl(node);
          }
          else if (type == AURA_ENABLED_ANNOTATION_CONTINUATION_PARAM) {
              return new ApexAuraEnabledAnnotationContinuationParamImpl(node);
          }
          else if (type == AURA_ENABLED_ANNOTATION_FORMAL_PARAMETERS) {
              return new ApexAuraEnabledAnnotationFormalParametersImpl(node);
          }
          else if (type == AURA_ENABLED_ANNOTATION_SCOPE_PARAM) {
              return new ApexAuraEnabledAnnotationScopeParamImpl(node);
          }
          else if (type == BASE_CLASS) {
              return new ApexBaseClassImpl(node);
          }
          else if (type == BITWISE_AND_EXPRESSION) {
              return new ApexBitwiseAndExpressionImpl(node);
          }
          else if (type == BITWISE_OR_EXPRESSION) {
              return new ApexBitwiseOrExpressionImpl(node);
          }
          else if (type == BOOLEAN_LITERAL) {
              return new ApexBooleanLiteralImpl(node);
          }
          else if (type == BREAK_STATEMENT) {
              return new ApexBreakStatementImpl(node);
          }
          else if (type == CAST_EXPRESSION) {
              return new ApexCastExpressionImpl(node);
          }
          else if (type == CATCH_BLOCK) {
              return new ApexCatchBlockImpl(node);
          }
          else if (type == CATCH_CLAUSE) {
              return new ApexCatchClauseImpl(node);
          }
          else if (type == CATCH_EXCEPTION_DECLARATION) {
              // CATCH_EXCEPTION_DECLARATION comes from create, yet it is matched here exactly like
              // the plain kinds. The Impl receives only the node, so nothing else from create is
              // consulted on this path.
              return new ApexCatchExceptionDeclarationImpl(node);
          }
          else if (type == CATCH_FORMAL_PARAMETERS) {
              return new ApexCatchFormalParametersImpl(node);
          }
          else if (type == CLASSIC_FOR_CONTROL) {
              // The chain follows the same ASCII order as the constants, so CLASSIC_FOR_CONTROL is
              // tested before CLASS_ANNOTATIONS. Only speed depends on position, since at most one
              // constant is identical to the node's type.
              return new ApexClassicForControlImpl(node);
          }
          else if (type == CLASSIC_FOR_INIT) {
              return new ApexClassicForInitImpl(node);
          }
          else if (type == CLASSIC_FOR_UPDATE) {
              return new ApexClassicForUpdateImpl(node);
          }
          else if (type == CLASS_ANNOTATIONS) {
              return new ApexClassAnnotationsImpl(node);
          }
          else if (type == CLASS_BODY) {
              return new ApexClassBodyImpl(node);
          }
          else if (type == CLASS_DECLARATION) {
              // CLASS_DECLARATION is one of the create-built kinds; its branch sits in plain
              // alphabetical order with no special handling.
              return new ApexClassDeclarationImpl(node);
          }
          else if (type == CLASS_EXTENDS_CLAUSE) {
              return new ApexClassExtendsClauseImpl(node);
          }
          else if (type == CLASS_IMPLEMENTS_CLAUSE) {
              return new ApexClassImplementsClauseImpl(node);
          }
          else if (type == CLASS_MODIFIERS) {
              return new ApexClassModifiersImpl(node);
          }
          else if (type == CLASS_NAME_IDENTIFIER) {
              return new ApexClassNameIdentifierImpl(node);
          }
          else if (type == CLASS_SELECTOR) {
              return new ApexClassSelectorImpl(node);
          }
          else if (type == CODE_BLOCK) {
              return new ApexCodeBlockImpl(node);
          }
          else if (type == CODE_BLOCK_AS_STATEMENT) {
              return new ApexCodeBlockAsStatementImpl(node);
          }
          else if (type == COLLECTION_TYPE) {
              return new ApexCollectionTypeImpl(node);
          }
          else if (type == COLLECTION_TYPE_ONLY_TYPE) {
              return new ApexCollectionTypeOnlyTypeImpl(node);
          }
          else if (type == CONSTRUCTOR_ANNOTATIONS) {
              return new ApexConstructorAnnotationsImpl(node);
          }
          else if (type == CONSTRUCTOR_DECLARATION) {
              // No CONSTRUCTOR_BODY branch sits between CONSTRUCTOR_ANNOTATIONS and this one, so a
              // node of that kind runs on to the AssertionError.
              return new ApexConstructorDeclarationImpl(node);
          }
          else if (type == CONSTRUCTOR_MODIFIERS) {
              return new ApexConstructorModifiersImpl(node);
          }
          else if (type == CONSTRUCTOR_NAME_IDENTIFIER) {
              return new ApexConstructorNameIdentifierImpl(node);
          }
          else if (type == CONTINUE_STATEMENT) {
              return new ApexContinueStatementImpl(node);
          }
          else if (type == DECLARED_TYPE) {
              return new ApexDeclaredTypeImpl(node);
          }
          else if (type == DEPRECATED_ANNOTATION) {
              return new ApexDeprecatedAnnotationImpl(node);
          }
          else if (type == DIVIDE_EXPRESSION) {
              return new ApexDivideExpressionImpl(node);
          }
          else if (type == DML_EVENT) {
              return new ApexDmlEventImpl(node);
          }
          else if (type == DML_EVENT_OPERATION) {
              return new ApexDmlEventOperationImpl(node);
          }
          else if (type == DML_EVENT_TIMING) {
              return new ApexDmlEventTimingImpl(node);
          }
          else if (type == DML_STATEMENT) {
              return new ApexDmlStatementImpl(node);
          }
          else if (type == DO_WHILE_CONDITION) {
              return new ApexDoWhileConditionImpl(node);
          }
          else if (type == DO_WHILE_STATEMENT) {
              return new ApexDoWhileStatementImpl(node);
          }
          else if (type == ENHANCED_FOR_CONTROL) {
              return new ApexEnhancedForControlImpl(node);
          }
          else if (type == ENHANCED_FOR_INIT) {
              return new ApexEnhancedForInitImpl(node);
          }
          else if (type == ENHANCED_FOR_VARIABLE_DECLARATION) {
              return new ApexEnhancedForVariableDeclarationImpl(node);
          }
          else if (type == ENUM_ANNOTATIONS) {
              return new ApexEnumAnnotationsImpl(node);
          }
          else if (type == ENUM_BODY) {
              return new ApexEnumBodyImpl(node);
          }
          else if (type == ENUM_CONSTANT) {
              return new ApexEnumConstantImpl(node);
          }
          else if (type == ENUM_DECLARATION) {
              return new ApexEnumDeclarationImpl(node);
          }
          else if (type == ENUM_MODIFIERS) {
              // No ENUM_IMPLEMENTS_CLAUSE branch sits between ENUM_DECLARATION and ENUM_MODIFIERS,
              // so that kind ends in the AssertionError too.
              return new ApexEnumModifiersImpl(node);
          }
          else if (type == EQUALS_EXPRESSION) {
              return new ApexEqualsExpressionImpl(node);
          }
          else if (type == EXPLICIT_CONSTRUCTOR_INVOCATION_STATEMENT) {
              return new ApexExplicitConstructorInvocationStatementImpl(node);
          }
          else if (type == EXPRESSION_FRAGMENT) {
              // The chain moves from EXPLICIT_CONSTRUCTOR_INVOCATION_STATEMENT to
              // EXPRESSION_FRAGMENT with no branch for the general EXPRESSION kind.
              return new ApexExpressionFragmentImpl(node);
          }
          else if (type == EXPRESSION_STATEMENT) {
              return new ApexExpressionStatementImpl(node);
          }
          else if (type == EXTENDED_INTERFACE) {
              return new ApexExtendedInterfaceImpl(node);
          }
          else if (type == FIELD_ANNOTATIONS) {
              return new ApexFieldAnnotationsImpl(node);
          }
          else if (type == FIELD_DECLARATION) {
              return new ApexFieldDeclarationImpl(node);
          }
          else if (type == FIELD_MODIFIERS) {
              return new ApexFieldModifiersImpl(node);
          }
          else if (type == FINALLY_BLOCK) {
              return new ApexFinallyBlockImpl(node);
          }
          else if (type == FORMAL_PARAMETER) {
              return new ApexFormalParameterImpl(node);
          }
          else if (type == FORMAL_PARAMETERS) {
              return new ApexFormalParametersImpl(node);
          }
          else if (type == FOR_CONTROL) {
              return new ApexForControlImpl(node);
          }
          else if (type == FOR_STATEMENT) {
              return new ApexForStatementImpl(node);
          }
          else if (type == FUTURE_ANNOTATION) {
              return new ApexFutureAnnotationImpl(node);
          }
          else if (type == FUTURE_ANNOTATION_CALLOUT_PARAM) {
              return new ApexFutureAnnotationCalloutParamImpl(node);
          }
          else if (type == FUTURE_ANNOTATION_FORMAL_PARAMETERS) {
              return new ApexFutureAnnotationFormalParametersImpl(node);
          }
          else if (type == GREATER_THAN_EQUALS_EXPRESSION) {
              return new ApexGreaterThanEqualsExpressionImpl(node);
          }
          else if (type == GREATER_THAN_EXPRESSION) {
              return new ApexGreaterThanExpressionImpl(node);
          }
          else if (type == HTTP_DELETE_ANNOTATION) {
              return new ApexHttpDeleteAnnotationImpl(node);
          }
          else if (type == HTTP_GET_ANNOTATION) {
              return new ApexHttpGetAnnotationImpl(node);
          }
          else if (type == HTTP_PATCH_ANNOTATION) {
              return new ApexHttpPatchAnnotationImpl(node);
          }
          else if (type == HTTP_POST_ANNOTATION) {
              return new ApexHttpPostAnnotationImpl(node);
          }
          else if (type == HTTP_PUT_ANNOTATION) {
              return new ApexHttpPutAnnotationImpl(node);
          }
          else if (type == IDENTIFIER) {
              // Only the IDENTIFIER node kind reaches this Impl; the IDENT token kind matches no
              // branch.
              return new ApexIdentifierImpl(node);
          }
          else if (type == IF_CONDITION) {
              return new ApexIfConditionImpl(node);
          }
          else if (type == IF_ELSE_CLAUSE) {
              return new ApexIfElseClauseImpl(node);
          }
          else if (type == IF_STATEMENT) {
              return new ApexIfStatementImpl(node);
          }
          else if (type == IMPLEMENTED_INTERFACES) {
              return new ApexImplementedInterfacesImpl(node);
          }
          else if (type == INSTANCE_OF_EXPRESSION) {
              return new ApexInstanceOfExpressionImpl(node);
          }
          else if (type == INTERFACE_ANNOTATIONS) {
              return new ApexInterfaceAnnotationsImpl(node);
          }
          else if (type == INTERFACE_BODY) {
              return new ApexInterfaceBodyImpl(node);
          }
          else if (type == INTERFACE_DECLARATION) {
              return new ApexInterfaceDeclarationImpl(node);
          }
          else if (type == INTERFACE_EXTENDS_CLAUSE) {
              return new ApexInterfaceExtendsClauseImpl(node);
          }
          else if (type == INTERFACE_METHOD_ANNOTATIONS) {
              return new ApexInterfaceMethodAnnotationsImpl(node);
          }
          else if (type == INTERFACE_METHOD_DECLARATION) {
              return new ApexInterfaceMethodDeclarationImpl(node);
          }
          else if (type == INTERFACE_MODIFIERS) {
              return new ApexInterfaceModifiersImpl(node);
          }
          else if (type == INVOCABLE_METHOD_ANNOTATION) {
              return new ApexInvocableMethodAnnotationImpl(node);
          }
          else if (type == INVOCABLE_METHOD_ANNOTATION_CALLOUT_PARAM) {
              return new ApexInvocableMethodAnnotationCalloutParamImpl(node);
          }
          else if (type == INVOCABLE_METHOD_ANNOTATION_CATEGORY_PARAM) {
              return new ApexInvocableMethodAnnotationCategoryParamImpl(node);
          }
          else if (type == INVOCABLE_METHOD_ANNOTATION_CONFIGURATION_EDITOR_PARAM) {
              return new ApexInvocableMethodAnnotationConfigurationEditorParamImpl(node);
          }
          else if (type == INVOCABLE_METHOD_ANNOTATION_DESCRIPTION_PARAM) {
              return new ApexInvocableMethodAnnotationDescriptionParamImpl(node);
          }
          else if (type == INVOCABLE_METHOD_ANNOTATION_FORMAL_PARAMETERS) {
              return new ApexInvocableMethodAnnotationFormalParametersImpl(node);
          }
          else if (type == INVOCABLE_METHOD_ANNOTATION_ICON_NAME_PARAM) {
              return new ApexInvocableMethodAnnotationIconNameParamImpl(node);
          }
          else if (type == INVOCABLE_METHOD_ANNOTATION_LABEL_PARAM) {
              return new ApexInvocableMethodAnnotationLabelParamImpl(node);
          }
          else if (type == INVOCABLE_VARIABLE_ANNOTATION) {
              return new ApexInvocableVariableAnnotationImpl(node);
          }
          else if (type == INVOCABLE_VARIABLE_ANNOTATION_DESCRIPTION_PARAM) {
              return new ApexInvocableVariableAnnotationDescriptionParamImpl(node);
          }
          else if (type == INVOCABLE_VARIABLE_ANNOTATION_FORMAL_PARAMETERS) {
              return new ApexInvocableVariableAnnotationFormalParametersImpl(node);
          }
          else if (type == INVOCABLE_VARIABLE_ANNOTATION_LABEL_PARAM) {
              return new ApexInvocableVariableAnnotationLabelParamImpl(node);
          }
          else if (type == INVOCABLE_VARIABLE_ANNOTATION_REQUIRED_PARAM) {
              return new ApexInvocableVariableAnnotationRequiredParamImpl(node);
          }
          else if (type == INVOCATION_SELECTOR) {
              return new ApexInvocationSelectorImpl(node);
          }
          else if (type == IS_TEST_ANNOTATION) {
              return new ApexIsTestAnnotationImpl(node);
          }
          else if (type == IS_TEST_ANNOTATION_FORMAL_PARAMETERS) {
              return new ApexIsTestAnnotationFormalParametersImpl(node);
          }
          else if (type == IS_TEST_ANNOTATION_IS_PARALLEL_PARAM) {
              return new ApexIsTestAnnotationIsParallelParamImpl(node);
          }
          else if (type == IS_TEST_ANNOTATION_ON_INSTALL_PARAM) {
              return new ApexIsTestAnnotationOnInstallParamImpl(node);
          }
          else if (type == IS_TEST_ANNOTATION_SEE_ALL_DATA_PARAM) {
              return new ApexIsTestAnnotationSeeAllDataParamImpl(node);
          }
          else if (type == JSON_ACCESS_ANNOTATION) {
              return new ApexJsonAccessAnnotationImpl(node);
          }
          else if (type == JSON_ACCESS_ANNOTATION_DESERIALIZABLE_PARAM) {
              return new ApexJsonAccessAnnotationDeserializableParamImpl(node);
          }
          else if (type == JSON_ACCESS_ANNOTATION_FORMAL_PARAMETERS) {
              return new ApexJsonAccessAnnotationFormalParametersImpl(node);
          }
          else if (type == JSON_ACCESS_ANNOTATION_SERIALIZABLE_PARAM) {
              return new ApexJsonAccessAnnotationSerializableParamImpl(node);
          }
          else if (type == LESS_THAN_EQUALS_EXPRESSION) {
              return new ApexLessThanEqualsExpressionImpl(node);
          }
          else if (type == LESS_THAN_EXPRESSION) {
              return new ApexLessThanExpressionImpl(node);
          }
          else if (type == LIST_COLLECTION) {
              return new ApexListCollectionImpl(node);
          }
          else if (type == LIST_INSTANCE_INITIALIZER) {
              return new ApexListInstanceInitializerImpl(node);
          }
          else if (type == LITERAL_EXPRESSION) {
              return new ApexLiteralExpressionImpl(node);
          }
          else if (type == LOCAL_VARIABLE_DECLARATION) {
              // LOCAL_VARIABLE_DECLARATION (create-built) and LOCAL_VARIABLE_DECLARATION_STATEMENT
              // (plain) get separate Impl classes on consecutive branches.
              return new ApexLocalVariableDeclarationImpl(node);
          }
          else if (type == LOCAL_VARIABLE_DECLARATION_STATEMENT) {
              return new ApexLocalVariableDeclarationStatementImpl(node);
          }
          else if (type == LSHIFT_EXPRESSION) {
              return new ApexLshiftExpressionImpl(node);
          }
          else if (type == MAP_COLLECTION) {
              return new ApexMapCollectionImpl(node);
          }
          else if (type == MAP_ENTRY_INITIALIZER) {
              return new ApexMapEntryInitializerImpl(node);
          }
          else if (type == MAP_ENTRY_INITIALIZERS) {
              return new ApexMapEntryInitializersImpl(node);
          }
          else if (type == MAP_INSTANCE_INITIALIZER) {
              return new ApexMapInstanceInitializerImpl(node);
          }
          else if (type == METHOD_ANNOTATIONS) {
              return new ApexMethodAnnotationsImpl(node);
          }
          else if (type == METHOD_DECLARATION) {
              return new ApexMethodDeclarationImpl(node);
          }
          else if (type == METHOD_MODIFIERS) {
              return new ApexMethodModifiersImpl(node);
          }
          else if (type == MINUS_EXPRESSION) {
              return new ApexMinusExpressionImpl(node);
          }
          else if (type == MODULO_EXPRESSION) {
              return new ApexModuloExpressionImpl(node);
          }
          else if (type == MULTIPLY_EXPRESSION) {
              return new ApexMultiplyExpressionImpl(node);
          }
          else if (type == NAMESPACE_ACCESSIBLE_ANNOTATION) {
              return new ApexNamespaceAccessibleAnnotationImpl(node);
          }
          else if (type == NAME_IDENTIFIER) {
              return new ApexNameIdentifierImpl(node);
          }
          else if (type == NEW_EXPRESSION) {
              return new ApexNewExpressionImpl(node);
          }
          else if (type == NEW_SELECTOR) {
              return new ApexNewSelectorImpl(node);
          }
          else if (type == NOT_EQUALS_EXPRESSION) {
              return new ApexNotEqualsExpressionImpl(node);
          }
          else if (type == NULL_COALESCING_EXPRESSION) {
              return new ApexNullCoalescingExpressionImpl(node);
          }
          else if (type == OR_EXPRESSION) {
              return new ApexOrExpressionImpl(node);
          }
          else if (type == PLUS_EXPRESSION) {
              return new ApexPlusExpressionImpl(node);
          }
          else if (type == POST_DECREMENT_EXPRESSION) {
              return new ApexPostDecrementExpressionImpl(node);
          }
          else if (type == POST_INCREMENT_EXPRESSION) {
              return new ApexPostIncrementExpressionImpl(node);
          }
          else if (type == PRE_DECREMENT_EXPRESSION) {
              return new ApexPreDecrementExpressionImpl(node);
          }
          else if (type == PRE_INCREMENT_EXPRESSION) {
              return new ApexPreIncrementExpressionImpl(node);
          }
          else if (type == PRIMITIVE_TYPE) {
              return new ApexPrimitiveTypeImpl(node);
          }
          else if (type == PROPERTY_ACCESSOR_CODE_BLOCK) {
              return new ApexPropertyAccessorCodeBlockImpl(node);
          }
          else if (type == PROPERTY_ACCESSOR_MODIFIER) {
              return new ApexPropertyAccessorModifierImpl(node);
          }
          else if (type == PROPERTY_ANNOTATIONS) {
              return new ApexPropertyAnnotationsImpl(node);
          }
          else if (type == PROPERTY_BODY) {
              return new ApexPropertyBodyImpl(node);
          }
          else if (type == PROPERTY_DECLARATION) {
              return new ApexPropertyDeclarationImpl(node);
          }
          else if (type == PROPERTY_MODIFIERS) {
              return new ApexPropertyModifiersImpl(node);
          }
          else if (type == PROPERTY_READ_ACCESSOR) {
              // The two accessor kinds, both create-built, map to separate Impl classes here and
              // on the next branch.
              return new ApexPropertyReadAccessorImpl(node);
          }
          else if (type == PROPERTY_WRITE_ACCESSOR) {
              return new ApexPropertyWriteAccessorImpl(node);
          }
          else if (type == QUERY_EXPRESSION) {
              return new ApexQueryExpressionImpl(node);
          }
          else if (type == READ_ONLY_ANNOTATION) {
              return new ApexReadOnlyAnnotationImpl(node);
          }
          else if (type == REF_EXPRESSION) {
              return new ApexRefExpressionImpl(node);
          }
          else if (type == REMOTE_ACTION_ANNOTATION) {
              return new ApexRemoteActionAnnotationImpl(node);
          }
          else if (type == REST_RESOURCE_ANNOTATION) {
              return new ApexRestResourceAnnotationImpl(node);
          }
          else if (type == REST_RESOURCE_ANNOTATION_FORMAL_PARAMETERS) {
              return new ApexRestResourceAnnotationFormalParametersImpl(node);
          }
          else if (type == REST_RESOURCE_ANNOTATION_URL_MAPPING_PARAM) {
              return new ApexRestResourceAnnotationUrlMappingParamImpl(node);
          }
          else if (type == RETURN_STATEMENT) {
              return new ApexReturnStatementImpl(node);
          }
          else if (type == RSHIFT_EXPRESSION) {
              return new ApexRshiftExpressionImpl(node);
          }
          else if (type == SELECTORS) {
              return new ApexSelectorsImpl(node);
          }
          else if (type == SET_COLLECTION) {
              return new ApexSetCollectionImpl(node);
          }
          else if (type == SIMPLE_REF_EXPRESSION) {
              return new ApexSimpleRefExpressionImpl(node);
          }
          else if (type == SIZED_ARRAY_BOUND) {
              return new ApexSizedArrayBoundImpl(node);
          }
          else if (type == SIZED_ARRAY_BOUNDS) {
              return new ApexSizedArrayBoundsImpl(node);
          }
          else if (type == SOBJECT_FIELD_NAME) {
              return new ApexSobjectFieldNameImpl(node);
          }
          else if (type == SOBJECT_IDENTIFIER) {
              return new ApexSobjectIdentifierImpl(node);
          }
          else if (type == SOBJECT_REFERENCE) {
              return new ApexSobjectReferenceImpl(node);
          }
          else if (type == SOBJECT_REFERENCE_REST) {
              return new ApexSobjectReferenceRestImpl(node);
          }
          else if (type == SOBJECT_TYPE) {
              return new ApexSobjectTypeImpl(node);
          }
          else if (type == SOQL_ALIAS) {
              return new ApexSoqlAliasImpl(node);
          }
          else if (type == SOQL_ALL_ROWS_CLAUSE) {
              return new ApexSoqlAllRowsClauseImpl(node);
          }
          else if (type == SOQL_AND_EXPR) {
              return new ApexSoqlAndExprImpl(node);
          }
          else if (type == SOQL_AVG_AGGREGATE) {
              return new ApexSoqlAvgAggregateImpl(node);
          }
          else if (type == SOQL_BIND_EXPR) {
              return new ApexSoqlBindExprImpl(node);
          }
          else if (type == SOQL_CALENDAR_MONTH) {
              return new ApexSoqlCalendarMonthImpl(node);
          }
          else if (type == SOQL_CALENDAR_QUARTER) {
              return new ApexSoqlCalendarQuarterImpl(node);
          }
          else if (type == SOQL_CALENDAR_YEAR) {
              return new ApexSoqlCalendarYearImpl(node);
          }
          else if (type == SOQL_CONVERT_CURRENCY) {
              return new ApexSoqlConvertCurrencyImpl(node);
          }
          else if (type == SOQL_CONVERT_TIMEZONE) {
              return new ApexSoqlConvertTimezoneImpl(node);
          }
          else if (type == SOQL_COUNT_AGGREGATE) {
              return new ApexSoqlCountAggregateImpl(node);
          }
          else if (type == SOQL_COUNT_DISTINCT_AGGREGATE) {
              return new ApexSoqlCountDistinctAggregateImpl(node);
          }
          else if (type == SOQL_DATE_CONSTANT) {
              return new ApexSoqlDateConstantImpl(node);
          }
          else if (type == SOQL_DAY_IN_MONTH) {
              return new ApexSoqlDayInMonthImpl(node);
          }
          else if (type == SOQL_DAY_IN_WEEK) {
              return new ApexSoqlDayInWeekImpl(node);
          }
          else if (type == SOQL_DAY_IN_YEAR) {
              return new ApexSoqlDayInYearImpl(node);
          }
          else if (type == SOQL_DAY_ONLY) {
              return new ApexSoqlDayOnlyImpl(node);
          }
          else if (type == SOQL_DISTANCE) {
              return new ApexSoqlDistanceImpl(node);
          }
          else if (type == SOQL_EQUALS_EXPR_REST) {
              return new ApexSoqlEqualsExprRestImpl(node);
          }
          else if (type == SOQL_EXCLUDES_EXPR_REST) {
              return new ApexSoqlExcludesExprRestImpl(node);
          }
          else if (type == SOQL_EXPR_LEFT_HAND_SIDE) {
              // The chain moves from SOQL_EXCLUDES_EXPR_REST to SOQL_EXPR_LEFT_HAND_SIDE with no
              // branch for SOQL_EXPR.
              return new ApexSoqlExprLeftHandSideImpl(node);
          }
          else if (type == SOQL_FIELDS) {
              return new ApexSoqlFieldsImpl(node);
          }
          else if (type == SOQL_FIELDS_ARGUMENT) {
              return new ApexSoqlFieldsArgumentImpl(node);
          }
          else if (type == SOQL_FILTER_SCOPE) {
              return new ApexSoqlFilterScopeImpl(node);
          }
          else if (type == SOQL_FISCAL_MONTH) {
              return new ApexSoqlFiscalMonthImpl(node);
          }
          else if (type == SOQL_FISCAL_QUARTER) {
              return new ApexSoqlFiscalQuarterImpl(node);
          }
          else if (type == SOQL_FISCAL_YEAR) {
              return new ApexSoqlFiscalYearImpl(node);
          }
          else if (type == SOQL_FORMAT) {
              return new ApexSoqlFormatImpl(node);
          }
          else if (type == SOQL_FOR_CLAUSE) {
              return new ApexSoqlForClauseImpl(node);
          }
          else if (type == SOQL_FROM_CLAUSE) {
              return new ApexSoqlFromClauseImpl(node);
          }
          else if (type == SOQL_FROM_OBJECT) {
              return new ApexSoqlFromObjectImpl(node);
          }
          else if (type == SOQL_FROM_OBJECT_AND_ALIAS) {
              return new ApexSoqlFromObjectAndAliasImpl(node);
          }
          else if (type == SOQL_FUNCTION) {
              return new ApexSoqlFunctionImpl(node);
          }
          else if (type == SOQL_GEOLOCATION) {
              return new ApexSoqlGeolocationImpl(node);
          }
          else if (type == SOQL_GREATER_THAN_EQUALS_EXPR_REST) {
              return new ApexSoqlGreaterThanEqualsExprRestImpl(node);
          }
          else if (type == SOQL_GREATER_THAN_EXPR_REST) {
              return new ApexSoqlGreaterThanExprRestImpl(node);
          }
          else if (type == SOQL_GROUPING) {
              return new ApexSoqlGroupingImpl(node);
          }
          else if (type == SOQL_GROUP_BY_CLAUSE) {
              return new ApexSoqlGroupByClauseImpl(node);
          }
          else if (type == SOQL_GROUP_BY_CUBE_CLAUSE) {
              return new ApexSoqlGroupByCubeClauseImpl(node);
          }
          else if (type == SOQL_GROUP_BY_FIELDS) {
              return new ApexSoqlGroupByFieldsImpl(node);
          }
          else if (type == SOQL_GROUP_BY_ROLLUP_CLAUSE) {
              return new ApexSoqlGroupByRollupClauseImpl(node);
          }
          else if (type == SOQL_HAVING_CLAUSE) {
              return new ApexSoqlHavingClauseImpl(node);
          }
          else if (type == SOQL_HOUR_IN_DAY) {
              return new ApexSoqlHourInDayImpl(node);
          }
          else if (type == SOQL_INCLUDES_EXPR_REST) {
              // The SOQL_INCLUDES branch precedes SOQL_IN_, keeping the same ASCII order as the
              // constants.
              return new ApexSoqlIncludesExprRestImpl(node);
          }
          else if (type == SOQL_IN_EXPR_REST) {
              return new ApexSoqlInExprRestImpl(node);
          }
          else if (type == SOQL_LESS_THAN_EQUALS_EXPR_REST) {
              return new ApexSoqlLessThanEqualsExprRestImpl(node);
          }
          else if (type == SOQL_LESS_THAN_EXPR_REST) {
              return new ApexSoqlLessThanExprRestImpl(node);
          }
          else if (type == SOQL_LIKE_EXPR_REST) {
              return new ApexSoqlLikeExprRestImpl(node);
          }
          else if (type == SOQL_LIMIT_CLAUSE) {
              return new ApexSoqlLimitClauseImpl(node);
          }
          else if (type == SOQL_MAX_AGGREGATE) {
              return new ApexSoqlMaxAggregateImpl(node);
          }
          else if (type == SOQL_MIN_AGGREGATE) {
              return new ApexSoqlMinAggregateImpl(node);
          }
          else if (type == SOQL_NOT_EQUALS_EXPR_REST) {
              return new ApexSoqlNotEqualsExprRestImpl(node);
          }
          else if (type == SOQL_NOT_IN_EXPR_REST) {
              return new ApexSoqlNotInExprRestImpl(node);
          }
          else if (type == SOQL_OFFSET_CLAUSE) {
              return new ApexSoqlOffsetClauseImpl(node);
          }
          else if (type == SOQL_ORDER_BY_CLAUSE) {
              return new ApexSoqlOrderByClauseImpl(node);
          }
          else if (type == SOQL_ORDER_BY_EXPR) {
              return new ApexSoqlOrderByExprImpl(node);
          }
          else if (type == SOQL_ORDER_BY_FIELD) {
              return new ApexSoqlOrderByFieldImpl(node);
          }
          else if (type == SOQL_OR_EXPR) {
              return new ApexSoqlOrExprImpl(node);
          }
          else if (type == SOQL_PARENTHESIZED_SET_VALUE) {
              return new ApexSoqlParenthesizedSetValueImpl(node);
          }
          else if (type == SOQL_QUERY) {
              return new ApexSoqlQueryImpl(node);
          }
          else if (type == SOQL_RELATIONAL_EXPR) {
              return new ApexSoqlRelationalExprImpl(node);
          }
          else if (type == SOQL_SELECT_AGGREGATE) {
              return new ApexSoqlSelectAggregateImpl(node);
          }
          else if (type == SOQL_SELECT_CLAUSE) {
              return new ApexSoqlSelectClauseImpl(node);
          }
          else if (type == SOQL_SELECT_FIELD) {
              return new ApexSoqlSelectFieldImpl(node);
          }
          else if (type == SOQL_SELECT_FUNCTION) {
              return new ApexSoqlSelectFunctionImpl(node);
          }
          else if (type == SOQL_SELECT_ITEMS) {
              return new ApexSoqlSelectItemsImpl(node);
          }
          else if (type == SOQL_SELECT_SUBQUERY) {
              return new ApexSoqlSelectSubqueryImpl(node);
          }
          else if (type == SOQL_SUBQUERY) {
              return new ApexSoqlSubqueryImpl(node);
          }
          else if (type == SOQL_SUB_EXPR) {
              return new ApexSoqlSubExprImpl(node);
          }
          else if (type == SOQL_SUM_AGGREGATE) {
              return new ApexSoqlSumAggregateImpl(node);
          }
          else if (type == SOQL_TO_LABEL) {
              return new ApexSoqlToLabelImpl(node);
          }
          else if (type == SOQL_TO_LABEL_FIELDS) {
              return new ApexSoqlToLabelFieldsImpl(node);
          }
          else if (type == SOQL_TYPEOF_CLAUSE) {
              return new ApexSoqlTypeofClauseImpl(node);
          }
          else if (type == SOQL_TYPEOF_ELSE_CLAUSE) {
              return new ApexSoqlTypeofElseClauseImpl(node);
          }
          else if (type == SOQL_TYPEOF_END) {
              return new ApexSoqlTypeofEndImpl(node);
          }
          else if (type == SOQL_TYPEOF_FIELD) {
              return new ApexSoqlTypeofFieldImpl(node);
          }
          else if (type == SOQL_TYPEOF_FIELDS) {
              return new ApexSoqlTypeofFieldsImpl(node);
          }
          else if (type == SOQL_TYPEOF_WHEN_CLAUSE) {
              return new ApexSoqlTypeofWhenClauseImpl(node);
          }
          else if (type == SOQL_UNARY_NOT_EXPR) {
              return new ApexSoqlUnaryNotExprImpl(node);
          }
          else if (type == SOQL_UPDATE_CLAUSE) {
              return new ApexSoqlUpdateClauseImpl(node);
          }
          else if (type == SOQL_USING_SCOPE_CLAUSE) {
              return new ApexSoqlUsingScopeClauseImpl(node);
          }
          else if (type == SOQL_VALUE) {
              return new ApexSoqlValueImpl(node);
          }
          else if (type == SOQL_WEEK_IN_MONTH) {
              return new ApexSoqlWeekInMonthImpl(node);
          }
          else if (type == SOQL_WEEK_IN_YEAR) {
              return new ApexSoqlWeekInYearImpl(node);
          }
          else if (type == SOQL_WHERE_CLAUSE) {
              return new ApexSoqlWhereClauseImpl(node);
          }
          else if (type == SOQL_WITH_CLAUSE) {
              return new ApexSoqlWithClauseImpl(node);
          }
          else if (type == SOQL_WITH_DATA_CATEGORY_CONDITION) {
              return new ApexSoqlWithDataCategoryConditionImpl(node);
          }
          else if (type == SOQL_WITH_DATA_CATEGORY_VALUE) {
              return new ApexSoqlWithDataCategoryValueImpl(node);
          }
          else if (type == SOQL_WITH_DATA_CATEGORY_VALUES) {
              return new ApexSoqlWithDataCategoryValuesImpl(node);
          }
          else if (type == SOQL_WITH_RECORD_VISIBILITY_CONTEXT_MAX_DESCRIPTOR_PER_RECORD_PARAM) {
              return new ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParamImpl(node);
          }
          else if (type == SOQL_WITH_RECORD_VISIBILITY_CONTEXT_PARAMS) {
              return new ApexSoqlWithRecordVisibilityContextParamsImpl(node);
          }
          else if (type == SOQL_WITH_RECORD_VISIBILITY_CONTEXT_SUPPORTS_DELEGATES_PARAM) {
              return new ApexSoqlWithRecordVisibilityContextSupportsDelegatesParamImpl(node);
          }
          else if (type == SOQL_WITH_RECORD_VISIBILITY_CONTEXT_SUPPORTS_DOMAINS_PARAM) {
              return new ApexSoqlWithRecordVisibilityContextSupportsDomainsParamImpl(node);
          }
          else if (type == SOSL_CONVERT_CURRENCY) {
              return new ApexSoslConvertCurrencyImpl(node);
          }
          else if (type == SOSL_FIELDS) {
              return new ApexSoslFieldsImpl(node);
          }
          else if (type == SOSL_FIND_CLAUSE) {
              return new ApexSoslFindClauseImpl(node);
          }
          else if (type == SOSL_IN_CLAUSE) {
              return new ApexSoslInClauseImpl(node);
          }
          else if (type == SOSL_LIMIT_CLAUSE) {
              return new ApexSoslLimitClauseImpl(node);
          }
          else if (type == SOSL_LIST_VIEW_NAME) {
              return new ApexSoslListViewNameImpl(node);
          }
          else if (type == SOSL_OBJECT_TYPE) {
              return new ApexSoslObjectTypeImpl(node);
          }
          else if (type == SOSL_OBJECT_TYPES) {
              return new ApexSoslObjectTypesImpl(node);
          }
          else if (type == SOSL_OBJECT_TYPE_FIELDS) {
              return new ApexSoslObjectTypeFieldsImpl(node);
          }
          else if (type == SOSL_OFFSET_CLAUSE) {
              return new ApexSoslOffsetClauseImpl(node);
          }
          else if (type == SOSL_QUERY) {
              return new ApexSoslQueryImpl(node);
          }
          else if (type == SOSL_RETURNING_CLAUSE) {
              return new ApexSoslReturningClauseImpl(node);
          }
          else if (type == SOSL_RETURNING_LIMIT_CLAUSE) {
              return new ApexSoslReturningLimitClauseImpl(node);
          }
          else if (type == SOSL_RETURNING_OFFSET_CLAUSE) {
              return new ApexSoslReturningOffsetClauseImpl(node);
          }
          else if (type == SOSL_RETURNING_ORDER_BY_CLAUSE) {
              return new ApexSoslReturningOrderByClauseImpl(node);
          }
          else if (type == SOSL_RETURNING_USING_LISTVIEW_CLAUSE) {
              return new ApexSoslReturningUsingListviewClauseImpl(node);
          }
          else if (type == SOSL_RETURNING_WHERE_CLAUSE) {
              return new ApexSoslReturningWhereClauseImpl(node);
          }
          else if (type == SOSL_SEARCH_GROUP) {
              return new ApexSoslSearchGroupImpl(node);
          }
          else if (type == SOSL_SEARCH_QUERY) {
              return new ApexSoslSearchQueryImpl(node);
          }
          else if (type == SOSL_TO_LABEL) {
              return new ApexSoslToLabelImpl(node);
          }
          else if (type == SOSL_TO_LABEL_FIELDS) {
              return new ApexSoslToLabelFieldsImpl(node);
          }
          else if (type == SOSL_TO_LABEL_NO_ARGS) {
              return new ApexSoslToLabelNoArgsImpl(node);
          }
          else if (type == SOSL_UPDATE_CLAUSE) {
              return new ApexSoslUpdateClauseImpl(node);
          }
          else if (type == SOSL_WITH_DATA_CATEGORY_CLAUSE) {
              return new ApexSoslWithDataCategoryClauseImpl(node);
          }
          else if (type == SOSL_WITH_DIVISION_CLAUSE) {
              return new ApexSoslWithDivisionClauseImpl(node);
          }
          else if (type == SOSL_WITH_HIGHLIGHT_CLAUSE) {
              return new ApexSoslWithHighlightClauseImpl(node);
          }
          else if (type == SOSL_WITH_NETWORK_CLAUSE) {
              return new ApexSoslWithNetworkClauseImpl(node);
          }
          else if (type == SOSL_WITH_PRICEBOOK_ID_CLAUSE) {
              return new ApexSoslWithPricebookIdClauseImpl(node);
          }
          else if (type == SOSL_WITH_SNIPPET_CLAUSE) {
              return new ApexSoslWithSnippetClauseImpl(node);
          }
          else if (type == SOSL_WITH_SNIPPET_TARGET_LENGTH) {
              return new ApexSoslWithSnippetTargetLengthImpl(node);
          }
          else if (type == SOSL_WITH_SPELL_CORRECTION_CLAUSE) {
              return new ApexSoslWithSpellCorrectionClauseImpl(node);
          }
          else if (type == STATEMENT) {
              return new ApexStatementImpl(node);
          }
          else if (type == STATIC_INITIALIZER) {
              return new ApexStaticInitializerImpl(node);
          }
          else if (type == STRICT_EQUALS_EXPRESSION) {
              return new ApexStrictEqualsExpressionImpl(node);
          }
          else if (type == STRICT_NOT_EQUALS_EXPRESSION) {
              return new ApexStrictNotEqualsExpressionImpl(node);
          }
          else if (type == SUB_EXPRESSION) {
              return new ApexSubExpressionImpl(node);
          }
          else if (type == SUPER_EXPRESSION) {
              return new ApexSuperExpressionImpl(node);
          }
          else if (type == SUPPRESS_WARNINGS_ANNOTATION) {
              return new ApexSuppressWarningsAnnotationImpl(node);
          }
          else if (type == SUPPRESS_WARNINGS_ANNOTATION_FORMAL_PARAMETERS) {
              return new ApexSuppressWarningsAnnotationFormalParametersImpl(node);
          }
          else if (type == SWITCH_BODY) {
              return new ApexSwitchBodyImpl(node);
          }
          else if (type == SWITCH_ENUM_CONSTANT) {
              return new ApexSwitchEnumConstantImpl(node);
          }
          else if (type == SWITCH_LITERAL) {
              return new ApexSwitchLiteralImpl(node);
          }
          else if (type == SWITCH_SOBJECT_DECLARATION) {
              // SWITCH_SOBJECT_DECLARATION is the one create-built switch kind, matched like the
              // others.
              return new ApexSwitchSobjectDeclarationImpl(node);
          }
          else if (type == SWITCH_STATEMENT) {
              return new ApexSwitchStatementImpl(node);
          }
          else if (type == SWITCH_WHEN) {
              return new ApexSwitchWhenImpl(node);
          }
          else if (type == SYSTEM_RUN_AS_ARGUMENTS) {
              return new ApexSystemRunAsArgumentsImpl(node);
          }
          else if (type == SYSTEM_RUN_AS_STATEMENT) {
              return new ApexSystemRunAsStatementImpl(node);
          }
          else if (type == TERNARY_EXPRESSION) {
              return new ApexTernaryExpressionImpl(node);
          }
          else if (type == TEST_SETUP_ANNOTATION) {
              return new ApexTestSetupAnnotationImpl(node);
          }
          else if (type == TEST_VISIBLE_ANNOTATION) {
              return new ApexTestVisibleAnnotationImpl(node);
          }
          else if (type == THIS_EXPRESSION) {
              return new ApexThisExpressionImpl(node);
          }
          else if (type == THROW_STATEMENT) {
              return new ApexThrowStatementImpl(node);
          }
          else if (type == TRIGGER_BODY) {
              return new ApexTriggerBodyImpl(node);
          }
          else if (type == TRIGGER_DECLARATION) {
              return new ApexTriggerDeclarationImpl(node);
          }
          else if (type == TRIGGER_DML_EVENT_LIST) {
              return new ApexTriggerDmlEventListImpl(node);
          }
          else if (type == TRY_BLOCK) {
              return new ApexTryBlockImpl(node);
          }
          else if (type == TRY_FINALLY_CLAUSE) {
              return new ApexTryFinallyClauseImpl(node);
          }
          else if (type == TRY_STATEMENT) {
              return new ApexTryStatementImpl(node);
          }
          else if (type == TYPE) {
              return new ApexTypeImpl(node);
          }
          else if (type == TYPE_PARAMETERS) {
              return new ApexTypeParametersImpl(node);
          }
          else if (type == UNARY_COMP_EXPRESSION) {
              return new ApexUnaryCompExpressionImpl(node);
          }
          else if (type == UNARY_MINUS_EXPRESSION) {
              return new ApexUnaryMinusExpressionImpl(node);
          }
          else if (type == UNARY_NOT_EXPRESSION) {
              return new ApexUnaryNotExpressionImpl(node);
          }
          else if (type == UNARY_PLUS_EXPRESSION) {
              return new ApexUnaryPlusExpressionImpl(node);
          }
          else if (type == URSHIFT_EXPRESSION) {
              return new ApexUrshiftExpressionImpl(node);
          }
          else if (type == VARIABLE_DECLARATION) {
              return new ApexVariableDeclarationImpl(node);
          }
          else if (type == VARIABLE_MODIFIERS) {
              return new ApexVariableModifiersImpl(node);
          }
          else if (type == WHILE_CLAUSE) {
              return new ApexWhileClauseImpl(node);
          }
          else if (type == WHILE_CONDITION) {
              return new ApexWhileConditionImpl(node);
          }
          else if (type == WHILE_STATEMENT) {
              return new ApexWhileStatementImpl(node);
          }
          else if (type == XOR_EXPRESSION) {
              // The last of 343 branches, so an XOR_EXPRESSION node costs the most comparisons of
              // any kind.
              return new ApexXorExpressionImpl(node);
          }
          // Reached only when no branch matched: a token kind, CONSTRUCTOR_BODY,
          // ENUM_IMPLEMENTS_CLAUSE, EXPRESSION, SOQL_EXPR, or a type from elsewhere.
          // AssertionError is an Error, not an Exception, so a surrounding catch (Exception) does
          // not intercept it. The message appends the type's string form, so a failure shows which
          // kind lacked a branch.
          throw new AssertionError("Unknown element type: " + type);
      }
  }
}

/*
 * Routes visits over the Apex PSI tree by giving each element type its own visit method. By
 * default each method passes the same element to a broader method for its category, so a call
 * climbs a fixed chain until visitPsiElement hands it to the platform's visitElement. A subclass
 * overrides the narrowest method it cares about. An override on a category method such as
 * visitExpression, visitStatement, visitAnnotation or visitDeclarationOwner then receives every
 * element type whose chain passes through it, unless a narrower override stops the climb by not
 * calling super. The class holds no fields and each method only forwards its argument, so calls
 * need no ordering. Each forwarding call compiles only because the argument's type can be assigned
 * to the target's parameter type, so the chains follow the element types' inheritance.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexVisitor extends PsiElementVisitor {
  /**
   * The binary operator, literal, reference, new, cast, instanceof, ternary, unary, increment and
   * decrement expression methods also forward to visitExpression. An override of visitExpression
   * therefore sees an and-expression only when visitAndExpression is not overridden, or when its
   * override calls super.
   */
  public void visitAndExpression(@NotNull ApexAndExpression o) {
    visitExpression(o);
  }
  
  /**
   * Goes straight to visitPsiElement and skips visitExpression, so overriding visitExpression does
   * not catch elements of type ApexArgument.
   */
  public void visitArgument(@NotNull ApexArgument o) {
    visitPsiElement(o);
  }
  
  /**
   * Besides plain argument lists, this also receives ApexSystemRunAsArguments, because
   * visitSystemRunAsArguments forwards here. That call compiles only while
   * ApexSystemRunAsArguments stays assignable to ApexArguments.
   */
  public void visitArguments(@NotNull ApexArguments o) {
    visitPsiElement(o);
  }
  
  /**
   * The array bound, sized bound, index selector and initializer methods all go directly to
   * visitPsiElement. No category method sits between them, so a visitor that wants every
   * array-related node must override each one separately.
   */
  public void visitArrayBound(@NotNull ApexArrayBound o) {
    visitPsiElement(o);
  }
  
  public void visitArrayBounds(@NotNull ApexArrayBounds o) {
    visitPsiElement(o);
  }
  
  public void visitArrayIndexSelector(@NotNull ApexArrayIndexSelector o) {
    visitPsiElement(o);
  }
  
  public void visitArrayInitializer(@NotNull ApexArrayInitializer o) {
    visitPsiElement(o);
  }
  
  public void visitArrayInstanceInitializer(@NotNull ApexArrayInstanceInitializer o) {
    visitPsiElement(o);
  }
  
  /**
   * Assignment reaches visitExpression like the arithmetic operators, while the operator node
   * (visitAssignmentOperator) goes straight to visitPsiElement. An expression override therefore
   * sees the whole assignment but not its operator element.
   */
  public void visitAssignmentExpression(@NotNull ApexAssignmentExpression o) {
    visitExpression(o);
  }
  
  public void visitAssignmentOperator(@NotNull ApexAssignmentOperator o) {
    visitPsiElement(o);
  }
  
  /**
   * The Deprecated, Future, the five Http annotation, InvocableMethod, InvocableVariable, IsTest,
   * NamespaceAccessible, ReadOnly, RemoteAction, RestResource, SuppressWarnings, TestSetup and
   * TestVisible methods also forward to visitAnnotation. Trace: visitAuraEnabledAnnotation(o)
   * calls visitAnnotation(o), then visitPsiElement(o), then visitElement(o).
   */
  public void visitAuraEnabledAnnotation(@NotNull ApexAuraEnabledAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitBaseClass(@NotNull ApexBaseClass o) {
    visitPsiElement(o);
  }
  
  public void visitBitwiseAndExpression(@NotNull ApexBitwiseAndExpression o) {
    visitExpression(o);
  }
  
  public void visitBitwiseOrExpression(@NotNull ApexBitwiseOrExpression o) {
    visitExpression(o);
  }
  
  /**
   * Unlike visitLiteralExpression, which forwards to visitExpression, the boolean literal goes
   * straight to visitPsiElement. So an expression override does not receive ApexBooleanLiteral
   * through this chain.
   */
  public void visitBooleanLiteral(@NotNull ApexBooleanLiteral o) {
    visitPsiElement(o);
  }
  
  /**
   * This is one of sixteen statement methods that forward to visitStatement. The others are
   * continue, code block as statement, DML, do-while, explicit constructor invocation, expression
   * statement, for, if, local variable declaration statement, return, switch, system run-as,
   * throw, try and while.
   */
  public void visitBreakStatement(@NotNull ApexBreakStatement o) {
    visitStatement(o);
  }
  
  public void visitCastExpression(@NotNull ApexCastExpression o) {
    visitExpression(o);
  }
  
  /**
   * The catch block goes to visitPsiElement, the catch clause to visitDeclarationOwner, and the
   * caught exception declaration to visitDeclaration. A visitor handling catch code must pick
   * which of these three levels to hook.
   */
  public void visitCatchBlock(@NotNull ApexCatchBlock o) {
    visitPsiElement(o);
  }
  
  /**
   * A catch clause is grouped with code blocks and switch-when branches as a declaration owner, so
   * an override of visitDeclarationOwner receives it.
   */
  public void visitCatchClause(@NotNull ApexCatchClause o) {
    visitDeclarationOwner(o);
  }
  
  /**
   * Like the enhanced-for variable, formal parameter, switch sobject declaration and trigger
   * declaration methods, this forwards to visitDeclaration.
   */
  public void visitCatchExceptionDeclaration(@NotNull ApexCatchExceptionDeclaration o) {
    visitDeclaration(o);
  }
  
  public void visitCatchFormalParameters(@NotNull ApexCatchFormalParameters o) {
    visitPsiElement(o);
  }
  
  public void visitClassAnnotations(@NotNull ApexClassAnnotations o) {
    visitPsiElement(o);
  }
  
  public void visitClassBody(@NotNull ApexClassBody o) {
    visitPsiElement(o);
  }
  
  /**
   * Forwards to visitClassDeclarationExt, not to visitDeclaration, so a visitDeclaration override
   * is never reached for class declarations through the default chain. The same holds for enum,
   * interface, method, interface method, constructor, field, property, local variable and variable
   * declarations. Each of those climbs through its own Ext method, and every Ext method goes
   * straight to visitPsiElement.
   */
  public void visitClassDeclaration(@NotNull ApexClassDeclaration o) {
    visitClassDeclarationExt(o);
  }
  
  public void visitClassExtendsClause(@NotNull ApexClassExtendsClause o) {
    visitPsiElement(o);
  }
  
  public void visitClassImplementsClause(@NotNull ApexClassImplementsClause o) {
    visitPsiElement(o);
  }
  
  public void visitClassModifiers(@NotNull ApexClassModifiers o) {
    visitPsiElement(o);
  }
  
  public void visitClassSelector(@NotNull ApexClassSelector o) {
    visitPsiElement(o);
  }
  
  /**
   * The for-loop parts (control, classic init and update, enhanced control and init) go straight
   * to visitPsiElement. Of the loop pieces, only the enhanced-for variable declaration is routed
   * through visitDeclaration.
   */
  public void visitClassicForControl(@NotNull ApexClassicForControl o) {
    visitPsiElement(o);
  }
  
  public void visitClassicForInit(@NotNull ApexClassicForInit o) {
    visitPsiElement(o);
  }
  
  public void visitClassicForUpdate(@NotNull ApexClassicForUpdate o) {
    visitPsiElement(o);
  }
  
  /**
   * This is a middle link, because visitConstructorBody and visitPropertyAccessorCodeBlock both
   * call it. An override here receives plain code blocks, constructor bodies and property accessor
   * code blocks. If it does not call super, none of them reach visitDeclarationOwner.
   */
  public void visitCodeBlock(@NotNull ApexCodeBlock o) {
    visitDeclarationOwner(o);
  }
  
  /**
   * Routed as a statement rather than through visitCodeBlock, so a visitCodeBlock override does
   * not receive an ApexCodeBlockAsStatement element from this method.
   */
  public void visitCodeBlockAsStatement(@NotNull ApexCodeBlockAsStatement o) {
    visitStatement(o);
  }
  
  /**
   * Climbs through visitCollectionTypeExt. List, map and set collections each climb through their
   * own Ext method instead, so visitCollectionTypeExt receives none of those from their methods.
   */
  public void visitCollectionType(@NotNull ApexCollectionType o) {
    visitCollectionTypeExt(o);
  }
  
  /**
   * This is one of the two longest chains here. visitCollectionTypeOnlyType(o) calls visitType(o),
   * then visitTypeExt(o), then visitPsiElement(o), then visitElement(o): four forwarding calls. An
   * override at visitType or visitTypeExt intercepts it.
   */
  public void visitCollectionTypeOnlyType(@NotNull ApexCollectionTypeOnlyType o) {
    visitType(o);
  }
  
  public void visitConstructorAnnotations(@NotNull ApexConstructorAnnotations o) {
    visitPsiElement(o);
  }
  
  /**
   * Trace: visitConstructorBody(o) calls visitCodeBlock(o), then visitDeclarationOwner(o), then
   * visitPsiElement(o), then visitElement(o). A constructor body therefore counts as a code block
   * for visitors, and ApexConstructorBody must stay assignable to ApexCodeBlock.
   */
  public void visitConstructorBody(@NotNull ApexConstructorBody o) {
    visitCodeBlock(o);
  }
  
  public void visitConstructorDeclaration(@NotNull ApexConstructorDeclaration o) {
    visitConstructorDeclarationExt(o);
  }
  
  public void visitConstructorModifiers(@NotNull ApexConstructorModifiers o) {
    visitPsiElement(o);
  }
  
  public void visitConstructorNameIdentifier(@NotNull ApexConstructorNameIdentifier o) {
    visitPsiElement(o);
  }
  
  public void visitContinueStatement(@NotNull ApexContinueStatement o) {
    visitStatement(o);
  }
  
  /**
   * Climbs through visitDeclaredTypeExt, apart from visitType, so overriding visitType does not
   * catch declared types by default. Primitive types go straight to visitPsiElement and miss both.
   */
  public void visitDeclaredType(@NotNull ApexDeclaredType o) {
    visitDeclaredTypeExt(o);
  }
  
  public void visitDeprecatedAnnotation(@NotNull ApexDeprecatedAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitDivideExpression(@NotNull ApexDivideExpression o) {
    visitExpression(o);
  }
  
  /**
   * The DML event, operation and timing methods, and the trigger DML event list method, go
   * straight to visitPsiElement. Of the DML-named methods, only visitDmlStatement is grouped,
   * under visitStatement.
   */
  public void visitDmlEvent(@NotNull ApexDmlEvent o) {
    visitPsiElement(o);
  }
  
  public void visitDmlEventOperation(@NotNull ApexDmlEventOperation o) {
    visitPsiElement(o);
  }
  
  public void visitDmlEventTiming(@NotNull ApexDmlEventTiming o) {
    visitPsiElement(o);
  }
  
  public void visitDmlStatement(@NotNull ApexDmlStatement o) {
    visitStatement(o);
  }
  
  /**
   * The do-while, if and while conditions share visitFlowControlCondition, so one override there
   * sees all three kinds of condition. None of the for-loop control methods pass through it.
   */
  public void visitDoWhileCondition(@NotNull ApexDoWhileCondition o) {
    visitFlowControlCondition(o);
  }
  
  public void visitDoWhileStatement(@NotNull ApexDoWhileStatement o) {
    visitStatement(o);
  }
  
  public void visitEnhancedForControl(@NotNull ApexEnhancedForControl o) {
    visitPsiElement(o);
  }
  
  public void visitEnhancedForInit(@NotNull ApexEnhancedForInit o) {
    visitPsiElement(o);
  }
  
  public void visitEnhancedForVariableDeclaration(@NotNull ApexEnhancedForVariableDeclaration o) {
    visitDeclaration(o);
  }
  
  public void visitEnumAnnotations(@NotNull ApexEnumAnnotations o) {
    visitPsiElement(o);
  }
  
  public void visitEnumBody(@NotNull ApexEnumBody o) {
    visitPsiElement(o);
  }
  
  public void visitEnumConstant(@NotNull ApexEnumConstant o) {
    visitEnumConstantExt(o);
  }
  
  public void visitEnumDeclaration(@NotNull ApexEnumDeclaration o) {
    visitEnumDeclarationExt(o);
  }
  
  public void visitEnumImplementsClause(@NotNull ApexEnumImplementsClause o) {
    visitPsiElement(o);
  }
  
  public void visitEnumModifiers(@NotNull ApexEnumModifiers o) {
    visitPsiElement(o);
  }
  
  public void visitEqualsExpression(@NotNull ApexEqualsExpression o) {
    visitExpression(o);
  }
  
  public void visitExplicitConstructorInvocationStatement(@NotNull ApexExplicitConstructorInvocationStatement o) {
    visitStatement(o);
  }
  
  /**
   * This is the category hub for the Apex expression methods, and it goes directly to
   * visitPsiElement. An override here that does not call super cuts off visitPsiElement and
   * visitElement for every expression kind that reaches it.
   */
  public void visitExpression(@NotNull ApexExpression o) {
    visitPsiElement(o);
  }
  
  public void visitExpressionStatement(@NotNull ApexExpressionStatement o) {
    visitStatement(o);
  }
  
  public void visitFieldAnnotations(@NotNull ApexFieldAnnotations o) {
    visitPsiElement(o);
  }
  
  public void visitFieldDeclaration(@NotNull ApexFieldDeclaration o) {
    visitFieldDeclarationExt(o);
  }
  
  public void visitFieldModifiers(@NotNull ApexFieldModifiers o) {
    visitPsiElement(o);
  }
  
  public void visitFinallyBlock(@NotNull ApexFinallyBlock o) {
    visitPsiElement(o);
  }
  
  public void visitForControl(@NotNull ApexForControl o) {
    visitPsiElement(o);
  }
  
  public void visitForStatement(@NotNull ApexForStatement o) {
    visitStatement(o);
  }
  
  public void visitFormalParameter(@NotNull ApexFormalParameter o) {
    visitDeclaration(o);
  }
  
  /**
   * The parameter list climbs through visitFormalParametersExt, while each single parameter
   * (visitFormalParameter) climbs through visitDeclaration. List-level and parameter-level hooks
   * are therefore different override points.
   */
  public void visitFormalParameters(@NotNull ApexFormalParameters o) {
    visitFormalParametersExt(o);
  }
  
  public void visitFutureAnnotation(@NotNull ApexFutureAnnotation o) {
    visitAnnotation(o);
  }
  
  /**
   * The annotation parameter methods forward to visitAnnotationParam. The per-annotation formal
   * parameter list methods, such as visitFutureAnnotationFormalParameters, skip both
   * visitAnnotation and visitAnnotationParam and go straight to visitPsiElement.
   */
  public void visitFutureAnnotationCalloutParam(@NotNull ApexFutureAnnotationCalloutParam o) {
    visitAnnotationParam(o);
  }
  
  public void visitFutureAnnotationFormalParameters(@NotNull ApexFutureAnnotationFormalParameters o) {
    visitPsiElement(o);
  }
  
  public void visitGreaterThanEqualsExpression(@NotNull ApexGreaterThanEqualsExpression o) {
    visitExpression(o);
  }
  
  public void visitGreaterThanExpression(@NotNull ApexGreaterThanExpression o) {
    visitExpression(o);
  }
  
  public void visitHttpDeleteAnnotation(@NotNull ApexHttpDeleteAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitHttpGetAnnotation(@NotNull ApexHttpGetAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitHttpPatchAnnotation(@NotNull ApexHttpPatchAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitHttpPostAnnotation(@NotNull ApexHttpPostAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitHttpPutAnnotation(@NotNull ApexHttpPutAnnotation o) {
    visitAnnotation(o);
  }
  
  /**
   * Plain identifiers and constructor name identifiers go straight to visitPsiElement, while name
   * identifiers climb through visitNameIdentifierExt. So an override of visitNameIdentifierExt is
   * not reached for those first two types.
   */
  public void visitIdentifier(@NotNull ApexIdentifier o) {
    visitPsiElement(o);
  }
  
  public void visitIfCondition(@NotNull ApexIfCondition o) {
    visitFlowControlCondition(o);
  }
  
  public void visitIfElseClause(@NotNull ApexIfElseClause o) {
    visitPsiElement(o);
  }
  
  public void visitIfStatement(@NotNull ApexIfStatement o) {
    visitStatement(o);
  }
  
  public void visitImplementedInterfaces(@NotNull ApexImplementedInterfaces o) {
    visitPsiElement(o);
  }
  
  public void visitInstanceOfExpression(@NotNull ApexInstanceOfExpression o) {
    visitExpression(o);
  }
  
  public void visitInterfaceAnnotations(@NotNull ApexInterfaceAnnotations o) {
    visitPsiElement(o);
  }
  
  public void visitInterfaceBody(@NotNull ApexInterfaceBody o) {
    visitPsiElement(o);
  }
  
  public void visitInterfaceDeclaration(@NotNull ApexInterfaceDeclaration o) {
    visitInterfaceDeclarationExt(o);
  }
  
  public void visitInterfaceExtendsClause(@NotNull ApexInterfaceExtendsClause o) {
    visitPsiElement(o);
  }
  
  public void visitInterfaceMethodAnnotations(@NotNull ApexInterfaceMethodAnnotations o) {
    visitPsiElement(o);
  }
  
  /**
   * Interface methods climb through visitInterfaceMethodDeclarationExt, not
   * visitMethodDeclarationExt. A visitor for every method declaration must override both Ext
   * methods, or both specific ones.
   */
  public void visitInterfaceMethodDeclaration(@NotNull ApexInterfaceMethodDeclaration o) {
    visitInterfaceMethodDeclarationExt(o);
  }
  
  public void visitInterfaceModifiers(@NotNull ApexInterfaceModifiers o) {
    visitPsiElement(o);
  }
  
  public void visitInvocableMethodAnnotation(@NotNull ApexInvocableMethodAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitInvocableMethodAnnotationDescriptionParam(@NotNull ApexInvocableMethodAnnotationDescriptionParam o) {
    visitAnnotationParam(o);
  }
  
  public void visitInvocableMethodAnnotationFormalParameters(@NotNull ApexInvocableMethodAnnotationFormalParameters o) {
    visitPsiElement(o);
  }
  
  public void visitInvocableMethodAnnotationLabelParam(@NotNull ApexInvocableMethodAnnotationLabelParam o) {
    visitAnnotationParam(o);
  }
  
  public void visitInvocableVariableAnnotation(@NotNull ApexInvocableVariableAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitInvocableVariableAnnotationDescriptionParam(@NotNull ApexInvocableVariableAnnotationDescriptionParam o) {
    visitAnnotationParam(o);
  }
  
  public void visitInvocableVariableAnnotationFormalParameters(@NotNull ApexInvocableVariableAnnotationFormalParameters o) {
    visitPsiElement(o);
  }
  
  public void visitInvocableVariableAnnotationLabelParam(@NotNull ApexInvocableVariableAnnotationLabelParam o) {
    visitAnnotationParam(o);
  }
  
  public void visitInvocableVariableAnnotationRequiredParam(@NotNull ApexInvocableVariableAnnotationRequiredParam o) {
    visitAnnotationParam(o);
  }
  
  public void visitInvocationSelector(@NotNull ApexInvocationSelector o) {
    visitPsiElement(o);
  }
  
  public void visitIsTestAnnotation(@NotNull ApexIsTestAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitIsTestAnnotationFormalParameters(@NotNull ApexIsTestAnnotationFormalParameters o) {
    visitPsiElement(o);
  }
  
  public void visitIsTestAnnotationIsParallelParam(@NotNull ApexIsTestAnnotationIsParallelParam o) {
    visitAnnotationParam(o);
  }
  
  public void visitIsTestAnnotationOnInstallParam(@NotNull ApexIsTestAnnotationOnInstallParam o) {
    visitAnnotationParam(o);
  }
  
  public void visitIsTestAnnotationSeeAllDataParam(@NotNull ApexIsTestAnnotationSeeAllDataParam o) {
    visitAnnotationParam(o);
  }
  
  public void visitLessThanEqualsExpression(@NotNull ApexLessThanEqualsExpression o) {
    visitExpression(o);
  }
  
  public void visitLessThanExpression(@NotNull ApexLessThanExpression o) {
    visitExpression(o);
  }
  
  public void visitListCollection(@NotNull ApexListCollection o) {
    visitListCollectionExt(o);
  }
  
  public void visitListInstanceInitializer(@NotNull ApexListInstanceInitializer o) {
    visitPsiElement(o);
  }
  
  /**
   * Literal expressions reach visitExpression here. The switch literal and boolean literal methods
   * go straight to visitPsiElement, so the default chain does not treat them as expressions.
   */
  public void visitLiteralExpression(@NotNull ApexLiteralExpression o) {
    visitExpression(o);
  }
  
  public void visitLocalVariableDeclaration(@NotNull ApexLocalVariableDeclaration o) {
    visitLocalVariableDeclarationExt(o);
  }
  
  /**
   * The statement type goes through visitStatement, while ApexLocalVariableDeclaration climbs
   * through visitLocalVariableDeclarationExt. These are separate element types with separate
   * override points.
   */
  public void visitLocalVariableDeclarationStatement(@NotNull ApexLocalVariableDeclarationStatement o) {
    visitStatement(o);
  }
  
  public void visitLshiftExpression(@NotNull ApexLshiftExpression o) {
    visitExpression(o);
  }
  
  public void visitMapCollection(@NotNull ApexMapCollection o) {
    visitMapCollectionExt(o);
  }
  
  public void visitMapEntryInitializer(@NotNull ApexMapEntryInitializer o) {
    visitPsiElement(o);
  }
  
  public void visitMapEntryInitializers(@NotNull ApexMapEntryInitializers o) {
    visitPsiElement(o);
  }
  
  /**
   * The list, map and array instance initializer methods, and the array initializer and map entry
   * methods, go straight to visitPsiElement. They are not routed through visitExpression, even
   * though visitNewExpression is.
   */
  public void visitMapInstanceInitializer(@NotNull ApexMapInstanceInitializer o) {
    visitPsiElement(o);
  }
  
  public void visitMethodAnnotations(@NotNull ApexMethodAnnotations o) {
    visitPsiElement(o);
  }
  
  public void visitMethodDeclaration(@NotNull ApexMethodDeclaration o) {
    visitMethodDeclarationExt(o);
  }
  
  public void visitMethodModifiers(@NotNull ApexMethodModifiers o) {
    visitPsiElement(o);
  }
  
  public void visitMinusExpression(@NotNull ApexMinusExpression o) {
    visitExpression(o);
  }
  
  public void visitModuloExpression(@NotNull ApexModuloExpression o) {
    visitExpression(o);
  }
  
  public void visitMultiplyExpression(@NotNull ApexMultiplyExpression o) {
    visitExpression(o);
  }
  
  public void visitNameIdentifier(@NotNull ApexNameIdentifier o) {
    visitNameIdentifierExt(o);
  }
  
  public void visitNamespaceAccessibleAnnotation(@NotNull ApexNamespaceAccessibleAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitNewExpression(@NotNull ApexNewExpression o) {
    visitExpression(o);
  }
  
  public void visitNewSelector(@NotNull ApexNewSelector o) {
    visitPsiElement(o);
  }
  
  public void visitNotEqualsExpression(@NotNull ApexNotEqualsExpression o) {
    visitExpression(o);
  }
  
  public void visitOrExpression(@NotNull ApexOrExpression o) {
    visitExpression(o);
  }
  
  public void visitPlusExpression(@NotNull ApexPlusExpression o) {
    visitExpression(o);
  }
  
  public void visitPostDecrementExpression(@NotNull ApexPostDecrementExpression o) {
    visitExpression(o);
  }
  
  public void visitPostIncrementExpression(@NotNull ApexPostIncrementExpression o) {
    visitExpression(o);
  }
  
  public void visitPreDecrementExpression(@NotNull ApexPreDecrementExpression o) {
    visitExpression(o);
  }
  
  public void visitPreIncrementExpression(@NotNull ApexPreIncrementExpression o) {
    visitExpression(o);
  }
  
  public void visitPrimitiveType(@NotNull ApexPrimitiveType o) {
    visitPsiElement(o);
  }
  
  /**
   * Property accessor code blocks count as code blocks. Trace: visitPropertyAccessorCodeBlock(o)
   * calls visitCodeBlock(o), visitDeclarationOwner(o), visitPsiElement(o), then visitElement(o).
   */
  public void visitPropertyAccessorCodeBlock(@NotNull ApexPropertyAccessorCodeBlock o) {
    visitCodeBlock(o);
  }
  
  public void visitPropertyAccessorModifier(@NotNull ApexPropertyAccessorModifier o) {
    visitPsiElement(o);
  }
  
  public void visitPropertyAnnotations(@NotNull ApexPropertyAnnotations o) {
    visitPsiElement(o);
  }
  
  public void visitPropertyBody(@NotNull ApexPropertyBody o) {
    visitPsiElement(o);
  }
  
  public void visitPropertyDeclaration(@NotNull ApexPropertyDeclaration o) {
    visitPropertyDeclarationExt(o);
  }
  
  public void visitPropertyModifiers(@NotNull ApexPropertyModifiers o) {
    visitPsiElement(o);
  }
  
  /**
   * Read and write accessors share visitPropertyAccessor, so one override there handles both. The
   * accessor modifier method is not routed through it.
   */
  public void visitPropertyReadAccessor(@NotNull ApexPropertyReadAccessor o) {
    visitPropertyAccessor(o);
  }
  
  public void visitPropertyWriteAccessor(@NotNull ApexPropertyWriteAccessor o) {
    visitPropertyAccessor(o);
  }
  
  /**
   * The query expression is an expression, but visitSoqlQuery and visitSoslQuery go straight to
   * visitPsiElement, so visitExpression does not receive those element types.
   */
  public void visitQueryExpression(@NotNull ApexQueryExpression o) {
    visitExpression(o);
  }
  
  public void visitReadOnlyAnnotation(@NotNull ApexReadOnlyAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitRefExpression(@NotNull ApexRefExpression o) {
    visitExpression(o);
  }
  
  public void visitRemoteActionAnnotation(@NotNull ApexRemoteActionAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitRestResourceAnnotation(@NotNull ApexRestResourceAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitRestResourceAnnotationFormalParameters(@NotNull ApexRestResourceAnnotationFormalParameters o) {
    visitPsiElement(o);
  }
  
  public void visitRestResourceAnnotationUrlMappingParam(@NotNull ApexRestResourceAnnotationUrlMappingParam o) {
    visitAnnotationParam(o);
  }
  
  public void visitReturnStatement(@NotNull ApexReturnStatement o) {
    visitStatement(o);
  }
  
  public void visitRshiftExpression(@NotNull ApexRshiftExpression o) {
    visitExpression(o);
  }
  
  public void visitSelectors(@NotNull ApexSelectors o) {
    visitPsiElement(o);
  }
  
  public void visitSetCollection(@NotNull ApexSetCollection o) {
    visitSetCollectionExt(o);
  }
  
  /**
   * Simple and full reference expressions each forward to visitExpression on their own. Neither
   * forwards to the other, so overriding visitRefExpression does not catch simple references.
   */
  public void visitSimpleRefExpression(@NotNull ApexSimpleRefExpression o) {
    visitExpression(o);
  }
  
  public void visitSizedArrayBound(@NotNull ApexSizedArrayBound o) {
    visitPsiElement(o);
  }
  
  public void visitSizedArrayBounds(@NotNull ApexSizedArrayBounds o) {
    visitPsiElement(o);
  }
  
  public void visitSobjectFieldName(@NotNull ApexSobjectFieldName o) {
    visitPsiElement(o);
  }
  
  public void visitSobjectIdentifier(@NotNull ApexSobjectIdentifier o) {
    visitPsiElement(o);
  }
  
  public void visitSobjectReference(@NotNull ApexSobjectReference o) {
    visitPsiElement(o);
  }
  
  public void visitSobjectReferenceRest(@NotNull ApexSobjectReferenceRest o) {
    visitPsiElement(o);
  }
  
  public void visitSobjectType(@NotNull ApexSobjectType o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlAlias(@NotNull ApexSoqlAlias o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlAllRowsClause(@NotNull ApexSoqlAllRowsClause o) {
    visitPsiElement(o);
  }
  
  /**
   * The Soql and, bind, or, order-by, relational, sub and unary-not expression methods forward to
   * visitSoqlExpr. That method then goes to visitPsiElement and never to visitExpression, so in
   * the default chain the Soql and Apex expression groups do not overlap.
   */
  public void visitSoqlAndExpr(@NotNull ApexSoqlAndExpr o) {
    visitSoqlExpr(o);
  }
  
  /**
   * The avg, count, count distinct, max, min and sum aggregate methods, and
   * visitSoqlSelectAggregate, each go straight to visitPsiElement. There is no shared aggregate
   * hub, so each must be overridden on its own.
   */
  public void visitSoqlAvgAggregate(@NotNull ApexSoqlAvgAggregate o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlBindExpr(@NotNull ApexSoqlBindExpr o) {
    visitSoqlExpr(o);
  }
  
  /**
   * The calendar, fiscal, day, hour and week date-part methods likewise go straight to
   * visitPsiElement with no shared hub.
   */
  public void visitSoqlCalendarMonth(@NotNull ApexSoqlCalendarMonth o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlCalendarQuarter(@NotNull ApexSoqlCalendarQuarter o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlCalendarYear(@NotNull ApexSoqlCalendarYear o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlConvertCurrency(@NotNull ApexSoqlConvertCurrency o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlConvertTimezone(@NotNull ApexSoqlConvertTimezone o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlCountAggregate(@NotNull ApexSoqlCountAggregate o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlCountDistinctAggregate(@NotNull ApexSoqlCountDistinctAggregate o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlDateConstant(@NotNull ApexSoqlDateConstant o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlDayInMonth(@NotNull ApexSoqlDayInMonth o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlDayInWeek(@NotNull ApexSoqlDayInWeek o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlDayInYear(@NotNull ApexSoqlDayInYear o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlDayOnly(@NotNull ApexSoqlDayOnly o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlDistance(@NotNull ApexSoqlDistance o) {
    visitPsiElement(o);
  }
  
  /**
   * The ExprRest methods (equals, not-equals, greater and less comparisons, in, not-in, includes,
   * excludes and like) go straight to visitPsiElement, not to visitSoqlExpr. The left-hand side
   * method does the same, so a visitSoqlExpr override receives none of them.
   */
  public void visitSoqlEqualsExprRest(@NotNull ApexSoqlEqualsExprRest o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlExcludesExprRest(@NotNull ApexSoqlExcludesExprRest o) {
    visitPsiElement(o);
  }
  
  /**
   * An override here that does not call super stops visitPsiElement for all seven Soql expression
   * kinds at once.
   */
  public void visitSoqlExpr(@NotNull ApexSoqlExpr o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlExprLeftHandSide(@NotNull ApexSoqlExprLeftHandSide o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlFilterScope(@NotNull ApexSoqlFilterScope o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlFiscalMonth(@NotNull ApexSoqlFiscalMonth o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlFiscalQuarter(@NotNull ApexSoqlFiscalQuarter o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlFiscalYear(@NotNull ApexSoqlFiscalYear o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlForClause(@NotNull ApexSoqlForClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlFormat(@NotNull ApexSoqlFormat o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlFromClause(@NotNull ApexSoqlFromClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlFromObject(@NotNull ApexSoqlFromObject o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlFunction(@NotNull ApexSoqlFunction o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlGeolocation(@NotNull ApexSoqlGeolocation o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlGreaterThanEqualsExprRest(@NotNull ApexSoqlGreaterThanEqualsExprRest o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlGreaterThanExprRest(@NotNull ApexSoqlGreaterThanExprRest o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlGroupByClause(@NotNull ApexSoqlGroupByClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlGroupByCubeClause(@NotNull ApexSoqlGroupByCubeClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlGroupByFields(@NotNull ApexSoqlGroupByFields o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlGroupByRollupClause(@NotNull ApexSoqlGroupByRollupClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlGrouping(@NotNull ApexSoqlGrouping o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlHavingClause(@NotNull ApexSoqlHavingClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlHourInDay(@NotNull ApexSoqlHourInDay o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlInExprRest(@NotNull ApexSoqlInExprRest o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlIncludesExprRest(@NotNull ApexSoqlIncludesExprRest o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlLessThanEqualsExprRest(@NotNull ApexSoqlLessThanEqualsExprRest o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlLessThanExprRest(@NotNull ApexSoqlLessThanExprRest o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlLikeExprRest(@NotNull ApexSoqlLikeExprRest o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlLimitClause(@NotNull ApexSoqlLimitClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlMaxAggregate(@NotNull ApexSoqlMaxAggregate o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlMinAggregate(@NotNull ApexSoqlMinAggregate o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlNotEqualsExprRest(@NotNull ApexSoqlNotEqualsExprRest o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlNotInExprRest(@NotNull ApexSoqlNotInExprRest o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlOffsetClause(@NotNull ApexSoqlOffsetClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlOrExpr(@NotNull ApexSoqlOrExpr o) {
    visitSoqlExpr(o);
  }
  
  public void visitSoqlOrderByClause(@NotNull ApexSoqlOrderByClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlOrderByExpr(@NotNull ApexSoqlOrderByExpr o) {
    visitSoqlExpr(o);
  }
  
  public void visitSoqlOrderByField(@NotNull ApexSoqlOrderByField o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlParenthesizedSetValue(@NotNull ApexSoqlParenthesizedSetValue o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlQuery(@NotNull ApexSoqlQuery o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlRelationalExpr(@NotNull ApexSoqlRelationalExpr o) {
    visitSoqlExpr(o);
  }
  
  public void visitSoqlSelectAggregate(@NotNull ApexSoqlSelectAggregate o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlSelectClause(@NotNull ApexSoqlSelectClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlSelectField(@NotNull ApexSoqlSelectField o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlSelectFunction(@NotNull ApexSoqlSelectFunction o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlSelectItems(@NotNull ApexSoqlSelectItems o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlSelectSubquery(@NotNull ApexSoqlSelectSubquery o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlSubExpr(@NotNull ApexSoqlSubExpr o) {
    visitSoqlExpr(o);
  }
  
  /**
   * Both subquery methods go straight to visitPsiElement. No method in this class forwards to
   * visitSoqlQuery, so that method sees only what a caller passes to it directly.
   */
  public void visitSoqlSubquery(@NotNull ApexSoqlSubquery o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlSumAggregate(@NotNull ApexSoqlSumAggregate o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlToLabel(@NotNull ApexSoqlToLabel o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlToLabelFields(@NotNull ApexSoqlToLabelFields o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlTypeofClause(@NotNull ApexSoqlTypeofClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlTypeofElseClause(@NotNull ApexSoqlTypeofElseClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlTypeofEnd(@NotNull ApexSoqlTypeofEnd o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlTypeofFields(@NotNull ApexSoqlTypeofFields o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlTypeofWhenClause(@NotNull ApexSoqlTypeofWhenClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlUnaryNotExpr(@NotNull ApexSoqlUnaryNotExpr o) {
    visitSoqlExpr(o);
  }
  
  public void visitSoqlUpdateClause(@NotNull ApexSoqlUpdateClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlUsingScopeClause(@NotNull ApexSoqlUsingScopeClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlValue(@NotNull ApexSoqlValue o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlWeekInMonth(@NotNull ApexSoqlWeekInMonth o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlWeekInYear(@NotNull ApexSoqlWeekInYear o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlWhereClause(@NotNull ApexSoqlWhereClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlWithClause(@NotNull ApexSoqlWithClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlWithDataCategoryCondition(@NotNull ApexSoqlWithDataCategoryCondition o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlWithDataCategoryValue(@NotNull ApexSoqlWithDataCategoryValue o) {
    visitPsiElement(o);
  }
  
  public void visitSoqlWithDataCategoryValues(@NotNull ApexSoqlWithDataCategoryValues o) {
    visitPsiElement(o);
  }
  
  /**
   * Every Sosl method goes straight to visitPsiElement, and none shares a method with its Soql
   * counterpart. Convert-currency, limit, offset, to-label and update clause handling must
   * therefore be overridden separately for each query kind.
   */
  public void visitSoslConvertCurrency(@NotNull ApexSoslConvertCurrency o) {
    visitPsiElement(o);
  }
  
  public void visitSoslFields(@NotNull ApexSoslFields o) {
    visitPsiElement(o);
  }
  
  public void visitSoslFindClause(@NotNull ApexSoslFindClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoslInClause(@NotNull ApexSoslInClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoslLimitClause(@NotNull ApexSoslLimitClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoslObjectType(@NotNull ApexSoslObjectType o) {
    visitPsiElement(o);
  }
  
  public void visitSoslObjectTypeFields(@NotNull ApexSoslObjectTypeFields o) {
    visitPsiElement(o);
  }
  
  public void visitSoslObjectTypes(@NotNull ApexSoslObjectTypes o) {
    visitPsiElement(o);
  }
  
  public void visitSoslOffsetClause(@NotNull ApexSoslOffsetClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoslQuery(@NotNull ApexSoslQuery o) {
    visitPsiElement(o);
  }
  
  public void visitSoslReturningClause(@NotNull ApexSoslReturningClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoslReturningLimitClause(@NotNull ApexSoslReturningLimitClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoslReturningOffsetClause(@NotNull ApexSoslReturningOffsetClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoslReturningOrderByClause(@NotNull ApexSoslReturningOrderByClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoslReturningWhereClause(@NotNull ApexSoslReturningWhereClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoslSearchGroup(@NotNull ApexSoslSearchGroup o) {
    visitPsiElement(o);
  }
  
  public void visitSoslSearchQuery(@NotNull ApexSoslSearchQuery o) {
    visitPsiElement(o);
  }
  
  public void visitSoslToLabel(@NotNull ApexSoslToLabel o) {
    visitPsiElement(o);
  }
  
  public void visitSoslToLabelFields(@NotNull ApexSoslToLabelFields o) {
    visitPsiElement(o);
  }
  
  public void visitSoslToLabelNoArgs(@NotNull ApexSoslToLabelNoArgs o) {
    visitPsiElement(o);
  }
  
  public void visitSoslUpdateClause(@NotNull ApexSoslUpdateClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoslWithDataCategoryClause(@NotNull ApexSoslWithDataCategoryClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoslWithDivisionClause(@NotNull ApexSoslWithDivisionClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoslWithHighlightClause(@NotNull ApexSoslWithHighlightClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoslWithNetworkClause(@NotNull ApexSoslWithNetworkClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoslWithSnippetClause(@NotNull ApexSoslWithSnippetClause o) {
    visitPsiElement(o);
  }
  
  public void visitSoslWithSnippetTargetLength(@NotNull ApexSoslWithSnippetTargetLength o) {
    visitPsiElement(o);
  }
  
  public void visitSoslWithSpellCorrectionClause(@NotNull ApexSoslWithSpellCorrectionClause o) {
    visitPsiElement(o);
  }
  
  /**
   * This is the hub for the sixteen statement methods, and it goes directly to visitPsiElement. No
   * statement method passes through visitExpression, and no expression method passes through
   * visitStatement, so overrides of the two never overlap in the default chain.
   */
  public void visitStatement(@NotNull ApexStatement o) {
    visitPsiElement(o);
  }
  
  /**
   * A static initializer is not routed through visitCodeBlock or visitDeclarationOwner, so
   * overrides there do not see it.
   */
  public void visitStaticInitializer(@NotNull ApexStaticInitializer o) {
    visitPsiElement(o);
  }
  
  public void visitStrictEqualsExpression(@NotNull ApexStrictEqualsExpression o) {
    visitExpression(o);
  }
  
  public void visitStrictNotEqualsExpression(@NotNull ApexStrictNotEqualsExpression o) {
    visitExpression(o);
  }
  
  public void visitSubExpression(@NotNull ApexSubExpression o) {
    visitExpression(o);
  }
  
  public void visitSuperExpression(@NotNull ApexSuperExpression o) {
    visitExpression(o);
  }
  
  public void visitSuppressWarningsAnnotation(@NotNull ApexSuppressWarningsAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitSuppressWarningsAnnotationFormalParameters(@NotNull ApexSuppressWarningsAnnotationFormalParameters o) {
    visitPsiElement(o);
  }
  
  public void visitSwitchBody(@NotNull ApexSwitchBody o) {
    visitPsiElement(o);
  }
  
  /**
   * The switch enum constant goes straight to visitPsiElement, unlike an enum constant, which
   * climbs through visitEnumConstantExt.
   */
  public void visitSwitchEnumConstant(@NotNull ApexSwitchEnumConstant o) {
    visitPsiElement(o);
  }
  
  public void visitSwitchLiteral(@NotNull ApexSwitchLiteral o) {
    visitPsiElement(o);
  }
  
  public void visitSwitchSobjectDeclaration(@NotNull ApexSwitchSobjectDeclaration o) {
    visitDeclaration(o);
  }
  
  public void visitSwitchStatement(@NotNull ApexSwitchStatement o) {
    visitStatement(o);
  }
  
  /**
   * Each switch-when branch is a declaration owner, so visitDeclarationOwner overrides receive it
   * along with catch clauses and code blocks. The switch sobject declaration reaches
   * visitDeclaration instead.
   */
  public void visitSwitchWhen(@NotNull ApexSwitchWhen o) {
    visitDeclarationOwner(o);
  }
  
  /**
   * Trace: visitSystemRunAsArguments(o) calls visitArguments(o), then visitPsiElement(o), then
   * visitElement(o). The run-as statement climbs through visitStatement instead.
   */
  public void visitSystemRunAsArguments(@NotNull ApexSystemRunAsArguments o) {
    visitArguments(o);
  }
  
  public void visitSystemRunAsStatement(@NotNull ApexSystemRunAsStatement o) {
    visitStatement(o);
  }
  
  public void visitTernaryExpression(@NotNull ApexTernaryExpression o) {
    visitExpression(o);
  }
  
  public void visitTestSetupAnnotation(@NotNull ApexTestSetupAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitTestVisibleAnnotation(@NotNull ApexTestVisibleAnnotation o) {
    visitAnnotation(o);
  }
  
  public void visitThisExpression(@NotNull ApexThisExpression o) {
    visitExpression(o);
  }
  
  public void visitThrowStatement(@NotNull ApexThrowStatement o) {
    visitStatement(o);
  }
  
  public void visitTriggerBody(@NotNull ApexTriggerBody o) {
    visitPsiElement(o);
  }
  
  /**
   * Trigger declarations reach visitDeclaration directly, unlike class, enum and interface
   * declarations, which climb through their Ext methods. The trigger body goes straight to
   * visitPsiElement.
   */
  public void visitTriggerDeclaration(@NotNull ApexTriggerDeclaration o) {
    visitDeclaration(o);
  }
  
  public void visitTriggerDmlEventList(@NotNull ApexTriggerDmlEventList o) {
    visitPsiElement(o);
  }
  
  public void visitTryBlock(@NotNull ApexTryBlock o) {
    visitPsiElement(o);
  }
  
  public void visitTryFinallyClause(@NotNull ApexTryFinallyClause o) {
    visitPsiElement(o);
  }
  
  public void visitTryStatement(@NotNull ApexTryStatement o) {
    visitStatement(o);
  }
  
  /**
   * This is a middle link. Only visitCollectionTypeOnlyType forwards here in this class, so
   * overriding visitType catches plain types and collection-only types, but not declared,
   * primitive or collection types.
   */
  public void visitType(@NotNull ApexType o) {
    visitTypeExt(o);
  }
  
  public void visitTypeParameters(@NotNull ApexTypeParameters o) {
    visitPsiElement(o);
  }
  
  public void visitUnaryCompExpression(@NotNull ApexUnaryCompExpression o) {
    visitExpression(o);
  }
  
  public void visitUnaryMinusExpression(@NotNull ApexUnaryMinusExpression o) {
    visitExpression(o);
  }
  
  public void visitUnaryNotExpression(@NotNull ApexUnaryNotExpression o) {
    visitExpression(o);
  }
  
  public void visitUnaryPlusExpression(@NotNull ApexUnaryPlusExpression o) {
    visitExpression(o);
  }
  
  public void visitUrshiftExpression(@NotNull ApexUrshiftExpression o) {
    visitExpression(o);
  }
  
  public void visitVariableDeclaration(@NotNull ApexVariableDeclaration o) {
    visitVariableDeclarationExt(o);
  }
  
  public void visitVariableModifiers(@NotNull ApexVariableModifiers o) {
    visitPsiElement(o);
  }
  
  public void visitWhileClause(@NotNull ApexWhileClause o) {
    visitPsiElement(o);
  }
  
  public void visitWhileCondition(@NotNull ApexWhileCondition o) {
    visitFlowControlCondition(o);
  }
  
  public void visitWhileStatement(@NotNull ApexWhileStatement o) {
    visitStatement(o);
  }
  
  public void visitXorExpression(@NotNull ApexXorExpression o) {
    visitExpression(o);
  }
  
  /**
   * Overriding this without calling super stops visitPsiElement for every annotation kind that
   * forwards here. It receives no annotation list elements such as class, method, field or
   * property annotations, because those go straight to visitPsiElement.
   */
  public void visitAnnotation(@NotNull ApexAnnotation o) {
    visitPsiElement(o);
  }
  
  /**
   * Receives the parameter kinds of the Future, InvocableMethod, InvocableVariable, IsTest and
   * RestResource annotations. SuppressWarnings has only a formal parameter list method, which does
   * not come here.
   */
  public void visitAnnotationParam(@NotNull ApexAnnotationParam o) {
    visitPsiElement(o);
  }
  
  /**
   * Exactly one specific method forwards to each Ext method in this class. Overriding an Ext
   * method or its specific method therefore gives the same coverage, except when a caller invokes
   * the Ext method directly, and for visitTypeExt, which also receives collection-only types
   * through visitType.
   */
  public void visitClassDeclarationExt(@NotNull ApexClassDeclarationExt o) {
    visitPsiElement(o);
  }
  
  public void visitCollectionTypeExt(@NotNull ApexCollectionTypeExt o) {
    visitPsiElement(o);
  }
  
  public void visitConstructorDeclarationExt(@NotNull ApexConstructorDeclarationExt o) {
    visitPsiElement(o);
  }
  
  /**
   * Receives catch exception declarations, enhanced-for variables, formal parameters, switch
   * sobject declarations and trigger declarations. The declaration kinds that have Ext methods
   * bypass it.
   */
  public void visitDeclaration(@NotNull ApexDeclaration o) {
    visitPsiElement(o);
  }
  
  /**
   * Receives catch clauses, switch-when branches and code blocks, including constructor bodies and
   * property accessor code blocks that reach it through visitCodeBlock.
   */
  public void visitDeclarationOwner(@NotNull ApexDeclarationOwner o) {
    visitPsiElement(o);
  }
  
  public void visitDeclaredTypeExt(@NotNull ApexDeclaredTypeExt o) {
    visitPsiElement(o);
  }
  
  public void visitEnumConstantExt(@NotNull ApexEnumConstantExt o) {
    visitPsiElement(o);
  }
  
  public void visitEnumDeclarationExt(@NotNull ApexEnumDeclarationExt o) {
    visitPsiElement(o);
  }
  
  public void visitFieldDeclarationExt(@NotNull ApexFieldDeclarationExt o) {
    visitPsiElement(o);
  }
  
  public void visitFlowControlCondition(@NotNull ApexFlowControlCondition o) {
    visitPsiElement(o);
  }
  
  public void visitFormalParametersExt(@NotNull ApexFormalParametersExt o) {
    visitPsiElement(o);
  }
  
  public void visitInterfaceDeclarationExt(@NotNull ApexInterfaceDeclarationExt o) {
    visitPsiElement(o);
  }
  
  public void visitInterfaceMethodDeclarationExt(@NotNull ApexInterfaceMethodDeclarationExt o) {
    visitPsiElement(o);
  }
  
  public void visitListCollectionExt(@NotNull ApexListCollectionExt o) {
    visitPsiElement(o);
  }
  
  public void visitLocalVariableDeclarationExt(@NotNull ApexLocalVariableDeclarationExt o) {
    visitPsiElement(o);
  }
  
  public void visitMapCollectionExt(@NotNull ApexMapCollectionExt o) {
    visitPsiElement(o);
  }
  
  public void visitMethodDeclarationExt(@NotNull ApexMethodDeclarationExt o) {
    visitPsiElement(o);
  }
  
  public void visitNameIdentifierExt(@NotNull ApexNameIdentifierExt o) {
    visitPsiElement(o);
  }
  
  public void visitPropertyAccessor(@NotNull ApexPropertyAccessor o) {
    visitPsiElement(o);
  }
  
  public void visitPropertyDeclarationExt(@NotNull ApexPropertyDeclarationExt o) {
    visitPsiElement(o);
  }
  
  public void visitSetCollectionExt(@NotNull ApexSetCollectionExt o) {
    visitPsiElement(o);
  }
  
  public void visitTypeExt(@NotNull ApexTypeExt o) {
    visitPsiElement(o);
  }
  
  public void visitVariableDeclarationExt(@NotNull ApexVariableDeclarationExt o) {
    visitPsiElement(o);
  }
  
  /**
   * Every chain in this class ends here, and this method hands the element to the platform's
   * visitElement. A subclass that overrides visitElement sees each Apex element whose specific and
   * category methods are not overridden, or whose overrides call super. It also sees any element a
   * caller passes to visitElement directly.
   */
  public void visitPsiElement(@NotNull PsiElement o) {
    visitElement(o);
  }
}

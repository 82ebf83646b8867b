/*
 * Type-checks Apex PSI elements against the types their context requires and reports each mismatch
 * as an error, with cast quick fixes where an expression can be cast. visitElement routes each
 * element to one context-specific check. That check works out the expected types (a declared
 * variable type, a parameter type, Boolean for conditions, numeric types for arithmetic, and so
 * on) and the actual types of the expressions involved. Every check goes through a chain of
 * checkForIllegalAssignment overloads that turn the inputs into two sets of ApexExpressionType and
 * end in the five-argument overload. That overload accepts the pair when the sets share a type, an
 * actual type is NULL, a score test passes or isKnownException matches; otherwise it registers one
 * problem on the shared ProblemsHolder.
 */
package com.raldevo.intellij.inspection.illegalAssignment;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexAndExpression;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexArithmeticExpression;
import com.raldevo.intellij.psi.ApexArrayInitializer;
import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexAssignmentOperator;
import com.raldevo.intellij.psi.ApexBinaryExpression;
import com.raldevo.intellij.psi.ApexCatchClause;
import com.raldevo.intellij.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.psi.ApexCatchFormalParameters;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexClassicForControl;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDmlStatement;
import com.raldevo.intellij.psi.ApexEnhancedForControl;
import com.raldevo.intellij.psi.ApexEnhancedForInit;
import com.raldevo.intellij.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexFlowControlCondition;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexListInstanceInitializer;
import com.raldevo.intellij.psi.ApexLogicalExpression;
import com.raldevo.intellij.psi.ApexMapEntryInitializer;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexOrExpression;
import com.raldevo.intellij.psi.ApexPlusExpression;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.ApexQueryExpression;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexRelationalExpression;
import com.raldevo.intellij.psi.ApexReturnStatement;
import com.raldevo.intellij.psi.ApexSelectors;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexSwitchLiteral;
import com.raldevo.intellij.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.psi.ApexSwitchStatement;
import com.raldevo.intellij.psi.ApexSystemRunAsArguments;
import com.raldevo.intellij.psi.ApexTernaryExpression;
import com.raldevo.intellij.psi.ApexThrowStatement;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexUnaryExpression;
import com.raldevo.intellij.psi.ApexUnaryNotExpression;
import com.raldevo.intellij.psi.ApexUnaryPlusExpression;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.PsiReferenceCache$PsiReferenceCacheHolder;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.SObjectUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexSystemNamespace;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no per-element state between visits; every check reads only the element it is given and
 * writes only to the holder.
 */
class ApexIllegalAssignmentInspection$ApexIllegalAssignmentInspectionVisitor extends PsiElementVisitor {
   /**
    * Matches Database.query as whole words, ignoring case, with optional whitespace around the
    * dot. For example "database . QUERY(q)" matches, while "MyDatabase.query" does not, because \b
    * needs a word boundary before Database. It is applied only to the text of ref expressions
    * iterated by enhanced for loops.
    */
   private static final Pattern DATABASE_QUERY_PATTERN = Pattern.compile("(?i)\\bDatabase\\s*\\.\\s*query\\b");
   /**
    * Data types the first System.runAs argument may have. The linked set keeps User before
    * Version, and that order carries into the expected types listed in the reported message.
    */
   private static final Set<ApexDataType> SYSTEM_RUN_AS_EXPECTED_DATA_TYPES = new LinkedHashSet(Arrays.asList(ApexDataType.USER, ApexDataType.VERSION));
   private static final String CLONE_METHOD_NAME = "clone";
   /**
    * Full method name compared, ignoring case, with resolved method declarations in
    * isKnownException: the preferred spelling of the System namespace followed by
    * ".Database.query".
    */
   private static final String DATABASE_QUERY_METHOD_NAME = ApexSystemNamespace.SYSTEM.getPreferredForm() + ".Database" + ".query";
   /**
    * Sink for every problem this visitor reports, and the visitor's only instance state.
    */
   private final ProblemsHolder holder;

   /**
    * Rejects a null holder with IllegalArgumentException before storing it.
    */
   ApexIllegalAssignmentInspection$ApexIllegalAssignmentInspectionVisitor(@NotNull ProblemsHolder holder) {
      if(holder == null) {
         $$$reportNull$$$0(0);
      }

      this.holder = holder;
   }

   /**
    * Branches are tested in order and only the first match runs, so each element gets at most one
    * check here. Elements of any other class are ignored.
    */
   public void visitElement(PsiElement element) {
      if(element instanceof ApexBinaryExpression) {
         this.checkAssignmentOrComparisonExpression((ApexBinaryExpression)element);
      } else if(element instanceof ApexVariableDeclaration) {
         this.checkVariableDeclaration((ApexVariableDeclaration)element);
      } else if(element instanceof ApexArrayInitializer || element instanceof ApexListInstanceInitializer) {
         this.checkArrayOrListInitializer(element);
      } else if(element instanceof ApexMapEntryInitializer) {
         this.checkMapInitializer((ApexMapEntryInitializer)element);
      } else if(element instanceof ApexLogicalExpression) {
         this.checkLogicalExpression((ApexLogicalExpression)element);
      } else if(element instanceof ApexArithmeticExpression) {
         this.checkArithmeticExpression((ApexArithmeticExpression)element);
      } else if(element instanceof ApexUnaryExpression && (!(element instanceof ApexUnaryPlusExpression) || !(element.getParent() instanceof ApexPlusExpression))) {
         this.checkUnaryExpression((ApexUnaryExpression)element);
      } else if(element instanceof ApexUnaryNotExpression) {
         this.checkUnaryNotExpression((ApexUnaryNotExpression)element);
      } else if(element instanceof ApexTernaryExpression) {
         this.checkTernaryExpression((ApexTernaryExpression)element);
      } else if(element instanceof ApexArgument) {
         this.checkInvocationArgument((ApexArgument)element);
      } else if(element instanceof ApexEnhancedForControl) {
         this.checkEnhancedForStatement((ApexEnhancedForControl)element);
      } else if(element instanceof ApexClassicForControl) {
         this.checkClassicForStatement((ApexClassicForControl)element);
      } else if(element instanceof ApexFlowControlCondition) {
         this.checkFlowControlCondition((ApexFlowControlCondition)element);
      } else if(element instanceof ApexSwitchStatement) {
         this.checkSwitchExpression((ApexSwitchStatement)element);
      } else if(element instanceof ApexSwitchLiteral) {
         this.checkSwitchLiteral((ApexSwitchLiteral)element);
      } else if(element instanceof ApexSwitchSobjectDeclaration) {
         this.checkSwitchSobjectDeclaration((ApexSwitchSobjectDeclaration)element);
      } else if(element instanceof ApexDmlStatement) {
         this.checkDmlStatement((ApexDmlStatement)element);
      } else if(element instanceof ApexReturnStatement) {
         this.checkReturnStatement((ApexReturnStatement)element);
      } else if(element instanceof ApexSystemRunAsArguments) {
         this.checkSystemRunAsStatement((ApexSystemRunAsArguments)element);
      } else if(element instanceof ApexThrowStatement) {
         this.checkThrowStatement((ApexThrowStatement)element);
      } else if(element instanceof ApexCatchClause) {
         this.checkCatchClause((ApexCatchClause)element);
      }

   }

   /**
    * Checks binary expressions by treating the left operand's types as expected and the right
    * operand as actual. When the binary expression is an ApexRelationalExpression, the core
    * overload also accepts the reverse direction. A missing left operand gives an empty expected
    * set and a missing right operand gives no actual types; either way nothing is reported.
    */
   private void checkAssignmentOrComparisonExpression(@NotNull ApexBinaryExpression binaryExpression) {
      if(binaryExpression == null) {
         $$$reportNull$$$0(1);
      }

      ApexExpression lhsExpression = binaryExpression.getLhsExpression();
      ApexExpression rhsExpression = binaryExpression.getRhsExpression();
      Set lhsExpressionTypes;
      if(lhsExpression != null) {
         lhsExpressionTypes = ApexExpressionUtil.getExpressionTypes(lhsExpression);
      } else {
         lhsExpressionTypes = Collections.emptySet();
      }

      if(binaryExpression instanceof ApexAssignmentExpression) {
         ApexAssignmentExpression assignmentExpression = (ApexAssignmentExpression)binaryExpression;
         ApexAssignmentOperator assignmentOperator;
         // Only a += operator, recognised by the element type of the operator's first child, takes
         // the String shortcut; a plain = goes straight to the full check.
         if((assignmentOperator = assignmentExpression.getAssignmentOperator()) != null && ApexPsiUtil.getElementType(assignmentOperator.getFirstChild()) == ApexTypes.PLUSEQ) {
            Iterator typeIterator = lhsExpressionTypes.iterator();

            // String += anything is always allowed
            while(typeIterator.hasNext()) {
               ApexExpressionType lhsType = (ApexExpressionType)typeIterator.next();
               ApexDataType dataType = lhsType.getDataType();
               // One String among several possible left-side types is enough to return without any
               // check.
               if(dataType == ApexDataType.STRING) {
                  return;
               }
            }
         }
      }

      // Resolves to the single-expression overload: the problem is highlighted on the whole binary
      // expression, while cast fixes target the right operand.
      this.checkForIllegalAssignment(binaryExpression, lhsExpressionTypes, rhsExpression);
   }

   /**
    * Checks a declaration's initializer against its declared type. A declaration without a
    * resolved type passes an empty set and one without an initializer passes null; both end
    * without a report.
    */
   private void checkVariableDeclaration(@NotNull ApexVariableDeclaration variableDeclaration) {
      if(variableDeclaration == null) {
         $$$reportNull$$$0(2);
      }

      ApexExpressionType expressionType = variableDeclaration.getExpressionType();
      this.checkForIllegalAssignment(variableDeclaration, expressionType != null?Collections.singleton(expressionType):Collections.<ApexExpressionType>emptySet(), variableDeclaration.getExpression());
   }

   /**
    * Checks every direct element of an array or list initializer against the element type of the
    * enclosing new expression, e.g. each item of new List<Integer>{1, 'a'} against Integer. Only
    * the first resolved type of the new expression is used. That type must be an array or
    * collection with exactly one type parameter, which leaves map initializers to
    * checkMapInitializer.
    */
   private void checkArrayOrListInitializer(@NotNull PsiElement initializer) {
      if(initializer == null) {
         $$$reportNull$$$0(3);
      }

      ApexNewExpression parentOfType;
      if((parentOfType = (ApexNewExpression)ApexPsiUtil.getParentOfType(initializer, ApexNewExpression.class)) != null) {
         Set expressionTypes = ApexExpressionUtil.getExpressionTypes(parentOfType);
         ApexExpressionType firstItem = (ApexExpressionType)ContainerUtil.getFirstItem(expressionTypes);
         if(firstItem.isArray() || firstItem.isCollectionType()) {
            ApexExpressionType[] typeParameters;
            if((typeParameters = firstItem.getTypeParameters()) != null && typeParameters.length == 1) {
               ApexExpressionType elementType;
               if((elementType = typeParameters[0]) != null) {
                  // Only the direct elements of this initializer, not those of nested new expressions
                  PsiElement[] elements;
                  // An element qualifies when it is a valid expression, its parent is an array or
                  // list initializer, and the nearest enclosing new expression found for it is the
                  // very object found for this initializer. That identity test is what drops items
                  // belonging to an inner new expression.
                  if(!ArrayUtil.isEmpty(elements = PsiTreeUtil.collectElements(initializer, (element) -> {
                     if(!(element instanceof ApexExpression) || !element.isValid()) {
                        return false;
                     } else {
                        PsiElement parent;
                        if((parent = element.getParent()) == null) {
                           return false;
                        } else if(!(parent instanceof ApexArrayInitializer) && !(parent instanceof ApexListInstanceInitializer)) {
                           return false;
                        } else {
                           ApexNewExpression candidateNewExpression;
                           if((candidateNewExpression = (ApexNewExpression)ApexPsiUtil.getParentOfType(element, ApexNewExpression.class, true)) == parentOfType) {
                              return true;
                           }

                           return false;
                        }
                     }
                  }))) {
                     // Copies the collected elements into a list of expressions so that each can
                     // be passed to the single-expression overload below.
                     List expressionList = new ArrayList(elements.length);
                     PsiElement[] elementArray = elements;
                     int length = elements.length;

                     for(int i = 0; i < length; ++i) {
                        PsiElement element = elementArray[i];
                        expressionList.add((ApexExpression)element);
                     }

                     Iterator expressionIterator = expressionList.iterator();

                     while(expressionIterator.hasNext()) {
                        ApexExpression expression = (ApexExpression)expressionIterator.next();
                        // Each item is both the actual expression and the highlighted element, so
                        // the error marks only the offending item and a cast fix can target it.
                        this.checkForIllegalAssignment(initializer, Collections.singleton(elementType), expression, expression);
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Checks a map entry's key and value against the two type parameters of the enclosing new
    * expression's first type. The entry is skipped when it does not hold exactly two expressions
    * or the map type lacks two parameters. Key and value are checked separately, and each is
    * highlighted on itself.
    */
   private void checkMapInitializer(@NotNull ApexMapEntryInitializer mapEntryInitializer) {
      if(mapEntryInitializer == null) {
         $$$reportNull$$$0(4);
      }

      ApexNewExpression parentOfType;
      if((parentOfType = (ApexNewExpression)ApexPsiUtil.getParentOfType(mapEntryInitializer, ApexNewExpression.class)) != null) {
         Set expressionTypes = ApexExpressionUtil.getExpressionTypes(parentOfType);
         ApexExpressionType firstItem = (ApexExpressionType)ContainerUtil.getFirstItem(expressionTypes);
         if(firstItem.isCollectionType()) {
            ApexExpressionType[] typeParameters;
            if((typeParameters = firstItem.getTypeParameters()) != null && typeParameters.length == 2) {
               ApexExpressionType keyType = typeParameters[0];
               ApexExpressionType valueType = typeParameters[1];
               List expressionList;
               if((expressionList = mapEntryInitializer.getExpressionList()) != null && expressionList.size() == 2) {
                  ApexExpression keyExpression = (ApexExpression)expressionList.get(0);
                  if(keyType != null && keyExpression != null) {
                     this.checkForIllegalAssignment(mapEntryInitializer, Collections.singleton(keyType), keyExpression, keyExpression);
                  }

                  ApexExpression valueExpression = (ApexExpression)expressionList.get(1);
                  if(valueType != null && valueExpression != null) {
                     this.checkForIllegalAssignment(mapEntryInitializer, Collections.singleton(valueType), valueExpression, valueExpression);
                  }
               }
            }
         }
      }

   }

   private void checkLogicalExpression(@NotNull ApexLogicalExpression logicalExpression) {
      if(logicalExpression == null) {
         $$$reportNull$$$0(5);
      }

      // And/or expressions accept only Boolean operands; any other logical expression accepts
      // Boolean, Integer or Long. The data-type overload checks each operand in the list on its
      // own.
      this.checkForIllegalAssignment(logicalExpression, (Set)(!(logicalExpression instanceof ApexOrExpression) && !(logicalExpression instanceof ApexAndExpression)?new LinkedHashSet(Arrays.asList(new ApexDataType[]{ApexDataType.BOOLEAN, ApexDataType.INTEGER, ApexDataType.LONG})):Collections.singleton(ApexDataType.BOOLEAN)), logicalExpression.getExpressionList());
   }

   private void checkArithmeticExpression(@NotNull ApexArithmeticExpression arithmeticExpression) {
      if(arithmeticExpression == null) {
         $$$reportNull$$$0(6);
      }

      // Plus expressions are not checked here. Every other arithmetic expression needs each
      // operand to have a numeric or date/time data type.
      if(!(arithmeticExpression instanceof ApexPlusExpression)) {
         this.checkForIllegalAssignment(arithmeticExpression, ApexDataType.NUMERIC_AND_DATE_TIME_DATA_TYPES, arithmeticExpression.getExpressionList());
      }

   }

   /**
    * Requires the single operand to have a numeric or date/time data type; a unary expression
    * without an operand is not checked.
    */
   private void checkUnaryExpression(@NotNull ApexUnaryExpression unaryExpression) {
      if(unaryExpression == null) {
         $$$reportNull$$$0(7);
      }

      ApexExpression expression;
      if((expression = unaryExpression.getExpression()) != null) {
         this.checkForIllegalAssignment(unaryExpression, ApexDataType.NUMERIC_AND_DATE_TIME_DATA_TYPES, Collections.singleton(expression));
      }

   }

   /**
    * Requires the operand of a logical not to be Boolean; a missing operand skips the check.
    */
   private void checkUnaryNotExpression(@NotNull ApexUnaryNotExpression unaryNotExpression) {
      if(unaryNotExpression == null) {
         $$$reportNull$$$0(8);
      }

      ApexExpression expression;
      if((expression = unaryNotExpression.getExpression()) != null) {
         this.checkForIllegalAssignment(unaryNotExpression, Collections.singleton(ApexDataType.BOOLEAN), Collections.singleton(expression));
      }

   }

   /**
    * Only the condition, the first of exactly three operands, must be Boolean, and the two
    * branches are not compared here. A ternary with any other operand count is skipped.
    */
   private void checkTernaryExpression(@NotNull ApexTernaryExpression ternaryExpression) {
      if(ternaryExpression == null) {
         $$$reportNull$$$0(9);
      }

      List expressionList;
      if((expressionList = ternaryExpression.getExpressionList()) != null && expressionList.size() == 3) {
         ApexExpression condition = (ApexExpression)expressionList.get(0);
         this.checkForIllegalAssignment(ternaryExpression, Collections.singleton(ApexDataType.BOOLEAN), Collections.singleton(condition));
      }

   }

   /**
    * Checks a call argument against the parameter at the same position in every declaration the
    * call resolves to, so the argument passes if it fits any overload. Example: with foo(Integer)
    * and foo(String, Id), the argument at index 0 is expected to be Integer or String. The
    * argument at index 1 is checked against Id alone, because the one-parameter overload has no
    * second parameter.
    */
   private void checkInvocationArgument(@NotNull ApexArgument argument) {
      if(argument == null) {
         $$$reportNull$$$0(10);
      }

      ApexArguments arguments;
      List argumentList;
      int argumentIndex;
      // An argument missing from its enclosing argument list stops the check here; a non-negative
      // index is what makes the parameter lookup below meaningful.
      if((arguments = (ApexArguments)ApexPsiUtil.getParentOfType(argument, ApexArguments.class)) != null && !ContainerUtil.isEmpty(argumentList = arguments.getArgumentList()) && (argumentIndex = argumentList.indexOf(argument)) >= 0) {
         // The call site is the nearest new expression, selector chain or explicit constructor
         // call; for a selector chain, its parent is used instead when that parent is an
         // expression.
         PsiElement invocation = PsiTreeUtil.getParentOfType(argument, new Class[]{ApexNewExpression.class, ApexSelectors.class, ApexExplicitConstructorInvocationStatement.class});
         if(invocation instanceof ApexSelectors) {
            PsiElement invocationParent = invocation.getParent();
            if(invocationParent instanceof ApexExpression) {
               invocation = invocationParent;
            }
         }

         // Only call sites that hold cached references can be resolved; any other kind leaves the
         // argument unchecked.
         if(invocation instanceof PsiReferenceCache$PsiReferenceCacheHolder) {
            PsiReferenceCache$PsiReferenceCacheHolder referenceCacheHolder = (PsiReferenceCache$PsiReferenceCacheHolder)invocation;
            LinkedHashSet invokables = new LinkedHashSet();
            PsiReference[] references = referenceCacheHolder.getReferences();
            int length = references.length;

            int i;
            PsiReference reference;
            Collection declarations;
            for(i = 0; i < length; ++i) {
               reference = references[i];
               // Declarations are gathered from each ApexDeclarationReference; other reference
               // kinds and empty results add nothing.
               if(reference instanceof ApexDeclarationReference && !ContainerUtil.isEmpty(declarations = ((ApexDeclarationReference)reference).getDeclarations())) {
                  Iterator declarationIterator = declarations.iterator();

                  while(declarationIterator.hasNext()) {
                     ApexDeclaration declaration = (ApexDeclaration)declarationIterator.next();
                     // SObject and exception constructors are not checked
                     if(!(declaration instanceof ApexConstructorDeclaration) || !ApexLanguage.isSObjectType(declaration.getContainingTypeDeclaration()) && !ApexLanguage.isExceptionType(declaration.getContainingTypeDeclaration())) {
                        if(declaration instanceof ApexInvokableDeclaration) {
                           invokables.add((ApexInvokableDeclaration)declaration);
                        }
                     }
                  }
               }
            }

            // The linked set keeps overloads in resolution order and drops duplicates when several
            // references resolve to the same declaration.
            if(!ContainerUtil.isEmpty(invokables)) {
               LinkedHashSet parameterTypes = new LinkedHashSet();
               Iterator invokableIterator = invokables.iterator();

               while(invokableIterator.hasNext()) {
                  ApexInvokableDeclaration invokable = (ApexInvokableDeclaration)invokableIterator.next();
                  List parameters;
                  // Overloads with too few parameters contribute no type and null parameter types
                  // are dropped; if nothing remains, the argument is not checked.
                  if(!ContainerUtil.isEmpty(parameters = invokable.getParameters()) && parameters.size() > argumentIndex) {
                     ApexFormalParameter parameter;
                     if((parameter = (ApexFormalParameter)parameters.get(argumentIndex)) != null) {
                        ContainerUtil.addIfNotNull(parameterTypes, parameter.getExpressionType());
                     }
                  }
               }

               if(!ContainerUtil.isEmpty(parameterTypes)) {
                  // Highlighted on the whole argument with cast fixes on its expression. Because
                  // the original element is an ApexArgument, the core overload uses the
                  // argument-specific message.
                  this.checkForIllegalAssignment(argument, parameterTypes, argument.getExpression());
               }
            }
         }
      }

   }

   /**
    * Checks that the element type of the iterated expression fits the declared loop variable type.
    * Element types come from each resolved type of the expression that has exactly one type
    * parameter, e.g. List<Account> contributes Account.
    */
   private void checkEnhancedForStatement(@NotNull ApexEnhancedForControl enhancedForControl) {
      if(enhancedForControl == null) {
         $$$reportNull$$$0(11);
      }

      ApexExpression expression;
      if((expression = enhancedForControl.getExpression()) != null) {
         LinkedHashSet elementTypes = new LinkedHashSet();
         Set expressionTypes;
         if(!ContainerUtil.isEmpty(expressionTypes = ApexExpressionUtil.getExpressionTypes(expression))) {
            Iterator typeIterator = expressionTypes.iterator();

            while(typeIterator.hasNext()) {
               ApexExpressionType expressionType = (ApexExpressionType)typeIterator.next();
               ApexExpressionType[] typeParameters;
               ApexExpressionType typeParameter;
               if((typeParameters = expressionType.getTypeParameters()) != null && typeParameters.length == 1 && (typeParameter = typeParameters[0]) != null) {
                  elementTypes.add(typeParameter);
                  // Only SOQL query expressions and ref expressions whose text matches
                  // DATABASE_QUERY_PATTERN go on to the step below; every other iterable
                  // contributes just its element type.
                  if(!(expression instanceof ApexQueryExpression) && (!(expression instanceof ApexRefExpression) || !DATABASE_QUERY_PATTERN.matcher(expression.getText()).find())) {
                     continue;
                  }

                  // A query result can also be iterated as a whole list per loop pass
                  ApexTypeDeclaration typeDeclaration;
                  // The whole list type is added beside its element type only when the element
                  // resolves to an SObject type declaration. That lets a loop variable declared as
                  // the list type pass as well.
                  if(ApexLanguage.isSObjectType(typeDeclaration = typeParameter.getTypeDeclaration())) {
                     elementTypes.add(expressionType);
                  }
               }
            }
         }

         ApexEnhancedForInit enhancedForInit;
         ApexEnhancedForVariableDeclaration enhancedForVariableDeclaration;
         ApexType variableType;
         ApexExpressionType variableExpressionType;
         // Nothing is checked when no element type was found or the loop variable's declared type
         // cannot be resolved.
         if(!elementTypes.isEmpty() && (enhancedForInit = enhancedForControl.getEnhancedForInit()) != null && (enhancedForVariableDeclaration = enhancedForInit.getEnhancedForVariableDeclaration()) != null && (variableType = enhancedForVariableDeclaration.getType()) != null && (variableExpressionType = variableType.getExpressionType()) != null) {
            // The variable's type is the expected type and the element types are the actual ones.
            // The set overload offers no cast fix, and the problem is highlighted on the loop
            // variable declaration.
            this.checkForIllegalAssignment(enhancedForControl, Collections.singleton(variableExpressionType), elementTypes, enhancedForVariableDeclaration);
         }
      }

   }

   /**
    * Requires the condition of a classic for loop to be Boolean; a loop without a condition is
    * skipped.
    */
   private void checkClassicForStatement(@NotNull ApexClassicForControl classicForControl) {
      if(classicForControl == null) {
         $$$reportNull$$$0(12);
      }

      ApexExpression expression;
      if((expression = classicForControl.getExpression()) != null) {
         this.checkForIllegalAssignment(classicForControl, Collections.singleton(ApexDataType.BOOLEAN), Collections.singleton(expression));
      }

   }

   /**
    * Requires a flow-control condition to be Boolean. Through the data-type overload, the
    * condition itself is highlighted and offered a cast.
    */
   private void checkFlowControlCondition(@NotNull ApexFlowControlCondition flowControlCondition) {
      if(flowControlCondition == null) {
         $$$reportNull$$$0(13);
      }

      ApexExpression expression;
      if((expression = flowControlCondition.getExpression()) != null) {
         this.checkForIllegalAssignment(flowControlCondition, Collections.singleton(ApexDataType.BOOLEAN), Collections.singleton(expression));
      }

   }

   /**
    * A switch whose expression types include an enum or SObject type is not checked. Any other
    * switch expression must be one of the numeric types or String.
    */
   private void checkSwitchExpression(@NotNull ApexSwitchStatement switchStatement) {
      if(switchStatement == null) {
         $$$reportNull$$$0(14);
      }

      ApexExpression expression;
      Set expressionTypes;
      if((expression = switchStatement.getExpression()) != null && !ContainerUtil.isEmpty(expressionTypes = ApexExpressionUtil.getExpressionTypes(expression))) {
         boolean enumFound = false;
         boolean sobjectFound = false;
         Iterator typeIterator = expressionTypes.iterator();

         // The scan stops at the first enum or SObject type, so one such type among several
         // possible types is enough to skip the check.
         while(typeIterator.hasNext()) {
            ApexExpressionType expressionType = (ApexExpressionType)typeIterator.next();
            ApexTypeDeclaration typeDeclaration;
            if((typeDeclaration = expressionType.getTypeDeclaration()) instanceof ApexEnumDeclaration) {
               enumFound = true;
               break;
            }

            if(ApexLanguage.isSObjectType(typeDeclaration)) {
               sobjectFound = true;
               break;
            }
         }

         if(!enumFound && !sobjectFound) {
            Project project = switchStatement.getProject();
            HashSet expectedTypes = new HashSet();

            // Expected set: one type for each entry of NUMERIC_DATA_TYPES plus String, built as
            // expression types for the switch's project.
            for(ApexDataType dataType : ApexDataType.NUMERIC_DATA_TYPES) {
               expectedTypes.add(new ApexExpressionType(project, dataType));
            }

            expectedTypes.add(new ApexExpressionType(project, ApexDataType.STRING));
            // The switch expression is both highlighted and offered casts to each numeric type and
            // String.
            this.checkForIllegalAssignment(switchStatement, expectedTypes, expression, expression);
         }

      }
   }

   /**
    * Checks each when-literal against the types of the switch expression. The direction is
    * reversed here: the switch expression's types are the expected ones and the literals supply
    * the actual types.
    */
   private void checkSwitchLiteral(@NotNull ApexSwitchLiteral switchLiteral) {
      if(switchLiteral == null) {
         $$$reportNull$$$0(15);
      }

      ApexSwitchStatement switchStatement;
      ApexExpression expression;
      Set expressionTypes;
      if((switchStatement = (ApexSwitchStatement)ApexPsiUtil.getParentOfType(switchLiteral, ApexSwitchStatement.class)) != null && (expression = switchStatement.getExpression()) != null && !ContainerUtil.isEmpty(expressionTypes = ApexExpressionUtil.getExpressionTypes(expression))) {
         Project project = switchLiteral.getProject();
         HashSet literalTypes = new HashSet();
         ASTNode literalNode = switchLiteral.getNode();
         // Only integer, floating-point and string literal tokens that are direct children of the
         // literal node are examined.
         ASTNode[] children = literalNode.getChildren(TokenSet.create(new IElementType[]{ApexTypes.INTEGER_LITERAL, ApexTypes.FLOATING_POINT_LITERAL, ApexTypes.STRING_LITERAL}));
         int length = children.length;

         for(int i = 0; i < length; ++i) {
            ASTNode child = children[i];
            IElementType elementType;
            // Each literal token maps to every type it could denote. An integer gives Integer and
            // Long, a floating-point literal gives Double and Decimal, and a string gives String.
            // For "when 1, 'a'" the actual set is {Integer, Long, String}, and the clause passes
            // if any of them fits the switch type.
            if((elementType = child.getElementType()) == ApexTypes.INTEGER_LITERAL) {
               literalTypes.add(new ApexExpressionType(project, ApexDataType.INTEGER));
               literalTypes.add(new ApexExpressionType(project, ApexDataType.LONG));
            } else if(elementType == ApexTypes.FLOATING_POINT_LITERAL) {
               literalTypes.add(new ApexExpressionType(project, ApexDataType.DOUBLE));
               literalTypes.add(new ApexExpressionType(project, ApexDataType.DECIMAL));
            } else if(elementType == ApexTypes.STRING_LITERAL) {
               literalTypes.add(new ApexExpressionType(project, ApexDataType.STRING));
            }
         }

         // A when clause with no such literal tokens produces an empty actual set, and the core
         // overload then reports nothing.
         this.checkForIllegalAssignment(switchLiteral, expressionTypes, literalTypes, switchLiteral);
      }

   }

   /**
    * Requires the type named in a when clause's SObject binding to fit SObject, highlighting the
    * type reference; no cast fix is offered.
    */
   private void checkSwitchSobjectDeclaration(@NotNull ApexSwitchSobjectDeclaration switchSobjectDeclaration) {
      if(switchSobjectDeclaration == null) {
         $$$reportNull$$$0(16);
      }

      ApexType switchType;
      ApexExpressionType switchExpressionType;
      if((switchType = switchSobjectDeclaration.getType()) != null && (switchExpressionType = switchType.getExpressionType()) != null) {
         this.checkForIllegalAssignment(switchSobjectDeclaration, Collections.singleton(new ApexExpressionType(switchSobjectDeclaration.getProject(), ApexDataType.SOBJECT)), Collections.singleton(switchExpressionType), switchType);
      }

   }

   /**
    * Checks DML operands by statement kind. The first operand may be an SObject; it may also be a
    * List<SObject> except for merge, and an Id or List<Id> for undelete. For merge, a second
    * operand is checked against SObject, List<SObject>, Id and List<Id>.
    */
   private void checkDmlStatement(@NotNull ApexDmlStatement dmlStatement) {
      if(dmlStatement == null) {
         $$$reportNull$$$0(17);
      }

      List expressions = dmlStatement.getExpressionList();
      Project project = dmlStatement.getProject();
      LinkedHashSet expectedExpressionTypes = new LinkedHashSet();
      ApexExpression expression;
      // A DML statement with no operand expressions is skipped entirely.
      if(expressions.size() > 0) {
         expression = (ApexExpression)expressions.get(0);
      } else {
         expression = null;
      }

      if(expression != null) {
         expectedExpressionTypes.add(new ApexExpressionType(project, ApexDataType.SOBJECT));
         if(dmlStatement.getMerge() == null) {
            expectedExpressionTypes.add((new ApexExpressionType(project, ApexDataType.LIST)).typeParameters(new ApexExpressionType(project, ApexDataType.SOBJECT)));
         }

         if(dmlStatement.getUndelete() != null) {
            expectedExpressionTypes.add(new ApexExpressionType(project, ApexDataType.ID));
            expectedExpressionTypes.add((new ApexExpressionType(project, ApexDataType.LIST)).typeParameters(new ApexExpressionType(project, ApexDataType.ID)));
         }

         // The operand is both highlighted and offered a cast to each allowed type.
         this.checkForIllegalAssignment(dmlStatement, expectedExpressionTypes, expression, expression);
         if(dmlStatement.getMerge() != null) {
            if(expressions.size() > 1) {
               expression = (ApexExpression)expressions.get(1);
            } else {
               expression = null;
            }

            if(expression != null) {
               // The same set is cleared and refilled. The first check has already returned by
               // this point, having used the set only to build its message and fixes.
               expectedExpressionTypes.clear();
               expectedExpressionTypes.add(new ApexExpressionType(project, ApexDataType.SOBJECT));
               expectedExpressionTypes.add((new ApexExpressionType(project, ApexDataType.LIST)).typeParameters(new ApexExpressionType(project, ApexDataType.SOBJECT)));
               expectedExpressionTypes.add(new ApexExpressionType(project, ApexDataType.ID));
               expectedExpressionTypes.add((new ApexExpressionType(project, ApexDataType.LIST)).typeParameters(new ApexExpressionType(project, ApexDataType.ID)));
               this.checkForIllegalAssignment(dmlStatement, expectedExpressionTypes, expression, expression);
            }
         }
      }

   }

   /**
    * Checks a returned value against the enclosing method's declared type. Outside any method, the
    * type comes from the property whose read accessor contains the return. A return without a
    * value, or one outside both, is not checked.
    */
   private void checkReturnStatement(@NotNull ApexReturnStatement returnStatement) {
      if(returnStatement == null) {
         $$$reportNull$$$0(18);
      }

      ApexExpressionType expectedExpressionType = null;
      ApexMethodDeclaration methodDeclaration;
      if((methodDeclaration = (ApexMethodDeclaration)ApexPsiUtil.getParentOfType(returnStatement, ApexMethodDeclaration.class)) != null) {
         expectedExpressionType = methodDeclaration.getExpressionType();
      } else {
         ApexPropertyReadAccessor readAccessor = (ApexPropertyReadAccessor)ApexPsiUtil.getParentOfType(returnStatement, ApexPropertyReadAccessor.class);
         if(readAccessor != null) {
            ApexPropertyDeclaration propertyDeclaration;
            if((propertyDeclaration = (ApexPropertyDeclaration)ApexPsiUtil.getParentOfType(readAccessor, ApexPropertyDeclaration.class)) != null) {
               expectedExpressionType = propertyDeclaration.getExpressionType();
            }
         }
      }

      ApexExpression expression;
      if(expectedExpressionType != null && (expression = returnStatement.getExpression()) != null) {
         this.checkForIllegalAssignment(returnStatement, Collections.singleton(expectedExpressionType), expression);
      }

   }

   /**
    * Requires the first System.runAs argument to have the User or Version data type; later
    * arguments are not checked.
    */
   private void checkSystemRunAsStatement(@NotNull ApexSystemRunAsArguments systemRunAsArguments) {
      if(systemRunAsArguments == null) {
         $$$reportNull$$$0(19);
      }

      List argumentList;
      ApexArgument firstArgument;
      ApexExpression expression;
      if((firstArgument = (ApexArgument)ContainerUtil.getFirstItem(argumentList = systemRunAsArguments.getArgumentList())) != null && (expression = firstArgument.getExpression()) != null) {
         this.checkForIllegalAssignment(systemRunAsArguments, SYSTEM_RUN_AS_EXPECTED_DATA_TYPES, Collections.singleton(expression));
      }

   }

   /**
    * Requires a thrown expression to have the Exception data type. A mismatch still goes on to the
    * full check, where the score test can accept related types.
    */
   private void checkThrowStatement(@NotNull ApexThrowStatement throwStatement) {
      if(throwStatement == null) {
         $$$reportNull$$$0(20);
      }

      ApexExpression expression;
      if((expression = throwStatement.getExpression()) != null) {
         this.checkForIllegalAssignment(throwStatement, Collections.singleton(ApexDataType.EXCEPTION), Collections.singleton(expression));
      }

   }

   /**
    * Requires the declared type of a catch parameter to fit Exception. The exception declaration
    * is highlighted and no cast fix is offered.
    */
   private void checkCatchClause(@NotNull ApexCatchClause catchClause) {
      if(catchClause == null) {
         $$$reportNull$$$0(21);
      }

      ApexCatchFormalParameters catchFormalParameters;
      ApexCatchExceptionDeclaration catchExceptionDeclaration;
      ApexType declaredType;
      if((catchFormalParameters = catchClause.getCatchFormalParameters()) != null && (catchExceptionDeclaration = catchFormalParameters.getCatchExceptionDeclaration()) != null && (declaredType = catchExceptionDeclaration.getType()) != null) {
         ApexExpressionType expressionType = declaredType.getExpressionType();
         this.checkForIllegalAssignment(catchClause, Collections.singleton(new ApexExpressionType(catchClause.getProject(), ApexDataType.EXCEPTION)), Collections.singleton(expressionType), catchExceptionDeclaration);
      }

   }

   /**
    * Fast path for checks whose expectations are plain data types. An expression with no
    * resolvable types is skipped, and one whose data types include an expected one passes at once.
    * Otherwise the expected data types are wrapped as ApexExpressionType objects and the full
    * check runs. The expression serves as both cast target and highlighted element, so related
    * types can still pass the score test there.
    */
   private void checkForIllegalAssignment(@NotNull PsiElement originalElement, @NotNull Set<ApexDataType> expectedDataTypes, @NotNull Collection<ApexExpression> actualExpressions) {
      if(originalElement == null) {
         $$$reportNull$$$0(22);
      }

      if(expectedDataTypes == null) {
         $$$reportNull$$$0(23);
      }

      if(actualExpressions == null) {
         $$$reportNull$$$0(24);
      }

      Iterator expressionIterator = actualExpressions.iterator();

      while(true) {
         ApexExpression actualExpression;
         Set actualExpressionTypes;
         // Advances to the next expression that has at least one type; the method returns once the
         // iterator is exhausted.
         do {
            if(!expressionIterator.hasNext()) {
               return;
            }

            actualExpression = (ApexExpression)expressionIterator.next();
            actualExpressionTypes = actualExpression != null?ApexExpressionUtil.getExpressionTypes(actualExpression):Collections.emptySet();
         } while(ContainerUtil.isEmpty((Collection)actualExpressionTypes));

         boolean compatibleTypes = false;

         Iterator typeIterator = actualExpressionTypes.iterator();

         while(typeIterator.hasNext()) {
            ApexExpressionType actualType = (ApexExpressionType)typeIterator.next();
            ApexDataType dataType = actualType.getDataType();
            // Compares bare data types only, so type parameters are ignored here: any List matches
            // an expected LIST data type.
            if(expectedDataTypes.contains(dataType)) {
               compatibleTypes = true;
               break;
            }
         }

         if(!compatibleTypes) {
            Project project = originalElement.getProject();
            LinkedHashSet expectedExpressionTypes = new LinkedHashSet();
            Iterator dataTypeIterator = expectedDataTypes.iterator();

            while(dataTypeIterator.hasNext()) {
               ApexDataType expectedDataType = (ApexDataType)dataTypeIterator.next();
               expectedExpressionTypes.add(new ApexExpressionType(project, expectedDataType));
            }

            this.checkForIllegalAssignment(originalElement, expectedExpressionTypes, actualExpression, actualExpression);
         }
      }
   }

   private void checkForIllegalAssignment(@NotNull PsiElement originalElement, @NotNull Set<ApexExpressionType> expectedExpressionTypes, @Nullable ApexExpression actualExpression) {
      if(originalElement == null) {
         $$$reportNull$$$0(25);
      }

      if(expectedExpressionTypes == null) {
         $$$reportNull$$$0(26);
      }

      this.checkForIllegalAssignment(originalElement, expectedExpressionTypes, actualExpression, originalElement);
   }

   /**
    * Does nothing for a null expression. Otherwise it collects the expression's non-null types
    * into an ordered set and runs the core check with the expression itself as the cast target.
    */
   private void checkForIllegalAssignment(@NotNull PsiElement originalElement, @NotNull Set<ApexExpressionType> expectedExpressionTypes, @Nullable ApexExpression actualExpression, @NotNull PsiElement annotatedElement) {
      if(originalElement == null) {
         $$$reportNull$$$0(27);
      }

      if(expectedExpressionTypes == null) {
         $$$reportNull$$$0(28);
      }

      if(annotatedElement == null) {
         $$$reportNull$$$0(29);
      }

      if(actualExpression != null) {
         LinkedHashSet actualExpressionTypes;
         ContainerUtil.addAllNotNull(actualExpressionTypes = new LinkedHashSet(), (Iterable)ApexExpressionUtil.getExpressionTypes(actualExpression));
         this.checkForIllegalAssignment(originalElement, expectedExpressionTypes, (Set)actualExpressionTypes, actualExpression, annotatedElement);
      }

   }

   /**
    * For callers that already hold type sets and have no expression to cast, so no cast quick fix
    * is offered.
    */
   private void checkForIllegalAssignment(@NotNull PsiElement originalElement, @NotNull Set<ApexExpressionType> expectedExpressionTypes, @NotNull Set<ApexExpressionType> actualExpressionTypes, @NotNull PsiElement annotatedElement) {
      if(originalElement == null) {
         $$$reportNull$$$0(30);
      }

      if(expectedExpressionTypes == null) {
         $$$reportNull$$$0(31);
      }

      if(actualExpressionTypes == null) {
         $$$reportNull$$$0(32);
      }

      if(annotatedElement == null) {
         $$$reportNull$$$0(33);
      }

      this.checkForIllegalAssignment(originalElement, expectedExpressionTypes, actualExpressionTypes, null, annotatedElement);
   }

   /**
    * Reports a problem when no actual type fits any expected type. Tests run in order: empty sets
    * or a known exception end silently, a shared type passes, and any NULL actual type passes.
    * After that, assignability by score is tried: a comparison passes when either side accepts the
    * other, while every other context needs the expected side to accept the actual.
    */
   private void checkForIllegalAssignment(@NotNull PsiElement originalElement, @NotNull Set<ApexExpressionType> expectedExpressionTypes, @NotNull Set<ApexExpressionType> actualExpressionTypes, @Nullable PsiElement castElement, @NotNull PsiElement annotatedElement) {
      if(originalElement == null) {
         $$$reportNull$$$0(34);
      }

      if(expectedExpressionTypes == null) {
         $$$reportNull$$$0(35);
      }

      if(actualExpressionTypes == null) {
         $$$reportNull$$$0(36);
      }

      if(annotatedElement == null) {
         $$$reportNull$$$0(37);
      }

      if(!ContainerUtil.isEmpty(expectedExpressionTypes) && !ContainerUtil.isEmpty(actualExpressionTypes) && !isKnownException(originalElement, expectedExpressionTypes, actualExpressionTypes)) {
         // Set intersection relies on ApexExpressionType equality, so an exact match skips all
         // further tests.
         if(!ContainerUtil.intersects(expectedExpressionTypes, actualExpressionTypes)) {
            Iterator typeIterator = actualExpressionTypes.iterator();

            // null can be assigned to anything
            while(typeIterator.hasNext()) {
               ApexExpressionType actualExpressionType = (ApexExpressionType)typeIterator.next();
               if(actualExpressionType.getDataType() == ApexDataType.NULL) {
                  return;
               }
            }

            // Comparisons are valid in either direction
            boolean compatibleTypes;
            if(!(compatibleTypes = isAssignable(expectedExpressionTypes, actualExpressionTypes)) && (!(originalElement instanceof ApexRelationalExpression) || !isAssignable(actualExpressionTypes, expectedExpressionTypes))) {
               compatibleTypes = false;
            } else {
               compatibleTypes = true;
            }

            if(!compatibleTypes) {
               InspectionManager manager = this.holder.getManager();
               // Types are joined with ", " and wrapped in brackets when there is more than one,
               // e.g. actual {Integer} against expected {Boolean, String} prints the actual part
               // bare and the expected part as a bracketed list.
               String actualText = StringUtil.join((Collection)actualExpressionTypes, (type) -> {
                  return type.toString();
               }, ", ");
               if(actualExpressionTypes.size() > 1) {
                  actualText = "[" + actualText + "]";
               }

               String expectedText = StringUtil.join((Collection)expectedExpressionTypes, (type) -> {
                  return type.toString();
               }, ", ");
               if(expectedExpressionTypes.size() > 1) {
                  expectedText = "[" + expectedText + "]";
               }

               String message;
               // The wording follows the original element. Assignments and variable declarations
               // say "Illegal assignment from actual to expected", and comparisons list actual
               // then expected. Arguments and every other context state what was expected and what
               // was found.
               if(!(originalElement instanceof ApexAssignmentExpression) && !(originalElement instanceof ApexVariableDeclaration)) {
                  if(originalElement instanceof ApexRelationalExpression) {
                     message = "Comparison arguments must be compatible types: " + actualText + ", " + expectedText;
                  } else if(originalElement instanceof ApexArgument) {
                     message = "Expected argument of type " + expectedText + "; found " + actualText;
                  } else {
                     message = "Expected type " + expectedText + "; found " + actualText;
                  }
               } else {
                  message = "Illegal assignment from " + actualText + " to " + expectedText;
               }

               // The range covers the whole highlighted element, measured from its own start.
               TextRange rangeInElement = TextRange.create(0, annotatedElement.getTextLength());
               List quickFixes = new ArrayList(expectedExpressionTypes.size());
               Iterator expectedIterator;
               ApexExpressionType expectedExpressionType;
               // Cast fixes are built only when a cast target was passed, with one
               // AddCastOperatorFix per expected type other than VOID.
               if(castElement != null) {
                  expectedIterator = expectedExpressionTypes.iterator();

                  while(expectedIterator.hasNext()) {
                     expectedExpressionType = (ApexExpressionType)expectedIterator.next();
                     if(expectedExpressionType.getDataType() != ApexDataType.VOID) {
                        quickFixes.add(new AddCastOperatorFix(castElement, expectedExpressionType));
                     }
                  }
               }

               // Registered as a generic error, with the on-the-fly flag set to true whatever mode
               // the inspection runs in.
               ProblemDescriptor problem = manager.createProblemDescriptor(annotatedElement, rangeInElement, message, ProblemHighlightType.GENERIC_ERROR, true, (LocalQuickFix[])quickFixes.toArray(new LocalQuickFix[0]));
               this.holder.registerProblem(problem);
            }

         }
      }
   }

   /**
    * Returns true as soon as some expected/actual pair scores at least 75 via
    * ApexExpressionUtil.score, with each type wrapped in a single-element list. An empty set on
    * either side gives false.
    */
   private static boolean isAssignable(@NotNull Set<ApexExpressionType> expectedExpressionTypes, @NotNull Set<ApexExpressionType> actualExpressionTypes) {
      if(expectedExpressionTypes == null) {
         $$$reportNull$$$0(38);
      }

      if(actualExpressionTypes == null) {
         $$$reportNull$$$0(39);
      }

      boolean assignable = false;
      Iterator expectedIterator = expectedExpressionTypes.iterator();

      while(expectedIterator.hasNext()) {
         ApexExpressionType expectedType = (ApexExpressionType)expectedIterator.next();
         Iterator actualIterator = actualExpressionTypes.iterator();

         while(actualIterator.hasNext()) {
            ApexExpressionType actualType = (ApexExpressionType)actualIterator.next();
            int score = ApexExpressionUtil.score(Collections.singletonList(expectedType), Collections.singletonList(actualType));
            if(score >= 75) {
               assignable = true;
               break;
            }
         }

         if(assignable) {
            break;
         }
      }

      return assignable;
   }

   /**
    * Recognises pairs the core check lets pass even though neither equality nor scoring accepts
    * them. It returns false for a null element or an empty set on either side. The map case calls
    * this method recursively on key and value types with the same original element.
    */
   private static boolean isKnownException(@Nullable PsiElement originalElement, @Nullable Set<ApexExpressionType> expectedExpressionTypes, @Nullable Set<ApexExpressionType> actualExpressionTypes) {
      if(originalElement != null && !ContainerUtil.isEmpty(expectedExpressionTypes) && !ContainerUtil.isEmpty(actualExpressionTypes)) {
         // The nearest assignment expression found from the original element decides whether a +=
         // is in play.
         ApexAssignmentExpression assignmentExpression = (ApexAssignmentExpression)ApexPsiUtil.getParentOfType(originalElement, ApexAssignmentExpression.class, true);
         ApexAssignmentOperator assignmentOperator = assignmentExpression != null?assignmentExpression.getAssignmentOperator():null;
         ASTNode operatorNode = assignmentOperator != null?assignmentOperator.getNode():null;
         ASTNode[] operators = operatorNode != null?operatorNode.getChildren(TokenSet.create(new IElementType[]{ApexTypes.PLUSEQ})):ASTNode.EMPTY_ARRAY;
         // Exactly one += token on that operator counts as concatenation, which makes any expected
         // String acceptable.
         boolean isStringConcatenation = operators.length == 1;
         Iterator expectedIterator = expectedExpressionTypes.iterator();

         while(expectedIterator.hasNext()) {
            ApexExpressionType expectedExpressionType = (ApexExpressionType)expectedIterator.next();
            if(isStringConcatenation && expectedExpressionType.getDataType() == ApexDataType.STRING) {
               return true;
            }

            // Nested lists of the same depth ending in a generic SObject
            List expectedNested;
            // getNestedExpressionTypes returns the list or array chain plus a trailing SObject
            // element. A chain longer than one is compared with each actual type's chain. Equal
            // lengths, with a last actual entry of data type SOBJECT, accept the pair.
            if((expectedNested = ApexIllegalAssignmentInspection.getNestedExpressionTypes(expectedExpressionType)).size() > 1) {
               Iterator actualIterator = actualExpressionTypes.iterator();

               while(actualIterator.hasNext()) {
                  ApexExpressionType actualExpressionType = (ApexExpressionType)actualIterator.next();
                  List actualNested = ApexIllegalAssignmentInspection.getNestedExpressionTypes(actualExpressionType);
                  ApexExpressionType lastItem;
                  if(expectedNested.size() == actualNested.size() && (lastItem = (ApexExpressionType)ContainerUtil.getLastItem(actualNested)) != null && lastItem.getDataType() == ApexDataType.SOBJECT) {
                     return true;
                  }
               }
            }

            // Maps whose key and value types are each compatible
            ApexExpressionType[] typeParameters;
            if(expectedExpressionType.getDataType() == ApexDataType.MAP && (typeParameters = expectedExpressionType.getTypeParameters()) != null && typeParameters.length == 2) {
               Set expectedKeys = Collections.singleton(typeParameters[0]);
               Set expectedValues = Collections.singleton(typeParameters[1]);
               Iterator actualIterator = actualExpressionTypes.iterator();

               while(actualIterator.hasNext()) {
                  ApexExpressionType actualType = (ApexExpressionType)actualIterator.next();
                  ApexExpressionType[] actualTypeParameters;
                  if(actualType.getDataType() == ApexDataType.MAP && (actualTypeParameters = actualType.getTypeParameters()) != null && actualTypeParameters.length == 2) {
                     Set actualKeys = Collections.singleton(actualTypeParameters[0]);
                     Set actualValues = Collections.singleton(actualTypeParameters[1]);
                     // Key and value are each accepted by equality, by score, or by recursively
                     // being a known exception, and both must pass for one actual map type to
                     // match.
                     if((ContainerUtil.intersects(expectedKeys, actualKeys) || isAssignable(expectedKeys, actualKeys) || isKnownException(originalElement, expectedKeys, actualKeys)) && (ContainerUtil.intersects(expectedValues, actualValues) || isAssignable(expectedValues, actualValues) || isKnownException(originalElement, expectedValues, actualValues))) {
                        return true;
                     }
                  }
               }
            }
         }

         // For comparisons and other non-assignment binary expressions, any one of three things
         // makes the operands compatible: an expected NULL data type, any actual OBJECT data type,
         // or numeric/date-time data types on both sides.
         if(originalElement instanceof ApexBinaryExpression && !(originalElement instanceof ApexAssignmentExpression)) {
            LinkedHashSet actualDataTypes = new LinkedHashSet();

            ApexDataType dataType;
            Iterator typeIterator;
            // The update clause adds each actual type's data type after the body has read it,
            // dropping nulls.
            for(typeIterator = actualExpressionTypes.iterator(); typeIterator.hasNext(); ContainerUtil.addIfNotNull(actualDataTypes, dataType)) {
               ApexExpressionType actualExpressionType = (ApexExpressionType)typeIterator.next();
               dataType = actualExpressionType.getDataType();
            }

            typeIterator = expectedExpressionTypes.iterator();

            while(typeIterator.hasNext()) {
               ApexExpressionType expectedExpressionType = (ApexExpressionType)typeIterator.next();
               dataType = expectedExpressionType.getDataType();
               if(dataType == ApexDataType.NULL) {
                  return true;
               }

               Iterator actualDataTypeIterator = actualDataTypes.iterator();

               ApexDataType actualDataType;
               while(actualDataTypeIterator.hasNext()) {
                  actualDataType = (ApexDataType)actualDataTypeIterator.next();
                  if(actualDataType == ApexDataType.OBJECT) {
                     return true;
                  }
               }

               if(ApexDataType.NUMERIC_AND_DATE_TIME_DATA_TYPES.contains(dataType)) {
                  actualDataTypeIterator = actualDataTypes.iterator();

                  while(actualDataTypeIterator.hasNext()) {
                     actualDataType = (ApexDataType)actualDataTypeIterator.next();
                     if(ApexDataType.NUMERIC_AND_DATE_TIME_DATA_TYPES.contains(actualDataType)) {
                        return true;
                     }
                  }
               }
            }
         }

         // Scans the simple references in the original element's tree. The pair is accepted when
         // one of them resolves to a declaration handled below.
         List simpleRefExpressions = new ArrayList(PsiTreeUtil.collectElementsOfType(originalElement, new Class[]{ApexSimpleRefExpression.class}));
         Collections.reverse(new ArrayList(simpleRefExpressions));
         Iterator refIterator = simpleRefExpressions.iterator();

         while(refIterator.hasNext()) {
            ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression)refIterator.next();
            PsiReference[] references = simpleRefExpression.getReferences();
            int length = references.length;

            for(int i = 0; i < length; ++i) {
               PsiReference reference = references[i];
               if(reference instanceof ApexDeclarationReference) {
                  Iterator declarationIterator = ((ApexDeclarationReference)reference).getDeclarations().iterator();

                  while(declarationIterator.hasNext()) {
                     ApexDeclaration declaration = (ApexDeclaration)declarationIterator.next();
                     Iterator expectedTypeIterator;
                     if(declaration instanceof ApexMethodDeclaration) {
                        // A clone method declared on an SObject type, or a method whose full name
                        // matches DATABASE_QUERY_METHOD_NAME ignoring case, is accepted when any
                        // expected type is an SObject type.
                        if(ApexLanguage.isSObjectType(declaration.getContainingTypeDeclaration()) && StringUtil.equalsIgnoreCase("clone", declaration.getName()) || StringUtil.equalsIgnoreCase(DATABASE_QUERY_METHOD_NAME, declaration.getFullName())) {
                           expectedTypeIterator = expectedExpressionTypes.iterator();

                           while(expectedTypeIterator.hasNext()) {
                              ApexExpressionType expectedExpressionType = (ApexExpressionType)expectedTypeIterator.next();
                              ApexTypeDeclaration typeDeclaration;
                              if(ApexLanguage.isSObjectType(typeDeclaration = expectedExpressionType.getTypeDeclaration())) {
                                 return true;
                              }
                           }
                        }
                     } else if(declaration instanceof ApexVariableDeclaration) {
                        ApexExpressionType expressionType;
                        ApexExpressionType[] typeParameters;
                        // A one-to-many relationship field is accepted when its single list
                        // element type has the same type declaration as an expected SObject type.
                        if(SObjectUtil.isOneToManyRelationshipField(declaration) && (expressionType = declaration.getExpressionType()) != null && (typeParameters = expressionType.getTypeParameters()) != null && typeParameters.length == 1) {
                           ApexTypeDeclaration declaredType = typeParameters[0].getTypeDeclaration();
                           expectedTypeIterator = expectedExpressionTypes.iterator();

                           while(expectedTypeIterator.hasNext()) {
                              ApexExpressionType expectedExpressionType = (ApexExpressionType)expectedTypeIterator.next();
                              ApexTypeDeclaration typeDeclaration;
                              if(ApexLanguage.isSObjectType(typeDeclaration = expectedExpressionType.getTypeDeclaration()) && Comparing.equal(typeDeclaration, declaredType)) {
                                 return true;
                              }
                           }
                        }

                        // An SObject field is accepted when SOBJECTFIELD is among the expected
                        // data types. Failing that, a variable from the system namespace whose
                        // type declaration is the Object class declaration is accepted.
                        if(ApexLanguage.isSObjectField(declaration)) {
                           expectedTypeIterator = expectedExpressionTypes.iterator();

                           while(expectedTypeIterator.hasNext()) {
                              ApexExpressionType expectedExpressionType = (ApexExpressionType)expectedTypeIterator.next();
                              if(expectedExpressionType.getDataType() == ApexDataType.SOBJECTFIELD) {
                                 return true;
                              }
                           }
                        } else if(ApexSystemNamespace.isSystemNamespace(ApexLanguage.getNamespace(declaration))) {
                           ApexTypeDeclaration typeDeclaration = declaration.getTypeDeclaration();
                           if(typeDeclaration != null) {
                              ApexClassDeclaration objectDeclaration = ApexLanguage.getObjectClassDeclaration(declaration);
                              if(objectDeclaration != null && Comparing.equal(objectDeclaration, typeDeclaration)) {
                                 return true;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // No tolerated case matched, so the core check goes on to test assignability.
      return false;
   }

   /**
    * Builds a message naming the parameter and method for the given index and throws
    * IllegalArgumentException; index 0 and any unlisted index name the constructor's holder
    * parameter.
    */
   private static void $$$reportNull$$$0(int index) {
      Object[] args = new Object[3];
      switch(index) {
      case 1:
         args[0] = "binaryExpression";
         break;
      case 2:
         args[0] = "variableDeclaration";
         break;
      case 3:
         args[0] = "arrayOrList";
         break;
      case 4:
         args[0] = "mapEntryInitializer";
         break;
      case 5:
         args[0] = "logicalExpression";
         break;
      case 6:
         args[0] = "arithmeticExpression";
         break;
      case 7:
         args[0] = "unaryExpression";
         break;
      case 8:
         args[0] = "unaryNotExpression";
         break;
      case 9:
         args[0] = "ternaryExpression";
         break;
      case 10:
         args[0] = "argument";
         break;
      case 11:
         args[0] = "enhancedForControl";
         break;
      case 12:
         args[0] = "classicForControl";
         break;
      case 13:
         args[0] = "flowControlCondition";
         break;
      case 14:
         args[0] = "switchStatement";
         break;
      case 15:
         args[0] = "switchLiteral";
         break;
      case 16:
         args[0] = "switchSobjectDeclaration";
         break;
      case 17:
         args[0] = "dmlStatement";
         break;
      case 18:
         args[0] = "returnStatement";
         break;
      case 19:
         args[0] = "systemRunAsArguments";
         break;
      case 20:
         args[0] = "throwStatement";
         break;
      case 21:
         args[0] = "catchClause";
         break;
      case 22:
      case 25:
      case 27:
      case 30:
      case 34:
         args[0] = "originalElement";
         break;
      case 23:
         args[0] = "expectedDataTypes";
         break;
      case 24:
         args[0] = "actualExpressions";
         break;
      case 26:
      case 28:
      case 31:
      case 35:
      case 38:
         args[0] = "expectedExpressionTypes";
         break;
      case 29:
      case 33:
      case 37:
         args[0] = "annotatedElement";
         break;
      case 32:
      case 36:
      case 39:
         args[0] = "actualExpressionTypes";
         break;
      default:
         args[0] = "holder";
      }

      args[1] = "com/raldevo/intellij/inspection/illegalAssignment/ApexIllegalAssignmentInspection$ApexIllegalAssignmentInspectionVisitor";
      switch(index) {
      case 1:
         args[2] = "checkAssignmentOrComparisonExpression";
         break;
      case 2:
         args[2] = "checkVariableDeclaration";
         break;
      case 3:
         args[2] = "checkArrayOrListInitializer";
         break;
      case 4:
         args[2] = "checkMapInitializer";
         break;
      case 5:
         args[2] = "checkLogicalExpression";
         break;
      case 6:
         args[2] = "checkArithmeticExpression";
         break;
      case 7:
         args[2] = "checkUnaryExpression";
         break;
      case 8:
         args[2] = "checkUnaryNotExpression";
         break;
      case 9:
         args[2] = "checkTernaryExpression";
         break;
      case 10:
         args[2] = "checkInvocationArgument";
         break;
      case 11:
         args[2] = "checkEnhancedForStatement";
         break;
      case 12:
         args[2] = "checkClassicForStatement";
         break;
      case 13:
         args[2] = "checkFlowControlCondition";
         break;
      case 14:
         args[2] = "checkSwitchExpression";
         break;
      case 15:
         args[2] = "checkSwitchLiteral";
         break;
      case 16:
         args[2] = "checkSwitchSobjectDeclaration";
         break;
      case 17:
         args[2] = "checkDmlStatement";
         break;
      case 18:
         args[2] = "checkReturnStatement";
         break;
      case 19:
         args[2] = "checkSystemRunAsStatement";
         break;
      case 20:
         args[2] = "checkThrowStatement";
         break;
      case 21:
         args[2] = "checkCatchClause";
         break;
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
         args[2] = "checkForIllegalAssignment";
         break;
      case 38:
      case 39:
         args[2] = "isAssignable";
         break;
      default:
         args[2] = "<init>";
      }

      String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
      throw new IllegalArgumentException(message);
   }
}

/*
 * Reports type mismatches in Apex source as errors, covering assignments, comparisons, operator
 * operands, conditions, call arguments, loops, switches, DML, returns, throws and catch clauses.
 * The inspection hands out a visitor only when the product is enabled and the file is an Apex
 * source file. The visitor's visitElement sends each element kind to a check method, which works
 * out the expected types (from declarations, parameters or fixed data types) and the actual types
 * (from ApexExpressionUtil). Every check ends in the chain of checkForIllegalAssignment overloads.
 * The last overload filters out equal types, null, known exceptions and score-based assignability
 * before it registers an error, and it may attach AddCastOperatorFix quick fixes that insert or
 * replace a cast in the document.
 */
package com.raldevo.intellij.inspection;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexAndExpression;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexArithmeticExpression;
import com.raldevo.intellij.psi.ApexArrayInitializer;
import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexAssignmentOperator;
import com.raldevo.intellij.psi.ApexBinaryExpression;
import com.raldevo.intellij.psi.ApexCastExpression;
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
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.SObjectUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexSystemNamespace;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Inspection that reports illegal assignments as a result of incompatible types.
 *
 */
public class ApexIllegalAssignmentInspection extends LocalInspectionTool {

    /*
     * (non-Javadoc)
     * @see com.intellij.codeInspection.LocalInspectionTool#getStaticDescription()
     */
    @Nullable
    @Override
    public String getStaticDescription() {
        // The text also names comparisons because relational expressions go through the same
        // checks as assignments and get their own message wording.
        return "This inspection reports illegal assignments and comparisons as a result of incompatible types.";
    }

    /**
     * Gets the expression types nested within the specified expression type.
     *
     * @param expressionType the expression type in question.
     *
     * @return the expression types nested within the specified expression type.
     */
    @NotNull
    private static List<ApexExpressionType> getNestedExpressionTypes(@NotNull ApexExpressionType expressionType) {
        // Walks down a chain of list or array types, one type parameter at a time, recording each
        // level, so List<List<Integer>> yields [List<List<Integer>>, List<Integer>] and a non-list
        // type such as Integer yields an empty list.
        List<ApexExpressionType> nestedExpressionTypes = new LinkedList<>();
        ApexExpressionType nestedExpressionType = expressionType;

        while (nestedExpressionType != null && (nestedExpressionType.getDataType() == ApexDataType.LIST || nestedExpressionType.isArray())) {
            nestedExpressionTypes.add(nestedExpressionType);
            // A level is followed only when it has exactly one type parameter; anything else
            // (none, or two as in a map) ends the walk with null.
            nestedExpressionType = (nestedExpressionType.getTypeParameters() != null && nestedExpressionType.getTypeParameters().length == 1) ? ArrayUtil.getFirstElement(nestedExpressionType.getTypeParameters()) : null;
        }


        // If the innermost recorded list holds an SObject type, that element type is appended as a
        // final entry, so List<Account> yields [List<Account>, Account] (size 2) while
        // List<Integer> stays at size 1; isKnownException relies on this depth and leaf.
        ApexExpressionType lastNestedExpressionType = ContainerUtil.getLastItem(nestedExpressionTypes);

        if (lastNestedExpressionType != null) {
            ApexExpressionType[] typeParameters = lastNestedExpressionType.getTypeParameters();

            if (typeParameters != null && typeParameters.length == 1) {
                ApexExpressionType typeParameter = ArrayUtil.getFirstElement(typeParameters);
                ApexTypeDeclaration typeDeclaration = typeParameter.getTypeDeclaration();

                if (ApexLanguage.isSObjectType(typeDeclaration)) {
                    nestedExpressionTypes.add(typeParameter);
                }
            }
        }

        return nestedExpressionTypes;
    }

    /**
     * Returns the empty visitor, so nothing is reported, when the product is disabled or the file
     * is not Apex; otherwise returns a fresh visitor bound to this holder.
     */
    @NotNull
    public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        // The license check comes first, so a disabled product skips even the file-type lookup.
        if (LicenseValidator.isProductDisabled()) {
            PsiElementVisitor visitor = PsiElementVisitor.EMPTY_VISITOR;
            return visitor;
        }

        final PsiFile file = holder.getFile();
        // The holder's file may be null, in which case the file type passed to the Apex check is
        // null too.
        final FileType fileType = file != null ? file.getFileType() : null;

        if (!ApexSourceFileType.isInstance(fileType)) {
            PsiElementVisitor visitor = PsiElementVisitor.EMPTY_VISITOR;
            return visitor;
        }

        // Every problem found by the visitor is registered into this same holder.
        ApexIllegalAssignmentInspectionVisitor visitor = new ApexIllegalAssignmentInspectionVisitor(holder);
        return visitor;
    }

    /**
     * Visitor that does the work.
     *
     */
    private static class ApexIllegalAssignmentInspectionVisitor extends PsiElementVisitor {

        /**
         * Constants
         */
        private static final Pattern DATABASE_QUERY_PATTERN = Pattern.compile("(?i)\\bDatabase\\s*\\.\\s*query\\b");
        /**
         * System.runAs accepts a first argument whose data type is exactly User or Version; the
         * check compares data types by equality, not by subtype score.
         */
        private static final Set<ApexDataType> SYSTEM_RUN_AS_EXPECTED_DATA_TYPES = new LinkedHashSet<>(Arrays.asList(ApexDataType.USER, ApexDataType.VERSION));
        /**
         * Compared case-insensitively with the simple name of an SObject method declaration when
         * recognizing clone() results.
         */
        private static final String CLONE_METHOD_NAME = "clone";
        /**
         * Built from the System namespace's preferred form and compared case-insensitively with a
         * declaration's full name, so both Database.query and its qualified form resolve to the
         * same exemption.
         */
        private static final String DATABASE_QUERY_METHOD_NAME = ApexSystemNamespace.SYSTEM.getPreferredForm() + "." + "Database" + "." + "query";


        /**
         * Receives every problem descriptor and supplies the InspectionManager used to build them.
         */
        private final ProblemsHolder holder;

        /**
         * Constructor.
         *
         * @param holder the inspection results holder to use.
         */
        private ApexIllegalAssignmentInspectionVisitor(@NotNull ProblemsHolder holder) {
            this.holder = holder;
        }

        /*
         * (non-Javadoc)
         * @see com.intellij.psi.PsiElementVisitor#visitElement(com.intellij.psi.PsiElement)
         */
        @Override
        public void visitElement(PsiElement element) {
            // Only the first matching branch runs, so an element that is an instance of several
            // PSI types is checked only by the earliest test here; the framework calls
            // visitElement per element and this visitor does not recurse itself.
            if (element instanceof ApexBinaryExpression) {
                checkAssignmentOrComparisonExpression((ApexBinaryExpression) element);
            } else if (element instanceof ApexVariableDeclaration) {
                checkVariableDeclaration((ApexVariableDeclaration) element);
            } else if (element instanceof ApexArrayInitializer || element instanceof ApexListInstanceInitializer) {
                checkArrayOrListInitializer(element);
            } else if (element instanceof ApexMapEntryInitializer) {
                checkMapInitializer((ApexMapEntryInitializer) element);
            } else if (element instanceof ApexLogicalExpression) {
                checkLogicalExpression((ApexLogicalExpression) element);
            } else if (element instanceof ApexArithmeticExpression) {
                checkArithmeticExpression((ApexArithmeticExpression) element);
            } else if (element instanceof ApexUnaryExpression && (!(element instanceof ApexUnaryPlusExpression) || !(element.getParent() instanceof ApexPlusExpression))) {
                checkUnaryExpression((ApexUnaryExpression) element);
            } else if (element instanceof ApexUnaryNotExpression) {
                checkUnaryNotExpression((ApexUnaryNotExpression) element);
            } else if (element instanceof ApexTernaryExpression) {
                checkTernaryExpression((ApexTernaryExpression) element);
            } else if (element instanceof ApexArgument) {
                checkInvocationArgument((ApexArgument) element);
            } else if (element instanceof ApexEnhancedForControl) {
                checkEnhancedForStatement((ApexEnhancedForControl) element);
            } else if (element instanceof ApexClassicForControl) {
                checkClassicForStatement((ApexClassicForControl) element);
            } else if (element instanceof ApexFlowControlCondition) {
                checkFlowControlCondition((ApexFlowControlCondition) element);
            } else if (element instanceof ApexSwitchStatement) {
                checkSwitchExpression((ApexSwitchStatement) element);
            } else if (element instanceof ApexSwitchLiteral) {
                checkSwitchLiteral((ApexSwitchLiteral) element);
            } else if (element instanceof ApexSwitchSobjectDeclaration) {
                checkSwitchSobjectDeclaration((ApexSwitchSobjectDeclaration) element);
            } else if (element instanceof ApexDmlStatement) {
                checkDmlStatement((ApexDmlStatement) element);
            } else if (element instanceof ApexReturnStatement) {
                checkReturnStatement((ApexReturnStatement) element);
            } else if (element instanceof ApexSystemRunAsArguments) {
                checkSystemRunAsStatement((ApexSystemRunAsArguments) element);
            } else if (element instanceof ApexThrowStatement) {
                checkThrowStatement((ApexThrowStatement) element);
            } else if (element instanceof ApexCatchClause) {
                checkCatchClause((ApexCatchClause) element);
            }
        }

        /**
         * Checks an assignment or comparison expression.
         *
         * @param binaryExpression the binary expression in question.
         */
        private void checkAssignmentOrComparisonExpression(@NotNull ApexBinaryExpression binaryExpression) {
            // The left side's types become the expected set; a missing left side gives an empty
            // set, and the final check then reports nothing.
            ApexExpression lhsExpression = binaryExpression.getLhsExpression();
            ApexExpression rhsExpression = binaryExpression.getRhsExpression();
            Set<ApexExpressionType> lhsExpressionTypes = lhsExpression != null ? ApexExpressionUtil.getExpressionTypes(lhsExpression) : Collections.emptySet();

            if (binaryExpression instanceof ApexAssignmentExpression) {
                ApexAssignmentExpression assignmentExpression = (ApexAssignmentExpression) binaryExpression;
                ApexAssignmentOperator assignmentOperator = assignmentExpression.getAssignmentOperator();

                // For a compound += whose left side has any String type the check stops at once,
                // since the operator then concatenates; for example s += 5 with s declared String
                // is never reported.
                if (assignmentOperator != null && ApexPsiUtil.getElementType(assignmentOperator.getFirstChild()) == ApexTypes.PLUSEQ) {
                    for (ApexExpressionType lhsExpressionType : lhsExpressionTypes) {
                        ApexDataType lhsDataType = lhsExpressionType.getDataType();

                        // Allow String += X
                        if (lhsDataType == ApexDataType.STRING) {
                            return;
                        }
                    }
                }
            }

            // The right side is checked against all left-side types; the whole binary expression
            // is annotated, and the right side is offered as the operand for cast fixes.
            checkForIllegalAssignment(binaryExpression, lhsExpressionTypes, rhsExpression);
        }

        /**
         * Checks a variable declaration statement.
         *
         * @param variableDeclaration the variable declaration in question.
         */
        private void checkVariableDeclaration(@NotNull ApexVariableDeclaration variableDeclaration) {
            // A declaration without a resolvable type gives an empty expected set, and one without
            // an initializer gives a null actual expression; either way nothing is reported.
            ApexExpressionType expectedExpressionType = variableDeclaration.getExpressionType();
            Set<ApexExpressionType> expectedExpressionTypes = (expectedExpressionType != null) ? Collections.singleton(expectedExpressionType) : Collections.emptySet();
            ApexExpression actualExpression = variableDeclaration.getExpression();

            checkForIllegalAssignment(variableDeclaration, expectedExpressionTypes, actualExpression);
        }

        /**
         * Checks an array or list initializer statement.
         *
         * @param arrayOrList the array or list in question.
         */
        private void checkArrayOrListInitializer(@NotNull PsiElement arrayOrList) {
            // The nearest enclosing new expression supplies the constructed type, whose single
            // type parameter is the element type every initializer entry must match.
            ApexNewExpression newExpression = ApexPsiUtil.getParentOfType(arrayOrList, ApexNewExpression.class);
            if (newExpression != null) {
                Set<ApexExpressionType> constructedExpressionTypes = ApexExpressionUtil.getExpressionTypes(newExpression);
                // Only the first type of the new expression is used, even if resolution returns
                // several.
                ApexExpressionType constructedExpressionType = ContainerUtil.getFirstItem(constructedExpressionTypes);

                if (constructedExpressionType.isArray() || constructedExpressionType.isCollectionType()) {
                    ApexExpressionType[] typeParameters = constructedExpressionType.getTypeParameters();

                    if (typeParameters != null && typeParameters.length == 1) {
                        ApexExpressionType expectedExpressionType = typeParameters[0];

                        if (expectedExpressionType != null) {
                            // Collects the expressions that sit directly in an array or list
                            // initializer and whose nearest strictly enclosing new expression is
                            // this one, so entries of nested new expressions are left to their own
                            // visit; in new List<Object>{ new List<Integer>{1} } the inner new
                            // expression is checked against Object, but 1 is not.
                            PsiElement[] elements = PsiTreeUtil.collectElements(arrayOrList, new PsiElementFilter() {

                                /*
                                 * (non-Javadoc)
                                 * @see com.intellij.psi.util.PsiElementFilter#isAccepted(com.intellij.psi.PsiElement)
                                 */
                                @Override
                                public boolean isAccepted(PsiElement element) {
                                    if (element instanceof ApexExpression && element.isValid()) {
                                        PsiElement parentElement = element.getParent();
                                        if (parentElement == null) {
                                            return false;
                                        }

                                        if (parentElement instanceof ApexArrayInitializer || parentElement instanceof ApexListInstanceInitializer) {
                                            ApexNewExpression parentNewExpression = ApexPsiUtil.getParentOfType(element, ApexNewExpression.class, true);

                                            // The strict search skips the element itself, so an
                                            // entry that is itself a new expression is still
                                            // matched to the outer new expression and checked as
                                            // an entry.
                                            return parentNewExpression == newExpression;
                                        }
                                    }

                                    return false;
                                }
                            });

                            if (!ArrayUtil.isEmpty(elements)) {
                                List<ApexExpression> expressions = new ArrayList<>(elements.length);

                                for (PsiElement element : elements) {
                                    expressions.add((ApexExpression) element);
                                }

                                for (ApexExpression expression : expressions) {
                                    // Each entry is annotated on its own and offered its own cast
                                    // fix, while the initializer is the generating element that
                                    // selects the generic message wording.
                                    checkForIllegalAssignment(arrayOrList, Collections.singleton(expectedExpressionType), expression, expression);
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Checks a map initializer statement.
         *
         * @param mapEntryInitializer the map entry initializer in question.
         */
        private void checkMapInitializer(@NotNull ApexMapEntryInitializer mapEntryInitializer) {
            // A map entry initializer checks its key against the map's first type parameter and
            // its value against the second, annotating each on the expression itself.
            ApexNewExpression newExpression = ApexPsiUtil.getParentOfType(mapEntryInitializer, ApexNewExpression.class);
            if (newExpression != null) {
                Set<ApexExpressionType> constructedExpressionTypes = ApexExpressionUtil.getExpressionTypes(newExpression);
                ApexExpressionType constructedExpressionType = ContainerUtil.getFirstItem(constructedExpressionTypes);

                if (constructedExpressionType.isCollectionType()) {
                    ApexExpressionType[] typeParameters = constructedExpressionType.getTypeParameters();

                    // Requires exactly two type parameters, so single-parameter collections never
                    // reach the key/value checks, and an entry without exactly two expressions is
                    // skipped.
                    if (typeParameters != null && typeParameters.length == 2) {
                        ApexExpressionType keyExpressionType = typeParameters[0];
                        ApexExpressionType valueExpressionType = typeParameters[1];
                        List<ApexExpression> expressions = mapEntryInitializer.getExpressionList();

                        if (expressions != null && expressions.size() == 2) {
                            ApexExpression keyExpression = expressions.get(0);
                            if (keyExpressionType != null && keyExpression != null) {
                                checkForIllegalAssignment(mapEntryInitializer, Collections.singleton(keyExpressionType), keyExpression, keyExpression);
                            }

                            ApexExpression valueExpression = expressions.get(1);
                            if (valueExpressionType != null && valueExpression != null) {
                                checkForIllegalAssignment(mapEntryInitializer, Collections.singleton(valueExpressionType), valueExpression, valueExpression);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Checks a logical comparison statement.
         *
         * @param logicalExpression the logical expression in question.
         */
        private void checkLogicalExpression(@NotNull ApexLogicalExpression logicalExpression) {
            // The operands of || and && must be Boolean; the other logical expression kinds also
            // accept Integer or Long operands.
            Set<ApexDataType> expectedDataTypes =
                    ((logicalExpression instanceof ApexOrExpression) || (logicalExpression instanceof ApexAndExpression)) ?
                            Collections.singleton(ApexDataType.BOOLEAN) :
                            new LinkedHashSet<>(Arrays.asList(ApexDataType.BOOLEAN, ApexDataType.INTEGER, ApexDataType.LONG));

            // Goes through the data-type overload, which checks each operand separately and
            // reports each failing one on that operand.
            checkForIllegalAssignment(logicalExpression, expectedDataTypes, logicalExpression.getExpressionList());
        }

        /**
         * Checks an arithmetic expression statement.
         *
         * @param arithmeticExpression the arithmetic expression in question.
         */
        private void checkArithmeticExpression(@NotNull ApexArithmeticExpression arithmeticExpression) {
            // Plus expressions are skipped, so their operands are never limited to numeric and
            // date/time types and string concatenation is not reported here; every other
            // arithmetic operator requires numeric or date/time operands.
            if (!(arithmeticExpression instanceof ApexPlusExpression)) {
                checkForIllegalAssignment(arithmeticExpression, ApexDataType.NUMERIC_AND_DATE_TIME_DATA_TYPES, arithmeticExpression.getExpressionList());
            }
        }

        /**
         * Checks a unary expression statement.
         *
         * @param unaryExpression the unary expression in question.
         */
        private void checkUnaryExpression(@NotNull ApexUnaryExpression unaryExpression) {
            // The single operand, for example x in -x, must have a numeric or date/time data type;
            // a missing operand is skipped.
            ApexExpression numericExpression = unaryExpression.getExpression();
            if (numericExpression != null) {
                checkForIllegalAssignment(unaryExpression, ApexDataType.NUMERIC_AND_DATE_TIME_DATA_TYPES, Collections.singleton(numericExpression));
            }
        }

        /**
         * Checks a unary not expression statement.
         *
         * @param unaryNotExpression the unary not expression in question.
         */
        private void checkUnaryNotExpression(@NotNull ApexUnaryNotExpression unaryNotExpression) {
            ApexExpression negatedExpression = unaryNotExpression.getExpression();
            if (negatedExpression != null) {
                // The negated operand must have the Boolean data type exactly; for example !count
                // with count declared Integer is reported with Boolean as the expected type.
                checkForIllegalAssignment(unaryNotExpression, Collections.singleton(ApexDataType.BOOLEAN), Collections.singleton(negatedExpression));
            }
        }

        /**
         * Checks a ternary expression statement.
         *
         * @param ternaryExpression the ternary expression in question.
         */
        private void checkTernaryExpression(@NotNull ApexTernaryExpression ternaryExpression) {
            List<ApexExpression> expressions = ternaryExpression.getExpressionList();
            if (expressions != null && expressions.size() == 3) {
                // Requires exactly three parts (condition and two branches); the branches are
                // compared neither with each other nor with the target of the ternary.
                ApexExpression conditionExpression = expressions.get(0);
                // Only the condition expression is checked.
                checkForIllegalAssignment(ternaryExpression, Collections.singleton(ApexDataType.BOOLEAN), Collections.singleton(conditionExpression));
            }
        }

        /**
         * Checks an invocation argument statement.
         *
         * @param argument the argument in question.
         */
        private void checkInvocationArgument(@NotNull ApexArgument argument) {
            // Finds the argument's position in its enclosing argument list; if it is not found
            // there (index -1) nothing is checked.
            ApexArguments arguments = ApexPsiUtil.getParentOfType(argument, ApexArguments.class);
            if (arguments != null) {
                List<ApexArgument> argumentList = arguments.getArgumentList();
                if (!ContainerUtil.isEmpty(argumentList)) {
                    int argumentIndex = argumentList.indexOf(argument);

                    if (argumentIndex > -1) {
                        // Takes the nearest enclosing element of any of the three kinds: a
                        // constructor call through new, a method call's selectors, or an explicit
                        // constructor invocation statement.
                        PsiElement argumentsHolder = PsiTreeUtil.getParentOfType(argument, ApexNewExpression.class, ApexSelectors.class, ApexExplicitConstructorInvocationStatement.class);

                        // Go to the selector's nearest parent expression.
                        if (argumentsHolder instanceof ApexSelectors) {
                            PsiElement argumentsHolderParent = argumentsHolder.getParent();
                            if (argumentsHolderParent instanceof ApexExpression) {
                                argumentsHolder = argumentsHolderParent;
                            }
                        }

                        // Only holders that cache references can resolve the invoked declarations;
                        // an argument under any other holder is not checked.
                        if (argumentsHolder instanceof PsiReferenceCache.PsiReferenceCacheHolder) {
                            PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder = (PsiReferenceCache.PsiReferenceCacheHolder) argumentsHolder;

                            Set<ApexInvokableDeclaration> invokableDeclarations = new LinkedHashSet<>();
                            PsiReference[] references = referenceCacheHolder.getReferences();

                            // Gathers every resolved invokable candidate, so with overloads
                            // foo(Integer) and foo(String) an argument at index 0 gets the
                            // expected set {Integer, String} and passes if it fits either one.
                            for (PsiReference reference : references) {
                                if (reference instanceof ApexDeclarationReference) {
                                    ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                                    Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();
                                    if (!ContainerUtil.isEmpty(declarations)) {
                                        for (ApexDeclaration declaration : declarations) {
                                            // Skip sobject and exception constructor declarations.
                                            if (declaration instanceof ApexConstructorDeclaration) {
                                                ApexTypeDeclaration containingTypeDeclaration = declaration.getContainingTypeDeclaration();

                                                // Constructors of SObject and exception types are
                                                // dropped here, so arguments passed to them are
                                                // never checked against declared parameters.
                                                if (ApexLanguage.isSObjectType(containingTypeDeclaration) || ApexLanguage.isExceptionType(containingTypeDeclaration)) {
                                                    continue;
                                                }
                                            }

                                            if (declaration instanceof ApexInvokableDeclaration) {
                                                ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
                                                invokableDeclarations.add(invokableDeclaration);
                                            }
                                        }
                                    }
                                }
                            }

                            if (!ContainerUtil.isEmpty(invokableDeclarations)) {
                                Set<ApexExpressionType> expectedExpressionTypes = new LinkedHashSet<>();

                                for (ApexInvokableDeclaration invokableDeclaration : invokableDeclarations) {
                                    List<ApexFormalParameter> parameters = invokableDeclaration.getParameters();

                                    // A candidate with too few parameters adds nothing; for
                                    // example an argument at index 2 gets no expected type from a
                                    // two-parameter overload.
                                    if (!ContainerUtil.isEmpty(parameters) && parameters.size() > argumentIndex) {
                                        ApexFormalParameter parameter = parameters.get(argumentIndex);
                                        if (parameter != null) {
                                            ContainerUtil.addIfNotNull(expectedExpressionTypes, parameter.getExpressionType());
                                        }
                                    }
                                }

                                // If no candidate supplies a parameter type there is nothing to
                                // compare against, so no problem is reported.
                                if (!ContainerUtil.isEmpty(expectedExpressionTypes)) {
                                    ApexExpression actualExpression = argument.getExpression();
                                    // The argument is annotated, and because it is the generating
                                    // element the message uses the argument wording; the
                                    // argument's expression is offered as the cast operand.
                                    checkForIllegalAssignment(argument, expectedExpressionTypes, actualExpression);
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Checks an enhanced for statement.
         *
         * @param enhancedForControl the enhanced for control in question.
         */
        private void checkEnhancedForStatement(@NotNull ApexEnhancedForControl enhancedForControl) {
            // Builds the loop element types from each collection type that has exactly one type
            // parameter, so List and Set values yield their element type and other types yield
            // nothing.
            ApexExpression collectionExpression = enhancedForControl.getExpression();
            if (collectionExpression != null) {
                Set<ApexExpressionType> actualExpressionTypes = new LinkedHashSet<>();

                Set<ApexExpressionType> collectionExpressionTypes = ApexExpressionUtil.getExpressionTypes(collectionExpression);
                if (!ContainerUtil.isEmpty(collectionExpressionTypes)) {
                    for (ApexExpressionType collectionExpressionType : collectionExpressionTypes) {
                        ApexExpressionType[] typeParameters = collectionExpressionType.getTypeParameters();
                        if (typeParameters != null && typeParameters.length == 1) {
                            ApexExpressionType typeParameter = typeParameters[0];

                            if (typeParameter != null) {
                                actualExpressionTypes.add(typeParameter);

                                // For a query expression, or a reference whose text matches
                                // Database.query case-insensitively with any spacing around the
                                // dot, the whole list type is also accepted when its element is an
                                // SObject type, so for (List<Account> batch : [SELECT Id FROM
                                // Account]) sees actual types {Account, List<Account>} and passes.
                                if (collectionExpression instanceof ApexQueryExpression ||
                                        (collectionExpression instanceof ApexRefExpression && DATABASE_QUERY_PATTERN.matcher(collectionExpression.getText()).find())) {
                                    ApexTypeDeclaration typeDeclaration = typeParameter.getTypeDeclaration();

                                    if (ApexLanguage.isSObjectType(typeDeclaration)) {
                                        actualExpressionTypes.add(collectionExpressionType);
                                    }
                                }
                            }
                        }
                    }
                }

                if (!actualExpressionTypes.isEmpty()) {
                    ApexEnhancedForInit enhancedForInit = enhancedForControl.getEnhancedForInit();
                    if (enhancedForInit != null) {
                        ApexEnhancedForVariableDeclaration variableDeclaration = enhancedForInit.getEnhancedForVariableDeclaration();
                        if (variableDeclaration != null) {
                            ApexType type = variableDeclaration.getType();
                            if (type != null) {
                                ApexExpressionType expectedExpressionType = type.getExpressionType();
                                if (expectedExpressionType != null) {
                                    // The loop variable declaration is annotated; this overload
                                    // has no cast operand, so no cast fix is offered for loop
                                    // variables.
                                    checkForIllegalAssignment(enhancedForControl, Collections.singleton(expectedExpressionType), actualExpressionTypes, variableDeclaration);
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Checks a classic for statement.
         *
         * @param classicForControl the classic for control in question.
         */
        private void checkClassicForStatement(@NotNull ApexClassicForControl classicForControl) {
            // Only the condition of a classic for loop is checked, and it must have the Boolean
            // data type; the init and update parts are not checked.
            ApexExpression conditionExpression = classicForControl.getExpression();
            if (conditionExpression != null) {
                checkForIllegalAssignment(classicForControl, Collections.singleton(ApexDataType.BOOLEAN), Collections.singleton(conditionExpression));
            }
        }

        /**
         * Checks a flow control condition.
         *
         * @param flowControlCondition the flow control condition in question.
         */
        private void checkFlowControlCondition(@NotNull ApexFlowControlCondition flowControlCondition) {
            ApexExpression conditionExpression = flowControlCondition.getExpression();
            if (conditionExpression != null) {
                // Any flow control condition must have the Boolean data type; a missing condition
                // is skipped.
                checkForIllegalAssignment(flowControlCondition, Collections.singleton(ApexDataType.BOOLEAN), Collections.singleton(conditionExpression));
            }
        }

        /**
         * Checks a switch statement.
         *
         * @param switchStatement the switch statement in question.
         */
        private void checkSwitchExpression(@NotNull ApexSwitchStatement switchStatement) {
            // A switch on an enum or SObject type is left alone; any other subject must be numeric
            // or String, and the loop stops at the first enum or SObject type it finds.
            ApexExpression expression = switchStatement.getExpression();
            if (expression != null) {
                Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(expression);
                if (!ContainerUtil.isEmpty(expressionTypes)) {
                    boolean isEnumType = false;
                    boolean isSobjectType = false;

                    for (ApexExpressionType expressionType : expressionTypes) {
                        ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();

                        if (typeDeclaration instanceof ApexEnumDeclaration) {
                            isEnumType = true;
                            break;
                        } else if (ApexLanguage.isSObjectType(typeDeclaration)) {
                            isSobjectType = true;
                            break;
                        }
                    }

                    if (!isEnumType && !isSobjectType) {
                        Project project = switchStatement.getProject();
                        Set<ApexExpressionType> expectedExpressionTypes = new HashSet<>();

                        for (ApexDataType numericDataType : ApexDataType.NUMERIC_DATA_TYPES) {
                            // Expected types are built fresh for each check from the numeric data
                            // types plus String.
                            expectedExpressionTypes.add(new ApexExpressionType(project, numericDataType));
                        }

                        expectedExpressionTypes.add(new ApexExpressionType(project, ApexDataType.STRING));
                        // The subject expression is both annotated and offered as the cast
                        // operand.
                        checkForIllegalAssignment(switchStatement, expectedExpressionTypes, expression, expression);
                    }
                }
            }
        }

        /**
         * Checks a switch literal.
         *
         * @param switchLiteral the switch literal in question.
         */
        private void checkSwitchLiteral(@NotNull ApexSwitchLiteral switchLiteral) {
            // Each when literal is compared against the switch subject's types: an integer literal
            // counts as Integer or Long, a floating point literal as Double or Decimal, and a
            // string literal as String. For example, when 5 under a Long subject gives {Integer,
            // Long}, which contains Long, so it passes, while under a String subject it is
            // reported unless scoring accepts it.
            ApexSwitchStatement switchStatement = ApexPsiUtil.getParentOfType(switchLiteral, ApexSwitchStatement.class);
            if (switchStatement != null) {
                ApexExpression expression = switchStatement.getExpression();
                if (expression != null) {
                    Set<ApexExpressionType> expectedExpressionTypes = ApexExpressionUtil.getExpressionTypes(expression);
                    if (!ContainerUtil.isEmpty(expectedExpressionTypes)) {
                        Project project = switchLiteral.getProject();
                        Set<ApexExpressionType> actualExpressionTypes = new HashSet<>();
                        ASTNode node = switchLiteral.getNode();
                        ASTNode[] literalTokens = node.getChildren(TokenSet.create(ApexTypes.INTEGER_LITERAL, ApexTypes.FLOATING_POINT_LITERAL, ApexTypes.STRING_LITERAL));

                        for (ASTNode literalToken : literalTokens) {
                            IElementType elementType = literalToken.getElementType();
                            if (elementType == ApexTypes.INTEGER_LITERAL) {
                                actualExpressionTypes.add(new ApexExpressionType(project, ApexDataType.INTEGER));
                                actualExpressionTypes.add(new ApexExpressionType(project, ApexDataType.LONG));
                            } else if (elementType == ApexTypes.FLOATING_POINT_LITERAL) {
                                actualExpressionTypes.add(new ApexExpressionType(project, ApexDataType.DOUBLE));
                                actualExpressionTypes.add(new ApexExpressionType(project, ApexDataType.DECIMAL));
                            } else if (elementType == ApexTypes.STRING_LITERAL) {
                                actualExpressionTypes.add(new ApexExpressionType(project, ApexDataType.STRING));
                            }
                        }

                        // A literal with none of the three token kinds yields an empty actual set
                        // and is not reported; the whole literal is annotated and no cast fix is
                        // offered.
                        checkForIllegalAssignment(switchLiteral, expectedExpressionTypes, actualExpressionTypes, switchLiteral);
                    }
                }

            }
        }

        /**
         * Checks a switch sobject declaration.
         *
         * @param switchSobjectDeclaration the switch sobject declaration in question.
         */
        private void checkSwitchSobjectDeclaration(@NotNull ApexSwitchSobjectDeclaration switchSobjectDeclaration) {
            // The type in a when-SObject clause must be assignable to the generic SObject type,
            // which is decided by the equality, known-exception and score checks; the type element
            // is annotated.
            ApexType type = switchSobjectDeclaration.getType();
            if (type != null) {
                ApexExpressionType expressionType = type.getExpressionType();
                if (expressionType != null) {
                    ApexExpressionType sobjectExpressionType = new ApexExpressionType(switchSobjectDeclaration.getProject(), ApexDataType.SOBJECT);
                    checkForIllegalAssignment(switchSobjectDeclaration, Collections.singleton(sobjectExpressionType), Collections.singleton(expressionType), type);
                }
            }
        }

        /**
         * Checks a dml statement.
         *
         * @param dmlStatement the dml statement in question.
         */
        private void checkDmlStatement(@NotNull ApexDmlStatement dmlStatement) {
            // An empty expression list leaves the first operand null, and then nothing is checked.
            List<ApexExpression> expressions = dmlStatement.getExpressionList();
            Project project = dmlStatement.getProject();
            Set<ApexExpressionType> expectedExpressionTypes = new LinkedHashSet<>();
            ApexExpression firstExpression = expressions.size() > 0 ? expressions.get(0) : null;

            if (firstExpression != null) {
                // The first operand may always be a single SObject; outside merge it may also be a
                // List<SObject>, and for undelete also an Id or List<Id>.
                expectedExpressionTypes.add(new ApexExpressionType(project, ApexDataType.SOBJECT));

                if (dmlStatement.getMerge() == null) {
                    expectedExpressionTypes.add(new ApexExpressionType(project, ApexDataType.LIST).typeParameters(new ApexExpressionType(project, ApexDataType.SOBJECT)));
                }

                if (dmlStatement.getUndelete() != null) {
                    expectedExpressionTypes.add(new ApexExpressionType(project, ApexDataType.ID));
                    expectedExpressionTypes.add(new ApexExpressionType(project, ApexDataType.LIST).typeParameters(new ApexExpressionType(project, ApexDataType.ID)));
                }

                // The first operand is annotated and offered as the cast operand for each expected
                // type.
                checkForIllegalAssignment(dmlStatement, expectedExpressionTypes, firstExpression, firstExpression);

                if (dmlStatement.getMerge() != null) {
                    ApexExpression secondExpression = expressions.size() > 1 ? expressions.get(1) : null;

                    if (secondExpression != null) {
                        // The shared set is cleared so the merge's second operand is judged only
                        // by its own four options: SObject, List<SObject>, Id and List<Id>.
                        expectedExpressionTypes.clear();
                        expectedExpressionTypes.add(new ApexExpressionType(project, ApexDataType.SOBJECT));
                        expectedExpressionTypes.add(new ApexExpressionType(project, ApexDataType.LIST).typeParameters(new ApexExpressionType(project, ApexDataType.SOBJECT)));
                        expectedExpressionTypes.add(new ApexExpressionType(project, ApexDataType.ID));
                        expectedExpressionTypes.add(new ApexExpressionType(project, ApexDataType.LIST).typeParameters(new ApexExpressionType(project, ApexDataType.ID)));

                        checkForIllegalAssignment(dmlStatement, expectedExpressionTypes, secondExpression, secondExpression);
                    }
                }
            }
        }

        /**
         * Checks a return statement.
         *
         * @param returnStatement the return statement in question.
         */
        private void checkReturnStatement(@NotNull ApexReturnStatement returnStatement) {
            // The expected type comes from the nearest enclosing method; outside a method it comes
            // from the property that owns an enclosing read accessor, and when neither is found
            // the return is not checked.
            ApexExpressionType expectedExpressionType = null;
            ApexMethodDeclaration methodDeclaration = ApexPsiUtil.getParentOfType(returnStatement, ApexMethodDeclaration.class);

            if (methodDeclaration != null) {
                expectedExpressionType = methodDeclaration.getExpressionType();
            } else {
                ApexPropertyReadAccessor propertyReadAccessor = ApexPsiUtil.getParentOfType(returnStatement, ApexPropertyReadAccessor.class);

                if (propertyReadAccessor != null) {
                    ApexPropertyDeclaration propertyDeclaration = ApexPsiUtil.getParentOfType(propertyReadAccessor, ApexPropertyDeclaration.class);

                    if (propertyDeclaration != null) {
                        expectedExpressionType = propertyDeclaration.getExpressionType();
                    }
                }
            }

            if (expectedExpressionType != null) {
                ApexExpression returnExpression = returnStatement.getExpression();
                // A bare return has no expression and is skipped; otherwise the whole return
                // statement is annotated and the returned expression is offered for casting.
                if (returnExpression != null) {
                    checkForIllegalAssignment(returnStatement, Collections.singleton(expectedExpressionType), returnExpression);
                }
            }
        }

        /**
         * Checks a System.runAs statement.
         *
         * @param systemRunAsArguments the System.runAs statement in question.
         */
        private void checkSystemRunAsStatement(@NotNull ApexSystemRunAsArguments systemRunAsArguments) {
            // Only the first argument of System.runAs is checked, by exact data type against User
            // or Version.
            List<ApexArgument> arguments = systemRunAsArguments.getArgumentList();
            ApexArgument argument = ContainerUtil.getFirstItem(arguments);

            if (argument != null) {
                ApexExpression actualExpression = argument.getExpression();
                if (actualExpression != null) {
                    checkForIllegalAssignment(systemRunAsArguments, SYSTEM_RUN_AS_EXPECTED_DATA_TYPES, Collections.singleton(actualExpression));
                }
            }
        }

        /**
         * Checks a throw statement.
         *
         * @param throwStatement the throw statement in question.
         */
        private void checkThrowStatement(@NotNull ApexThrowStatement throwStatement) {
            ApexExpression exceptionExpression = throwStatement.getExpression();
            if (exceptionExpression != null) {
                // The thrown expression must have the Exception data type exactly; this goes
                // through the data-type overload, so a mismatch is then rechecked with scoring
                // before being reported.
                checkForIllegalAssignment(throwStatement, Collections.singleton(ApexDataType.EXCEPTION), Collections.singleton(exceptionExpression));
            }
        }

        /**
         * Checks a catch clause.
         *
         * @param catchClause the catch clause in question.
         */
        private void checkCatchClause(@NotNull ApexCatchClause catchClause) {
            // The declared catch type must be assignable to Exception through the equality,
            // known-exception and score checks; the exception declaration is annotated and no cast
            // fix is offered.
            ApexCatchFormalParameters parameters = catchClause.getCatchFormalParameters();
            if (parameters != null) {
                ApexCatchExceptionDeclaration exceptionDeclaration = parameters.getCatchExceptionDeclaration();
                if (exceptionDeclaration != null) {
                    ApexType exceptionType = exceptionDeclaration.getType();
                    if (exceptionType != null) {
                        ApexExpressionType actualExpressionType = exceptionType.getExpressionType();
                        ApexExpressionType expectedExpressionType = new ApexExpressionType(catchClause.getProject(), ApexDataType.EXCEPTION);
                        checkForIllegalAssignment(catchClause, Collections.singleton(expectedExpressionType), Collections.singleton(actualExpressionType), exceptionDeclaration);
                    }
                }
            }
        }

        /**
         * Checks for an illegal assignment.
         *
         * @param originalElement   the generating element.
         * @param expectedDataTypes the expected data types.
         * @param actualExpressions the actual expressions in question.
         */
        private void checkForIllegalAssignment(@NotNull PsiElement originalElement, @NotNull Set<ApexDataType> expectedDataTypes, @NotNull Collection<ApexExpression> actualExpressions) {
            // Each operand is tested on its own: it passes when any of its types has a data type
            // in the expected set by plain equality, and a null operand or one without resolvable
            // types is skipped. For example, !x with x declared Integer gives {INTEGER}, which
            // misses {BOOLEAN}, so it goes on to the full check.
            for (ApexExpression actualExpression : actualExpressions) {
                Set<ApexExpressionType> actualExpressionTypes = actualExpression != null ? ApexExpressionUtil.getExpressionTypes(actualExpression) : Collections.emptySet();

                if (!ContainerUtil.isEmpty(actualExpressionTypes)) {
                    boolean assignable = false;

                    for (ApexExpressionType actualExpressionType : actualExpressionTypes) {
                        ApexDataType actualDataType = actualExpressionType.getDataType();

                        if (expectedDataTypes.contains(actualDataType)) {
                            assignable = true;
                            break;
                        }
                    }

                    if (!assignable) {
                        // The expected data types are turned into plain expression types so the
                        // failing operand goes through the full check, which can still accept it
                        // by score, and is annotated and offered for casting on itself.
                        Project project = originalElement.getProject();
                        Set<ApexExpressionType> expectedExpressionTypes = new LinkedHashSet<>();

                        for (ApexDataType expectedDataType : expectedDataTypes) {
                            expectedExpressionTypes.add(new ApexExpressionType(project, expectedDataType));
                        }

                        checkForIllegalAssignment(originalElement, expectedExpressionTypes, actualExpression, actualExpression);
                    }
                }
            }
        }

        /**
         * Checks for an invalid assignment.
         *
         * @param originalElement           the generating element.
         * @param expectedExpressionTypes   the expected expression data types.
         * @param actualExpression          the actual expression.
         */
        private void checkForIllegalAssignment(@NotNull PsiElement originalElement, @NotNull Set<ApexExpressionType> expectedExpressionTypes, @Nullable ApexExpression actualExpression) {
            // Uses the generating element as the annotated element, so the whole statement or
            // expression is highlighted while the actual expression becomes the cast operand.
            checkForIllegalAssignment(originalElement, expectedExpressionTypes, actualExpression, originalElement);
        }

        /**
         * Checks for an invalid assignment.
         *
         * @param originalElement           the generating element.
         * @param expectedExpressionTypes   the expected expression data types.
         * @param actualExpression          the actual expression.
         * @param annotatedElement          the element on which to annotate the error.
         */
        private void checkForIllegalAssignment(@NotNull PsiElement originalElement, @NotNull Set<ApexExpressionType> expectedExpressionTypes, @Nullable ApexExpression actualExpression, @NotNull PsiElement annotatedElement) {
            if (actualExpression != null) {
                Set<ApexExpressionType> actualExpressionTypes = new LinkedHashSet<>();
                // Null entries from type resolution are dropped, so an expression whose types all
                // fail to resolve ends up with an empty set and is not reported.
                ContainerUtil.addAllNotNull(actualExpressionTypes, ApexExpressionUtil.getExpressionTypes(actualExpression));
                checkForIllegalAssignment(originalElement, expectedExpressionTypes, actualExpressionTypes, actualExpression, annotatedElement);
            }
        }

        /**
         * Checks for an invalid assignment.
         *
         * @param originalElement           the generating element.
         * @param expectedExpressionTypes   the expected expression data types.
         * @param actualExpressionTypes     the actual expression data types.
         * @param annotatedElement          the element on which to annotate the error.
         */
        private void checkForIllegalAssignment(@NotNull PsiElement originalElement, @NotNull Set<ApexExpressionType> expectedExpressionTypes, @NotNull Set<ApexExpressionType> actualExpressionTypes, @NotNull PsiElement annotatedElement) {
            // With only types and no expression there is nothing to wrap in a cast, so the cast
            // operand is null and no fix is offered.
            checkForIllegalAssignment(originalElement, expectedExpressionTypes, actualExpressionTypes, null, annotatedElement);
        }

        /**
         * Checks for an invalid assignment.
         *
         * @param originalElement           the generating element.
         * @param expectedExpressionTypes   the expected expression data types.
         * @param actualExpressionTypes     the actual expression data types.
         * @param castOperand               the operand offered for cast fixes, or null for none.
         * @param annotatedElement          the element on which to annotate the error.
         */
        private void checkForIllegalAssignment(@NotNull PsiElement originalElement, @NotNull Set<ApexExpressionType> expectedExpressionTypes, @NotNull Set<ApexExpressionType> actualExpressionTypes, @Nullable PsiElement castOperand, @NotNull PsiElement annotatedElement) {
            // Nothing is reported when either side has no types (the types are unknown) or when
            // isKnownException matches one of its listed exceptional situations.
            if (!ContainerUtil.isEmpty(expectedExpressionTypes)
                    && !ContainerUtil.isEmpty(actualExpressionTypes)
                    && !isKnownException(originalElement, expectedExpressionTypes, actualExpressionTypes)) {

                // At least one expected type collides with an actual type.
                if (ContainerUtil.intersects(expectedExpressionTypes, actualExpressionTypes)) {
                    return;
                }

                // A null actual type is accepted.
                for (ApexExpressionType actualExpressionType : actualExpressionTypes) {
                    if (actualExpressionType.getDataType() == ApexDataType.NULL) {
                        return;
                    }
                }

                // For comparisons the check also runs in reverse, so a == b is accepted when
                // either side's types score as assignable to the other's.
                boolean assignable = isAssignable(expectedExpressionTypes, actualExpressionTypes) ||
                        (originalElement instanceof ApexRelationalExpression && isAssignable(actualExpressionTypes, expectedExpressionTypes)); // Comparisons are checked in both directions

                if (!assignable) {
                    InspectionManager manager = holder.getManager();
                    // Each side prints its types joined with ", " and wraps them in brackets only
                    // when there are two or more, so expected {Integer, String} prints as a
                    // bracketed pair while a single type prints bare.
                    String actualTypes = StringUtil.join(actualExpressionTypes, (ApexExpressionType expressionType) -> expressionType.toString(), ", ");
                    if (actualExpressionTypes.size() > 1) {
                        actualTypes = "[" + actualTypes + "]";
                    }

                    String expectedTypes = StringUtil.join(expectedExpressionTypes, (ApexExpressionType expressionType) -> expressionType.toString(), ", ");
                    if (expectedExpressionTypes.size() > 1) {
                        expectedTypes = "[" + expectedTypes + "]";
                    }

                    String message = "";
                    // The wording depends on the generating element's kind; comparisons list the
                    // actual types before the expected ones, and every other kind falls back to
                    // the generic expected/found wording.
                    if (originalElement instanceof ApexAssignmentExpression || originalElement instanceof ApexVariableDeclaration) {
                        message = "Illegal assignment from " + actualTypes + " to " + expectedTypes;
                    } else if (originalElement instanceof ApexRelationalExpression) {
                        message = "Comparison arguments must be compatible types: " + actualTypes + ", " + expectedTypes;
                    } else if (originalElement instanceof ApexArgument) {
                        message = "Expected argument of type " + expectedTypes + "; found " + actualTypes;
                    } else {
                        message = "Expected type " + expectedTypes + "; found " + actualTypes;
                    }

                    // The range is relative to the annotated element and covers its entire text.
                    TextRange textRange = TextRange.create(0, annotatedElement.getTextLength());
                    List<AddCastOperatorFix> addCastOperatorFixes = new ArrayList<>(expectedExpressionTypes.size());

                    // One fix is created for each expected type, so an argument with two candidate
                    // parameter types gets two cast choices; with no cast operand the fix array is
                    // empty.
                    if (castOperand != null) {
                        for (ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                            AddCastOperatorFix addCastOperatorFix = new AddCastOperatorFix(castOperand, expectedExpressionType);
                            addCastOperatorFixes.add(addCastOperatorFix);
                        }
                    }

                    // The problem is registered as a generic error, and the on-the-fly flag passed
                    // to the descriptor is always true.
                    ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(annotatedElement, textRange, message, ProblemHighlightType.GENERIC_ERROR, true, addCastOperatorFixes.toArray(new LocalQuickFix[addCastOperatorFixes.size()]));
                    holder.registerProblem(problemDescriptor);
                }
            }
        }

        /**
         * Gets whether the actual expression types are assignable to the expected expression types.
         *
         * @param expectedExpressionTypes the expected expression types.
         * @param actualExpressionTypes   the actual expression types.
         *
         * @return whether the actual expression types are assignable to the expected expression types.
         */
        private static boolean isAssignable(@NotNull Set<ApexExpressionType> expectedExpressionTypes, @NotNull Set<ApexExpressionType> actualExpressionTypes) {
            // Returns true as soon as any single expected/actual pair gets a score of 75 or more
            // from ApexExpressionUtil.score, with each pair scored as one-element lists; an empty
            // set on either side returns false.
            boolean assignable = false;

            for (ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                for (ApexExpressionType actualExpressionType : actualExpressionTypes) {
                    int score = ApexExpressionUtil.score(Collections.singletonList(expectedExpressionType), Collections.singletonList(actualExpressionType));

                    if (score >= 75) {
                        assignable = true;

                        break;
                    }
                }

                if (assignable) {
                    break;
                }
            }

            return assignable;
        }

        /**
         * Tries each exceptional situation in turn and returns true at the first one that matches;
         * it calls itself for map key and value types, and it returns false when any input is null
         * or empty.
         */
        private static boolean isKnownException(@Nullable PsiElement originalElement, @Nullable Set<ApexExpressionType> expectedExpressionTypes, @Nullable Set<ApexExpressionType> actualExpressionTypes) {
            /*
             * Exceptional situations:
             *
             * 1. String += [<any type>] --> string
             * 2. Nested List<T> = nested List<SObject> of the same depth
             * 3. Map<K, V> = Map<S, T> where S is compatible with K and T is compatible with V
             * 4. Comparisons against null, Object, or between numeric and date/time types
             * 5. SObject clone() and Database.query() to SObject types
             * 6. Child relationship lists
             * 7. SObject fields to SObjectField
             * 8. System namespace variables whose type is Object
             */

            if (originalElement != null && !ContainerUtil.isEmpty(expectedExpressionTypes) && !ContainerUtil.isEmpty(actualExpressionTypes)) {

                // The search is strict, so it finds an assignment enclosing the generating element
                // rather than the element itself; when that assignment uses +=, any expected
                // String type is accepted for elements inside it.
                ApexAssignmentExpression assignmentExpression = ApexPsiUtil.getParentOfType(originalElement, ApexAssignmentExpression.class, true);
                ApexAssignmentOperator assignmentOperator = assignmentExpression != null ? assignmentExpression.getAssignmentOperator() : null;
                ASTNode assignmentOperatorNode = assignmentOperator != null ? assignmentOperator.getNode() : null;
                // The operator counts as += only when its node has exactly one PLUSEQ child;
                // without an enclosing assignment the empty array makes this false.
                ASTNode[] assignmentOperatorNodes = (assignmentOperatorNode != null) ? assignmentOperatorNode.getChildren(TokenSet.create(ApexTypes.PLUSEQ)) : ASTNode.EMPTY_ARRAY;
                boolean isPlusEq = assignmentOperatorNodes.length == 1;

                for (ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                    // Allow String += X
                    if (isPlusEq && expectedExpressionType.getDataType() == ApexDataType.STRING) {
                        return true;
                    }

                    // Check for lists of collections.
                    List<ApexExpressionType> nestedExpectedExpressionTypes = getNestedExpressionTypes(expectedExpressionType);

                    // A size above 1 means the expected type is a nested list or a list of an
                    // SObject type; an actual type passes when its chain has the same size and its
                    // last entry has the SObject data type. For example, expected List<Account>
                    // gives size 2, and an actual chain of size 2 ending in a generic SObject
                    // entry is accepted.
                    if (nestedExpectedExpressionTypes.size() > 1) {
                        for (ApexExpressionType actualExpressionType : actualExpressionTypes) {
                            List<ApexExpressionType> nestedActualExpressionTypes = getNestedExpressionTypes(actualExpressionType);

                            if (nestedExpectedExpressionTypes.size() == nestedActualExpressionTypes.size()) {
                                ApexExpressionType leafActualExpressionType = ContainerUtil.getLastItem(nestedActualExpressionTypes);

                                if (leafActualExpressionType != null && leafActualExpressionType.getDataType() == ApexDataType.SOBJECT) {
                                    return true;
                                }
                            }
                        }
                    }

                    // A map is accepted when some actual map's key and its value each pass by
                    // equality, by score, or recursively through this method; the recursion lets
                    // nested value types such as lists of SObjects use the same exemptions.
                    if (expectedExpressionType.getDataType() == ApexDataType.MAP) {
                        ApexExpressionType[] expectedTypeParameters = expectedExpressionType.getTypeParameters();

                        if (expectedTypeParameters != null && expectedTypeParameters.length == 2) {
                            Set<ApexExpressionType> expectedKeyExpressionTypes = Collections.singleton(expectedTypeParameters[0]);
                            Set<ApexExpressionType> expectedValueExpressionTypes = Collections.singleton(expectedTypeParameters[1]);

                            // Check map key and value type parameters
                            for (ApexExpressionType actualExpressionType : actualExpressionTypes) {
                                if (actualExpressionType.getDataType() == ApexDataType.MAP) {
                                    ApexExpressionType[] actualTypeParameters = actualExpressionType.getTypeParameters();

                                    if (actualTypeParameters != null && actualTypeParameters.length == 2) {
                                        Set<ApexExpressionType> actualKeyExpressionTypes = Collections.singleton(actualTypeParameters[0]);
                                        Set<ApexExpressionType> actualValueExpressionTypes = Collections.singleton(actualTypeParameters[1]);

                                        if ((ContainerUtil.intersects(expectedKeyExpressionTypes, actualKeyExpressionTypes) || isAssignable(expectedKeyExpressionTypes, actualKeyExpressionTypes) || isKnownException(originalElement, expectedKeyExpressionTypes, actualKeyExpressionTypes)) &&
                                                (ContainerUtil.intersects(expectedValueExpressionTypes, actualValueExpressionTypes) || isAssignable(expectedValueExpressionTypes, actualValueExpressionTypes) || isKnownException(originalElement, expectedValueExpressionTypes, actualValueExpressionTypes))) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // For binary expressions other than assignments, allow comparisons involving null, Object, or numeric and date/time types.
                if (originalElement instanceof ApexBinaryExpression && !(originalElement instanceof ApexAssignmentExpression)) {
                    Set<ApexDataType> actualDataTypes = new LinkedHashSet<>();

                    for (ApexExpressionType actualExpressionType : actualExpressionTypes) {
                        ContainerUtil.addIfNotNull(actualDataTypes, actualExpressionType.getDataType());
                    }

                    for (ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                        ApexDataType expectedDataType = expectedExpressionType.getDataType();

                        // If the expected data type is null, then all bets are off since the type could be anything
                        if (expectedDataType == ApexDataType.NULL) {
                            return true;
                        } else {
                            for (ApexDataType actualDataType : actualDataTypes) {
                                // If the actual data type is "object", then all bets are off
                                if (actualDataType == ApexDataType.OBJECT) {
                                    return true;
                                }
                            }

                            // If both types are numbers or dates, then they can be compared
                            if (ApexDataType.NUMERIC_AND_DATE_TIME_DATA_TYPES.contains(expectedDataType) && ContainerUtil.intersects(ApexDataType.NUMERIC_AND_DATE_TIME_DATA_TYPES, actualDataTypes)) {
                                return true;
                            }
                        }
                    }
                }

                // Collects every simple reference inside the generating element and inspects the
                // declarations each one resolves to, so a match anywhere in the expression can
                // exempt the whole check.
                List<ApexSimpleRefExpression> simpleRefExpressions = new ArrayList<>(PsiTreeUtil.collectElementsOfType(originalElement, ApexSimpleRefExpression.class));
                Collections.reverse(new ArrayList<>(simpleRefExpressions));

                for (ApexSimpleRefExpression simpleRefExpression : simpleRefExpressions) {
                    for (PsiReference reference : simpleRefExpression.getReferences()) {
                        if (reference instanceof ApexDeclarationReference) {
                            ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                            Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();

                            for (ApexDeclaration declaration : declarations) {
                                // A call resolving to clone() on an SObject type, or to the
                                // Database.query method by full name, is accepted whenever any
                                // expected type is an SObject type.
                                if (declaration instanceof ApexMethodDeclaration) {
                                    // SObject.clone()
                                    if ((ApexLanguage.isSObjectType(declaration.getContainingTypeDeclaration()) &&
                                            StringUtil.equalsIgnoreCase(CLONE_METHOD_NAME, declaration.getName()))
                                            // Database.query
                                            || StringUtil.equalsIgnoreCase(DATABASE_QUERY_METHOD_NAME, declaration.getFullName())) {
                                        for (ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                                            ApexTypeDeclaration typeDeclaration = expectedExpressionType.getTypeDeclaration();

                                            if (ApexLanguage.isSObjectType(typeDeclaration)) {
                                                return true;
                                            }
                                        }
                                    }
                                } else if (declaration instanceof ApexVariableDeclaration) {
                                    // Child lists
                                    if (SObjectUtil.isOneToManyRelationshipField(declaration)) {
                                        ApexExpressionType expressionType = declaration.getExpressionType();
                                        if (expressionType != null) {
                                            ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                                            if (typeParameters != null && typeParameters.length == 1) {
                                                ApexTypeDeclaration targetTypeDeclaration = typeParameters[0].getTypeDeclaration();

                                                for (ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                                                    ApexTypeDeclaration typeDeclaration = expectedExpressionType.getTypeDeclaration();
                                                    if (ApexLanguage.isSObjectType(typeDeclaration) && Comparing.equal(typeDeclaration, targetTypeDeclaration)) {
                                                        return true;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // SObject fields
                                    if (ApexLanguage.isSObjectField(declaration)) {
                                        for (ApexExpressionType expectedExpressionType : expectedExpressionTypes) {
                                            ApexDataType expectedDataType = expectedExpressionType.getDataType();

                                            if (expectedDataType == ApexDataType.SOBJECTFIELD) {
                                                return true;
                                            }
                                        }
                                    } else if (ApexSystemNamespace.isSystemNamespace(ApexLanguage.getNamespace(declaration))) {
                                        // System namespace variables whose type is Object
                                        ApexTypeDeclaration typeDeclaration = declaration.getTypeDeclaration();

                                        if (typeDeclaration != null) {
                                            ApexClassDeclaration objectClassDeclaration = ApexLanguage.getObjectClassDeclaration(declaration);

                                            if (objectClassDeclaration != null && Comparing.equal(objectClassDeclaration, typeDeclaration)) {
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

            // Reached when no exceptional situation matched, or when any input was null or empty.
            return false;
        }
    }

    /**
     * Adds a cast operator to the expected type.
     *
     */
    private static class AddCastOperatorFix extends AbstractApexLocalQuickFix<PsiElement> {

        /**
         * Instance members.
         */
        private final ApexExpressionType expectedExpressionType;

        /**
         * Constructor.
         *
         * @param castOperand           the target element.
         * @param expectedExpressionType the expected type to which to cast.
         */
        private AddCastOperatorFix(@NotNull PsiElement castOperand, @NotNull ApexExpressionType expectedExpressionType) {
            // The superclass keeps the cast operand, and getElement later returns null once that
            // operand is no longer available.
            super(castOperand);

            this.expectedExpressionType = expectedExpressionType;
        }

        /*
         * (non-Javadoc)
         * @see com.intellij.codeInspection.LocalQuickFix#getName()
         */
        @Nls
        @NotNull
        public String getName() {
            // The label shows the target type name as written in the operand's context, with a
            // fallback text when the operand is gone.
            PsiElement castOperand = getElement();
            String text = castOperand != null ? "Cast to '" + expectedExpressionType.toTypeName(castOperand) + "'" : "Cast operand reference is invalid.";

            return text;
        }

        /*
         * (non-Javadoc)
         * @see com.intellij.codeInspection.LocalQuickFix#getFamilyName()
         */
        @Nls
        @NotNull
        public String getFamilyName() {
            // All cast fixes share this family name, so they group together in the quick fix list.
            String text = "Cast to assigned type";

            return text;
        }

        /*
         * (non-Javadoc)
         * @see com.raldevo.intellij.inspection.AbstractApexLocalQuickFix#applyFix(com.intellij.openapi.project.Project, com.intellij.codeInspection.ProblemDescriptor)
         */
        @Override
        public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
            // When the operand is gone, or its file or document cannot be found, the fix does
            // nothing.
            PsiElement castOperand = getElement();

            if (castOperand != null) {
                PsiFile containingFile = ApexPsiUtil.getContainingFile(castOperand);

                if (containingFile != null) {
                    Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);

                    if (document != null) {
                        // An operand that is already a cast has its whole text replaced by the new
                        // cast plus the inner operand's text, so (Integer) x becomes (String) x
                        // instead of a stacked double cast.
                        if (castOperand instanceof ApexCastExpression) {
                            ApexCastExpression castExpression = (ApexCastExpression) castOperand;
                            ApexExpression realCastOperand = castExpression.getExpression();
                            TextRange replacementRange = castExpression.getTextRange();
                            String castOperator = "(" + expectedExpressionType.toTypeName(realCastOperand) + ")";

                            document.replaceString(replacementRange.getStartOffset(), replacementRange.getEndOffset(), castOperator + " " + realCastOperand.getText());
                        } else {
                            String castOperator = "(" + expectedExpressionType.toTypeName(castOperand) + ")";

                            // Otherwise the cast text and a space are inserted at the operand's
                            // text offset, so x becomes (String) x.
                            document.insertString(castOperand.getTextOffset(), castOperator + " ");
                        }

                        // Commits the changed document so the syntax tree reflects the new text.
                        PsiDocumentManager.getInstance(project).commitDocument(document);
                    }
                }
            }
        }
    }
}

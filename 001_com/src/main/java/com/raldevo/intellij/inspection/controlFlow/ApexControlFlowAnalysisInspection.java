/*
 * Reports control-flow errors in Apex class files inside the IDE: statements placed right after a
 * return or throw, return statements whose value does not fit the enclosing method, constructor or
 * property accessor, and non-void methods or read accessors whose bodies can reach their end
 * without returning. buildVisitor sends each visited statement to checkStatements and each method
 * or property read accessor to checkMethods. Every finding goes to the shared ProblemsHolder
 * together with its quick fixes. The exit-point check follows a body down to its last statement
 * through blocks, branches, switches, try statements and loops, and caches its answer for each
 * declaration on the PSI element.
 */
package com.raldevo.intellij.inspection.controlFlow;

import com.raldevo.intellij.filetype.ApexClassFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexCatchBlock;
import com.raldevo.intellij.psi.ApexCatchClause;
import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDoWhileStatement;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexForStatement;
import com.raldevo.intellij.psi.ApexIfElseClause;
import com.raldevo.intellij.psi.ApexIfStatement;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.psi.ApexReturnStatement;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexSwitchBody;
import com.raldevo.intellij.psi.ApexSwitchStatement;
import com.raldevo.intellij.psi.ApexSwitchWhen;
import com.raldevo.intellij.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.psi.ApexThrowStatement;
import com.raldevo.intellij.psi.ApexTryBlock;
import com.raldevo.intellij.psi.ApexTryStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexWhileStatement;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider.Result;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexControlFlowAnalysisInspection extends LocalInspectionTool {
    /**
     * Gives the fixed description text for the inspection; it does not depend on the file being
     * inspected.
     */
    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection performs control flow analysis on Apex source files to report issues such as unreachable " +
                "statements (those that follow return or throw statements in the same statement block), " +
                "methods with non-void return types but without return paths via return statements or throw statements, " +
                "methods with void return types which attempt to return values, etc.\n\n" +
                "The quick fixes for this inspection assist with resolution of these issues, e.g., " +
                "removing unreachable statements, changing method return types to match returned values, " +
                "adding and removing return statements to match the method signature, etc.";
    }

    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        // When the product is disabled by the license check, the empty visitor is returned, so no
        // Apex file gets any findings from this inspection.
        if (LicenseValidator.isProductDisabled()) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        PsiFile file = holder.getFile();
        // A null file passes a null type to the check, so a holder without a file also gets the
        // empty visitor.
        if (!ApexClassFileType.isInstance(file != null ? file.getFileType() : null)) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        // The inspection framework calls visitElement for every element of the file, so this
        // visitor does not need to recurse itself; both checks below are independent and could
        // fire for the same element.
        return new PsiElementVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                if (element instanceof ApexStatement) {
                    ApexStatement statement = (ApexStatement) element;
                    checkStatements(holder, statement);
                }

                // Only methods and read accessors are checked for exit points; constructors and
                // write accessors reach checkReturnStatements through their statements, but never
                // the missing-return check.
                if (element instanceof ApexMethodDeclaration || element instanceof ApexPropertyReadAccessor) {
                    ApexInvokableDeclaration invokable = (ApexInvokableDeclaration) element;
                    checkMethods(holder, invokable);
                }
            }
        };
    }

    /**
     * Entry point for one statement. Every statement is tested for reachability, and return
     * statements are also matched against the kind of declaration that encloses them.
     */
    static void checkStatements(
            @NotNull ProblemsHolder holder,
            @NotNull ApexStatement statement) {
        checkUnreachableStatements(holder, statement);
        if (statement instanceof ApexReturnStatement) {
            checkReturnStatements(holder, (ApexReturnStatement) statement);
        }
    }

    private static void checkUnreachableStatements(
            @NotNull ProblemsHolder holder,
            @NotNull ApexStatement statement) {
        // Only the nearest preceding statement sibling is examined, and non-statement siblings
        // such as whitespace are skipped. For "return x; a(); b();" only a() is reported, because
        // the statement before b() is a(), not the return.
        ApexStatement prevStatement = PsiTreeUtil.getPrevSiblingOfType(statement, ApexStatement.class);
        if (prevStatement instanceof ApexReturnStatement || prevStatement instanceof ApexThrowStatement) {
            InspectionManager manager = holder.getManager();
            // The range covers the whole statement text, from offset 0 to its length, and the only
            // quick fix offered removes that statement.
            ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(
                    statement,
                    TextRange.create(0, statement.getTextLength()),
                    "Unreachable statement",
                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                    true,
                    new RemoveUnreachableStatementQuickFix(statement)
            );
            holder.registerProblem(problemDescriptor);
        }
    }

    /**
     * Decides which return-value rule applies from the type of the enclosing invokable. A return
     * statement with no enclosing invokable is not checked.
     */
    private static void checkReturnStatements(
            @NotNull ProblemsHolder holder,
            @NotNull ApexReturnStatement returnStatement) {
        InspectionManager manager = holder.getManager();
        ApexInvokableDeclaration invokableDeclaration = ApexPsiUtil.getParentOfType(returnStatement, ApexInvokableDeclaration.class);
        if (invokableDeclaration != null) {
            ApexExpressionType expressionType = invokableDeclaration.getExpressionType();
            // A declaration without a resolved expression type gets a null data type, which is
            // treated as non-void here.
            ApexDataType dataType = expressionType != null ? expressionType.getDataType() : null;
            boolean isVoidFuncType = dataType == ApexDataType.VOID;
            ApexExpression expression = returnStatement.getExpression();
            // The possible types of the returned value are needed only to offer them as
            // replacement return types. A bare "return;" uses an empty set.
            Set<ApexExpressionType> expressionTypes = expression != null
                    ? ApexExpressionUtil.getExpressionTypes(expression)
                    : Collections.emptySet();
            if (invokableDeclaration instanceof ApexMethodDeclaration) {
                ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) invokableDeclaration;
                // A non-void method with a value is not checked further here; whether the value
                // matches the declared type is not compared.
                if (isVoidFuncType || expression != null) {
                    // A void method is reported only when the returned expression resolves to at
                    // least one type. If no type can be resolved, no problem is raised.
                    if (isVoidFuncType && expression != null && !ContainerUtil.isEmpty(expressionTypes)) {
                        ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(
                                returnStatement,
                                TextRange.create(0, returnStatement.getTextLength()),
                                "Cannot return a value from a method with void result type",
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                true,
                                new ChangeMethodReturnTypeQuickFix(methodDeclaration, expressionTypes.toArray(new ApexExpressionType[0])),
                                new RemoveReturnStatementQuickFix(returnStatement),
                                new RemoveReturnValueQuickFix()
                        );
                        holder.registerProblem(problemDescriptor);
                    }
                } else {
                    // Reached for a bare return in a method whose type is non-void or unresolved.
                    // The offered fixes either add a value or turn the method into a void method.
                    ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(
                            returnStatement,
                            TextRange.create(0, returnStatement.getTextLength()),
                            "Missing return value",
                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                            true,
                            new AddReturnValueQuickFix(),
                            new ChangeMethodReturnTypeQuickFix(methodDeclaration, new ApexExpressionType(methodDeclaration, ApexDataType.VOID))
                    );
                    holder.registerProblem(problemDescriptor);
                }
            } else if (invokableDeclaration instanceof ApexConstructorDeclaration) {
                if (expression != null) {
                    ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(
                            returnStatement,
                            TextRange.create(0, returnStatement.getTextLength()),
                            "Cannot return a value from a constructor",
                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                            true,
                            new RemoveReturnStatementQuickFix(returnStatement),
                            new RemoveReturnValueQuickFix()
                    );
                    holder.registerProblem(problemDescriptor);
                }
            } else if (invokableDeclaration instanceof ApexPropertyReadAccessor) {
                // A read accessor must return a value, so only a bare return is reported, and the
                // only fix is to add a value.
                if (expression == null) {
                    ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(
                            returnStatement,
                            TextRange.create(0, returnStatement.getTextLength()),
                            "Missing return value",
                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                            true,
                            new AddReturnValueQuickFix()
                    );
                    holder.registerProblem(problemDescriptor);
                }
            } else if (invokableDeclaration instanceof ApexPropertyWriteAccessor) {
                if (expression != null) {
                    ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(
                            returnStatement,
                            TextRange.create(0, returnStatement.getTextLength()),
                            "Cannot return a value from a property write accessor",
                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                            true,
                            new RemoveReturnStatementQuickFix(returnStatement),
                            new RemoveReturnValueQuickFix()
                    );
                    holder.registerProblem(problemDescriptor);
                }
            }
        }
    }

    /**
     * Package-private entry point for the exit-point checks of a single invokable declaration.
     */
    static void checkMethods(
            @NotNull ProblemsHolder holder,
            @NotNull ApexInvokableDeclaration invokableDeclaration) {
        checkMethodExitPoints(holder, invokableDeclaration);
    }

    private static void checkMethodExitPoints(
            @NotNull ProblemsHolder holder,
            @NotNull ApexInvokableDeclaration invokableDeclaration) {
        // Abstract methods have no body to check, so they are skipped before any type lookup.
        if (invokableDeclaration instanceof ApexMethodDeclaration
                && ((ApexMethodDeclaration) invokableDeclaration).hasModifier(ApexTypes.ABSTRACT)) {
            return;
        }

        // A read accessor without a code block (an automatic getter) has no statements that could
        // fail to return.
        if (invokableDeclaration instanceof ApexPropertyReadAccessor
                && ((ApexPropertyReadAccessor) invokableDeclaration).getPropertyAccessorCodeBlock() == null) {
            return;
        }

        ApexExpressionType expressionType = invokableDeclaration.getExpressionType();
        ApexDataType dataType = expressionType != null ? expressionType.getDataType() : null;
        // Void declarations may end without a return. A null data type is not treated as void, so
        // such declarations still go through the check.
        if (dataType == ApexDataType.VOID) {
            return;
        }

        // A method with no code block is treated as having an exit point by the cached check, so
        // body-less declarations are never reported here.
        if (!hasExitPoint(invokableDeclaration)) {
            ApexCodeBlock codeBlock = getCodeBlock(invokableDeclaration);
            ASTNode codeBlockNode = codeBlock != null ? codeBlock.getNode() : null;
            // The body's last closing-brace token is the preferred anchor, so the highlight sits
            // where control would fall off the end. If the block or the brace is missing, the
            // lookup returns null.
            ASTNode lastRBrace = ArrayUtil.getLastElement(codeBlockNode != null
                    ? codeBlockNode.getChildren(TokenSet.create(ApexTypes.RBRACE))
                    : ASTNode.EMPTY_ARRAY);
            PsiElement lastRBracePSI = lastRBrace != null ? lastRBrace.getPsi() : null;

            // Report on the closing brace of the body, or on the whole declaration if there is none
            PsiElement missingReturnElement = lastRBracePSI != null
                    ? lastRBracePSI
                    : invokableDeclaration;

            // Fix order is the order shown to the user. For methods, changing the return type to
            // void comes first, then adding a return statement. Read accessors get only the
            // add-return fix.
            List<LocalQuickFix> fixes = new LinkedList<>();
            if (invokableDeclaration instanceof ApexMethodDeclaration) {
                ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) invokableDeclaration;
                fixes.add(new ChangeMethodReturnTypeQuickFix(methodDeclaration, new ApexExpressionType(methodDeclaration, ApexDataType.VOID)));
            }
            fixes.add(new AddReturnStatementQuickFix(invokableDeclaration));

            InspectionManager manager = holder.getManager();
            ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(
                    missingReturnElement,
                    TextRange.create(0, missingReturnElement.getTextLength()),
                    "Missing return statement",
                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                    true,
                    fixes.toArray(new LocalQuickFix[0])
            );
            holder.registerProblem(problemDescriptor);
        }
    }

    private static boolean hasExitPoint(@NotNull final ApexInvokableDeclaration invokableDeclaration) {
        // The result is cached on the declaration and recomputed when the dependencies from
        // ApexPsiUtil.getCacheDependencies change, because the visitor may query it on every pass
        // over the file.
        return CachedValuesManager.getCachedValue(invokableDeclaration, () -> {
            // Defaults to true, so a declaration whose code block cannot be found is treated as
            // exiting and never reported.
            boolean isExitPoint = true;
            ApexCodeBlock codeBlock = getCodeBlock(invokableDeclaration);
            if (codeBlock != null) {
                List<ApexStatement> statementList = codeBlock.getStatementList();
                // Only the last top-level statement decides the result. An empty body yields null,
                // which the statement overload turns into false.
                ApexStatement lastStatement = ContainerUtil.getLastItem(statementList);
                isExitPoint = hasExitPoint(lastStatement);
            }
            return Result.create(isExitPoint, ApexPsiUtil.getCacheDependencies(invokableDeclaration));
        });
    }

    /**
     * Loops instead of recursing for constructs with a single tail statement (blocks, loops,
     * runAs), and recurses only where several branches must all exit. A null statement, such as
     * the last item of an empty block, means control can reach the end.
     */
    private static boolean hasExitPoint(@Nullable ApexStatement statement) {
        while (true) {
            if (statement == null) {
                return false;
            }

            if (statement instanceof ApexReturnStatement || statement instanceof ApexThrowStatement) {
                return true;
            }

            if (statement instanceof ApexCodeBlockAsStatement) {
                ApexCodeBlockAsStatement codeBlockAsStatement = (ApexCodeBlockAsStatement) statement;
                ApexCodeBlock codeBlock = codeBlockAsStatement.getCodeBlock();
                // "{ }" gives no last statement, so an empty nested block counts as not exiting.
                List<ApexStatement> statements = codeBlock != null
                        ? codeBlock.getStatementList()
                        : Collections.emptyList();
                statement = ContainerUtil.getLastItem(statements);
                continue;
            }

            if (statement instanceof ApexIfStatement) {
                ApexIfStatement ifStatement = (ApexIfStatement) statement;
                ApexIfElseClause ifElseClause = ifStatement.getIfElseClause();
                // An if without an else can always skip its body, so it never counts as an exit
                // point.
                if (ifElseClause == null) {
                    return false;
                }

                ApexStatement ifExitStatement = ifStatement.getStatement();
                ApexStatement elseExitStatement = ifElseClause.getStatement();
                // Both branches must exit. An else-if chain is handled because the else branch is
                // itself an if statement. For example, "if (a) return 1; else if (b) throw e; else
                // return 2;" yields true, while dropping the final else yields false.
                if (hasExitPoint(ifExitStatement) && hasExitPoint(elseExitStatement)) {
                    return true;
                }

                return false;
            }

            if (statement instanceof ApexSwitchStatement) {
                ApexSwitchStatement switchStatement = (ApexSwitchStatement) statement;
                ApexSwitchBody switchBody = switchStatement.getSwitchBody();
                List<ApexSwitchWhen> switchWhenList = switchBody.getSwitchWhenList();
                if (ContainerUtil.isEmpty(switchWhenList)) {
                    return false;
                }

                // A switch exits only when it has a when-else arm and every arm's last statement
                // exits. For example, "when 1 { return 'a'; } when else { return 'b'; }" yields
                // true, and without the else arm the answer is false.
                boolean hasElse = false;
                List<ApexStatement> exitStatements = new ArrayList<>(switchWhenList.size());
                for (ApexSwitchWhen switchWhen : switchWhenList) {
                    if (!hasElse && switchWhen.getElse() != null) {
                        hasElse = true;
                    }
                    ApexCodeBlock codeBlock = switchWhen.getCodeBlock();
                    List<ApexStatement> statements = codeBlock != null
                            ? codeBlock.getStatementList()
                            : Collections.emptyList();
                    // An arm with an empty or missing code block adds null to the list, so the
                    // whole switch then counts as not exiting.
                    ApexStatement lastStatement = ContainerUtil.getLastItem(statements);
                    exitStatements.add(lastStatement);
                }

                if (!hasElse) {
                    return false;
                }

                for (ApexStatement exitStatement : exitStatements) {
                    if (!hasExitPoint(exitStatement)) {
                        return false;
                    }
                }

                return true;
            }

            if (statement instanceof ApexTryStatement) {
                ApexTryStatement tryStatement = (ApexTryStatement) statement;

                ApexTryBlock tryBlock = tryStatement.getTryBlock();
                ApexCodeBlock tryCodeBlock = tryBlock != null ? tryBlock.getCodeBlock() : null;
                List<ApexStatement> tryStatements = tryCodeBlock != null
                        ? tryCodeBlock.getStatementList()
                        : Collections.emptyList();
                ApexStatement tryExitStatement = ContainerUtil.getLastItem(tryStatements);
                // The try block's last statement must exit first. Otherwise control can leave the
                // try normally, whatever the catch clauses do.
                if (!hasExitPoint(tryExitStatement)) {
                    return false;
                }

                List<ApexCatchClause> catchClauses = tryStatement.getCatchClauseList();
                // Every catch clause must also end in an exit, since any of them may take over
                // control. With no catch clauses, the try block alone decides the result.
                if (!ContainerUtil.isEmpty(catchClauses)) {
                    for (ApexCatchClause catchClause : catchClauses) {
                        ApexCatchBlock catchBlock = catchClause.getCatchBlock();
                        ApexCodeBlock catchCodeBlock = catchBlock != null ? catchBlock.getCodeBlock() : null;
                        List<ApexStatement> catchStatements = catchCodeBlock != null
                                ? catchCodeBlock.getStatementList()
                                : Collections.emptyList();
                        ApexStatement catchExitStatement = ContainerUtil.getLastItem(catchStatements);
                        if (!hasExitPoint(catchExitStatement)) {
                            return false;
                        }
                    }
                }

                return true;
            }

            // For all loop forms and System.runAs, the body statement decides the result, without
            // looking at the loop condition. For example, "while (c) { return 1; }" counts as an
            // exit point.
            if (statement instanceof ApexDoWhileStatement) {
                ApexDoWhileStatement doWhileStatement = (ApexDoWhileStatement) statement;
                statement = doWhileStatement.getStatement();
                continue;
            }

            if (statement instanceof ApexForStatement) {
                ApexForStatement forStatement = (ApexForStatement) statement;
                statement = forStatement.getStatement();
                continue;
            }

            if (statement instanceof ApexSystemRunAsStatement) {
                ApexSystemRunAsStatement runAsStatement = (ApexSystemRunAsStatement) statement;
                statement = runAsStatement.getStatement();
                continue;
            }

            if (statement instanceof ApexWhileStatement) {
                ApexWhileStatement whileStatement = (ApexWhileStatement) statement;
                statement = whileStatement.getStatement();
                continue;
            }

            // Any other statement kind, such as an assignment or a plain expression, lets control
            // continue, so the method reports no exit point.
            break;
        }

        return false;
    }

    /**
     * Returns the method body or the read accessor's block. Any other invokable, such as a
     * constructor or a write accessor, gives null, which hasExitPoint treats as exiting.
     */
    @Nullable
    private static ApexCodeBlock getCodeBlock(@Nullable ApexInvokableDeclaration invokableDeclaration) {
        if (invokableDeclaration instanceof ApexMethodDeclaration) {
            return ((ApexMethodDeclaration) invokableDeclaration).getCodeBlock();
        }
        if (invokableDeclaration instanceof ApexPropertyReadAccessor) {
            return ((ApexPropertyReadAccessor) invokableDeclaration).getPropertyAccessorCodeBlock();
        }

        return null;
    }
}

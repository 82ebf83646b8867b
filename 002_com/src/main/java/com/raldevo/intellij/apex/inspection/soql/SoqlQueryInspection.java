/*
 * Flags misuse of SOQL queries in the editor. Each PSI element goes through four checks: WITH
 * SECURITY_ENFORCED and ALL ROWS in standalone queries, FIELDS(ALL)/FIELDS(CUSTOM) placement and
 * LIMIT, and subquery nesting depth. A query is standalone for the first two checks when it sits
 * directly under a file that is not an injected fragment. Every problem covers the whole offending
 * element, and only the FIELDS LIMIT problems offer a quick fix.
 */
package com.raldevo.intellij.apex.inspection.soql;

import com.raldevo.intellij.apex.fileType.SoqlQueryFileType;
import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexSoqlAllRowsClause;
import com.raldevo.intellij.apex.psi.ApexSoqlFields;
import com.raldevo.intellij.apex.psi.ApexSoqlFieldsArgument;
import com.raldevo.intellij.apex.psi.ApexSoqlLimitClause;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectClause;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectFunction;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectItems;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectSubquery;
import com.raldevo.intellij.apex.psi.ApexSoqlSubquery;
import com.raldevo.intellij.apex.psi.ApexSoqlWithClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoqlQueryInspection extends AbstractApexLocalInspection {

    /**
     * Highest LIMIT value accepted when FIELDS is called with ALL or CUSTOM; a query with such a
     * call and no LIMIT is reported too.
     */
    public static final int MAX_FIELDS_FUNCTION_ROWS = 200;

    /**
     * Maximum number of nested query levels, counting the root query, in standalone and embedded SOQL queries
     */
    private static final int MAX_STANDALONE_NESTED_SOQL_QUERY_DEPTH = 5;
    /**
     * With 2, an embedded query may hold one level of subqueries, so a subquery inside a subquery
     * is reported; standalone files allow the root plus four levels.
     */
    private static final int MAX_EMBEDDED_NESTED_SOQL_QUERY_DEPTH = 2;

    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection reports incorrect usages of SOQL queries and their clauses.\n" +
                "\n" +
                "The quick fixes for this inspection assist with resolution of these issues, e.g., adding missing" +
                " clauses, changing values to be within a required range, etc.";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull final PsiFile file,
                                             @NotNull final ProblemsHolder holder,
                                             final boolean isOnTheFly,
                                             @NotNull LocalInspectionToolSession session) {
        // Each check tests the element type itself and returns early on a mismatch, so every check
        // sees every element, their order has no effect, and one element can get several problems.
        return new PsiElementVisitor() {
            @Override
            public void visitElement(@NotNull PsiElement element) {
                checkWithSecurityEnforcedClauseInStandaloneSoqlQuery(element, holder, isOnTheFly);
                checkAllRowsClauseInStandaloneSoqlQuery(element, holder, isOnTheFly);
                checkSelectFieldsInSoqlQuery(element, holder, isOnTheFly);
                checkNestedSoqlQueryDepth(element, holder, isOnTheFly);
            }
        };
    }

    /**
     * Reports each WITH clause that carries SECURITY_ENFORCED, one problem per clause. The keyword
     * text comes from ApexLanguageElement.getQueryForm for the project rather than fixed literals.
     */
    static void checkWithSecurityEnforcedClauseInStandaloneSoqlQuery(
            @NotNull PsiElement element, @NotNull ProblemsHolder holder, boolean isOnTheFly) {
        ApexSoqlQuery soqlQuery = getStandaloneSoqlQuery(element);
        if (soqlQuery != null) {
            for (ApexSoqlWithClause soqlWithClause : soqlQuery.getSoqlWithClauseList()) {
                if (soqlWithClause.getSecurityEnforced() != null) {
                    Project project = element.getProject();
                    String withKeyword = ApexLanguageElement.getQueryForm(project, ApexTypes.WITH);
                    String securityEnforcedKeyword = ApexLanguageElement.getQueryForm(project, ApexTypes.SECURITY_ENFORCED);
                    String message = "'" + withKeyword + " " + securityEnforcedKeyword + "' cannot be used in a standalone SOQL query";
                    ProblemDescriptor problemDescriptor =
                            holder.getManager().createProblemDescriptor(
                                    soqlWithClause, TextRange.create(0, soqlWithClause.getTextLength()),
                                    message, ProblemHighlightType.GENERIC_ERROR, isOnTheFly);
                    holder.registerProblem(problemDescriptor);
                }
            }
        }
    }

    /**
     * Same shape as the WITH check, but the query exposes at most one ALL ROWS clause through its
     * getter, so there is at most one problem per query.
     */
    static void checkAllRowsClauseInStandaloneSoqlQuery(
            @NotNull PsiElement element, @NotNull ProblemsHolder holder, boolean isOnTheFly) {
        ApexSoqlQuery soqlQuery = getStandaloneSoqlQuery(element);
        if (soqlQuery != null) {
            ApexSoqlAllRowsClause allRowsClause = soqlQuery.getSoqlAllRowsClause();
            if (allRowsClause != null) {
                Project project = element.getProject();
                String allKeyword = ApexLanguageElement.getQueryForm(project, ApexTypes.ALL);
                String rowsKeyword = ApexLanguageElement.getQueryForm(project, ApexTypes.ROWS);
                String message = "'" + allKeyword + " " + rowsKeyword + "' cannot be used in a standalone SOQL query";
                ProblemDescriptor problemDescriptor =
                        holder.getManager().createProblemDescriptor(
                                allRowsClause, TextRange.create(0, allRowsClause.getTextLength()),
                                message, ProblemHighlightType.GENERIC_ERROR, isOnTheFly);
                holder.registerProblem(problemDescriptor);
            }
        }
    }

    /**
     * Returns the query only when its direct parent is a file that the injection manager does not
     * treat as an injected fragment; nested queries and injected ones yield null. The parent test
     * runs before the cast to PsiFile, so the cast cannot fail.
     */
    @Nullable
    private static ApexSoqlQuery getStandaloneSoqlQuery(@NotNull PsiElement element) {
        if (!(element instanceof ApexSoqlQuery &&
                element.getParent() instanceof PsiFile &&
                !InjectedLanguageManager.getInstance(element.getProject()).
                        isInjectedFragment((PsiFile) element.getParent()))) {
            return null;
        }
        return (ApexSoqlQuery) element;
    }

    /**
     * Runs on every query, subqueries included, and looks at each FIELDS call in its select list.
     * Unbounded FIELDS outside a standalone context gets a placement error and nothing more;
     * otherwise the query's own LIMIT must exist and be at most MAX_FIELDS_FUNCTION_ROWS.
     */
    static void checkSelectFieldsInSoqlQuery(
            @NotNull PsiElement element, @NotNull ProblemsHolder holder, boolean isOnTheFly) {
        if (!(element instanceof ApexSoqlQuery)) {
            return;
        }
        ApexSoqlQuery soqlQuery = (ApexSoqlQuery) element;
        ApexSoqlSelectClause selectClause = soqlQuery != null ? soqlQuery.getSoqlSelectClause() : null;
        ApexSoqlSelectItems selectItems = selectClause != null ? selectClause.getSoqlSelectItems() : null;
        List<ApexSoqlSelectFunction> selectFunctions =
                selectItems != null ? selectItems.getSoqlSelectFunctionList() : Collections.emptyList();
        for (ApexSoqlSelectFunction selectFunction : selectFunctions) {
            // Select functions other than FIELDS have no fields node and are skipped.
            ApexSoqlFields soqlFields = selectFunction != null ? selectFunction.getSoqlFunction().getSoqlFields() : null;
            if (soqlFields == null) {
                continue;
            }

            ApexSoqlFieldsArgument fieldsArgument = soqlFields.getSoqlFieldsArgument();
            PsiElement allFields = fieldsArgument != null ? fieldsArgument.getAll() : null;
            PsiElement customFields = fieldsArgument != null ? fieldsArgument.getCustom() : null;
            // Only the ALL and CUSTOM arguments are unbounded; any other argument or a missing one
            // skips the checks.
            if (allFields == null && customFields == null) {
                continue;
            }

            Project project = soqlFields.getProject();
            String fieldsFunction = ApexLanguageElement.getQueryForm(project, ApexTypes.FIELDS);
            String limitClauseKeyword = ApexLanguageElement.getQueryForm(project, ApexTypes.LIMIT);
            ApexQueryExpression queryExpression = IcPsiUtil.getParentOfType(soqlFields, ApexQueryExpression.class);
            PsiFile file = IcPsiUtil.getContainingFile(soqlFields);
            // Reports when the FIELDS call sits inside an Apex query expression or in an injected
            // fragment. A subquery in a standalone file passes here and goes on to the LIMIT
            // checks. The continue keeps a misplaced call from also getting a LIMIT error.
            if (!(queryExpression == null &&
                    (file == null || !InjectedLanguageManager.getInstance(project).isInjectedFragment(file)))) {
                String message = "The SOQL " + fieldsFunction + " function is only supported with" +
                        " an unbounded set of fields in standalone queries.";
                ProblemDescriptor problemDescriptor =
                        holder.getManager().createProblemDescriptor(
                                soqlFields, TextRange.create(0, soqlFields.getTextLength()),
                                message, ProblemHighlightType.GENERIC_ERROR, isOnTheFly);
                holder.registerProblem(problemDescriptor);
                continue;
            }

            // Both LIMIT problems below use this message; only their anchor differs.
            String message = "The SOQL " + fieldsFunction + " function must have a " + limitClauseKeyword +
                    " of at most " + MAX_FIELDS_FUNCTION_ROWS + " when used with an unbounded" +
                    " set of fields.";
            // The LIMIT is read from the same query whose select list holds FIELDS, so a subquery
            // needs its own LIMIT.
            ApexSoqlLimitClause limitClause = soqlQuery.getSoqlLimitClause();
            // Without LIMIT, the problem is anchored on the FIELDS call, and the quick fix
            // receives the query so it can add the clause.
            if (limitClause == null) {
                ProblemDescriptor problemDescriptor =
                        holder.getManager().createProblemDescriptor(
                                soqlFields, TextRange.create(0, soqlFields.getTextLength()),
                                message, ProblemHighlightType.GENERIC_ERROR, isOnTheFly,
                                new SoqlAddOrFixLimitClauseQuickFix(soqlQuery));
                holder.registerProblem(problemDescriptor);
                continue;
            }

            // Integer.parseInt throws for text outside the int range, such as 3000000000, and the
            // catch below drops such values without a problem.
            try {
                PsiElement integer = limitClause.getIntegerLiteral();
                String numRowsText = integer != null ? integer.getText() : null;
                // LIMIT 500 gives 500 > 200 and is reported on the LIMIT clause; LIMIT 200 passes.
                // A clause with no integer literal is not checked.
                if (StringUtil.isNotEmpty(numRowsText) && Integer.parseInt(numRowsText) > MAX_FIELDS_FUNCTION_ROWS) {
                    ProblemDescriptor problemDescriptor =
                            holder.getManager().createProblemDescriptor(
                                    limitClause, TextRange.create(0, limitClause.getTextLength()),
                                    message, ProblemHighlightType.GENERIC_ERROR, isOnTheFly,
                                    new SoqlAddOrFixLimitClauseQuickFix(soqlQuery));
                    holder.registerProblem(problemDescriptor);
                }
            } catch (NumberFormatException e) {
                // Limit value is not a parseable integer; nothing to report
            }
        }
    }

    /**
     * Runs once per subquery in a select list. It counts the subquery's query plus every enclosing
     * query, so the list size is the nesting depth with the root included. Every deeper subquery
     * also goes over the limit, so each one past the limit is reported separately.
     */
    static void checkNestedSoqlQueryDepth(
            @NotNull PsiElement element, @NotNull ProblemsHolder holder, boolean isOnTheFly) {
        if (!(element instanceof ApexSoqlSelectSubquery)) {
            return;
        }
        ApexSoqlSelectSubquery subquery = (ApexSoqlSelectSubquery) element;
        ApexSoqlSubquery soqlSubquery = subquery.getSoqlSubquery();
        // A subquery without an inner query is incomplete and has no depth to measure.
        ApexSoqlQuery query = soqlSubquery != null ? soqlSubquery.getSoqlQuery() : null;
        if (query == null) {
            return;
        }
        List<ApexSoqlQuery> queries = new LinkedList<>();
        queries.add(query);
        // Climbs one enclosing query per step until none is left. For a root with a subquery that
        // holds another subquery, three queries are collected.
        ApexSoqlQuery parentQuery = IcPsiUtil.getParentOfType(query, ApexSoqlQuery.class, true);
        while (parentQuery != null) {
            queries.add(parentQuery);
            parentQuery = IcPsiUtil.getParentOfType(parentQuery, ApexSoqlQuery.class, true);
        }

        String message;
        // The limit depends on the SOQL file type of the element's virtual file, not on the
        // injection test the other checks use.
        if (SoqlQueryFileType.isInstance(IcPsiUtil.getVirtualFile(element))) {
            // In a standalone file, a depth of up to 5 (the root plus four levels) passes; a sixth
            // level is reported.
            if (queries.size() <= MAX_STANDALONE_NESTED_SOQL_QUERY_DEPTH) {
                return;
            }
            message = "Standalone SOQL statements cannot query aggregate relationships more than" +
                    " four levels away from the root entity object.";
        } else {
            // In embedded code, a depth of 2 passes; the three-query example above would be
            // reported.
            if (queries.size() <= MAX_EMBEDDED_NESTED_SOQL_QUERY_DEPTH) {
                return;
            }
            message = "Embedded SOQL statements cannot query aggregate relationships more than one level" +
                    " away from the root entity object.";
        }
        // GENERIC_ERROR_OR_WARNING lets the configured inspection severity decide how this is
        // shown, unlike the fixed GENERIC_ERROR of the other checks.
        ProblemDescriptor problemDescriptor =
                holder.getManager().createProblemDescriptor(
                        subquery, TextRange.create(0, subquery.getTextLength()),
                        message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly);
        holder.registerProblem(problemDescriptor);
    }
}

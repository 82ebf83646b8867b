/*
 * Decides whether a Python PSI element marks a runnable function entry point. isFunctionDefinition
 * finds the enclosing PyFunction and requires it to be async. It then rejects elements that lie
 * inside the function's body. The function must take exactly two parameters whose inferred types
 * are named InvocationEvent and Context, compared without regard to case. Only the async keyword
 * token of such a function yields true.
 */
package com.raldevo.intellij.functions.python.runConfig;

import com.raldevo.intellij.functions.runConfig.AbstractSalesforceFunctionRunLineMarkerContributor;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.python.PyTokenTypes;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyNamedParameter;
import com.jetbrains.python.psi.PyParameter;
import com.jetbrains.python.psi.PyParameterList;
import com.jetbrains.python.psi.PyStatementList;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import org.jetbrains.annotations.NotNull;

public class SalesforceFunctionPythonRunLineMarkerContributor extends AbstractSalesforceFunctionRunLineMarkerContributor {

    /**
     * Compared case-insensitively against the inferred type name of the first parameter.
     */
    private static final String INVOCATION_EVENT_TYPE_NAME = "InvocationEvent";
    private static final String CONTEXT_TYPE_NAME = "Context";

    @Override
    protected boolean isFunctionDefinition(@NotNull PsiElement element) {
        PyFunction pyFunction = IcPsiUtil.getParentOfType(element, PyFunction.class, false);
        if (pyFunction!=null) {
            // Ignore any non-async functions.
            if (pyFunction.isAsync()) {
                // Elements within a parent function statement list are not included
                // as potential sfdx function invokers.
                PyStatementList statementList = IcPsiUtil.getParentOfType(element, PyStatementList.class, false);
                // Strict ancestry means a statement list nested in the function, so any element in
                // the body is excluded and only header tokens remain candidates.
                if (statementList!=null && PsiTreeUtil.isAncestor(pyFunction, statementList, true)) {
                    return false;
                }
                // The function parameters must be an InvocationEvent and a Context.


                PyParameterList parameterList = pyFunction.getParameterList();
                // A missing parameter list counts as zero parameters, which then fails the
                // two-parameter check.
                PyParameter[] parameters = parameterList!=null ? parameterList.getParameters() : new PyParameter[0];
                if (parameters.length==2) {
                    Project project = element.getProject();
                    PsiFile containingFile = IcPsiUtil.getContainingFile(element);
                    if (project!=null && containingFile!=null) {
                        // Type inference uses a code-analysis context scoped to the element's
                        // file, so types come from what analysis resolves, such as annotations.
                        TypeEvalContext context = TypeEvalContext.codeAnalysis(project, containingFile);
                        PyParameter requestParameter = parameters[0] ;
                        PyNamedParameter requestNamedParameter = requestParameter!=null ? requestParameter.getAsNamed() : null;
                        PyType requestType = requestNamedParameter!=null ? requestNamedParameter.getArgumentType(context) : null;
                        // An unknown type becomes an empty string so the name match below fails
                        // instead of dereferencing null, e.g. an unresolved annotation gives
                        // false.
                        String requestTypeName = requestType!=null ? requestType.getName() : "";
                        if (INVOCATION_EVENT_TYPE_NAME.equalsIgnoreCase(requestTypeName)) {
                            PyParameter contextParameter = parameters[1] ;
                            PyNamedParameter contextNamedParameter = contextParameter!=null ? contextParameter.getAsNamed() : null;
                            PyType contextType = contextNamedParameter!=null ? contextNamedParameter.getArgumentType(context) : null;
                            String contextTypeName = contextType!=null ? contextType.getName() : "";
                            if (CONTEXT_TYPE_NAME.equalsIgnoreCase(contextTypeName)) {
                                IElementType elementType = IcPsiUtil.getElementType(element);
                                // Of all tokens in a qualifying function header, only the async
                                // keyword returns true, so the name identifier or parameters of
                                // that function return false.
                                return elementType == PyTokenTypes.ASYNC_KEYWORD;
                            }
                        }
                    }
                }
            }
        }
        // Non-async functions, wrong parameter counts and mismatched types all end here.
        return false;
    }
}

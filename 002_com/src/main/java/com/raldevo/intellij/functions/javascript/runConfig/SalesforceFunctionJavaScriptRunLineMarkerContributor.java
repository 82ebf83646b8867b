/*
 * Decides where a JavaScript Salesforce function gets a run gutter marker. The marker goes on the
 * function keyword of a function expression that is exported as the module's default, either
 * through an ES6 export default or through a CommonJS module.exports assignment.
 */
package com.raldevo.intellij.functions.javascript.runConfig;

import com.raldevo.intellij.functions.runConfig.AbstractSalesforceFunctionRunLineMarkerContributor;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.psi.PsiElement;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class SalesforceFunctionJavaScriptRunLineMarkerContributor extends AbstractSalesforceFunctionRunLineMarkerContributor {

    /**
     * Must match the whole assignment text. DOTALL lets the trailing .* span a multi-line function
     * body, and ^ allows leading whitespace. "module.exports = async function (event) {...}"
     * matches; "exports.handler = function ..." does not.
     */
    private static final Pattern MODULE_EXPORTS_PATTERN = Pattern.compile("(?ms)^\\s*module\\.exports\\s*=\\s*.*");


    @Override
    protected boolean isFunctionDefinition(@NotNull PsiElement element) {
        // Testing only the function keyword token means that just one element per exported
        // function can qualify.
        if (IcPsiUtil.getElementType(element) == JSTokenTypes.FUNCTION_KEYWORD) {
            JSFunctionExpression functionExpression = IcPsiUtil.getParentOfType(element, JSFunctionExpression.class);
            // Only the direct parent is checked, so a function expression wrapped in parentheses
            // or passed to a call is not marked.
            return (functionExpression != null) &&
                    ((functionExpression.getParent() instanceof ES6ExportDefaultAssignment) ||
                            ((functionExpression.getParent() instanceof JSAssignmentExpression) &&
                                    MODULE_EXPORTS_PATTERN.matcher(functionExpression.getParent().getText()).matches()));

        } else {
            return false;
        }
    }

}

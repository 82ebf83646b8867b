package com.raldevo.symtab;

import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.Constructor;
import com.sforce.soap.tooling.Method;
import com.sforce.soap.tooling.Parameter;
import com.sforce.soap.tooling.Symbol;

import java.util.Comparator;
import java.util.List;

/**
 * Comparator that orders symbols case-insensitively by a signature string that
 * includes the parameter types of constructors and methods.
 */
public class SymbolComparator implements Comparator<Symbol> {
    @Override
    public int compare(Symbol symbol1, Symbol symbol2) {
        return getComparisonName(symbol1).compareToIgnoreCase(getComparisonName(symbol2));
    }

    /**
     * Get the upper-cased signature name to compare symbols by.
     *
     * @param symbol source symbol
     * @return comparison string
     */
    private static String getComparisonName(Symbol symbol) {
        // Any symbol without a name compares as "<init>".
        String comparisonName = symbol.getName() != null ? symbol.getName() : "<init>";
        if (symbol instanceof Constructor) {
            // For constructors, we'll construct a dummy name that includes the parameters
            // to differentiate them
            Constructor constructor = (Constructor) symbol;
            // Constructors get the same parameter suffix as methods.
            comparisonName += "(";
            List<Parameter> parameters = constructor.getParameters();
            if (parameters != null) {
                comparisonName += StringUtil.join(parameters, parameter -> TypeDeclarationGenerator.adjustParameterType(parameter.getType(), false), ",");
            }
            comparisonName += ")";
        } else if (symbol instanceof Method) {
            // For methods, we'll construct a dummy name that includes the parameters
            // to differentiate them
            Method method = (Method) symbol;
            // Parameter types are appended so that overloads differ. A method "put" with no
            // parameters gives "PUT()", while a non-method symbol named "put" gives "PUT" and
            // sorts first.
            comparisonName += "(";
            List<Parameter> parameters = method.getParameters();
            // A null parameter list gives "()", the same as an empty list.
            if (parameters != null) {
                comparisonName += StringUtil.join(parameters, parameter -> TypeDeclarationGenerator.adjustParameterType(parameter.getType(), false), ",");
            }
            comparisonName += ")";
        }
        return comparisonName.toUpperCase();
    }
}

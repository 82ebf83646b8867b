/*
 * Sorts tooling-API symbols by a text key: the symbol's name, or "<init>" when it has none,
 * followed for constructors and methods by a parenthesized, comma-joined list of parameter types
 * passed through ApexTypeDeclarationGenerator.adjustParameterType, all upper-cased. Overloads with
 * the same name are therefore ordered by their parameter lists.
 */
package com.raldevo.intellij.ost.generator;

import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.Constructor;
import com.sforce.soap.tooling.Method;
import com.sforce.soap.tooling.Parameter;
import com.sforce.soap.tooling.Symbol;

import java.util.Comparator;
import java.util.List;

public class SymbolComparator implements Comparator<Symbol> {

    @Override
    public int compare(Symbol m1, Symbol m2) {
        return getComparisonName(m1).compareToIgnoreCase(getComparisonName(m2));
    }

    private static String getComparisonName(Symbol symbol) {
        // The "<init>" fallback keeps the key non-null, so compare never dereferences a null name.
        String name = symbol.getName() != null ? symbol.getName() : "<init>";
        if (symbol instanceof Constructor) {
            Constructor constructor = (Constructor)symbol;
            name += "(";
            List<Parameter> parameters = constructor.getParameters();
            if (parameters != null) {
                name += StringUtil.join(parameters,
                        parameter -> ApexTypeDeclarationGenerator.adjustParameterType(((Parameter)parameter).getType(), false),
                        ",");
            }
            // Parentheses are added even when the parameter list is null, so such a constructor
            // keys the same as one with no parameters.
            name += ")";
        } else if (symbol instanceof Method) {
            Method method = (Method)symbol;
            name += "(";
            List<Parameter> parameters = method.getParameters();
            if (parameters != null) {
                name += StringUtil.join(parameters,
                        parameter -> ApexTypeDeclarationGenerator.adjustParameterType(((Parameter)parameter).getType(), false),
                        ",");
            }
            name += ")";
        }
        return name.toUpperCase();
    }
}

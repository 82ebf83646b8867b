/*
 * Orders tooling symbols by a key built from the name, any constructor parameter types and the
 * return or declared type, upper-cased so that ordering ignores case. Symbols with equal keys
 * compare as equal.
 */
package com.raldevo.symtab;

import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.Constructor;
import com.sforce.soap.tooling.Method;
import com.sforce.soap.tooling.Parameter;
import com.sforce.soap.tooling.Symbol;

import java.util.Comparator;
import java.util.List;

public class SymbolComparator implements Comparator<Symbol> {

  public static String getComparisonName (Symbol s) {
    // A symbol with no name falls back to the constructor's preferred form, so unnamed symbols
    // group together.
    String name = s.getName() != null ? s.getName() : ApexIdentifierType.CONSTRUCTOR.getPreferredForm();
    if (s instanceof Constructor) {
      List<Parameter> parameters = ((Constructor) s).getParameters();
      if (parameters != null) {
        for (Parameter p : parameters) {
          String parameterType = p.getType();
          name += (" " + TypeDeclarationGenerator.adjustParameterType(parameterType, false));
        }
      }
    }

    // A method contributes its adjusted return type; any symbol that is not a Method adds its
    // declared type only when that type is non-empty.
    if (s instanceof Method) {
      String returnType = ((Method) s).getReturnType();
      name += (" " + TypeDeclarationGenerator.adjustParameterType(returnType, false));
    } else {
      String type = s.getType();
      if (StringUtil.isNotEmpty(type)) {
        name += (" " + type);
      }
    }
    return name.toUpperCase();
  }

  public int compare(Symbol s1, Symbol s2) {
    return getComparisonName(s1).compareTo(getComparisonName(s2));
  }
}

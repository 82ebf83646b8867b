/*
 * Fluent builder for a Tooling API Method that turns type descriptions into the return-type string
 * the Method stores. Every returnType, listReturnType and mapReturnType overload comes down to
 * returnType(String), so the last call wins. Namespace overloads prefix the type with the
 * namespace's preferred form and a dot, and list and map overloads wrap their element types in the
 * LIST or MAP preferred form with angle brackets.
 */
package com.raldevo.symtab;

import com.sforce.soap.tooling.Method;
import com.sforce.soap.tooling.Parameter;
import com.sforce.soap.tooling.SymbolVisibility;

public class MethodBuilder {
  private final Method method;

  public MethodBuilder() {
    method = new Method();
  }

  public MethodBuilder name(String name) {
    method.setName(name);
    return this;
  }

  public MethodBuilder returnType(String returnType) {
    method.setReturnType(returnType);
    return this;
  }

  public MethodBuilder returnType(ApexDataType returnType) {
    return returnType(returnType.getFullPreferredForm());
  }

  /**
   * The prefix is skipped when the namespace is null or isImplicit() returns true; for a
   * non-implicit namespace with preferred form NS and type Foo the result is "NS.Foo", otherwise
   * just "Foo".
   */
  public MethodBuilder returnType(ApexSystemNamespace systemNamespace, String returnType) {
    String fullTypeName = "";
    if (systemNamespace != null && !systemNamespace.isImplicit()) {
      fullTypeName += systemNamespace.getPreferredForm() + ".";
    }
    fullTypeName += returnType;
    return returnType(fullTypeName);
  }

  public MethodBuilder listReturnType(String listType) {
    // With element type "Foo" this stores the LIST preferred form followed by "<Foo>"; the element
    // string is used as given, so nested generics can be passed in already formatted.
    return returnType(ApexDataType.LIST.getPreferredForm() + "<" + listType + ">");
  }

  public MethodBuilder listReturnType(ApexDataType listType) {
    return listReturnType(listType.getFullPreferredForm());
  }

  public MethodBuilder listReturnType(ApexSystemNamespace listTypeSystemNamespace, String listType) {
    String fullListTypeName = "";
    if (listTypeSystemNamespace != null && !listTypeSystemNamespace.isImplicit()) {
      fullListTypeName += listTypeSystemNamespace.getPreferredForm() + ".";
    }
    fullListTypeName += listType;
    return listReturnType(fullListTypeName);
  }

  public MethodBuilder mapReturnType(String keyType, String valueType) {
    // Key and value are joined by a comma and a space, so key "K" and value "V" give the MAP
    // preferred form followed by "<K, V>".
    return returnType(ApexDataType.MAP.getPreferredForm() + "<" + keyType + ", " + valueType + ">");
  }

  public MethodBuilder mapReturnType(ApexDataType keyType, ApexDataType valueType) {
    return mapReturnType(keyType.getFullPreferredForm(), valueType.getFullPreferredForm());
  }

  /**
   * Each side gets its own namespace check, so key and value may differ, for example a prefixed
   * key "NS.K" with a plain value "V" when the value namespace is null or implicit.
   */
  public MethodBuilder mapReturnType(ApexSystemNamespace keyTypeSystemNamespace, String keyType,
                                     ApexSystemNamespace valueTypeSystemNamespace, String valueType) {
    String fullKeyTypeName = "";
    if (keyTypeSystemNamespace != null && !keyTypeSystemNamespace.isImplicit()) {
      fullKeyTypeName += keyTypeSystemNamespace.getPreferredForm() + ".";
    }
    fullKeyTypeName += keyType;

    String fullValueTypeName = "";
    if (valueTypeSystemNamespace != null && !valueTypeSystemNamespace.isImplicit()) {
      fullValueTypeName += valueTypeSystemNamespace.getPreferredForm() + ".";
    }
    fullValueTypeName += valueType;

    return mapReturnType(fullKeyTypeName, fullValueTypeName);
  }

  public MethodBuilder visibility(SymbolVisibility visibility) {
    method.setVisibility(visibility);
    return this;
  }

  /**
   * Appends to the Method's modifier list on each call, keeping duplicates and earlier calls'
   * entries.
   */
  public MethodBuilder modifiers(ApexSymbolModifier... modifiers) {
    for (ApexSymbolModifier modifier : modifiers) {
      method.getModifiers().add(modifier.getPreferredForm());
    }
    return this;
  }

  public MethodBuilder parameters(Parameter... parameters) {
    for (Parameter parameter : parameters) {
      method.getParameters().add(parameter);
    }
    return this;
  }

  /**
   * Hands out the builder's own Method instance rather than a copy, so calling builder methods
   * afterwards still changes it.
   */
  public Method getMethod() {
    return method;
  }
}

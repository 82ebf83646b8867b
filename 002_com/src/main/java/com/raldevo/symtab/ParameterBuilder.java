/*
 * Fluent builder that sets the name and type of a Tooling API Parameter. Each type, listType and
 * mapType overload builds a type string and passes it to type(String), so only the last type call
 * counts. Namespace overloads add the namespace's preferred form and a dot unless the namespace is
 * null or implicit.
 */
package com.raldevo.symtab;

import com.sforce.soap.tooling.Parameter;

public class ParameterBuilder {
  private final Parameter parameter;

  public ParameterBuilder() {
    parameter = new Parameter();
  }

  public ParameterBuilder name(String name) {
    parameter.setName(name);
    return this;
  }

  public ParameterBuilder type(String type) {
    parameter.setType(type);
    return this;
  }

  public ParameterBuilder type(ApexDataType type) {
    return type(type.getFullPreferredForm());
  }

  /**
   * Starting from an empty string means a null or implicit namespace leaves the type unchanged; a
   * non-implicit namespace with preferred form NS turns "Foo" into "NS.Foo".
   */
  public ParameterBuilder type(ApexSystemNamespace systemNamespace, String type) {
    String fullTypeName = "";
    if (systemNamespace != null && !systemNamespace.isImplicit()) {
      fullTypeName += systemNamespace.getPreferredForm() + ".";
    }
    fullTypeName += type;
    return type(fullTypeName);
  }

  /**
   * Wraps the element type in angle brackets after the LIST preferred form, so "Foo" becomes that
   * form followed by "<Foo>".
   */
  public ParameterBuilder listType(String listType) {
    return type(ApexDataType.LIST.getPreferredForm() + "<" + listType + ">");
  }

  public ParameterBuilder listType(ApexDataType listType) {
    return listType(listType.getFullPreferredForm());
  }

  public ParameterBuilder listType(ApexSystemNamespace listTypeSystemNamespace, String listType) {
    String fullListTypeName = "";
    if (listTypeSystemNamespace != null && !listTypeSystemNamespace.isImplicit()) {
      fullListTypeName += listTypeSystemNamespace.getPreferredForm() + ".";
    }
    fullListTypeName += listType;
    return listType(fullListTypeName);
  }

  /**
   * The separator is a comma and a space, so "K" and "V" become the MAP preferred form followed by
   * "<K, V>".
   */
  public ParameterBuilder mapType(String keyType, String valueType) {
    return type(ApexDataType.MAP.getPreferredForm() + "<" + keyType + ", " + valueType + ">");
  }

  public ParameterBuilder mapType(ApexDataType keyType, ApexDataType valueType) {
    return mapType(keyType.getFullPreferredForm(), valueType.getFullPreferredForm());
  }

  /**
   * Key and value namespaces are checked separately, so only the side whose namespace is non-null
   * and not implicit gets a prefix.
   */
  public ParameterBuilder mapType(ApexSystemNamespace keyTypeSystemNamespace, String keyType,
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

    return mapType(fullKeyTypeName, fullValueTypeName);
  }

  /**
   * Returns the same Parameter the builder keeps changing, not a snapshot, so later calls on the
   * builder are visible to holders of the result.
   */
  public Parameter getParameter() {
    return parameter;
  }
}

/*
 * Fluent builder for a property symbol, kept as a Tooling API VisibilitySymbol carrying name,
 * type, visibility and modifiers. Type overloads turn enum values, namespaced names, lists and
 * maps into one type string and end in type(String), so a later type call replaces an earlier one.
 * Builder methods change one object made when the builder is created.
 */
package com.raldevo.symtab;

import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.VisibilitySymbol;

public class PropertyBuilder {
  /**
   * Created once in the constructor; every call updates this one symbol.
   */
  private final VisibilitySymbol property;

  public PropertyBuilder() {
    property = new VisibilitySymbol();
  }

  public PropertyBuilder name(String name) {
    property.setName(name);
    return this;
  }

  public PropertyBuilder type(String type) {
    property.setType(type);
    return this;
  }

  public PropertyBuilder type(ApexDataType type) {
    return type(type.getFullPreferredForm());
  }

  /**
   * A non-implicit namespace with preferred form NS and type "Foo" yields "NS.Foo", while a null
   * or implicit namespace yields "Foo" alone.
   */
  public PropertyBuilder type(ApexSystemNamespace systemNamespace, String type) {
    String fullTypeName = "";
    if (systemNamespace != null && !systemNamespace.isImplicit()) {
      fullTypeName += systemNamespace.getPreferredForm() + ".";
    }
    fullTypeName += type;
    return type(fullTypeName);
  }

  /**
   * Builds the LIST preferred form followed by the element type in angle brackets, for example
   * "<Foo>" after it, and stores that through type(String).
   */
  public PropertyBuilder listType(String listType) {
    return type(ApexDataType.LIST.getPreferredForm() + "<" + listType + ">");
  }

  public PropertyBuilder listType(ApexDataType listType) {
    return listType(listType.getFullPreferredForm());
  }

  public PropertyBuilder listType(ApexSystemNamespace listTypeSystemNamespace, String listType) {
    String fullListTypeName = "";
    if (listTypeSystemNamespace != null && !listTypeSystemNamespace.isImplicit()) {
      fullListTypeName += listTypeSystemNamespace.getPreferredForm() + ".";
    }
    fullListTypeName += listType;
    return listType(fullListTypeName);
  }

  /**
   * Joins key and value with ", " inside angle brackets after the MAP preferred form, so "K" and
   * "V" give "<K, V>" after that form.
   */
  public PropertyBuilder mapType(String keyType, String valueType) {
    return type(ApexDataType.MAP.getPreferredForm() + "<" + keyType + ", " + valueType + ">");
  }

  public PropertyBuilder mapType(ApexDataType keyType, ApexDataType valueType) {
    return mapType(keyType.getFullPreferredForm(), valueType.getFullPreferredForm());
  }

  /**
   * The two namespace checks are independent, so a map can mix a prefixed key type with an
   * unprefixed value type or the reverse.
   */
  public PropertyBuilder mapType(ApexSystemNamespace keyTypeSystemNamespace, String keyType,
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

  public PropertyBuilder visibility(SymbolVisibility visibility) {
    property.setVisibility(visibility);
    return this;
  }

  /**
   * Adds each modifier's preferred form to the end of the symbol's list; calling again adds more
   * rather than resetting, and duplicates are kept.
   */
  public PropertyBuilder modifiers(ApexSymbolModifier... modifiers) {
    for (ApexSymbolModifier modifier : modifiers) {
      property.getModifiers().add(modifier.getPreferredForm());
    }
    return this;
  }

  /**
   * Returns the builder's own VisibilitySymbol, so it should be read after all builder calls are
   * done or later calls will still change it.
   */
  public VisibilitySymbol getProperty() {
    return property;
  }
}

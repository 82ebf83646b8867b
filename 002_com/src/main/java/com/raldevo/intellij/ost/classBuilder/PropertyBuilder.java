/*
 * Builds a VisibilitySymbol that serves for both class properties and enum constants, setting
 * documentation, name, type text, visibility, modifiers and value through chained calls, then
 * returns it from getProperty. The type overloads compose the string the same way the other
 * builders do and end in type(String), so the last type call wins, while modifiers append.
 * ApexClassBuilder.enumConstants uses this builder to give each constant the class's visibility
 * and the class's full name as its type.
 */
package com.raldevo.intellij.ost.classBuilder;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.ApexSymbolModifier;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.VisibilitySymbol;

public class PropertyBuilder {

    /**
     * The same VisibilitySymbol type holds a class's table declaration; here it describes a single
     * member.
     */
    private final VisibilitySymbol property;

    public PropertyBuilder() {
        this.property = new VisibilitySymbol();
    }

    public PropertyBuilder documentation(String d) {
        this.property.setDocumentation(d);
        return this;
    }

    public PropertyBuilder name(String n) {
        this.property.setName(n);
        return this;
    }

    public PropertyBuilder type(String type) {
        this.property.setType(type);
        return this;
    }

    public PropertyBuilder type(ApexDataType type) {
        return type(type.getFullPreferredForm());
    }

    public PropertyBuilder type(ApexSystemNamespace typeNamespace, String type) {
        String qualifiedType = "";
        // A null or implicit namespace leaves the type unqualified; otherwise namespace form N and
        // type T become N.T.
        if (typeNamespace != null && !typeNamespace.isImplicit()) {
            qualifiedType += typeNamespace.getPreferredForm() + ".";
        }
        qualifiedType += type;

        return type(qualifiedType);
    }

    public PropertyBuilder listType(String listElementType) {
        return type(ApexDataType.LIST.getPreferredForm() + "<" + listElementType + ">");
    }

    public PropertyBuilder listType(ApexDataType listElementType) {
        return listType(listElementType.getFullPreferredForm());
    }

    public PropertyBuilder listType(ApexSystemNamespace listElementTypeNamespace,
                                    String listElementType) {
        String qualifiedListElementType = "";
        if (listElementTypeNamespace != null && !listElementTypeNamespace.isImplicit()) {
            qualifiedListElementType += listElementTypeNamespace.getPreferredForm() + ".";
        }
        qualifiedListElementType += listElementType;

        return listType(qualifiedListElementType);
    }

    public PropertyBuilder mapType(String keyType, String valueType) {
        // Key K and value V produce the MAP form followed by <K, V>, with a comma and one space
        // between them.
        return type(ApexDataType.MAP.getPreferredForm() + "<" + keyType + ", " + valueType + ">");
    }

    public PropertyBuilder mapType(ApexDataType keyType, ApexDataType valueType) {
        return mapType(keyType.getFullPreferredForm(), valueType.getFullPreferredForm());
    }

    public PropertyBuilder mapType(ApexSystemNamespace keyTypeNamespace, String keyType,
                                   ApexSystemNamespace valueTypeNamespace, String valueType) {
        String qualifiedKeyType = "";
        // Key and value namespaces are resolved separately, so the map text may pair a qualified
        // key with a bare value.
        if (keyTypeNamespace != null && !keyTypeNamespace.isImplicit()) {
            qualifiedKeyType += keyTypeNamespace.getPreferredForm() + ".";
        }
        qualifiedKeyType += keyType;

        String qualifiedValueType = "";
        if (valueTypeNamespace != null && !valueTypeNamespace.isImplicit()) {
            qualifiedValueType += valueTypeNamespace.getPreferredForm() + ".";
        }
        qualifiedValueType += valueType;

        return mapType(qualifiedKeyType, qualifiedValueType);
    }

    public PropertyBuilder visibility(SymbolVisibility v) {
        this.property.setVisibility(v);
        return this;
    }

    public PropertyBuilder modifiers(ApexSymbolModifier... mods) {
        for (ApexSymbolModifier m : mods) {
            this.property.getModifiers().add(m.getPreferredForm());
        }
        return this;
    }

    public PropertyBuilder value(String v) {
        // Stores the value as raw text, with no check against the type set on the property.
        this.property.setValue(v);
        return this;
    }

    public VisibilitySymbol getProperty() {
        return this.property;
    }
}

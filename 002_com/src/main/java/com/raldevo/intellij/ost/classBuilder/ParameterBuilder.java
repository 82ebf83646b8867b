/*
 * Fills a tooling Parameter with a name and type text and returns it from getParameter. Every type
 * overload ends in type(String), which overwrites any earlier type, so only the last type call
 * counts. The namespace, list and map overloads only compose the string before that call.
 */
package com.raldevo.intellij.ost.classBuilder;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.sforce.soap.tooling.Parameter;

public class ParameterBuilder {

    private final Parameter parameter;

    public ParameterBuilder() {
        this.parameter = new Parameter();
    }

    public ParameterBuilder name(String n) {
        this.parameter.setName(n);
        return this;
    }

    public ParameterBuilder type(String type) {
        this.parameter.setType(type);
        return this;
    }

    public ParameterBuilder type(ApexDataType type) {
        return type(type.getFullPreferredForm());
    }

    public ParameterBuilder type(ApexSystemNamespace typeNamespace, String type) {
        String qualifiedType = "";
        // A null or implicit namespace is omitted; otherwise the namespace form and a dot precede
        // the type, so namespace form N with type T gives N.T.
        if (typeNamespace != null && !typeNamespace.isImplicit()) {
            qualifiedType += typeNamespace.getPreferredForm() + ".";
        }
        qualifiedType += type;

        return type(qualifiedType);
    }

    public ParameterBuilder listType(String listElementType) {
        // Wraps the element type in angle brackets after the LIST form; passing an already wrapped
        // string as the element gives nested generics.
        return type(ApexDataType.LIST.getPreferredForm() + "<" + listElementType + ">");
    }

    public ParameterBuilder listType(ApexDataType listElementType) {
        return listType(listElementType.getFullPreferredForm());
    }

    public ParameterBuilder listType(ApexSystemNamespace listElementTypeNamespace,
                                     String listElementType) {
        String qualifiedListElementType = "";
        if (listElementTypeNamespace != null && !listElementTypeNamespace.isImplicit()) {
            qualifiedListElementType += listElementTypeNamespace.getPreferredForm() + ".";
        }
        qualifiedListElementType += listElementType;

        return listType(qualifiedListElementType);
    }

    public ParameterBuilder mapType(String keyType, String valueType) {
        // The comma and single space between key and value become part of the stored text.
        return type(ApexDataType.MAP.getPreferredForm() + "<" + keyType + ", " + valueType + ">");
    }

    public ParameterBuilder mapType(ApexDataType keyType, ApexDataType valueType) {
        return mapType(keyType.getFullPreferredForm(), valueType.getFullPreferredForm());
    }

    public ParameterBuilder mapType(ApexSystemNamespace keyTypeNamespace, String keyType,
                                    ApexSystemNamespace valueTypeNamespace, String valueType) {
        String qualifiedKeyType = "";
        // Each side is qualified on its own, using the same null-or-implicit rule as a single
        // type, before the map text is built.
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

    public Parameter getParameter() {
        return this.parameter;
    }
}

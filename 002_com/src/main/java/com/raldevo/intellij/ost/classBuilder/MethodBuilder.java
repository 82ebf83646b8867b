/*
 * Fills a tooling Method through chained calls and returns it from getMethod. Every return type
 * overload ends in returnType(String) once it has built the type text. The namespace-qualified
 * overloads put a non-implicit namespace and a dot in front of the name. The list and map
 * overloads wrap the element types in the LIST or MAP preferred form with angle brackets.
 * Annotations, modifiers and parameters append to the method's lists, so repeated calls add to
 * them rather than replace them.
 */
package com.raldevo.intellij.ost.classBuilder;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.ApexSymbolModifier;
import com.intellij.psi.tree.IElementType;
import com.sforce.soap.tooling.Annotation;
import com.sforce.soap.tooling.Method;
import com.sforce.soap.tooling.Parameter;
import com.sforce.soap.tooling.SymbolVisibility;

public class MethodBuilder {

    private final Method method;

    public MethodBuilder() {
        this.method = new Method();
    }

    public MethodBuilder name(String name) {
        this.method.setName(name);
        return this;
    }

    public MethodBuilder returnType(String returnType) {
        this.method.setReturnType(returnType);
        return this;
    }

    public MethodBuilder returnType(ApexDataType returnType) {
        // Uses the full preferred form of the data type, whereas the list and map wrappers use
        // only the plain preferred form of LIST or MAP.
        return returnType(returnType.getFullPreferredForm());
    }

    public MethodBuilder returnType(ApexSystemNamespace returnTypeNamespace, String returnType) {
        String qualifiedReturnType = "";
        // A null or implicit namespace leaves the name bare; otherwise the result is the namespace
        // form, a dot, then the name.
        if (returnTypeNamespace != null &&
                !returnTypeNamespace.isImplicit()) {
            qualifiedReturnType += returnTypeNamespace.getPreferredForm() + ".";
        }
        qualifiedReturnType += returnType;

        return returnType(qualifiedReturnType);
    }

    public MethodBuilder listReturnType(String listElementType) {
        // Places the element type in angle brackets after the LIST form, so element Foo gives that
        // form followed by <Foo>.
        return returnType(
                ApexDataType.LIST.getPreferredForm() + "<" + listElementType + ">");
    }

    public MethodBuilder listReturnType(ApexDataType listElementType) {
        return listReturnType(listElementType.getFullPreferredForm());
    }

    public MethodBuilder listReturnType(ApexSystemNamespace listElementTypeNamespace,
                                        String listElementType) {
        String qualifiedListElementType = "";
        if (listElementTypeNamespace != null &&
                !listElementTypeNamespace.isImplicit()) {
            qualifiedListElementType += listElementTypeNamespace.getPreferredForm() + ".";
        }
        qualifiedListElementType += listElementType;

        return listReturnType(qualifiedListElementType);
    }

    public MethodBuilder mapReturnType(String keyType, String valueType) {
        // Key and value are separated by a comma and a space, so key K and value V give the MAP
        // form followed by <K, V>.
        return returnType(
                ApexDataType.MAP.getPreferredForm() + "<" + keyType + ", " + valueType + ">");
    }

    public MethodBuilder mapReturnType(ApexDataType keyType, ApexDataType valueType) {
        return mapReturnType(keyType.getFullPreferredForm(), valueType.getFullPreferredForm());
    }

    public MethodBuilder mapReturnType(ApexSystemNamespace keyTypeNamespace, String keyType,
                                       ApexSystemNamespace valueTypeNamespace, String valueType) {
        // Key and value namespaces are checked separately, so one side may be qualified while the
        // other stays bare.
        String qualifiedKeyType = "";
        if (keyTypeNamespace != null &&
                !keyTypeNamespace.isImplicit()) {
            qualifiedKeyType += keyTypeNamespace.getPreferredForm() + ".";
        }
        qualifiedKeyType += keyType;

        String qualifiedValueType = "";
        if (valueTypeNamespace != null &&
                !valueTypeNamespace.isImplicit()) {
            qualifiedValueType += valueTypeNamespace.getPreferredForm() + ".";
        }
        qualifiedValueType += valueType;

        return mapReturnType(qualifiedKeyType, qualifiedValueType);
    }

    public MethodBuilder visibility(SymbolVisibility v) {
        this.method.setVisibility(v);
        return this;
    }

    public MethodBuilder annotations(IElementType... annotationTypes) {
        for (IElementType a : annotationTypes) {
            Annotation annotation = new Annotation();
            // Each annotation name is an at sign followed by the Apex form of the element type,
            // looked up with a null first argument.
            annotation.setName("@" + ApexLanguageElement.getApexForm(null, a));
            this.method.getAnnotations().add(annotation);
        }
        return this;
    }

    public MethodBuilder modifiers(ApexSymbolModifier... mods) {
        for (ApexSymbolModifier m : mods) {
            this.method.getModifiers().add(m.getPreferredForm());
        }
        return this;
    }

    public MethodBuilder parameters(Parameter... parameters) {
        for (Parameter p : parameters) {
            this.method.getParameters().add(p);
        }
        return this;
    }

    public Method getMethod() {
        return this.method;
    }
}

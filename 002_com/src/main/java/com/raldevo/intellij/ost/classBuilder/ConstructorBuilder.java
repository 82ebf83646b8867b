/*
 * Fills a tooling Constructor with visibility, modifiers and parameters through chained calls and
 * returns it from getConstructor. The name is left unset here because
 * ApexClassBuilder.constructors assigns the owning class name when the constructor is added.
 */
package com.raldevo.intellij.ost.classBuilder;

import com.raldevo.intellij.ost.ApexSymbolModifier;
import com.sforce.soap.tooling.Constructor;
import com.sforce.soap.tooling.Parameter;
import com.sforce.soap.tooling.SymbolVisibility;

public class ConstructorBuilder {

    private final Constructor constructor;

    public ConstructorBuilder() {
        this.constructor = new Constructor();
    }

    public ConstructorBuilder visibility(SymbolVisibility v) {
        this.constructor.setVisibility(v);
        return this;
    }

    public ConstructorBuilder modifiers(ApexSymbolModifier... mods) {
        for (ApexSymbolModifier m : mods) {
            // Modifiers are stored as their preferred string forms and appended, so repeated calls
            // accumulate.
            this.constructor.getModifiers().add(m.getPreferredForm());
        }
        return this;
    }

    public ConstructorBuilder parameters(Parameter... parameters) {
        for (Parameter p : parameters) {
            this.constructor.getParameters().add(p);
        }
        return this;
    }

    public Constructor getConstructor() {
        return this.constructor;
    }
}

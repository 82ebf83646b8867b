/*
 * Fluent builder that fills a Tooling API Constructor with visibility, modifiers and parameters,
 * with each call changing one instance made when the builder is created.
 */
package com.raldevo.symtab;

import com.sforce.soap.tooling.Constructor;
import com.sforce.soap.tooling.Parameter;
import com.sforce.soap.tooling.SymbolVisibility;

public class ConstructorBuilder {
  private final Constructor constructor;

  public ConstructorBuilder() {
    constructor = new Constructor();
  }

  public ConstructorBuilder visibility(SymbolVisibility visibility) {
    constructor.setVisibility(visibility);
    return this;
  }

  /**
   * Appends rather than replaces, so repeated calls build up the list, and the same modifier given
   * twice is stored twice.
   */
  public ConstructorBuilder modifiers(ApexSymbolModifier... modifiers) {
    for (ApexSymbolModifier modifier : modifiers) {
      constructor.getModifiers().add(modifier.getPreferredForm());
    }
    return this;
  }

  public ConstructorBuilder parameters(Parameter... parameters) {
    for (Parameter parameter : parameters) {
      constructor.getParameters().add(parameter);
    }
    return this;
  }

  /**
   * Returns the live instance, so later builder calls still change the constructor already handed
   * out.
   */
  public Constructor getConstructor() {
    return constructor;
  }
}

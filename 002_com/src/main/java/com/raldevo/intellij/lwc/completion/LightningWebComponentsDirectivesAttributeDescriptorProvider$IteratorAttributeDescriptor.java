package com.raldevo.intellij.lwc.completion;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlElement;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Attribute descriptor for the iterator directive; accepts any value.
 */
class LightningWebComponentsDirectivesAttributeDescriptorProvider$IteratorAttributeDescriptor implements XmlAttributeDescriptor {
  /**
   * The name is the only state; every other answer is a fixed default that accepts any value.
   */
  private final String attributeName;

  LightningWebComponentsDirectivesAttributeDescriptorProvider$IteratorAttributeDescriptor(@NotNull String attributeName) {
    this.attributeName = attributeName;
  }

  public boolean isRequired() {
    return false;
  }

  public boolean isFixed() {
    return false;
  }

  public boolean hasIdType() {
    return false;
  }

  public boolean hasIdRefType() {
    return false;
  }

  @Nullable
  public String getDefaultValue() {
    return null;
  }

  public boolean isEnumerated() {
    return false;
  }

  @Nullable
  public String[] getEnumeratedValues() {
    // An empty array, not null, so callers can iterate it without a check; no values are offered
    // for completion.
    return new String[0];
  }

  @Nullable
  public String validateValue(XmlElement context, String value) {
    // Null means valid, so every value passes.
    return null;
  }

  public PsiElement getDeclaration() {
    return null;
  }

  public String getName(PsiElement context) {
    return attributeName;
  }

  public String getName() {
    return attributeName;
  }

  public void init(PsiElement element) {
  }
}

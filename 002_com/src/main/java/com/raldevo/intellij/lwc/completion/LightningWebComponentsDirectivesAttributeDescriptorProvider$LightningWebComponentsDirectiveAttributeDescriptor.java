package com.raldevo.intellij.lwc.completion;

import com.raldevo.intellij.util.IcStringUtil;
import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.xml.HtmlCodeStyleSettings;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ArrayUtil;
import com.intellij.xml.XmlAttributeDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Descriptor for a directive attribute. INTEGER_VALUES and NUMBER_VALUES act as identity-compared
 * markers that switch validation to numeric parsing instead of a value list.
 */
class LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor implements XmlAttributeDescriptor {
  private final Project project;
  private final String name;
  private final String[] enumeratedValues;
  private final String defaultValue;

  private LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor(@Nullable Project project,
                                               @NotNull String name,
                                               @Nullable String defaultValue,
                                               @Nullable String... enumeratedValues) {
    this.project = project;
    this.name = name;
    this.defaultValue = defaultValue;
    this.enumeratedValues = enumeratedValues;
  }
  private LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor(@NotNull String name,
                                               @Nullable String defaultValue,
                                               @Nullable String... enumeratedValues) {
    this(null, name, defaultValue, enumeratedValues);
  }

  public String getName(PsiElement context) {
    return name;
  }

  public String getName() {
    return name;
  }

  @Nullable
  public String getDefaultValue() {
    return defaultValue;
  }

  public boolean isEnumerated() {
    // The marker arrays are compared by reference, so a copy of them would count as a real value
    // list.
    return !ArrayUtil.isEmpty(enumeratedValues)
           && enumeratedValues!=LightningWebComponentsDirectivesAttributeDescriptorProvider.INTEGER_VALUES
           && enumeratedValues!=LightningWebComponentsDirectivesAttributeDescriptorProvider.NUMBER_VALUES;
  }

  @Nullable
  public String[] getEnumeratedValues() {
    if (isEnumerated()) {
      String quote = "\"";
      // With no project the values stay double-quoted. A project style other than Double or Single
      // gives unquoted values.
      if (project != null) {
        HtmlCodeStyleSettings settings = CodeStyle.getSettings(project).getCustomSettings(HtmlCodeStyleSettings.class);
        if (settings.HTML_QUOTE_STYLE == CodeStyleSettings.QuoteStyle.Double) {
          quote = "\"";
        }
        else if (settings.HTML_QUOTE_STYLE == CodeStyleSettings.QuoteStyle.Single) {
          quote = "'";
        }
        else {
          quote = "";
        }
      }
      List<String> quoted = new ArrayList<>(enumeratedValues.length);
      for (String e : enumeratedValues) {
        // For example, with Single style the value true is offered as 'true'.
        quoted.add(quote + e + quote);
      }
      return quoted.toArray(new String[0]);
    }
    return new String[0];
  }

  @Override
  public boolean isRequired() {
    return false;
  }

  @Override
  public boolean isFixed() {
    return false;
  }

  @Override
  public boolean hasIdType() {
    return false;
  }

  @Override
  public boolean hasIdRefType() {
    return false;
  }

  @Nullable
  public String validateValue(XmlElement context, final String value) {
    // Values that start with "{" or end with "}" are skipped, as are null and empty values.
    if (StringUtil.isNotEmpty(value) && !value.startsWith("{") && !value.endsWith("}")) {
      // A value containing a comma skips the list check. Matching is exact and case-sensitive.
      if (isEnumerated() && !value.contains(",") && !ArrayUtil.contains(value, enumeratedValues)) {
        return "Value '" + value + "' is invalid; must be "
               + IcStringUtil.formatOptionList(Arrays.asList(enumeratedValues), s -> "'" + s + "'", "or") + ".";
      }
      if (enumeratedValues==LightningWebComponentsDirectivesAttributeDescriptorProvider.INTEGER_VALUES) {
        try {
          // Values past the int range fail here, so "3000000000" is reported invalid.
          Integer.parseInt(value);
        }
        catch (NumberFormatException e) {
          return "'" + value + "' is not a valid integer value.";
        }
      }
      else if (enumeratedValues==LightningWebComponentsDirectivesAttributeDescriptorProvider.NUMBER_VALUES) {
        try {
          // Float.parseFloat also accepts forms such as "1e3", "NaN" and "2f".
          Float.parseFloat(value);
        }
        catch (NumberFormatException e) {
          return "'" + value + "' is not a valid decimal value.";
        }
      }
    }
    return null;
  }

  @Override
  public PsiElement getDeclaration() {
    return null;
  }

  @Override
  public void init(PsiElement element) {
  }

  @NotNull
  public Object[] getDependencies() {
    return new Object[0];
  }

  /**
   * The clone shares the same enumeratedValues array, so the marker identity checks still hold for
   * it.
   */
  @NotNull
  final LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor cloneForProject(@NotNull Project project) {
    return new LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor(project, name, defaultValue, enumeratedValues);
  }
}

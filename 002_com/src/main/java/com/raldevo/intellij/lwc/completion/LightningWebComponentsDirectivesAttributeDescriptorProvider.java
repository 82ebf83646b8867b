/*
 * Supplies the template directive attributes (slot, class, if:, for:, key and iterator:) to the
 * XML editor for files whose bundle content type is a component. The descriptors are built once in
 * a static block, stored both as an array and in a map keyed by upper-cased name, and shared. When
 * a project is known, each returned descriptor is a copy bound to that project, so enumerated
 * values can be quoted according to its HTML code style. The nested descriptor also validates
 * values. Values inside braces are skipped. Plain values are checked against the enumerated list,
 * or parsed as integer or decimal when the value array is one of two marker arrays compared by
 * identity. The product-disabled check and the content-type check come before any lookup.
 */
package com.raldevo.intellij.lwc.completion;

import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;

import com.raldevo.intellij.util.IcStringUtil;
import com.intellij.application.options.CodeStyle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.xml.HtmlCodeStyleSettings;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ArrayUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsDirectivesAttributeDescriptorProvider implements XmlAttributeDescriptorsProvider {
    /**
     * Public names of the directive attributes. The static block declares the same nine names as
     * literals.
     */
    public static final String ATTRIBUTE_NAME_SLOT = "slot";
    public static final String ATTRIBUTE_NAME_CLASS = "class";
    public static final String ATTRIBUTE_NAME_IF_TRUE = "if:true";
    public static final String ATTRIBUTE_NAME_IF_FALSE = "if:false";
    public static final String ATTRIBUTE_NAME_FOR_EACH = "for:each";
    public static final String ATTRIBUTE_NAME_FOR_INDEX = "for:index";
    public static final String ATTRIBUTE_NAME_FOR_ITEM = "for:item";
    public static final String ATTRIBUTE_NAME_KEY = "key";
    public static final String ATTRIBUTE_NAME_ITERATOR_IT = "iterator:it";
    /** Identity-compared markers for enumerated values that are validated as numbers instead. */
    static final String[] INTEGER_VALUES = new String[0];
    static final String[] NUMBER_VALUES = new String[0];
    /**
     * Shared, project-less descriptors, in the order that attribute completion lists them.
     */
    private static final XmlAttributeDescriptor[] ATTRIBUTE_DESCRIPTORS;
    /**
     * The same descriptors keyed by upper-cased name, which gives case-insensitive lookup in a
     * single map access.
     */
    private static final Map<String, XmlAttributeDescriptor> ATTRIBUTE_DESCRIPTORS_BY_NAME;

    public LightningWebComponentsDirectivesAttributeDescriptorProvider() {
    }

    @NotNull
    public static XmlAttributeDescriptor[] getAttributeDescriptors(@Nullable Project project) {
        // With a null project the shared array itself is returned. Otherwise each entry is copied
        // with the project, and the copies share the original value arrays.
        return project == null ? ATTRIBUTE_DESCRIPTORS : Arrays.stream(ATTRIBUTE_DESCRIPTORS)
                .map(d -> ((LightningWebComponentsDirectiveAttributeDescriptor) d).cloneForProject(project)).toArray(XmlAttributeDescriptor[]::new);
    }

    @Nullable
    public static XmlAttributeDescriptor getAttributeDescriptor(@Nullable Project project, @Nullable String name) {
        // Null or empty names return null. Otherwise the name is upper-cased, so "If:True" finds
        // the if:true descriptor.
        XmlAttributeDescriptor descriptor = StringUtil.isNotEmpty(name) ? ATTRIBUTE_DESCRIPTORS_BY_NAME.get(name.toUpperCase()) : null;
        // A missing descriptor or a null project returns the shared instance (or null) as is. A
        // found descriptor with a project is returned as a project-bound copy.
        return descriptor == null || project == null ? descriptor : ((LightningWebComponentsDirectiveAttributeDescriptor) descriptor).cloneForProject(project);
    }

    public XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag xmlTag) {
        if (LicenseValidator.isProductDisabled()) {
            return XmlAttributeDescriptor.EMPTY;
        } else {
            // The tag's project and file decide the bundle content type. Only component files get
            // directive attributes, and every other type gets the empty array.
            LightningWebComponentBundleContentType bundleContentType = LightningWebComponentBundleContentType.forFile(xmlTag != null ? xmlTag.getProject() : null, IcPsiUtil.getVirtualFile(xmlTag));
            if (bundleContentType != LightningWebComponentBundleContentType.COMPONENT) {
                return XmlAttributeDescriptor.EMPTY;
            } else {
                return getAttributeDescriptors(xmlTag.getProject());
            }
        }
    }

    @Nullable
    public XmlAttributeDescriptor getAttributeDescriptor(String name, XmlTag xmlTag) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        } else {
            // Applies the same component-file check as the array form before a single name lookup,
            // so other bundle files never resolve these attributes.
            LightningWebComponentBundleContentType bundleContentType = LightningWebComponentBundleContentType.forFile(xmlTag != null ? xmlTag.getProject() : null, IcPsiUtil.getVirtualFile(xmlTag));
            if (bundleContentType != LightningWebComponentBundleContentType.COMPONENT) {
                return null;
            } else {
                XmlAttributeDescriptor result = getAttributeDescriptor(xmlTag.getProject(), name);
                return result;
            }
        }
    }

    /**
     * Holds the attribute's name, default and value array. The project is optional and is used
     * only to pick the quote style for the values shown in completion.
     */
    private static class LightningWebComponentsDirectiveAttributeDescriptor implements XmlAttributeDescriptor {
      private final Project project;
      private final String name;
      private final String[] enumeratedValues;
      private final String defaultValue;

      private LightningWebComponentsDirectiveAttributeDescriptor(@Nullable Project project,
                                                   @NotNull String name,
                                                   @Nullable String defaultValue,
                                                   @Nullable String... enumeratedValues) {
        this.project = project;
        this.name = name;
        this.defaultValue = defaultValue;
        this.enumeratedValues = enumeratedValues;
      }
      private LightningWebComponentsDirectiveAttributeDescriptor(@NotNull String name,
                                                   @Nullable String defaultValue,
                                                   @Nullable String... enumeratedValues) {
        // The project-less form used by the static table. Project-bound copies are made later
        // through cloneForProject.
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

      /**
       * True only for a non-empty value array that is not one of the integer or decimal marker
       * arrays. A marker makes the attribute numeric, not enumerated.
       */
      public boolean isEnumerated() {
        return !ArrayUtil.isEmpty(enumeratedValues)
               && enumeratedValues!=LightningWebComponentsDirectivesAttributeDescriptorProvider.INTEGER_VALUES
               && enumeratedValues!=LightningWebComponentsDirectivesAttributeDescriptorProvider.NUMBER_VALUES;
      }

      @Nullable
      public String[] getEnumeratedValues() {
        if (isEnumerated()) {
          // The values are wrapped in quotes from the project's HTML code style: double quotes by
          // default or when there is no project, single quotes for the single style, and none for
          // any other style. For example, "a" becomes 'a' under the single style.
          String quote = "\"";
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
            quoted.add(quote + e + quote);
          }
          return quoted.toArray(new String[0]);
        }
        // A non-enumerated attribute offers an empty array, never null.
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
        // Empty values, and values that start with "{" or end with "}", are not checked, so
        // expressions like {items} pass. Because the check is an OR, "{x" and "x}" are skipped
        // too.
        if (StringUtil.isNotEmpty(value) && !value.startsWith("{") && !value.endsWith("}")) {
          // The value is compared unquoted against the raw value array. Values containing a comma
          // skip this check. For example, with values a and b, the value c is rejected and the
          // message lists 'a' or 'b'.
          if (isEnumerated() && !value.contains(",") && !ArrayUtil.contains(value, enumeratedValues)) {
            return "Value '" + value + "' is invalid; must be "
                   + IcStringUtil.formatOptionList(Arrays.asList(enumeratedValues), s -> "'" + s + "'", "or") + ".";
          }
          // The integer marker requires Integer.parseInt to succeed. "12" passes; "1.5" and
          // "99999999999" (out of int range) fail.
          if (enumeratedValues==LightningWebComponentsDirectivesAttributeDescriptorProvider.INTEGER_VALUES) {
            try {
              Integer.parseInt(value);
            }
            catch (NumberFormatException e) {
              return "'" + value + "' is not a valid integer value.";
            }
          }
          else if (enumeratedValues==LightningWebComponentsDirectivesAttributeDescriptorProvider.NUMBER_VALUES) {
            try {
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

      @NotNull
      final LightningWebComponentsDirectiveAttributeDescriptor cloneForProject(@NotNull Project project) {
        // The copy keeps the name, default and the same value array reference. The marker identity
        // checks therefore still hold for copies.
        return new LightningWebComponentsDirectiveAttributeDescriptor(project, name, defaultValue, enumeratedValues);
      }
    }

    /**
     * Attribute descriptor for the iterator directive; accepts any value.
     */
    private static class IteratorAttributeDescriptor implements XmlAttributeDescriptor {
      /**
       * Name reported by both getName overloads. This descriptor has no default or enumerated
       * values and accepts any value.
       */
      private final String attributeName;

      IteratorAttributeDescriptor(@NotNull String attributeName) {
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
        return new String[0];
      }

      @Nullable
      public String validateValue(XmlElement context, String value) {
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

    static {
        // Every entry has no default and gets its own new zero-length array, so none is enumerated
        // or matches a numeric marker, and all values pass validation.
        ATTRIBUTE_DESCRIPTORS = new XmlAttributeDescriptor[]{new LightningWebComponentsDirectiveAttributeDescriptor("slot", null, new String[0]), new LightningWebComponentsDirectiveAttributeDescriptor("class", null, new String[0]), new LightningWebComponentsDirectiveAttributeDescriptor("if:true", null, new String[0]), new LightningWebComponentsDirectiveAttributeDescriptor("if:false", null, new String[0]), new LightningWebComponentsDirectiveAttributeDescriptor("for:each", null, new String[0]), new LightningWebComponentsDirectiveAttributeDescriptor("for:index", null, new String[0]), new LightningWebComponentsDirectiveAttributeDescriptor("for:item", null, new String[0]), new LightningWebComponentsDirectiveAttributeDescriptor("key", null, new String[0]), new LightningWebComponentsDirectiveAttributeDescriptor("iterator:it", null, new String[0])};
        ATTRIBUTE_DESCRIPTORS_BY_NAME = new HashMap<>();
        // Index the descriptors by upper-cased name for case-insensitive lookup
        XmlAttributeDescriptor[] descriptors = ATTRIBUTE_DESCRIPTORS;
        int length = descriptors.length;

        for(int i = 0; i < length; ++i) {
            XmlAttributeDescriptor descriptor = descriptors[i];
            // Keys are upper-cased with the default locale, as are the lookup names in
            // getAttributeDescriptor, so keys and lookups are upper-cased the same way.
            ATTRIBUTE_DESCRIPTORS_BY_NAME.put(descriptor.getName().toUpperCase(), descriptor);
        }

    }
}

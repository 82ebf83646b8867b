/*
 * Supplies XML attribute metadata for component tags in template markup, built from a component
 * attribute model. Descriptors for non-custom components are shared through a per-project map
 * keyed by upper-cased component and attribute names, while custom ones are created anew on each
 * request. Required, default, enumerated-value and validation queries are answered straight from
 * the attribute model. The declaration is resolved lazily and cached in project user data:
 * standard attributes resolve to their entry in the components JSON file, custom ones to an event
 * constructor or declared property in the component's controller scripts.
 */
package com.raldevo.intellij.lwc.completion;

import com.raldevo.intellij.common.psi.reference.FakeNavigationTarget;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.lwc.model.LightningWebComponentAttribute;
import com.raldevo.intellij.lwc.model.LightningWebComponentDeclaration;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcStringUtil;
import com.intellij.application.options.CodeStyle;
import com.intellij.json.psi.JsonArray;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.json.psi.JsonValue;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.xml.HtmlCodeStyleSettings;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlElement;
import com.intellij.xml.XmlAttributeDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("WeakerAccess")
public class LightningWebComponentsAttributeDescriptor implements XmlAttributeDescriptor {

    /**
     * Names the per-project map that holds shared descriptors for non-custom components; it is
     * created and filled only by getAttributeDescriptor.
     */
    @NotNull
    private static final Key<Map<String, LightningWebComponentsAttributeDescriptor>> LWC_STANDARD_COMPONENT_ATTRIBUTES_CACHE_KEY = IcKeyUtil.createProjectKey("LWC_STANDARD_COMPONENT_ATTRIBUTES");

    @NotNull
    private final Project project;
    /**
     * The model every query reads; project is kept for code style lookup and for caching
     * declarations.
     */
    @NotNull
    private final LightningWebComponentAttribute attribute;

    /**
     * Non-custom attributes get one shared instance per project and upper-cased name pair; custom
     * attributes bypass the map, so each call returns a fresh instance that still compares equal
     * by project and attribute.
     */
    public static LightningWebComponentsAttributeDescriptor getAttributeDescriptor(@NotNull final Project project, @NotNull final LightningWebComponentAttribute attribute) {
        LightningWebComponentsAttributeDescriptor descriptor;
        if (!attribute.component.custom) {
            Map<String, LightningWebComponentsAttributeDescriptor> cache = project.getUserData(LWC_STANDARD_COMPONENT_ATTRIBUTES_CACHE_KEY);
            // The map is re-read inside the lock so that concurrent first callers end up storing
            // and using a single map.
            if (cache == null) {
                synchronized (LightningWebComponentsElementDescriptor.class) {
                    cache = project.getUserData(LWC_STANDARD_COMPONENT_ATTRIBUTES_CACHE_KEY);
                    if (cache == null) {
                        cache = new HashMap<>();
                        project.putUserData(LWC_STANDARD_COMPONENT_ATTRIBUTES_CACHE_KEY, cache);
                    }
                }
            }

            // For example, component "my-list" and attribute "size" give the key "MY-LIST.SIZE",
            // so lookups ignore case in both names.
            final String key = attribute.component.name.toUpperCase() + "." + attribute.name.toUpperCase();
            descriptor = cache.get(key);
            if (descriptor == null) {
                // The map is a plain HashMap, so creation and insertion are done under a lock with
                // a second lookup to avoid building two descriptors for one key.
                synchronized (LightningWebComponentsAttributeDescriptor.class) {
                    descriptor = cache.get(key);
                    if (descriptor == null) {
                        descriptor = new LightningWebComponentsAttributeDescriptor(project, attribute);
                        cache.put(key, descriptor);
                    }
                }
            }
        } else {
            descriptor = new LightningWebComponentsAttributeDescriptor(project, attribute);
        }
        return descriptor;
    }

    private LightningWebComponentsAttributeDescriptor(@NotNull final Project project, @NotNull final LightningWebComponentAttribute attribute) {
        this.project = project;
        this.attribute = attribute;
    }

    @Override
    public boolean isRequired() {
        return attribute.required;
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
    @Override
    public String getDefaultValue() {
        return attribute.defaultValue;
    }

    @Override
    public boolean isEnumerated() {
        // An empty list of valid values means the attribute offers no fixed choices.
        return !attribute.validValues.isEmpty();
    }

    @Nullable
    @Override
    public String[] getEnumeratedValues() {
        if (isEnumerated()) {
            // Choices are wrapped in the quote style set in the project's HTML code style: Double
            // turns "brand" into "\"brand\"", Single into "'brand'", and any other style leaves it
            // bare.
            final HtmlCodeStyleSettings settings = CodeStyle.getSettings(project).getCustomSettings(HtmlCodeStyleSettings.class);
            final String quotes = (settings.HTML_QUOTE_STYLE == CodeStyleSettings.QuoteStyle.Double ? "\"" : (settings.HTML_QUOTE_STYLE == CodeStyleSettings.QuoteStyle.Single ? "'" : ""));

            final List<String> attributes = new ArrayList<>(attribute.validValues.size());
            for (final String v : attribute.validValues) {
                attributes.add(quotes + v + quotes);
            }
            return attributes.toArray(new String[0]);

        } else {
            // A non-enumerated attribute yields an empty array rather than null.
            return new String[0];
        }
    }

    @Nullable
    @Override
    public String validateValue(final XmlElement context, final String value) {
        // Returning null means the value is accepted; null or empty values, and any value that
        // begins with "{" or ends with "}", skip every check below.
        if (StringUtil.isNotEmpty(value) && !value.startsWith("{") && !value.endsWith("}")) {
            // The list check runs only when the model's validate flag is set and the value has no
            // comma, so "a,b" is never checked against the valid values.
            if (isEnumerated() && attribute.validate && !value.contains(",") && !attribute.validValues.contains(value)) {
                return "Value '" + value + "' is invalid; must be " +
                        IcStringUtil.formatOptionList(new ArrayList<>(attribute.validValues), s -> "'" + s + "'", "or") +
                        ".";
            }
            // Type checks apply after the list check and only for these two type names; any other
            // type accepts the value. For INTEGER, "12" passes while "1.5" fails; for DECIMAL both
            // pass.
            switch (attribute.type) {
                case "INTEGER":
                    try {
                        Long.parseLong(value);
                    } catch (final NumberFormatException ex) {
                        return "'" + value + "' is not a valid integer value.";
                    }
                    break;
                case "DECIMAL":
                    try {
                        Float.parseFloat(value);
                    } catch (final NumberFormatException ex) {
                        return "'" + value + "' is not a valid decimal value.";
                    }
                    break;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public PsiElement getDeclaration() {
        return attribute.component.custom ? getCustomComponentAttributeDeclaration() : getStandardComponentAttributeDeclaration();
    }

    @Nullable
    private PsiElement getStandardComponentAttributeDeclaration() {
        // The cached provider walks the JSON top-level object, where each property is a component
        // holding an "attributes" array of objects with a "name"; both names are matched
        // case-insensitively against the model's original names. The casts rely on that shape, and
        // a null result leaves the attribute without a declaration.
        return CachedValuesManager.getManager(project).getCachedValue(project, getCacheKey(),
                () -> {
                    final PsiFile lwcJson = LightningWebComponentsUtil.getLightningWebComponentsJsonFile(project);
                    if (lwcJson instanceof JsonFile) {
                        final String component = attribute.component.originalName;
                        final String attr = attribute.originalName;
                        JsonProperty jsonProperty;
                        for (final JsonProperty componentEntry : ((JsonObject) ((JsonFile) lwcJson).getTopLevelValue()).getPropertyList()) {
                            if (StringUtil.equalsIgnoreCase(component, componentEntry.getName())) {
                                jsonProperty = ((JsonObject) componentEntry.getValue()).findProperty("attributes");
                                if (jsonProperty != null) {
                                    for (final JsonValue attrEntry : ((JsonArray) jsonProperty.getValue()).getValueList()) {
                                        jsonProperty = ((JsonObject) attrEntry).findProperty("name");
                                        if (jsonProperty != null) {
                                            if (StringUtil.equalsIgnoreCase(attr, ((JsonStringLiteral) jsonProperty.getValue()).getValue())) {
                                                // The found JSON object becomes the declaration,
                                                // with cache dependencies taken from the JSON file.
                                                return CachedValueProvider.Result.create(attrEntry, IcCacheUtil.getCacheDependencies(lwcJson));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return null;
                }, false);
    }

    @Nullable
    private PsiElement getCustomComponentAttributeDeclaration() {
        // Resolves the owning component's declaration file, then its bundle directory and
        // controller file; if any step yields nothing the provider returns null.
        return CachedValuesManager.getManager(project).getCachedValue(project, getCacheKey(),
                () -> {
                    CachedValueProvider.Result<PsiElement> result = null;
                    final LightningWebComponentsElementDescriptor ownerEd = LightningWebComponentsElementDescriptor.getElementDescriptor(project, attribute.component);
                    if (ownerEd != null) {
                        final PsiElement ownerDeclaration = ownerEd.getDeclaration();
                        if (ownerDeclaration instanceof PsiFile) {
                            final VirtualFile ownerVf = IcPsiUtil.getVirtualFile(ownerDeclaration);
                            final VirtualFile controller = LightningBundleUtil.getLightningBundleContentFile(LightningBundleUtil.getLightningBundleDirectory(project, ownerVf), LightningWebComponentBundleContentType.CONTROLLER);
                            if (controller != null) {
                                final PsiFile controllerFile = PsiManager.getInstance(project).findFile(controller);
                                if (controllerFile != null) {
                                    // Check for events created in the controller files
                                    if (attribute.name.startsWith("on")) {
                                        outer:
                                        for (final PsiFile controllerJs : LightningWebComponentsUtil.getControllerFiles(controllerFile)) {
                                            final Matcher matches = Pattern
                                                    .compile(("(?im)\\bnew\\s+(?:Custom)?Event\\s*\\(\\s*['\"](<<customEventName>>)['\"]").replace("<<customEventName>>", attribute.originalName))
                                                    .matcher(controllerJs.getText());
                                            if (matches.find()) {
                                                final VirtualFile vf = IcPsiUtil.getVirtualFile(controllerJs);
                                                // Group 1 is the name inside the quotes, so its
                                                // start becomes the navigation offset.
                                                final int start = matches.start(1);
                                                result = CachedValueProvider.Result.create(new LightningWebComponentsCustomAttribute(project, vf, start, attribute.originalName, attribute.name), IcCacheUtil.getCacheDependencies(controllerJs));
                                                // Stops at the first controller file containing a
                                                // match.
                                                break outer;
                                            }
                                        }
                                    }

                                    // Check for the component's declared properties
                                    for (final LightningWebComponentDeclaration declaration : LightningWebComponentsUtil.getCustomComponentProperties(controllerFile)) {
                                        if (StringUtil.equalsIgnoreCase(attribute.originalName, declaration.getName())) {
                                            final String fileUrl = declaration.getFileUrl();
                                            // The declaring file is found from its URL; without a
                                            // URL or a file, this declaration adds no result.
                                            final VirtualFile vf = fileUrl != null ? VirtualFileManager.getInstance().findFileByUrl(fileUrl) : null;
                                            if (vf != null) {
                                                final PsiFile declarationFile = PsiManager.getInstance(project).findFile(vf);
                                                // Dependencies cover both the controller file and
                                                // the file holding the declaration.
                                                result = CachedValueProvider.Result.create(new LightningWebComponentsCustomAttribute(project, vf, declaration.getStart(), attribute.originalName, attribute.name), IcCacheUtil.getCacheDependencies(controllerFile, declarationFile));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return result;
                }, false);
    }

    @NotNull
    private Key<CachedValue<PsiElement>> getCacheKey() {
        // The key name joins this class name with the upper-cased component and attribute names,
        // e.g. "LightningWebComponentsAttributeDescriptor.MY-LIST.SIZE"; standard and custom
        // lookups use the same form.
        return IcKeyUtil.createProjectKey(LightningWebComponentsAttributeDescriptor.class.getSimpleName() + "." + attribute.component.name.toUpperCase() + "." + attribute.name.toUpperCase());
    }

    @Override
    public String getName(final PsiElement context) {
        // The context element is ignored; the name comes from the model.
        return getName();
    }

    @Override
    public String getName() {
        return attribute.name;
    }

    @Override
    public void init(final PsiElement element) {
        // Nothing to do here
    }

    @NotNull
    public Object[] getDependencies() {
        return new Object[0];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final LightningWebComponentsAttributeDescriptor that = (LightningWebComponentsAttributeDescriptor) o;

        // Two descriptors are equal when their project and attribute are equal, so separately
        // created custom descriptors can match.
        return new EqualsBuilder()
                .append(project, that.project)
                .append(attribute, that.attribute)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(project)
                .append(attribute)
                .toHashCode();
    }

    /**
     * Navigation target at an offset in a file, used as the declaration of a custom attribute; the
     * provided name falls back to the original name when null.
     */
    public static class LightningWebComponentsCustomAttribute extends FakeNavigationTarget {

        private final String providedName;

        public LightningWebComponentsCustomAttribute(@NotNull final Project project, @NotNull final VirtualFile controllerVirtualFile, final int offset, @NotNull final String originalName, @Nullable final String providedName) {
            super(project, controllerVirtualFile, offset, originalName, providedName);
            this.providedName = providedName != null ? providedName : originalName;
        }

        @NotNull
        @Override
        public String getName() {
            // The name is the target's text as reported by the superclass.
            final String name = getText();
            assert name != null;
            return name;
        }

        @NotNull
        public String getProvidedName() {
            assert providedName != null;
            return providedName;
        }
    }
}

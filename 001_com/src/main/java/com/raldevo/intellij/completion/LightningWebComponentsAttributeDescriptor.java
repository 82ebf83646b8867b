/*
 * Describes one Lightning Web Component attribute to the XML layer and finds its declaration for
 * navigation. Standard (non-custom) components share descriptors per project. These live in a map
 * stored as project user data, keyed by upper-cased component and attribute names.
 * Custom-component attributes get a new descriptor on each request. getDeclaration looks up
 * standard attributes as objects in the project's components JSON file, and custom ones by
 * searching the component's controller text with regular expressions. Both lookups cache their
 * result on the project under a key built from the same upper-cased names, and depend on the file
 * they read.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.LightningWebComponentBundleContentType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.lightning.LightningWebComponentAttribute;
import com.raldevo.intellij.lightning.LightningWebComponentsUtil;
import com.raldevo.intellij.psi.reference.FakeNavigationTarget;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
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
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlElement;
import com.intellij.xml.XmlAttributeDescriptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsAttributeDescriptor implements XmlAttributeDescriptor {
    /**
     * Project user-data key for the shared map of standard-component descriptors;
     * getAttributeDescriptor creates the map the first time it is needed.
     */
    private final static Key<Map<String, LightningWebComponentsAttributeDescriptor>> LWC_STANDARD_COMPONENT_ATTRIBUTES_CACHE_KEY = RaldeVoKeyUtil.createProjectKey("LWC_STANDARD_COMPONENT_ATTRIBUTES");

    private final Project project;
    private final LightningWebComponentAttribute attribute;

    /**
     * For standard components, calls whose component and attribute names differ only in case
     * return the same cached instance; custom components skip the map entirely.
     */
    public static LightningWebComponentsAttributeDescriptor getAttributeDescriptor(@NotNull final Project project, @NotNull final LightningWebComponentAttribute attribute) {
        LightningWebComponentsAttributeDescriptor descriptor;

        if (!attribute.component.custom) {
            Map<String, LightningWebComponentsAttributeDescriptor> standardComponentAttributes = project.getUserData(LWC_STANDARD_COMPONENT_ATTRIBUTES_CACHE_KEY);
            if (standardComponentAttributes == null) {
                // Double-checked creation: the second read inside the lock keeps two threads from
                // each installing their own map, which would lose the entries put into the one
                // that gets replaced.
                synchronized (LightningWebComponentsElementDescriptor.class) {
                    standardComponentAttributes = project.getUserData(LWC_STANDARD_COMPONENT_ATTRIBUTES_CACHE_KEY);
                    if (standardComponentAttributes == null) {
                        standardComponentAttributes = new HashMap<>();
                        project.putUserData(LWC_STANDARD_COMPONENT_ATTRIBUTES_CACHE_KEY, standardComponentAttributes);
                    }
                }
            }

            // Example: component lightning-input with attribute Value gives the key
            // LIGHTNING-INPUT.VALUE, so value and VALUE share one descriptor.
            final String descriptorKey = attribute.component.name.toUpperCase() + "." + attribute.name.toUpperCase();
            descriptor = standardComponentAttributes.get(descriptorKey);
            if (descriptor == null) {
                // The same double-checked pattern guards each descriptor, so the first instance
                // stored for a key is the one later callers get.
                synchronized (LightningWebComponentsAttributeDescriptor.class) {
                    descriptor = standardComponentAttributes.get(descriptorKey);
                    if (descriptor == null) {
                        descriptor = new LightningWebComponentsAttributeDescriptor(project, attribute);
                        standardComponentAttributes.put(descriptorKey, descriptor);
                    }
                }
            }
        } else {
            // Custom component descriptors are not stored here; each call builds a new one.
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
        return this.attribute.required;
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
        return null;
    }

    /**
     * Values are never enumerated or checked: there are no enumerated values, no default, and
     * validateValue accepts any value by returning null.
     */
    @Override
    public boolean isEnumerated() {
        return false;
    }

    @Nullable
    @Override
    public String[] getEnumeratedValues() {
        return new String[0];
    }

    @Nullable
    @Override
    public String validateValue(XmlElement context, String value) {
        return null;
    }

    /**
     * Either branch may return null when no declaration is found.
     */
    @Override
    public PsiElement getDeclaration() {
        if (attribute.component.custom) {
            return getCustomComponentAttributeDeclaration();
        } else {
            return getStandardComponentAttributeDeclaration();
        }
    }

    @Nullable
    private PsiElement getStandardComponentAttributeDeclaration() {
        // The false argument turns off tracking of the returned value itself, so invalidation
        // depends only on the dependencies given in each Result.
        return CachedValuesManager.getManager(project).getCachedValue(project, getCacheKey(), () -> {
            final PsiFile lightningWebComponentsJsonFile = LightningWebComponentsUtil.getLightningWebComponentsJsonFile(project);

            if (lightningWebComponentsJsonFile instanceof JsonFile) {
                final JsonFile jsonFile = (JsonFile) lightningWebComponentsJsonFile;
                // The original names are used for the search but compared ignoring case, so a JSON
                // entry Lightning-Input matches a component name lightning-input.
                final String componentName = this.attribute.component.originalName;
                final String attrName = this.attribute.originalName;

                // The casts expect a top-level object whose property names are components, each
                // with an attributes array of objects that carry a string name property.
                final JsonObject componentsObject = (JsonObject) jsonFile.getTopLevelValue();
                for (final JsonProperty componentProperty : componentsObject.getPropertyList()) {
                    if (StringUtil.equalsIgnoreCase(componentName, componentProperty.getName())) {
                        final JsonObject componentObject = (JsonObject) componentProperty.getValue();
                        final JsonProperty attributesProperty = componentObject.findProperty("attributes");
                        if (attributesProperty != null) {
                            final JsonArray attributesArray = (JsonArray) attributesProperty.getValue();
                            for (final JsonValue attributeValue : attributesArray.getValueList()) {
                                final JsonObject attributeObject = (JsonObject) attributeValue;
                                final JsonProperty nameProperty = attributeObject.findProperty("name");
                                if (nameProperty != null && StringUtil.equalsIgnoreCase(attrName, ((JsonStringLiteral)nameProperty.getValue()).getValue())) {
                                    // The matching JSON attribute object itself is the
                                    // declaration, and it is recomputed when the components JSON
                                    // file changes.
                                    return CachedValueProvider.Result.create(
                                            attributeObject,
                                            ApexPsiUtil.getCacheDependencies(lightningWebComponentsJsonFile));
                                }
                            }
                        }
                    }
                }
            }

            // Reached when the file is not JSON or no component or attribute name matches.
            return null;
        }, false);
    }

    @Nullable
    private PsiElement getCustomComponentAttributeDeclaration() {
        // Follows the element descriptor's declaration file to its bundle directory, then to the
        // bundle's controller file, and searches that controller's text.
        return CachedValuesManager.getManager(project).getCachedValue(project, getCacheKey(), () -> {
            final LightningWebComponentsElementDescriptor elementDescriptor = LightningWebComponentsElementDescriptor.getElementDescriptor(this.project, this.attribute.component);

            if (elementDescriptor != null) {
                final PsiElement elementDeclaration = elementDescriptor.getDeclaration();

                if (elementDeclaration instanceof PsiFile) {
                    final PsiFile elementFile = (PsiFile) elementDeclaration;
                    final VirtualFile elementVirtualFile = ApexPsiUtil.getVirtualFile(elementFile);

                    final VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, elementVirtualFile);
                    // The controller is the CONTROLLER content file of the bundle holding the
                    // component's declaration file; if it is absent, the lookup yields null.
                    final VirtualFile lightningContentVirtualFile = LightningBundleUtil.getLightningBundleContentFile(lightningBundleDirectory, LightningWebComponentBundleContentType.CONTROLLER);

                    if (lightningContentVirtualFile != null) {
                        final PsiFile lightningContentPsiFile = PsiManager.getInstance(project).findFile(lightningContentVirtualFile);

                        if (lightningContentPsiFile != null) {
                            Matcher matcher;
                            Pattern pattern;

                            // Event attributes first look for the dispatched custom event in the controller
                            if (this.attribute.name.startsWith("on")) {
                                // Case-insensitive, multiline match on the event name in quotes;
                                // for example, with originalName select, the text new
                                // CustomEvent("select", {...}) matches and group 1 covers select.
                                final String patternText = "(?im)\\bnew\\s+CustomEvent\\s*\\(\\s*['\"](<<customEventName>>)['\"]";
                                final String customEventName = this.attribute.originalName;

                                pattern = Pattern.compile(
                                        patternText.replace("<<customEventName>>", customEventName)
                                );

                                matcher = pattern.matcher(lightningContentPsiFile.getText());

                                if (matcher.find()) {
                                    // Group 1 is the event name, so navigation lands on the name
                                    // inside the quotes.
                                    final int matchOffset = matcher.start(1);

                                    // If no event is found, control falls through to the property
                                    // search below, so an on-prefixed attribute can still resolve
                                    // to a decorated property.
                                    return CachedValueProvider.Result.create(
                                            new FakeNavigationTarget(this.project, lightningContentVirtualFile, matchOffset, this.attribute.originalName, this.attribute.name),
                                            ApexPsiUtil.getCacheDependencies(lightningContentPsiFile));
                                }
                            }

                            // Look for a decorated property, getter or setter in the controller
                            final String patternText = "(?im)(@api|@track)\\s+(?:(?:get|set)\\s+)?(<<propertyName>>)\\s*(?:=|;|\\([^\\)]*\\))";
                            final String propertyName = this.attribute.originalName;

                            // The pattern needs @api or @track, an optional get or set, then the
                            // name followed by =, ; or a parameter list; for names label and
                            // count, both @api get label() and @track count = 0 match.
                            pattern = Pattern.compile(
                                    patternText.replace("<<propertyName>>", propertyName)
                            );

                            matcher = pattern.matcher(lightningContentPsiFile.getText());

                            if (matcher.find()) {
                                // Here group 1 is the @api or @track decorator, not the name, so
                                // navigation lands on the decorator.
                                final int matchOffset = matcher.start(1);

                                return CachedValueProvider.Result.create(
                                        new FakeNavigationTarget(this.project, lightningContentVirtualFile, matchOffset, this.attribute.originalName, this.attribute.name),
                                        ApexPsiUtil.getCacheDependencies(lightningContentPsiFile));
                            }
                        }
                    }
                }
            }

            // Reached when any step finds nothing: no element descriptor, a declaration that is
            // not a file, no controller, or no regex match.
            return null;
        }, false);
    }

    private @NotNull
    Key<CachedValue<PsiElement>> getCacheKey() {
        // Example key name: LightningWebComponentsAttributeDescriptor.LIGHTNING-INPUT.VALUE; both
        // declaration lookups use it, and an attribute takes only one of them, decided by whether
        // its component is custom.
        final Key<CachedValue<PsiElement>> key = RaldeVoKeyUtil.createProjectKey(LightningWebComponentsAttributeDescriptor.class.getSimpleName() + "." + this.attribute.component.name.toUpperCase() + "." + this.attribute.name.toUpperCase());

        return key;
    }

    /**
     * The context is ignored; the name is always the attribute model's name.
     */
    @Override
    public String getName(PsiElement context) {
        return this.getName();
    }

    @Override
    public String getName() {
        return this.attribute.name;
    }

    /**
     * Nothing to initialize, and there are no extra dependencies, since the descriptor's data is
     * fixed when it is built.
     */
    @Override
    public void init(PsiElement element) {

    }

    @NotNull
    @Override
    public Object[] getDependences() {
        return new Object[0];
    }
}

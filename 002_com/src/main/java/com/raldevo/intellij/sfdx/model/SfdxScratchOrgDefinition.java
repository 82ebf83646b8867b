/*
 * Models a scratch org definition and converts it to and from its JSON file form through one
 * shared, pretty-printing Gson instance. Most fields pass straight through Gson, but features and
 * edition go through the two nested type adapters. Features are written as strings with an
 * optional ":number" parameter and read from either an array or a ';'-separated string. Edition is
 * written as space-separated capitalized words. Before writing, toJson clears conflicting fields
 * on the object itself, and those changes remain after the call. equals and hashCode cover every
 * serialized field but leave out the transient loaded file URL.
 */
package com.raldevo.intellij.sfdx.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.NameUtilCore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Objects corresponding to scratch org definitions */
public class SfdxScratchOrgDefinition {
    /**
     * Shared by both nested adapters, which log unparseable edition and feature values instead of
     * failing the whole read.
     */
    static final Logger LOG = Logger.getInstance(SfdxScratchOrgDefinition.class);

    /**
     * One instance serves toJson and fromJson. The feature adapter is registered under the exact
     * generic type Set<ParameterizedSfdxFeature>, which is the declared type of the features
     * field, so Gson uses it for that field. The edition adapter is wrapped with nullSafe, so JSON
     * null and null fields never reach its read or write.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .registerTypeAdapter(new TypeToken<Set<ParameterizedSfdxFeature>>() {
            }.getType(), new SfdxFeaturesJsonAdapter())
            .registerTypeAdapter(SfdxEdition.class, new SfdxEditionJsonAdapter().nullSafe())
            .create();

    /**
     * Gson uses this no-argument constructor, so the field initializers run and a document without
     * features or orgPreferences still yields an empty set and an empty preferences object.
     */
    public SfdxScratchOrgDefinition() {
    }

    private String orgName;
    private String description;
    private String country;
    private String username;
    private String adminEmail;
    private SfdxEdition edition;
    private String sourceOrg;
    private SfdxRelease release;
    private String language;
    private boolean hasSampleData = false;
    /**
     * LinkedHashSet keeps features in insertion order, which is also the order they are written
     * back out.
     */
    private Set<ParameterizedSfdxFeature> features = new LinkedHashSet<>();
    private SfdxOrgPreferences orgPreferences = new SfdxOrgPreferences();
    /**
     * Raw map, written and read by Gson's default map handling.
     */
    private Map settings;

    /**
     * Being transient keeps this out of the JSON, and equals and hashCode ignore it as well.
     */
    private transient String loadedFileUrl;

    @Nullable
    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(@NotNull String orgName) {
        this.orgName = orgName;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public void setDescription(@NotNull String description) {
        this.description = description;
    }

    @Nullable
    public String getCountry() {
        return country;
    }

    public void setCountry(@NotNull String country) {
        this.country = country;
    }

    @Nullable
    public String getUsername() {
        return username;
    }

    public void setUsername(@NotNull String username) {
        this.username = username;
    }

    @Nullable
    public String getAdminEmail() {
        return adminEmail;
    }

    public void setAdminEmail(@NotNull String adminEmail) {
        this.adminEmail = adminEmail;
    }

    @Nullable
    public SfdxEdition getEdition() {
        return edition;
    }

    public void setEdition(@NotNull SfdxEdition edition) {
        this.edition = edition;
    }

    @Nullable
    public String getSourceOrg() {
        return sourceOrg;
    }

    public void setSourceOrg(@NotNull String sourceOrg) {
        this.sourceOrg = sourceOrg;
    }

    @Nullable
    public SfdxRelease getRelease() {
        return release;
    }

    public void setRelease(@Nullable SfdxRelease release) {
        this.release = release;
    }

    @Nullable
    public String getLanguage() {
        return language;
    }

    public void setLanguage(@NotNull String language) {
        this.language = language;
    }

    public boolean isHasSampleData() {
        return hasSampleData;
    }

    public void setHasSampleData(boolean hasSampleData) {
        this.hasSampleData = hasSampleData;
    }

    @NotNull
    public Set<ParameterizedSfdxFeature> getFeatures() {
        // Returns the live set, so changes made by callers change what toJson writes.
        return features;
    }

    public void setFeatures(@NotNull Collection<ParameterizedSfdxFeature> features) {
        // Copies into a new LinkedHashSet, keeping the given order and dropping items that compare
        // equal.
        this.features = new LinkedHashSet<>(features);
    }

    public void addFeature(@NotNull ParameterizedSfdxFeature feature) {
        this.features.add(feature);
    }

    @NotNull
    public SfdxOrgPreferences getOrgPreferences() {
        return orgPreferences;
    }

    public void setOrgPreferences(@NotNull SfdxOrgPreferences orgPreferences) {
        this.orgPreferences = orgPreferences;
    }

    @Nullable
    public Map getSettings() {
        return settings;
    }

    public void setSettings(@Nullable Map settings) {
        this.settings = settings;
    }

    @Nullable
    public String getLoadedFileUrl() {
        return loadedFileUrl;
    }

    public void setLoadedFileUrl(@Nullable String loadedFileUrl) {
        this.loadedFileUrl = loadedFileUrl;
    }

    @NotNull
    public String toJson() {
        // A source org takes precedence, and edition is cleared on this object itself, so it stays
        // null after the call.
        if (StringUtil.isNotEmpty(this.sourceOrg)) {
            this.edition = null; // these two fields are conflicting
        }

        // can't have both settings and orgPreferences
        if (!ContainerUtil.isEmpty(settings) && orgPreferences != null && ContainerUtil.isEmpty(orgPreferences.enabled) && ContainerUtil.isEmpty(orgPreferences.disabled)) {
            // Settings have entries and both preference lists are empty, so the empty preferences
            // object is dropped.
            orgPreferences = null;
        } else if (ContainerUtil.isEmpty(settings) && orgPreferences != null && (!ContainerUtil.isEmpty(orgPreferences.enabled) || !ContainerUtil.isEmpty(orgPreferences.disabled))) {
            // There are no settings but at least one preference is listed, so settings is dropped.
            settings = null;
        } else {
            // Every other case clears both fields: both filled, both empty, or orgPreferences null
            // while settings has entries. A definition with both settings and preferences
            // therefore writes neither, and a later call sees these fields as null.
            this.orgPreferences = null;
            this.settings = null;
        }


        // Fields set to null are omitted from the output because this Gson is not configured to
        // serialize nulls.
        return GSON.toJson(this);
    }

    @NotNull
    public static SfdxScratchOrgDefinition fromJson(@NotNull String json) {
        // Bad feature or edition values are logged by the adapters and dropped. A features value
        // that is neither an array nor a string throws instead.
        return GSON.fromJson(json, SfdxScratchOrgDefinition.class);
    }

    /**
     * Lists of enabled and disabled preferences. toJson reads the two package-private lists
     * directly to decide whether preferences are written.
     */
    public static class SfdxOrgPreferences {
        List<SfdxOrgPreference> enabled = new LinkedList<>();
        List<SfdxOrgPreference> disabled = new LinkedList<>();

        @NotNull
        public List<SfdxOrgPreference> getEnabled() {
            return enabled;
        }

        @Deprecated
        @SuppressWarnings("unused")
        public void setEnabled(@NotNull Collection<SfdxOrgPreference> enabled) {
            // Copies into an ArrayList, so after a set the list type differs from the LinkedList
            // default; equality is unaffected because list equality compares elements in order.
            this.enabled = new ArrayList<>(enabled);
        }

        @NotNull
        public List<SfdxOrgPreference> getDisabled() {
            return disabled;
        }

        @Deprecated
        @SuppressWarnings("unused")
        public void setDisabled(@NotNull Collection<SfdxOrgPreference> disabled) {
            this.disabled = new ArrayList<>(disabled);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SfdxOrgPreferences that = (SfdxOrgPreferences) o;

            // Compares both lists element by element in order, so the same preferences in a
            // different order are not equal.
            return new EqualsBuilder()
                    .append(enabled, that.enabled)
                    .append(disabled, that.disabled)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37)
                    .append(enabled)
                    .append(disabled)
                    .toHashCode();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SfdxScratchOrgDefinition that = (SfdxScratchOrgDefinition) o;

        // Covers every serialized field; loadedFileUrl is left out, so definitions loaded from
        // different files can be equal.
        return new EqualsBuilder()
                .append(orgName, that.orgName)
                .append(description, that.description)
                .append(country, that.country)
                .append(username, that.username)
                .append(adminEmail, that.adminEmail)
                .append(edition, that.edition)
                .append(sourceOrg, that.sourceOrg)
                .append(release, that.release)
                .append(language, that.language)
                .append(hasSampleData, that.hasSampleData)
                .append(features, that.features)
                .append(orgPreferences, that.orgPreferences)
                .append(settings, that.settings)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects share a hash; 17 and 37 are the odd
        // seed and multiplier HashCodeBuilder requires.
        return new HashCodeBuilder(17, 37)
                .append(orgName)
                .append(description)
                .append(country)
                .append(username)
                .append(adminEmail)
                .append(edition)
                .append(sourceOrg)
                .append(release)
                .append(language)
                .append(hasSampleData)
                .append(features)
                .append(orgPreferences)
                .append(settings)
                .toHashCode();
    }

    /**
     * Gson type adapter for handling SFDX editions very specific capitalization and spacing requirements.
     */
    static class SfdxEditionJsonAdapter extends TypeAdapter<SfdxEdition> {
        @Override
        public void write(JsonWriter writer, SfdxEdition edition) throws IOException {
            // nullSafe already handles null before this runs, so this check is a second guard.
            if (edition != null) {
                // Splits the enum constant name into words, capitalizes each and joins them with
                // spaces, so a constant named FooBar would be written as "Foo Bar".
                String enumName = StringUtil.join(NameUtilCore.splitNameIntoWords(edition.name()), StringUtil::capitalize, " ");
                writer.value(enumName);
            }
        }

        @Override
        public SfdxEdition read(JsonReader reader) throws IOException {
            SfdxEdition edition = null;

            // Only string tokens are parsed; any other token leaves the result null.
            if (reader.peek() == JsonToken.STRING) {
                String string = reader.nextString();
                // Removes the spaces to reverse write, so "Foo Bar" becomes "FooBar"; valueOf then
                // needs an exact, case-sensitive match.
                String editionName = StringUtil.join(StringUtil.split(string, " "), "");
                try {
                    edition = SfdxEdition.valueOf(editionName);
                } catch (Exception e) {
                    // An unknown name is logged as a warning and yields null rather than failing
                    // the whole definition.
                    LOG.warn("Failed to deserialize SFDX edition value '" + string + "'.", e);
                }
            }

            return edition;
        }
    }

    /**
     * Handles parsing features in the SFDX JSON format, either as an array or as a string delimited by `;` characters.
     * Features may carry a parameter value after a `:`.
     */
    static class SfdxFeaturesJsonAdapter extends TypeAdapter<Set<ParameterizedSfdxFeature>> {
        /**
         * Separator for the string form only; the array form needs none.
         */
        private static final String FEATURE_DELIMITER = ";";

        @Override
        public void write(JsonWriter writer, Set<ParameterizedSfdxFeature> features) throws IOException {
            // Always writes the array form, even when the file being read used a delimited string.
            writer.beginArray();
            Set<ParameterizedSfdxFeature> parameterizedFeatures = features;
            for (ParameterizedSfdxFeature parameterizedFeature : parameterizedFeatures) {
                String feature = parameterizedFeature.getFeature().name();

                // Add the parameter value
                Integer value = parameterizedFeature.getValue();
                if (value != null) {
                    // A feature FOO with value 5 is written as "FOO:5"; without a value it is
                    // written as just "FOO".
                    feature = feature + ":" + value;
                }

                // Output it to json
                writer.value(feature);
            }
            writer.endArray();
        }

        @Override
        public Set<ParameterizedSfdxFeature> read(JsonReader reader) throws IOException {
            // A fresh LinkedHashSet keeps the file order and collapses duplicate entries.
            Set<ParameterizedSfdxFeature> results = new LinkedHashSet<>();

            JsonToken token = reader.peek();
            if (token == JsonToken.BEGIN_ARRAY) {
                reader.beginArray();
                while (reader.hasNext()) {
                    String parameterizedFeature = reader.nextString();
                    // Empty array elements are skipped before parsing.
                    if (StringUtil.isNotEmpty(parameterizedFeature)) {
                        try {
                            ContainerUtil.addIfNotNull(results, parseParameterizedFeature(parameterizedFeature));
                        } catch (IllegalArgumentException e) {
                            LOG.error("Failed to deserialize SFDX org feature " + parameterizedFeature, e);
                        }
                    }
                }
                reader.endArray();
            } else if (token == JsonToken.STRING) {
                String featuresString = reader.nextString();
                if (StringUtil.isNotEmpty(featuresString)) {
                    // String.split keeps inner empty pieces, so "A:5;;B" gives "A:5", "" and "B".
                    // The empty piece fails valueOf and is logged, while A with value 5 and B are
                    // added.
                    for (String parameterizedFeature : featuresString.split(FEATURE_DELIMITER)) {
                        try {
                            ContainerUtil.addIfNotNull(results, parseParameterizedFeature(parameterizedFeature));
                        } catch (IllegalArgumentException e) {
                            LOG.error("Failed to deserialize SFDX org feature " + parameterizedFeature, e);
                        }
                    }
                }
            } else {
                // Any other token, such as a number or JSON null, stops the read with an
                // exception.
                String message = "Unexpected token type " + token + " for features. Expected comma-delimited list or array.";
                LOG.error(message);
                throw new IllegalStateException(message);
            }

            return results;
        }

        @NotNull
        private ParameterizedSfdxFeature parseParameterizedFeature(@NotNull String stringFeature) {
            // Trimming lets strings such as "A; B" parse, because the string form is split only on
            // ';'.
            stringFeature = stringFeature.trim();
            //noinspection ConstantConditions
            ParameterizedSfdxFeature result = null;
            if (stringFeature.contains(":")) {
                // If it contains a colon, it is probably a parameterized feature
                List<String> split = StringUtil.split(stringFeature, ":");
                // The name before the colon must match a constant exactly, and an unknown name
                // throws IllegalArgumentException.
                SfdxFeature feature = SfdxFeature.valueOf(split.get(0));
                // "X:10" becomes feature X with value 10; a non-numeric value throws
                // NumberFormatException, which read catches.
                int value = Integer.parseInt(split.get(1));
                result = new ParameterizedSfdxFeature(feature, value);
            } else {
                // If it doesn't contain a colon, it is probably an unparameterized feature
                SfdxFeature feature = SfdxFeature.valueOf(stringFeature);
                result = new ParameterizedSfdxFeature(feature);
            }
            return result;
        }
    }
}

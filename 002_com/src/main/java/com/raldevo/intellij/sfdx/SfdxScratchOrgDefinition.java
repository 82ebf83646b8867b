/*
 * Holds the settings of a scratch org definition and converts them to and from pretty-printed JSON
 * through one shared Gson instance. Plain fields map to JSON keys by name through Gson reflection.
 * The features set instead goes through a custom adapter that writes a JSON array of strings and
 * reads either an array or a single semicolon-separated string. The nested preferences type
 * carries ordered enabled and disabled lists. equals and hashCode cover every field, so a parsed
 * definition can be compared with one built in code.
 */
package com.raldevo.intellij.sfdx;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SfdxScratchOrgDefinition {
    /**
     * Used only by the features adapter, to report feature strings it cannot parse and token types
     * it does not accept.
     */
    private static final Logger LOG = Logger.getInstance(SfdxScratchOrgDefinition.class);
    /**
     * Registering the adapter under the exact generic type Set<SfdxFeature> makes Gson apply it to
     * the features field, whose declared type matches that type.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting()
            .registerTypeAdapter(new TypeToken<Set<SfdxFeature>>(){}.getType(), new SfdxFeaturesJsonAdapter())
            .create();

    private String orgName;
    private String country;
    private String username;
    private String adminEmail;
    private SfdxEdition edition;
    private String language;
    /**
     * Field initializers give an empty ordered set and empty preferences, so an object built
     * through the implicit no-argument constructor starts with these defaults rather than null.
     */
    private Set<SfdxFeature> features = new LinkedHashSet<>();
    private SfdxOrgPreferences orgPreferences = new SfdxOrgPreferences();

    @Nullable
    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(@NotNull String orgName) {
        this.orgName = orgName;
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
    public String getLanguage() {
        return language;
    }

    public void setLanguage(@NotNull String language) {
        this.language = language;
    }

    @NotNull
    public Set<SfdxFeature> getFeatures() {
        return features;
    }

    public void setFeatures(@NotNull Collection<SfdxFeature> features) {
        // Copies into a new LinkedHashSet, so later changes to the argument do not reach this
        // object; duplicates collapse and the argument's iteration order is kept.
        this.features = new LinkedHashSet<>(features);
    }

    public void addFeature(@NotNull SfdxFeature feature) {
        features.add(feature);
    }

    @NotNull
    public SfdxOrgPreferences getOrgPreferences() {
        return orgPreferences;
    }

    public void setOrgPreferences(@NotNull SfdxOrgPreferences orgPreferences) {
        this.orgPreferences = orgPreferences;
    }

    @NotNull
    public String toJson() {
        // Serializes the fields through reflection, with features passing through the registered
        // adapter.
        return GSON.toJson(this);
    }

    @NotNull
    public static SfdxScratchOrgDefinition fromJson(@NotNull String json) {
        // Malformed JSON or an unsupported features value surfaces as an exception rather than a
        // partially filled object.
        return GSON.fromJson(json, SfdxScratchOrgDefinition.class);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        SfdxScratchOrgDefinition that = (SfdxScratchOrgDefinition) other;

        // Features compare as sets, so their order does not matter here, while the preference
        // lists inside orgPreferences compare element by element in order.
        return new EqualsBuilder()
                .append(orgName, that.orgName)
                .append(country, that.country)
                .append(username, that.username)
                .append(adminEmail, that.adminEmail)
                .append(edition, that.edition)
                .append(language, that.language)
                .append(features, that.features)
                .append(orgPreferences, that.orgPreferences)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal definitions get equal hash codes; 17 and 37 are
        // the builder's odd seed and multiplier.
        return new HashCodeBuilder(17, 37)
                .append(orgName)
                .append(country)
                .append(username)
                .append(adminEmail)
                .append(edition)
                .append(language)
                .append(features)
                .append(orgPreferences)
                .toHashCode();
    }

    /**
     * Static, so Gson can create it without an outer instance; both lists keep insertion order and
     * allow duplicates.
     */
    public static class SfdxOrgPreferences {
        private List<SfdxOrgPreference> enabled = new LinkedList<>();
        private List<SfdxOrgPreference> disabled = new LinkedList<>();

        @NotNull
        public List<SfdxOrgPreference> getEnabled() {
            return enabled;
        }

        public void setEnabled(@NotNull Collection<SfdxOrgPreference> enabled) {
            // Replaces the list with an ArrayList copy, so the caller's collection is not shared
            // and its order is kept.
            this.enabled = new ArrayList<>(enabled);
        }

        public void addEnabled(@NotNull SfdxOrgPreference orgPreference) {
            enabled.add(orgPreference);
        }

        @NotNull
        public List<SfdxOrgPreference> getDisabled() {
            return disabled;
        }

        public void setDisabled(@NotNull Collection<SfdxOrgPreference> disabled) {
            this.disabled = new ArrayList<>(disabled);
        }

        public void addDisabled(@NotNull SfdxOrgPreference orgPreference) {
            disabled.add(orgPreference);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || getClass() != other.getClass()) {
                return false;
            }

            SfdxOrgPreferences that = (SfdxOrgPreferences) other;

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

    /**
     * Private and registered only in GSON, so it affects nothing outside this class.
     */
    private static class SfdxFeaturesJsonAdapter extends TypeAdapter<Set<SfdxFeature>> {
        private static final String FEATURE_DELIMITER = ";";

        @Override
        public void write(JsonWriter out, Set<SfdxFeature> features) throws IOException {
            out.beginArray();
            for (SfdxFeature feature : features) {
                out.value(feature.toString());
            }
            out.endArray();
        }

        @Override
        public Set<SfdxFeature> read(JsonReader in) throws IOException {
            Set<SfdxFeature> features = new LinkedHashSet<>();
            final JsonToken nextToken = in.peek();
            if (nextToken == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                while (in.hasNext()) {
                    String stringFeature = in.nextString();
                    // In this branch a failure from valueOf is not caught, so it propagates out of
                    // read and ends deserialization.
                    SfdxFeature feature = SfdxFeature.valueOf(stringFeature.trim());
                    // addIfNotNull leaves out any null that valueOf returns.
                    ContainerUtil.addIfNotNull(features, feature);
                }

                in.endArray();
            } else if (nextToken == JsonToken.STRING) {
                String semicolonDelimitedFeatures = in.nextString();
                // An empty string yields an empty set without splitting.
                if (StringUtil.isNotEmpty(semicolonDelimitedFeatures)) {
                    // For input "A; B" the split gives "A" and " B", and trim turns them into "A"
                    // and "B" before lookup; a doubled delimiter yields an empty piece, whose
                    // lookup failure is caught below.
                    String[] stringFeatures = semicolonDelimitedFeatures.split(FEATURE_DELIMITER);
                    for (String stringFeature : stringFeatures) {
                        try {
                            SfdxFeature feature = SfdxFeature.valueOf(stringFeature.trim());
                            ContainerUtil.addIfNotNull(features, feature);
                        } catch (IllegalArgumentException e) {
                            LOG.error("Failed to deserialize SFDX org feature " + stringFeature, e);
                        }
                    }
                }
            } else {
                // Any other token, such as a number or an object, is logged and then rejected with
                // an exception.
                String message = "Unexpected token type " + nextToken +
                        " for features. Expected comma-delimited list or array.";
                LOG.error(message);
                throw new IllegalStateException(message);
            }

            return features;
        }
    }
}

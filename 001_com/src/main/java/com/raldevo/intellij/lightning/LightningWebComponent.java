/*
 * Component model filled from JSON through Gson, where "@type" maps onto type and transient fields
 * are left out of serialization. Attribute lookup is case-insensitive through a separate index.
 * The index is filled only by indexAttributes, so it must be called after attributes is populated,
 * and again after any change to that list.
 */
package com.raldevo.intellij.lightning;

import com.google.gson.annotations.SerializedName;
import com.intellij.openapi.util.text.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class LightningWebComponent {
    public List<LightningWebComponentAttribute> attributes = new LinkedList<>();
    public List<LightningWebComponentMethod> methods = new LinkedList<>();
    public String description;
    public transient String originalName;
    public boolean extensible;
    public transient String namespace;

    public transient String name;

    public String minVersion;
    public String support;

    @SerializedName(value = "@type")
    public String type;
    public transient boolean custom;

    private final transient Map<String, LightningWebComponentAttribute> attributesByName = new HashMap<>();

    public void indexAttributes() {
        for (LightningWebComponentAttribute attribute : attributes) {
            // Keys are uppercased, so names differing only in case collide and the later attribute
            // wins.
            attributesByName.put(attribute.name.toUpperCase(), attribute);
        }
    }

    @Nullable
    public LightningWebComponentAttribute getAttribute(@Nullable String name) {
        // A null or empty name yields null without touching the index.
        if (StringUtil.isNotEmpty(name)) {
            return this.attributesByName.get(name.toUpperCase());
        }
        return null;
    }
}

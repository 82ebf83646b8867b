/*
 * Data for one component attribute. validValues keeps insertion order and drops duplicates. The
 * transient component and originalName fields are excluded from serialization.
 */
package com.raldevo.intellij.lwc.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class LightningWebComponentAttribute {
    public String name;
    public String type;
    public String description;
    public boolean required;
    public boolean inherited;
    public String defaultValue;
    public Set<String> validValues = new LinkedHashSet<>();
    public boolean validate;
    public transient LightningWebComponent component;
    public transient String originalName;
}

package com.raldevo.intellij.lightning;

/**
 * The type is lowercased when written into generated declarations. Transient fields are not
 * serialized.
 */
public class LightningWebComponentAttribute {
    public String name;
    public String type;
    public String description;
    public boolean required;
    public transient LightningWebComponent component;
    public transient String originalName;
}

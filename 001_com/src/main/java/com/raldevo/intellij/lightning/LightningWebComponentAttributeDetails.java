/*
 * Plain holder for one attribute's details; the boxed required, max and min fields can be null.
 */
package com.raldevo.intellij.lightning;

public class LightningWebComponentAttributeDetails {
    public String label;
    public String description;
    public String placeholder;
    public Boolean required;
    public String name;
    public String type;
    public Integer max;
    public String datasource;
    public String defaultValue;
    public Integer min;
}

/*
 * Holds three int counts named in months, years and days plus a description, bound to XML by
 * field. It extends nothing, and because the counts are primitive ints each one is always written
 * and defaults to 0; only description can be left out. The setters accept any int value, including
 * zero or negatives.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HistoryRetentionPolicy", propOrder = { "archiveAfterMonths", "archiveRetentionYears", "description", "gracePeriodDays" })
public class HistoryRetentionPolicy {

    protected int archiveAfterMonths;
    protected int archiveRetentionYears;
    protected String description;
    protected int gracePeriodDays;

    public int getArchiveAfterMonths() {
        return archiveAfterMonths;
    }

    public void setArchiveAfterMonths(int value) {
        this.archiveAfterMonths = value;
    }

    public int getArchiveRetentionYears() {
        return archiveRetentionYears;
    }

    public void setArchiveRetentionYears(int value) {
        this.archiveRetentionYears = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public int getGracePeriodDays() {
        return gracePeriodDays;
    }

    public void setGracePeriodDays(int value) {
        this.gracePeriodDays = value;
    }

}

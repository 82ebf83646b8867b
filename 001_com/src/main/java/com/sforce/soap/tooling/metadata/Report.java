/*
 * Models a report as the Report XML type for JAXB binding and extends Metadata. Single-valued
 * settings are plain fields with getter and setter pairs. Repeatable parts such as aggregates,
 * columns, groupings and params are lists that are created on first access and edited in place.
 * With FIELD access JAXB reads and writes the fields directly, so the accessors serve Java code
 * only, and propOrder fixes the order in which elements are written. Only format, name and
 * reportType are marked required.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.CurrencyIsoCode;
import com.sforce.soap.tooling.ReportFormat;
import com.sforce.soap.tooling.SortOrder;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Each propOrder entry must match a field name exactly; adding or renaming a field without
 * updating this list makes JAXB reject the class when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Report", propOrder = {
    "aggregates",
    "blockInfo",
    "buckets",
    "chart",
    "colorRanges",
    "columns",
    "crossFilters",
    "currency",
    "dataCategoryFilters",
    "description",
    "division",
    "filter",
    "folderName",
    "format",
    "groupingsAcross",
    "groupingsDown",
    "historicalSelector",
    "name",
    "numSubscriptions",
    "params",
    "reportType",
    "roleHierarchyFilter",
    "rowLimit",
    "scope",
    "showCurrentDate",
    "showDetails",
    "sortColumn",
    "sortOrder",
    "territoryHierarchyFilter",
    "timeFrameFilter",
    "userFilter"
})
public class Report
    extends Metadata
{

    // Every list-typed field starts null and is filled either by JAXB during unmarshalling or by
    // its getter on first call; none of them has a setter.
    protected List<ReportAggregate> aggregates;
    // Single nested objects such as blockInfo, chart and filter are held by reference and stay
    // null until they are set.
    protected ReportBlockInfo blockInfo;
    protected List<ReportBucketField> buckets;
    protected ReportChart chart;
    protected List<ReportColorRange> colorRanges;
    protected List<ReportColumn> columns;
    protected List<ReportCrossFilter> crossFilters;
    // Enum constants are written as xs:string values, and a null currency leaves the element out.
    @XmlSchemaType(name = "string")
    protected CurrencyIsoCode currency;
    protected List<ReportDataCategoryFilter> dataCategoryFilters;
    protected String description;
    protected String division;
    protected ReportFilter filter;
    protected String folderName;
    // Marked required only for the schema: the field still starts null until setFormat or
    // unmarshalling supplies a value.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ReportFormat format;
    protected List<ReportGrouping> groupingsAcross;
    protected List<ReportGrouping> groupingsDown;
    protected ReportHistoricalSelector historicalSelector;
    // name and reportType are the other required elements, and they are likewise null until set.
    @XmlElement(required = true)
    protected String name;
    // Boxed Integer, so null means not given; getNumSubscriptions and getRowLimit then return
    // null, and auto-unboxing that into an int throws NullPointerException.
    protected Integer numSubscriptions;
    protected List<ReportParam> params;
    @XmlElement(required = true)
    protected String reportType;
    protected String roleHierarchyFilter;
    protected Integer rowLimit;
    protected String scope;
    // showCurrentDate and showDetails are boxed Booleans under the same null-means-absent rule, so
    // isShowCurrentDate and isShowDetails may return null.
    protected Boolean showCurrentDate;
    protected Boolean showDetails;
    protected String sortColumn;
    // Like currency and format, this enum is written by its string value.
    @XmlSchemaType(name = "string")
    protected SortOrder sortOrder;
    protected String territoryHierarchyFilter;
    protected ReportTimeFrameFilter timeFrameFilter;
    protected String userFilter;

    // Example: a new Report returns an empty list here; after getAggregates().add(a), the next
    // call returns the same list holding a, and marshalling writes one aggregates element.
    public List<ReportAggregate> getAggregates() {
        if (aggregates == null) {
            aggregates = new ArrayList<ReportAggregate>();
        }
        return this.aggregates;
    }

    public ReportBlockInfo getBlockInfo() {
        return blockInfo;
    }

    public void setBlockInfo(ReportBlockInfo value) {
        this.blockInfo = value;
    }

    public List<ReportBucketField> getBuckets() {
        if (buckets == null) {
            buckets = new ArrayList<ReportBucketField>();
        }
        return this.buckets;
    }

    public ReportChart getChart() {
        return chart;
    }

    public void setChart(ReportChart value) {
        this.chart = value;
    }

    public List<ReportColorRange> getColorRanges() {
        if (colorRanges == null) {
            colorRanges = new ArrayList<ReportColorRange>();
        }
        return this.colorRanges;
    }

    public List<ReportColumn> getColumns() {
        if (columns == null) {
            columns = new ArrayList<ReportColumn>();
        }
        return this.columns;
    }

    public List<ReportCrossFilter> getCrossFilters() {
        if (crossFilters == null) {
            crossFilters = new ArrayList<ReportCrossFilter>();
        }
        return this.crossFilters;
    }

    public CurrencyIsoCode getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyIsoCode value) {
        this.currency = value;
    }

    public List<ReportDataCategoryFilter> getDataCategoryFilters() {
        if (dataCategoryFilters == null) {
            dataCategoryFilters = new ArrayList<ReportDataCategoryFilter>();
        }
        return this.dataCategoryFilters;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String value) {
        this.division = value;
    }

    public ReportFilter getFilter() {
        return filter;
    }

    public void setFilter(ReportFilter value) {
        this.filter = value;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String value) {
        this.folderName = value;
    }

    public ReportFormat getFormat() {
        return format;
    }

    public void setFormat(ReportFormat value) {
        this.format = value;
    }

    // groupingsAcross and groupingsDown hold the same ReportGrouping type in separate lists, so a
    // grouping added to one does not appear in the other.
    public List<ReportGrouping> getGroupingsAcross() {
        if (groupingsAcross == null) {
            groupingsAcross = new ArrayList<ReportGrouping>();
        }
        return this.groupingsAcross;
    }

    public List<ReportGrouping> getGroupingsDown() {
        if (groupingsDown == null) {
            groupingsDown = new ArrayList<ReportGrouping>();
        }
        return this.groupingsDown;
    }

    public ReportHistoricalSelector getHistoricalSelector() {
        return historicalSelector;
    }

    public void setHistoricalSelector(ReportHistoricalSelector value) {
        this.historicalSelector = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Integer getNumSubscriptions() {
        return numSubscriptions;
    }

    public void setNumSubscriptions(Integer value) {
        this.numSubscriptions = value;
    }

    // Follows the same lazy-list rule as getAggregates: the returned list is the field itself, so
    // clearing it removes all params from the report.
    public List<ReportParam> getParams() {
        if (params == null) {
            params = new ArrayList<ReportParam>();
        }
        return this.params;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String value) {
        this.reportType = value;
    }

    public String getRoleHierarchyFilter() {
        return roleHierarchyFilter;
    }

    public void setRoleHierarchyFilter(String value) {
        this.roleHierarchyFilter = value;
    }

    public Integer getRowLimit() {
        return rowLimit;
    }

    public void setRowLimit(Integer value) {
        this.rowLimit = value;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String value) {
        this.scope = value;
    }

    public Boolean isShowCurrentDate() {
        return showCurrentDate;
    }

    public void setShowCurrentDate(Boolean value) {
        this.showCurrentDate = value;
    }

    public Boolean isShowDetails() {
        return showDetails;
    }

    public void setShowDetails(Boolean value) {
        this.showDetails = value;
    }

    public String getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(String value) {
        this.sortColumn = value;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortOrder value) {
        this.sortOrder = value;
    }

    public String getTerritoryHierarchyFilter() {
        return territoryHierarchyFilter;
    }

    public void setTerritoryHierarchyFilter(String value) {
        this.territoryHierarchyFilter = value;
    }

    public ReportTimeFrameFilter getTimeFrameFilter() {
        return timeFrameFilter;
    }

    public void setTimeFrameFilter(ReportTimeFrameFilter value) {
        this.timeFrameFilter = value;
    }

    public String getUserFilter() {
        return userFilter;
    }

    // Accepts null, which clears the value and drops the userFilter element from the written XML.
    public void setUserFilter(String value) {
        this.userFilter = value;
    }

}

/*
 * Holds name constants for reports and report folders. MetaXmlFileType uses
 * DOT_DEFAULT_FOLDER_EXTENSION to pair a folder directory with its meta.xml file.
 */
package com.raldevo.intellij.metadata.fileType;

public class ReportFileType {
    public static final String DEFAULT_EXTENSION = "report";
    public static final String DOT_DEFAULT_EXTENSION = '.' + DEFAULT_EXTENSION;
    public static final String FOLDER_METADATA_TYPE_NAME = "ReportFolder";
    public static final String DEFAULT_FOLDER_EXTENSION = "reportFolder";
    public static final String DOT_DEFAULT_FOLDER_EXTENSION = '.' + DEFAULT_FOLDER_EXTENSION;
    public static final String REPORTS_DIRECTORY_NAME = "reports";
}

/*
 * Holds the naming constants for dashboard files, dashboard folder files and the dashboards
 * directory, with the dotted forms built from the bare extensions.
 */
package com.raldevo.intellij.filetype;

public class DashboardFileType {
    public static final String DEFAULT_EXTENSION = "dashboard";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;
    public static final String DEFAULT_FOLDER_EXTENSION = "dashboardFolder";
    public static final String DOT_DEFAULT_FOLDER_EXTENSION = "." + DEFAULT_FOLDER_EXTENSION;
    public static final String DASHBOARDS_DIRECTORY_NAME = "dashboards";
}

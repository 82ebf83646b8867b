package com.raldevo.intellij.builder.retrieve;

/**
 * RetrieveTask populates for POPULATE and REFRESH, and opens a diff for DIFF values.
 */
public enum PostRetrieveAction {
    // Populate local metadata
    POPULATE,
    // Show difference of directories
    DIFF_DIRECTORIES,
    // Show difference of files
    DIFF_FILES,
    // Refresh local metadata
    REFRESH
}

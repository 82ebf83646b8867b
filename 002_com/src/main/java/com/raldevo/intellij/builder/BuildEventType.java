package com.raldevo.intellij.builder;

/**
 * The kind of event that triggers a build.
 */
enum BuildEventType
{
    /**
     * Edits and saves are the only triggers a build tells apart.
     */
    EDIT, SAVE
}

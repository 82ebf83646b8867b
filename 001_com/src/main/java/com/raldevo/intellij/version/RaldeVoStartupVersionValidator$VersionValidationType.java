/*
 * Kinds of version check; the constant's name becomes part of the notification group id.
 */
package com.raldevo.intellij.version;

enum VersionValidationType {
    IDE_VERSION
}

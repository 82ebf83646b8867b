// Stand-in for the IntelliJ Platform: the hash of one syntax node in duplicate detection.
package com.jetbrains.clones.core;

public class NodeHash {
}

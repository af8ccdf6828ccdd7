/*
 * Holds a version string with any suffix from the first dash dropped, and orders versions by
 * comparing their dot-separated parts. The init block trims the stored string once at
 * construction. compareTo hands both strings to compareVersions, which skips the leading parts
 * that are equal and then decides on the first part that differs or, if there is none, on the
 * number of parts.
 */
package unnamed

import kotlin.math.sign

/**
 * Version string.
 */
class SemanticVersion(version: String) : Comparable<SemanticVersion> {

    var version: String = version

    companion object {
        /**
         * Empty strings sort first. For "1.2" against "1.2.0" every shared part matches, so the
         * longer one wins and the result is 1. For "1.9" against "1.10" the values 9 and 10 are
         * compared, giving -1.
         */
        fun compareVersions(versionA: String, versionB: String): Int {
            val aBlank = versionA.isEmpty()
            val bBlank = versionB.isEmpty()
            return when {
                aBlank && bBlank -> 0
                aBlank -> -1
                bBlank -> 1
                else -> {
                    val partsA =
                        versionA.split(".").toTypedArray()
                    val partsB =
                        versionB.split(".").toTypedArray()
                    var index = 0
                    while (index < partsA.size && index < partsB.size) {
                        if (partsA[index] != partsB[index]) break
                        index++
                    }
                    if (index >= partsA.size || index >= partsB.size) {
                        return (partsA.size - partsB.size).sign
                    }
                    // If a differing part is not numeric, as with "1.a" against "1.b", the
                    // versions compare as equal.
                    try {
                        partsA[index].toInt().compareTo(partsB[index].toInt()).sign
                    } catch (e: Exception) {
                        0
                    }
                }
            }
        }
    }

    /**
     * For "2.3.1-beta" the dash is at index 5, so version becomes "2.3.1".
     */
    init {
        val dashIndex = version.indexOf('-')
        if (dashIndex != -1) {
            this.version = version.substring(0, dashIndex)
        }
    }

    /**
     * Numeric order by `compareVersions`, so "1.9" sorts before "1.10".
     */
    override fun compareTo(other: SemanticVersion): Int =
        compareVersions(version, other.version)

    override fun toString(): String = version
}

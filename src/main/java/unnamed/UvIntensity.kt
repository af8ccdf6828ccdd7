/*
 * Five levels in rising order, so ordinal order follows intensity.
 */
package unnamed

/**
 * UV intensity of a weather entry, by the bands of the UV index.
 */
enum class UvIntensity {
    LOW, MODERATE, HIGH, VERY_HIGH, EXTREME
}

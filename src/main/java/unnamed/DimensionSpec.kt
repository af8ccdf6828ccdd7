package unnamed

/** A size in dp. */
class DimensionSpec(@JvmField val dp: Int)

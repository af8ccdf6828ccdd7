package unnamed

class FloatArrayIterator : FloatIterator() {
    var index = 0

    // No array is ever assigned, so every access fails.
    private val array: FloatArray? = null

    override fun nextFloat(): Float {
        try {
            return array!![index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Stepping back keeps a failed read from advancing the position.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    override fun hasNext(): Boolean = index < array!!.size
}

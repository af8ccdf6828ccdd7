package unnamed

data class JoinedKey(val left: Int, val right: Any?) {
    // enum values hash by their ordinal instead of their identity
    override fun hashCode(): Int {
        val rightHash = when (right) {
            is Enum<*> -> right.ordinal
            null -> 0
            else -> right.hashCode()
        }
        // Enum ordinal or zero for null, plus left times 31; left 2, right null gives 62.
        return rightHash + left.hashCode() * 31
    }
}

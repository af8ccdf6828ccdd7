package unnamed

/**
 * Action for putting a string into the flag holder.
 *
 * @param value the string value to put in the flag holder
 */
internal class PutStringAction(val value: String) {
    /**
     * Writes value under PreferenceKeys.stringKey; every instance uses that same key.
     */
    suspend operator fun invoke(scope: FlagHolder) {
        scope.put(PreferenceKeys.stringKey, value)
    }
}

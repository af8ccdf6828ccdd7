package unnamed

/** An action on a value of type T, kept to run later. */
fun <T> handler(action: (T) -> Unit): (T) -> Unit = action

package unnamed

/**
 * The bytes a hex string such as "200A" stands for, two digits a byte: [0x20, 0x0A].
 */
fun String.hexToBytes(): ByteArray =
    ByteArray(length / 2) { index -> substring(index * 2, index * 2 + 2).toInt(16).toByte() }

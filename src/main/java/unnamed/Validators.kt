package unnamed

/** The rule a new password must meet before it is sent (R.string.password_length_label). */
object Validators {
    @JvmStatic
    fun isValidPassword(password: String): Boolean = password.length >= 8
}

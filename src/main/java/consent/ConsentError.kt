/*
 * Holds a numeric error code and a message, and toString prints both under an Error label.
 */
package consent

data class ConsentError(
    val errorCode: Int,
    val message: String
) {

    override fun toString(): String {
        return "Error(errorCode=$errorCode, message=$message)"
    }
}

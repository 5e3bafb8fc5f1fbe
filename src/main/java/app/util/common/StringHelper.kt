/*
 * Tests text for null or zero length; a string of spaces counts as not empty.
 */
package app.util.common

object StringHelper {
    /** True for null or "". */
    fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()
}

/*
 * Only a setter lives here; the flag is read back through PrefsStore under the same key.
 */
package core.privacy.common

import app.util.core.PrefsStore

/** Whether the user has accepted the user agreement and privacy policy. */
object AgreementState {
    fun setAgreed(agreed: Boolean) = PrefsStore.put("agreement_agreed", agreed)
}

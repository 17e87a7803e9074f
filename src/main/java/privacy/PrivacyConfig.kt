package privacy

/**
 * Whether the app must check that the privacy policy was agreed before its start-up work.
 */
class PrivacyConfig {
    companion object {
        var NEED_CHECK_PRIVACY = true
    }
}

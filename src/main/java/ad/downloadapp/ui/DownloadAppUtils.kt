package ad.downloadapp.ui

/**
 * Declares no members, so it carries no state or behaviour.
 */
class DownloadAppUtils {
}

/*
 * Holds the key and secret that AuthInterceptor sends as Basic credentials.
 */
package app.zt

object ZTConfig {
    var appKey = "YOUR_APP_KEY"
    var appSecret = "YOUR_APP_SECRET"
}

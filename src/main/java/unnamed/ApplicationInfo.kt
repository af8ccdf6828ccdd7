/*
 * Holds an app identifier, device model, OS version and Android app details as one value. Equality
 * covers those four fields, while the hash and text form also mix in a fixed SDK version and the
 * production log environment.
 */
package unnamed

class ApplicationInfo(
    @JvmField val appId: String,
    @JvmField val deviceModel: String,
    @JvmField val osVersion: String,
    @JvmField val androidAppInfo: AndroidAppInfo,
) {
    /**
     * Compares the four fields one by one. The fixed values are left out because every instance
     * shares them, so equal objects still get equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApplicationInfo) return false
        return appId == other.appId &&
            deviceModel == other.deviceModel &&
            osVersion == other.osVersion &&
            androidAppInfo == other.androidAppInfo
    }

    // The SDK version and log environment are fixed and still take part in the hash.
    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + deviceModel.hashCode()
        result = 31 * result + "2.0.2".hashCode()
        result = 31 * result + osVersion.hashCode()
        result = 31 * result + LogEnvironment.LOG_ENVIRONMENT_PROD.hashCode()
        result = 31 * result + androidAppInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApplicationInfo(appId=" + appId + ", deviceModel=" + deviceModel +
            ", sessionSdkVersion=2.0.2, osVersion=" + osVersion +
            ", logEnvironment=" + LogEnvironment.LOG_ENVIRONMENT_PROD +
            ", androidAppInfo=" + androidAppInfo + ")"
    }
}

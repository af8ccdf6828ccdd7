/*
 * Handles a graph response in a way chosen by kind: 0 copies token fields from the JSON body into
 * an AccessTokenData, 1 records every PermissionItem in a list, and any other value records one
 * PermissionEntry; both recording branches act only when there is no error and the body's success
 * flag is true.
 */
package unnamed

import org.json.JSONException

class GraphCallbackHandler(val target: Any, val kind:Int) : GraphCallback {

	override fun onCompleted(response: GraphResponse) {
		when (this.kind) {
			0-> {
				val b = target as AccessTokenData
				val json = response.jsonObject
				// A null body leaves the token data untouched.
				if (json != null) {
					b.accessToken = json.optString("access_token")
					b.expiresAt = json.optInt("expires_at")
					b.expiresIn = json.optInt("expires_in")
					b.dataAccessExpirationTime = json.optLong("data_access_expiration_time")
					// The null fallback leaves graphDomain null when the key is absent.
					b.graphDomain = json.optString("graph_domain", null)
				}
			}
			1-> {
				val b = target as ArrayList<PermissionItem>
				try {
					if (response.error == null) {
						if (response.jsonObject?.getBoolean("success") == true) {
							for(permItem in b)
								LogRegistry.record(permItem.permission)
						}
					}
				} catch (exception: JSONException) {
					// a malformed response is ignored
				}
			}
			else-> {
				val b = target as PermissionEntry
				try {
					if (response.error == null) {
						if (response.jsonObject?.getBoolean("success") == true) {
							LogRegistry.record(b.permission)
						}
					}
				} catch (exception: JSONException) {
					// a malformed response is ignored
				}
			}
		}
	}
}

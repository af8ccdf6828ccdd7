package unnamed

/** The Facebook SDK's Graph request, under the name ViewItemList (a request batch) holds. */
typealias MenuItem2 = com.facebook.GraphRequest

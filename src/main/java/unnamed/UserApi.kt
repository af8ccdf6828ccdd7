package unnamed

/**
 * The app's way to its server: the view models and repositories make their calls through
 * [service], the Retrofit proxy of ApiService.
 */
class UserApi(val service: ApiService)

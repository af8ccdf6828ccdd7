package unnamed

import com.ioniq.R
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Objects

import kotlin.jvm.functions.Function2

/**
 * Each instance builds one definition, selected by kind. Kinds 0 to 11 have their own branch, and
 * any other value builds a UserStateHolder. Dependencies are resolved from the registry on every
 * call, so the order of lookups follows the order of the constructor arguments.
 */
class DefinitionLambda(val kind: Int) : Function2<ComponentRegistry, DefinitionParameters, Any> {
    override fun invoke(registry: ComponentRegistry, it: DefinitionParameters): Any {
        return when (kind) {
            0 -> {
                val sessionStore = registry.get<SessionStore>(SessionStore::class, null, null)
                SessionModel(sessionStore)
            }
            1 -> {
                val connection = registry.get<SprayerConnection>(SprayerConnection::class, null, null)
                val jobStore = registry.get<SprayerJobStore>(SprayerJobStore::class, null, null)
                val settings = registry.get<SprayerSettings>(SprayerSettings::class, null, null)
                val sessionStore = registry.get<SessionStore>(SessionStore::class, null, null)
                SprayerPresenter(connection, jobStore, settings, sessionStore)
            }
            2 -> {
                val sessionStore = registry.get<SessionStore>(SessionStore::class, null, null)
                val api = registry.get<ApiInterface>(ApiInterface::class, null, null)
                val localSettings = registry.get<LocalSettings>(LocalSettings::class, null, null)
                PreferencesRepository(sessionStore, api, localSettings)
            }
            3 -> {
                ColorUtils.resolveAndroidContext(registry).getString(R.string.api_base_url)
            }
            4 -> {
                val gson = JsonParserBuilder().apply {
                    registerAdapter(ModelTypes.CONDITION_TYPE, WeatherCondition::class.java)
                    registerAdapter(ModelTypes.CONDITION_LIST_TYPE, WeatherCondition::class.java)
                    registerAdapter(ModelTypes.WEATHER_STATE_TYPE, WeatherState::class.java)
                    registerAdapter(ModelTypes.WEATHER_STATE_LIST_TYPE, WeatherState::class.java)
                    registerAdapter(ModelTypes.DAY_PART_TYPE, DayPart::class.java)
                    registerAdapter(ModelTypes.DAY_PART_LIST_TYPE, DayPart::class.java)
                }.build()
                JsonConverterFactory(gson)
            }
            5 -> {
                SimpleCallAdapterFactory(0)
            }
            6 -> {
                HttpLogger().apply { level = 4 }
            }
            7 -> {
                val qualifier = NamedQualifier("base_url")
                val baseUrl = registry.get<String>(String::class, qualifier, null)
                val sessionStore = registry.get<SessionStore>(SessionStore::class, null, null)
                AuthorizationInterceptor(baseUrl, sessionStore)
            }
            8 -> {
                val builder = HttpClientBuilder()
                val qualifier = NamedQualifier("authorization")
                // The interceptor is looked up by the AuthorizationInterceptor class under the
                // "authorization" qualifier. It is added to the builder before HttpClient is
                // constructed from that builder.
                val interceptor = registry.get<RequestInterceptor>(AuthorizationInterceptor::class, qualifier, null)
                builder.interceptors.add(interceptor)
                HttpClient(builder)
            }
            9 -> {
                val platform = RuntimePlatform.CURRENT
                val converterFactories = ArrayList<ConverterFactory>()
                val callAdapterFactories = ArrayList<CallAdapterFactory>()
                val baseUrlQualifier = NamedQualifier("base_url")
                val baseUrl = registry.get<String>(String::class, baseUrlQualifier, null)
                // Fails here with a named message rather than later inside URL parsing.
                Objects.requireNonNull(baseUrl, "baseUrl == null")
                val urlBuilder = UrlBuilder()
                urlBuilder.parse(null, baseUrl)
                val url = urlBuilder.build()
                val pathSegments = url.pathSegments
                // A base URL that ends in "/" parses with an empty last path segment. For example,
                // ".../api/" gives ["api", ""], while ".../api" gives ["api"] and is rejected.
                if ("" != pathSegments[pathSegments.size - 1]) {
                    throw IllegalArgumentException("baseUrl must end in /: $url")
                }
                val client = registry.get<HttpClient>(HttpClient::class, null, null)
                Objects.requireNonNull(client, "client == null")
                val converterQualifier = NamedQualifier("gson_converter")
                val converterFactory = registry.get<ConverterFactory>(ConverterFactory::class, converterQualifier, null)
                Objects.requireNonNull(converterFactory, "factory == null")
                converterFactories.add(converterFactory)
                val adapterQualifier = NamedQualifier("rx_converter")
                val adapterFactory = registry.get<CallAdapterFactory>(SimpleCallAdapterFactory::class, adapterQualifier, null)
                Objects.requireNonNull(adapterFactory, "factory == null")
                callAdapterFactories.add(adapterFactory)
                // The executor comes from the current platform and wraps results in
                // ExecutorCallAdapterFactory.
                val executor = platform.callbackExecutor()
                val allAdapterFactories = ArrayList<CallAdapterFactory>(callAdapterFactories)
                // The registered "rx_converter" factory comes first, so it is tried before the two
                // default adapter factories appended here.
                allAdapterFactories.addAll(Arrays.asList(SimpleCallAdapterFactory.DEFAULT, ExecutorCallAdapterFactory(executor)))
                // Built-in converters first, then the registered ones, then the optional ones
                val allConverterFactories = ArrayList<Any>(converterFactories.size + 2)
                allConverterFactories.add(BuiltinConverterFactory().apply { checkForUnit = true })
                allConverterFactories.addAll(converterFactories)
                allConverterFactories.addAll(Collections.singletonList(OptionalConverters.INSTANCE))
                // Read-only views are passed on. The backing lists are local and are not touched
                // after this point.
                val unmodifiableList = Collections.unmodifiableList(allConverterFactories)
                val unmodifiableList2 = Collections.unmodifiableList(allAdapterFactories)
                RestClient(client, url, unmodifiableList, unmodifiableList2)
            }
            10 -> {
                val qualifier = NamedQualifier("retrofit")
                val restClient = registry.get<RestClient>(RestClient::class, qualifier, null)
                if (!ApiService::class.java.isInterface) {
                    throw IllegalArgumentException("API declarations must be interfaces.")
                }
                // The service interface and all interfaces it extends must not be generic
                val deque = ArrayDeque<Class<*>>(1)
                // Breadth-first walk over ApiService and every interface it extends. A shared
                // super-interface may be visited more than once, which only repeats the check.
                deque.add(ApiService::class.java)
                while (!deque.isEmpty()) {
                    val type = deque.removeFirst()
                    if (type.typeParameters.size != 0) {
                        val builder = StringBuilder("Type parameters are unsupported on ")
                        builder.append(type.name)
                        // The message names ApiService only when the offending type is one of its
                        // super-interfaces.
                        if (type != ApiService::class.java) {
                            builder.append(" which is an interface of ")
                            builder.append(ApiService::class.java.name)
                        }
                        throw IllegalArgumentException(builder.toString())
                    }
                    Collections.addAll(deque, *type.interfaces)
                }
                // Every ApiService method call on the proxy is routed to BillingProxyHandler,
                // which holds the RestClient resolved above.
                Proxy.newProxyInstance(
                    ApiService::class.java.classLoader,
                    arrayOf<Class<*>>(ApiService::class.java),
                    BillingProxyHandler(restClient)
                ) as ApiService
            }
            11 -> {
                val service = registry.get<ApiService>(ApiService::class, null, null)
                ApiInterface(service)
            }
            else -> {
                val sessionStore = registry.get<SessionStore>(SessionStore::class, null, null)
                val localSettings = registry.get<LocalSettings>(LocalSettings::class, null, null)
                val preferencesRepository = registry.get<PreferencesRepository>(
                    PreferencesRepository::class,
                    null,
                    null
                )
                UserStateHolder(sessionStore, localSettings, preferencesRepository)
            }
        }
    }
}

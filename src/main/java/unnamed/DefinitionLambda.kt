/*
 * Provides the object graph for dependency injection: session and pairing models, repositories,
 * and a network stack in which the base URL string, the authorization interceptor, the
 * OkHttpClient, the Retrofit instance and the ApiService proxy each depend on the one built
 * before. Several lookups use qualifiers ("base_url", "authorization", "gson_converter",
 * "rx_converter", "retrofit"), so the registry must hold those definitions under exactly those
 * names. Each call builds a new object from the given Scope and keeps no state, and an exception
 * thrown during one build propagates to the caller of the lookup.
 */
package unnamed

import com.google.gson.GsonBuilder
import com.ioniq.R
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.Objects
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory


/**
 * Each instance builds one definition, selected by kind. Kinds 0 to 11 have their own branch, and
 * any other value builds a UserSessionManager. Dependencies are resolved from the registry on every
 * call, so the order of lookups follows the order of the constructor arguments.
 */
class DefinitionLambda(val kind: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * The ParametersHolder is not read, so callers cannot change what any kind builds.
     */
    override fun invoke(registry: Scope, it: ParametersHolder): Any {
        return when (kind) {
            0 -> {
                val sessionStore = registry.get<DeviceApi>(DeviceApi::class, null, null)
                SessionModel(sessionStore)
            }
            1 -> {
                val connection = registry.get<BleClientManager>(BleClientManager::class, null, null)
                val jobStore = registry.get<ErrorReporter>(ErrorReporter::class, null, null)
                val settings = registry.get<SprayerBleConnection>(SprayerBleConnection::class, null, null)
                val sessionStore = registry.get<DeviceApi>(DeviceApi::class, null, null)
                PairingViewModel(connection, jobStore, settings, sessionStore)
            }
            2 -> {
                val sessionStore = registry.get<DeviceApi>(DeviceApi::class, null, null)
                val api = registry.get<UserApi>(UserApi::class, null, null)
                val localSettings = registry.get<SchedulerProvider>(SchedulerProvider::class, null, null)
                PreferencesRepository(sessionStore, api, localSettings)
            }
            3 -> {
                // Reads the URL from string resources; kind 9 later rejects it unless its path
                // ends with a slash.
                registry.androidContext().getString(R.string.api_base_url)
            }
            4 -> {
                // Each model class is registered twice, once for its single-value type constant
                // and once for its list type constant, so both single values and lists of that
                // class use the given class.
                val gson = GsonBuilder().apply {
                    registerAdapter(ModelTypes.CONDITION_TYPE, UvIntensity::class.java)
                    registerAdapter(ModelTypes.CONDITION_LIST_TYPE, UvIntensity::class.java)
                    registerAdapter(ModelTypes.WEATHER_STATE_TYPE, WeatherState::class.java)
                    registerAdapter(ModelTypes.WEATHER_STATE_LIST_TYPE, WeatherState::class.java)
                    registerAdapter(ModelTypes.DAY_PART_TYPE, DayPart::class.java)
                    registerAdapter(ModelTypes.DAY_PART_LIST_TYPE, DayPart::class.java)
                }.create()
                // The converter factory uses this customized Gson rather than a default instance.
                GsonConverterFactory.create(gson)
            }
            5 -> {
                RxJava2CallAdapterFactory.create()
            }
            6 -> {
                // BODY logs the request and response lines, headers and bodies.
                HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
            }
            7 -> {
                val qualifier = named("base_url")
                val baseUrl = registry.get<String>(String::class, qualifier, null)
                val sessionStore = registry.get<DeviceApi>(DeviceApi::class, null, null)
                // The interceptor receives the same "base_url" string that kind 9 uses for
                // Retrofit.
                AuthorizationInterceptor(baseUrl, sessionStore)
            }
            8 -> {
                val builder = OkHttpClient.Builder()
                val qualifier = named("authorization")
                // The interceptor is looked up by the AuthorizationInterceptor class under the
                // "authorization" qualifier. It is added to the builder before OkHttpClient is
                // constructed from that builder.
                val interceptor = registry.get<Interceptor>(AuthorizationInterceptor::class, qualifier, null)
                // It is added as an application interceptor, which OkHttp runs once per call,
                // before retries and redirects are handled.
                builder.interceptors().add(interceptor)
                builder.build()
            }
            9 -> {
                // The builder holds the current platform, whose callback executor and default
                // factories build() adds.
                val builder = Retrofit.Builder()
                val converterFactories = ArrayList<Converter.Factory>()
                val callAdapterFactories = ArrayList<CallAdapter.Factory>()
                val baseUrlQualifier = named("base_url")
                val baseUrl = registry.get<String>(String::class, baseUrlQualifier, null)
                Objects.requireNonNull(baseUrl, "baseUrl == null")
                val urlBuilder = baseUrl.toHttpUrl().newBuilder()
                val url = urlBuilder.build()
                val pathSegments = url.pathSegments
                if ("" != pathSegments[pathSegments.size - 1]) {
                    throw IllegalArgumentException("baseUrl must end in /: $url")
                }
                val client = registry.get<OkHttpClient>(OkHttpClient::class, null, null)
                Objects.requireNonNull(client, "client == null")
                val converterQualifier = named("gson_converter")
                val converterFactory = registry.get<Converter.Factory>(Converter.Factory::class, converterQualifier, null)
                Objects.requireNonNull(converterFactory, "factory == null")
                converterFactories.add(converterFactory)
                val adapterQualifier = named("rx_converter")
                // The lookup key is the RxJava2CallAdapterFactory class rather than
                // CallAdapter.Factory, so the definition must be registered under that class with
                // the "rx_converter" qualifier.
                val adapterFactory = registry.get<CallAdapter.Factory>(RxJava2CallAdapterFactory::class, adapterQualifier, null)
                Objects.requireNonNull(adapterFactory, "factory == null")
                callAdapterFactories.add(adapterFactory)
                val allAdapterFactories = ArrayList<CallAdapter.Factory>(callAdapterFactories)
                // The registered "rx_converter" factory comes first, so it is tried before the two
                // default adapter factories that build() appends; the one that wraps results in
                // the platform's callback executor is last.
                // build() puts the built-in converters first, then the registered ones, then the
                // optional ones
                val allConverterFactories = ArrayList<Converter.Factory>(converterFactories.size + 2)
                allConverterFactories.addAll(converterFactories)
                val unmodifiableList = Collections.unmodifiableList(allConverterFactories)
                val unmodifiableList2 = Collections.unmodifiableList(allAdapterFactories)
                // The factories are added in list order, and Retrofit tries them in the order they
                // were added.
                builder.client(client).baseUrl(url)
                    .apply { unmodifiableList.forEach { addConverterFactory(it) } }
                    .apply { unmodifiableList2.forEach { addCallAdapterFactory(it) } }
                    .build()
            }
            10 -> {
                val qualifier = named("retrofit")
                val restClient = registry.get<Retrofit>(Retrofit::class, qualifier, null)
                // Retrofit can only build proxies for interfaces, so a class fails here before any
                // proxy is created.
                if (!ApiService::class.java.isInterface) {
                    throw IllegalArgumentException("API declarations must be interfaces.")
                }
                // The service interface and all interfaces it extends must not be generic
                val deque = ArrayDeque<Class<*>>(1)
                deque.add(ApiService::class.java)
                while (!deque.isEmpty()) {
                    val type = deque.removeFirst()
                    if (type.typeParameters.size != 0) {
                        val builder = StringBuilder("Type parameters are unsupported on ")
                        builder.append(type.name)
                        if (type != ApiService::class.java) {
                            builder.append(" which is an interface of ")
                            builder.append(ApiService::class.java.name)
                        }
                        throw IllegalArgumentException(builder.toString())
                    }
                    // Adds the direct superinterfaces to the queue, so inherited interfaces are
                    // also checked.
                    Collections.addAll(deque, *type.interfaces)
                }
                // Every ApiService method call on the proxy is routed to Retrofit's handler, which
                // holds the Retrofit resolved above.
                restClient.create(ApiService::class.java)
            }
            11 -> {
                // The ApiService is resolved without a qualifier, while kind 10 fetches its
                // Retrofit under "retrofit".
                val service = registry.get<ApiService>(ApiService::class, null, null)
                UserApi(service)
            }
            else -> {
                // Any kind outside 0 to 11, including negative values, reaches this branch.
                val sessionStore = registry.get<DeviceApi>(DeviceApi::class, null, null)
                val localSettings = registry.get<SchedulerProvider>(SchedulerProvider::class, null, null)
                val preferencesRepository = registry.get<PreferencesRepository>(
                    PreferencesRepository::class,
                    null,
                    null
                )
                // The DeviceApi and SchedulerProvider passed here are the same types kind 2 passes
                // to PreferencesRepository, and they are looked up again here.
                UserSessionManager(sessionStore, localSettings, preferencesRepository)
            }
        }
    }
}

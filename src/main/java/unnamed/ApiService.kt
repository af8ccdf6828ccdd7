/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface whose methods return RxJava
 * types. Single is used where the response body is parsed into a model, and Completable where only
 * success or failure matters. Paths are relative, so they resolve against the base URL of the
 * Retrofit instance that creates this interface; fetchUrl is the one method that takes its full
 * target at call time. No request is sent until the returned Single or Completable is subscribed,
 * and each subscription issues its own request.
 */
package unnamed

import com.elvera.ioniq.model.calculation.SPFCalculation
import com.elvera.ioniq.model.dashboard.request.DashboardDataRequestBody
import com.elvera.ioniq.model.dashboard.response.DashboardDataResponse
import com.elvera.ioniq.model.explore.comments.CommentBody
import com.elvera.ioniq.model.explore.comments.CommentResponse
import com.elvera.ioniq.model.explore.news.NewsItem
import com.elvera.ioniq.model.explore.news.NewsItems
import com.elvera.ioniq.model.faq.FaqResponse
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.model.notifications.DeleteTokenBody
import com.elvera.ioniq.model.notifications.RegisterNotificationsBody
import com.elvera.ioniq.model.splash.ActiveSplashImages
import com.elvera.ioniq.model.splash.TermsAndPrivacyRequestBody
import com.elvera.ioniq.model.user.request.AuthSocialBody
import com.elvera.ioniq.model.user.request.ChangePasswordBody
import com.elvera.ioniq.model.user.request.EmailBody
import com.elvera.ioniq.model.user.request.UserDataQuestionnaireBody
import com.elvera.ioniq.model.user.request.UserExistsBody
import com.elvera.ioniq.model.user.request.UserLoginBody
import com.elvera.ioniq.model.user.response.AuthorizationResponse
import com.elvera.ioniq.model.user.response.UserResponse
import com.elvera.ioniq.model.weather.LocationBody
import com.elvera.ioniq.model.weather.forecast.WeatherForecast
import com.elvera.ioniq.model.weather.today.WeatherResponse
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    @GET("splash")
    fun getActiveSplash(): Single<ActiveSplashImages>

    @POST("auth/sign-in")
    fun signIn(@Body body: UserLoginBody): Single<AuthorizationResponse>

    /**
     * Both values go into the query string, so Retrofit URL-encodes the email and it appears in
     * the request URL rather than in a body.
     */
    @GET("auth/forgot-password")
    fun forgotPassword(@Query("email") email: String, @Query("language") language: String): Completable

    /**
     * Sent as multipart/form-data with one part named "data"; the caller builds the RequestBody,
     * so its content type is chosen there.
     */
    @Multipart
    @POST("auth/sign-up")
    fun signUp(@Part("data") data: RequestBody): Single<AuthorizationResponse>

    @PUT("auth/resend-activation-mail")
    fun resendActivationMail(@Body body: EmailBody): Completable

    @PUT("auth/change-password")
    fun changePassword(@Body body: ChangePasswordBody): Completable

    @DELETE("user/me/delete")
    fun deleteAccount(): Completable

    @GET("user/me")
    fun getUser(): Single<UserResponse>

    /**
     * The image part has no name in its annotation, so the MultipartBody.Part must carry its own
     * Content-Disposition. Passing null omits that part and sends only the data part.
     */
    @Multipart
    @PUT("user/me")
    fun updateUser(@Part("data") data: RequestBody, @Part image: MultipartBody.Part?): Single<UserResponse>

    @PUT("user/acceptTermsAndPolicy")
    fun acceptTermsAndPolicy(@Body body: TermsAndPrivacyRequestBody): Completable

    /**
     * id is encoded into the path segment and the paging values go in the query, e.g.
     * news/category/{id}?page=2&take=10.
     */
    @GET("news/category/{id}")
    fun getNewsByCategory(
        @Path("id") id: String,
        @Query("page") page: Int,
        @Query("take") take: Int
    ): Single<NewsItems>

    @GET("news/{id}")
    fun getNewsItem(@Path("id") id: String): Single<NewsItem>

    @DELETE("news/comments/{newsId}/{commentId}")
    fun getNewsComment(@Path("newsId") newsId: String, @Path("commentId") commentId: String): Single<CommentResponse>

    @PUT("news/comments/{id}")
    fun postComment(@Path("id") id: String, @Body body: CommentBody): Single<CommentResponse>

    /**
     * Takes the same three query values as calculateSpf, so a caller holding coordinates and a
     * skin type can issue both requests with identical arguments.
     */
    @GET("location/forecast")
    fun getWeatherForecast(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("skinType") skinType: Int,
    ): Single<WeatherForecast>

    @GET("location/calculate")
    fun calculateSpf(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("skinType") skinType: Int,
    ): Single<SPFCalculation>

    @PUT("location/new")
    fun addLocation(@Body body: LocationBody): Single<WeatherResponse>

    @PUT("user/data")
    fun submitUserData(@Body data: UserDataQuestionnaireBody): Completable

    /**
     * A PUT that returns data: the request criteria travel in the JSON body and the item count in
     * the take query parameter.
     */
    @PUT("user/personal-dashboard")
    fun getDashboardData(@Body body: DashboardDataRequestBody, @Query("take") take: Int): Single<DashboardDataResponse>

    @POST("notifications")
    fun registerNotifications(@Body body: RegisterNotificationsBody): Completable

    @POST("social/google")
    fun loginWithGoogle(@Body body: AuthSocialBody): Single<AuthorizationResponse>

    @POST("social/facebook")
    fun loginWithFacebook(@Body body: AuthSocialBody): Single<AuthorizationResponse>

    @POST("social/socialLogin")
    fun socialLogin(@Body body: UserExistsBody): Single<AuthorizationResponse>

    @HTTP(method = "DELETE", path = "notifications", hasBody = true)
    fun deleteNotificationTokens(@Body body: DeleteTokenBody): Completable

    @GET
    fun fetchUrl(@Url url: String): Single<ResponseBody>

    @GET("firmwareupdate/mobile/get-active-update")
    fun getFirmwareUpdate(): Single<FirmwareUpdateResponse>

    @GET("faq")
    fun getFaq(): Single<FaqResponse>
}

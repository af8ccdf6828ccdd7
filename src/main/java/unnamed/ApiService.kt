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

/**
 * Retrofit endpoint declarations. Relative paths resolve against the base URL of the Retrofit
 * instance that creates this interface.
 */
interface ApiService {

    @GET("splash")
    fun getActiveSplash(): pL0<ActiveSplashImages>

    @POST("auth/sign-in")
    fun signIn(@Body body: UserLoginBody): pL0<AuthorizationResponse>

    /**
     * The email and language travel as query parameters on a GET, so nothing is sent in a request
     * body.
     */
    @GET("auth/forgot-password")
    fun forgotPassword(@Query("email") email: String, @Query("language") language: String): Lo

    /**
     * Multipart with a single "data" part; the caller must already have serialized the payload
     * into that part.
     */
    @Multipart
    @POST("auth/sign-up")
    fun signUp(@Part("data") data: pB0): pL0<AuthorizationResponse>

    @PUT("auth/resend-activation-mail")
    fun resendActivationMail(@Body body: EmailBody): Lo

    @PUT("auth/change-password")
    fun changePassword(@Body body: ChangePasswordBody): Lo

    @tw("user/me/delete")
    fun deleteAccount(): Lo

    @GET("user/me")
    fun getUser(): pL0<UserResponse>

    @Multipart
    @PUT("user/me")
    fun updateUser(@Part("data") data: pB0, @Part image: Th0?): pL0<UserResponse>

    @PUT("user/acceptTermsAndPolicy")
    fun acceptTermsAndPolicy(@Body body: TermsAndPrivacyRequestBody): Lo

    /**
     * The page and take values are passed through unchecked; the server decides the paging bounds.
     */
    @GET("news/category/{id}")
    fun getNewsByCategory(
        @Path("id") id: String,
        @Query("page") page: Int,
        @Query("take") take: Int
    ): pL0<NewsItems>

    @GET("news/{id}")
    fun getNewsItem(@Path("id") id: String): pL0<NewsItem>

    @tw("news/comments/{newsId}/{commentId}")
    fun getNewsComment(@Path("newsId") newsId: String, @Path("commentId") commentId: String): pL0<CommentResponse>

    @PUT("news/comments/{id}")
    fun postComment(@Path("id") id: String, @Body body: CommentBody): pL0<CommentResponse>

    @GET("location/forecast")
    fun getWeatherForecast(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("skinType") skinType: Int,
    ): pL0<WeatherForecast>

    @GET("location/calculate")
    fun calculateSpf(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("skinType") skinType: Int,
    ): pL0<SPFCalculation>

    @PUT("location/new")
    fun addLocation(@Body body: LocationBody): pL0<WeatherResponse>

    @PUT("user/data")
    fun submitUserData(@Body data: UserDataQuestionnaireBody): Lo

    /**
     * This uses PUT because the request carries a body, and take goes in the query alongside it.
     */
    @PUT("user/personal-dashboard")
    fun getDashboardData(@Body body: DashboardDataRequestBody, @Query("take") take: Int): pL0<DashboardDataResponse>

    @POST("notifications")
    fun registerNotifications(@Body body: RegisterNotificationsBody): Lo

    @POST("social/google")
    fun loginWithGoogle(@Body body: AuthSocialBody): pL0<AuthorizationResponse>

    @POST("social/facebook")
    fun loginWithFacebook(@Body body: AuthSocialBody): pL0<AuthorizationResponse>

    @POST("social/socialLogin")
    fun socialLogin(@Body body: UserExistsBody): pL0<AuthorizationResponse>

    @HTTP(method = "DELETE", path = "notifications", hasBody = true)
    fun deleteNotificationTokens(@Body body: DeleteTokenBody): Lo

    @GET
    fun fetchUrl(@Url url: String): pL0<mC0>

    @GET("firmwareupdate/mobile/get-active-update")
    fun getFirmwareUpdate(): pL0<FirmwareUpdateResponse>

    @GET("faq")
    fun getFaq(): pL0<FaqResponse>
}

package ru.cyvolor.homemedkit.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
import ru.cyvolor.homemedkit.network.models.MainModel

interface CheckService {
    @GET("check")
    suspend fun requestData(@Query("code") code: String): MainModel

    @GET
    suspend fun getImage(@Url url: String): Response<ResponseBody>
}

object Network {
    // The check service's address: the check.url setting, by default this machine.
    private val baseUrl = System.getProperty("check.url", "http://127.0.0.1:8080/")

    // MainModel and VidalData keep their generated adapters; the factory reads the other models.
    val client: CheckService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()
        .create(CheckService::class.java)
}

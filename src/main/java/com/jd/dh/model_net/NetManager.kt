/*
 * Holds one shared OkHttpClient and builds Retrofit services on top of it, so initNet must run
 * before create. initNet sets the default base URL, the timeouts, the interceptors and a socket
 * factory backed by the default trust store, and later calls are ignored. create builds a new
 * Retrofit instance on every call, with RxJava call adapters and Gson conversion.
 */
package com.jd.dh.model_net

import android.text.TextUtils
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

/**
 * @desc 常用网络框架初始化类
 *
 */
object NetManager {
    private const val DEFAULT_TIMEOUT: Long = 30
    private var mBaseUrl: String = ""

    var okHttpClient: OkHttpClient? = null


    @Synchronized
    fun initNet(baseUrl: String, interceptors: Array<Interceptor>? = null, timeOut: Long = 0L) {
        //避免重复初始化
        if (okHttpClient != null) return
        mBaseUrl = baseUrl
        val sslFactory = getSslFactory()
        // A timeout of 0 means the 30-second default, so initNet(url) gives 30 s for connect,
        // write and read; any other value is taken as seconds.
        val TIMEOUT = if (timeOut == 0L) DEFAULT_TIMEOUT else timeOut
        val clientBuilder = OkHttpClient.Builder()
                //设置超时时间
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .sslSocketFactory(sslFactory)
        interceptors?.forEach {
            clientBuilder.addInterceptor(it)
        }
        okHttpClient = clientBuilder.build()
    }

    @JvmOverloads
    fun <T> create(service: Class<T>, baseUrl: String = ""): T {
        // Throws only when neither a per-call URL nor the initNet URL is set; a non-empty per-call
        // URL wins, so create(Api::class.java, otherUrl) ignores the default.
        if (TextUtils.isEmpty(mBaseUrl) && TextUtils.isEmpty(baseUrl)){
            throw RuntimeException("retrofit baseUrl不能为空")
        }
        val retrofit = Retrofit.Builder()
                .run {
                    this.baseUrl(if (!TextUtils.isEmpty(baseUrl)) baseUrl else mBaseUrl)
                }
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient!!)
                .build()
        return retrofit.create(service)
    }

    @JvmStatic
    fun getSslFactory(): SSLSocketFactory? {
        var sslSocketFactory: SSLSocketFactory? = null
        try { // 使用系统默认的https证书校验
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null keystore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            // 采用SSLContext 使用指定的信任管理器来创建 SSLSocketFactory
            val sc = SSLContext.getInstance("SSL")
            sc.init(null, trustManagers, SecureRandom())
            sslSocketFactory = sc.socketFactory
        } catch (e: Exception) {
            // On any failure the error is printed and null is returned.
            e.printStackTrace()
        }
        return sslSocketFactory
    }
}

package app.network

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * One shared OkHttpClient for every blocking SDK request. The system property "dravivo.server"
 * (e.g. http://127.0.0.1:8080), read on each request, replaces scheme, host and port of the URL.
 */
class HttpClient private constructor() {

    private val client = OkHttpClient()

    companion object {
        private val INSTANCE by lazy { HttpClient() }

        @JvmStatic
        fun getInstance(): HttpClient = INSTANCE
    }

    private fun rewrite(url: String): HttpUrl {
        val target = HttpUrl.get(url)
        val server = System.getProperty("dravivo.server")?.let { HttpUrl.parse(it) } ?: return target
        return target.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
    }

    /** Form-encoded POST of params. */
    @Throws(IOException::class)
    fun post(url: String, params: Map<String, String>): Response {
        val form = FormBody.Builder()
        params.forEach { (k, v) -> form.add(k, v) }
        return client.newCall(Request.Builder().url(rewrite(url)).post(form.build()).build()).execute()
    }

    @Throws(IOException::class)
    fun get(url: String): Response =
        client.newCall(Request.Builder().url(rewrite(url)).build()).execute()
}

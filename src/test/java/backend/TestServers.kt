package backend

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import unnamed.ApiService
import unnamed.DriverSession
import unnamed.MeterState
import unnamed.ServerConfig
import unnamed.ServiceLocator
import unnamed.TimeThrottle
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

/** Test helper: Debian's mosquitto on a free loopback port (one per test JVM) and the backend stand-in the app is pointed at. */
object TestServers {

    val brokerPort: Int by lazy {
        val port = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        val broker = ProcessBuilder("mosquitto", "-p", port.toString())
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        Runtime.getRuntime().addShutdownHook(Thread { broker.destroy() })
        repeat(100) {
            try {
                Socket(InetAddress.getLoopbackAddress(), port).close()
                return@lazy port
            } catch (e: IOException) {
                Thread.sleep(50)
            }
        }
        error("mosquitto did not start on port $port")
    }

    /**
     * Starts the backend stand-in (pushes go to the test broker) and points the app at it. Screens and the click
     * throttle left by earlier tests (each had its own Application) are dropped first, as a new process starts without them.
     */
    fun backend(): DriverBackend {
        MeterState.getInstance.finishAllActivities()
        TimeThrottle.lastTimeMillions = 0L
        val server = DriverBackend(brokerPort = brokerPort).start()
        ServerConfig.setServerHost(server.baseUrl)
        ServiceLocator.clearAll()
        return server
    }

    /** The stand-in with this driver logged in; requests run on the calling thread (results still come back through the main looper). */
    fun signedIn(phone: String): DriverBackend {
        val server = backend()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        signIn(server, phone)
        return server
    }

    /** Undoes [signedIn]: schedulers, the session and both tokens, the stand-in. */
    fun stop(server: DriverBackend) {
        RxJavaPlugins.reset()
        DriverSession.getInstance.clearSession()
        ServiceLocator.httpLoginToken = ""
        server.stop()
    }

    /** Logs the driver in as the login screen does (code, then login) and stores what it stores. */
    fun signIn(server: DriverBackend, phone: String) {
        val api = ServiceLocator.getService(ApiService::class.java)
        api.getLoginCode(phone).blockingFirst()
        val body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
            """{"phone":"$phone","code":"${server.smsCode(phone)}"}""")
        val user = api.login(body).blockingFirst().data
        DriverSession.getInstance.phone = phone
        ServiceLocator.httpToken = user.token!!
        ServiceLocator.httpLoginToken = user.loginToken!!
    }
}

package backend

import org.junit.After
import org.junit.Before

/** Base of the job tests that run with one driver signed in at the stand-in: [TestServers.signedIn] before each test, [TestServers.stop] after. */
abstract class SignedInTest(protected val phone: String) {

    protected lateinit var server: DriverBackend

    @Before
    fun startServer() {
        server = TestServers.signedIn(phone)
    }

    @After
    fun stopServer() {
        TestServers.stop(server)
    }
}

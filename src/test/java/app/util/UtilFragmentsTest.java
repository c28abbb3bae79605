/*
 * Exercises small helpers: reading a header integer from a database file, running a task under a
 * relaxed StrictMode thread policy, caching the instant-app check per application context,
 * checking the Gservices read permission, handing out one shared service client, and a bridge that
 * queues session calls until a deferred component arrives. Some tests clear statics first,
 * ContextUtils.APP_CONTEXT and ServiceHolder.INSTANCE.service, because those caches outlive a
 * single test in the same process.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.StrictMode;

import deferred.DeferredProxy;

import inject.Deferred;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ndk.NativeSessionBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tasks.SessionTask;

@RunWith(RobolectricTestRunner.class)
public class UtilFragmentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void readDatabaseVersionReadsTheHeaderIntAndRefusesAShortFile() throws IOException {
        File file = File.createTempFile("header", ".db");
        file.deleteOnExit();
        // ByteBuffer writes big-endian by default, so the int 0x01020304 sits in bytes 60 to 63 of
        // a 64-byte file and must be read back unchanged from there.
        Files.write(file.toPath(), ByteBuffer.allocate(64).putInt(60, 0x01020304).array());
        assertEquals(0x01020304, ContextUtils.readDatabaseVersion(file));
        // 62 bytes ends before the four bytes at offset 60 are complete, so the read must fail
        // with IOException rather than return a partial value.
        Files.write(file.toPath(), new byte[62]);
        assertThrows(IOException.class, () -> ContextUtils.readDatabaseVersion(file));
    }

    @Test
    public void runWithLaxStrictModeRestoresThePolicy() {
        // A policy that detects disk reads and writes, so the one seen inside the task can be told
        // apart from it by its string form.
        StrictMode.ThreadPolicy strict = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().build();
        StrictMode.setThreadPolicy(strict);
        String[] inside = new String[1];
        assertEquals("done", ContextUtils.runWithLaxStrictMode(app, () -> {
            inside[0] = StrictMode.getThreadPolicy().toString();
            return "done";
        }));
        // Inside the callable the policy differs from the strict one, showing it was relaxed only
        // for the call.
        assertNotEquals(strict.toString(), inside[0]);
        assertEquals(strict.toString(), StrictMode.getThreadPolicy().toString());
        // A callable that throws yields null instead of propagating, and the strict policy is
        // still restored afterwards.
        assertNull(ContextUtils.runWithLaxStrictMode(app, () -> {
            throw new IOException("disk");
        }));
        assertEquals(strict.toString(), StrictMode.getThreadPolicy().toString());
    }

    /** A context that is its own application context and counts package manager lookups. */
    static final class CountingContext extends ContextWrapper {
        /**
         * Incremented on each getPackageManager call, which is how the test sees whether the
         * instant-app answer came from a cache.
         */
        int lookups;

        CountingContext(Context base) {
            super(base);
        }

        @Override
        public Context getApplicationContext() {
            // Returning itself makes each instance its own application context, so first and
            // second count as different contexts to a cache tied to the application context.
            return this;
        }

        @Override
        public PackageManager getPackageManager() {
            lookups++;
            return super.getPackageManager();
        }
    }

    @Test
    public void isInstantAppIsCachedPerContext() {
        // Clears the cached context so an entry left by an earlier test cannot make the first call
        // skip its lookup.
        ContextUtils.APP_CONTEXT = null;
        CountingContext first = new CountingContext(app);
        CountingContext second = new CountingContext(app);
        assertFalse(ContextUtils.isInstantApp(first));
        assertFalse(ContextUtils.isInstantApp(first));
        // Two calls, one package manager lookup: the second answer came from the cache.
        assertEquals(1, first.lookups);
        assertFalse(ContextUtils.isInstantApp(second));
        // A different application context misses the cache and looks up once for itself.
        assertEquals(1, second.lookups);
    }

    @Test
    public void checkReadGservicesPermissionForAGrantedAndADeniedPermission() {
        String permission = "com.google.android.providers.gsf.permission.READ_GSERVICES";
        shadowOf(app).denyPermissions(permission);
        // -1 and 0 are PackageManager's PERMISSION_DENIED and PERMISSION_GRANTED.
        assertEquals(-1, ContextUtils.checkReadGservicesPermission(app));
        shadowOf(app).grantPermissions(permission);
        assertEquals(0, ContextUtils.checkReadGservicesPermission(app));
    }

    @Test
    public void serviceHolderHandsOutOneClient() {
        // Clears the held client so this test builds it afresh.
        ServiceHolder.INSTANCE.service = null;
        service.ServiceClient client = ServiceHolder.getService(new ContextWrapper(app));
        // The client keeps the application context rather than the wrapper passed in, and a later
        // call with another context returns the same client.
        assertSame(app, client.context);
        assertSame(client, ServiceHolder.getService(app));
    }

    /** Records the handlers it is given. */
    static final class RecordingProxy extends DeferredProxy {
        /**
         * Handlers in the order whenAvailable received them.
         */
        final List<Deferred.Handler> given = new ArrayList<>();

        @Override
        public void whenAvailable(Deferred.Handler handler) {
            given.add(handler);
            super.whenAvailable(handler);
        }
    }

    @Test
    public void nativeSessionBridgeAnswersEmptyUntilTheComponentArrivesThenDelegates() {
        DeferredProxy proxy = new DeferredProxy();
        NativeSessionBridge bridge = new NativeSessionBridge(proxy);
        // Until a component arrives, resolve answers the shared EMPTY and the availability and
        // session checks answer false.
        assertSame(NativeSessionBridge.EMPTY, bridge.resolve("s1"));
        assertFalse(bridge.isAvailable());
        assertFalse(bridge.hasSession("s1"));
        // With no component, this call is queued on the proxy rather than run.
        bridge.deferOpenSession("s1", "gen", 5L, new session.SessionData());

        RecordingProxy componentProxy = new RecordingProxy();
        NativeSessionBridge component = new NativeSessionBridge(componentProxy);
        // Setting the component makes the bridge delegate to it and replays the queued call
        // against it.
        proxy.set(component);
        assertSame(component, bridge.delegate.get());
        // The deferred open-session has now reached the component.
        assertEquals(2, componentProxy.given.size());
        // The replayed call arrives as a SessionTask, second of the two handlers counted above.
        assertTrue(componentProxy.given.get(1) instanceof SessionTask);
        // Once delegating, each new open-session call passes straight to the component, adding one
        // handler.
        bridge.deferOpenSession("s2", "gen", 6L, new session.SessionData());
        assertEquals(3, componentProxy.given.size());
    }
}

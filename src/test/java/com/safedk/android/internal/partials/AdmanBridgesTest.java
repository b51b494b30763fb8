/*
 * Checks that the bridge calls around the ad library's network and file access pass data through
 * unchanged and also record what they touched. The first test enqueues an OkHttp call through the
 * bridge to the local station server and reads the response body back through two more bridge
 * calls. It then compares the bytes with the served file. The second test writes through a bridged
 * file stream. Both then expect CreativeInfoManager.creatives to hold the URL or path, prefixed
 * with the library's package name and a space.
 */
package com.safedk.android.internal.partials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.zenmetor.AppTest;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AdmanBridgesTest extends AppTest {

    @Test
    public void theRequestInfoFollowsTheRequestToItsResponseBodyAndSource() throws Exception {
        // The server that AppTest starts serves the copied station data, which is why the expected
        // bytes are read from data below.
        String url = "http://127.0.0.1:8765/media/logo.png";
        // The callback runs on OkHttp's dispatcher thread, so the result reaches the test thread
        // through this future, and a failed call completes it exceptionally.
        CompletableFuture<byte[]> read = new CompletableFuture<>();
        Call call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        AdmanNetworkBridge.okhttp3CallEnqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                read.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = AdmanNetworkBridge.okhttp3Response_body(response);
                // If this assertion fails, read is never completed, and the wait below ends in a
                // timeout instead of showing this message.
                assertEquals(url, NetworkBridge.b.get(System.identityHashCode(body)).b());
                read.complete(AdmanNetworkBridge.retrofitExceptionCatchingRequestBody_source(body).readByteArray());
            }
        });
        // The wait lasts at most ten seconds, and then the bytes read through the bridge must
        // equal the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(data.resolve("media/logo.png")), read.get(10, TimeUnit.SECONDS));
        assertTrue(CreativeInfoManager.creatives.contains("com.instreamatic " + url));
    }

    @Test
    public void fileStreamsAreHandedBackAndRecorded() throws Exception {
        File file = folder.newFile("ad.mp3");
        // Try-with-resources closes the bridged stream, so the three bytes are in the file before
        // its length is checked.
        try (FileOutputStream out = AdmanFilesBridge.fileOutputStreamCtor(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        assertEquals(3, file.length());
        assertTrue(CreativeInfoManager.creatives.contains("com.instreamatic " + file.getPath()));
    }
}

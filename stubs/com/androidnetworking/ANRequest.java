// Stand-in for Fast Android Networking's request, which no registry here serves: an HTTP GET on a
// thread of its own, the body written to dirPath/fileName, and every listener called on the main
// thread. Each request runs at once, so its priority and tag change nothing.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ANRequest {

    public static class Builder {
        private final String url, dirPath, fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public Builder setPriority(Priority priority) {
            // The library orders its request queue by this priority; the stub drops it, so it has
            // no effect on when the request starts.
            return this;
        }

        public Builder setTag(Object tag) {
            // The library can cancel requests by this tag through AndroidNetworking; this stub
            // keeps no tag and offers no way to cancel.
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, new File(dirPath, fileName));
        }
    }

    private final String url;
    private final File target;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private AnalyticsListener analyticsListener;
    private DownloadProgressListener progressListener;

    private ANRequest(String url, File target) {
        this.url = url;
        this.target = target;
    }

    public ANRequest setAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void startDownload(final DownloadListener listener) {
        new Thread(() -> {
            long start = System.currentTimeMillis();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    int code = connection.getResponseCode();
                    if (code >= 400) {
                        InputStream error = connection.getErrorStream();
                        String body = error == null ? "" : new String(error.readAllBytes(), StandardCharsets.UTF_8);
                        mainThread.post(() -> listener.onError(new ANError(code, body)));
                        return;
                    }
                    long total = connection.getContentLengthLong();
                    long received = 0;
                    // If dirPath does not exist, FileOutputStream throws and the failure reaches
                    // onError, whereas the library creates the directory first.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            received += n;
                            long done = received;
                            if (progressListener != null) {
                                mainThread.post(() -> progressListener.onProgress(done, total));
                            }
                        }
                    }
                    long bytes = received, took = System.currentTimeMillis() - start;
                    mainThread.post(() -> {
                        if (analyticsListener != null) {
                            analyticsListener.onReceived(took, 0, bytes, false);
                        }
                        listener.onDownloadComplete();
                    });
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                mainThread.post(() -> listener.onError(new ANError(e)));
            }
        }).start();
    }
}

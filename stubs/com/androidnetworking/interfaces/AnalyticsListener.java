// Stand-in for Fast Android Networking's AnalyticsListener, which no registry here serves.
package com.androidnetworking.interfaces;

public interface AnalyticsListener {

    void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache);
}

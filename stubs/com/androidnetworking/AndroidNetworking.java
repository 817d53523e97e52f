// Stand-in for Fast Android Networking, which no registry here serves: only the download that the
// inbox calls, done for real by ANRequest.
package com.androidnetworking;

public class AndroidNetworking {

    public static ANRequest.Builder download(String url, String dirPath, String fileName) {
        return new ANRequest.Builder(url, dirPath, fileName);
    }
}

// Stand-in for PRDownloader's Error (not served here): a failed download; the app reads nothing from it.
package com.downloader;

public class Error {
}

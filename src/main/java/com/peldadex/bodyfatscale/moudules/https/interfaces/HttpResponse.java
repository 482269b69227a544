package com.peldadex.bodyfatscale.moudules.https.interfaces;

/**
 * Result of a NetUtils call, delivered on the main thread.
 * isRequestSuccess: the server answered and the reply was read; then response is not null.
 */
public interface HttpResponse<T> {
    void result(boolean isRequestSuccess, String requestDes, T response);
}

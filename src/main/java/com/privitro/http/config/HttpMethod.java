/*
 * HttpUtility sends GET as a query request and anything else as a POST.
 */
package com.privitro.http.config;

public enum HttpMethod {
    GET, POST
}

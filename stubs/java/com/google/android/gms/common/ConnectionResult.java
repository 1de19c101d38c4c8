/*
 * Stand-in for Google Play services: why a connection failed.
 */
package com.google.android.gms.common;

/**
 * Empty here; Play services' class carries an error code and a resolution.
 */
public class ConnectionResult {
}

/*
 * Stand-in for UMeng's share SDK: the platform's share sheet reports no outcome back, so nothing
 * is ever called on it.
 */
package com.umeng.socialize;

public interface UMShareListener {
}

/*
 * Stand-in for UMeng's SDK: hears how a sign-in ended.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMAuthListener {

    /**
     * Only onError here; UMeng's listener also has onStart, onComplete and onCancel.
     */
    void onError(SHARE_MEDIA platform, Throwable t);
}

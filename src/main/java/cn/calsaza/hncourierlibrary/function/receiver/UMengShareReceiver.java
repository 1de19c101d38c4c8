/*
 * Opens the Umeng share panel for Sina, QQ, QZone, WeChat and WeChat Moments with either a bare
 * image or a web link card, and reports the result to the given listener.
 */
package cn.calsaza.hncourierlibrary.function.receiver;

import android.app.Activity;

import cn.calsaza.hncourierlibrary.function.command.base.Receiver;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UMengShareReceiver extends Receiver {
  public void shareUmeng(Activity mActivity, String title, String description, String mUrl, String mPicPath, UMShareListener umShareListener) {
    final ShareAction action = new ShareAction(mActivity);
    UMImage image;

    // A non-blank picture path supplies the image; otherwise the image is built from the share
    // URL, which then serves as both link and thumbnail source.
    if (mPicPath.trim().length() > 0) {
      image = new UMImage(mActivity, mPicPath);

    } else {
      image = new UMImage(mActivity, mUrl);
    }
    //标准模式，限制尺寸，直接进行缩放
    image.compressStyle = UMImage.CompressStyle.SCALE;
    UMWeb web = new UMWeb(mUrl);
    web.setTitle(title);//标题
    web.setThumb(image);  //缩略图
    web.setDescription(description);//描述
    // A blank title such as "  " shares the image alone; any other title shares the link card with
    // the image as its thumbnail.
    if(title.trim().length()==0){//不用链接的方式，显示图片
      action.withMedia(image);
    }else{//用链接的方式
      action.withMedia(web);
    }
    // The description is attached as share text in both cases.
    action.withText(description);
    action.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
        .setCallback(umShareListener);
    Config.DEBUG = true;
    action.open();
  }

}

/*
 * Holds one release record taken from the update JSON: the version string, update time, package
 * size, release note, download URL and a force flag. It is passed between components as a
 * Parcelable, and the string constants are the JSON keys for those fields. The parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, with the boolean stored as one
 * byte, so the two methods must be changed together.
 */
package cn.calsaza.hncourierlibrary.nativeui.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * APP版本实体类
 */
public class AppVersion implements Parcelable {
    /**
     * Compared with the installed versionName one segment at a time by UpdateChecker.isNeedUpdate,
     * so it is expected as dot-separated integers such as "1.2.3".
     */
    private String versionCode;//版本号

    private String mUpdateTime;//更新时间

    private String mSize;//包的大小

    private String mUpdateNote;//更新说明

    private String mUpdateUrl;//下载地址

    /**
     * Set only when the JSON force value is exactly 1; when true the update dialog hides its
     * cancel button.
     */
    private boolean mIsForceUpdate;//是否强制更新

    //app info json的键值
    public static final String VERSION = "version";
    public static final String UPDATE = "update";
    public static final String SIZE = "size";
    public static final String NOTE = "note";
    public static final String URL = "url";
    public static final String FORCE = "force";

    public AppVersion() {
    }

    /**
     * Reads five strings and then one byte, in writeToParcel's order; reordering either side
     * shifts every later field, and any nonzero byte becomes true.
     */
    protected AppVersion(Parcel in) {
        versionCode = in.readString();
        mUpdateTime = in.readString();
        mSize = in.readString();
        mUpdateNote = in.readString();
        mUpdateUrl = in.readString();
        mIsForceUpdate = in.readByte() != 0;
    }

    /**
     * Bundle.getParcelable in UpdateDialogFragment uses this to rebuild the object from the
     * fragment arguments.
     */
    public static final Creator<AppVersion> CREATOR = new Creator<AppVersion>() {
        @Override
        public AppVersion createFromParcel(Parcel in) {
            return new AppVersion(in);
        }

        @Override
        public AppVersion[] newArray(int size) {
            return new AppVersion[size];
        }
    };

    public String getUpdateNote() {
        return mUpdateNote;
    }

    public void setUpdateNote(String updateNote) {
        mUpdateNote = updateNote;
    }

    public void setUpdateUrl(String updateUrl) {
        mUpdateUrl = updateUrl;
    }

    public String getUpdateUrl() {
        return mUpdateUrl;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }

    public String getSize() {
        return mSize;
    }

    public void setSize(String size) {
        mSize = size;
    }

    public void setIsForceUpdate(boolean isForceUpdate) {
        mIsForceUpdate = isForceUpdate;
    }

    public boolean isForceUpdate() {
        return mIsForceUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionCode);
        dest.writeString(mUpdateTime);
        dest.writeString(mSize);
        dest.writeString(mUpdateNote);
        dest.writeString(mUpdateUrl);
        // Writes 1 for true and 0 for false, which the parcel constructor turns back into a
        // boolean.
        dest.writeByte((byte) (mIsForceUpdate ? 1 : 0));
    }
}

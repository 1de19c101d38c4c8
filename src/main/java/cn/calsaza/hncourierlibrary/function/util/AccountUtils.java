/*
 * Stores the courier's user ID, a location passport and an order-detail string in the app's
 * default SharedPreferences, the same store LocationUtils uses. Each clear method writes the
 * getter's default back instead of removing the key, so a cleared value and a never-set one read
 * the same.
 */
package cn.calsaza.hncourierlibrary.function.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Description: 保存和获取账号信息
 */
public class AccountUtils {

    // 本应用userID
    private static final String ACCOUNT_USER_ID= "account_user_id";
    // 配送订单详情
    private static final String ORDER_DETAIL = "order_detail";
    // 位置 passport
    private static final String ACCOUNT_LOCATION_PASSPORT = "account_location_passport";

    /**
     * 保存userId
     * */
    public static void setAccount(Context context, int userId){
        Log.e("AccountUtils", "userId=" + userId);
        // commit() writes synchronously before returning, so a getAccountUserId call right after
        // this one sees the new ID.
        getPreferences(context).edit().putInt(ACCOUNT_USER_ID, userId).commit();
    }

    /**
     * 获取本应用userid
     * @return userId，未保存为-1
     * */
    public static int getAccountUserId(Context context){
        // -1 means no user is saved; clearUserId writes the same -1.
        return getPreferences(context).getInt(ACCOUNT_USER_ID, -1);
    }

    /**
     * 清除userId
     * */
    public static void clearUserId(Context context){
        getPreferences(context).edit().putInt(ACCOUNT_USER_ID, -1).commit();
    }

    /**
     * 设置位置passport
     * */
    public static void setLocationPassport(Context context, String passport){
        // A null passport removes the key, which then reads back as the empty default.
        getPreferences(context).edit().putString(ACCOUNT_LOCATION_PASSPORT, passport).commit();
    }

    /**
     * 获取passport
     * @return passport
     * */
    public static String getLocationPassport(Context context){
        // Unset and cleared both read as the empty string.
        return getPreferences(context).getString(ACCOUNT_LOCATION_PASSPORT,"");
    }

    /**
     * 清除passport
     * */
    public static void clearLocationPassport(Context context){
        getPreferences(context).edit().putString(ACCOUNT_LOCATION_PASSPORT, "").commit();
    }

    /**
     * 设置orderdetail
     * */
    public static void setOrderDetail(Context context, String orderDetail){
        Log.e("order", "orderDetail=" + orderDetail);
        getPreferences(context).edit().putString(ORDER_DETAIL, orderDetail).commit();
    }


    /**
     * 获取order detail
     * @return orderDetail，未保存为"error"
     * */
    public static String getOrderDetail(Context context){
        // The literal "error" means nothing is stored, not that the read failed; clearOrderDetail
        // writes it back.
        return getPreferences(context).getString(ORDER_DETAIL, "error");
    }

    /**
     * 清除order detail
     * */
    public static void clearOrderDetail(Context context){
        getPreferences(context).edit().putString(ORDER_DETAIL, "error").commit();
    }

    /**
     * 获取SharedPreferences
     * */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }



}

/*
 * Bottom-anchored dialog that offers to route to one coordinate in up to three external navigation
 * apps. newInstance stores the title, the coordinates and a visibility flag for each app in the
 * fragment arguments, so they survive recreation. onCreate copies them into fields before
 * onCreateDialog builds the view. Each button's click then sends a URI intent to its app with the
 * destination filled in.
 */
package cn.calsaza.hncourierlibrary.nativeui.map.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calsaza.hncourierlibrary.R;

/**
 * MapDialogFragment
 * <p>
 * 底部弹出框
 */

public class MapDialogFragment extends DialogFragment {

    /**
     * Argument keys, used only by newInstance to write and by initData to read.
     */
    private static final String EXTRA_MAP_TITLE = "cn.calsaza.nativeui.map.widget.mapTitle";
    private static final String EXTRA_LATITUDE = "cn.calsaza.nativeui.map.widget.latitude";
    private static final String EXTRA_LONGITUDE = "cn.calsaza.nativeui.map.widget.longitude";
    private static final String EXTRA_IS_SHOW_BAIDU = "cn.calsaza.nativeui.map.widget.baidu";
    private static final String EXTRA_IS_SHOW_GAODE = "cn.calsaza.nativeui.map.widget.gaode";
    private static final String EXTRA_IS_SHOW_GOOGLE = "cn.calsaza.nativeui.map.widget.google";
    private String mTitle;
    private double mLatitude;
    private double mLongitude;
    private boolean mIsShowBaidu;
    private boolean mIsShowGaoDe;
    private boolean mIsShowGoogle;

    /**
     * Use this instead of the constructor: initData reads getArguments(), and a fragment built
     * without arguments would throw there.
     */
    public static MapDialogFragment newInstance(String mapTitle, double latitude, double longitude,
                                                boolean showBaidu, boolean showGaoDe, boolean showGoogle) {
        Bundle args = new Bundle();
        args.putString(EXTRA_MAP_TITLE, mapTitle);
        args.putDouble(EXTRA_LATITUDE, latitude);
        args.putDouble(EXTRA_LONGITUDE, longitude);
        args.putBoolean(EXTRA_IS_SHOW_BAIDU, showBaidu);
        args.putBoolean(EXTRA_IS_SHOW_GAODE, showGaoDe);
        args.putBoolean(EXTRA_IS_SHOW_GOOGLE, showGoogle);
        MapDialogFragment fragment = new MapDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        ViewGroup container = null;
        if (window != null) {
            container = (ViewGroup) window.getDecorView();
        }

        // The decor view is passed only as the parent for resolving the root's layout params;
        // attachToRoot is false because setContentView attaches the view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_map,
                container, false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Window attributes are applied after the content is set, so the dialog spans the full
        // width and sits at the bottom of the screen.
        setLocation(dialog);

        initView(view);

        return dialog;
    }

    /**
     * 将Dialog设定到指定的位置
     */
    private void setLocation(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.BOTTOM;
        param.width = LinearLayout.LayoutParams.MATCH_PARENT;
        param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(param);
    }

    private void initData() {
        Bundle arguments = getArguments();
        // The defaults apply only when a key is missing: an empty title, 0.0 for both coordinates,
        // and all three buttons shown.
        mTitle = arguments.getString(EXTRA_MAP_TITLE, "");
        mLatitude = arguments.getDouble(EXTRA_LATITUDE, 0.0);
        mLongitude = arguments.getDouble(EXTRA_LONGITUDE, 0.0);
        mIsShowBaidu = arguments.getBoolean(EXTRA_IS_SHOW_BAIDU, true);
        mIsShowGaoDe = arguments.getBoolean(EXTRA_IS_SHOW_GAODE, true);
        mIsShowGoogle = arguments.getBoolean(EXTRA_IS_SHOW_GOOGLE, true);
    }

    private void initView(View view) {
        // 地图标题
        TextView mapTitle = view.findViewById(R.id.tv_map_title);
        mapTitle.setText(getString(R.string.map_title, mTitle));
        // 百度地图
        TextView baidu = view.findViewById(R.id.tv_baidu);
        baidu.setOnClickListener(v -> {
           skipToBaidu();
        });
        // GONE rather than INVISIBLE, so the remaining buttons close up and leave no gap.
        baidu.setVisibility(mIsShowBaidu ? View.VISIBLE : View.GONE);
        // 高德地图
        TextView gaode = view.findViewById(R.id.tv_gaode);
        gaode.setOnClickListener(v -> {
            skipToGaoDe();
        });
        gaode.setVisibility(mIsShowGaoDe ? View.VISIBLE : View.GONE);
        // 谷歌地图
        TextView google = view.findViewById(R.id.tv_google);
        google.setOnClickListener(v -> {
            skipToGoogle();
        });
        google.setVisibility(mIsShowGoogle ? View.VISIBLE : View.GONE);
    }

    // 百度地图
    private void skipToBaidu(){
        Intent intent =new Intent();
        // The title is percent-encoded so that spaces or a '|' cannot break the query; the
        // coordinates use Java's default double text, for example 22.54 and 114.05 give
        // "22.54,114.05".
        intent.setData(Uri.parse("baidumap://map/direction?destination=name:"+Uri.encode(mTitle)+"|latlng:"+mLatitude+","+mLongitude+"&mode=driving&src=andr.baidu.openAPIdemo"));
        startActivity(intent);
    }

    // 高德地图
    private void skipToGaoDe(){
        // The latitude goes in as dlat, the longitude as dlon, and the encoded title as dname; the
        // other fields are fixed text.
        String url = "amapuri://route/plan/?"+"&sourceApplication=示例应用" +   "&sid=BGVIS1"+"&sname=我的位置"+ "&did=BGVIS2"+"&dlat="+mLatitude+"&dlon="+mLongitude+"&dname="+Uri.encode(mTitle)+"&dev=0"   +"&t=0";
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    // 谷歌地图
    private void skipToGoogle(){
        // A web maps URL with the destination given as "latitude,longitude".
        Uri mUri = Uri.parse("http://maps.google.com/maps?&daddr="+mLatitude+","+mLongitude);

        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);

        // Pinning the package makes the intent resolve only to that app and not to a browser.
        mIntent.setPackage("com.google.android.apps.maps");

        // If that app cannot handle the intent, the click does nothing, with no message to the
        // user.
        if (mIntent.resolveActivity(getActivity().getPackageManager()) != null)
        {
            startActivity(mIntent);
        }
    }

}

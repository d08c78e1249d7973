/*
 * Lets the user pick a place on a map: the camera's resting center is reverse-geocoded and listed
 * with nearby points of interest, typed text is turned into input tips, and tapping a row moves
 * the map to it. State is shared through items (the list the adapter shows), city (set from the
 * first location fix and used to scope searches) and skipCameraUpdate, which tells the
 * camera-finish callback to ignore one move the code itself started. On creation the map view is
 * created, listeners are wired and permissions are requested. Only after they are granted is the
 * map UI configured and a single location fix started, and the fix's camera move triggers the
 * first reverse geocode.
 */
package com.valsano.yny.lbsgaode.map;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.blankj.utilcode.util.PermissionUtils;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.permission.PermissionHelper;
import com.valsano.yny.lbsgaode.R;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;
import unnamed.PoiAdapter;
import unnamed.SearchPoi;

/**
 * 展示位置已经选择 Activity
 */

public class MapSearchActivity extends BaseActivity implements
        GeocodeSearch.OnGeocodeSearchListener,
        AMapLocationListener {
    /**
     * The adapter shows this list in place, and onRegeocodeSearched and searchTips clear and
     * refill it, so each change is followed by notifyDataSetChanged.
     */
    public final List<SearchPoi> items = new ArrayList<>();
    public MapView mapView;
    public  AMap aMap;
    public GeocodeSearch geocodeSearch; // POI的地址检索
    public PoiAdapter adapter;
    public  SearchPoi  selectedItem;
    public Marker     centerMarker;
    /**
     * Null until onLocationChanged gets a fix; searchTips and geocodeAddress pass it as the search
     * city.
     */
    public String     city;
    /**
     * One-shot flag: it is set just before a code-driven camera move and cleared by the next
     * onCameraChangeFinish, which then skips the reverse geocode that would replace the list.
     */
    public boolean    skipCameraUpdate = false;
    public AMapLocationClient locationClient;

    /**
     * Converts 30 dp to pixels, rounding to nearest: at density 2.0 it gives (int)(60 + 0.5) = 60,
     * and at density 2.75 it gives (int)(82.5 + 0.5) = 83.
     */
    public static int getMarkerOffset(Context context) {
        Resources resources = context.getResources();
        float density = resources.getDisplayMetrics().density;
        return (int) (30 * density + 0.5f);
    }

    private void selectItem(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        this.selectedItem = items.get(position);
        // The flag stops the coming camera move from reverse-geocoding and replacing the list the
        // user is choosing from, so the tapped row stays highlighted.
        skipCameraUpdate = true;
        aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(selectedItem.getLatitude(), selectedItem.getLongitude())));;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_map_search;
    }

    public ImageView scanButton;

    public static void onScanClick(View view) {

    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        setTitle("选择地点");
        mapView = this.findViewById(R.id.mapView);
        //展示poi列表
        final ListView listView = this.findViewById(R.id.listView);
        EditText etSearch = this.findViewById(R.id.et_search);
        // onCreate runs before getMap, and both run before listeners are attached to the map.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        //设置地图监听器
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //返回一次true,用于过滤掉选择操作，选择后不需要中心坐标点回调后的搜索
                if (skipCameraUpdate) {
                    skipCameraUpdate = false;
                    return;
                }
                // Resets the highlight to row 0, which onRegeocodeSearched fills with the
                // current-position entry.
                if (adapter != null) {
                    adapter.setSelectedPosition(0);
                }
                try {
                    reverseGeocode(cameraPosition.target);
                    showCenterMarker(cameraPosition.target);
                } catch (AMapException e) {
                    // Reverse-geocode failures are rethrown unchecked and not recovered here.
                    throw new RuntimeException(e);
                }
                listView.smoothScrollToPosition(0);
            }
        });

        // Map UI setup and the location start wait for the grant callback in requestPermissions;
        // if permission is denied, neither runs, and the list fills only when the user moves the
        // map or types.
        requestPermissions();

        //初始化poi列表
        adapter = new PoiAdapter(items, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectItem(parent, view, position, id);
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field sends no query, so the last results stay listed.
                if (!TextUtils.isEmpty(s.toString())) {
                    String keywords = s.toString();
                    searchTips(keywords);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });


        // Runs the no-argument onCreateView, which binds the scan button.
        onCreateView();
    }

    public final void reverseGeocode(LatLng latLng) throws AMapException {
        // 初始化查询条件
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        }
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Asks for results within a 500 m radius of the point, and setExtensions("all") requests
        // the nearby POI list that onRegeocodeSearched reads.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(
                latLonPoint,
                500,
                "autonavi");
        regeocodeQuery.setExtensions("all");
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

        //销毁定位客户端，同时销毁本地定位服务
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        if (geocodeSearch != null) {
            geocodeSearch = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onCreateView() {
        scanButton = findViewById(R.id.scanBtn);
        scanButton.setOnClickListener(view -> onScanClick(view));
    }

    public final void configureMapUi() {
        if (aMap == null) {
            aMap = this.mapView.getMap();
        }

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(
                MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
        //初始化地图缩放
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        settings.setScaleControlsEnabled(true);
        settings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
    }

    /**
     * 处理权限问题
     */
    public final void requestPermissions() {
        String[] permissions;
        // From Android 11 (API R) MANAGE_EXTERNAL_STORAGE is added to the request; older versions
        // ask only for location and phone state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
            };
        }
        PermissionHelper.request(this, new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    // Runs once the requested permissions are granted: configureMapUi sets zoom 18
                    // and the location layer, then startLocation asks for one fix.
                    configureMapUi();
                    startLocation();
                }
                @Override
                public void onDenied() {}
            }, permissions);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        if (geocodeResult != null) {
            List<GeocodeAddress> list = geocodeResult.getGeocodeAddressList();
            if (list != null && list.size() != 0) {
                GeocodeAddress geocodeAddress = list.get(0);
            }
        }
    }

    public final void geocodeAddress(String address) throws AMapException {
        // 初始化查询条件
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        }

        // name表示地址信息，city表示查询的城市，不传则返回全国范围内与地址描述相符的地址信息
        GeocodeQuery geocodeQuery = new GeocodeQuery(address, city);
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Any non-success code leaves the previous list untouched.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            items.clear();
            List<PoiItem> poiItems = regeocodeResult.getRegeocodeAddress().getPois();
            // On success row 0 is the formatted address of the queried point itself, labelled as
            // the current position, followed by the nearby POIs in the order returned; with no
            // POIs the list holds only this row.
            items.add(new SearchPoi(
                "当前位置",
                regeocodeResult.getRegeocodeAddress().getFormatAddress(),
                regeocodeResult.getRegeocodeQuery().getPoint().getLatitude(),
                regeocodeResult.getRegeocodeQuery().getPoint().getLongitude()
            ));
            if (poiItems.size() != 0) {
                for (PoiItem poiItem : poiItems) {
                    items.add(new SearchPoi(
                        poiItem.getTitle(),
                        poiItem.getSnippet(),
                        poiItem.getLatLonPoint().getLatitude(),
                        poiItem.getLatLonPoint().getLongitude()
                    ));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means a valid fix; null or failed results are ignored and the client is
        // left as it is.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            LatLng latLng = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
            showCenterMarker(latLng);
            city = aMapLocation.getCity();
            // This camera move is not flagged, so when it finishes, onCameraChangeFinish
            // reverse-geocodes the fix and fills the list.
            aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
            // Only the first good fix is used; the client is stopped and released right after it.
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    public final void showCenterMarker(LatLng latLng) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(
            BitmapFactory.decodeResource(getResources(), R.mipmap.location_center)));
        markerOption.position(latLng);
        // Removing the old marker first keeps at most one center marker on the map.
        if (centerMarker != null) {
            centerMarker.remove();
        }
        centerMarker = aMap.addMarker(markerOption);
        Projection projection = aMap.getProjection();
        Point markerPoint = projection.toScreenLocation(latLng);
        // Fixing the marker to the screen pixel of latLng keeps it at that spot on screen while
        // the map pans under it.
        centerMarker.setFixingPointEnable(true);
        centerMarker.setPositionByPixels(markerPoint.x, markerPoint.y);

        //做一个marker上下移动的动画
        Point point = projection.toScreenLocation(latLng);
        // Lifts the point by getMarkerOffset pixels, e.g. (int)(90 + 0.5) = 90 px at density 3.0,
        // then converts it back to a LatLng so the marker animates toward it over 300 ms.
        point.y -= getMarkerOffset(this);
        LatLng target = projection.fromScreenLocation(point);
        Animation animation = new TranslateAnimation(target);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        centerMarker.setAnimation(animation);
        centerMarker.startAnimation();
    }

    public final void searchTips(String newText) {
        // city may still be null here if no location fix has arrived yet.
        InputtipsQuery inputquery = new InputtipsQuery(newText, city);
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
                    // An empty tip list changes nothing; otherwise the list is replaced by the
                    // tips that carry coordinates, so tips without a point are dropped and the
                    // list can end up empty.
                    if (tipList.size() != 0) {
                        items.clear();
                        for (Tip tip : tipList) {
                            if (tip.getPoint() == null) {
                                continue;
                            }
                            items.add(new SearchPoi(
                                tip.getName(),
                                tip.getAddress(),
                                tip.getPoint().getLatitude(),
                                tip.getPoint().getLongitude()
                            ));
                        }
                        adapter.notifyDataSetChanged();
                        // 第一个提示没有坐标时不移动地图
                        if (tipList.get(0).getPoint() != null) {
                            // As in selectItem: the finished move must not reverse-geocode and
                            // replace the tips just listed.
                            skipCameraUpdate = true;
                            aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(
                                tipList.get(0).getPoint().getLatitude(),
                                tipList.get(0).getPoint().getLongitude()
                            )));
                        }
                    }
                } else {
                    // Failures show only the raw result code as a toast.
                    Toast.makeText(getApplicationContext(),
                        String.valueOf(rCode), Toast.LENGTH_SHORT).show();
                }
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    /**
     * 启动定位
     */
    public final void startLocation() {
        try {
            // If client construction throws, no location is requested and city stays null.
            locationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        //高精度模式
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests a single fix, so one start is meant to produce one onLocationChanged result.
        locationClientOption.setOnceLocation(true);
        locationClientOption.setOnceLocationLatest(true);
        locationClient.setLocationOption(locationClientOption);
        locationClient.startLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
}

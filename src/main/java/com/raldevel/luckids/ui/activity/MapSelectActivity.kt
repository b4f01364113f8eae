/*
 * Lets the user pick a place on an AMap 2D map and hands the choice back to the caller through
 * EventBus. onCreate sets up two lists: nearby places, which are refreshed each time the map
 * camera stops moving, and keyword results. Tapping a row in either list moves the map to that
 * place at zoom 17 and stores its LocationBean as the tag of a header TextView. The title bar's
 * right button posts that tag, together with the intent's event tag, and then closes the screen.
 * The fields cameraPosition and city are filled in by the camera and location callbacks, and both
 * searches read them. The MapView lifecycle calls are passed on from the Activity.
 */
package com.raldevel.luckids.ui.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MyLocationStyle
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.LocationBean
import com.raldevel.luckids.event.AmapLocationHolder
import com.raldevel.luckids.event.LocationAddressHolder
import com.raldevel.luckids.ui.adapter.PoiAdapter
import com.raldevel.luckids.ui.adapter.PoiSearchAdapter
import com.raldevel.luckids.utils.ConstUtils
import com.raldevel.luckids.utils.EventBusUtil
import com.raldevel.luckids.utils.KeyboardUtils
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.map.AMapLocationUtil
import com.raldevel.luckids.utils.map.PoiSearchTask
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setBackColor
import com.raldevel.luckids.utils.setTxt
import kotlinx.android.synthetic.main.activity_map_select.*
import org.greenrobot.eventbus.EventBus

class MapSelectActivity : BaseActivity(), AMap.OnCameraChangeListener {
    private var aMap: AMap? = null
    /**
     * The last camera position the map settled on. It stays null until the first
     * onCameraChangeFinish, and search sends no query while it is null.
     */
    private var cameraPosition: CameraPosition? = null
    private var poiAdapter: PoiAdapter? = null
    private var poiSearchAdapter: PoiSearchAdapter? = null

    /**
     * Header row of the nearby list. Its tag holds the current selection, and that tag is the only
     * value the confirm button reads.
     */
    private var selectedNowText: TextView? = null
    /**
     * Set from location fixes and passed to every PoiSearchTask query, so it is null until a fix
     * succeeds.
     */
    private var city: String? = null
    private var eventTag: String? = null

    /**
     * The layout is set in onCreate through setContentView, not through this value.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_map_select)
        // Sent back inside LocationAddressHolder so that receivers can match the result to the
        // request.
        eventTag = intent.getStringExtra("event_tag")
        poiAdapter = PoiAdapter(ArrayList<LocationBean>())
        if (recycler_view != null) {
            recycler_view.layoutManager = LinearLayoutManager(activity)
        }
        val mHeadView = View.inflate(activity, R.layout.item_poiadapter_head, null)
        selectedNowText = mHeadView.findViewById<TextView>(R.id.tv_selected_now)
        if (poiAdapter != null) {
            poiAdapter!!.addHeaderView(mHeadView)
        }
        if (poiAdapter != null) {
            poiAdapter!!.bindToRecyclerView(recycler_view)
        }
        if (poiAdapter != null) {
            // Clears every row's flag before marking the tapped one, so only one nearby row shows
            // as selected.
            poiAdapter!!.setOnItemClickListener { adapter, view, position ->
                if (poiAdapter != null && poiAdapter!!.data != null) {
                    for (locationBean in poiAdapter!!.data) {
                        locationBean.isSelected = false
                    }
                }
                val locationBean = if (poiAdapter != null) poiAdapter!!.getItem(position) else null
                locationBean?.isSelected = true
                if (poiAdapter != null) {
                    poiAdapter!!.notifyDataSetChanged()
                }
                if (aMap != null) {
                    // A null item falls back to LatLng(0.0, 0.0).
                    aMap!!.animateCamera(CameraUpdateFactory
                            .newLatLngZoom(LatLng(locationBean?.latitude ?: 0.0, locationBean?.longitude
                                    ?: 0.0), 17.0f))
                }
                selectedNowText?.tag = locationBean
                selectedNowText?.setTxt(locationBean?.title)
            }
        }

        poiSearchAdapter = PoiSearchAdapter(ArrayList<LocationBean>())
        if (recycler_view_search != null) {
            recycler_view_search.layoutManager = LinearLayoutManager(activity)
        }
        if (poiSearchAdapter != null) {
            poiSearchAdapter!!.bindToRecyclerView(recycler_view_search)
        }
        if (poiSearchAdapter != null) {
            // The loading shown here is hidden in onCameraChangeFinish once the animated camera
            // settles. Search picks do not change isSelected in the nearby list.
            poiSearchAdapter!!.setOnItemClickListener { adapter, view, position ->
                showLoading2()
                recycler_view_search?.visibility = View.GONE
                val locationBean = if (poiSearchAdapter != null) poiSearchAdapter!!.getItem(position) else null
                if (aMap != null) {
                    aMap!!.animateCamera(CameraUpdateFactory
                            .newLatLngZoom(LatLng(locationBean?.latitude ?: 0.0, locationBean?.longitude
                                    ?: 0.0), 17.0f))
                }
                selectedNowText?.tag = locationBean
                selectedNowText?.setTxt(locationBean?.title ?: null)
            }
        }

        //清除图标点击事件
        iv_clear?.apply {
            onClick {
                // Setting empty text fires onTextChanged, which hides this icon again.
                et_search?.setText("")
            }
        }

        //输入框监听
        et_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty text makes the field transparent and hides the clear icon. Any text makes
                // it white and shows the icon.
                if (TextUtils.isEmpty(s)) {
                    et_search?.setBackColor(R.color.transparent)
                    iv_clear?.visibility = View.GONE
                } else {
                    et_search?.setBackColor(R.color.white)
                    iv_clear?.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        //搜索点击事件
        tv_search?.apply {
            onClick {
                val content = et_search?.text?.trim().toString()
                if (!StringUtils.isEmpty(content)) {
                    search(content)
                }
                // Hides the keyboard even when the trimmed query was empty and no search ran.
                KeyboardUtils.hideSoftInput(this@MapSelectActivity)
            }
        }

        //搜索键点击事件
        et_search?.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val content = et_search?.text?.trim().toString()
                if (!StringUtils.isEmpty(content)) {
                    search(content)
                }
                KeyboardUtils.hideSoftInput(this@MapSelectActivity)
            }
            // Returns false, so the default editor action handling still runs after the search.
            false
        })

        //右边确定
        title_bar?.apply {
            setRightClick(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A tag is set only by tapping a row in either list. Text shown from the first
                    // location fix alone does not allow confirming.
                    if (selectedNowText?.tag != null) {
                        EventBus.getDefault().post(LocationAddressHolder(selectedNowText?.tag as? LocationBean, eventTag))
                        // Closes the screen only after the result has been posted.
                        onBackPressed()
                    } else {
                        ToastUtil.showMessage(activity, "您还未选择过地址")
                    }
                }
            })
        }

        // Runs after the adapters and selectedNowText exist, because the map callbacks use them.
        initMap(savedInstanceState)
    }

    /**
     * 搜索具体位置
     */
    private fun search(keyWord: String) {
        // The result list becomes visible even when cameraPosition is still null and no query is
        // sent.
        recycler_view_search?.visibility = View.VISIBLE

        if (cameraPosition != null) {
            // Searches around the current map centre and passes the adapter, so results fill the
            // search list.
            PoiSearchTask.getInstance(activity).setAdapter(poiSearchAdapter).onSearch(keyWord, city, cameraPosition!!.target.latitude, cameraPosition!!.target.longitude)
        }
    }

    /**
     * 初始化地图
     */
    private fun initMap(savedInstanceState: Bundle?) {
        // MapView must receive onCreate with the saved state before its map is used.
        mapView?.onCreate(savedInstanceState)

        aMap = mapView?.map
        aMap?.uiSettings?.apply {
            isZoomControlsEnabled = false
        }

        // Camera callbacks drive the nearby search, so this registration is what fills the first
        // list.
        aMap?.setOnCameraChangeListener(this)

        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.icon_map_gps)))
        // Applies the custom GPS icon resource to the my-location layer together with this type
        // value.
        myLocationStyle.myLocationType(2)

        aMap?.setMyLocationStyle(myLocationStyle)
        aMap?.setMyLocationEnabled(true)


        // Runs one location request at start-up. ConstUtils.mAddressXy is cleared first and is set
        // again only when a location with error code 0 arrives.
        AMapLocationUtil.getInstance().getCurrentLocation(object : AMapLocationUtil.GetLocationListener {
            override fun onGetLocation(aMapLocation: AMapLocation?) {
                ConstUtils.mAddressXy = null
                if (aMapLocation != null && aMapLocation.errorCode == 0) {

                    // moveCamera jumps without animating, and the camera finishing triggers the
                    // first nearby search at this spot.
                    aMap?.moveCamera(CameraUpdateFactory
                            .newLatLngZoom(LatLng(aMapLocation.latitude, aMapLocation.longitude), 17.0f))
                    city = aMapLocation.city
                    // Shows the area name but leaves the tag unset, so confirm still needs a row
                    // tap.
                    selectedNowText?.setTxt(aMapLocation.aoiName)

                    ConstUtils.mAddressXy = LocationBean(aMapLocation.latitude, aMapLocation.longitude, aMapLocation.aoiName, aMapLocation.address, aMapLocation.city)
                }
                // Posted for every result, including a null location or a non-zero error code.
                EventBusUtil.sendEvent(AmapLocationHolder(aMapLocation))
            }
        })

        iv_current_location?.apply {
            onClick {
                // The re-centre button only updates city and animates the camera. The nearby
                // search then follows from onCameraChangeFinish, and the header and ConstUtils are
                // left unchanged.
                AMapLocationUtil.getInstance().getCurrentLocation(object : AMapLocationUtil.GetLocationListener {
                    override fun onGetLocation(aMapLocation: AMapLocation?) {
                        if (aMapLocation != null && aMapLocation.errorCode == 0) {
                            city = aMapLocation.city
                            aMap?.animateCamera(CameraUpdateFactory
                                    .newLatLngZoom(LatLng(aMapLocation.latitude, aMapLocation.longitude), 17.0f))
                        }
                    }
                })
            }
        }
    }

    /**
     * Left empty because only the settled position matters.
     */
    override fun onCameraChange(cameraPosition: CameraPosition) {
    }

    /**
     * Every finished move, whether from a drag, a row tap or re-centring, saves the position and
     * queries with an empty keyword at the centre into the nearby list. For example, a drag ending
     * at (31.2, 121.4) searches around (31.2, 121.4) in the current city.
     */
    override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
        this.cameraPosition = cameraPosition
        PoiSearchTask.getInstance(activity).setRecyclerView(recycler_view).setAdapter(poiAdapter).onSearch("", city, cameraPosition.target.latitude, cameraPosition.target.longitude)
        // Pairs with showLoading2 in the search-result click and closes the loading once the map
        // has arrived.
        hideLoading2()
    }

    /**
     * MapView needs each Activity lifecycle event passed on to keep rendering and to free its
     * resources.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }


}

/*
 * Turns an indoor POI search result into map marker options, one for each POI that has a location,
 * capped at ten. Each marker stores the POI's position in the result list under "index" in its
 * extra-info Bundle. onMarkerClick reads that index back only for markers held in this overlay's
 * overlayList, then passes it to onPoiClick, which returns false unless overridden.
 */
package com.jalnovia.banbanapp.custom.indoor;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.poi.PoiIndoorResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一个PoiOverlay在地图上面,用于展示室内检索数据
 *
 */

public class IndoorPoiOverlay extends BaseOverlay {

	private PoiIndoorResult poiResult = null;
	
	private static final int MAX_MARKERS = 10;

	public IndoorPoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setPoiResult(PoiIndoorResult result) {
		this.poiResult = result;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		// A null result or a null POI list yields null rather than an empty list.
		if (poiResult == null || poiResult.getmArrayPoiInfo() == null) {
			return null;
		}

		List<OverlayOptions>  markerList = new ArrayList<OverlayOptions>();
		// number of markers added so far; also used for the icon number
		int markerCount = 0;
		for (int i = 0; i < poiResult.getmArrayPoiInfo().size()
				&& markerCount < MAX_MARKERS ; i++) {
			if (poiResult.getmArrayPoiInfo().get(i).latLng == null) {
				continue;
			}
			// Icon numbers follow markerCount, not i: if POI 0 has no latLng, POI 1 gets
			// Icon_mark1.png while its Bundle stores index 1.
			markerCount++;
			Bundle bundle = new Bundle();
			bundle.putInt("index", i);
			markerList.add(new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_mark"
							+ markerCount + ".png")).extraInfo(bundle)
					.position(poiResult.getmArrayPoiInfo().get(i).latLng));
		}
		return markerList;
	}

	public PoiIndoorResult getPoiResult() {
		return poiResult;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		// Markers from other overlays return false, so the click is left unconsumed.
		if (!overlayList.contains(marker)) {
			return false;
		}
		if (marker.getExtraInfo() != null) {
			return onPoiClick(marker.getExtraInfo().getInt("index"));
		}
		return false;
	}

	/**
	 * By default the click is not consumed; subclasses override this to act on the POI at this
	 * index.
	 */
	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}

}

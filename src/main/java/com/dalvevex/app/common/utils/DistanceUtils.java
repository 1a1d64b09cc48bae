/*
 * Gives the great-circle distance in metres between two latitude and longitude points. It uses the
 * haversine formula on a sphere of radius 6378137 m and rounds the result to four decimal places.
 */
package com.dalvevex.app.common.utils;

public class DistanceUtils {
	/**
	 * 地球半径
	 */
	private static final double earthRadius = 6378137;

	/**
	 * 角度转换弧度
	 * 
	 * @param d
	 * @return
	 */
	private static double toRadians(double d) {
		return d * Math.PI / 180;
	}

	/**
	 * 获取两个坐标之间的距离 单位：米
	 * 
	 * @param lat1
	 * @param lng1
	 * @param lat2
	 * @param lng2
	 * @return
	 */
	public static double getDistance(Double lat1, Double lng1, Double lat2,
			Double lng2) {
		// A null second-point coordinate is replaced by 0, while a null first-point coordinate
		// throws when unboxed.
		if (lng2 == null || "0".equals(lng2)) {
			lng2 = Double.valueOf(0);
		}
		if (lat2 == null || "0".equals(lat2)) {
			lat2 = Double.valueOf(0);
		}
		double jingdu1 = Double.valueOf(lng1);
		double weidu1 = Double.valueOf(lat1);
		double jingdu2 = Double.valueOf(lng2);
		double weidu2 = Double.valueOf(lat2);
		double radiansAX = toRadians(weidu1); // A纬弧度
		double radiansAY = toRadians(jingdu1); // A经弧度
		double radiansBX = toRadians(weidu2); // B纬弧度
		double radiansBY = toRadians(jingdu2); // B经弧度

		double cos = Math.cos(radiansAX) * Math.cos(radiansBX)
				* Math.pow(Math.sin((radiansAY - radiansBY) / 2), 2);

		// Two times the arcsine of the square root of the haversine term is the central angle in
		// radians, and multiplying it by the radius gives metres.
		double sin = 2 * Math.asin(Math.sqrt(Math.pow(
				Math.sin((radiansAX - radiansBX) / 2), 2) + cos));
		double distance = sin * earthRadius;
		// Rounds to four decimals, so 1234.56789 becomes 1234.5679.
		distance = Math.round(distance * 10000D) / 10000D;

		return distance;
	}

}

/*
 * Computes the great-circle distance in metres between two latitude/longitude points with the
 * haversine formula on a sphere of equatorial radius, rounded to four decimal places.
 */
package com.jalnovia.banbanapp.tools;

/**
 * 描述：经纬度计算两点之间距离
 */
public class DistanceUtils {

    //地球赤道半径
    private static final double EARTH_RADIUS = 6378137;   //赤道半径

    //计算弧度
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /*
     * 函数功能：根据每个位置的经纬度，获取地球两点的距离
     */
    public static double capulerDistance(Double lat1, Double lng1, Double lat2, Double lng2) {

        // A null lng2 or lat2 becomes 0.0 instead of failing.
        if (lng2 == null||"0".equals(lng2)) {
            lng2 = 0.0;
        }
        if (lat2 == null||"0".equals(lat2)) {
            lat2 = 0.0;
        }

        // lng1 and lat1 are unboxed here, so a null first point throws NullPointerException.
        double longitude1 = Double.valueOf(lng1);
        double latitude1 = Double.valueOf(lat1);
        double longitude2 = Double.valueOf(lng2);
        double latitude2 = Double.valueOf(lat2);

        //纬度指的是垂直角度
        double Lat1 = rad(latitude1);
        double Lat2 = rad(latitude2);
        //经度指的是水平角度
        double a = Lat1 - Lat2;
        double b = rad(longitude1) - rad(longitude2);

        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;    //地球半径
        // For example, 123.456789 becomes 1234567.89, rounds to 1234568 and divides back to
        // 123.4568.
        s = Math.round(s * 10000) / 10000.0;   //保存小数点后数字
        return s;
    }

    public static void main(String[] args) {

        double dis = capulerDistance(31.254035, 121.457339, 31.255276, 121.457847);
        System.out.println("Distance is:" + dis);
    }
}

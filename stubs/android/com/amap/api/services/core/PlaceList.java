// Stand-in for the AMap search SDK (com.amap.api.services, served only by AMap's servers): the
// small list of made-up places in one city (杭州市) that the stand-in PoiSearch and GeocodeSearch
// search instead of AMap's servers. Not part of the real SDK.
package com.amap.api.services.core;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class PlaceList {

    // title, snippet (street address), city, latitude, longitude
    private static final Object[][] PLACES = {
            {"童乐美术中心", "杭州市拱墅区环城北路100号", "杭州市", 30.2775, 120.1630},
            {"小星星舞蹈学校", "杭州市下城区体育场路218号", "杭州市", 30.2782, 120.1690},
            {"启航少儿英语", "杭州市上城区解放路150号", "杭州市", 30.2560, 120.1720},
            {"青苗围棋馆", "杭州市西湖区文三路388号", "杭州市", 30.2800, 120.1400},
            {"跳跳游泳馆", "杭州市西湖区曙光路66号", "杭州市", 30.2720, 120.1470},
            {"小画家绘画班", "杭州市拱墅区莫干山路120号", "杭州市", 30.2880, 120.1580},
            {"音乐小屋钢琴教室", "杭州市上城区延安路300号", "杭州市", 30.2620, 120.1650},
            {"快乐足球训练营", "杭州市江干区庆春东路50号", "杭州市", 30.2650, 120.2000},
            {"小小科学家实验室", "杭州市西湖区教工路88号", "杭州市", 30.2880, 120.1380},
            {"书香少儿阅读馆", "杭州市下城区凤起路200号", "杭州市", 30.2700, 120.1660},
            {"跆拳道少儿馆", "杭州市拱墅区湖墅南路168号", "杭州市", 30.2850, 120.1560},
            {"乐高编程教室", "杭州市滨江区江南大道588号", "杭州市", 30.2100, 120.2100},
            {"西溪少儿轮滑场", "杭州市西湖区天目山路518号", "杭州市", 30.2760, 120.0800},
            {"彩虹书法班", "杭州市上城区河坊街80号", "杭州市", 30.2460, 120.1680},
            {"蓝天少儿篮球馆", "杭州市余杭区文一西路998号", "杭州市", 30.2900, 120.0100},
    };

    public static List<PoiItem> all() {
        List<PoiItem> items = new ArrayList<>();
        for (Object[] place : PLACES) {
            items.add(new PoiItem(new LatLonPoint((Double) place[3], (Double) place[4]),
                    (String) place[0], (String) place[1], (String) place[2]));
        }
        return items;
    }

    /** True when no city is asked for, or the names match ("杭州" and "杭州市" both match 杭州市). */
    public static boolean inCity(PoiItem item, String city) {
        return city == null || city.isEmpty()
                || item.getCityName().startsWith(city) || city.startsWith(item.getCityName());
    }

    /** Great-circle distance in metres, as the location SDK measures it. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        return CoordinateConverter.calculateLineDistance(new DPoint(a.getLatitude(), a.getLongitude()),
                new DPoint(b.getLatitude(), b.getLongitude()));
    }
}

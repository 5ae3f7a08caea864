// Stand-in for the map server's reverse geocoding (behind the Baidu SDK stand-in's GeoCoder): a
// small gazetteer; a point gets the address of the nearest place within the radius asked for.
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class MapEndpoints {
    private static final Object[][] PLACES = {
            // lat, lng, address, city code, street, street number
            {39.914888, 116.403875, "北京市东城区东长安街1号", "010", "东长安街", "1号"},
            {31.239692, 121.499755, "上海市浦东新区世纪大道1号", "021", "世纪大道", "1号"},
    };

    private MapEndpoints() {
    }

    static void register(StandInServer s) {
        s.on("/map/reverse-geocode", request -> {
            String[] point = request.param("location").split(",");
            double lat = Double.parseDouble(point[0]);
            double lng = Double.parseDouble(point[1]);
            double radius = Double.parseDouble(request.param("radius"));
            Object[] nearest = null;
            double best = radius;
            for (Object[] place : PLACES) {
                double metres = distance(lat, lng, (double) place[0], (double) place[1]);
                if (metres <= best) {
                    best = metres;
                    nearest = place;
                }
            }
            if (nearest == null) {
                return StandInServer.reply(404, "no address within " + radius + " m", null);
            }
            Map<String, Object> found = new LinkedHashMap<>();
            found.put("lat", nearest[0]);
            found.put("lng", nearest[1]);
            found.put("address", nearest[2]);
            found.put("cityCode", nearest[3]);
            found.put("street", nearest[4]);
            found.put("streetNumber", nearest[5]);
            return StandInServer.reply(0, "ok", found);
        });
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}

package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the AMap stand-in (not an AMap class): the small table of places (places.tsv beside this
 * file) that the stand-in's geocoding, reverse geocoding, keyword tips and location client answer
 * from, in place of AMap's servers.
 */
public final class PlaceTable {
    public static final class Place {
        public final String name, address, city;
        public final double latitude, longitude;

        Place(String[] f) {
            name = f[0];
            address = f[1];
            city = f[2];
            latitude = Double.parseDouble(f[3]);
            longitude = Double.parseDouble(f[4]);
        }

        public LatLonPoint point() {
            return new LatLonPoint(latitude, longitude);
        }
    }

    private static List<Place> places;

    public static synchronized List<Place> all() {
        if (places == null) {
            places = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    PlaceTable.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.startsWith("#") && !line.trim().isEmpty()) {
                        places.add(new Place(line.split("\t")));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }

    /** Distance in metres (equirectangular, close enough within a city). */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    /** The places by distance from the point, nearest first. */
    public static List<Place> byDistance(double lat, double lon) {
        List<Place> list = new ArrayList<>(all());
        list.sort(Comparator.comparingDouble(p -> distance(lat, lon, p.latitude, p.longitude)));
        return list;
    }
}

package com.jalrevio.safebutton.utils.helpers;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Marker hues for the client and the children, and camera bounds around markers.
 */
public class MapHelper {
    /**
     * Nine child hues. The client's HUE_RED is not among them, so no child gets the client's
     * colour.
     */
    private static final Float[] CHILD_MARKER_COLORS = {
            BitmapDescriptorFactory.HUE_AZURE, BitmapDescriptorFactory.HUE_GREEN, BitmapDescriptorFactory.HUE_ORANGE,
            BitmapDescriptorFactory.HUE_VIOLET, BitmapDescriptorFactory.HUE_YELLOW, BitmapDescriptorFactory.HUE_MAGENTA,
            BitmapDescriptorFactory.HUE_CYAN, BitmapDescriptorFactory.HUE_ROSE, BitmapDescriptorFactory.HUE_BLUE};

    /**
     * One entry per child; a hue given twice is listed twice.
     */
    private static final List<Float> usedMarkerColors = new ArrayList<>();

    public static Float getClientMarkerColor() {
        return BitmapDescriptorFactory.HUE_RED;
    }

    /**
     * Gives the first child hue not in use; when all are in use, they are handed out again in
     * turn.
     */
    public static Float addNewUsedMarkerColors() {
        // Fallback used when all nine hues are taken. With 9 entries the index is 9 % 9 = 0
        // (azure), with 10 entries it is 1 (green).
        Float color = CHILD_MARKER_COLORS[usedMarkerColors.size() % CHILD_MARKER_COLORS.length];
        for (Float childColor : CHILD_MARKER_COLORS) {
            // contains compares with Float.equals, so hues match by value.
            if (!usedMarkerColors.contains(childColor)) {
                color = childColor;
                break;
            }
        }
        usedMarkerColors.add(color);
        return color;
    }

    public static void deleteFromUsedMarkerColors(Float color) {
        // The argument is a Float, so this is remove(Object). It drops one matching entry, not an
        // index, and a hue listed twice stays listed once.
        usedMarkerColors.remove(color);
    }

    /**
     * Returns null when there are no markers.
     */
    public static LatLngBounds getLatLngBounds(List<Marker> markers) {
        // LatLngBounds.Builder.build throws IllegalStateException when no point was included.
        if (markers.isEmpty()) {
            return null;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markers) {
            builder.include(marker.getPosition());
        }
        return builder.build();
    }
}

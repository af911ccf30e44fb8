package app.favorites;

import java.util.Comparator;

import model.Station;

/**
 * Orders stations by name, ignoring case. A station with a null name throws NullPointerException.
 */
public final class StationNameComparator  implements Comparator {
    public static final StationNameComparator INSTANCE = new StationNameComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        Station station = (Station) obj;
        return station.name.compareToIgnoreCase(((Station) obj2).name);
    }
}

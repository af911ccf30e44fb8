/*
 * Sorts stations alphabetically by name, ignoring case, through one shared instance that holds no
 * state; a null name on either station throws.
 */
package app.favorites;

import java.util.Comparator;

import model.Station;

public final class StationNameComparator  implements Comparator<Station> {
    public static final StationNameComparator INSTANCE = new StationNameComparator();

    @Override
    public final int compare(Station station, Station other) {
        return station.name.compareToIgnoreCase(other.name);
    }
}

// Stand-in for android-maps-utils com.google.maps.android.clustering.ClusterManager (the served AAR needs the real
// Maps SDK): keeps the items, groups those that lie within 100 dp of each other at the camera's zoom (a grid
// of that size, as a distance-based clustering does), hands the groups to the renderer and routes marker taps
// to the item or cluster listeners. Runs on the calling thread.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final Context context;
    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private ClusterRenderer<T> renderer;
    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterItemClickListener<T> onClusterItemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
        renderer.onAdd();
    }

    public GoogleMap getMap() {
        return map;
    }

    public ClusterRenderer<T> getRenderer() {
        return renderer;
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer.setOnClusterClickListener(null);
        this.renderer.setOnClusterItemClickListener(null);
        this.renderer.onRemove();
        this.renderer = renderer;
        renderer.onAdd();
        renderer.setOnClusterClickListener(onClusterClickListener);
        renderer.setOnClusterItemClickListener(onClusterItemClickListener);
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
        renderer.setOnClusterClickListener(listener);
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
        renderer.setOnClusterItemClickListener(listener);
    }

    public boolean addItem(T item) {
        return items.add(item);
    }

    public boolean addItems(Collection<T> items) {
        return this.items.addAll(items);
    }

    public boolean removeItem(T item) {
        return items.remove(item);
    }

    public void clearItems() {
        items.clear();
    }

    /** Groups the items for the current zoom and renders the groups. */
    public void cluster() {
        float zoom = map.getCameraPosition().zoom;
        // 100 dp in degrees of longitude at this zoom (the world is 256 dp * 2^zoom wide)
        double cell = 100.0 * 360.0 / (256.0 * Math.pow(2, zoom));
        Map<String, List<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            // Latitude is cut into plain degrees rather than the Mercator projection that the
            // library's distance-based algorithm uses, so away from the equator a cell is taller
            // than 100 dp. Items 1 dp apart that straddle a cell edge also split into two
            // clusters.
            String key = (long) Math.floor(p.longitude / cell) + ":" + (long) Math.floor(p.latitude / cell);
            List<T> group = cells.get(key);
            if (group == null) cells.put(key, group = new ArrayList<>());
            group.add(item);
        }
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        for (List<T> group : cells.values()) clusters.add(new StaticCluster<>(group));
        renderer.onClustersChanged(clusters);
    }

    @Override
    public void onCameraIdle() {
        // This reclusters on every idle, whereas the library's default algorithm reclusters only
        // after the zoom has changed.
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Here only a DefaultClusterRenderer gets taps, whereas the library routes them through
        // its own marker manager whatever the renderer.
        return renderer instanceof DefaultClusterRenderer && ((DefaultClusterRenderer<T>) renderer).onMarkerClick(marker);
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final List<T> items;
        private final LatLng position;

        StaticCluster(List<T> items) {
            this.items = items;
            double lat = 0;
            double lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            // The cluster sits at the mean of its items, whereas a library cluster sits at the
            // item it grew from.
            this.position = new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}

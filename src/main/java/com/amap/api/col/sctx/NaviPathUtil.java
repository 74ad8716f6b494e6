/*
 * Converts AMapNavi paths into RoutePath and NaviPathInfo models and switches the active route by
 * id. buildRoutes puts the selected path first, then the backup paths. For each one it copies
 * summary data with fillPathInfo and flattens the geometry with collectPathGeometry into one point
 * list plus traffic-status segments. findPathIndex turns a path id string into the integer key of
 * navi.getNaviPaths(). selectRoute uses that key to stop navigation and select the route.
 * isOffRoute is a standalone distance test against a target point.
 */
package com.amap.api.col.sctx;

import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.sctx.NaviPathInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NaviPathUtil {
  /**
   * Returns null when selectedPath is null. Null entries in backupPaths are skipped. A backup
   * without an amapNaviPath gets only its route id and empty point and segment lists, because
   * collectPathGeometry returns at once on a null path.
   */
  public static List<RoutePath> buildRoutes(AMapNaviPath selectedPath, NaviPath[] backupPaths) {
    if (selectedPath != null) {
      // 选中的路线放在首位，其余为备选路线
      List<RoutePath> routes = new ArrayList<RoutePath>();
      RoutePath selectedRoute = new RoutePath();
      fillPathInfo(selectedRoute, String.valueOf(selectedPath.getPathid()), selectedPath);
      ArrayList<LatLng> selectedPoints = new ArrayList<LatLng>();
      ArrayList<TrafficSegment> selectedSegments = new ArrayList<TrafficSegment>();
      collectPathGeometry(selectedPath, selectedPoints, selectedSegments);
      selectedRoute.setPoints(selectedPoints);
      selectedRoute.setSelected(true);
      selectedRoute.setTrafficSegments(selectedSegments);
      // The list is empty here, so the selected route is always at index 0 and backups follow in
      // array order.
      routes.add(0, selectedRoute);
      if (backupPaths != null) {
        NaviPath[] paths = backupPaths;
        int count = backupPaths.length;

        for(int i = 0; i < count; ++i) {
          NaviPath backupPath = paths[i];
          if (backupPath != null) {
            RoutePath backupRoute = new RoutePath();
            if (backupPath.amapNaviPath != null) {
              fillPathInfo(backupRoute, String.valueOf(backupPath.getPathId()), backupPath.amapNaviPath);
            } else {
              backupRoute.setRouteId(String.valueOf(backupPath.getPathId()));
            }
            ArrayList<LatLng> backupPoints = new ArrayList<LatLng>();
            ArrayList<TrafficSegment> backupSegments = new ArrayList<TrafficSegment>();
            collectPathGeometry(backupPath.amapNaviPath, backupPoints, backupSegments);
            backupRoute.setPoints(backupPoints);
            backupRoute.setSelected(false);
            backupRoute.setTrafficSegments(backupSegments);
            routes.add(backupRoute);
          }
        }
      }

      return routes;
    } else {
      return null;
    }
  }

  /**
   * navi must be non-null because it is dereferenced at once. Path ids are compared as decimal
   * strings. The result is the map key, not a list position, and is -1 when there are no paths or
   * no match.
   */
  public static int findPathIndex(AMapNavi navi, String pathId) {
    HashMap<Integer, AMapNaviPath> naviPaths = navi.getNaviPaths();
    int index = -1;
    if (naviPaths == null || naviPaths.size() <= 0) {
      return index;
    }

    Iterator<Map.Entry<Integer, AMapNaviPath>> iterator = naviPaths.entrySet().iterator();

    while(iterator.hasNext()) {
      Map.Entry<Integer, AMapNaviPath> entry = iterator.next();
      if (TextUtils.equals(pathId, String.valueOf(entry.getValue().getPathid()))) {
        index = entry.getKey().intValue();
        break;
      }
    }

    return index;
  }

  /**
   * Output order follows HashMap iteration, not key order. Returns null rather than an empty list
   * when navi has no paths.
   */
  public static List<NaviPathInfo> buildPathInfos(AMapNavi navi) {
    HashMap<Integer, AMapNaviPath> naviPaths = navi.getNaviPaths();
    if (naviPaths != null && naviPaths.size() > 0) {
      List<NaviPathInfo> infos = new ArrayList<NaviPathInfo>();
      Iterator<Map.Entry<Integer, AMapNaviPath>> iterator = naviPaths.entrySet().iterator();

      while(iterator.hasNext()) {
        Map.Entry<Integer, AMapNaviPath> entry = iterator.next();
        AMapNaviPath path = entry.getValue();
        NaviPathInfo info = new NaviPathInfo();
        fillPathInfo(info, String.valueOf(path.getPathid()), path);
        infos.add(info);
      }

      return infos;
    } else {
      return null;
    }
  }

  public static void fillPathInfo(NaviPathInfo info, String routeId, AMapNaviPath path) {
    info.setDistance(path.getAllLength());
    info.setEstimatedTime(path.getAllTime());
    info.setRouteId(routeId);
    info.setLabel(path.getLabels());
    info.setTollCost(path.getTollCost());
    // When the light list is null, the traffic light count is left at whatever info already held.
    List<NaviLatLng> lightList = path.getLightList();
    if (lightList != null) {
      info.setTrafficLightCount(lightList.size());
    }

  }

  /**
   * Appends every link coordinate to points in step and link order. Each link after the first
   * drops its first coordinate, which repeats the previous link's last one. For links of 3, 2 and
   * 3 coordinates this gives points 0–2, 3 and 4–5, six points rather than eight. segments records
   * runs of equal traffic status as index ranges into points.
   */
  public static void collectPathGeometry(AMapNaviPath path, List<LatLng> points, List<TrafficSegment> segments) {
    if (path == null) {
      return;
    }
    try {
      int stepsCount = path.getStepsCount();
      int startOffset = 0;
      int endOffset = 0;
      int currentStatus = -1;
      int prevIndex = 0;

      for(int stepIndex = 0; stepIndex < stepsCount; ++stepIndex) {
        AMapNaviStep step = (AMapNaviStep)path.getSteps().get(stepIndex);

        for(int linkIndex = 0; linkIndex < step.getLinks().size(); ++linkIndex) {
          AMapNaviLink link = (AMapNaviLink)step.getLinks().get(linkIndex);
          int trafficStatus = link.getTrafficStatus();
          List<NaviLatLng> coords = link.getCoords();
          int coordCount;
          int coordIndex;
          // Taken only while currentStatus is negative, normally just for the first link. A link
          // with a negative status keeps the next link in this branch too, so its shared
          // coordinate is added twice.
          if (currentStatus < 0) {
            coordCount = coords.size();

            for(coordIndex = 0; coordIndex < coordCount; ++coordIndex) {
              points.add(new LatLng(coords.get(coordIndex).getLatitude(), coords.get(coordIndex).getLongitude()));
            }

            currentStatus = trafficStatus;
          } else {
            // 与上一段相连的首个坐标已添加过，跳过
            coordCount = coords.size();

            for(coordIndex = 1; coordIndex < coordCount; ++coordIndex) {
              points.add(new LatLng(coords.get(coordIndex).getLatitude(), coords.get(coordIndex).getLongitude()));
            }
          }

          int lastIndex = points.size() - 1;
          RouteLink routeLink = new RouteLink(0L, prevIndex, lastIndex, link.getRoadType(), link.getLength());
          // A status change closes the running segment at the start of this link and opens a new
          // one from there, so neighbouring segments share a boundary index.
          if (currentStatus != trafficStatus) {
            segments.add(new TrafficSegment(startOffset, routeLink.startIndex, currentStatus));
            startOffset = routeLink.startIndex;
            currentStatus = trafficStatus;
          }

          endOffset = routeLink.endIndex;
          prevIndex = lastIndex;
        }
      }

      // Always appended, even when there are no steps; that case yields a single segment (0, 0,
      // -1).
      segments.add(new TrafficSegment(startOffset, endOffset, currentStatus));
    } catch (Throwable t) {
      t.printStackTrace();
    }

  }

  /**
   * Returns false when navi is null, when pathId is already the current path, when the id is not
   * found, or when selecting throws. Navigation is stopped before the new route is selected.
   */
  public static boolean selectRoute(AMapNavi navi, String pathId) {
    if (navi != null) {
      AMapNaviPath currentPath = navi.getNaviPath();
      if (currentPath == null || !TextUtils.equals(String.valueOf(currentPath.getPathid()), pathId)) {
        try {
          int index = findPathIndex(navi, pathId);
          if (index >= 0) {
            navi.stopNavi();
            navi.selectRouteId(index);
            return true;
          }
        } catch (Throwable t) {
          t.printStackTrace();
          ErrorReporter.report(t, "SCTXNaviUtil", "selectRoute");
        }
      }
    }

    return false;
  }

  /**
   * Only locationType 1 can count as off route. The straight-line distance in metres must strictly
   * exceed diff; a null target always gives false.
   */
  public static boolean isOffRoute(LatLng location, int locationType, LatLng
      targetLatLng, int diff) {
    return locationType == 1 && targetLatLng != null && AMapUtils
        .calculateLineDistance(targetLatLng, location) > diff;
  }

}

/*
 * Holds a route's way points behind methods synchronized on the instance, so additions, removals
 * and index updates from different threads run one at a time. Points come from POIs, coordinates
 * or single adds, and points flagged invalid are skipped by the position and valid-point getters.
 * applyPathIndexes ties the valid points to indexes in a navigation path, and updateByNavi then
 * uses those path indexes with the path's steps to fill each point's remaining distance, remaining
 * time and step index.
 */
package com.amap.api.col.sctx;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RoutePointList {
	/**
	 * Order matters: applyPathIndexes pairs points with the index array by position, and
	 * updateByNavi scans them in list order.
	 */
	public List<WayPoint> routePoints = new ArrayList<WayPoint>();
	public final PointListener listener;
	
	
	interface PointListener{
	}
	
	public RoutePointList(PointListener l){
		listener = l;
	}
	
	public synchronized void addPois(List<Poi> poiList){
		SctxUtil.fillWayPointsFromPoi(poiList, routePoints);
	}
	
	public synchronized void addPositions(List<LatLng> positions){
		SctxUtil.fillWayPoints(positions, routePoints);
	}

	public synchronized void clear(){
		routePoints.clear();
	}
	
	public synchronized int size(){
		if (routePoints!=null) {
			return routePoints.size();
		}else {
			return 0;
		}
	}
	
	public synchronized List<LatLng> getPositions(){
		// Returns null for an empty list but an empty list when every point is invalid; callers
		// must handle both.
		if(routePoints==null || routePoints.size()<=0) return null;
		List<LatLng> list = new ArrayList<LatLng>();
		for (WayPoint point : routePoints) {
			if (!point.isInvalid()) {  //去除无效点
				list.add(point.getPosition());
			}
		}
		return list;
	}
	
	public synchronized List<WayPoint> getPoints(){
		// Returns the internal list itself, not a copy, so changes made through it go around the
		// synchronized methods.
		return routePoints;
	}
	
	public synchronized boolean contains(WayPoint point){
		if(point == null || point.getPosition()==null){
			return false;
		}
		if(routePoints!=null && routePoints.size()>0){
			for(WayPoint p:routePoints){
				// Matches only on exact LatLng equality, unlike removePosition, which uses a
				// tolerance.
				if(p.getPosition()!=null && p.getPosition().equals(point.getPosition())){
					return true;
				}
			}
		}
		
		return false;
	}
	
	public synchronized void add(WayPoint point){
		routePoints.add(point);
	}
	
	//将index信息从导航path中获得
	public synchronized void applyPathIndexes(AMapNaviPath path, int[] indexes) {
		List<NaviLatLng> naviPoints = path.getWayPoint();
		List<WayPoint> wayPoints = getValidWayPoints();
		// Only valid points are paired: the i-th valid point gets indexes[i] and, if it has no
		// position, the i-th way point of the navi path.
		if (wayPoints == null || wayPoints.size() == 0 || indexes == null || indexes.length == 0)
			return;
		for (int i = 0; i < wayPoints.size(); i++) {
			try {
				// If indexes is shorter than the list of valid points, the out-of-range access is
				// caught for that point, which keeps its old index.
				int index = indexes[i];
				if (i < naviPoints.size() && wayPoints.get(i).getPosition() == null) {
					NaviLatLng naviLatLng = naviPoints.get(i);
					if (naviLatLng != null)
						wayPoints.get(i).setPosition(new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude()));
				}
				wayPoints.get(i).setPathIndex(index);
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	}
	
	//根据导航信息更新路径点信息。
	public synchronized void updateByNavi(AMapNavi navi, int currentIndex, int currentTime, int currentDistance) {
		// Walks the steps after currentIndex, adding each step's time and length to the starting
		// totals. Example: step currentIndex ends at 10, the next steps end at 20 (30 s, 100 m)
		// and 35 (40 s, 200 m), starting at 5 s and 50 m. A point at path index 35 first meets the
		// step ending at 20, so the totals become 35 s and 150 m. The step ending at 35 then
		// matches exactly, and the point gets 75 s, 350 m and step index currentIndex+2.
		AMapNaviPath oldPath = navi.getNaviPath();
		List<AMapNaviStep> steps = oldPath.getSteps();
		int stepsCount = steps.size();
		// currentIndex must be a valid step index or get throws; if it is the last step, the loop
		// below never runs and no point changes.
		int currentPassEnd = steps.get(currentIndex).getEndIndex();
		int sIndex = currentIndex + 1;
		AMapNaviStep currStepInfo = null;
		int addedTime = currentTime;
		int addedDistance = currentDistance;
		int index = 0;
		for (int i = sIndex; i <= stepsCount-1; i++) {
			currStepInfo = steps.get(i);
			for (int j = index; j < routePoints.size(); j++) {
				//将信息保存在当前点
				WayPoint point = routePoints.get(j);
				// A point at the end of the current step gets the totals as they stand when it is
				// reached.
				if(point.getPathIndex() == currentPassEnd){
					point.setRemainingDistance(addedDistance);
					point.setRemainingTime(addedTime);
					point.setStepIndex(sIndex-1);
				}else if(currentPassEnd>point.getPathIndex()){
					//设置途经点距离和时间为0。
					point.setRemainingDistance(0);
					point.setRemainingTime(0);
				}else if(currentPassEnd<point.getPathIndex()){
					//将信息设置到下一段的结束点
					if(currStepInfo.getEndIndex()<point.getPathIndex()){
						addedTime += currStepInfo.getTime();
						addedDistance += currStepInfo.getLength();
					}else if(currStepInfo.getEndIndex()==point.getPathIndex()){
						addedTime += currStepInfo.getTime();
						addedDistance += currStepInfo.getLength();
						point.setRemainingTime(addedTime);
						point.setRemainingDistance(addedDistance);
						point.setStepIndex(i);
						j++;
					}else{
						// A point inside step i, not at its end, gets no values and the scan moves
						// to the next point.
						continue;
					}
					// The next step resumes at this point, or at the one after it when it was
					// assigned, so points before index are not revisited.
					index = j;
					break;
				}
			}
		}
	}
	
	public synchronized boolean removePosition(LatLng pos){
		if(pos == null){
			return false;
		}
		if(routePoints!=null){
			int deleteindex = -1;
			for(int i = 0, size = routePoints.size(); i < size; i++){
				WayPoint wayPoint = routePoints.get(i);
				// Only the first point within the tolerance is removed.
				if(SctxUtil.isSameLatLngWithTolerance(pos, wayPoint.getPosition())){
					deleteindex = i;
					break;
				}
			}
			if(deleteindex>=0){
				routePoints.remove(deleteindex);
				return true;
			}
		}
		
		return false;
	}	
	
	public synchronized WayPoint getFirstValidWayPoint(){
		if(routePoints!=null && routePoints.size()>0){
			for(WayPoint p:routePoints){
				if(!p.isInvalid())return p;     //找到第一个有效点
			}
		}
		return null;
	}
	
	public synchronized List<WayPoint> getValidWayPoints(){
		List<WayPoint> list = new ArrayList<WayPoint>();
		// Never returns null, unlike getPositions.
		if(routePoints==null || routePoints.size()<=0) {
			return list;
		}else {
			for(WayPoint p:routePoints){
				if(!p.isInvalid())list.add(p);
			}
		}
		
		return list;
	}
	
}

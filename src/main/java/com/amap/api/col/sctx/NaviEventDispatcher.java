/*
 * Fans navigation events out to registered listeners on the Android main thread. Producers post a
 * Message whose what code selects an event and whose obj carries its data, and handleMessage casts
 * obj to that event's type and calls the matching callback on each listener. Three copy-on-write
 * listener lists are kept: general navigation listeners, parallel-road listeners and aimless-mode
 * listeners. Some events reach only listeners that also implement MyNaviListener. A process-wide
 * instance is created lazily by getInstance and dropped by release, after which the next
 * getInstance builds a new dispatcher.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.AmapCarLocation;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;
import com.autonavi.ae.guide.model.NaviCongestionInfo;
import com.autonavi.ae.pos.LocParallelRoads;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NaviEventDispatcher extends Handler {

	/**
	 * Shared process-wide instance, set by getInstance and reset to null by release.
	 */
	public static NaviEventDispatcher instance = null;
	/**
	 * Copy-on-write lists, so each dispatch loop iterates a snapshot: a listener added or removed
	 * from inside a callback, or from another thread, does not disturb the loop in progress and
	 * only affects later messages.
	 */
	public List<AMapNaviListener> naviListeners = null;
	public List<ParallelRoadListener> parallelRoadListeners = null;
	public List<AimlessModeListener> aimlessModeListeners = null;
	/**
	 * Last value delivered by a what 36 message, kept after dispatch so it can be read later;
	 * false until the first such message.
	 */
	public boolean gpsSignalWeak = false;

	/**
	 * Binding to the context's main looper makes every handleMessage call run on the UI thread,
	 * whichever thread posted the message.
	 */
	public NaviEventDispatcher(Context context) {
		super(context.getMainLooper());
		naviListeners = new CopyOnWriteArrayList<AMapNaviListener>();
		parallelRoadListeners = new CopyOnWriteArrayList<ParallelRoadListener>();
		aimlessModeListeners = new CopyOnWriteArrayList<AimlessModeListener>();
	}

	/**
	 * Synchronized so concurrent first calls build only one dispatcher; once built, the context
	 * passed in later calls is ignored.
	 */
	public static synchronized NaviEventDispatcher getInstance(Context context){
		if(instance == null){
			instance = new NaviEventDispatcher(context);
		}
		return instance;
	}

	public void addAimlessModeListener(AimlessModeListener aimlessModeListener) {
		// Duplicates are rejected, so a listener registered twice is still called once per event;
		// a null listener is never added.
		if (!aimlessModeListeners.contains(aimlessModeListener) && aimlessModeListener != null) {
			aimlessModeListeners.add(aimlessModeListener);
		}
	}

	/**
	 * Removing a listener that was never added leaves the list unchanged.
	 */
	public void removeAimlessModeListener(AimlessModeListener listener) {
		if (aimlessModeListeners != null) {
			aimlessModeListeners.remove(listener);
		}
	}

	public void addNaviListener(AMapNaviListener naviListener) {
		if (!naviListeners.contains(naviListener) && naviListener != null) {
			naviListeners.add(naviListener);
		}
	}

	public void removeNaviListener(AMapNaviListener listener) {
		if (naviListeners != null) {
			naviListeners.remove(listener);
		}
	}

	public void addParallelRoadListener(ParallelRoadListener listener) {
		if (!parallelRoadListeners.contains(listener) && listener != null) {
			parallelRoadListeners.add(listener);
		}
	}

	public void removeParallelRoadListener(ParallelRoadListener listener) {
		if (parallelRoadListeners != null) {
			parallelRoadListeners.remove(listener);
		}
	}

	/**
	 * Clears the navigation and parallel-road lists, discards any messages still queued so none
	 * are dispatched afterwards, and forgets the shared instance.
	 */
	public void release() {
		try {
			if (naviListeners != null) {
				naviListeners.clear();
			}
			if (parallelRoadListeners != null) {
				parallelRoadListeners.clear();
			}
			// Passing null removes every pending callback and message posted to this handler.
			this.removeCallbacksAndMessages(null);
			// Listeners registered on this object are not carried over to the instance the next
			// getInstance call creates.
			instance = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each case casts msg.obj to the type its event needs; a wrong type, or a null unboxed to int
	 * or boolean, throws before any listener is called, and the outer catch logs and reports it.
	 */
	@Override
	public void handleMessage(Message msg) {
		try {
			Object obj = msg.obj;
			switch (msg.what) {
				case 6:
					LocParallelRoads parallelRoad = (LocParallelRoads) obj;
					AMapNaviParallelRoadStatus mapNaviParallelRoadStatus = new AMapNaviParallelRoadStatus();
					// Status is always 0 here; only the two flags vary with the road data.
					mapNaviParallelRoadStatus.setStatus(0);
					mapNaviParallelRoadStatus.setmParallelRoadStatusFlag(parallelRoad.nFlag);
					mapNaviParallelRoadStatus.setmElevatedRoadStatusFlag(parallelRoad.hwFlag);
					// General navigation listeners receive only the parallel-road flag as an int,
					// while parallel-road listeners below get the full status object with both
					// flags.
					int tmpNFlag = parallelRoad.nFlag;
					for (AMapNaviListener listener : naviListeners) {
						// Each callback is wrapped on its own, so a listener that throws is logged
						// and the remaining listeners still receive the event.
						try {
							listener.notifyParallelRoad(tmpNFlag);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}

					for (ParallelRoadListener listener : parallelRoadListeners) {
						try {
							listener.notifyParallelRoad(mapNaviParallelRoadStatus);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 24:
					AMapModelCross modelCross = (AMapModelCross) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.showModeCross(modelCross);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 25:
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.hideModeCross();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 11:
					AMapNaviCameraInfo[] cameraInfos = (AMapNaviCameraInfo[]) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.updateCameraInfo(cameraInfos);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 37:
					// The Payload's first and second slots hold the two camera infos, and the
					// third holds the remaining time.
					Payload payload = (Payload) obj;
					AMapNaviCameraInfo first = (AMapNaviCameraInfo) payload.first;
					AMapNaviCameraInfo second = (AMapNaviCameraInfo) payload.second;
					// The remaining time goes through toString and parseInt, so any object whose
					// text is an integer works, for example Integer 15 gives "15" and then 15;
					// non-numeric text throws and no listener is called.
					int remainTime = Integer.parseInt(payload.third.toString());
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.updateIntervalCameraInfo(first, second, remainTime);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 1:
					NaviInfo naviInfo = (NaviInfo) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onNaviInfoUpdate(naviInfo);
							// Besides the raw info, each listener gets a fresh summary built from
							// the path's remaining distance and remaining time.
							listener.onNaviInfoUpdated(
									new AMapNaviInfo(naviInfo.getPathRetainDistance(), naviInfo.getPathRetainTime()));
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 3:
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.hideCross();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 19:
					AimLessModeStat aimLessModeStat = (AimLessModeStat) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.updateAimlessModeStatistics(aimLessModeStat);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					// Aimless statistics go to both general navigation listeners and aimless-mode
					// listeners, in that order.
					for (AimlessModeListener listener : aimlessModeListeners) {
						try {
							listener.updateAimlessModeStatistics(aimLessModeStat);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 63:
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onTrafficStatusUpdate();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 20:
					for (AMapNaviListener listener : naviListeners) {
						try {
							// A null obj is passed through as null rather than skipping the event.
							listener.updateAimlessModeCongestionInfo((AimLessModeCongestionInfo)(obj != null ? obj : null));
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}

					for (AimlessModeListener listener : aimlessModeListeners) {
						try {
							listener.updateAimlessModeCongestionInfo((AimLessModeCongestionInfo)(obj != null ? obj : null));
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 18:
					for (AMapNaviListener listener : naviListeners) {
						try {
							// Every listener gets the whole array; when it has at least one
							// element, the first element is also delivered twice more, once as it
							// is and once wrapped in a TrafficFacilityInfo.
							listener.OnUpdateTrafficFacility((AMapNaviTrafficFacilityInfo[])(obj != null ? obj : null));
							AMapNaviTrafficFacilityInfo[] trafficFacilityInfos = (AMapNaviTrafficFacilityInfo[])(obj != null ? obj : null);
							if (trafficFacilityInfos != null && trafficFacilityInfos.length > 0) {
								listener.OnUpdateTrafficFacility(trafficFacilityInfos[0]);
								listener.OnUpdateTrafficFacility(new TrafficFacilityInfo(trafficFacilityInfos[0]));
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}

					// Aimless-mode listeners get only the array, not the separate first-element
					// calls.
					for (AimlessModeListener listener : aimlessModeListeners) {
						try {
							listener.onUpdateTrafficFacility((AMapNaviTrafficFacilityInfo[])(obj != null ? obj : null));
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 64:
					// Electronic camera info goes only to aimless-mode listeners; general
					// navigation listeners do not see this event.
					for (AimlessModeListener listener : aimlessModeListeners) {
						try {
							listener.onUpdateAimlessModeElecCameraInfo((AMapNaviTrafficFacilityInfo[])(obj != null ? obj : null));
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 61:
					for (AMapNaviListener listener : naviListeners) {
						try {
							// Listeners that do not implement MyNaviListener are skipped silently,
							// as in the other cases that test for it.
							if (listener instanceof MyNaviListener) {
								((MyNaviListener) listener).onUpdateNaviPath();
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 47:
					for (AMapNaviListener listener : naviListeners) {
						try {
							if (listener instanceof MyNaviListener) {
								((MyNaviListener) listener).updateBackupPath((NaviPath[])(obj != null ? obj : null));
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 23:
					// Unboxing a null obj throws here, so the event is dropped and reported
					// instead of reaching listeners.
					int id = (Integer) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onPlayRing(id);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;

				case 8:
					AMapServiceAreaInfo[] serviceAreaInfos = (AMapServiceAreaInfo[]) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onServiceAreaUpdate(serviceAreaInfos);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 10:
					int waypoint = (Integer) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onArrivedWayPoint(waypoint);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;

				case 9:
					int status = (Integer) obj;
					// Status 2 means the emulated navigation ended and status 1 means the
					// destination was reached; any other value notifies no one.
					if(status == 2) {
						for (AMapNaviListener listener : naviListeners) {
							try {
								listener.onEndEmulatorNavi();
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}else if(status == 1) {
						for (AMapNaviListener listener : naviListeners) {
							try {
								listener.onArriveDestination();
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}
					break;
				case 26:
					int naviType = (Integer) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onStartNavi(naviType);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;

				case 17:
					// While suppressNaviText is set, navigation text messages are consumed without
					// notifying anyone.
					if (!NaviConfig.suppressNaviText) {
						String naviText = (String) obj;
						// The text type travels in arg1, not in obj, and each receiving listener
						// gets both the text-only and the typed callback.
						int textType = msg.arg1;
						for (AMapNaviListener listener : naviListeners) {
							try {
								// In the custom text mode, empty texts are delivered too; unless shared, only internal listeners get them
								if (NaviTextPolicy.isCustomMode()) {
									// Example: in custom mode without sharing, a listener that is
									// not an InternalNaviListener gets nothing, even for non-empty
									// text.
									if (!NaviTextPolicy.isShareWithAllListeners()) {
										if (listener instanceof InternalNaviListener) {
											listener.onGetNavigationText(naviText);
											listener.onGetNavigationText(textType, naviText);
										}
										continue;
									}
									listener.onGetNavigationText(naviText);
									listener.onGetNavigationText(textType, naviText);
									continue;
								}
								// Outside custom mode, a null or empty text is not delivered to
								// any listener.
								if (!TextUtils.isEmpty(naviText)) {
									listener.onGetNavigationText(naviText);
									listener.onGetNavigationText(textType, naviText);
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}
					break;

				case 5:
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.hideLaneInfo();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;

				case 2:
					AMapNaviCross naviCross = (AMapNaviCross) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.showCross(naviCross);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 4:
					// The Payload's slots hold, in order, the foreground bytes, the background
					// bytes and the lane info array, while showLaneInfo takes the array first.
					Payload pl = (Payload) obj;
					byte[] fbFore = (byte[]) pl.first;
					byte[] fBack = (byte[]) pl.second;
					AMapLaneInfo[] info = (AMapLaneInfo[]) pl.third;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.showLaneInfo(info, fbFore, fBack);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 39:
					AMapLaneInfo aMapLaneInfo = (AMapLaneInfo) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.showLaneInfo(aMapLaneInfo);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 32:
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onInitNaviSuccess();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 34:
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onInitNaviFailure();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 28:
					int[] routes = (int[]) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onCalculateRouteSuccess(routes);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 29:
					int errorCode = (Integer) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onCalculateRouteFailure(errorCode);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 35:
					boolean isStatus = (Boolean) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onGpsOpenStatus(isStatus);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 36:
					// The flag is stored before dispatch, so it is updated even when no listener
					// implements MyNaviListener.
					gpsSignalWeak = (Boolean) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							if (listener instanceof MyNaviListener) {
								((MyNaviListener) listener).onGpsSignalWeak(gpsSignalWeak);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 38:
					for (AMapNaviListener listener : naviListeners) {
						try {
							if (listener instanceof MyNaviListener) {
								((MyNaviListener) listener).onStopNavi();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case 40:
					AMapCalcRouteResult calcRouteResult = (AMapCalcRouteResult) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onCalculateRouteSuccess(calcRouteResult);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 41:
					AMapCalcRouteResult aMapCalcRouteResult = (AMapCalcRouteResult) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onCalculateRouteFailure(aMapCalcRouteResult);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;

				case 31:
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onReCalculateRouteForTrafficJam();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 30:
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onReCalculateRouteForYaw();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;

				case 22:
					AMapNaviLocation location = (AMapNaviLocation) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onLocationChange(location);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 27:
					InnerNaviInfo innerNaviInfo = (InnerNaviInfo) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							if (listener instanceof MyNaviListener) {
								((MyNaviListener) listener).onInnerNaviInfoUpdate(innerNaviInfo);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 60:
					InnerNaviInfo[] innerNaviInfoArray = (InnerNaviInfo[]) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							if (listener instanceof MyNaviListener) {
								((MyNaviListener) listener).onInnerNaviInfoUpdate(innerNaviInfoArray);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case 42:
					NaviCongestionInfo naviCongestionInfo = (NaviCongestionInfo) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							if (listener instanceof MyNaviListener) {
								((MyNaviListener) listener).onUpdateTmcStatus(naviCongestionInfo);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 43:
					int tmcPathId = (Integer) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							if (listener instanceof MyNaviListener) {
								((MyNaviListener) listener).onSelectRouteId(tmcPathId);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 50:
					// Defaults apply when obj is null, so listeners are still called, with ids 0,
					// reason 0 and an empty road name.
					long newpathId = 0;
					long oldpathId = 0;
					String roadName = "";
					int reason = 0;
					if (obj != null) {
						Bundle bundle = (Bundle) obj;
						newpathId = bundle.getLong("newpathid", 0);
						oldpathId = bundle.getLong("oldpathid", 0);
						reason = bundle.getInt("reason", 0);
						// Bundle lookups fall back to their defaults for missing keys, so a partly
						// filled bundle still dispatches.
						roadName = bundle.getString("roadName", "");
					}
					for (AMapNaviListener listener : naviListeners) {
						try {
							if (listener instanceof MyNaviListener) {
								((MyNaviListener) listener).onSuggestChangePath(newpathId,oldpathId,reason,roadName);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 33:
					AmapCarLocation carLocation = (AmapCarLocation) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							if (listener instanceof MyNaviListener) {
								((MyNaviListener) listener).carProjectionChange(carLocation);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				case 44:
					AMapNaviRouteNotifyData notifyData = (AMapNaviRouteNotifyData) obj;
					for (AMapNaviListener listener : naviListeners) {
						try {
							listener.onNaviRouteNotify(notifyData);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					break;
				// Unknown what codes are ignored without notifying anyone.
				default:
					break;
			}

		}catch (Throwable e){
			// Catches failures outside the per-listener guards, such as a failed cast, logs them
			// and reports them with this class and method label.
			e.printStackTrace();
			ErrorReporter.report(e, "MessageDispatcher", "handleMessage()");
		}
	}


	/**
	 * Holds up to three untyped values for events that need more than one object; what each slot
	 * holds depends on the what code, as the 4 and 37 cases show.
	 */
	static class Payload {
		public Object first;
		public Object second;
		public Object third;
	}

}

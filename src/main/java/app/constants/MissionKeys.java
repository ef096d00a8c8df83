/*
 * Map zoom levels, mission type numbers, key strings and map center coordinates for the mission
 * screens.
 */
package app.constants;

import com.google.android.gms.maps.model.LatLng;

public class MissionKeys {
    /**
     * On Google Maps a lower zoom shows a wider area, so zoomFar at 4.3 is the widest view;
     * zoomMedium and zoomClose are both 5.
     */
    public static final float zoomDefault = 6;
    public static final float zoomMedium = 5;
    public static final float zoomClose = 5;
    public static final float zoomFar = 4.3f;

    /**
     * This is an instance field, not a static one, so reading it needs a MissionKeys object.
     */
    public String missionType = "LAST_SELECTED_MISSION_TYPE";
    public static final int missionTypeOne = 1;
    public static final int missionTypeTwo = 2;
    public static final int missionTypeThree = 3;
    public static final int missionTypeFour = 4;
    public static final String missionTitle = "MISSION_TITLE";
    public static final String missionSelectedId = "MISSION_SELECTED_ID";
    public static final String lastSelectedMission1Index = "LAST_SELECTED_MISSION_1_INDEX";
    public static final String lastSelectedMission2Index = "LAST_SELECTED_MISSION_2_INDEX";
    public static final String lastSelectedMission3Index = "LAST_SELECTED_MISSION_3_INDEX";
    public static final String lastSelectedMissionRomeIndex = "LAST_SELECTED_MISSION_ROME_INDEX";
    /**
     * LatLng takes latitude, then longitude; centers 1 and 3 and the Rome center share latitude
     * 36.515, while mission 2 lies one degree north at 37.515.
     */
    public static final LatLng mission1Center = new LatLng(36.515, 33.389);
    public static final LatLng mission2Center = new LatLng(37.515, 29.389);
    public static final LatLng mission3Center = new LatLng(36.515, 29.389);
    public static final LatLng romeMissionCenter = new LatLng(36.515, 24.389);
}

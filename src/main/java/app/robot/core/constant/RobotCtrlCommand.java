package app.robot.core.constant;

/**
 * String values written to and read from a robot's shadow: "working_status" commands and
 * statuses, "fan_status", "water_level", "voice_switch", the "error_info" kinds, and the
 * "undisturb_mode" key. Values are compared ignoring case by most readers; the robot reports
 * the same strings that the app sends.
 */
public enum RobotCtrlCommand {
    // Manual direction control, old style; also reported while the robot is being driven.
    ROBOT_CTRL_FRONT("ctrl_forward"),
    ROBOT_CTRL_BACK("ctrl_backward"),
    ROBOT_CTRL_LEFT("ctrl_left"),
    ROBOT_CTRL_RIGHT("ctrl_right"),
    ROBOT_CTRL_STOP("ctrl_stop"),

    // Manual direction control for robots on the newer direction protocol.
    ROBOT_NEW_CTRL_FRONT("forward"),
    ROBOT_NEW_CTRL_BACK("backward"),
    ROBOT_NEW_CTRL_LEFT("turn_left"),
    ROBOT_NEW_CTRL_RIGHT("turn_right"),
    ROBOT_NEW_CTRL_STOP("stop"),

    // Clean modes, sent as commands and reported back while cleaning.
    ROBOT_CTRL_MODE_AUTO("auto_clean"),
    ROBOT_CTRL_MODE_EDGE("edge_clean"),
    ROBOT_CTRL_MODE_SPOT("spot_clean"),
    ROBOT_CTRL_MODE_FIXED("fixed_clean"),
    ROBOT_CTRL_MODE_Z("z_clean"),
    ROBOT_CTRL_MODE_PLAN("plan_clean"),
    ROBOT_CTRL_MODE_PLAN2("smart_clean"),
    ROBOT_CTRL_MODE_ROOM("room_clean"),
    ROBOT_CTRL_MODE_MOPPING("mopping_clean"),
    PLANNING_RECT("planning_rect"),
    PLANNING_LOCATION("planning_location"),
    ROBOT_CTRL_START_UP("start_up"),
    ROBOT_EDGE_DETECT("edge_detect"),

    // Stop, return to charge, find the robot, clear its map.
    ROBOT_CTRL_CLEAN_STOP("standby"),
    ROBOT_CTRL_CLEAN_STOP2("pause"),
    ROBOT_CTRL_CLEAN_CHARGE("back_to_charge"),
    ROBOT_LOCATION_ALARM("find_robot"),
    ROBOT_CLEAR_MAP("clear_map"),

    // Statuses reported by the robot.
    ROBOT_WORK_STATUS_WORKING("working"),
    ROBOT_WORK_STATUS_STOP("sleep"),
    ROBOT_POWER_SLEEP("power_sleep"),
    ROBOT_WORK_STATUS_GO_CHARGE("back_to_charge"),
    ROBOT_WORK_STATUS_CHARGING("charging"),
    ROBOT_WORK_STATUS_CHARGING2("direct_charging"),
    ROBOT_WORK_STATUS_CHARGING_3("dock_charging"),
    ROBOT_WORK_STATUS_CHARGE_OVER("charge_over"),
    ROBOT_WORK_STATUS_LOWPOWER("low_power"),
    ROBOT_WORK_STATUS_ERROR("error"),
    ROBOT_WORK_STATUS_CTRL("remote_control"),
    ROBOT_IS_OFF("power_off"),
    REACHABLE("reachable"),
    UNREACHABLE("unreachable"),

    // Firmware upgrade progress; every value starts with "upgrading_" and names its part.
    UPGRADING_DOWNLOAD_WIFI("upgrading_download_wifi"),
    UPGRADING_INSTALL_WIFI("upgrading_install_wifi"),
    UPGRADING_DOWNLOAD_VENDOR("upgrading_download_vendor"),
    UPGRADING_INSTALL_VENDOR("upgrading_install_vendor"),
    UPGRADING_DOWNLOAD_CHASSIS("upgrading_download_chassis"),
    UPGRADING_INSTALL_CHASSIS("upgrading_install_chassis"),

    // Fan speeds ("fan_status").
    ROBOT_CTRL_SPEED_STOP("off"),
    ROBOT_CTRL_SPEED_SOUND_STOP("quiet"),
    ROBOT_CTRL_SPEED_SOUND_STOP_2("silent"),
    ROBOT_CTRL_SPEED_NORMAL("normal"),
    ROBOT_CTRL_SPEED_STRONG("strong"),
    ROBOT_CTRL_SPEED_MAX("max"),
    ROBOT_HAS_NONE_FAN("no_fan"),

    // Water levels ("water_level").
    ROBOT_WATER_TANK_OFF("off"),
    ROBOT_WATER_TANK_LOW("low"),
    ROBOT_WATER_TANK_DEFAULT("medium"),
    ROBOT_WATER_TANK_HIGH("high"),

    // Voice prompts ("voice_switch").
    ROBOT_VOICE_CTRL_ON("on"),
    ROBOT_VOICE_CTRL_OFF("off"),

    // Do-not-disturb: the shadow key, and the Auto_Type of a quiet-period schedule.
    UNDISTURB_MODE("undisturb_mode"),

    // Fault kinds ("error_info").
    ROBOT_ERROR_LEFT_WHEEL("left_wheel_error"),
    ROBOT_ERROR_RIGHT_WHEEL("right_wheel_error"),
    ROBOT_ERROR_LEFT_BRUSH("left_brush_error"),
    ROBOT_ERROR_RIGHT_BRUSH("right_brush_error"),
    ROBOT_ERROR_SIDE_BRUSH("side_brush_error"),
    ROBOT_ERROR_WHEEL_WINDED("wheel_winded"),
    ROBOT_ERROR_GUN_SHUA("roller_brush_error"),
    ROBOT_ERROR_FLOATING("wheel_floating"),
    ROBOT_ERROR_COLLISION("collision_error"),
    ROBOT_ERROR_GROUND("cliff_error"),
    ROBOT_ERROR_FAN("fan_error"),
    ROBOT_ERROR_STUCK("stuck"),
    ROBOT_ERROR_BE_TRAPPED("be_trapped"),
    ROBOT_ERROR_TRAPPED("trapped"),
    ROBOT_ERROR_COVER_STUCK("laser_cover_stuck"),
    ROBOT_ERROR_LASER_HEAD("laser_head_error"),
    ROBOT_ERROR_WALL_BLOCKED("wall_sensor_blocked"),
    ROBOT_ERROR_VIR_WALL_FORB("virtual_wall_forbidden"),
    ROBOT_ERROR_CHARGE("charge_fault"),
    ROBOT_ERROR_CHARGE_FOUND("charger_not_found"),
    ROBOT_ERROR_CHARGE_ERROR("charge_error"),
    ROBOT_CHARGING_ERROR("abnormal_charging"),
    ROBOT_BOTTOM_NOT_OPENED_WHEN_CHARGING("bottom_switch_off"),
    ROBOT_ERROR_DUSTBOX("dustbox_missing"),
    ROBOT_ERROR_DUSTBOX2("dustbox_full"),
    ROBOT_ERROR_LOWPOWER("low_battery"),
    ROBOT_ERROR_CAMERA_CONTACT_FAIL("camera_connect_fail"),
    ROBOT_ERROR_LIDAR_CONNECT_FAIL("lidar_connect_fail"),
    ROBOT_ERROR_TANK("water_tank_error"),
    ROBOT_ERROR_SPEAKER("speaker_error"),
    ROBOT_ERROR_NO_WATER_BOX("no_water_box"),
    ROBOT_ERROR_NO_WATER_MOP("no_mop"),
    ROBOT_ERROR_WATER_BOX_EMPTY("water_box_empty"),
    ROBOT_ERROR_60017("error_60017"),
    ROBOT_ERROR_60019("error_60019"),
    ROBOT_ERROR_60024("error_60024"),
    ROBOT_ERROR_60026("error_60026"),
    ROBOT_ERROR_60028("error_60028"),
    ROBOT_ERROR_60029("error_60029"),
    ROBOT_ERROR_60031("error_60031"),
    ROBOT_ERROR_60032("error_60032");

    /**
     * The string as it appears in the shadow.
     */
    public final String value;

    RobotCtrlCommand(String value) {
        this.value = value;
    }
}

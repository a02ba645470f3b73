/*
 * Mutable holder that other code fills through setters, one field per reported value, and that
 * Android copies between components as a Parcelable. writeToParcel walks every field in a fixed
 * order, and the Parcel constructor reads them back in that same order, so the two lists form one
 * contract. Adding, removing or reordering a field on only one side moves every later read onto
 * the wrong data. Nested Contact, RobotStatus and ProtoInfo objects travel inside the same parcel.
 * Arrays and the list are held by reference in memory but come back from a parcel as new objects.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Everything the app knows about one robot: its contact and thing identity, the room it is in,
 * its status, and the state fields its shadow reports (versions, map, walls, zones, paths).
 */
public class RobotInfo implements Parcelable {
    /**
     * Written with writeParcelable, so Contact has to be Parcelable. It stays null unless a
     * constructor or setContact supplies one, and a null contact also comes back from the parcel
     * as null.
     */
    private Contact contact;
    /**
     * Gets the same parcel handling as contact, through RobotStatus's own Parcelable support. Only
     * setmRobotStatus or the parcel fills it.
     */
    private RobotStatus mRobotStatus;
    /** Built from the robot server's reply. */
    private boolean fromServer;
    /** Reached through the cloud (thing shadow) rather than the robot server. */
    private boolean isAwsRobot;
    /**
     * Every String field from here on starts as null and is stored exactly as its setter receives
     * it, with no trimming or checks, so code that reads these values has to handle null.
     */
    private String Thing_Name;
    private String Identity_Id;
    private String Region_Info;
    private String Thing_Region;
    private String familyId;
    private String roomId;
    private String Image_Url;
    private String sub_type;
    /**
     * Plain flags that default to false. In the parcel each one takes a single byte, 1 for true
     * and 0 for false.
     */
    private boolean simpleWifi;
    private boolean displayAnim;
    private boolean doorMangicRight;
    private boolean drawTrack;
    /**
     * An int that defaults to 0, so an unset value reads the same as an explicit 0.
     */
    private int userRight;
    /**
     * The avatar arrays are kept by reference: the setter does not copy, so edits to the caller's
     * array show up here until a parcel round trip hands back a fresh array.
     */
    private byte[] bigAvatar;
    private byte[] smallAvatar;
    private String working_status_str;
    private String reported_working_status_str;
    /**
     * The int and string forms of the reported status sit side by side. Nothing here keeps them in
     * step, so each setter updates only its own field.
     */
    private int reported_working_status;
    private int reported_fan_status;
    private String reported_water_level_tab;
    private String reported_water_level;
    private String reported_voice_switch;
    private int extend_function_flag;
    private String tutk_uid;
    private String tutk_secret;
    private String device_2_app_proto_version;
    /**
     * Nested Parcelable, written and read inside this object's parcel through ProtoInfo's CREATOR.
     */
    private ProtoInfo protoInfo;
    private String undisturb_mode;
    private String version_info;
    private String voicepack_id;
    private String save_map;
    private String hardware_platform;
    private String uv_lamp;
    private boolean ymop_mode;
    /**
     * The robot's position is kept as strings. This class never parses them, so number checks
     * belong to whoever reads them.
     */
    private String robotX;
    private String robotY;
    private int pointNum;
    private int cleanTime;
    /**
     * Whatever List the setter receives is kept as is, but after a parcel round trip it comes back
     * as a new ArrayList, or null if it was null.
     */
    private List<Integer> robotPoint;
    /**
     * Points and corner positions are kept as arrays that are stored and returned by reference, so
     * changing a returned array changes this object too.
     */
    private float[] charger_point;
    private float[] goto_point;
    private int[] ul_pos;
    private int[] dr_pos;
    private String map_data;
    private int full_map_version;
    /**
     * Wall and path coordinates are held as strings, with their point counts in separate ints. The
     * class never checks that a count agrees with its string.
     */
    private String wall_line_x;
    private String wall_line_y;
    private String wall_rect_x;
    private String wall_rect_y;
    private int wall_line_point_num;
    private int wall_rect_point_num;
    private String goto_path_x;
    private String goto_path_y;
    private int current_status_percentage;
    private String firmware_version;
    private String yugong_software_version;
    private String vendor_software_version;
    private String vendor780_software_version;
    private String vendor_firmware_version;
    private String vendor_system_version;
    /**
     * Each zone, rect, line or path is split into an x array and a y array. Nothing here checks
     * that the two arrays of a pair have the same length, so callers must keep index i of both
     * arrays describing the same point.
     */
    private float[] forbidden_zone_x;
    private float[] forbidden_zone_y;
    private float[] planning_rect_x;
    private float[] planning_rect_y;
    private float[] laser_wall_line_x;
    private float[] laser_wall_line_y;
    private float[] laser_goto_path_x;
    private float[] laser_goto_path_y;
    private float[] mop_forbidden_zone_x;
    private float[] mop_forbidden_zone_y;
    /**
     * Integer arrays with no layout stated in this class. Like the float arrays, each goes into
     * the parcel as a length followed by the values.
     */
    private int[] virtual_line_info;
    private int[] virtual_rect_info;
    private int[] forbidden_rect_info;

    /**
     * Leaves every field at its Java default: null references, false flags and zero numbers.
     */
    public RobotInfo() {
    }

    /**
     * Sets only the source flag; contact stays null until setContact is called.
     */
    public RobotInfo(boolean fromServer) {
        this.fromServer = fromServer;
    }

    /**
     * Sets both the source flag and the contact in one step.
     */
    public RobotInfo(boolean fromServer, Contact contact) {
        this.fromServer = fromServer;
        this.contact = contact;
    }

    /**
     * Same as the previous constructor, with fromServer left false.
     */
    public RobotInfo(Contact contact) {
        this.contact = contact;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public RobotStatus getmRobotStatus() {
        return mRobotStatus;
    }

    public void setmRobotStatus(RobotStatus mRobotStatus) {
        this.mRobotStatus = mRobotStatus;
    }

    public boolean getIsAwsRobot() {
        return isAwsRobot;
    }

    public void setIsAwsRobot(boolean isAwsRobot) {
        this.isAwsRobot = isAwsRobot;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public void setRegion_Info(String Region_Info) {
        this.Region_Info = Region_Info;
    }

    public void setThing_Region(String Thing_Region) {
        this.Thing_Region = Thing_Region;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setImage_Url(String Image_Url) {
        this.Image_Url = Image_Url;
    }

    public String getSub_type() {
        return sub_type;
    }

    public boolean isSimpleWifi() {
        return simpleWifi;
    }

    public void setSimpleWifi(boolean simpleWifi) {
        this.simpleWifi = simpleWifi;
    }

    public boolean isDisplayAnim() {
        return displayAnim;
    }

    public void setDisplayAnim(boolean displayAnim) {
        this.displayAnim = displayAnim;
    }

    public boolean isDoorMangicRight() {
        return doorMangicRight;
    }

    public void setDoorMangicRight(boolean doorMangicRight) {
        this.doorMangicRight = doorMangicRight;
    }

    public boolean isDrawTrack() {
        return drawTrack;
    }

    public void setDrawTrack(boolean drawTrack) {
        this.drawTrack = drawTrack;
    }

    public int getUserRight() {
        return userRight;
    }

    public void setUserRight(int userRight) {
        this.userRight = userRight;
    }

    public void setBigAvatar(byte[] bigAvatar) {
        this.bigAvatar = bigAvatar;
    }

    public void setSmallAvatar(byte[] smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public String getWorking_status_str() {
        return working_status_str;
    }

    public void setWorking_status_str(String working_status_str) {
        this.working_status_str = working_status_str;
    }

    public void setReported_working_status_str(String reported_working_status_str) {
        this.reported_working_status_str = reported_working_status_str;
    }

    public int getReported_working_status() {
        return reported_working_status;
    }

    public void setReported_working_status(int reported_working_status) {
        this.reported_working_status = reported_working_status;
    }

    public void setReported_fan_status(int reported_fan_status) {
        this.reported_fan_status = reported_fan_status;
    }

    public void setReported_water_level_tab(String reported_water_level_tab) {
        this.reported_water_level_tab = reported_water_level_tab;
    }

    public void setReported_water_level(String reported_water_level) {
        this.reported_water_level = reported_water_level;
    }

    public void setReported_voice_switch(String reported_voice_switch) {
        this.reported_voice_switch = reported_voice_switch;
    }

    public void setExtend_function_flag(int extend_function_flag) {
        this.extend_function_flag = extend_function_flag;
    }

    public void setTutk_uid(String tutk_uid) {
        this.tutk_uid = tutk_uid;
    }

    public void setTutk_secret(String tutk_secret) {
        this.tutk_secret = tutk_secret;
    }

    public void setDevice_2_app_proto_version(String device_2_app_proto_version) {
        this.device_2_app_proto_version = device_2_app_proto_version;
    }

    public ProtoInfo getProtoInfo() {
        return protoInfo;
    }

    public void setProtoInfo(ProtoInfo protoInfo) {
        this.protoInfo = protoInfo;
    }

    public String getUndisturb_mode() {
        return undisturb_mode;
    }

    public void setUndisturb_mode(String undisturb_mode) {
        this.undisturb_mode = undisturb_mode;
    }

    public String getVersion_info() {
        return version_info;
    }

    public void setVersion_info(String version_info) {
        this.version_info = version_info;
    }

    public String getVoicepack_id() {
        return voicepack_id;
    }

    public void setVoicepack_id(String voicepack_id) {
        this.voicepack_id = voicepack_id;
    }

    public String getSave_map() {
        return save_map;
    }

    public void setSave_map(String save_map) {
        this.save_map = save_map;
    }

    public String getHardware_platform() {
        return hardware_platform;
    }

    public void setHardware_platform(String hardware_platform) {
        this.hardware_platform = hardware_platform;
    }

    public void setUv_lamp(String uv_lamp) {
        this.uv_lamp = uv_lamp;
    }

    public void setYmop_mode(boolean ymop_mode) {
        this.ymop_mode = ymop_mode;
    }

    public String getRobotX() {
        return robotX;
    }

    public void setRobotX(String robotX) {
        this.robotX = robotX;
    }

    public String getRobotY() {
        return robotY;
    }

    public void setRobotY(String robotY) {
        this.robotY = robotY;
    }

    public int getPointNum() {
        return pointNum;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    /**
     * Returns the live list, not a copy, so adding or removing points through it changes this
     * object.
     */
    public List<Integer> getRobotPoint() {
        return robotPoint;
    }

    /**
     * Keeps the caller's list itself, so the caller and this object share any later changes.
     */
    public void setRobotPoint(List<Integer> robotPoint) {
        this.robotPoint = robotPoint;
    }

    public void setCharger_point(float[] charger_point) {
        this.charger_point = charger_point;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object.
     */
    public float[] getGoto_point() {
        return goto_point;
    }

    public void setGoto_point(float[] goto_point) {
        this.goto_point = goto_point;
    }

    public void setUl_pos(int[] ul_pos) {
        this.ul_pos = ul_pos;
    }

    public void setDr_pos(int[] dr_pos) {
        this.dr_pos = dr_pos;
    }

    public void setMap_data(String map_data) {
        this.map_data = map_data;
    }

    public void setFull_map_version(int full_map_version) {
        this.full_map_version = full_map_version;
    }

    public String getWall_line_x() {
        return wall_line_x;
    }

    public void setWall_line_x(String wall_line_x) {
        this.wall_line_x = wall_line_x;
    }

    public String getWall_line_y() {
        return wall_line_y;
    }

    public void setWall_line_y(String wall_line_y) {
        this.wall_line_y = wall_line_y;
    }

    public String getWall_rect_x() {
        return wall_rect_x;
    }

    public void setWall_rect_x(String wall_rect_x) {
        this.wall_rect_x = wall_rect_x;
    }

    public String getWall_rect_y() {
        return wall_rect_y;
    }

    public void setWall_rect_y(String wall_rect_y) {
        this.wall_rect_y = wall_rect_y;
    }

    public void setWall_line_point_num(int wall_line_point_num) {
        this.wall_line_point_num = wall_line_point_num;
    }

    public void setWall_rect_point_num(int wall_rect_point_num) {
        this.wall_rect_point_num = wall_rect_point_num;
    }

    public void setGoto_path_x(String goto_path_x) {
        this.goto_path_x = goto_path_x;
    }

    public void setGoto_path_y(String goto_path_y) {
        this.goto_path_y = goto_path_y;
    }

    public int getCurrent_status_percentage() {
        return current_status_percentage;
    }

    /**
     * Stored as given; nothing here limits it to the range 0 to 100.
     */
    public void setCurrent_status_percentage(int current_status_percentage) {
        this.current_status_percentage = current_status_percentage;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public String getYugong_software_version() {
        return yugong_software_version;
    }

    public void setYugong_software_version(String yugong_software_version) {
        this.yugong_software_version = yugong_software_version;
    }

    public String getVendor_software_version() {
        return vendor_software_version;
    }

    public void setVendor_software_version(String vendor_software_version) {
        this.vendor_software_version = vendor_software_version;
    }

    public void setVendor780_software_version(String vendor780_software_version) {
        this.vendor780_software_version = vendor780_software_version;
    }

    public String getVendor_firmware_version() {
        return vendor_firmware_version;
    }

    public void setVendor_firmware_version(String vendor_firmware_version) {
        this.vendor_firmware_version = vendor_firmware_version;
    }

    public String getVendor_system_version() {
        return vendor_system_version;
    }

    public void setVendor_system_version(String vendor_system_version) {
        this.vendor_system_version = vendor_system_version;
    }

    /**
     * The forbidden-zone x and y arrays are set separately, so setting one without the other
     * leaves them out of step until both are set.
     */
    public float[] getForbidden_zone_x() {
        return forbidden_zone_x;
    }

    public void setForbidden_zone_x(float[] forbidden_zone_x) {
        this.forbidden_zone_x = forbidden_zone_x;
    }

    public float[] getForbidden_zone_y() {
        return forbidden_zone_y;
    }

    public void setForbidden_zone_y(float[] forbidden_zone_y) {
        this.forbidden_zone_y = forbidden_zone_y;
    }

    public float[] getPlanning_rect_x() {
        return planning_rect_x;
    }

    public void setPlanning_rect_x(float[] planning_rect_x) {
        this.planning_rect_x = planning_rect_x;
    }

    public float[] getPlanning_rect_y() {
        return planning_rect_y;
    }

    public void setPlanning_rect_y(float[] planning_rect_y) {
        this.planning_rect_y = planning_rect_y;
    }

    public float[] getLaser_wall_line_x() {
        return laser_wall_line_x;
    }

    public void setLaser_wall_line_x(float[] laser_wall_line_x) {
        this.laser_wall_line_x = laser_wall_line_x;
    }

    public float[] getLaser_wall_line_y() {
        return laser_wall_line_y;
    }

    public void setLaser_wall_line_y(float[] laser_wall_line_y) {
        this.laser_wall_line_y = laser_wall_line_y;
    }

    public float[] getLaser_goto_path_x() {
        return laser_goto_path_x;
    }

    public void setLaser_goto_path_x(float[] laser_goto_path_x) {
        this.laser_goto_path_x = laser_goto_path_x;
    }

    public float[] getLaser_goto_path_y() {
        return laser_goto_path_y;
    }

    public void setLaser_goto_path_y(float[] laser_goto_path_y) {
        this.laser_goto_path_y = laser_goto_path_y;
    }

    public void setMop_forbidden_zone_x(float[] mop_forbidden_zone_x) {
        this.mop_forbidden_zone_x = mop_forbidden_zone_x;
    }

    public void setMop_forbidden_zone_y(float[] mop_forbidden_zone_y) {
        this.mop_forbidden_zone_y = mop_forbidden_zone_y;
    }

    public int[] getVirtual_line_info() {
        return virtual_line_info;
    }

    public void setVirtual_line_info(int[] virtual_line_info) {
        this.virtual_line_info = virtual_line_info;
    }

    public int[] getVirtual_rect_info() {
        return virtual_rect_info;
    }

    public void setVirtual_rect_info(int[] virtual_rect_info) {
        this.virtual_rect_info = virtual_rect_info;
    }

    public int[] getForbidden_rect_info() {
        return forbidden_rect_info;
    }

    public void setForbidden_rect_info(int[] forbidden_rect_info) {
        this.forbidden_rect_info = forbidden_rect_info;
    }

    /**
     * Returns 0 because none of the fields written below is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in one fixed order and passes flags on to the nested Parcelables. The
     * Parcel constructor must read back the same types in the same order, because a Parcel has no
     * field names to match on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its content, so a null contact or
        // status is written as a null marker and read back as null.
        dest.writeParcelable(this.contact, flags);
        dest.writeParcelable(this.mRobotStatus, flags);
        // Booleans go in as one byte each. With fromServer true the byte is 1, and the
        // constructor's check 1 != 0 gives true again.
        dest.writeByte(this.fromServer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAwsRobot ? (byte) 1 : (byte) 0);
        dest.writeString(this.Thing_Name);
        dest.writeString(this.Identity_Id);
        dest.writeString(this.Region_Info);
        dest.writeString(this.Thing_Region);
        dest.writeString(this.familyId);
        dest.writeString(this.roomId);
        dest.writeString(this.Image_Url);
        dest.writeString(this.sub_type);
        dest.writeByte(this.simpleWifi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.displayAnim ? (byte) 1 : (byte) 0);
        dest.writeByte(this.doorMangicRight ? (byte) 1 : (byte) 0);
        dest.writeByte(this.drawTrack ? (byte) 1 : (byte) 0);
        dest.writeInt(this.userRight);
        // writeByteArray writes the length before the bytes and also accepts null, which the
        // reader's createByteArray turns back into null.
        dest.writeByteArray(this.bigAvatar);
        dest.writeByteArray(this.smallAvatar);
        dest.writeString(this.working_status_str);
        dest.writeString(this.reported_working_status_str);
        dest.writeInt(this.reported_working_status);
        dest.writeInt(this.reported_fan_status);
        dest.writeString(this.reported_water_level_tab);
        dest.writeString(this.reported_water_level);
        dest.writeString(this.reported_voice_switch);
        dest.writeInt(this.extend_function_flag);
        dest.writeString(this.tutk_uid);
        dest.writeString(this.tutk_secret);
        dest.writeString(this.device_2_app_proto_version);
        // protoInfo travels inside this parcel. Any change to ProtoInfo's own field order only has
        // to stay matched within ProtoInfo, not here.
        dest.writeParcelable(this.protoInfo, flags);
        dest.writeString(this.undisturb_mode);
        dest.writeString(this.version_info);
        dest.writeString(this.voicepack_id);
        dest.writeString(this.save_map);
        dest.writeString(this.hardware_platform);
        dest.writeString(this.uv_lamp);
        dest.writeByte(this.ymop_mode ? (byte) 1 : (byte) 0);
        dest.writeString(this.robotX);
        dest.writeString(this.robotY);
        dest.writeInt(this.pointNum);
        dest.writeInt(this.cleanTime);
        // writeList writes a size and then each element with a type tag, so the boxed Integers can
        // be read back without knowing the list's original class.
        dest.writeList(this.robotPoint);
        // A float array is written as its length followed by its values: {1.5f, 2.0f} becomes 2,
        // 1.5, 2.0, and createFloatArray reads the 2 before allocating a new array of that size.
        dest.writeFloatArray(this.charger_point);
        dest.writeFloatArray(this.goto_point);
        dest.writeIntArray(this.ul_pos);
        dest.writeIntArray(this.dr_pos);
        dest.writeString(this.map_data);
        dest.writeInt(this.full_map_version);
        dest.writeString(this.wall_line_x);
        dest.writeString(this.wall_line_y);
        dest.writeString(this.wall_rect_x);
        dest.writeString(this.wall_rect_y);
        dest.writeInt(this.wall_line_point_num);
        dest.writeInt(this.wall_rect_point_num);
        dest.writeString(this.goto_path_x);
        dest.writeString(this.goto_path_y);
        dest.writeInt(this.current_status_percentage);
        // The version strings follow one another. Swapping two of them here without swapping the
        // matching reads would quietly exchange their values, since both sides are plain strings.
        dest.writeString(this.firmware_version);
        dest.writeString(this.yugong_software_version);
        dest.writeString(this.vendor_software_version);
        dest.writeString(this.vendor780_software_version);
        dest.writeString(this.vendor_firmware_version);
        dest.writeString(this.vendor_system_version);
        // Each x array is written right before its y array, matching the pairs the constructor
        // reads back.
        dest.writeFloatArray(this.forbidden_zone_x);
        dest.writeFloatArray(this.forbidden_zone_y);
        dest.writeFloatArray(this.planning_rect_x);
        dest.writeFloatArray(this.planning_rect_y);
        dest.writeFloatArray(this.laser_wall_line_x);
        dest.writeFloatArray(this.laser_wall_line_y);
        dest.writeFloatArray(this.laser_goto_path_x);
        dest.writeFloatArray(this.laser_goto_path_y);
        dest.writeFloatArray(this.mop_forbidden_zone_x);
        dest.writeFloatArray(this.mop_forbidden_zone_y);
        dest.writeIntArray(this.virtual_line_info);
        dest.writeIntArray(this.virtual_rect_info);
        // This is the last write. A new field has to be appended here and read at the end of the
        // constructor, or later reads land on the wrong data.
        dest.writeIntArray(this.forbidden_rect_info);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected RobotInfo(Parcel in) {
        // readParcelable uses Contact's class loader to look up the CREATOR that rebuilds the
        // nested contact.
        this.contact = in.readParcelable(Contact.class.getClassLoader());
        this.mRobotStatus = in.readParcelable(RobotStatus.class.getClassLoader());
        // Any non-zero byte counts as true, matching the 1 or 0 that writeToParcel writes.
        this.fromServer = in.readByte() != 0;
        this.isAwsRobot = in.readByte() != 0;
        this.Thing_Name = in.readString();
        this.Identity_Id = in.readString();
        this.Region_Info = in.readString();
        this.Thing_Region = in.readString();
        this.familyId = in.readString();
        this.roomId = in.readString();
        this.Image_Url = in.readString();
        this.sub_type = in.readString();
        this.simpleWifi = in.readByte() != 0;
        this.displayAnim = in.readByte() != 0;
        this.doorMangicRight = in.readByte() != 0;
        this.drawTrack = in.readByte() != 0;
        this.userRight = in.readInt();
        // createByteArray returns a new array, or null when null was written, so the rebuilt robot
        // shares no avatar bytes with the sender.
        this.bigAvatar = in.createByteArray();
        this.smallAvatar = in.createByteArray();
        this.working_status_str = in.readString();
        this.reported_working_status_str = in.readString();
        this.reported_working_status = in.readInt();
        this.reported_fan_status = in.readInt();
        this.reported_water_level_tab = in.readString();
        this.reported_water_level = in.readString();
        this.reported_voice_switch = in.readString();
        this.extend_function_flag = in.readInt();
        this.tutk_uid = in.readString();
        this.tutk_secret = in.readString();
        this.device_2_app_proto_version = in.readString();
        // Must sit at the same position as writeParcelable(protoInfo) in writeToParcel, between
        // device_2_app_proto_version and undisturb_mode.
        this.protoInfo = in.readParcelable(ProtoInfo.class.getClassLoader());
        this.undisturb_mode = in.readString();
        this.version_info = in.readString();
        this.voicepack_id = in.readString();
        this.save_map = in.readString();
        this.hardware_platform = in.readString();
        this.uv_lamp = in.readString();
        this.ymop_mode = in.readByte() != 0;
        this.robotX = in.readString();
        this.robotY = in.readString();
        this.pointNum = in.readInt();
        this.cleanTime = in.readInt();
        // Returns a new ArrayList of the tagged values that writeList wrote, or null if robotPoint
        // was null when written.
        this.robotPoint = in.readArrayList(Integer.class.getClassLoader());
        // createFloatArray reads the length first and returns a fresh array, or null if null was
        // written.
        this.charger_point = in.createFloatArray();
        this.goto_point = in.createFloatArray();
        this.ul_pos = in.createIntArray();
        this.dr_pos = in.createIntArray();
        this.map_data = in.readString();
        this.full_map_version = in.readInt();
        this.wall_line_x = in.readString();
        this.wall_line_y = in.readString();
        this.wall_rect_x = in.readString();
        this.wall_rect_y = in.readString();
        this.wall_line_point_num = in.readInt();
        this.wall_rect_point_num = in.readInt();
        this.goto_path_x = in.readString();
        this.goto_path_y = in.readString();
        this.current_status_percentage = in.readInt();
        // Reads the six version strings in the order they were written. A mismatch would not
        // throw; it would only move values between fields.
        this.firmware_version = in.readString();
        this.yugong_software_version = in.readString();
        this.vendor_software_version = in.readString();
        this.vendor780_software_version = in.readString();
        this.vendor_firmware_version = in.readString();
        this.vendor_system_version = in.readString();
        // Reads each x array before its y array, the same pairing writeToParcel uses.
        this.forbidden_zone_x = in.createFloatArray();
        this.forbidden_zone_y = in.createFloatArray();
        this.planning_rect_x = in.createFloatArray();
        this.planning_rect_y = in.createFloatArray();
        this.laser_wall_line_x = in.createFloatArray();
        this.laser_wall_line_y = in.createFloatArray();
        this.laser_goto_path_x = in.createFloatArray();
        this.laser_goto_path_y = in.createFloatArray();
        this.mop_forbidden_zone_x = in.createFloatArray();
        this.mop_forbidden_zone_y = in.createFloatArray();
        this.virtual_line_info = in.createIntArray();
        this.virtual_rect_info = in.createIntArray();
        // This is the last read. After it, the Parcel's position is just past this robot's data,
        // so anything written after it in the same Parcel is read next.
        this.forbidden_rect_info = in.createIntArray();
    }

    /**
     * Android looks up this static CREATOR whenever a RobotInfo is read from a Parcel. It only
     * forwards to the protected constructor.
     */
    public static final Creator<RobotInfo> CREATOR = new Creator<RobotInfo>() {
        @Override
        public RobotInfo createFromParcel(Parcel source) {
            return new RobotInfo(source);
        }

        @Override
        public RobotInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, for Parcel to fill when reading
            // arrays of RobotInfo.
            return new RobotInfo[size];
        }
    };
}

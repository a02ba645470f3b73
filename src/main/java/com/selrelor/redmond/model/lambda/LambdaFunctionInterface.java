/*
 * Declares the cloud operations the app can call as AWS Lambda functions, one Java method per
 * function. An instance comes from the AWS Mobile SDK's LambdaInvokerFactory, which builds a
 * proxy. Calling a method on the proxy serializes its single argument to JSON, invokes the Lambda
 * function named after the method, and binds the JSON reply to the declared return type. Most
 * calls use typed request and result classes from this package. The history-map, reuse-map and
 * WebSocket calls take a loose Map<String, Object>, and several calls return a raw Gson JsonObject
 * that the caller must read by key. Each proxy call blocks until the function answers or fails.
 */
package com.selrelor.redmond.model.lambda;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;
import com.google.gson.JsonObject;
import com.selrelor.redmond.model.HistoryMapListResponse;
import com.selrelor.redmond.model.HistoryMapStatisticsResponse;
import com.selrelor.redmond.model.SpecifyHistoryMapResponse;

import java.util.Map;

public interface LambdaFunctionInterface {

    // 查询所有设备
    @LambdaFunction
    DeviceQueryResult Redmond_User_Query_All_Thing(
            RequestBaseInfo requestBaseInfo);

    // 获取机器报错内容
    @LambdaFunction
    DeviceMessageResult User_Get_Device_Message(
            DeviceMessageRequest request);

    // 删除报错记录
    @LambdaFunction
    DeleteMessageResult User_Del_Device_Message(
            DeleteMessageRequest request);

    // App查询昵称
    @LambdaFunction
    ResultQueryNickName Redmond_User_Query_Nickname(
            QueryNickNameRequest request);

    // App更新用户昵称
    @LambdaFunction
    BaseLambdaResultInfo Redmond_User_Update_Nickname(
            UpdateNickNameRequest requestInfo);


    // 分享机器
    @LambdaFunction
    BaseLambdaResultInfo Redmond_Admin_Share_Thing(
            RequestShareDevice requestInfo);

    // 删除关联机器
    @LambdaFunction
    BaseLambdaResultInfo Redmond_Admin_Delete_Thing_Contact(
            RequestDeleteContact requestInfo
    );

    // 查询关联机器
    @LambdaFunction
    AdminQueryResultInfo Redmond_Admin_Query_Thing_Contact(
            RequestBaseAboutRobot requestInfo
    );

    // 删除机器(房间)
    @LambdaFunction
    BaseLambdaResultInfo Redmond_User_Delete_Thing_By_Room(
            RequestBaseAboutRobot requestInfo
    );

    // 设置机器(修改房间信息)
    @LambdaFunction
    BaseLambdaResultInfo Redmond_User_Update_ThingInfo_By_Room(
            RequestUpdateRobot requestInfo
    );

    // 查询定时任务
    @LambdaFunction
    ResultQueryAuto Redmond_User_Query_Auto_By_Thing(
            RequestBaseAboutRobot requestInfo);

    // 增加定时任务
    @LambdaFunction
    BaseLambdaResultInfo Redmond_User_Add_Auto_By_Thing(
            RequestUpdateAuto requestInfo
    );

    // 修改定时任务
    @LambdaFunction
    BaseLambdaResultInfo Redmond_User_Update_Auto_By_AutoId(
            RequestUpdateAuto requestInfo
    );

    // 删除定时任务
    @LambdaFunction
    BaseLambdaResultInfo Redmond_User_Delete_Auto_By_AutoId(
            RequestDeleteAuto requestInfo
    );

    // 获取当前地图
    @LambdaFunction
    BaseLambdaResultInfo Device_Get_Current_Map(
            RequestCurrentMap request);

    // 设备管理
    @LambdaFunction
    DeviceManagerResult Device_Manager_V2(
            ConfigThingInfo request);

    // 获取语音包列表
    @LambdaFunction
    ResultVoicePackage Redmond_Get_Thing_VoicePackage(
            RequestVoicePackage request);

    // 检测版本
    @LambdaFunction
    ResultCheckVersion Redmond_Thing_Upgrade_Version_Detection(
            RequestCheckVersion request);

    // 检测设备版本
    @LambdaFunction
    ResultCheckDeviceVersion Thing_Upgrade_Version_Detection_V2(
            CheckDeviceVersionRequest request);


    // 查询历史地图列表-云端
    @LambdaFunction
    HistoryMapListResponse Redmond_Get_History_Map_List(
            Map<String, Object> request);

    // 查询历史地图统计-云端
    @LambdaFunction
    HistoryMapStatisticsResponse Redmond_Get_History_Map_Statistics(
            Map<String, Object> request);

    // 查询指定历史地图
    @LambdaFunction
    SpecifyHistoryMapResponse Redmond_Get_Specify_History_Map(
            Map<String, Object> request);

    // 删除云端地图
    @LambdaFunction
    JsonObject Redmond_Delete_History_Map(
            Map<String, Object> request);


    // 调用云端接口重用地图
    @LambdaFunction
    JsonObject Redmond_Reuse_Map_Handler(
            Map<String, Object> request);

    // WebSocket 请求处理
    @LambdaFunction
    JsonObject App_SDK_WebSocket_Handler(
            Map<String, Object> request);

    // 获取地图
    @LambdaFunction
    JsonObject Redmond_Get_Current_Map(RequestCurrentMap req);


    // 上报推送 token
    @LambdaFunction
    BaseLambdaResultInfo WeBack_Post_User_Push_Token(
            GcmTokenRequest request);

    // 查询服务器时间
    @LambdaFunction
    ResultTimestamp WeBack_Get_Timestamp(
            RequestTimestamp request);

    // APP 设置倒计时任务
    @LambdaFunction
    BaseLambdaResultInfo User_Add_Countdown_By_Thing(
            AddCountdownRequest request);

    // APP 修改倒计时任务
    @LambdaFunction
    BaseLambdaResultInfo User_Update_Countdown_By_AutoId(
            ModifierCountdownRequest request);

    // APP 删除倒计时任务
    @LambdaFunction
    BaseLambdaResultInfo User_Delete_Countdown_By_AutoId(
            DeleteCountdownRequest request);

    // APP 查询倒计时任务
    @LambdaFunction
    QueryCountdownResult User_Query_Countdown_By_Thing(
            QueryBespokeRequest request);

    // YG 商业推广
    @LambdaFunction
    DiscoveryResponse YG_Commercial_Promotion(
            DiscoveryRequest request);

    // 查询门磁推送状态
    @LambdaFunction
    ResultQureyThingDoorMagnic Admin_Query_Thing_DoorMagnic(
            QueryThingDoorMagnicRequest request);

    // 开关设备门磁推送
    @LambdaFunction
    BaseLambdaResultInfo Admin_Update_DoorMagnic_Push_OnOff(
            UpdateDMPushOnOffRequest request);

    // 添加门磁关联联系方式
    @LambdaFunction
    BaseLambdaResultInfo Admin_Add_DoorMagnic_Contact(
            AddDoorMagnicContactRequest request);

    // 修改门磁昵称
    @LambdaFunction
    BaseLambdaResultInfo Admin_Update_DoorMagnic_Nick_Name(
            UpdateDMNickNameRequest request);

    // 删除门磁联系人
    @LambdaFunction
    BaseLambdaResultInfo Admin_Delete_DoorMagnic_Contact(
            DelDoorMagnicContactRequest request);

    // 查询门磁关联联系人
    @LambdaFunction
    QueryDoorMagnicContactResult Admin_Query_DoorMagnic_Contact(
            QueryDMContactRequest request);

    // 绑定门磁
    @LambdaFunction
    BaseLambdaResultInfo Admin_Add_DoorMagnic(
            AddDoorMagnicRequest request);

    // 解绑门磁
    @LambdaFunction
    BaseLambdaResultInfo Admin_Delete_DoorMagnic(
            DelDoorMagnicRequest request);


    // 天气获取
    @LambdaFunction
    LambdaWeatherResponse WeBack_Get_Weather(
            LambdaWeatherRequest request);

    // 提问
    @LambdaFunction
    BaseLambdaResultInfo YGCS_User_Submit_Question(
            QuestionRequest2 request);

    // 标记解决
    @LambdaFunction
    BaseLambdaResultInfo YGCS_User_Problem_Solved(
            QuestionRequest2 request);

    // 自动回复
    @LambdaFunction
    AutoResponseResult WeBack_Customer_Service_Auto_Response(
            AutoResponseRequest request);

    // 用户sig
    @LambdaFunction
    GetSigResult WeBack_Get_User_Sig(
            QuestionRequest request);
}

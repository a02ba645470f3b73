/*
 * Lists voice packages for one robot, publishes a use request for a chosen package, and plays a
 * package's audio on the phone. init reads the robot from the intent, sets up the list and runs
 * VoicePackageRequestTask. A play tap stops current playback, or else requests storage permission
 * and marks the item as playing. Packages live in a per-id folder under the voice path. A folder
 * that already holds .mp3 files is played directly; otherwise the .tar.gz is downloaded there,
 * unpacked, and its .mp3 files are played starting from the first. ensureDownloaded,
 * checkArchiveOf and playFile are not private, so other classes in the package can reach them.
 */
package com.selrelor.redmond.activity;

import android.Manifest;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.lambda.BeanVoicePackage;
import com.liulishuo.filedownloader.FileDownloader;
import com.yanzhenjie.permission.AndPermission;

import ui.list.VoicePackageAdapter;
import app.robot.core.task.TaskExecutor;
import app.core.base.util.ArchiveUtils;
import app.util.FileDirectories;
import app.util.GsonHolder;
import app.util.LoadingDialog;
import app.util.Logger;
import app.robot.cloud.RobotCloudService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VoiceActivity extends BaseActivity implements VoicePackageAdapter.VoicePackageListener {

    private RecyclerView recyclerView;
    VoicePackageAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so changes to it appear once the adapter is
     * notified.
     */
    List<BeanVoicePackage> voicePackages = new ArrayList<>();
    String thingName;
    RobotInfo robotInfo;

    /**
     * Created on first playback, reused for later plays, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_voice;
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.voice_recycler_view);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        if (getIntent().getExtras() != null) {
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        } else {
            finishNoAnim();
        }
        titleView.setTitle(R.string.voice_package_txt);
        titleView.setBackBtn(null);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //2.绑定LayoutManager
        recyclerView.setLayoutManager(manager);//可设置布局模式为水平或者竖行
        // 2.设置Adapter
        adapter = new VoicePackageAdapter(this, voicePackages, this, robotInfo);
        recyclerView.setAdapter(adapter);
        loadPackages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void onEventMainThread(EventBean bean) {
        // Event 8109 carries an updated RobotInfo. It replaces the current one only when the thing
        // names match ignoring case, and the adapter is then redrawn with it.
        if (8109 == bean.getWhat()) {
            RobotInfo info = (RobotInfo) bean.getObj();
            if (robotInfo.getThing_Name().equalsIgnoreCase(info.getThing_Name())) {
                robotInfo = info;
                adapter.setRobotInfo(info);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 请求语音包后台
     */
    private void loadPackages() {
        LoadingDialog.showLoading(this, "", true, true);
        VoicePackageRequestTask task = new VoicePackageRequestTask(this);
        TaskExecutor.execute(task);
    }

    @Override
    public void onUse(BeanVoicePackage beanVoicePackage) {
        Logger.print("look------", "\u70b9\u51fb\u4f7f\u7528---");
        RobotCloudService.publishVoicePackageTopic(thingName, beanVoicePackage.getVoice_Package_Info()); // 发送使用topic
    }

    @Override
    public void onPlay(BeanVoicePackage beanVoicePackage) {
        Logger.print("look------", "\u70b9\u51fbplay---");
        // The tap acts as a toggle. While audio plays, the player is stopped and reset and the
        // playing id cleared; otherwise the item is marked playing right away, while permission
        // and loading continue.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            adapter.setPlayingId("");
            adapter.notifyDataSetChanged();
        } else {
            requestStoragePermission(beanVoicePackage);
            adapter.setPlayingId(beanVoicePackage.getVoicePackage_Id());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 申请sd卡权限
     */
    private void requestStoragePermission(BeanVoicePackage bvp) {
        // Both read and write storage permissions are requested, and VoicePermissionListener
        // receives the result together with the package.
        AndPermission.with(this).permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new VoicePermissionListener(this, bvp))
                .start();
    }

    // 访问私有方法checkArchive
    static void checkArchiveOf(VoiceActivity activity, BeanVoicePackage bvp) {
        activity.checkArchive(bvp);
    }

    /**
     * 判断是否有压缩包，有压缩包则收集并播放其中的文件
     * 每一步操作均打印日志
     */
    private void checkArchive(BeanVoicePackage bvp) {
        // Example: for id p1, the archive is the voice path plus p1/p1.tar.gz, and it is unpacked
        // into the voice path plus p1. The unpack result is only logged, and playback starts only
        // if at least one .mp3 is found anywhere under that folder.
        String packId = bvp.getVoicePackage_Id();
        String packDirPath = getPackageDir(packId);  //目录文件路径
        String archiveFilePath = packDirPath + "/" + packId + ".tar.gz";
        Logger.debug("\u538b\u7f29\u6587\u4ef6\u8def\u5f84\uff1a", archiveFilePath);
        File archive = new File(archiveFilePath);
        if (archive.exists()) {//文件存在的话
            boolean isDelete = ArchiveUtils.unpack(archive, packDirPath);
            Logger.debug("\u538b\u7f29\u6587\u4ef6\uff1a\u5b58\u5728", isDelete + archiveFilePath);
            List<String> archiveFiles = new ArrayList<>();
            collectFiles(new File(packDirPath), archiveFiles, null);  //收集文件
            Logger.debug("\u6587\u4ef6\u8def\u5f84\u5730\u5740\uff1a", GsonHolder.getGson().toJson(archiveFiles));
            if (archiveFiles.size() > 0) {
                playPackageFiles(bvp.getVoicePackage_Id(), null);
            }
        } else {
            Logger.debug("\u538b\u7f29\u6587\u4ef6\uff1a\u4e0d\u5b58\u5728", archiveFilePath);
        }
    }

    /**
     * Has four outcomes. A folder with at least one .mp3 beneath it plays at once, and a folder
     * with none is downloaded into again. A missing folder is created and downloaded into. If
     * mkdirs fails, for example because a plain file has that name, only a log line is written and
     * nothing plays.
     */
    final void ensureDownloaded(BeanVoicePackage bvp) {
        String packDirPath = getPackageDir(bvp.getVoicePackage_Id());
        Logger.debug("\u76ee\u6807\u6587\u4ef6\u5730\u5740", packDirPath);
        File packDir = new File(packDirPath);
        if (packDir.exists() && packDir.isDirectory()) {
            //跳过压缩文件，播放文件夹中的mp3文件。
            List<String> files = new ArrayList<>();
            collectFiles(packDir, files, null);  //收集mp3文件
            Logger.debug("\u6587\u4ef6\u8def\u5f84\u5730\u5740\uff1a", GsonHolder.getGson().toJson(files));
            if (files.size() > 0) {
                playPackageFiles(bvp.getVoicePackage_Id(), null);
            } else {  //文件个数为空，需要重新下载
                Logger.debug("\u6587\u4ef6\u4e2a\u6570\u4e3a\u7a7a\uff0c\u9700\u8981\u91cd\u65b0\u4e0b\u8f7d\uff0c\u4e0a\u62a5\u672c\u5730\u5b58\u50a8\u8def\u5f84\uff1a", packDirPath);
                downloadPackage(packDirPath, bvp);
            }
        } else if (packDir.mkdirs()) {
            Logger.debug("\u6587\u4ef6\u5939\u521b\u5efa\u6210\u529f", packDirPath);
            downloadPackage(packDirPath, bvp);
        } else {
            Logger.debug("\u6587\u4ef6\u5939\u521b\u5efa\u5931\u8d25", packDirPath);
        }
    }

    /**
     * Walks src recursively, depth first, adding file paths that end with suffix, or with .mp3
     * when suffix is null or empty; a missing src adds nothing. Matching is case-sensitive, so
     * .MP3 files are skipped, and the order follows File.listFiles, which does not guarantee any
     * order.
     */
    private void collectFiles(File src, List<String> files, String suffix) {
        if (src.exists()) {
            if (src.isDirectory()) {
                File[] children = src.listFiles();
                for (File child : children) {
                    collectFiles(child, files, suffix);
                }
            } else {
                String path = src.getPath();
                if (TextUtils.isEmpty(suffix)) {
                    if (path.endsWith(".mp3")) {
                        files.add(path);
                    }
                } else {
                    if (path.endsWith(suffix)) {
                        files.add(path);
                    }
                }
            }
        }
    }

    private String getPackageDir(String id) {
        // No separator is inserted, so the voice path must end with one for the id to become a
        // subfolder: a voice path of /v/ and id 7 give /v/7.
        return String.format(Locale.getDefault(), "%s%s", FileDirectories.getInstance().getVoicePath(), id);
    }

    private void playPackageFiles(String id, String suffix) {
        String packDirPath = getPackageDir(id);
        List<String> files = new ArrayList<>();
        collectFiles(new File(packDirPath), files, suffix);  //收集mp3文件
        if (files.size() > 0) {
            playPlaylist(files);
        }
    }

    private void downloadPackage(String directory, BeanVoicePackage bvp) {
        String packId = bvp.getVoicePackage_Id();
        // The download URL is the voicepack_path entry of the package info map.
        String downloadUrl = (String) bvp.getVoice_Package_Info().get("voicepack_path");
        Logger.debug("\u4e0b\u8f7d\u8def\u5f84\uff1a", downloadUrl);
        // The archive name matches the one checkArchive looks for, the folder plus id plus
        // .tar.gz, so a finished download is found there.
        String targetPath = directory + "/" + packId + ".tar.gz";    //这个地址只做下载。
        // The false argument marks targetPath as a file path, not a directory. Progress callbacks
        // are limited to 500 per download, and VoiceDownloadListener gets the target path and
        // package.
        FileDownloader.getImpl().create(downloadUrl)
                .setPath(targetPath, false)
                .setCallbackProgressTimes(500)
                .setListener(new VoiceDownloadListener(this, targetPath, bvp))
                .start();
    }

    /**
     * Requires mediaPlayer to exist already, as playPlaylist creates it. reset returns the player
     * to idle so setDataSource is accepted after an earlier track. prepare is synchronous and
     * blocks the calling thread. A missing file is skipped silently, and any exception is printed
     * and swallowed.
     */
    final void playFile(String path) {
        try {
            Logger.debug("\u6587\u4ef6\u64ad\u653e\u8def\u5f84\uff1a", path);
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playPlaylist(final List<String> playlist) {
        try {
            if (playlist == null || playlist.size() == 0) {
                return;
            }
            // Each new playlist starts from index 0, and the completion listener is replaced with
            // one that holds this list.
            currentIndex = 0;
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setOnCompletionListener(new VoicePlaybackCompletionListener(this, playlist));
            if (playlist.size() > currentIndex) {
                playFile(playlist.get(currentIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index of the current track within the playlist; reset to 0 for each new list.
     */
    int currentIndex;

}

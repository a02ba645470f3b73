/*
 * Shows voice packages in a RecyclerView. Each row compares its package id with the robot's
 * current voice pack id and with the adapter's playing id to set the use button and the play icon.
 * The robot's download or install state for that package switches the row to a progress view or an
 * install label. Taps go through InstallClickListener and ItemClickListener to the
 * VoicePackageListener held in the package-private listener field.
 */
package ui.list;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.VoiceActivity;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.lambda.BeanVoicePackage;
import com.selrelor.redmond.view.ScheduleView;

import app.list.ItemHolder;
import app.util.RobotUtils;

import java.util.List;

public class VoicePackageAdapter extends RecyclerView.Adapter<ItemHolder> {
    private VoiceActivity activity;
    /**
     * Package-private so the click listener classes can reach it. It may be null, which they
     * check.
     */
    VoicePackageListener listener;
    private String playingId;
    private List<BeanVoicePackage> packages;
    private RobotInfo robotInfo;

    public VoicePackageAdapter(VoiceActivity activity, List<BeanVoicePackage> packages, VoicePackageListener handler, RobotInfo info) {
        this.activity = activity;
        this.packages = packages;
        listener = handler;
        robotInfo = info;
    }

    @Override
    public int getItemCount() {
        // A null package list counts as empty.
        return packages != null ? packages.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        BeanVoicePackage voice = packages.get(position);
        ImageView image = (ImageView) holder.findView(R.id.imageView);
        TextView country = (TextView) holder.findView(R.id.txt_country);
        TextView describe = (TextView) holder.findView(R.id.txt_describe);
        TextView use = (TextView) holder.findView(R.id.use_voice_package);
        ScheduleView schedule = (ScheduleView) holder.findView(R.id.view_schedule);
        ImageView play = (ImageView) holder.findView(R.id.iv_play);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(voice.getVoicePackage_Image_URL(), image);
        country.setText(voice.getTitle());
        describe.setText(voice.getDescription());
        String voicePacakgeId = robotInfo.getVoicepack_id();
        String voicePackageId = voice.getVoicePackage_Id();
        // Ids match case-insensitively, so robot id ab12 and package AB12 mark this row as in use
        // with a disabled button. An empty robot id leaves every row enabled.
        if (!TextUtils.isEmpty(voicePacakgeId) && voicePackageId.equalsIgnoreCase(voicePacakgeId)) {
            use.setEnabled(false);
            use.setText(R.string.function_using);
        } else {
            use.setEnabled(true);
            use.setText(R.string.function_use);
        }
        if (!TextUtils.isEmpty(playingId) && playingId.equalsIgnoreCase(voicePackageId)) {
            play.setImageResource(R.drawable.img_voice_stop);
        } else {
            play.setImageResource(R.drawable.img_voice_play);
        }
        boolean isdoing = RobotUtils.isVoicepackDownloading(robotInfo, voicePackageId);
        boolean isInstalling = RobotUtils.isVoicepackInstalling(robotInfo, voicePackageId);
        if (isdoing) {
            // INVISIBLE rather than GONE keeps the button's space while the progress view shows
            // the robot's current percentage.
            use.setVisibility(View.INVISIBLE);
            schedule.setVisibility(View.VISIBLE);
            schedule.setData(robotInfo.getCurrent_status_percentage());
        } else {
            use.setVisibility(View.VISIBLE);
            schedule.setVisibility(View.GONE);
        }

        // Set after the use/using text so the install label wins for a package that is being
        // installed.
        if (isInstalling) {
            use.setText(R.string.install);
        }

        // New listeners are created on each bind so they carry this row's current package and
        // install state.
        use.setOnClickListener(new InstallClickListener(this, isInstalling, voice));
        image.setOnClickListener(new ItemClickListener(this, voice));
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent view.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_voice_page, null);
        return new ItemHolder(view, activity);
    }

    /**
     * Neither setter notifies the adapter, so rows show the change only after they are bound
     * again.
     */
    public void setPlayingId(String voicePackageId) {
        playingId = voicePackageId;
    }

    public void setRobotInfo(RobotInfo info) {
        robotInfo = info;
    }

    public interface VoicePackageListener {
        void onUse(BeanVoicePackage _package);

        void onPlay(BeanVoicePackage _package);
    }
}

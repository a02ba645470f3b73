/*
 * Shows and edits a robot's voice settings. init reads a RobotInfo from the intent extras under
 * "intent_bean", keeps its thing name and, when a status is present, sets the voice switch and
 * volume bar from it. Work for the switch, the volume bar and the audition text goes to listener
 * objects. A switch change builds a parameter map, and submitSettings runs it as a
 * RobotFunctionRequest on TaskExecutor.
 */
package com.selrelor.redmond.activity.simple;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.RobotStatus;
import com.selrelor.redmond.view.QwSwitchBtn;

import java.util.HashMap;

import app.robot.core.task.TaskExecutor;

public class RobotFunctionActivity extends BaseActivity implements QwSwitchBtn.OnCheckedListener {
    private QwSwitchBtn voiceSwitch;
    private TextView voiceTryText;

    String thingName;
    private View seekBarView;
    private SeekBar seekBar;

    private HashMap<String, Object> params=new HashMap<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_robot_function;
    }

    @Override
    protected void findViews() {

        voiceSwitch=findViewById(R.id.robot_voice_switch);
        voiceTryText=findViewById(R.id.voice_try);
        seekBarView=findViewById(R.id.seek_bar_view);
        seekBar=findViewById(R.id.seek_bar_progress);


    }

    @Override
    protected void init() {

        Bundle bundle = getIntent().getExtras();
        // Without extras or a robot, init returns early, so thingName stays null and the title bar
        // below is never set up.
        if (bundle == null) {
            return;
        }
        RobotInfo robot = bundle.getParcelable("intent_bean");
        if (robot ==null) {
            return;
        }
        thingName=robot.getThing_Name();

        RobotStatus status = robot.getmRobotStatus();
        if(status!=null){

            // Only the text "off", in any case, counts as off; a null or any other value leaves
            // the switch checked and the volume bar visible.
            boolean isOff= "off".equalsIgnoreCase(status.getVoice_switch());
            this.voiceSwitch.setChecked(!isOff);

            int volume=status.getVolume();
            seekBar.setProgress(volume);
            if(isOff){
                seekBarView.setVisibility(View.INVISIBLE);
            }else{
                seekBarView.setVisibility(View.VISIBLE);
            }

        }

        titleView.setTitle(R.string.robot_function_setting);
        titleView.setLeftImage(R.drawable.img_title_back_2, new RobotFunctionFinishListener(this));

    }

    @Override
    protected void setListener() {
        voiceSwitch.setOnCheckedChangeListener(this);
        seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        voiceTryText.setOnClickListener(new AuditionSoundClickListener(this));
    }

    /**
     * Wraps the given map in a RobotFunctionRequest built with this activity and queues it on
     * TaskExecutor; the map itself is handed over, not copied here.
     */
    final void submitSettings(HashMap<String, Object> params) {
        RobotFunctionRequest updateRobot=new RobotFunctionRequest(this,params);
        TaskExecutor.execute(updateRobot);
    }

    @Override
    public void onCheckedChanged(QwSwitchBtn switchBtn, boolean isChecked) {
        int id = switchBtn.getId();
        if (id == R.id.robot_voice_switch) {
            // params is a shared field, so it is replaced with a new map so that this request
            // carries only the voice_switch key.
            params = new HashMap<>();
            params.put("voice_switch",isChecked ? "on" : "off");

            // The volume bar is hidden with INVISIBLE, not GONE, so its space in the layout is
            // kept; init uses the same rule for a switch that starts off.
            seekBarView.setVisibility(isChecked?View.VISIBLE:View.INVISIBLE);
            submitSettings(params);
        }
    }


    @Override
    public void ServiceDisconnected() {

    }

    @Override
    public void ServiceConnected() {

    }




}

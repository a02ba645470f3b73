package app.common.base.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selrelor.redmond.fragment.DcrpOneFragment;
import com.selrelor.redmond.fragment.DcrpTwoFragment;

/**
 * The two steps shown under the deploy QR code: how the robot scans it (page 0), then how to tell
 * from its sound whether it worked (page 1). Each page gets the robot's JID as "intent_str".
 */
public class DeployOverPagerAdapter extends FragmentPagerAdapter {

    private final String robotJid;

    public DeployOverPagerAdapter(FragmentManager fm, String robotJid) {
        super(fm);
        this.robotJid = robotJid;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = position == 0 ? new DcrpOneFragment() : new DcrpTwoFragment();
        Bundle args = new Bundle();
        args.putString("intent_str", robotJid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}

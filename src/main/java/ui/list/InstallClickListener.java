/*
 * Handles a tap on a voice package's use button by calling the adapter's listener onUse. It does
 * nothing if the package was installing when the row was bound or if no listener is set.
 */
package ui.list;

import android.view.View;

import com.selrelor.redmond.model.lambda.BeanVoicePackage;

class InstallClickListener implements View.OnClickListener {
    final VoicePackageAdapter adapter;
    final boolean installing;
    final BeanVoicePackage voicePackage;

    InstallClickListener(VoicePackageAdapter voicePackageAdapter, boolean installing, BeanVoicePackage beanVoicePackage) {
        this.adapter = voicePackageAdapter;
        this.installing = installing;
        this.voicePackage = beanVoicePackage;
    }

    @Override
    public void onClick(View view) {
        if (!this.installing && this.adapter.listener != null) {
            this.adapter.listener.onUse(this.voicePackage);
        }
    }
}

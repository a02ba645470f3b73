/*
 * Handles a tap on a voice package's image by passing that package to the adapter listener's
 * onPlay. It does nothing when the adapter has no listener.
 */
package ui.list;

import android.view.View;

import com.selrelor.redmond.model.lambda.BeanVoicePackage;

class ItemClickListener implements View.OnClickListener {
    final VoicePackageAdapter adapter;
    final BeanVoicePackage voicePackage;

    ItemClickListener(VoicePackageAdapter voicePackageAdapter, BeanVoicePackage beanVoicePackage) {
        this.adapter = voicePackageAdapter;
        this.voicePackage = beanVoicePackage;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onPlay(this.voicePackage);
        }
    }
}

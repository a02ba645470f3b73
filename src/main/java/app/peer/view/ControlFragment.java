package app.peer.view;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.selrelor.redmond.model.Contact;

/**
 * Base for the call-screen control overlays.
 */
public abstract class ControlFragment extends Fragment {

    /**
     * Stays false until the subclass's showControls runs; subclasses skip expand and collapse
     * while it is false.
     */
    protected boolean active = false;

    /**
     * May be called before the view exists.
     */
    public abstract void setContact(Contact contact);

    /**
     * Pass a touch event to this fragment
     *
     * @param motionEvent Touch event
     * @return true if the event was consumed, false if not
     */
    public abstract boolean dispatchTouch(MotionEvent motionEvent);

    /**
     * Show control widgets
     */
    public abstract void showControls();

    /**
     * Apply the screen orientation
     *
     * @param landscape If true the phone is in landscape mode
     */
    public abstract void setLandscape(boolean landscape);

    /**
     * Expand control widgets if they are collapsed
     */
    public abstract void expandControls();

    /**
     * Collapse control widgets if they are expanded
     */
    public abstract void collapseControls();


    /**
     * Show/hide extended mode buttons
     */
    public abstract void setExtendedMode(boolean extended);

    public abstract void setStreaming(boolean streaming);

    /**
     * By default focus changes are ignored; subclasses override this to react.
     */
    public void onFocusChanged(boolean focus) {
    }

}

package shoton.camera.oppo.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user drag the touched view with one finger: each move shifts it by the finger's travel
 * since the last event.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        return true;
    }
}

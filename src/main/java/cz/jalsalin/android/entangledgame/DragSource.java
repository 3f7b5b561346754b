/*
 * Contract for a view that can start drags and learn their outcome.
 */
package cz.jalsalin.android.entangledgame;

import android.view.View;

public interface DragSource {
	boolean allowDrag();
	void setDragController(DragController controller);
	void onDropCompleted(View target, boolean success);
}

/*
 * Acts as a PopupListener that relays one query, whether content is partially hiding, to a
 * StateCallback supplied later through setStateCallback.
 */
package renmelio.annotate.ui;

import renmelio.conf.callback.StateCallback;
import renmelio.conf.view.ConfViewHost;
import renmelio.conf.view.PopupListener;

/**
 * Holds the state callback; onAsContentPartialHiding reports false until a callback has been set.
 */
public final class AnnotateSessionHolder implements PopupListener {

	private ConfViewHost 						host = null;
	private StateCallback 						session = null;
	
	public AnnotateSessionHolder(ConfViewHost base) {
		this.host = base;
	}
	
	/**
	 * Each call replaces the previous callback, and passing null makes the query report false
	 * again.
	 */
	@Override
    public void setStateCallback(StateCallback bridge) {
        session = bridge;
    }
    
    public boolean onAsContentPartialHiding() {
        boolean flag = false;
        if (session != null) {
            flag = session.onAsContentPartialHiding();
        }
        
        return flag;
    }
}

/*
 * Implements LayoutProvider by handing attach and whiteboard page creation to the host, and reads
 * sync info by casting the host to AntViewManager, so getSyncInfo needs the host to be one.
 */
package renmelio.annotate.ui;

import android.view.ViewGroup;

import com.tb.conf.api.struct.TBSyncInfo;

import renmelio.conf.AntViewManager;
import renmelio.conf.view.ConfViewHost;
import renmelio.conf.view.LayoutProvider;

public final class AnnotateSyncAdapter implements LayoutProvider {
	
	private ConfViewHost 					host = null;
	public AnnotateSyncAdapter(ConfViewHost base) {
		this.host = base;
	}
	@Override
	public void attach(ViewGroup view) {
		host.attachTo(view);
	}
	@Override
	public int addNewWhiteBoardPage() {
		return host.addNewWhiteBoardPage();
	}
	public TBSyncInfo getSyncInfo() {
		return ((AntViewManager) host).getSyncInfo();
	}


	
	
}

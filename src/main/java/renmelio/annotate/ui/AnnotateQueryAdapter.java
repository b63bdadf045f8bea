package renmelio.annotate.ui;

import renmelio.conf.view.ConfViewHost;
import renmelio.conf.view.ValueProvider;

/**
 * Passes picture shares and the document count on to the host view.
 */
public final class AnnotateQueryAdapter implements ValueProvider{
	private ConfViewHost 					host = null;
	
	public AnnotateQueryAdapter(ConfViewHost base) {
		this.host = base;
	}

	@Override
	public int sharePicture(String filePath, int width, int height) {
		return host.sharePicture(filePath, width, height);
	}

	@Override
	public int getDocCount() {
		return host.getDocCount();
	}

	
}

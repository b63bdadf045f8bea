package renmelio.annotate.ui;

import renmelio.conf.view.ConfViewHost;
import renmelio.conf.view.ValueProvider;

/**
 * Passes config lookups and the content height on to the host view.
 */
public final class AnnotateQueryAdapter implements ValueProvider{
	private ConfViewHost 					host = null;
	
	public AnnotateQueryAdapter(ConfViewHost base) {
		this.host = base;
	}

	@Override
	public int lookupInt(String uri, int key, int index) {
		return host.getConfigInt(uri, key, index);
	}

	@Override
	public int getValue() {
		return host.getContentHeight();
	}

	
}

/*
 * Builds a VoeConfig for the given context, which picks the configuration directory, and registers
 * itself as that config's listener. The VoiceEventListener interface declares no methods.
 */
package renmelio.core.voice;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VoiceManager implements VoeConfig.ConfigListener{
	
	private Context context = null;
	private VoeConfig config = null;
	private VoiceEventListener listener = null;
	private Logger logger = LoggerFactory.getLogger(VoiceManager.class);
	
	public VoiceManager(Context context){
		this.context = context;
		config = new VoeConfig(context);
		config.setListener(this);
	}
	
	public void setListener(VoiceEventListener listener){
		this.listener = listener;
	}
	
	public interface VoiceEventListener{
		
	}
	
}

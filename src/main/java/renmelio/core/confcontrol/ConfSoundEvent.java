/*
 * Plays short sounds through a SoundPool that allows five streams at once on the music stream.
 * load maps each resource id to the pool's sound id, and play and unload look that id up. unInit
 * unloads everything and releases the pool; after that, any call fails on the null pool.
 */
package renmelio.core.confcontrol;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class ConfSoundEvent {

    private SoundPool msoundPool = null; 
    
    private SparseIntArray msaSoundPlayId = new SparseIntArray();
    
    public ConfSoundEvent(){
    	msoundPool = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
    }
    
    public void load(Context context, int resid, int priority){
    	int nsoundID = msoundPool.load(context, resid, priority);
		// Keyed by resource id; loading the same resid again replaces the mapping.
		msaSoundPlayId.put(resid, nsoundID);
    }
    
    public void unload(int resid){
    	msoundPool.unload(msaSoundPlayId.get(resid));
    }

    //stop and Unload sounds
    public void unInit(){
    	for(int i = 0; i < msaSoundPlayId.size(); i++){
    		msoundPool.unload(msaSoundPlayId.valueAt(i));
    	}
		msaSoundPlayId.clear();

		msoundPool.release();
		msoundPool = null;
    }
    
    public int play(Context context, int res){
    	AudioManager am = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		float audMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float audCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Example: music volume 7 of max 15 gives about 0.467 for both channels.
		float volRatio = audCurrentVolumn / audMaxVolumn;
		// Priority 1, loop 1 (one repeat, so the sound plays twice), rate 1.0. The stream id it
		// returns is what stop expects.
		return msoundPool.play(msaSoundPlayId.get(res), volRatio, volRatio, 1, 1, 1);
    }
    
    public void stop(int playID){
    	msoundPool.stop(playID);
    }

}

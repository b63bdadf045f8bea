/*
 * Plays one short asset sound through a SoundPool on the system audio stream. The one-argument
 * constructor loads audio/NewMsg.mp3 and the two-argument one loads audio/NewVideo.mp3. playOnce
 * or playLoop then starts the sound, and release stops it and frees the pool. Each method catches
 * and prints its own exceptions, so a missing asset leaves soundId at 0 instead of failing
 * construction.
 */
package com.bellelin.basdk.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer {

	private SoundPool soundPool=null;
	private int soundId;
	
	public SoundPlayer(Context context){

		 
        try{
        	soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0); 
        	 AssetFileDescriptor afd = context.getAssets().openFd("audio/" + "NewMsg.mp3");
        	 if(afd != null) 
        	  soundId = soundPool.load(afd, 1);

        }catch(Exception ex)  
        {  
            ex.printStackTrace();  
        }   
	 
		}

	public SoundPlayer(Context context,int loop){

		 
        try{
        	soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0); 
        	 AssetFileDescriptor afd = context.getAssets().openFd("audio/" + "NewVideo.mp3");
        	 if(afd != null) 
        	  soundId = soundPool.load(afd, 1);

        }catch(Exception ex)  
        {  
            ex.printStackTrace();  
        }   
	 
		}
	
	public void playOnce()
	{
	        try{
	        	// The arguments are left and right volume 1, priority 0, loop 0 (play once) and
	        	// rate 1.
	        	soundPool.play(soundId, 1, 1, 0, 0, 1);
			}
			  catch(Exception ex)
		        {
		        	ex.printStackTrace();
		        }
	}

	
	public void playLoop()
	{
	        try{
	        	// A loop value of -1 repeats the sound until the stream is stopped.
	        	soundPool.play(soundId, 1, 1, 0, -1, 1); 
			}
			  catch(Exception ex)
		        {
		        	ex.printStackTrace();
		        }
	}
	
	  public void release() {
		      try{
		    	  soundPool.stop(soundId);
		    	  soundPool.release(); 
				}
				  catch(Exception ex)
			        {
			        	ex.printStackTrace();
			        }
	    }
	}

package tb.base.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 声音播放
 *
 */
public class SoundUtils {
	public static MediaPlayer player;
	public static boolean isMusic = true;

	public SoundUtils()
	{
	}
	/**
	 * With start false the current player is released; otherwise a new one is started if
	 * isMusic is set; only one player exists at a time.
	 */
	public static void startMusic(Context context, boolean start,int musicId,boolean isLoop)
	{
		if (!start)
		{
			exit();
		}
		else
		{
			if (player==null && isMusic)
			{
				player = MediaPlayer.create(context, musicId);
				if (player!=null)
				{
				    player.setLooping(isLoop);	
				    player.start();
				}
			}
		}
	}

	public static void exit()
	{
		if(player != null)
		{
			player.stop();
			player.release();
			player = null;
		}
	}
	/**
	 * Stop and release errors are swallowed so the player reference is always cleared.
	 */
	public static void closeMusic(Context context)
	{
		if(player != null)
		{
			try{
			player.stop();
			}catch(IllegalStateException e)
			{
				
			}
			try{
			player.release();
			}catch(Exception e)
			{}
			player = null;
		}
	}
}

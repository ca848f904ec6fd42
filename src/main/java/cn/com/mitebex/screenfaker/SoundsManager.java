/*
 * Keeps one shared instance that plays a short glass sound from a pool of up to five MediaPlayer
 * objects, so several plays can overlap. start asks the pool for an idle player, creating one
 * while the pool is below its limit; clear releases every player and drops the shared instance, so
 * the next getInstance builds a fresh one.
 */
package cn.com.mitebex.screenfaker;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;

public class SoundsManager {
	
	private static final int GLASS_POOL_SIZE=5;
	private static SoundsManager me=null;
	private ArrayList<MediaPlayer> glassPool=new ArrayList<MediaPlayer>();
	private ArrayList<MediaPlayer> watterPool=new ArrayList<MediaPlayer>();
	private Context ctx;
	
	public static final int WATTER=1;
	public static final int GLASS=0;	
	
	/**
	 * A Context passed on later calls is ignored; the first one stays until clear.
	 */
	public static final SoundsManager getInstance(final Context ctx){
		if(me==null){
			me = new SoundsManager(ctx);
		}
		return me;
	}
	
	private SoundsManager(Context ctx){
		this.ctx=ctx;
	}
	
	public void start(int type){
		switch(type){
			case GLASS:
				final MediaPlayer mp = getPlayerFromGlassPool();
				if(mp!=null){
					mp.start();
				}
				break;
		}
	}
	
	/**
	 * With five players all still playing, none is idle and the pool is full, so this returns null
	 * and start plays nothing.
	 */
	private MediaPlayer getPlayerFromGlassPool(){
		MediaPlayer ret=null;
		for(MediaPlayer e:glassPool){
			if(!e.isPlaying()){
				ret=e;
				break;
			}
		}
		// A newly created player joins the pool at once and is reused once it stops playing.
		if(ret==null&&glassPool.size()<GLASS_POOL_SIZE){
			ret=MediaPlayer.create(ctx, R.raw.glass);
			glassPool.add(ret);
		}
		return ret;
	}
	
	public void clear(){
		for(MediaPlayer e: glassPool){
			e.release();
		}
		for(MediaPlayer e: watterPool){
			e.release();
		}
		glassPool.clear();
		watterPool.clear();
		me=null;
	}
}

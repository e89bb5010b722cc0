/*
 * Plays a recorded audio clip kept under the app's private root, in a folder derived from the
 * clip's file name. The constructor builds the paths, and initAudio hands the clip to an inner
 * MediaPlayer that prepares asynchronously. The supplied Handler gets message 9 when playback
 * starts, 25 once on the first completion and 99 on every completion. The class extends
 * MediaPlayer but plays everything through the mPlayer field; its own instance is only touched by
 * super.release() in quit. next and last release the current player and build a new one for
 * another file in the same folder.
 */
package com.example.mytu2.SpotMap;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.example.mytu2.MyApplication;

import java.io.File;

public class AudioPlay extends MediaPlayer {

	private MediaPlayer mPlayer;
	int totalTime = 0;
	private boolean isprapare = false;
	private String fileString;
	private String foldername;
	private Handler handler;
	private String picpath;

	/**
	 * The file name must contain at least one "-", or aa[1] throws ArrayIndexOutOfBoundsException;
	 * only the first two parts are used, so "A-B-C" gives root + "A/A-B/record/" for audio and
	 * root + "A/A-B/pic/" for pictures.
	 */
	public AudioPlay(String filename, Handler handler) {
		String[] aa = filename.split("-");
		this.foldername = MyApplication.AppFilePathRootprivate 
				+ aa[0]
				+ File.separator
				+ aa[0]
				+ "-"
				+ aa[1] + File.separator +"record" + File.separator;
		this.picpath = MyApplication.AppFilePathRootprivate 
				+ aa[0]
				+ File.separator
				+ aa[0]
				+ "-"
				+ aa[1] + File.separator +"pic" + File.separator;
		this.handler = handler;
		initAudio(filename);
	}

	/**
	 * Same paths as the other constructor except that the audio folder has no "record" subfolder;
	 * the boolean only selects this overload.
	 */
	public AudioPlay(String filename, Handler handler, boolean t) {
		String[] aa = filename.split("-");
		this.foldername = MyApplication.AppFilePathRootprivate 
				+ aa[0]
				+ File.separator
				+ aa[0]
				+ "-" + aa[1] + File.separator;
		this.picpath = MyApplication.AppFilePathRootprivate 
				+ aa[0]
				+ File.separator
				+ aa[0]
				+ "-"
				+ aa[1] + File.separator +"pic" + File.separator;
		this.handler = handler;
		initAudio(filename);
	}
	public String getPicPath(){return picpath;}

	/**
	 * The clip is stored without an extension, so it is renamed to name + ".aac" while the data
	 * source is set, and renamed back right after prepareAsync returns.
	 */
	private void initAudio(String filename) {
		fileString = filename;
		File file = new File(foldername + fileString);
		if (file.exists()) {
			file.renameTo(new File(foldername + fileString + ".aac"));
		}

		String music = foldername + fileString + ".aac";
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(music);
			mPlayer.setVolume(10, 10);
			mPlayer.setOnPreparedListener(new PreparedListener());
			mPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {

				@Override
				public void onSeekComplete(MediaPlayer mp) {
					mPlayer.start();
				}
			});
			// Playback is not started here; PreparedListener starts it when preparation finishes.
			mPlayer.prepareAsync();

		} catch (Exception e) {
			e.printStackTrace();
		}

		File file1 = new File(foldername + fileString + ".aac");
		if (file1.exists()) {
			file1.renameTo(new File(foldername + fileString));
		}
	}

	private class PreparedListener implements OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mPlayer.start();
			handler.sendEmptyMessage(9);
			totalTime = mPlayer.getDuration();
			// The completion listener is attached only when a positive duration was read;
			// otherwise neither 25 nor 99 is ever sent.
			if (totalTime > 0) {

				isprapare = true;
				mPlayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {
						// isprapare makes message 25 go out once per prepared clip, while 99 goes
						// out on every completion.
						if (isprapare) {
							isprapare = false;
							handler.sendEmptyMessage(25);
						}
						handler.sendEmptyMessage(99);
					}

				});
			}
			Log.i("播放器", "播放时长共" + totalTime + "毫秒");
		}

	}

	public boolean playing() {
		if (mPlayer != null)
			try {
				return mPlayer.isPlaying();
			} catch (Exception e) {
			}
		return false;
	}

	/**
	 * Returns true whenever mPlayer is non-null and pause() did not throw, whether or not anything
	 * was playing.
	 */
	public boolean paused() {
		try {
			if (mPlayer != null) {
				mPlayer.pause();
				return true;
			}
		} catch (Exception e) {
		}
		return false;

	}

	public void playon() {
		try {
			if (mPlayer != null) {
				mPlayer.start();
			}
		} catch (Exception e) {
		}

	}

	public void quit() {
		try {
			if (mPlayer != null) {
				mPlayer.stop();
				mPlayer.release();
			}
		} catch (Exception e) {
		}
		super.release();
	}

	@Override
	public void stop() {
		quit();
	}

	/**
	 * foldername is not recomputed, so nextfile must live in the folder chosen at construction;
	 * last works the same way.
	 */
	public void next(String nextfile) {
		try {
			if (mPlayer != null) {
				mPlayer.stop();
				mPlayer.release();
			}
			mPlayer = null;
			initAudio(nextfile);
		} catch (Exception e) {
		}
	}

	public void last(String lastfile) {
		try {
			if (mPlayer != null) {
				mPlayer.stop();
				mPlayer.release();
			}
			mPlayer = null;
			initAudio(lastfile);
		} catch (Exception e) {
		}
	}

	/**
	 * 跳转指定进度
	 * 
	 * @param mi
	 *            指定的进度比例大小
	 */
	public void moveTo(float mi) {
		// mi is a fraction of the duration, e.g. totalTime 60000 and mi 0.5 seek to 30000 ms, and
		// the seek-complete listener then restarts playback; mi 0 only pauses, and a negative mi
		// resets the player.
		try {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			}
			if (mi > 0) {
				mPlayer.seekTo((int) (totalTime * mi));
			} else if (mi < 0) {
				mPlayer.reset();
			}
		} catch (Exception e) {

		}

	}

	/**
	 * 返回毫秒量总时长
	 * 
	 */
	public int getTotalTime() {
		// Stays 0 until onPrepared has read the duration.
		if (totalTime != 0) {
			return totalTime;
		} else {
			Log.i("跑马灯", "播放器获取时间失败");
		}
		return 0;
	}

	/**
	 * Gives milliseconds per pixel, e.g. 60000 ms over 300 pixels gives 200; it returns 0 when not
	 * playing, and mPixels 0 throws ArithmeticException once totalTime is set.
	 */
	public int autoScrollText(int mPixels) {
		int speed = 0;
		if (mPlayer.isPlaying()) {
			Log.i("播放器", "像素点：" + mPixels);
			if (totalTime != 0) {
				speed = totalTime / mPixels;
				Log.i("播放器", "像素点速度：" + speed);
			}

		}
		return speed;
	}

}

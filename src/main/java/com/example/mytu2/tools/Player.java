/*
 * Wraps one MediaPlayer that plays audio from a URL and reports to a caller-supplied Handler. It
 * sends 1254 when the URL check fails or loading throws, and 25 when a track that reported a
 * positive duration finishes. A one-second timer posts 9 once and then 0 on every tick while
 * playing to the internal handler, which only reads the duration. stop cancels the timer and
 * releases the player, after which every method that checks mediaPlayer does nothing.
 */
package com.example.mytu2.tools;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {
	public MediaPlayer mediaPlayer; // 媒体播放器
	int totalTime = 0;
	/**
	 * Lets the timer send 9 only on the first tick that finds the player playing.
	 */
	private boolean b = true;
	private Timer mTimer = new Timer();
	private boolean isprapare = false;
	private Handler hand;
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			if (mediaPlayer != null) {
				try {
					if (mediaPlayer != null) {
						if (mediaPlayer.isPlaying()) {
							if (b) {
								handler.sendEmptyMessage(9);
								b = false;
							} 
							handler.sendEmptyMessage(0); // 发送消息
						}
					}
				} catch (Exception e) {
				}
			}
		}
	};

	
	/**
	 * 
	 * 构造函数
	 * 
	 */
	@SuppressWarnings("deprecation")
	public Player(Handler hand) {
		super();
		try {

			this.hand = hand;
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The timer starts even if building the MediaPlayer threw, with its first run immediate.
		mTimer.schedule(timerTask, 0, 1000);
	}

	/** 播放音乐 */
	public void play() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 播放指定的音频文件网络
	 * 
	 * @param url
	 */
	public void playUrl(String url) {
		try {
			Function functions = new Function();
			// This local b shadows the field b; Function.checkURL decides whether loading is tried
			// at all.
			boolean b = functions.checkURL(url);
			Log.e("判断是否存在", b + "");
			if (b && mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(url);
				// prepare blocks the calling thread until the source is ready.
				mediaPlayer.prepare(); // 缓冲
			} else {
				if (hand != null) {
					hand.sendEmptyMessage(1254);
				}
			}

		} catch (Exception e) {
			Log.e("报错IllegalArgument", e + "");
			if (hand != null) {
				hand.sendEmptyMessage(1254);
			}
		}

	}

	/** 暂停音频文件网络 */
	public void pause() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.pause();
			}
		} catch (Exception e) {
		}
	}

	/** 停止音频文件网络 */
	public void stop() {
		// A cancelled Timer cannot be rescheduled, so after stop a new Player is needed to play
		// again.
		mTimer.cancel();
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}

		} catch (Exception e) {
		}
	}

	/** 播放是否正在播放音频文件网络 */
	public boolean playing() {

		try {
			if (mediaPlayer != null) {
				return mediaPlayer.isPlaying();

			}
		} catch (Exception e) {
		}

		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("mediaPlayer", "onCompletion");

		if (isprapare) {
			isprapare = false;
			if (hand != null) {
				hand.sendEmptyMessage(25);
			}
		}

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {

			mp.start();

			if (mediaPlayer != null) {
				totalTime = mediaPlayer.getDuration();
				handler.sendEmptyMessage(9);
				// getDuration can return -1 for an unknown length, which leaves isprapare false,
				// so completion sends nothing.
				if (getTotalTime() > 0) {
					isprapare = true;
				}
			}
			handler.sendEmptyMessage(9);
			Log.e("mediaPlayer", "onPrepared");
		} catch (Exception e) {
		}

	}

	public int getTotalTime() {
		if (totalTime != 0) {
			return totalTime;
		} else {
			Log.i("跑马灯", "播放器获取时间失败");
			return 0;
		}

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (mediaPlayer != null) {
				mediaPlayer.getDuration();
			}
		}
	};

}

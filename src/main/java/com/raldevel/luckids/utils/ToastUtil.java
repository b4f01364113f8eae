/*
 * Shows centred toasts from any thread while keeping at most one on screen. Each public overload
 * starts a new thread that posts a runnable to a handler bound to the main looper, so the Toast is
 * built and shown on the UI thread. Inside that runnable, a shared lock guards the single static
 * toast: the previous one is cancelled, a new one is made with the requested duration and gravity,
 * and for most overloads its view is replaced by an inflated custom layout whose text view carries
 * the message. The short and long helpers only fix the duration before delegating.
 */
package com.raldevel.luckids.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raldevel.luckids.R;

public class ToastUtil {

	/**
	 * Bound to the main looper, so runnables posted from the worker threads run on the UI thread,
	 * where a Toast may be created and shown.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The toast most recently shown; replaced on every show so a new message cancels the previous
	 * one instead of queuing behind it. Null until the first show.
	 */
	private static Toast toast = null;
	/**
	 * Lock held around the cancel, create and show sequence so the shared toast field is not
	 * changed halfway through by another show path.
	 */
	private static Object synObj = new Object();

	/**
	 * 弹出短消息提示框
	 * @param context
	 * @param msg
	 */
	public static void showMessage(final Context context, final CharSequence msg) {
		showMessage(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 弹出长消息提示框
	 * @param context
	 * @param msg
	 */
	public static void showMessageLong(final Context context, final CharSequence msg) {
		showMessage(context, msg, Toast.LENGTH_LONG);
	}

	/**
	 * 弹出短消息提示框
	 * @param context
	 * @param msgId
	 */
	public static void showMessage(final Context context, final int msgId) {
		showMessage(context, msgId, Toast.LENGTH_SHORT);
	}

	/**
	 * 弹出长消息提示框
	 * @param context
	 * @param msgId
	 */
	public static void showMessageLong(final Context context, final int msgId) {
		showMessage(context, msgId, Toast.LENGTH_LONG);
	}

	/**
	 * 弹出提示框
	 * @param act
	 * @param msgId
	 * @param len
	 */
	public static void showMessage(final Context act, final int msgId, final int len) {
		// The extra thread only posts back to the main handler; the toast work happens when the
		// main looper runs the posted runnable, so this call returns before the toast appears.
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					@SuppressLint("ResourceAsColor")
					public void run() {
						synchronized (synObj) {
							if (toast != null) {
								// Cancelling first hides a toast still on screen, so rapid calls
								// show the newest message rather than waiting for the older ones
								// to time out.
								toast.cancel();
								toast = Toast.makeText(act, msgId, len);
								toast.setGravity(Gravity.CENTER, 0, 0);
								// Replaces the stock view with the custom layout; the text that is
								// displayed comes from the inflated text view, not from makeText.
								toast.setView(setToastView(act, msgId));
							} else {
								toast = Toast.makeText(act, msgId, len);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setView(setToastView(act, msgId));
							}
							toast.show();
						}
					}
				});
			}
		}).start();
	}

	public static void showMessage(final Context act, final CharSequence msg, final int len) {
		// A null context returns without starting a thread or posting anything.
		if(act!=null){	
			new Thread(new Runnable() {
				public void run() {
					handler.post(new Runnable() {
						@SuppressLint("ResourceAsColor")
						public void run() {
							synchronized (synObj) {
								if (toast != null) {
									toast.cancel();
									toast = Toast.makeText(act, msg, len);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.setView(setToastView(act, msg));
								} else {
									toast = Toast.makeText(act, msg, len);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.setView(setToastView(act, msg));
								}
								toast.show();
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Unlike the other overloads, this one uses the default toast view.
	 */
	public static void showMessage_center(final Context act, final int msgId, final int len) {
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					@SuppressLint("ResourceAsColor")
					public void run() {
						synchronized (synObj) {
							if (toast != null) {
								toast.cancel();
								toast = Toast.makeText(act, msgId, len);
								// Uses CENTER_VERTICAL rather than the CENTER used by the
								// showMessage overloads, and keeps the default toast view.
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							} else {
								toast = Toast.makeText(act, msgId, len);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							}
							toast.show();
						}
					}
				});
			}
		}).start();
	}

	public static void showMessage_center(final Context act, final String msg, final int len) {
		if(act!=null){
			new Thread(new Runnable() {
				public void run() {
					handler.post(new Runnable() {
						@SuppressLint("ResourceAsColor")
						public void run() {
							synchronized (synObj) {
								if (toast != null) {		
									toast.cancel();
									toast =Toast.makeText(act, msg, len);
									// Here the custom view is set before the gravity, the reverse
									// of the showMessage order; both are applied before show.
									toast.setView(setToastView(act, msg));
									toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								} else {
									toast =Toast.makeText(act, msg, len);
									toast.setView(setToastView(act, msg));
									toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								}
								toast.show();
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * 取消当前Toast
	 */
	public static void cancelCurrentToast() {
		// Cancels whatever toast was last shown through this class; does nothing before the first
		// show.
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * 自定义Toast
	 */
	@SuppressLint("InflateParams") private static View setToastView(Context context, CharSequence msg) {
		// Inflated with no parent because the Toast, not a view group, will host the returned
		// view.
		View view = LayoutInflater.from(context).inflate(R.layout.toast_text, null);
		TextView tv = view.findViewById(R.id.toast_text);
		tv.setText(msg);
		return view;
	}

	/**
	 * Same as the CharSequence version, except that setText resolves the resource id to its
	 * string.
	 */
	@SuppressLint("InflateParams") private static View setToastView(Context context, int msgId) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_text, null);
		TextView tv = view.findViewById(R.id.toast_text);
		tv.setText(msgId);
		return view;
	}
}

/*
 * Application subclass that sets up the web kernel, push, customer-service chat, the xUtils HTTP
 * component and one-key login at startup. It also keeps a process-wide list of live activities.
 * Lifecycle callbacks registered in onCreate add each activity when it is created and drop it when
 * it is destroyed. Static helpers treat the last list entry as the top activity and can finish
 * activities by instance, by class, or all of them. finishActivity removes an activity from the
 * list before finishing it, so its later destroy callback finds nothing to remove.
 */
package com.example.jx_app.globle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.example.jx_app.receivers.GetuiReceiver;
import com.example.jx_app.service.GetuiPushService;
import com.example.jx_app.utils.Constants;
import com.example.jx_app.utils.JNLog;
import com.igexin.sdk.PushManager;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

public class CustomApplication extends Application {

	protected static Context context;

	// 存放activiyt，在activity创建和销毁时进行操作
	public static List<Activity> mActivitys = Collections
			.synchronizedList(new LinkedList<Activity>());

	public String ft = "11";

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before initConfig runs, because initConfig hands this context to the SDKs.
		context = getApplicationContext();
		// Registered before any activity starts, so every activity created in this process gets
		// tracked.
		registerActivityListener(); // 实现Activity创建和销毁时操作
		initConfig();
	}

	/**
	 * 腾讯 X5 内核初始化  及   个推初始化
	 */
	private void initConfig() {
		// 腾讯 X5 内核初始化
		QbSdk.initX5Environment(context, null);

		// 个推初始化
		PushManager.getInstance().initialize(context, GetuiPushService.class);
		PushManager.getInstance().registerPushIntentService(context, GetuiReceiver.class);

		MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", null);

		//网页请求组件初始化
		x.Ext.init(this);

		// The init result is only logged, so a failed initialization does not stop app startup.
		OneKeyLoginManager.getInstance().init(getApplicationContext(), Constants.CHUANGLAN_APP_ID, new InitListener() {
			@Override
			public void getInitStatus(int code, String result) {
				JNLog.println("闪验网络初始化结果" + result);
			}
		});
	}
	
	/**
	 * 保存当前activity
	 * 
	 * @param activity
	 */
	public void pushActivity(Activity activity) {

		// Appending keeps the list in creation order; currentActivity and getTopActivity rely on
		// the last entry being the newest one still alive.
		mActivitys.add(activity);

		JNLog.println("-- activityList:size: " + mActivitys.size());

	}


	public void popActivity(Activity activity) {
		mActivitys.remove(activity);
		JNLog.println("activityList:size:" + mActivitys.size() + activity);
	}

	/**
	 * 获取当前Activity（栈顶Activity） 没有找到则返回null
	 */
	public static Activity currentActivity() {
		Activity activity = null;
		if (mActivitys == null || mActivitys.isEmpty()) {
			return null;
		} else {
			// Returns the most recently created activity that is still alive, for example B after
			// A then B were created, whether or not B is in front.
			activity = mActivitys.get(mActivitys.size() - 1);
		}
		return activity;
	}

	/**
	 * 结束当前Activity（栈顶Activity）
	 */
	public static void finishCurrentActivity() {
		if (mActivitys == null || mActivitys.isEmpty()) {
			return;
		} else {
			Activity activity = mActivitys.get(mActivitys.size() - 1);
			finishActivity(activity);
		}
	}

	/**
	 * 结束指定的Activity
	 */
	public static void finishActivity(Activity activity) {
		if (mActivitys == null || mActivitys.isEmpty() || activity == null)
			return;
		else {
			// Removing before finish means the destroy callback's contains check fails, so
			// popActivity is not called again for it.
			mActivitys.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 结束指定的Activity
	 */
	public static void finishActivity(Class<?> cls) {
		if (mActivitys == null || mActivitys.isEmpty()) {
			return;
		} else {
			// 遍历副本，finishActivity会从列表中移除元素
			for (Activity activity : new ArrayList<Activity>(mActivitys)) {
				// Exact class equality, so subclasses of cls are not finished.
				if (activity.getClass().equals(cls)) {
					finishActivity(activity);
				}
			}
		}
	}

	public static Activity findActivity(Class<?> cls) {
		if (mActivitys != null) {
			for (Activity activity : mActivitys) {
				// Returns the first match in creation order, or null when no activity of that
				// class is tracked.
				if (activity.getClass().equals(cls)) {
					return activity;
				}
			}
		}
		return null;
	}

	/**
	 * 获得当前栈顶activity
	 */
	public Activity getTopActivity(){
		Activity topActivity;

		// Holding the list's lock keeps the size read and get together, so another thread cannot
		// shrink the list between them.
		synchronized (mActivitys) {
			final int size = mActivitys.size() - 1;
			if (size < 0) {
				return null;
			}
			topActivity = mActivitys.get(size);
		}

		return topActivity;
	}

	/**
	 * 结束所有Activity
	 */
	public static void finishAllActivity() {

		if (mActivitys == null)
			return;

		for (Activity activity : mActivitys) {
			activity.finish();
		}
		// All entries are cleared at once after finish is requested, so the destroy callbacks that
		// follow find the list empty.
		mActivitys.clear();
	}

	/**
	 * 退出应用
	 */
	public static void appExit() {
		// Any exception while finishing is swallowed, so appExit never throws to its caller.
		try {
			JNLog.println("****    appExit     ****");
			// 结束所有Activity
			finishAllActivity();
		} catch (Exception e) {
		}
	}

	private void registerActivityListener(){
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStopped(Activity activity) {

			}

			@Override
			public void onActivityStarted(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

			}

			@Override
			public void onActivityResumed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				if (mActivitys == null && mActivitys.isEmpty()) {
					return;
				}
				// The contains check skips activities that finishActivity or finishAllActivity
				// already removed.
				if (mActivitys.contains(activity)) {
					popActivity(activity);
				}

			}

			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
				pushActivity(activity);
			}
		});
	}

	/**
	 * 判断com.example.jx_app进程是否存活
	 *
	 * @param context
	 * @return
	 */
	public static boolean isProessRunning(Context context) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		// Returns true on the first process named exactly "com.example.jx_app", otherwise false.
		for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
			if (appProcess.processName.equals("com.example.jx_app")) {
				isRunning = true;
				break;
			}

		}
		return isRunning;
	}

}

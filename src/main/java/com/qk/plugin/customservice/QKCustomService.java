/*
 * Gives the host game one entry point to the customer-service plugin. init prepares the X5 web
 * engine. launch stores the player bean in preferences and, if a check on a worker thread passes,
 * binds QKService through the application context. show and the floating menu open the chat screen
 * through an implicit Intent. A single instance is shared, so the context field holds the Activity
 * most recently passed to launch, show, showCustomService or showFloatMenu, and binding, unbinding
 * and opening chat all use it. The host must forward onResume, onStop and onDestroy so the
 * floating menu follows the Activity lifecycle.
 */
package com.qk.plugin.customservice;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import com.qk.plugin.customservice.floatmenu.QKFloatMenu;
import com.qk.plugin.customservice.service.QKService;
import com.qk.plugin.customservice.transaction.QKTransaction;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 客服的外部调用类
 * 
 */
public class QKCustomService {

	private boolean isDebug = false;// 判断是不是调试模式

	private Activity context;

	private boolean isBindService = false;

	private boolean isShowFloatMenu = false;

	/**
	 * The nested holder class is initialized only on the first getInstance call, which creates the
	 * instance lazily without explicit locking.
	 */
	private static class LazyHolder {
		private static final QKCustomService INSTANCE = new QKCustomService();
	}

	public static final QKCustomService getInstance() {
		return LazyHolder.INSTANCE;
	}

	/**
	 * Only logs and keeps no binder, so the binding is used only to create QKService through
	 * BIND_AUTO_CREATE and keep it running while bound.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e("qk.plugin.CustomService", "onServiceConnected");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.e("qk.plugin.CustomService", "onServiceDisconnected");
		}
	};

	private void bindService() {
		try {
			// The flag is set only after bindService returns without throwing, so a failed bind
			// can be tried again. The application binds, so any later activity can unbind.
			if (!isBindService && context != null) {
				Intent intentService = new Intent(context, QKService.class);
				context.getApplicationContext().bindService(intentService, conn, Activity.BIND_AUTO_CREATE);
				isBindService = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Unbinds through the application context, the same context bindService used. The flag is
	 * cleared only after a successful unbind.
	 */
	private void unbindService() {
		try {
			if (isBindService && context != null) {
				context.getApplicationContext().unbindService(conn);
				isBindService = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 关闭悬浮菜单
	 */
	public void closeFloatMenu(Activity ctx) {
		isShowFloatMenu = false;
		QKFloatMenu.hide();
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 初始化客服SDK
	 */
	public void init(Context ctx) {
		// Clears the float flag so onResume shows no menu until showFloatMenu runs again. The X5
		// callbacks only log, and nothing here waits for them.
		isShowFloatMenu = false;
		// 初始化X5内核环境.
		QbSdk.initX5Environment(ctx, new QbSdk.PreInitCallback() {

			@Override
			public void onCoreInitFinished() {
				Log.e("tencent x5", "onCoreInitFinished");
			}

			@Override
			public void onViewInitFinished(boolean isX5Core) {
				Log.e("tencent x5", "onViewInitFinished " + isX5Core);
			}
		});
	}

	public boolean isDebug() {
		return isDebug;
	}

	/**
	 * 保存用户信息，校验通过后开启后台服务
	 */
	public void launch(Activity ctx, final CustomServiceBean info) {
		context = ctx;
		CustomServiceBean bean = info;

		try {
			// 保存信息到本地的SP之后方便检查调用
			if (bean == null) {
				bean = new CustomServiceBean();
				Log.e("qk.plugin.CustomService", "info bean is null.start with default user.");
			}
			CustomServiceBean.saveToSharedPreferences(context, bean);

			// doInBackground runs the check off the main thread, and onPostExecute runs back on
			// the main thread. bindService is reached only when the check returns true; a false
			// result leaves the service unbound until startChatActivity binds it.
			new AsyncTask<CustomServiceBean, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(CustomServiceBean... params) {
					// 校验玩家信息
					return QKTransaction.checkPlayerIsUsing(context, params[0]);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					if (result) {
						Log.d("qk.cs", "开启后台服务");
						bindService();
					}
				}
			}.execute(bean);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Ends the binding and clears the float flag through closeFloatMenu, so a later onResume shows
	 * no menu until showFloatMenu is called again.
	 */
	public void onDestroy(Activity ctx) {
		unbindService();
		closeFloatMenu(ctx);
		QKFloatMenu.destroy();
	}

	public void onResume(Activity ctx) {
		// The flag is set by showFloatMenu and cleared by closeFloatMenu, so a menu the user
		// closed stays closed across a resume.
		if (isShowFloatMenu) {
			QKFloatMenu.show(ctx);
		}
	}

	public void onStop(Activity ctx) {
		// 关闭客服悬浮
		if (isShowFloatMenu) {
			QKFloatMenu.hide();
		}
	}

	/**
	 * 仅仅在测试环境开启,正式打包的时候设置false.
	 */
	public void setDebug(final boolean isDebug) {
		this.isDebug = isDebug;
	}

	/**
	 * 显示客服界面
	 */
	public void show(Activity ctx) {
		context = ctx;
		try {
			// Intent达到直接跳转chat页面.
			startChatActivity(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 引入聊天界面，传入用户信息，如果传入null的话默认为游客，可以参考CustomServiceBean进行各种参数定义
	 */
	@Deprecated
	public void showCustomService(Activity ctx, final CustomServiceBean info) {
		context = ctx;
		CustomServiceBean bean = info;
		try {
			// 保存信息到本地的SP之后方便检查调用
			if (bean == null) {
				bean = new CustomServiceBean();
				Log.e("qk.plugin.CustomService", "info bean is null.start with default user.");
			}
			CustomServiceBean.saveToSharedPreferences(context, bean);
			startChatActivity(context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 显示悬浮菜单
	 */
	public void showFloatMenu(final Activity ctx) {
		this.context = ctx;
		this.isShowFloatMenu = true;
		// The listener captures this ctx, so a tap opens chat from the Activity that showed the
		// menu even if the context field changes later.
		QKFloatMenu.getInstance(ctx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startChatActivity(ctx);
			}
		});
		QKFloatMenu.show(ctx);
	}

	public void startChatActivity(Context context) {
		Intent intent = new Intent();
		// Builds an action unique to the host app, so the chat Activity is found through its
		// intent filter. For example, package com.example.game gives
		// action.custom.service.chat.com.example.game. NEW_TASK lets a non-Activity Context start
		// it.
		intent.setAction("action.custom.service.chat." + context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Binds first if launch did not. bindService uses the stored context field rather than
		// this argument, and does nothing while that field is null.
		if (!isBindService) {
			bindService();
		}
		context.startActivity(intent);
	}

}

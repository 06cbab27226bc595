/*
 * Logs device and app-version details for a Throwable, and installs a process-wide
 * uncaught-exception handler that logs each crash before passing it on. init() stores the
 * Application and wraps whatever default handler already existed. On a crash, handleUncaught logs
 * on a separate thread, waits half a second, then hands off to the earlier handler or kills the
 * process. getVersionCode and getVersionName read the package's own PackageInfo and fall back to
 * -1 or null when the package is not found.
 */
package app.crash;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.util.Arrays;

public class CrashHandler
{
	private static final String TAG = "a";

	/**
	 * Set only by init(); until then getApplication() returns null, and the crash path passes that
	 * value on as the Context.
	 */
	private static Application application;

	public static Application getApplication()
	{
		return application;
	}

	private static void dumpException(Context context, Throwable throwable)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Model:" + Build.MODEL + "   SystemVersion" + ":" + Build.VERSION.RELEASE);
		// SUPPORTED_ABIS exists from API 21 on, so older devices report only the single CPU_ABI.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			sb.append("   CPU Supported ABIs:" + Arrays.toString(Build.SUPPORTED_ABIS));
		} else
		{
			sb.append("   CPU ABI:" + Build.CPU_ABI);
		}
		sb.append("   versionCode:" + getVersionCode(context) + "   versionName:" + getVersionName(context) + "\n");
		Log.e(TAG, sb.toString());
		// The stack trace goes to standard error, apart from the single Log.e line that carries
		// the device summary.
		throwable.printStackTrace();
	}

	public static void logException(Context context, Throwable throwable)
	{
		dumpException(context, throwable);
	}

	public static void init(Application app)
	{
		application = app;
		// The handler that was the default before is called after logging; without one the
		// process is killed. Call init() once, early in Application startup.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handleUncaught(t, e, previous));
	}

	private static void handleUncaught(final Thread t, final Throwable e, Thread.UncaughtExceptionHandler previous)
	{

		(new Thread() {
			public void run()
			{
				CrashHandler.logException(CrashHandler.getApplication(), e);
			}
		}).start();
		SystemClock.sleep(500L);
		if(previous != null)
		{
			previous.uncaughtException(t, e);
		} else
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public static int getVersionCode(Context context)
	{
		android.content.pm.PackageInfo packageInfo;
		int versionCode;
		try
		{
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		}
		catch(android.content.pm.PackageManager.NameNotFoundException e)
		{
			// -1 marks a package that was not found, so it cannot be mistaken for a real version
			// code.
			versionCode = -1;
		}
		return versionCode;
	}

	public static String getVersionName(Context context)
	{
		android.content.pm.PackageInfo packageInfo;
		String versionName;
		try
		{
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		}
		catch(android.content.pm.PackageManager.NameNotFoundException e)
		{
			versionName = null;
		}
		return versionName;
	}

}
